package model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of native/request_otp/: whether the OTP was sent, and whether the number already belongs
 * to an account.
 */
@Keep
public class OtpResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("is_registered")
    private boolean registered;

    public boolean isSuccess() {
        return success;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isUserExists() {
        return registered;
    }
}
