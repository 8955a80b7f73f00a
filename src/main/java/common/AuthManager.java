package common;

import android.app.Activity;
import android.content.Context;

import app.util.SessionManager;

/**
 * The article screen's name for SessionManager: the signed-in user's token and id, and the login
 * gate.
 */
public class AuthManager {

    private static AuthManager instance;

    private final SessionManager session;

    private AuthManager(SessionManager session) {
        this.session = session;
    }

    public static synchronized AuthManager getInstance(Context context) {
        if (instance == null)
            instance = new AuthManager(SessionManager.getInstance(context));
        return instance;
    }

    public String getToken(Context context) {
        return session.getAuthToken(context);
    }

    public int getUserId(Context context) {
        return session.getUserId(context);
    }

    public void requireLogin(Activity activity, int requestCode, ActionCallback callback) {
        session.requireLogin(activity, requestCode, callback);
    }
}
