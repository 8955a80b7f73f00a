package ui;

import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Gives an account screen its status bar: the bar takes the screen's colour, and with lightBar
 * the bar's icons turn dark so they stay readable on a light colour. The flag is set on the
 * screen's root view.
 */
public final class SnackbarUtils {
    private SnackbarUtils() {
    }

    public static void applyStatusBarColor(AppCompatActivity activity, View view, int color, boolean lightBar) {
        activity.getWindow().setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && view != null) {
            int flags = view.getSystemUiVisibility();
            flags = lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }
    }

    public static void setup(AppCompatActivity activity, View view, int color, boolean lightBar) {
        applyStatusBarColor(activity, view, color, lightBar);
    }

    public static void show(AppCompatActivity activity, View view, int color, boolean lightBar) {
        applyStatusBarColor(activity, view, color, lightBar);
    }

    public static void showSnackbar(AppCompatActivity activity, View view, int color, boolean lightBar) {
        applyStatusBarColor(activity, view, color, lightBar);
    }

    public static void applyColor(AppCompatActivity activity, View view, int color, boolean lightBar) {
        applyStatusBarColor(activity, view, color, lightBar);
    }
}
