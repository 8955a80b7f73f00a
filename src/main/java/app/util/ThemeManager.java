package app.util;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Applies the "themePref" setting: "dark" and "light" force night mode on or off, and any other
 * value, "default" included, follows the system.
 */
public class ThemeManager {

    public void applyTheme(String theme, Context context) {
        switch (theme) {
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }
}
