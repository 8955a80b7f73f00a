/*
 * Feeds a RecyclerView with a mixed list of feed rows (articles, live sliders, mini-news sections,
 * ads, Ramadan times, category chips) and can add one loading or retry footer row after them. Each
 * row's getTypeItem value picks both the holder built in onCreateViewHolder and the branch taken
 * in onBindViewHolder, so the two switches must agree on every type number. Callers fill the list
 * through replaceItems or appendItems (or setItems and addItems), insert or swap mini-news content
 * near a given position, and drive the footer with setFooterState. Click handlers log an analytics
 * event and then navigate by casting the context to MainActivity, so the adapter must be built
 * with that activity as its context.
 */
package app.feed2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.data.local.ButtonItem;
import app.data.local.CardRows;
import app.data.local.LiveArticles;
import app.data.local.NewsEntity;

import app.databinding.AdFeedSquareBinding;

import app.feed.MojoLeaderboardFragment;
import app.feed.SeeAllFragment;
import app.feed.TopStoriesFragment3;

import app.feed.ads.AdBannerUiModel;
import app.feed.ads.NativeAdUiModel;

import app.feed3.CardBackgroundViewHolder;
import app.feed3.CategoryViewHolder;
import app.feed3.TitleViewHolder;
import app.feed3.TopLiveAdapter;
import app.feed3.TopRowViewHolder;
import app.feed3.TypeItemProvider;

import app.constants.AppConstants;

import app.newsfeed.holders.AdaptiveBannerViewHolder;
import app.newsfeed.holders.BannerAdViewHolder;

import app.util.NewsUtils;
import app.util.PrefsUtil;
import app.util.TaskResult;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.data.Adjustment;
import com.normeno.rc.newsic.data.MiniNewsBody;
import com.normeno.rc.newsic.data.Ramadan;
import com.normeno.rc.newsic.data.Topic;
import com.normeno.rc.newsic.data.live.TitleHolder;
import com.normeno.rc.newsic.UI.LiveScoreViewHolder;
import com.normeno.rc.newsic.utils.scroll_listeners.SliderLayoutManager;

import ads.prefs.AdsPrefs;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.arch.core.util.Function;

import normeno.news.R;

import com.google.android.gms.ads.AdSize;

import viewholder.RetryViewHolder;
import viewholder.VisibleViewHolder;

import app.newsfeed.holders.AdViewHolder;

public class FeedAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Backing rows. Adapter positions 0 to size-1 map straight onto this list, and the footer,
     * when present, sits at position items.size(). replaceItems swaps in a new list instead of
     * changing this one.
     */
    private List<TypeItemProvider> items;
    /**
     * Handed to the retry footer's holder each time that row is bound.
     */
    private Function<Void, Void> retryCallback;

    /**
     * Null or TaskResult.success means no footer row; any other value adds exactly one row after
     * the items.
     */
    private TaskResult footerState;

    private AdBannerUiModel nativeAd = null;
    private LifecycleOwner lifecycleOwner;
    private SharedPreferences prefs;
    /**
     * Weak reference to the activity used as the analytics context; get() can return null once it
     * is collected, and that null is passed on unchanged.
     */
    private WeakReference<FragmentActivity> fragmentRef;

    public FeedAdapter(
            final Context context, Function<Void, Void> retryCallback, FragmentActivity fragment,
            LifecycleOwner lifecycleOwner,
            SharedPreferences prefs) {
        this.context = context;
        this.items = new ArrayList<>();
        this.retryCallback = retryCallback;
        this.lifecycleOwner = lifecycleOwner;
        this.prefs = prefs;
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Example: running gives true, success gives false, and null gives false.
     */
    private boolean hasFooter() {
        return footerState != null && footerState != TaskResult.success;
    }

    /**
     * Given to every live-score holder. It always removes position 0, so it matches the live-score
     * row only when that row is first in the list.
     */
    private final Function<Void, Void> dismissCallback = this::removeFirstItem;
    private Void removeFirstItem(Void a) {
        // The row is removed before notifying so the adapter's count already reflects the removal
        // when the view asks. An empty list throws IndexOutOfBoundsException here.
        items.remove(0);
        notifyItemRemoved(0);
        return null;
    }

    /**
     * Indicator callback: tapping indicator index x smooth-scrolls the inner card list to card x.
     */
    private static Void scrollCategoryTo(CategoryViewHolder holder, Integer x) {
        holder.cardsList.smoothScrollToPosition(x);
        return null;
    }

    /**
     * The reverse direction: the slider layout manager reports the index it settled on, and the
     * indicator highlights that dot.
     */
    private static void onSliderPosition(CategoryViewHolder holder, int index) {
        holder.indicatorView.selectIndex(index);
    }

    /**
     * Logs the click, then opens the screen through MainActivity; a context of any other type
     * throws ClassCastException.
     */
    private void onLiveButtonClick(View v) {
        NewsUtils.logFirebaseAndMixpanelEvent(fragmentRef.get(), "CLICK_LIVE_BUTTON",
                "CLICK_LIVE_BUTTON", "CLICK_LIVE_UPDATE_BUTTON");

        ((MainActivity) context).showAboutFragment();
    }

    private void onRamadanClick(Ramadan r, View v) {
        ((MainActivity) context).showRamadanFragment(r.getRamadan());
    }

    /**
     * The body's title doubles as the news type. The value "top" opens a see-all screen described
     * by a bundle with categoryID -1, and any other value opens a SeeAllFragment as category -4. A
     * null title throws at the equals call.
     */
    private void onMiniNewsClick(MiniNewsBody m, View v) {
        Map<String, String> params = new HashMap<>();
        String type = m.getTitle();
        params.put("news_type", type);
        params.put("source", "from feed");
        NewsUtils.logAnalyticsEvent(fragmentRef.get(), "CLICK_SEE_ALL", params, true);
        if (type.equals("top")) {
            Bundle data = new Bundle();
            data.putInt("categoryID", -1);
            data.putString("topicName", context.getResources().getString(R.string.widget_title));
            // A fixed Bangla-script topic name stored next to the localized one.
            data.putString("topicNameBangla", "শীর্ষ খবর");
            data.putBoolean("isFeature", false);
            ((MainActivity) context).showSeeAllBundle(data);
        } else {
            // A new fragment is created on each click, so no state carries over between openings.
            SeeAllFragment fragment = new SeeAllFragment();
            ((MainActivity) context).showCategory(fragment, -4,
                    context.getResources().getString(R.string.widget_trend));
        }
    }

    private void onLeaderboardClick(View v) {
        NewsUtils.logFirebaseAndMixpanelEvent(fragmentRef.get(), "MOJO_LEADERBOARD",
                "MAINFEED", "MOJO_LEADERBOARD");
        MojoLeaderboardFragment mojoLeaderboardFragment = new MojoLeaderboardFragment();
        ((MainActivity)context).showBookmarksFragment(mojoLeaderboardFragment);
    }

    /**
     * Builds share analytics and then shares the article. Each topic overwrites the same
     * "category" key, so only the last topic's name is logged. Types 0 to 3 map to a news_type
     * label, and any other type logs no news_type.
     */
    private void onShareClick(NewsEntity news, View v) {
        Map<String, String> params = new HashMap<>();
        for (Topic t : news.getTopics()) {
            params.put("category", t.getName());
        }
        if (news.getType() == 0) {
            params.put("news_type", "article");
        } else if (news.getType() == 1) {
            params.put("news_type", "non feed article");
        } else if (news.getType() == 2) {
            params.put("news_type", "mojo");
        } else if (news.getType() == 3) {
            params.put("news_type", "feature article");
        }
        params.put("source", "from feed");
        NewsUtils.logAnalyticsEvent(fragmentRef.get(), "SHARE_NEWS_OPTION", params, true);
        // The share itself runs after logging and does not depend on the analytics map.
        NewsUtils.shareArticle(context,
                news.getAid(),
                news.getTitle(),
                news.getSourceName(),
                false,
                news.getShareUrl(),
                news.getNewsId());
    }

    /**
     * Bound only when topic 0 exists and is not null. The first argument to showTopicFeed is true
     * only for type 3, the type logged as a feature article.
     */
    private void onFirstTopicClick(NewsEntity news, View v) {
        Map<String, String> params = new HashMap<>();
        params.put("name", news.getTopics().get(0).getName());
        params.put("source", "from feed");
        NewsUtils.logAnalyticsEvent(fragmentRef.get(), "CLICK_TOPIC", params, true);
        ((MainActivity) context).showTopicFeed(news.getType() == 3, news.getTopics().get(0));
    }

    /**
     * Same flow as onFirstTopicClick, but for topic 1. It is bound only when the article has at
     * least two topics.
     */
    private void onSecondTopicClick(NewsEntity news, View v) {
        Map<String, String> params = new HashMap<>();
        params.put("name", news.getTopics().get(1).getName());
        params.put("source", "from feed");
        NewsUtils.logAnalyticsEvent(fragmentRef.get(), "CLICK_TOPIC", params, true);
        ((MainActivity) context).showTopicFeed(news.getType() == 3, news.getTopics().get(1));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Ad holders release their ad before the view is reused, so a recycled holder does not
        // keep showing or holding its old ad.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).destroyAd();
        }
        super.onViewRecycled(holder);
    }

    /**
     * Null or empty input is ignored. Only the new range is announced: with 10 rows and 5 added,
     * the insert runs from position 10 with a count of 5. Any footer row moves down behind them.
     */
    public void appendItems(List<TypeItemProvider> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.addAll(items);
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    /**
     * Returns null for any row that is not a NewsEntity. The position must be below items.size(),
     * so the footer's position throws.
     */
    public NewsEntity getNewsItem(int position) {
        NewsEntity newsEntity = null;

        if (items.get(position) instanceof NewsEntity) {
            newsEntity = (NewsEntity) items.get(position);
        }

        return newsEntity;
    }

    /**
     * Returns the news entity's getLanguage value. A non-news row makes getNewsItem return null,
     * which throws here.
     */
    public int getNewsId(int position) {
        NewsEntity newsEntity = getNewsItem(position);
        return newsEntity.getLanguage();
    }

    /**
     * Where an item stands in this list. The feed's reader keeps its rows without the ad rows, so
     * it finds its article here by the item rather than by its own index.
     */
    public int getPosition(TypeItemProvider item) {
        return items.indexOf(item);
    }

    /**
     * The language code of the article at position (1 is English), under the name the readers call
     * it by.
     */
    public int getItemLanguage(int position) {
        return getNewsId(position);
    }

    /**
     * Half the display height in pixels; for example, a 2400 px tall screen gives 1200.
     */
    public int getHalfScreenHeight() {
        DisplayMetrics displayMetrics =
                context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels / 2;
    }

    /**
     * Positions at or past getItemCount give an empty string. Otherwise the row must be a news
     * entity, and its title and summary are each framed by three line breaks.
     */
    public String getItemText(int position) {
        if (position >= getItemCount()) {
            return "";
        }
        String s = "";

        s += "\n\n\n";
        s += getNewsItem(position).getTitle();
        s += "\n\n\n";
        s += getNewsItem(position).getSummary();
        s += "\n\n\n";

        return s;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so 20 items with a running footer give 21.
        return items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // footer row: 222 while loading, 221 on error
        if (hasFooter() && position == getItemCount() - 1) {
            if (footerState == TaskResult.running) {
                return 222;
            }
            return 221;
        }
        // Every non-footer row reports the type code of its own provider.
        return items.get(position).getTypeItem();
    }

    /**
     * Inserts rows after the mini-news section. If firstItemPos does not hold a MiniNewsBody, the
     * first MiniNewsBody in the list is used instead. If none exists, the scan ends at
     * items.size(), the insert at size+1 throws, and the outer catch leaves the list unchanged. A
     * firstItemPos out of range also lands in the outer catch with nothing inserted.
     */
    public void insertItemsAfterMiniNews(List<TypeItemProvider> items, int firstItemPos) {
        if (items == null || items.size() == 0) {
            return;
        }
        try {
            if (!(this.items.get(firstItemPos) instanceof MiniNewsBody)) {
                int index = 0;
                for (TypeItemProvider item : this.items) {
                    if (item instanceof MiniNewsBody) {
                        break;
                    }
                    index++;
                }
                firstItemPos = index;
            }
            // check for ad
            try {
                // When ads are on and the row after the mini-news section is a native ad, the new
                // rows go after the ad. Example: mini-news at 3 and an ad at 4 put the first new
                // row at 5. If there is no row after it, the inner catch keeps the original
                // position.
                if (AdsPrefs.isAdsActive() && (this.items.get(firstItemPos + 1) instanceof NativeAdUiModel)) {
                    firstItemPos = firstItemPos + 1;
                }
            } catch (Exception ae) {
                ae.printStackTrace();
            }

            // The insert and its notice use the same start index, so the adapter and the view stay
            // in step.
            this.items.addAll(firstItemPos + 1, items);
            notifyItemRangeInserted(firstItemPos + 1, items.size());
            int trendingNewsIndex = PrefsUtil.getInt(context, AppConstants.trendingNewsIndexKey, 0);
            PrefsUtil.putInt(context, AppConstants.trendingNewsIndexKey, trendingNewsIndex);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input is ignored, so this cannot clear the list. The rows are copied into a
     * new ArrayList, so later changes to the caller's list do not reach the adapter. The full
     * refresh then rebinds every row.
     */
    public void replaceItems(List<TypeItemProvider> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        List<TypeItemProvider> newList = new ArrayList<>();
        newList.addAll(items);
        this.items = newList;
        notifyDataSetChanged();
    }

    /**
     * The see-all list's names for replaceItems and appendItems.
     */
    public void setItems(List<TypeItemProvider> items) {
        replaceItems(items);
    }

    public void addItems(List<TypeItemProvider> items) {
        appendItems(items);
    }

    /**
     * Works out whether a footer existed before and after the change, and sends the matching
     * notice at position items.size(). Example: null to running inserts the row, running to
     * success removes it, and running to another non-success state changes it.
     */
    public void setFooterState(TaskResult state) {
        final TaskResult old = footerState;
        final boolean wasFooter = hasFooter();
        footerState = state;
        final boolean isFooter = hasFooter();

        if (wasFooter != isFooter) {
            if (wasFooter) {
                notifyItemRemoved(items.size());
            } else {
                notifyItemInserted(items.size());
            }
        } else if (isFooter && old != state) {
            // Both states have a footer but different values, so the row is refreshed. Its view
            // type flips between 222 and 221, which makes the view build a holder of the other
            // kind.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Uses the same fallback scan as insertItemsAfterMiniNews and then replaces that row in place.
     * With no MiniNewsBody, the set at items.size() throws and is caught, so nothing changes.
     */
    public void replaceMiniNewsItem(TypeItemProvider item, int firstItemPos) {
        try {
            if (!(this.items.get(firstItemPos) instanceof MiniNewsBody)) {
                int index = 0;
                for (TypeItemProvider i : this.items) {
                    if (i instanceof MiniNewsBody) {
                        break;
                    }
                    index++;
                }
                firstItemPos = index;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.items.set(firstItemPos, item);
            notifyItemChanged(firstItemPos);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        // Each case casts the holder and the row to the types that the matching onCreateViewHolder
        // case and that row's getTypeItem produce. A mismatch throws ClassCastException.
        switch (getItemViewType(position)) {
            case 0:
                TopRowViewHolder topRowViewHolder = (TopRowViewHolder) holder;
                topRowViewHolder.bind((CardRows) this.items.get(position));
                break;
            case 1:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.bind((TitleHolder) this.items.get(position));
                break;
            case 2:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                LiveArticles articles = (LiveArticles) items.get(position);
                categoryViewHolder.bind(articles);
                // Live slider row. The background, a new TopLiveAdapter and a new
                // SliderLayoutManager are set on every bind, so a rebind resets the slider to its
                // start.
                categoryViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.liveFeedBackground));
                categoryViewHolder.cardsList.setNestedScrollingEnabled(true);
                // The indicator gets one dot per article with index 0 selected; tapping a dot
                // scrolls through scrollCategoryTo.
                categoryViewHolder.indicatorView.setup(articles.getData().size(), 0, x -> scrollCategoryTo(categoryViewHolder, x));
                categoryViewHolder.indicatorView.setVisibility(View.VISIBLE);
                TopLiveAdapter adapter = new TopLiveAdapter(context, articles.getData());
                categoryViewHolder.cardsList.setAdapter(adapter);
                categoryViewHolder.cardsList.setLayoutManager(
                        new SliderLayoutManager(
                                context,
                                index -> onSliderPosition(categoryViewHolder, index)
                        ));

                // The inner list forwards its touches to the indicator's listener.
                categoryViewHolder.cardsList.setOnTouchListener(categoryViewHolder.indicatorView.touchListener);
                break;
            case 6:
                CardBackgroundViewHolder cardBackgroundViewHolder = (CardBackgroundViewHolder) holder;
                cardBackgroundViewHolder.bind((ButtonItem) items.get(position));
                cardBackgroundViewHolder.backgroundView.setOnClickListener(this::onLiveButtonClick);
                break;
            case 7:
                NewsCardHolder newsCardHolder = (NewsCardHolder) holder;
                NewsEntity news = (NewsEntity) items.get(position);
                newsCardHolder.bind(news, context, items);
                // The divider is hidden only for the row at position 0.
                newsCardHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                // Share is offered only when a share URL exists. Otherwise the option is hidden,
                // and the time text is pinned to the end with a margin to take its place.
                if (news.getShareUrl() != null && !news.getShareUrl().isEmpty()) {
                    newsCardHolder.optionText.setOnClickListener(v -> onShareClick(news, v));
                } else {
                    newsCardHolder.optionText.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams timeParams
                            = (RelativeLayout.LayoutParams) newsCardHolder.timeText.getLayoutParams();
                    timeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    // 20 dp is converted to px. For example, a density of 2.625 gives a 52 px
                    // margin.
                    timeParams.setMarginEnd((int) (20 * context.getResources().getDisplayMetrics().density));
                    newsCardHolder.timeText.setLayoutParams(timeParams);
                }
                // Topic click listeners are set only when the topic exists. Any exception, such as
                // a null topic list, hides that topic's view instead.
                try {
                    if ((news.getTopics().size() > 0) && (news.getTopics().get(0) != null)) {
                        newsCardHolder.topic1Text.setOnClickListener(v -> onFirstTopicClick(news, v));
                    }

                } catch (Exception e) {
                    newsCardHolder.topic1Text.setVisibility(View.GONE);
                }
                try {
                    if ((news.getTopics().size() > 1) && (news.getTopics().get(1) != null)) {
                        newsCardHolder.topic2Text.setOnClickListener(v -> onSecondTopicClick(news, v));
                    }
                } catch (Exception e) {
                    newsCardHolder.topic2Text.setVisibility(View.GONE);
                }
                break;
            case 9:
                LiveScoreViewHolder lsholder = (LiveScoreViewHolder) holder;
                // The live score holder was built with dismissCallback; binding only restores its
                // score.
                lsholder.restoreScore();
                break;
            case 10:
                LeaderboardButtonViewHolder fbtnholder = (LeaderboardButtonViewHolder) holder;
                fbtnholder.leaderboardButton.setOnClickListener(this::onLeaderboardClick);
                break;
            case 8:
                NewsSectionViewHolder newsSectionViewHolder = (NewsSectionViewHolder) holder;
                MiniNewsBody newBody = (MiniNewsBody) items.get(position);
                // The mini-news holder receives both the body and the ad view that body carries.
                newsSectionViewHolder.bind(newBody, newBody.getAdView());
                newsSectionViewHolder.detailsButton.setOnClickListener(v -> onMiniNewsClick(newBody, v));
                break;
            case 13:
                RamadanHolder ramadanHolder = (RamadanHolder) holder;
                Ramadan r = (Ramadan) items.get(position);
                ramadanHolder.bind(r);
                ramadanHolder.itemView.setOnClickListener(v -> onRamadanClick(r, v));
                break;
            case 11:
                CategoriesHolder catHolder = (CategoriesHolder) holder;
                TopStoriesFragment3.CategoryListItem categoryListItem = (TopStoriesFragment3.CategoryListItem) items.get(position);
                // Category chips: a new CategoryAdapter2 carrying the item's expanded flag and a
                // new FlexboxLayoutManager are set on every bind.
                CategoryAdapter2 mAdapter = new CategoryAdapter2(categoryListItem.categories, context, categoryListItem.expanded);
                catHolder.categoriesList.setAdapter(mAdapter);
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
                layoutManager.setFlexDirection(0);
                layoutManager.setJustifyContent(0);
                catHolder.categoriesList.setLayoutManager(layoutManager);
                break;
            // Types 14 and 17 bind the same way; they differ only in the ad unit string chosen
            // when the holder is created.
            case 14:
            case 17:
                AdaptiveBannerViewHolder abv = (AdaptiveBannerViewHolder) holder;
                abv.bindAd();
                break;
            case 15:
                // For type 15, the holder class is decided at creation by the banner setting, so
                // binding checks which class it got. A NativeAdUiModel that carries a banner model
                // binds as a banner, and without one it binds as a native ad. Any other row binds
                // nothing.
                if (holder instanceof BannerAdViewHolder) {
                    ((BannerAdViewHolder) holder).bindAd();
                } else {
                    AdViewHolder nviewHolder = (AdViewHolder) holder;
                    TypeItemProvider uiModel = items.get(position);
                    if (uiModel instanceof NativeAdUiModel) {
                        NativeAdUiModel adUiModel = (NativeAdUiModel) uiModel;
                        if (adUiModel.getAdBannerUiModel() == null) {
                            nviewHolder.bindNativeAd(adUiModel);
                        } else {
                            nviewHolder.bindBannerAd(adUiModel.getAdBannerUiModel());
                        }

                    }
                }
                break;
            case 16:
                BannerAdViewHolder bviewHolder = (BannerAdViewHolder) holder;
                bviewHolder.bindAd();
                break;
            // Footer rows: the retry row gets retryCallback, and the loading row is simply shown.
            case 221:
                RetryViewHolder retryViewHolder = (RetryViewHolder) holder;
                retryViewHolder.bind(retryCallback);
                break;
            case 222:
                VisibleViewHolder loadingViewHolder = (VisibleViewHolder) holder;
                loadingViewHolder.show();
                break;
            // Type 12 ends here, because its feature intro layout has nothing to bind.
            default:
                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Log.e("ADDS", "feed position " + viewType);
        switch (viewType) {
            case 0:
                View topView =
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.item_top_row_live, viewGroup, false);
                return new TopRowViewHolder(topView, context);
            case 1:
                View titleView =
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.item_title_holder_for_live, viewGroup, false);
                return new TitleViewHolder(titleView);
            case 2:
                // a recyclerview
                View categoryView =
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.catagorized_container_minimized, viewGroup, false);
                return new CategoryViewHolder(categoryView, context);
            case 7:
                View newsCardView =
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.news_card_for_full_news, viewGroup, false);
                return new NewsCardHolder(newsCardView);
            case 9:
                View lsView =
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.sports_score_segment_layout, viewGroup, false);
                // The live score holder gets prefs, the lifecycle owner and dismissCallback, which
                // lets it remove the first row of this adapter.
                return new LiveScoreViewHolder(lsView, context, prefs, lifecycleOwner, dismissCallback);
            case 10:
                View lbView =
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.mojo_leaderboard_button_layout, viewGroup, false);
                return new LeaderboardButtonViewHolder(lbView);
            case 6:
                View cardBackgroundView =
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.item_live_details_button, viewGroup, false);
                return new CardBackgroundViewHolder(cardBackgroundView);
            case 8:
                View mNewsView =
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.mini_news_list_layout, viewGroup, false);
                return new NewsSectionViewHolder(mNewsView, context);
            case 11:
                View catView =
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.layout_feed_category_list, viewGroup, false);

                return new CategoriesHolder(catView);
            case 13:
                View rView =
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.ramadan_feed_layout, viewGroup, false);
                return new RamadanHolder(rView);
            case 12:
                View fView =
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.item_feature_intro, viewGroup, false);
                return new FeatureIntroHolder(fView);
            case 14:
                // Types 14 and 17 build the same adaptive banner layout with a smart banner size;
                // only the ad unit string resource differs (home_top or category_top).
                return AdaptiveBannerViewHolder.create(viewGroup,
                        R.layout.top_banner_adaptive,
                        context.getResources().getString(R.string.home_top), AdSize.SMART_BANNER);
            case 17:
                return AdaptiveBannerViewHolder.create(viewGroup,
                        R.layout.top_banner_adaptive,
                        context.getResources().getString(R.string.category_top), AdSize.SMART_BANNER);
            case 15:
                // A set banner type that reports isBanner gives a large banner holder; otherwise
                // the square native ad layout is inflated through view binding.
                if (AdsPrefs.getBannerType() != null && AdsPrefs.getBannerType().isBanner()) {
                    return BannerAdViewHolder.create(viewGroup, R.layout.ads_banner_large_home);
                } else {
                    AdFeedSquareBinding adsBanner =
                            AdFeedSquareBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
                    return new AdViewHolder(adsBanner);
                }
            case 16:
                return BannerAdViewHolder.create(viewGroup, R.layout.ads_banner_large_home);
            case 221:
                View errorView =
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.no_internet_layout, viewGroup, false);
                return new RetryViewHolder(errorView);
            case 222:
                View loadingView =
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.loading_view, viewGroup, false);
                return new VisibleViewHolder(loadingView);
            default:
                throw new IllegalArgumentException("unknown view type $viewType");
        }
    }

    /**
     * Holds the inner list that shows the category chips for type 11.
     */
    static class CategoriesHolder extends RecyclerView.ViewHolder {

        RecyclerView categoriesList;

        CategoriesHolder(@NonNull View itemView) {
            super(itemView);
            categoriesList = itemView.findViewById(R.id.categoriesRV);
        }
    }

    /**
     * Holder for type 12; its layout is static, and onBindViewHolder leaves it untouched.
     */
    static class FeatureIntroHolder extends RecyclerView.ViewHolder {

        public FeatureIntroHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows the iftar and sehri times, the Ramadan day and the place for type 13.
     */
    static class RamadanHolder extends RecyclerView.ViewHolder {

        TextView iftarTime;
        TextView sehriTime;
        TextView ramadanDay;
        TextView arrowIcon;
        TextView locationText;

        public RamadanHolder(@NonNull View itemView) {
            super(itemView);
            iftarTime = itemView.findViewById(R.id.iftar_time);
            sehriTime = itemView.findViewById(R.id.sehri_time);
            ramadanDay = itemView.findViewById(R.id.ramadan);
            arrowIcon = itemView.findViewById(R.id.arrow_icon);
            locationText = itemView.findViewById(R.id.current_place);
        }

        /**
         * Reads the saved place as JSON. When it is empty, the location stays "Dhaka" and both
         * minute offsets stay 0. Otherwise Gson parses an Adjustment and takes the location and
         * the sehri and iftar offsets from it. Each time is shifted by its own offset; for
         * example, an iftar offset of 3 passes 3 to addMinutesToTime.
         */
        public void bind(Ramadan ramadan) {
            String language = NewsUtils.getLanguage(iftarTime.getContext());
            String str = PrefsUtil.getString(iftarTime.getContext(), AppConstants.savedRamadanPlaceKey, "");
            String location = "Dhaka";
            int sAdjust = 0;
            int iAdjust = 0;
            if (!str.isEmpty()) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // The anonymous TypeToken subclass carries the Adjustment type for Gson. A
                // malformed saved string would throw from fromJson, since nothing here catches it.
                Type token = new com.google.gson.reflect.TypeToken<Adjustment>() {
                }.getType();
                Adjustment adjustment = (Adjustment) gson.fromJson(str, token);
                location = adjustment.getLocation();
                sAdjust = adjustment.getSehri();
                iAdjust = adjustment.getIftar();
            }
            locationText.setText(location);
            iftarTime.setText(NewsUtils.addMinutesToTime(ramadan.getIftar(), iAdjust, language));
            sehriTime.setText(NewsUtils.addMinutesToTime(ramadan.getSehri(), sAdjust, language));
            // The day number is converted with toBengaliDigits unless the language is "en", then
            // followed by a space and the header string.
            String ramadanStr = Integer.toString(ramadan.getRamadan());
            if (!language.equals("en")) {
                ramadanStr = NewsUtils.toBengaliDigits(ramadanStr);
            }
            ramadanDay.setText(ramadanStr + " " + iftarTime.getContext().getResources().getString(R.string.ramadan_header));
        }

    }
}
