package crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps token values encrypted in a preferences file: AES/GCM under a key that is made once per
 * install and kept in this app's private "ACCKIT_SECURE_KEY" preferences. A stored value is
 * Base64(iv + ciphertext). Clearing the value's file (as AuthManager.logout does) removes it.
 */
public class SecurePrefStore {
    private static final String KEY_FILE = "ACCKIT_SECURE_KEY";
    private static final String KEY_NAME = "AES_KEY";
    private static final int IV_LENGTH = 12;

    private final SecretKeySpec key;

    public SecurePrefStore(Context context) {
        SharedPreferences keyPrefs = context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        String encodedKey = keyPrefs.getString(KEY_NAME, null);
        if (encodedKey == null) {
            byte[] raw = new byte[32];
            new SecureRandom().nextBytes(raw);
            encodedKey = Base64.encodeToString(raw, Base64.NO_WRAP);
            keyPrefs.edit().putString(KEY_NAME, encodedKey).commit();
        }
        key = new SecretKeySpec(Base64.decode(encodedKey, Base64.NO_WRAP), "AES");
    }

    /**
     * Null when nothing is stored under the key or the stored value cannot be decrypted.
     */
    public String getSecureValue(String name, SharedPreferences prefs) {
        String stored = prefs.getString(name, null);
        if (stored == null) return null;
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null value removes the key.
     */
    public void setSecureValue(String name, SharedPreferences prefs, String value) {
        if (value == null) {
            prefs.edit().remove(name).apply();
            return;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] data = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            prefs.edit().putString(name, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void saveValue(String name, SharedPreferences prefs, String value) {
        setSecureValue(name, prefs, value);
    }

    public void save(String name, SharedPreferences prefs, String value) {
        setSecureValue(name, prefs, value);
    }
}
