/*
 * Loads a banner ad into the AdView that the row layout itself declares under id adView. The
 * static create method inflates a layout chosen by the caller through Companion and wraps it.
 * bindAd then loads an ad on each bind unless a failure was recorded in the last 45 seconds. Its
 * listener records failure times via setLastLoadTime.
 */
package app.newsfeed.holders;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import normeno.news.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion(null);
    private final AdView adView;
    /**
     * Stays 0 until a load fails, so the first bind always loads.
     */
    private long lastLoadTime;
    private final int refreshIntervalMs;

    public BannerAdViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "view");
        // The layout given to create must hold this id: if it is missing, the null check below
        // throws, and if the view is not an AdView, the cast throws.
        View view = itemView.findViewById(R.id.adView);
        Intrinsics.checkNotNullExpressionValue(view, "view.findViewById(R.id.adView)");
        this.adView = (AdView) view;
        // 45000 milliseconds, that is 45 seconds.
        this.refreshIntervalMs = 45000;
    }

    public final void bindAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Reload only after the refresh interval has passed since the last failure
        boolean isLoad = System.currentTimeMillis() - this.lastLoadTime > this.refreshIntervalMs;
        // Example: with a failure stamped at T, a bind at T+20000 skips loading and one at T+46000
        // loads; after a success every bind reloads.
        if (isLoad) {
            this.adView.loadAd(adRequest);
        }
        // Each bind replaces the listener set by the previous one.
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "p0");
                super.onAdFailedToLoad(loadAdError);
                Log.e("ADs", "loadAds every time loaded failed " + loadAdError);
                // Setting the time only on failure is what holds back retries in bindAd.
                BannerAdViewHolder.this.setLastLoadTime(System.currentTimeMillis());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("ADs", "loadAds every time loaded");
            }
        });
        Log.e("ADs", "loadAds every time isLoad " + isLoad);
    }

    public final void setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }

    public static final BannerAdViewHolder create(ViewGroup group, int layoutRes) {
        return Companion.create(group, layoutRes);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final BannerAdViewHolder create(ViewGroup parent, int layoutRes) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // attachToRoot is false because RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inf\u2026, false\n                )");
            return new BannerAdViewHolder(itemView);
        }
    }
}
