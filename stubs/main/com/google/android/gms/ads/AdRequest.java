/* Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: ads never fill. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
