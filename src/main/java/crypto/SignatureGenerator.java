package crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs account requests with the app's signing certificate: getKeys gives one key per
 * certificate (Base64 of its SHA-256), and generateSignature makes the request token from a key,
 * the phone number and the request time.
 */
public class SignatureGenerator {
    private final Context context;

    public SignatureGenerator(Context context) {
        this.context = context;
    }

    /**
     * Empty when the package has no signature.
     */
    public List<String> getKeys() {
        List<String> keys = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) return keys;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Signature signature : info.signatures) {
                keys.add(Base64.encodeToString(digest.digest(signature.toByteArray()), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keys;
    }

    public List<String> getAndroidSignHashes() {
        return getKeys();
    }

    /**
     * HMAC-SHA256 of phone + time under the key, as lowercase hex.
     */
    public static String generateSignature(String key, String phone, String time) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] bytes = mac.doFinal((phone + time).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
