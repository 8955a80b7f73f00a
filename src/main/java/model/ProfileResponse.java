package model;

import androidx.annotation.Keep;

/**
 * The reply of a profile update (users/v1/me/): the user record, whose type is the gender code.
 */
@Keep
public class ProfileResponse extends UserInfo {
    public Integer getType() {
        return getGender();
    }
}
