/* Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: native ads never fill. */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
