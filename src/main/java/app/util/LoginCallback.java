package app.util;

/**
 * Result of a request made for the signed-in user, such as a profile update.
 */
public interface LoginCallback {
    void onSuccess();

    void onFailure();
}
