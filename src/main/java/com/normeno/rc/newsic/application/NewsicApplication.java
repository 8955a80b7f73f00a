package com.normeno.rc.newsic.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.mixpanel.android.mpmetrics.MPConfig;
import com.normeno.rc.newsic.ads.AppOpenManager;

import ads.prefs.AdsPrefs;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.util.NewsUtils;
import app.util.PrefsUtil;
import app.util.ThemeManager;

import normeno.news.R;

import com.google.android.gms.ads.MobileAds;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.google.android.gms.ads.initialization.InitializationStatus;

/**
 * Provide a central point for initialization.
 */
public final class NewsicApplication extends MultiDexApplication {

    /**
     * False until the MobileAds initialize callback runs.
     */
    private boolean mobileAdsInitialized;

    public boolean getMobileAdsInitialized() {
        return mobileAdsInitialized;
    }

    private void initRemoteConfig() {

        final com.google.firebase.remoteconfig.FirebaseRemoteConfig mFirebaseRemoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

        // Create an instance of FirebaseRemoteConfigSettings Builder to configure remote config parameters.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(600000).build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Runs asynchronously, so until it completes AdsPrefs keeps the values stored on an
        // earlier run. A failure leaves them unchanged.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d("NewsicApplication", "is ad type  " + mFirebaseRemoteConfig.getString("ads_banner_type"));
                AdsPrefs.putBoolean("is_ads_active", mFirebaseRemoteConfig.getBoolean("is_ads_active"));
                String adsBannerType = mFirebaseRemoteConfig.getString("ads_banner_type");
                AdsPrefs.setBannerType(adsBannerType);
            } else {
                Log.d("NewsicApplication", "is active ads failed " + task.getException());
            }
        });


    }

    private void initAds() {
        // AppOpenManager is created without waiting for this callback.
        MobileAds.initialize(this, this::onMobileAdsInitialized);

        new AppOpenManager(this);
    }

    private void onMobileAdsInitialized(InitializationStatus initializationStatus) {
        Log.i("AdMob", "mobileAds initialized successfully");
        this.mobileAdsInitialized = true;
    }

    private void setupTheme() {
        String themeValue = PrefsUtil.getString2(
                this,
                "themePref",
                "default"
        );
        new ThemeManager().applyTheme(themeValue, this);
    }

    private void migratePreferences() {
        final SharedPreferences variables = this.getSharedPreferences(
                "VARIABLES", Context.MODE_PRIVATE);

        // Version counter for one-time preference migrations. Each step runs only while the stored
        // value is below its number, and then raises it.
        int prefSharedMigration = PrefsUtil.getInt2(
                this,
                "SHARED_PREF_MIGRATION_KEY",
                0
        );

        if (prefSharedMigration < 1) {
            // Migration
            // =======================================================
            if (NewsUtils.isSportsVisibleNow(variables)) {
                // Only writes true. If sports is not visible, no key is written and the preference
                // keeps its default.
                Boolean isSportsVisible = true;
                final String sportsVisibilityKey = getString(R.string.preference_key_newsic_live_cricket_score);
                PrefsUtil.putBoolean3(this, sportsVisibilityKey, isSportsVisible);
            }
            // =======================================================
            // END Migration
            // =======================================================
            prefSharedMigration = 1;
        }

        // Written on every launch, even when no step ran.
        PrefsUtil.putInt3(this, "SHARED_PREF_MIGRATION_KEY", prefSharedMigration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // On a device Firebase's own provider starts the default app before this; its library
        // manifest is not merged in this build, so the app is started here, from the project in
        // values/push.xml (an app already started is returned as it is). Crashlytics needs it.
        FirebaseApp.initializeApp(this);

        AdsPrefs adsPrefs = AdsPrefs.INSTANCE;
        Context applicationContext = this.getApplicationContext();

        // Must come before the remote config and ads setup. Remote config writes into AdsPrefs and
        // AppOpenManager reads isAdsActive from it.
        adsPrefs.init(applicationContext);

        initRemoteConfig();
        setupTheme();
        initAds();
        migratePreferences();

        // The SDK talks to graph.<domain> as soon as it starts. The start and the tests name a local
        // domain through "news.facebook.domain", so nothing leaves the machine; an app build keeps
        // facebook.com.
        FacebookSdk.setFacebookDomain(System.getProperty("news.facebook.domain", FacebookSdk.FACEBOOK_COM));
        FacebookSdk.sdkInitialize(this);

        // The Mixpanel token the code uses is a placeholder ("YOUR_MIXPANEL_TOKEN"): there is no
        // project to send to, so Mixpanel keeps the events it records on the device.
        MPConfig.getInstance(this).setOfflineMode(() -> true);
    }
}
