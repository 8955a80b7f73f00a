package com.normeno.rc.newsic.data.connection;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds one lazily created Retrofit and APIService for the process. Creation takes no lock.
 */
public class RetrofitClient {

    private static APIService apiService;
    private static Retrofit retrofit = null;

    public static APIService getAPIService() {
        if (apiService == null)
            apiService = getRetrofitInstance().create(APIService.class);
        return apiService;
    }

    private static Retrofit getRetrofitInstance() {
        if (retrofit == null) {

            // Retrofit rejects a base URL that does not end in "/", and relative endpoint paths
            // resolve against it.
            // The system property news.backend.url points it elsewhere (the backend stand-in);
            // the host written here is the default.
            String baseUrl = System.getProperty("news.backend.url", "https://backend.example/");

            // configured but not attached to the client
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient mHTTPClient = new OkHttpClient.Builder()
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mHTTPClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks on the main thread, as Retrofit does on a device (the JVM under tests is not "Dalvik").
                    .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }

}
