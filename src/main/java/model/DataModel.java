package model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the account server's login/ (OTP or password) and of login/social/ for a known user:
 * the access token that the main app's authenticate URL takes, the SSO token, and the SSO user.
 */
@Keep
public class DataModel {
    @SerializedName("access_token")
    public String access_token;

    @SerializedName("sso_token")
    public String sso_token;

    @SerializedName("has_password")
    public boolean hasPassword;

    @SerializedName("is_existing_user")
    private boolean existingUser;

    @SerializedName("sso_user")
    private SsoUser ssoUser;

    public String getAccessToken() {
        return access_token;
    }

    public String getToken() {
        return access_token;
    }

    public boolean isExistingUser() {
        return existingUser;
    }

    public SsoUser getSsoUser() {
        return ssoUser;
    }

    /**
     * The SSO user as login/ returns it. photo is the image root, username the login name.
     */
    @Keep
    public static class SsoUser {
        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        @SerializedName("email")
        private String email;

        @SerializedName("phone")
        private String phone;

        @SerializedName("image")
        private String photo;

        @SerializedName("username")
        private String username;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public String getUsername() {
            return username;
        }
    }
}
