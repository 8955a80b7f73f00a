package model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the SSO session endpoint that AuthManager.establishUserSessionForPrevLoggedInAppUser
 * calls with the app's JWT: the SSO token for the account, whether it has a password, and the user.
 */
@Keep
public class SessionResponse {
    @SerializedName("sso_token")
    private String ssoToken;

    @SerializedName("has_password")
    private boolean hasPassword;

    @SerializedName("user")
    private SessionUser user;

    public String getSsoToken() {
        return ssoToken;
    }

    public boolean hasPassword() {
        return hasPassword;
    }

    public SessionUser getUser() {
        return user;
    }
}
