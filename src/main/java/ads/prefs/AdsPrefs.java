/*
 * Stores ad settings in the app's default shared preferences through one process-wide holder. init
 * must run first to capture the preferences and a single shared editor in static fields; until
 * then every read returns null or false and every write is dropped. The banner type is kept as a
 * JSON string and rebuilt into an AdsBannerType with Gson on each read. The ads-active flag is an
 * ordinary boolean key.
 */
package ads.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.util.AdsBannerType;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public final class AdsPrefs {
    public static final AdsPrefs INSTANCE = new AdsPrefs();
    /**
     * Shared by all the static methods and null until init runs.
     */
    private static SharedPreferences preferences;
    /**
     * One editor is reused for every write, and each write ends with apply.
     */
    private static SharedPreferences.Editor editor;

    private AdsPrefs() {
    }

    public static AdsBannerType getBannerType() {
        String str;
        try {
            SharedPreferences sharedPreferences = preferences;
            str = null;
            if (sharedPreferences != null) {
                str = sharedPreferences.getString("ads_banner_type", "");
            }
            // Malformed JSON makes Gson throw, and the catch turns that into null, so callers
            // cannot tell bad data from no data.
            return new Gson().fromJson(str, AdsBannerType.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = preferences;
        // Before init this returns false, not defaultValue.
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, defaultValue) : false;
    }

    public static boolean isAdsActive() {
        return getBoolean("is_ads_active", false);
    }

    public static void setBannerType(String json) {
        Intrinsics.checkNotNullParameter(json, "json");
        SharedPreferences.Editor editor2 = editor;
        if (editor2 != null) {
            editor2.putString("ads_banner_type", json);
        }
        SharedPreferences.Editor editor3 = editor;
        if (editor3 != null) {
            // apply saves in the background, so a read right after this call already sees the new
            // value but the disk write may still be pending.
            editor3.apply();
        }
    }

    public static void putBoolean(String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences.Editor editor2 = editor;
        if (editor2 != null) {
            editor2.putBoolean(key, value);
        }
        SharedPreferences.Editor editor3 = editor;
        if (editor3 != null) {
            editor3.apply();
        }
    }

    public final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences y = PreferenceManager.getDefaultSharedPreferences(context);
        preferences = y;
        // Called again with another context, this replaces both the preferences and the editor for
        // every caller.
        editor = y != null ? y.edit() : null;
    }
}
