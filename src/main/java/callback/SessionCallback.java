package callback;

/**
 * Outcome of AuthManager.establishUserSessionForPrevLoggedInAppUser.
 */
public interface SessionCallback {
    void onSuccess();

    void onError();
}
