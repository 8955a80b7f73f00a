package app.feed;

import static app.home.MoreScreens.context;

import com.google.gson.JsonElement;

import app.util.SessionManager;
import okhttp3.FormBody;

/** The backend stand-in's state, read or changed as the signed-in user, to check a screen against it. */
public final class StandIn {

    private StandIn() {
    }

    public static JsonElement get(String path) {
        return call(path, null);
    }

    public static JsonElement post(String path, FormBody body) {
        return call(path, body);
    }

    private static JsonElement call(String path, FormBody body) {
        try {
            Backend.start();
            String token = SessionManager.getInstance(context()).getAuthToken(context());
            return body == null ? Backend.get(path, token) : Backend.post(path, token, body);
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }
}
