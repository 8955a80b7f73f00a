package com.normeno.rc.newsic.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ads.prefs.AdsPrefs;
import app.util.PrefsUtil;
import normeno.news.R;

/** The work the app does when its process starts. */
@RunWith(RobolectricTestRunner.class)
public class NewsicApplicationTest {

    @Test
    public void startAppliesTheRemoteAdsConfigAndMigratesThePreferencesOnce() throws Exception {
        NewsicApplication app = (NewsicApplication) RuntimeEnvironment.getApplication();
        String liveScoreKey = app.getString(R.string.preference_key_newsic_live_cricket_score);
        // the start Android made: the migration ran and turned the live score on
        assertEquals(1, PrefsUtil.getInt2(app, "SHARED_PREF_MIGRATION_KEY", 0));
        assertTrue(PrefsUtil.getBoolean2(app, liveScoreKey, false));

        File config = File.createTempFile("remote-config", ".json");
        Files.write(config.toPath(), "{\"is_ads_active\": false, \"ads_banner_type\": \"{\\\"home\\\": true, \\\"limit_reached\\\": true}\"}"
                .getBytes(StandardCharsets.UTF_8));
        String published = System.getProperty("news.remote.config");
        System.setProperty("news.remote.config", config.getPath());
        try {
            // the person turns the live score off; the next start keeps it off
            PrefsUtil.putBoolean3(app, liveScoreKey, false);
            app.onCreate();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            if (published == null) System.clearProperty("news.remote.config");
            else System.setProperty("news.remote.config", published);
        }
        assertFalse(PrefsUtil.getBoolean2(app, liveScoreKey, true));
        assertFalse(AdsPrefs.isAdsActive());
        assertTrue(AdsPrefs.getBannerType().isHomeBanner());
        assertTrue(AdsPrefs.getBannerType().isLimitReached());
        assertFalse(AdsPrefs.getBannerType().isArticleDetailsBanner());
    }
}
