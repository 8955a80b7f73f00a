package com.normeno.account.camerax.cameragadgets;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reads and writes int and boolean values in one private preferences file,
 * "AccountkitCameraXsPrefs".
 */
public final class SharedPrefsManager {

    @Keep
    public static final class Companion {

        /**
         * Synchronised on the Companion, but every call builds a new instance. All instances share
         * the same file.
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
        SharedPreferences sharedPreferences =
                this.context.getSharedPreferences("AccountkitCameraXsPrefs", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
    }

    public SharedPrefsManager(Context context, DefaultConstructorMarker defaultConstructorMarker) {
        this(context);
    }

    /**
     * Returns the given default when the key has no stored value.
     */
    public final boolean getBoolean(String s, boolean b) {
        Intrinsics.checkNotNullParameter(s, "key");
        return prefs.getBoolean(s, b);
    }

    public final int getInt(String s, int i) {
        Intrinsics.checkNotNullParameter(s, "key");
        return prefs.getInt(s, i);
    }

    public final void putBoolean(String s, boolean b) {
        Intrinsics.checkNotNullParameter(s, "key");
        // apply writes to disk in the background. Later reads through prefs see the new value at
        // once.
        prefs.edit().putBoolean(s, b).apply();
    }

    public final void putInt(String s, int i) {
        Intrinsics.checkNotNullParameter(s, "key");
        prefs.edit().putInt(s, i).apply();
    }

    public static SharedPrefsManager newInstance(Context context) {
        return companion.newInstance(context);
    }

    public static final Companion companion;

    private final Context context;

    private final SharedPreferences prefs;

}
