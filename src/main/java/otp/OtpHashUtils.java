package otp;

import crypto.SignatureGenerator;

/**
 * The token of an OTP request: the signature over the phone number and the request time.
 */
public final class OtpHashUtils {
    private OtpHashUtils() {
    }

    public static String getHash(String signHash, String phone, String time) {
        return SignatureGenerator.generateSignature(signHash, phone, time);
    }
}
