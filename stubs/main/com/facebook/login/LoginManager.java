/* Stand-in for Facebook Login (facebook-login 12.1.0 LoginManager): the login completes for a local identity. */
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

/**
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-login 12.1.0), the
 * point where the app hands its Facebook login over: the real one needs the Facebook app or a
 * browser and a Facebook account. Here the login succeeds at once for a local identity: its
 * access token is "facebook:<user>", user being the system property "standin.facebook.user"
 * (default "local-user"), which the backend stand-in takes as that identity. The token becomes
 * the SDK's current access token (the SDK must be initialised, as for the real login) and the
 * registered callback receives it on the main thread. Log-out clears it, as the SDK's does.
 * Only the members the app calls are here.
 */
public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        String user = System.getProperty("standin.facebook.user", "local-user");
        AccessToken token = new AccessToken("facebook:" + user, FacebookSdk.getApplicationId(), user,
                permissions, Collections.<String>emptyList(), Collections.<String>emptyList(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, new Date(), null);
        AccessToken.setCurrentAccessToken(token);
        FacebookCallback<LoginResult> loginCallback = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loginCallback != null) {
                loginCallback.onSuccess(new LoginResult(token, new HashSet<>(permissions), new HashSet<String>()));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
