package common;

import app.util.AuthCallback;

/**
 * The article screen's login-gated action: onSuccess once the user is signed in, onCancel when
 * the sign-in is turned down. It is an AuthCallback, so SessionManager's gate takes it as it is.
 */
public interface ActionCallback extends AuthCallback {
    void onSuccess();

    void onCancel();

    @Override
    default void onGranted() {
        onSuccess();
    }

    @Override
    default void onDenied() {
        onCancel();
    }
}
