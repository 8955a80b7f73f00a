package app.feed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Looper;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normeno.account.AuthManager;
import com.normeno.rc.newsic.data.model.AppUser;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** The backend stand-in as the article tests use it: its state over HTTP, and a new user's sign-in. */
public final class Backend {
    public static final OkHttpClient http = new OkHttpClient();
    public static String base;
    private static Application installed;

    /**
     * Starts the stand-in (once per process; the app reads its address from system properties)
     * and, the first time in each test, makes the app a new install (see newInstall).
     */
    public static void start() throws Exception {
        base = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Outside a test (@BeforeClass) there is no install yet, only the last test's application.
        if (app != null && installed != app && shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()) != null) {
            installed = app;
            newInstall(app);
        }
    }

    /** The stand-in out of reach, as with no network; returns its port for standInBackOn. */
    public static int standInOff() {
        int port = URI.create(base).getPort();
        BackendServer.stop();
        return port;
    }

    /** The stand-in up again, newly seeded, on the address the app was pointed at. */
    public static void standInBackOn(int port) throws Exception {
        Constructor<BackendServer> make = BackendServer.class.getDeclaredConstructor(int.class);
        Field current = BackendServer.class.getDeclaredField("current");
        Field server = BackendServer.class.getDeclaredField("server");
        make.setAccessible(true);
        current.setAccessible(true);
        server.setAccessible(true);
        current.set(null, make.newInstance(port));
        ((HttpServer) server.get(current.get(null))).start();
    }

    /**
     * What a device has after installing the app and Robolectric's install lacks: a signing
     * certificate (the account screens sign requests with it), the normal permissions granted,
     * and the manifest's content providers created (Android creates them as the app's process
     * starts; Robolectric does not). No database or sign-in of an earlier test: NewInstallEachTest.
     */
    private static void newInstall(Application app) throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a2")};
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
            provider.attachInfo(app, info);
            for (String authority : info.authority.split(";")) ShadowContentResolver.registerProviderInternal(authority, provider);
        }
    }

    /** A new user's session (access_token and user), signed up with an OTP as the login screens do. */
    public static JsonObject signUp(String phone) throws Exception {
        return session(phone, null);
    }

    /**
     * A session at the stand-in: login/ with the phone and password, or with the code sent by SMS
     * when the password is null (a new number signs up so), then the app's token for it.
     */
    private static JsonObject session(String phone, String password) throws Exception {
        FormBody.Builder login = new FormBody.Builder().add("phone", phone);
        if (password != null) {
            login.add("password", password);
        } else {
            post("native/request_otp/", null, new FormBody.Builder().add("phone", phone).build());
            login.add("otp", BackendServer.sentOtp(phone));
        }
        String access = post("login/", null, login.build()).getAsJsonObject().get("access_token").getAsString();
        return post("users/v1/signup/backend/accountkit-phone/", null,
                new FormBody.Builder().add("access_token", access).build()).getAsJsonObject();
    }

    /** Signs a new user up and keeps the session in the app, as the login screens do; returns its token. */
    public static String signIn(Context context, String phone) throws Exception {
        return signIn(context, phone, null);
    }

    /**
     * Signs in with the phone and password (with an SMS code when null) and keeps the session in
     * the app as the login screens do; returns the Authorization value the app sends.
     */
    public static String signIn(Context context, String phone, String password) throws Exception {
        start();
        JsonObject session = session(phone, password);
        String token = session.get("access_token").getAsString();
        AuthManager.getInstance(context).saveAuthenticationToken(token);
        AuthManager.getInstance(context).saveAppUser(AppUser.class, new Gson().fromJson(session.get("user"), AppUser.class));
        return AuthManager.getInstance(context).getAuthenticationToken();
    }

    public static JsonElement get(String path, String auth) throws Exception {
        Request.Builder request = new Request.Builder().url(base + path);
        if (auth != null) request.header("Authorization", auth);
        return JsonParser.parseString(http.newCall(request.build()).execute().body().string());
    }

    public static JsonElement post(String path, String auth, FormBody body) throws Exception {
        Request.Builder request = new Request.Builder().url(base + path).post(body);
        if (auth != null) request.header("Authorization", auth);
        return JsonParser.parseString(http.newCall(request.build()).execute().body().string());
    }

    /** Runs the main looper for about ms milliseconds of real and looper time. */
    public static void pump(long ms) {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Runs the main looper, with short waits for the app's network threads, until done; fails when
     * it has not come after about 40 s.
     */
    public static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) pump(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("waited for " + what, done.getAsBoolean());
    }

    public static void waitFor(BooleanSupplier done) {
        waitFor("the screen", done);
    }
}
