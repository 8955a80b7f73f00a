/*
 * Loads and shows an app-open full-screen ad each time the process comes to the foreground. The
 * constructor registers the instance both for activity callbacks, which keep currentActivity
 * pointing at the latest started or resumed activity, and for process lifecycle events, where
 * ON_START calls showAdIfAvailable. That method shows a held ad in currentActivity, or else starts
 * a load whose success callback calls showAdIfAvailable again. Dismissal drops the held ad, so the
 * next foreground starts a fresh load.
 */
package com.normeno.rc.newsic.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import ads.prefs.AdsPrefs;

import com.normeno.rc.newsic.application.NewsicApplication;

import normeno.news.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenManager implements LifecycleEventObserver, Application.ActivityLifecycleCallbacks {

    private AppOpenAd appOpenAd;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private final NewsicApplication application;
    private Activity currentActivity;

    /**
     * Set only once the SDK reports the ad on screen and cleared on dismissal; it keeps a second
     * show from starting while one is up.
     */
    private boolean isAdShowing = false;

    private final String logTag;
    private final String adUnitId;

    public AppOpenManager(NewsicApplication myApplication) {

        this.application = myApplication;
        this.logTag = "AppOpenManager";
        this.adUnitId = this.application.getResources().getString(R.string.app_open);
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private void loadAd() {
        // A held ad is never replaced, so with one loaded this call does nothing.
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                // A load always ends in a show attempt, so an ad requested on foreground appears
                // as soon as it arrives if an activity is current.
                showAdIfAvailable();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        };
        AdRequest request = createAdRequest();
        AppOpenAd.load(this.application, this.adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Check if ad exists
     */
    private boolean isAdAvailable() {
        return appOpenAd != null;
    }

    private void showAdIfAvailable() {
        if (!this.isAdShowing && this.isAdAvailable()) {
            Log.d(this.logTag, "Will show ad.");
            // With ads switched off the held ad stays unshown and no callback is attached; it
            // remains available for a later call.
            if (!AdsPrefs.isAdsActive()) {
                return;
            }
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad here sends the next showAdIfAvailable into the else
                            // branch, which loads a new one.
                            appOpenAd = null;
                            isAdShowing = false;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set the flag to true.
                            isAdShowing = true;
                        }
                    };

            if (appOpenAd != null) {
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            }

            // With no current activity the ad stays held until a later foreground.
            if (currentActivity != null) {
                if (appOpenAd != null) {
                    appOpenAd.show(currentActivity);
                }
            }
        } else {
            Log.d(this.logTag, "Can not show ad.");
            // Also reached while an ad is showing; loadAd then returns at once because an ad is
            // still held.
            loadAd();
        }
    }


    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, Lifecycle.Event event) {

        switch (event) {

            case ON_CREATE:
                Log.d(this.logTag, "onCreate");
                break;

            case ON_START:
                // ProcessLifecycleOwner sends ON_START when the app as a whole comes to the
                // foreground, not for each activity.
                this.showAdIfAvailable();
                Log.d(this.logTag, "onStart");
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even one that is not current; the next
        // started or resumed activity sets it again.
        currentActivity = null;
    }
}
