/*
 * Reads and writes values in the private "VARIABLES" SharedPreferences file. Each getter and
 * setter catches any exception, prints it and, except in getLong2, records it with Crashlytics;
 * getters then return the caller's default. Writes use commit, so they finish on the calling
 * thread. The unsuffixed getString, putString, getInt and putInt only forward to the suffixed
 * forms.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    /**
     * Deletes every key in the file; it is the only public method that lets exceptions reach the
     * caller.
     */
    public static void clearPrefs(Context context) throws Exception {
        getEditor(context).clear().commit();
    }

    private static SharedPreferences.Editor getEditor(Context context) throws Exception {
        return getPrefs(context).edit();
    }

    private static SharedPreferences getPrefs(Context context) throws Exception {
        // SessionManager opens this same file by name when it removes legacy session keys.
        return context.getSharedPreferences(
                "VARIABLES", Context.MODE_PRIVATE);
    }

    /**
     * A key stored with another type makes getBoolean throw ClassCastException, which is caught
     * here so defaultValue is returned; the other getters behave the same way.
     */
    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        try {
            return getPrefs(context).getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
        return defaultValue;
    }

    public static int getInt2(Context context, String key, int defaultValue) {
        try {
            return getPrefs(context).getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
        return defaultValue;
    }


    /**
     * Unlike its siblings, this getter only prints failures and does not send them to Crashlytics.
     */
    public static long getLong2(Context context, String key, long defaultValue) {
        try {
            return getPrefs(context).getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    public static String getString2(Context context, String key, String defaultValue) {
        try {
            return getPrefs(context).getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
        return defaultValue;
    }


    public static void putBoolean3(Context context, String key, boolean val) {
        try {
            // commit blocks until the write finishes; its boolean result is not returned to the
            // caller.
            getEditor(context).putBoolean(key, val).commit();
        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    public static void putInt3(Context context, String key, int val) {
        try {
            getEditor(context).putInt(key, val).commit();
        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Follows the same pattern as the other setters, except that Crashlytics is called before the
     * trace is printed.
     */
    public static void putLong2(Context context, String key, long val) {
        try {
            getEditor(context).putLong(key, val).commit();
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * A null val is passed on to putString, which for SharedPreferences removes the key.
     */
    public static void putString2(Context context, String key, String val) {
        try {
            getEditor(context).putString(key, val).commit();
        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getString2(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String val) {
        putString2(context, key, val);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getInt2(context, key, defaultValue);
    }

    public static void putInt(Context context, String key, int val) {
        putInt3(context, key, val);
    }
}
