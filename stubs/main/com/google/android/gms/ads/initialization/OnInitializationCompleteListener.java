/* Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: ads never fill. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
