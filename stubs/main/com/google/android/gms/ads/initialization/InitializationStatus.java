/* Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: ads never fill. */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();
}
