package com.normeno.rc.newsic.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.NewsUtils;
import app.util.PrefsUtil;

/** The stored theme, applied when the app starts and read where screens pick their colours. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void storedThemeIsAppliedAtStart() {
        NewsicApplication app = (NewsicApplication) RuntimeEnvironment.getApplication();
        PrefsUtil.putString2(app, "themePref", "dark");
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(NewsUtils.isDarkMode(app));

        PrefsUtil.putString2(app, "themePref", "default");
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
