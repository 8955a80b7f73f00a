package model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The account server's user record, as users/v1/me/ and connect/social/ return it. AuthManager
 * copies it into the USER_* preferences; FbLoginRepository sends its name and image on to the
 * main app's profile.
 */
@Keep
public class UserInfo {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("image")
    private String image;

    @SerializedName("phone")
    private String phone;

    /**
     * Null when the server has no gender for the user; AuthManager then keeps the stored one.
     */
    @SerializedName("gender")
    private Integer gender;

    @SerializedName("has_password")
    private boolean hasPassword;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getGender() {
        return gender;
    }

    public boolean hasPassword() {
        return hasPassword;
    }
}
