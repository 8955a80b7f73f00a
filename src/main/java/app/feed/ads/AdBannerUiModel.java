/*
 * Holds one banner-ad entry of the feed list: an int id and an AdView that can be replaced after
 * construction. It reports list item type 14 through TypeItemProvider. Equality, hashing and
 * toString all use both fields, so two models with the same id and the same view, or both views
 * null, are equal.
 */
package app.feed.ads;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import normeno.news.R;

import app.feed3.TypeItemProvider;

public final class AdBannerUiModel implements TypeItemProvider {

    private final int adId;

    private AdView adView;

    public final int getAdId() {
        return adId;
    }

    public final AdView getAdView() {
        return adView;
    }

    public final void setAdView(AdView adView) {
        this.adView = adView;
    }

    public AdBannerUiModel(int adId, AdView adView) {
        this.adId = adId;
        this.adView = adView;
    }

    // Default-argument constructor: each set bit in mask selects the default for that parameter.
    public AdBannerUiModel(int adId, AdView adView, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: the no-argument constructor passes mask 3 (bits 1 and 2), so adId becomes
        // R.string.home_top and adView null; mask 1 alone would keep the passed view.
        this((mask & 1) != 0 ? R.string.home_top : adId, (mask & 2) != 0 ? null : adView);
    }

    public AdBannerUiModel() {
        this(0, null, 3, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AdBannerUiModel)) return false;

        AdBannerUiModel that = (AdBannerUiModel) other;
        if (this.adId != that.adId) return false;
        if (!Intrinsics.areEqual(this.adView, that.adView)) return false;

        return true;
    }

    @Override
    public int getTypeItem() {
        return 14;
    }

    @Override
    public int hashCode() {
        int result = this.adId;
        // Example: adId 5 with a null view hashes to 5 * 31 + 0 = 155; a non-null view adds its
        // own hashCode instead of 0.
        int hash = result * 31;
        ViewGroup viewGroup = this.adView;
        int viewHash = 0;
        if (viewGroup != null) {
            viewHash = viewGroup.hashCode();
        }
        return hash + viewHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AdBannerUiModel(adId=");
        builder.append(this.adId);
        builder.append(", adView=");
        builder.append(this.adView);
        builder.append(')');
        return builder.toString();
    }
}
