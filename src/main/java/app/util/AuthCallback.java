/*
 * Login gate outcome; SessionManager.requireLogin calls onGranted when the user is already logged
 * in.
 */
package app.util;

public interface AuthCallback {
    void onGranted();

    void onDenied();
}
