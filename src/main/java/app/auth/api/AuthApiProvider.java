package app.auth.api;

import java.io.IOException;

import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.HttpUrl;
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
                            .baseUrl(System.getProperty("news.accounts.url", "https://accounts.newsapp.example/"))
                            .client(
                                    createHttpClientBuilder(versionName).build())
                            .addConverterFactory(GsonConverterFactory.create())
                            // Callbacks on the main thread, as Retrofit does on a device (the JVM under tests is not "Dalvik").
                            .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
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

    /**
     * The base URL above follows the system property news.accounts.url (the backend stand-in);
     * the host written there is the default. The account screens also send full URLs on other
     * placeholder hosts (accounts.example, accounts.sample.example, accounts.provider.example,
     * api.portal.example, ...) and choose the token by those URLs, so with the property set a
     * request to any host under .example goes to that server instead, path and query kept.
     */
    private static Response redirectPlaceholderHosts(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String target = System.getProperty("news.accounts.url");
        if (target == null || !request.url().host().endsWith(".example")) return chain.proceed(request);
        HttpUrl server = HttpUrl.get(target);
        HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }

    private static OkHttpClient.Builder createHttpClientBuilder(final String versionName) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> addAppHeaders(versionName, chain));
        builder.addInterceptor(AuthApiProvider::redirectPlaceholderHosts);
        // configured but never added to the client
        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        return builder;
    }
}
