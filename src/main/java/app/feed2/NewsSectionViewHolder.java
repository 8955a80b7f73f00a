/*
 * Binds one feed section: a heading chosen from the section's title, a nested vertical list of
 * mini news rows, and two banner ads. loadAds runs once at construction and again on every bind,
 * and requests each banner only when its recorded time is more than adRefreshIntervalMs old. The
 * ad listeners hide a banner when its request fails and stamp that failure time, and they show it
 * again once an ad loads.
 */
package app.feed2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.normeno.rc.newsic.data.MiniNewsBody;

import normeno.news.R;

public class NewsSectionViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView newsList;
    Context context;
    View detailsButton;
    TextView titleView;
    FrameLayout adContainer = null;
    AdView topAdView,largeAdView;
    /**
     * Zero makes the first staleness check pass, so the first loadAds requests both banners.
     */
    long lastTopAdLoad=0;
    long lastLargeAdLoad=0;
    long adRefreshIntervalMs=45000;


    NewsSectionViewHolder(View v, Context context) {
        super(v);
        this.context = context;
        titleView = v.findViewById(R.id.title);
        newsList = v.findViewById(R.id.newsRV);
        detailsButton = v.findViewById(R.id.btn_details);
        adContainer=v.findViewById(R.id.ad_container);
        topAdView=v.findViewById(R.id.adView);
        largeAdView=v.findViewById(R.id.adViewLarge);
        loadAds();

        topAdView.setAdListener(   new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
                topAdView.setVisibility(View.GONE);
                // Only failures record a time, so after a failure this banner is not requested
                // again for 45 s. After a success the old stamp stays, and the next loadAds
                // requests again if that stamp is already stale.
                lastTopAdLoad=System.currentTimeMillis();
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                topAdView.setVisibility(View.VISIBLE);
            }
        });
        largeAdView.setAdListener(   new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
                largeAdView.setVisibility(View.GONE);
                lastLargeAdLoad=System.currentTimeMillis();
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                largeAdView.setVisibility(View.VISIBLE);
            }
        });
    }
    private boolean  isAdStale(long lastAdLoadTime){
        // Example: with the stamp still at 0, any current time gives a difference above 45000, so
        // the ad counts as stale.
        return System.currentTimeMillis() - lastAdLoadTime > adRefreshIntervalMs;
    }

    private void loadAds(){
        // One request object is shared by both banners.
        AdRequest adRequest = new AdRequest.Builder().build();
        if (isAdStale(lastTopAdLoad))
        topAdView.loadAd(adRequest);

        if (isAdStale(lastLargeAdLoad))
            largeAdView.loadAd(adRequest);
        Log.e("ads","loadAds last2ndLargeLoad"+isAdStale(lastLargeAdLoad)+" lastTopLoad "+isAdStale(lastTopAdLoad));
    }
    public void bind(MiniNewsBody miniNewsBody, AdView adView) {
        // Only the exact title "top" gets widget_title; every other title, including case
        // variants, gets widget_trend.
        if (miniNewsBody.getTitle().equals("top"))
            titleView.setText(context.getResources().getString(R.string.widget_title));
        else
            titleView.setText(context.getResources().getString(R.string.widget_trend));

        loadAds();

        // A new layout manager and a new MiniNewsAdapter are created on every bind, replacing
        // whatever the recycled holder showed.
        newsList.setLayoutManager(new LinearLayoutManager(context));
        MiniNewsAdapter adapter = new MiniNewsAdapter(context, miniNewsBody.getNewsList());
        newsList.setAdapter(adapter);
    }


}
