package security;

import android.content.Context;

import crypto.SignatureGenerator;

/**
 * The request token of a password login: the same signature as an OTP request, over the phone
 * number and a nonce.
 */
public class PasswordHasher extends SignatureGenerator {
    public PasswordHasher(Context context) {
        super(context);
    }

    public static String hash(String key, String phone, String nonce) {
        return generateSignature(key, phone, nonce);
    }
}
