/*
 * Binds one news item into a card view and, on some rows, a large AdMob banner. The constructor
 * looks up the card's views and hides the next button and type icon until bind decides on them. It
 * also installs an ad listener that shows the banner on success, and hides it and records the time
 * on failure. bind first handles the banner, text, icons, tag and topics inside a try that reports
 * failures to Crashlytics, then sets the poll row, cover image and time outside it. Ad requests go
 * through loadLargeAd, which uses isAdReloadDue and the shared lastAdLoadTime to wait 45 seconds
 * after a failed load.
 */
package app.feed2;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.customClass.CustomTextView;

import ads.prefs.AdsPrefs;

import app.data.local.NewsEntity;
import app.feed3.TypeItemProvider;
import app.util.NewsUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import normeno.news.R;

public class NewsCardHolder extends RecyclerView.ViewHolder {
    /**
     * Set only by the failure callback, so it marks the last failed ad load; starting at 0 makes
     * the first check due at once.
     */
    long lastAdLoadTime = 0;

    AdView adView;
    /**
     * 45 seconds; a new banner request is sent only when more than this has passed since
     * lastAdLoadTime.
     */
    long adReloadIntervalMs = DateUtils.SECOND_IN_MILLIS * 45;

    final public View rootView;
    public TextView topicTitle;
    private TextView summary;
    final public View detailButton;
    public TextView newsTag;
    public TextView topic1Text;
    public TextView topic2Text;
    public TextView timeText;
    private CustomTextView titleText;
    private final View nextButton;
    private ImageView typeImage;
    final public View divider;
    final public View pollLayout;
    private TextView pollContent;
    public ImageView coverImage;
    public CustomTextView optionText;
    public TextView statusText;
    public TextView syncStatusText;
    public int viewId;

    /**
     * Views other than the banner may be absent from a given layout and are null-checked where
     * used; the banner view must exist because its listener is set without a check.
     */
    NewsCardHolder(View view) {
        super(view);
        rootView = view;
        topicTitle = view.findViewById(R.id.topic_title);

        summary = view.findViewById(R.id.summary);

        detailButton = view.findViewById(R.id.detail_button);

        newsTag = view.findViewById(R.id.news_tag);

        topic1Text = view.findViewById(R.id.topic1);
        topic2Text = view.findViewById(R.id.topic2);
        timeText = view.findViewById(R.id.time);

        titleText = view.findViewById(R.id.title);

        nextButton = view.findViewById(R.id.next);

        typeImage = view.findViewById(R.id.imageType);

        divider = view.findViewById(R.id.divider);

        pollLayout = view.findViewById(R.id.poll_layout);
        pollContent = view.findViewById(R.id.poll_content);
        // The next button and type icon start hidden; bind shows them only for licensed items or
        // the two known image types.
        if (nextButton != null) {
            nextButton.setVisibility(View.GONE);
        }
        if (typeImage != null) {
            typeImage.setVisibility(View.GONE);
        }
        coverImage = view.findViewById(R.id.coverImage);

        this.optionText = view.findViewById(R.id.option);
        statusText = view.findViewById(R.id.status);
        this.syncStatusText = view.findViewById(R.id.sync_status);
        this.viewId = view.getId();

        adView = view.findViewById(R.id.adViewLarge);
        // On failure the banner collapses and the failure time is stored, which holds off the next
        // request for the reload interval; on success the banner is shown.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adView.setVisibility(View.GONE);
                lastAdLoadTime = System.currentTimeMillis();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                Log.e("ads", "loadAds last2ndLargeLoad loaded");
            }
        });
    }

    /**
     * Example: a failure at time T makes a check at T+30 s return false (30000 is not above 45000)
     * and a check at T+46 s return true.
     */
    private boolean isAdReloadDue(long lastAdLoadTime) {
        return System.currentTimeMillis() - lastAdLoadTime > adReloadIntervalMs;
    }

    /**
     * Requires the context to be a MainActivity, or the cast throws when the detail button is
     * clicked.
     */
    private static void openTopicList(Context context, NewsEntity releatedNews, List topics, View view) {
        ((MainActivity) context).openFeatureDetail(releatedNews.getAid(), releatedNews.getNewsId(), releatedNews.isPinned(), topics);
    }

    /**
     * Also casts the context to MainActivity and passes it the item's poll id and title.
     */
    private static void openPoll(Context context, NewsEntity news, View view) {
        ((MainActivity) context).showRadioPlayer(news.getPollId(), news.getTitle());
    }

    /**
     * The request is built on each call but sent only when isAdReloadDue allows; otherwise the
     * banner keeps its current state.
     */
    private void loadLargeAd() {
        // Load an ad into the AdMob banner view.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();
        if (isAdReloadDue(lastAdLoadTime))
            adView.loadAd(adRequest);
        Log.e("ads", "loadAds last2ndLargeLoad" + isAdReloadDue(lastAdLoadTime));
    }

    void bind(NewsEntity news, Context context, List<TypeItemProvider> list) {

        try {
            // Banners are considered only when a banner type is configured and enabled; if not,
            // the banner's visibility is left as it was.
            if (AdsPrefs.getBannerType() != null && AdsPrefs.getBannerType().isEnabled()) {
                int pos = getBindingAdapterPosition();
                Log.e("ads", "loadAds pos " + pos + " is load " + (pos % 3 == 0));
                // Positions 3, 6, 9 and so on get a banner; 0 is excluded by pos > 2, and
                // NO_POSITION (-1) gives -1 % 3 = -1, so it hides the banner.
                if (pos > 2 && (pos % 3 == 0)) {
                    loadLargeAd();
                } else {
                    Log.e("ads", "loadAds pos " + pos + " gone " + (pos % 3 == 0));
                    adView.setVisibility(View.GONE);
                }
            }
            titleText.setText(news.getTitle());
            summary.setText(news.getSummary());
            // Image types 1 and 0 each show their own icon; any other value hides it.
            if (news.getImageType() == 1 && typeImage != null) {
                //self picture
                typeImage.setVisibility(View.VISIBLE);
                typeImage.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_self_pictured));

            } else if (news.getImageType() == 0 && typeImage != null) {
                typeImage.setVisibility(View.VISIBLE);
                typeImage.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_on_spot));

            } else if (typeImage != null) {
                typeImage.setVisibility(View.GONE);
            }

            // The click handler captures this item and list, so it is replaced on every bind.
            if (news.hasMore()) {
                detailButton.setVisibility(View.VISIBLE);
                detailButton.setOnClickListener(view -> {
                    openTopicList(context, news, list, view);
                });
            } else {
                detailButton.setVisibility(View.GONE);
            }
            // The "For You" tag is not shown as a label; the time line further down shows a fixed
            // string for it instead.
            if (news.getTag() != null && !news.getTag().getName().equals("For You")) {
                newsTag.setVisibility(View.VISIBLE);
                // Language "en" uses the English name; every other language uses the alternate
                // name.
                if (NewsUtils.getLanguage(context).equals("en"))
                    newsTag.setText(news.getTag().getName());
                else
                    newsTag.setText(news.getTag().getName_bn());
            } else {
                newsTag.setVisibility(View.GONE);
            }

            if (news.isLicensed() && nextButton != null) {
                nextButton.setVisibility(View.VISIBLE);
            } else if (nextButton != null && !news.isLicensed()) {
                nextButton.setVisibility(View.GONE);
            }

            if (topic1Text != null) {
                // If the list is absent or too short, the text view is hidden.
                if (news.getTopics() != null && news.getTopics().size() > 0) {
                    topic1Text.setVisibility(View.VISIBLE);
                    if (NewsUtils.getLanguage(context).equals("en"))
                        topic1Text.setText(news.getTopics().get(0).getName());
                    else
                        topic1Text.setText(news.getTopics().get(0).getNameBn());
                } else {
                    topic1Text.setVisibility(View.GONE);
                }

            }
            if (topic2Text != null) {
                if (news.getTopics() != null && news.getTopics().size() > 1) {
                    topic2Text.setVisibility(View.VISIBLE);
                    if (NewsUtils.getLanguage(context).equals("en"))
                        topic2Text.setText(news.getTopics().get(1).getName());
                    else
                        topic2Text.setText(news.getTopics().get(1).getNameBn());
                } else {
                    topic2Text.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // Any exception in the block above is printed and sent to Crashlytics along with the
            // item's aid, then binding continues with the poll, image and time steps below.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            FirebaseCrashlytics.getInstance().recordException(new Throwable(news.getAid()));
        }
        // This and the steps below sit outside the try, so an exception here reaches the caller. A
        // poll id above zero shows the poll row labeled with the item title.
        if (news.getPollId() > 0) {
            pollLayout.setVisibility(View.VISIBLE);
            pollContent.setText(news.getTitle());
            pollLayout.setOnClickListener(view -> openPoll(context, news, view));
        } else {
            pollLayout.setVisibility(View.GONE);
        }
        NewsUtils.loadNewsImage(context, news.getImage2(), coverImage, R.layout.news_card_for_full_news);
        // With no time value the time text is not touched, so it keeps whatever it held before.
        if (news.getTime2() != null) {
            if (news.getTag() != null && news.getTag().getName().equals("For You")) {
                timeText.setText(context.getResources().getString(R.string.news_tag_for_you));
            } else {
                timeText.setText(NewsUtils.getTimeAgo(news.getTime2(), new WeakReference<>(context)));
            }
        } else {
            Log.e("time-null", " title " + news.getTitle());
        }
    }
}
