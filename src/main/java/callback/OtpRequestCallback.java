package callback;

/**
 * Outcome of AuthManager.otpRequestForVerification. onSuccess hands back the request's hash, which
 * the verification step reuses, and whether the number already has an account.
 */
public interface OtpRequestCallback {
    void onSuccess(String hash, boolean registered);

    void onError();

    void onFailure();
}
