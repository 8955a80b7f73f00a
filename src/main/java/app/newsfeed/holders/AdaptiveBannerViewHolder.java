/*
 * Shows one banner ad in a RecyclerView row, with the AdView built in code rather than taken from
 * the layout. The static create method inflates the row layout through Companion and passes it to
 * the constructor. The constructor configures the AdView and makes it the only child of the row's
 * root. bindAd runs on each bind and loads a new ad unless a failure was recorded in the last 45
 * seconds; its listener records failure times through setLastLoadTime.
 */
package app.newsfeed.holders;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public final class AdaptiveBannerViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion(null);
    private final String adId;
    private final AdView adView;
    /**
     * Stays 0 until a load fails, so the first bindAd always loads; a successful load never
     * updates it.
     */
    private long lastLoadTime;
    /**
     * Fixed at 45000 milliseconds, that is 45 seconds.
     */
    private final int refreshIntervalMs;

    public AdaptiveBannerViewHolder(View itemView, String adId, AdSize size) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "view");
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(size, "size");
        this.adId = adId;
        // The AdView is created with the item view's context, so the inflated layout needs no ad
        // view of its own.
        AdView adview = new AdView(itemView.getContext());
        adview.setAdUnitId(adId);
        adview.setAdSize(size);
        // A freshly generated id gives the added view its own id inside the ConstraintLayout.
        adview.setId(View.generateViewId());
        this.adView = adview;
        this.refreshIntervalMs = 45000;
        // The cast requires the inflated layout's root to be a ConstraintLayout; any other root
        // type throws ClassCastException here.
        ConstraintLayout constraintLayout = (ConstraintLayout) this.itemView;
        // Clearing first leaves the new AdView as the root's only child, whatever the layout file
        // declared.
        if (constraintLayout.getChildCount() > 0) {
            constraintLayout.removeAllViews();
        }
        constraintLayout.addView(this.adView);
    }

    public final void bindAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Reload only after the refresh interval has passed since the last failure
        boolean isLoad = System.currentTimeMillis() - this.lastLoadTime > ((long) this.refreshIntervalMs);
        // Example: with a failure stamped at time T, a bind at T+30000 gives 30000 > 45000, which
        // is false, so nothing loads; a bind at T+50000 loads.
        if (isLoad) {
            this.adView.loadAd(adRequest);
        }
        // Each call installs a new listener, replacing the one set by this holder's previous bind.
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "p0");
                super.onAdFailedToLoad(loadAdError);
                Log.e("ADs", "adaptive loadAds every time loaded failed " + loadAdError);
                // Only failures stamp the time, and that stamp is what holds back retries in
                // bindAd.
                AdaptiveBannerViewHolder.this.setLastLoadTime(System.currentTimeMillis());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("ADs", "adaptive loadAds every time loaded");
            }
        });
        Log.e("ADs", "adaptive loadAds every time " + this.adId + " isLoad " + isLoad);
    }

    public final void setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }

    /**
     * Forwards to Companion.create with the same arguments.
     */
    public static final AdaptiveBannerViewHolder create(ViewGroup group, int layoutRes, String adId, AdSize size) {
        return Companion.create(group, layoutRes, adId, size);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final AdaptiveBannerViewHolder create(ViewGroup parent, int layoutRes, String adId, AdSize size) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            Intrinsics.checkNotNullParameter(adId, "adId");
            Intrinsics.checkNotNullParameter(size, "size");
            // attachToRoot is false because RecyclerView adds the row to its parent itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inf\u2026, false\n                )");
            return new AdaptiveBannerViewHolder(itemView, adId, size);
        }
    }
}
