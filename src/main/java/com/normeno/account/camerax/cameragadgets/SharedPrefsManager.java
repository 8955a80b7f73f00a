/*
 * Typed boolean and int access to the private preferences file "AccountkitCameraXsPrefs".
 * Instances come from newInstance, which goes through the synchronized companion method. Each call
 * builds a new wrapper, but every wrapper reads and writes the same file. Writes use apply(), so a
 * value can be read back at once while it is saved to disk in the background.
 */
package com.normeno.account.camerax.cameragadgets;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SharedPrefsManager {

    @Keep
    public static final class Companion {

        /**
         * synchronized only serialises creation. Nothing is cached, so each call returns a new
         * object.
         */
        public final synchronized SharedPrefsManager newInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new SharedPrefsManager(context, null);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    static {
        companion = new Companion(null);
    }

    private SharedPrefsManager(Context context) {
        this.context = context;
        this.prefs =
                this.context.getSharedPreferences("AccountkitCameraXsPrefs", Context.MODE_PRIVATE);
    }

    /**
     * The marker parameter is ignored. This constructor exists so the companion can reach the
     * private one.
     */
    public SharedPrefsManager(Context context, DefaultConstructorMarker defaultConstructorMarker) {
        this(context);
    }

    /**
     * The default is returned when the key is absent. A key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return prefs.getBoolean(key, defaultValue);
    }

    public final int getInt(String key, int defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return prefs.getInt(key, defaultValue);
    }

    public final void putBoolean(String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // A new editor is opened for every write, so two puts are two separate commits.
        prefs.edit().putBoolean(key, value).apply();
    }

    public final void putInt(String key, int value) {
        Intrinsics.checkNotNullParameter(key, "key");
        prefs.edit().putInt(key, value).apply();
    }

    public static SharedPrefsManager newInstance(Context context) {
        return companion.newInstance(context);
    }

    public static final Companion companion;

    private final Context context;

    private final SharedPreferences prefs;

}
