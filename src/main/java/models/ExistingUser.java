package models;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One signed-in account as a sibling app shares it through its "sharedpref" content provider, and
 * as AccountUtils writes it to this app's own provider. Rows of several apps with the same phone
 * number are merged into one, with the app names joined by spaces and counted in appCount.
 */
@Keep
public class ExistingUser implements Serializable {
    private String ssoToken;
    private String phoneNumber;
    private String userName;
    private String appName;
    private int userId;
    private String userImage;
    private String userEmail;
    private Integer userGender;
    private boolean hasPassword;
    private int appCount;

    public ExistingUser() {
    }

    public ExistingUser(String phoneNumber, String ssoToken, String userName, String appName, int userId,
                        String userImage, String userEmail, Integer userGender, boolean hasPassword) {
        this.phoneNumber = phoneNumber;
        this.ssoToken = ssoToken;
        this.userName = userName;
        this.appName = appName;
        this.userId = userId;
        this.userImage = userImage;
        this.userEmail = userEmail;
        this.userGender = userGender;
        this.hasPassword = hasPassword;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhone() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsername() {
        return userName;
    }

    public String getName() {
        return userName;
    }

    public String getFullName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * After merging, the names of every app signed in with this number, joined by spaces.
     */
    public String getAppNames() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getPhotoUrl() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public Integer getUserGender() {
        return userGender;
    }

    public void setUserGender(Integer userGender) {
        this.userGender = userGender;
    }

    public boolean hasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public int getAppCount() {
        return appCount;
    }

    public void setAppCount(int appCount) {
        this.appCount = appCount;
    }

    public void increaseAppCount() {
        appCount++;
    }
}
