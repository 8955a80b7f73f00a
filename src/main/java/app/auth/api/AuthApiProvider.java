package app.auth.api;

import java.io.IOException;

import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public class AuthApiProvider {
    private static Retrofit retrofit;
    private static AuthApi authApi;

    /**
     * versionName matters only on the first call. Later calls return the cached AuthApi and ignore
     * their argument.
     */
    public static AuthApi getAuthApi(String versionName) {
        if (authApi == null) {
            synchronized (AuthApiProvider.class) {
                if (authApi == null) {
                    authApi = createRetrofit(versionName).create(AuthApi.class);
                }
            }
        }
        return authApi;
    }

    private static Retrofit createRetrofit(final String versionName) {
        if (retrofit == null) {
            synchronized (AuthApiProvider.class) {
                if (retrofit == null) {
                    // Retrofit requires a base URL that ends in "/". Relative paths such as
                    // "login/" are appended to it, while a full @Url value replaces it.
                    retrofit = new Retrofit.Builder()
                            .baseUrl("https://accounts.newsapp.example/")
                            .client(
                                    createHttpClientBuilder(versionName).build())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

    private static Response addAppHeaders(String versionName, Interceptor.Chain chain) throws IOException {
        Request.Builder newBuilder = chain.request().newBuilder();
        newBuilder.header("X-App-Version", versionName);
        newBuilder.header("X-App-Platform", "Android");
        return chain.proceed(newBuilder.build());
    }

    private static OkHttpClient.Builder createHttpClientBuilder(final String versionName) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> addAppHeaders(versionName, chain));
        // configured but never added to the client
        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        return builder;
    }
}
