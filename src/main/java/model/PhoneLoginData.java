package model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The 400 reply of login/social/: the social account has no user here yet, so the phone step
 * follows. phone is the number the server already knows for it, if any; with auto_login the phone
 * screen signs in with the social token straight away. user_token names the pending social account
 * in that sign-in.
 */
@Keep
public class PhoneLoginData {
    @SerializedName("phone")
    private String phone;

    @SerializedName("user_token")
    private String userToken;

    @SerializedName("social_media")
    private String socialMedia;

    @SerializedName("auto_login")
    private boolean autoLogin;

    @SerializedName("social_login_available")
    private boolean socialLoginAvailable;

    public String getPhone() {
        return phone;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getSocialMedia() {
        return socialMedia;
    }

    public boolean hasPhoneNumber() {
        return phone != null && phone.length() > 0;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isSocialLoginAvailable() {
        return socialLoginAvailable;
    }
}
