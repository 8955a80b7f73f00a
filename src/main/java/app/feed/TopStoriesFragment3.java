/*
 * Shows the home news feed and keeps it current. onCreateView wires the views, the RecyclerView
 * and two LiveData states, then initData asks for the live card (at most once every five minutes),
 * rebuilds the feed from the database if an earlier fetch stored a timestamp, and requests the
 * first page from the API. New articles are written through the DAOs. The feed is then either
 * rebuilt from the database (loadTopStories → showFeed → buildFeed on a thread pool) or patched by
 * splicing new rows after the top mini-news block. Native ad slots are placed every third row and
 * loaded one after another, scrolling near the end pages in more items, and text-to-speech walks
 * the view model's mini-news list with currentIndex and subIndex.
 */
package app.feed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.article.NewsViewModel;
import app.constants.AppConstants;
import app.data.local.ButtonItem;
import app.data.local.CardRows;
import app.data.local.CardTitle;
import app.data.local.LiveArticles;
import app.data.local.MiniNewsEntity;
import app.data.local.NewsDbActions;
import app.data.local.NewsEntity;
import app.feed.ads.AdBannerUiModel;
import app.feed.ads.LoadingUiModel;
import app.feed.ads.NativeAdUiModel;
import app.feed2.FeedAdapter;
import app.feed3.TypeItemProvider;
import app.feed4.ArticleReadTracker;
import app.util.NewsUtils;
import app.util.PrefsUtil;
import app.util.SessionManager;
import app.util.TaskResult;

import ads.prefs.AdsPrefs;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.UI.FontText;
import com.normeno.rc.newsic.UI.TextHighlighter;
import com.normeno.rc.newsic.activity.CreateJournalActivity;
import com.normeno.rc.newsic.activity.latest_news_v2.LatestNewsWithAnimationActivityV2;
import com.normeno.rc.newsic.data.Category;
import com.normeno.rc.newsic.data.LatestFetch;
import com.normeno.rc.newsic.data.MiniNews;
import com.normeno.rc.newsic.data.MiniNewsBody;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.Ramadan;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.live.TitleHolder;
import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.normeno.rc.newsic.database.News_room_database;
import com.normeno.rc.newsic.firebase.FireBaseMessagingService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import com.google.gson.Gson;

public class TopStoriesFragment3 extends BackHandlingFragment {

    /**
     * Set in onAttach and used for preferences, resources, toasts and starting activities.
     */
    Context context;

    Handler handler;

    public TextView dateView;
    TextView temperatureView, locationView;

    /**
     * Wall-clock time in ms of the last live-feed request. Starting at 0 lets the first call pass
     * the five-minute check.
     */
    private long lastLiveFetchTime=0;
    /**
     * fetchLatestFeed resets this to 1, and fetchMoreData increments it before each request.
     * insertAds resets its ad counters while it is 1.
     */
    private int pageNumber =0;



    /**
     * Index into adUiModels where the sequential ad chain stopped because it ran past the list's
     * end. insertAds restarts loadAdAt from here after adding slots.
     */
    private int nextAdPosition;
    /**
     * Position in the next appended page where the next ad row goes, carried across pages so the
     * every-third spacing continues. insertAds sets it to 0 on page 1.
     */
    int adStartOffset = 1;







    /**
     * Number of ad positions used so far. It is the index passed to getAdAt, so each position gets
     * its own NativeAdUiModel.
     */
    private int insertedAdsCount;


    public interface RetryAction { void execute(); }
    /**
     * Armed by a failed fetchMoreData with the timestamp it used, and cleared on success.
     * retryFailed takes it and runs it once.
     */
    private RetryAction retryAction;




    /**
     * Pull-to-refresh always refetches the first page. It does not page further.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            Log.i(TOP_STORIES_TAG, "onRefresh called from SwipeRefreshLayout");
            fetchLatestFeed();
        }
    };

    public static String TOP_STORIES_TAG = "top_stories_updated";
    public static int LANGUAGE_REQUEST_CODE = 1100;
    /**
     * Key under which startSpeaking registers the beep sound with TextToSpeech. speakItem plays it
     * before every utterance.
     */
    private static String EARCON_NAME = "[*beep*]";
    private View flipModeButton, createPostButton;
    private TextView speakButton;
    public RecyclerView feedList;
    private SwipeRefreshLayout swipeRefresh;
    private AppCompatImageView quizAlertIcon, quizButton;
    private Executor executor;
    private FeedAdapter newsAdapter;
    private TextView newLoadedView;
    private NewsViewModel viewModel;
    private androidx.arch.core.util.Function<Void, Void> settingsCallback, profileCallback;
    private androidx.arch.core.util.Function<QuizInfo, Void> quizInfoCallback;
    public SharedPreferences prefs;
    SharedPreferences appPrefs;
    SharedPreferences.Editor prefsEditor;
    public AppBarLayout navBar;
    private FirebaseAnalytics analytics;
    private String userToken;
    private APIService apiService;
    public TextToSpeech tts;


    ImageView profileImage;
    private FontText settingsButton;

    /**
     * Drives the adapter's footer for paging. fetchMoreData posts RUNNING, success or failure to
     * it, and the scroll listener only loads more while it holds TaskResult.success.
     */
    private MutableLiveData<TaskResult> loadingState;
    /**
     * Drives the swipe-refresh spinner through onLoadingStateChanged. Only fetchLatestFeed posts
     * to it.
     */
    private MutableLiveData<TaskResult> refreshState;
    News_room_database database;
    private ArticleReadTracker scrollListener;
    private View rootView;


    private MixpanelAPI mixpanel;

    /**
     * Feed row that carries the category list. getTypeItem returns view-type code 11. Only the
     * expanded flag is written to a Parcel, so an instance rebuilt from a Parcel has null
     * categories.
     */
    public  static class CategoryListItem implements TypeItemProvider, Parcelable {
        public List<Category> categories;
        public boolean expanded;



        CategoryListItem(List<Category> categories, boolean expanded) {
            this.categories = categories;
            this.expanded = expanded;
        }



        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (this.expanded ? 1 : 0));
        }

        protected CategoryListItem(Parcel in) {
            // categories is not read here and stays null.
            this.expanded = in.readByte() != 0;
        }

        public static final Parcelable.Creator<CategoryListItem> CREATOR = new Parcelable.Creator<CategoryListItem>() {
            @Override
            public CategoryListItem createFromParcel(Parcel source) {
                return new CategoryListItem(source);
            }

            @Override
            public CategoryListItem[] newArray(int size) {
                return new CategoryListItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public int getTypeItem() {
            return 11;
        }


    }

    /**
     * Row with no data whose view-type code is 10. showFeed adds it for trusted logged-in users.
     */
    public static class JournalPromptItem implements TypeItemProvider {
        public JournalPromptItem() {}

        @Override
        public int getTypeItem() {
            return 10;
        }
    }

    private FirebaseRemoteConfig remoteConfig;



    /**
     * Created lazily by loadTopBannerAd. releaseAds destroys its AdView.
     */
    private AdBannerUiModel topAdHolder = null;

    /**
     * Row with no data whose view-type code is 9. buildPromptItems and cacheFeedJson add it when
     * score data is shown. buildPromptItems checks for it in the first position.
     */
    public static class PlaceholderItem implements TypeItemProvider, Parcelable {

        protected PlaceholderItem() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public int getTypeItem() {
            return 9;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {}

        public static final Parcelable.Creator<PlaceholderItem> CREATOR = new Parcelable.Creator<PlaceholderItem>() {
            @Override
            public PlaceholderItem createFromParcel(Parcel source) {
                return new PlaceholderItem();
            }

            @Override
            public PlaceholderItem[] newArray(int size) {
                return new PlaceholderItem[size];
            }
        };
    }

    /**
     * Destroys the top banner and every loaded native ad. The NativeAdUiModel objects and their
     * loaders stay in adUiModels, so initTopAd can request them again on resume.
     */
    private void releaseAds() {
        AdBannerUiModel adBannerUiModel = this.topAdHolder;
        if (adBannerUiModel != null) {
            AdView adView = adBannerUiModel.getAdView();
            if (adView != null) {
                adView.destroy();
            }
        }
        Log.i("adMob", "inside ad destructor");
        for (int i = 0; i < this.adUiModels.size(); i++) {
            NativeAdUiModel nativeAdUiModel = this.adUiModels.get(i);
            if (nativeAdUiModel != null) {
                com.google.android.gms.ads.nativead.NativeAd nativeAd = nativeAdUiModel.getNativeAdRef();
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
            }
        }
        Log.i("adMob", "inside ad destructor all ads destroyed");
    }

    // Release all ads while the fragment is paused
    private void releaseAdsOnPause() {
        releaseAds();
    }

    /**
     * The order matters. The live card is requested only when the remote flag is exactly 1. Cached
     * stories are shown only once a first-fetch timestamp exists: it is stored as raw long bits,
     * so 0 bits read back as 0.0 and mean nothing has been fetched yet. The network fetch always
     * runs last.
     */
    private void initData() {
        if (this.remoteConfig.getLong("live_enabled") == 1L) {
            fetchLiveFeed();
        }
        if (Double.longBitsToDouble(PrefsUtil.getLong2(this.context, AppConstants.firstTimeUpdatedFeedKey, 0L)) != 0.0d) {
            loadTopStories();
        }
        fetchLatestFeed();
    }

    /**
     * Slot 0 uses the "after first news" ad unit and later slots use the "every 3 articles" unit.
     * getAdAt grows the list on demand.
     */
    private ArrayList<NativeAdUiModel> adUiModels = new ArrayList<>();


    /**
     * Returns the stored schedule JSON, downloading and storing it only when nothing is stored. It
     * is called from buildFeed on the executor, so the blocking download runs off the main thread.
     */
    private String getCachedRamadanSchedule(String url) {
        String scheduleJson = PrefsUtil.getString2(this.context, AppConstants.ramadanSavedScheduleKey, "");
        if (scheduleJson.isEmpty()) {
            String scheduleJson2 = NewsUtils.downloadString(url);
            PrefsUtil.putString2(this.context, AppConstants.ramadanSavedScheduleKey, scheduleJson2);
            return scheduleJson2;
        }
        return scheduleJson;
    }

    private Ramadan findTodayRamadan(String url) {
        String scheduleJson = getCachedRamadanSchedule(url);
        if (scheduleJson == null) {
            return null;
        }
        // The raw List from Gson is cast to List<Ramadan> in the loop below.
        List schedule = (List) new Gson().fromJson(scheduleJson, new com.google.gson.reflect.TypeToken<List<Ramadan>>() {}.getType());
        // Entry dates must match this zero-padded dd-MM-yyyy text exactly, in the US locale, for a
        // row to be shown.
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        for (Ramadan ramadan : (List<Ramadan>) schedule) {
            if (ramadan.getDate().equals(today)) {
                return ramadan;
            }
        }
        return null;
    }

    /**
     * Paging cursor in seconds that is passed to fetchMoreData. It is updated from the server's
     * last_time or, in loadTopStories, from the last loaded article's ms time divided by 1000
     * (12345000 → 12345.0).
     */
    private double lastTime = 0;
    /**
     * Runs on the executor. headerItems already holds the prompt rows, and the live rows and
     * today's schedule row are added after them. topStart is where feedItems' first row, the "top"
     * MiniNewsBody, will sit. trendingStart adds a fixed 17. For example, 1 prompt row and 3 live
     * rows give topStart 4 and trendingStart 21. insertFeedItems reads both indices back from
     * preferences.
     */
    private void buildFeed(List<TypeItemProvider> headerItems, List<TypeItemProvider> feedItems) {
        if (this.remoteConfig.getLong("live_enabled") == 1L) {
            headerItems.addAll(buildLiveItems());
        }
        String ramadanUrl = this.remoteConfig.getString("ramadan_schedule_location");
        if (ramadanUrl == null || ramadanUrl.isEmpty()) {
            // With no remote URL the cached schedule is cleared, so a later URL forces a fresh
            // download.
            PrefsUtil.putString2(this.context, AppConstants.ramadanSavedScheduleKey, "");
        } else {
            Ramadan today = findTodayRamadan(ramadanUrl);
            if (today != null) {
                headerItems.add(today);
            }
        }
        int topStart = headerItems.size();
        int trendingStart = topStart + 16 + 1;
        PrefsUtil.putInt3(this.context, AppConstants.topNewsIndexKey, topStart);
        PrefsUtil.putInt3(this.context, AppConstants.trendingNewsIndexKey, trendingStart);
        headerItems.addAll(feedItems);
        // The view model gets the list without ads, so speech indexes and the stored top/trending
        // indices refer to it. The adapter gets the copy with ad rows.
        viewModel.setMiniNewsList(headerItems);
        List<TypeItemProvider> withAds = new ArrayList<>(headerItems);
        // A banner type whose c() is true selects loading-placeholder rows. Otherwise native ads
        // are placed starting at index 0.
        if (AdsPrefs.getBannerType() != null && AdsPrefs.getBannerType().c()) {
            insertBannerAds(withAds);
        } else {
            insertAds(withAds, 0);
        }
        Log.e("adMob", "ad banner type " + AdsPrefs.getBannerType());
        // The adapter must be updated on the main thread, and this method runs on a pool thread.
        new Handler(Looper.getMainLooper()).post(() -> submitItems(withAds));
    }

    /**
     * pageNumber is incremented before either request. Both branches behave the same except for
     * the endpoint: the authenticated one is used whenever a session token exists. On success
     * every article is stored, lastTime moves to the server's cursor, any retry is cleared, the
     * footer shows success, and the page is appended with ads. On a bad response or a failure, a
     * retry with the same timestamp is armed and the footer shows a network error.
     */
    private void fetchMoreData(double timestamp) {
        Log.e("feed_check", "came to fetch more data with last time " + timestamp);
        loadingState.postValue(TaskResult.running);
        final String token = SessionManager.getInstance(getActivity()).getAuthToken(getActivity());
        pageNumber++;
        if (token != null && !token.isEmpty()) {
            apiService.getLatestFeedWithAuth(token, timestamp, true, pageNumber, false).enqueue(new Callback<LatestFetch>() {
                @Override
                public void onResponse(Call<LatestFetch> call, Response<LatestFetch> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        List<News> newsFeed = response.body().getArticles();
                        double lastTime = response.body().getLast_time();
                        TopStoriesFragment3.this.lastTime = lastTime;
                        List<NewsEntity> entityFeed = new ArrayList<>();
                        for (News news : newsFeed) {
                            NewsEntity entity = new NewsEntity(news);
                            NewsDbActions.insertNews(database.getArticleDao(), entity);
                            entityFeed.add(entity);
                        }
                        retryAction = null;
                        loadingState.postValue(TaskResult.success);
                        appendData(entityFeed);
                    } else {
                        retryAction = () -> fetchMoreData(timestamp);
                        loadingState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
                    }
                }

                @Override
                public void onFailure(Call<LatestFetch> call, Throwable t) {
                    retryAction = () -> fetchMoreData(timestamp);
                    loadingState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
                }
            });
        } else {
            apiService.getLatestFeed(timestamp, true, pageNumber, false).enqueue(new Callback<LatestFetch>() {
                @Override
                public void onResponse(Call<LatestFetch> call2, Response<LatestFetch> response2) {
                    if (response2.isSuccessful() && response2.body() != null) {
                        List<News> newsFeed = response2.body().getArticles();
                        double lastTime2 = response2.body().getLast_time();
                        TopStoriesFragment3.this.lastTime = lastTime2;
                        List<NewsEntity> entityFeed = new ArrayList<>();
                        for (News news : newsFeed) {
                            NewsEntity entity = new NewsEntity(news);
                            NewsDbActions.insertNews(database.getArticleDao(), entity);
                            entityFeed.add(entity);
                        }
                        retryAction = null;
                        loadingState.postValue(TaskResult.success);
                        appendData(entityFeed);
                    } else {
                        retryAction = () -> fetchMoreData(timestamp);
                        loadingState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
                    }
                }

                @Override
                public void onFailure(Call<LatestFetch> call2, Throwable t2) {
                    retryAction = () -> fetchMoreData(timestamp);
                    loadingState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
                }
            });
        }
    }

    /**
     * Starts a fresh first page. The footer is set to success so paging is allowed again, and the
     * stored first_time is sent so the server can return what is new since then. On a successful
     * response the new first_time is saved, categories are merged, articles and mini-news are
     * stored, and the screen is updated.
     */
    private void fetchLatestFeed() {
        refreshState.postValue(TaskResult.running);
        this.loadingState.postValue(TaskResult.success);
        double firstTimeUpdated = Double.longBitsToDouble(PrefsUtil.getLong2(this.context, AppConstants.firstTimeUpdatedFeedKey, 0L));
        this.pageNumber = 1;
        Log.e("feed_check", "calling fetch feed data with first loaded time " + firstTimeUpdated);
        (this.userToken != null && !this.userToken.isEmpty() ? this.apiService.getLatestFeedWithAuth(this.userToken, firstTimeUpdated, false, this.pageNumber, true) : this.apiService.getLatestFeed(firstTimeUpdated, false, this.pageNumber, true)).enqueue(new Callback<LatestFetch>() {
            @Override
            public void onResponse(Call<LatestFetch> call, Response<LatestFetch> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<News> news = response.body().getArticles();
                    List<MiniNews> miniNewsTop = response.body().getTop();
                    List<MiniNews> trendingMiniNews = response.body().getTrending();
                    List<Category> categories = response.body().getCategories();
                    boolean hasMore = response.body().isHas_more();
                    double lastTime = response.body().getLast_time();
                    double firstTime = response.body().getFirst_time();
                    // The double is stored as raw long bits because the preference holds a long.
                    // initData and this method read it back with Double.longBitsToDouble.
                    PrefsUtil.putLong2(TopStoriesFragment3.this.context, AppConstants.firstTimeUpdatedFeedKey, Double.doubleToRawLongBits(firstTime));
                    TopStoriesFragment3.this.retryAction = null;
                    TopStoriesFragment3.this.loadingState.postValue(TaskResult.success);
                    TopStoriesFragment3.this.refreshState.postValue(TaskResult.success);
                    // On first run every category gets its server position as weight and is made
                    // visible. Later runs set these two fields only for categories not already
                    // stored; the known ones keep the weight and visibility stored for them.
                    if (categories != null) {
                        List<Category> oldCategories = TopStoriesFragment3.this.viewModel.newsDao.getAllCategories();
                        if (oldCategories.isEmpty()) {
                            for (int i = 0; i < categories.size(); i++) {
                                categories.get(i).setWeight(i);
                                categories.get(i).setVisibility(true);
                            }
                            TopStoriesFragment3.this.viewModel.newsDao.insertCategories(categories);
                        } else {
                            for (int i2 = 0; i2 < categories.size(); i2++) {
                                if (!TopStoriesFragment3.this.containsCategory(categories.get(i2).getId(), oldCategories)) {
                                    categories.get(i2).setWeight(i2);
                                    categories.get(i2).setVisibility(true);
                                }
                                // Received without them, so the reader's arrangement is copied over.
                                else for (Category stored : oldCategories) {
                                    if (stored.getId() == categories.get(i2).getId()) {
                                        categories.get(i2).setWeight(stored.getWeight());
                                        categories.get(i2).setVisibility(stored.getVisibility());
                                    }
                                }
                            }
                            TopStoriesFragment3.this.viewModel.newsDao.insertCategories(categories);
                        }
                    }
                    // newsList holds only articles the DAO reports as newly inserted (insertNews
                    // returns 1). newsForU holds every "For You" article in the response, whether
                    // new or not.
                    List<NewsEntity> newsList = new ArrayList<>();
                    List<NewsEntity> newsForU = new ArrayList<>();
                    int count = 0;
                    for (News singleNews : news) {
                        NewsEntity newsEntity = new NewsEntity(singleNews);
                        if (newsEntity.getTag() != null && newsEntity.getTag().getName().equals("For You")) {
                            newsForU.add(newsEntity);
                        }
                        int newNewsCount = NewsDbActions.insertNews(TopStoriesFragment3.this.database.getArticleDao(), newsEntity);
                        count += newNewsCount;
                        if (newNewsCount == 1) {
                            newsList.add(newsEntity);
                        }
                    }
                    boolean topMiniNewsUpdated = false;
                    for (MiniNews miniNewsSingle : miniNewsTop) {
                        MiniNewsEntity miniNewsEntity = new MiniNewsEntity(miniNewsSingle, "top");
                        int newMiniNewsCount = NewsDbActions.insertIfNotExists(TopStoriesFragment3.this.database.getArticleDao(), miniNewsEntity);
                        count += newMiniNewsCount;
                        if (newMiniNewsCount == 1) {
                            topMiniNewsUpdated = true;
                        }
                    }
                    boolean trendingMiniNewsUpdated = false;
                    for (MiniNews miniNewsSingle2 : trendingMiniNews) {
                        MiniNewsEntity miniNewsEntity2 = new MiniNewsEntity(miniNewsSingle2, "trending");
                        int newMiniNewsCount2 = NewsDbActions.insertIfNotExists(TopStoriesFragment3.this.database.getArticleDao(), miniNewsEntity2);
                        count += newMiniNewsCount2;
                        if (newMiniNewsCount2 == 1) {
                            trendingMiniNewsUpdated = true;
                        }
                    }
                    // count adds new articles, new top mini-news and new trending mini-news. For
                    // example, 2 new articles and 1 new top item give 3 and the plural string, and
                    // nothing new shows no banner and leaves the list unchanged.
                    if (count > 0) {
                        if (count == 1) {
                            TopStoriesFragment3.this.newLoadedView.setText(TopStoriesFragment3.this.context.getResources().getString(R.string.latest_stories_fragment_new_new, count));
                        } else {
                            TopStoriesFragment3.this.newLoadedView.setText(TopStoriesFragment3.this.context.getResources().getString(R.string.latest_stories_fragment_new_news, count));
                        }
                        // When the server has more beyond this page, the whole feed is rebuilt
                        // from the database. The number of rows to load is the new articles minus
                        // the For You ones: 12 new with 3 For You stores 9. The pending For You
                        // list is replaced with this response's.
                        if (hasMore) {
                            TopStoriesFragment3.this.lastTime = lastTime;
                            int size = newsList.size() - newsForU.size();
                            TopStoriesFragment3.this.viewModel.pendingArticles.clear();
                            TopStoriesFragment3.this.viewModel.pendingArticles.addAll(newsForU);
                            PrefsUtil.putInt3(TopStoriesFragment3.this.context, AppConstants.fetchArticlesFromDbKey, size);
                            Log.e("feed_check", "in fetch feed data has more true " + TopStoriesFragment3.this.lastTime);
                            TopStoriesFragment3.this.loadTopStories();
                        } else {
                            // Without more pages, this response's For You articles go in front of
                            // those already pending, and only the new rows are spliced into the
                            // current list.
                            TopStoriesFragment3.this.viewModel.pendingArticles.addAll(0, newsForU);
                            TopStoriesFragment3.this.insertFeedItems(newsList, topMiniNewsUpdated, trendingMiniNewsUpdated);
                        }
                        // The pending list is saved as JSON so loadTopStories can restore it after
                        // the view model is recreated.
                        if (!newsForU.isEmpty()) {
                            Gson jsonParser = new Gson();
                            String json = jsonParser.toJson(TopStoriesFragment3.this.viewModel.pendingArticles);
                            PrefsUtil.putString2(TopStoriesFragment3.this.context, AppConstants.forYouArticleListKey, json);
                        }
                        // The "new stories" banner appears 200 ms later, after the list has been
                        // updated.
                        new Handler().postDelayed(() -> showBanner(), 200L);
                    }
                } else {
                    TopStoriesFragment3.this.refreshState.postValue(TaskResult.failure(TopStoriesFragment3.this.context.getResources().getString(R.string.msg_net_err)));
                }
            }

            private void showBanner() {
                TopStoriesFragment3.this.showNewLoadedBanner();
            }

            @Override
            public void onFailure(Call<LatestFetch> call, Throwable t) {
                // Only the spinner stops. No retry is armed and the footer is not touched.
                TopStoriesFragment3.this.swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Integer division truncates, so a gap of 299,999 ms counts as 299 s and returns early. The
     * first request at or after 300 s goes through and restarts the window.
     */
    private void fetchLiveFeed() {
        if((System.currentTimeMillis()-lastLiveFetchTime)/1000<60*5) return;
        lastLiveFetchTime = System.currentTimeMillis();
        apiService.getLiveFeed().enqueue(new LiveFeedCallback(this));
    }


    /**
     * Needs viewModel and context to be set. A userId of -1 shows the settings button and hides
     * the profile picture. Otherwise the stored profile picture URL is loaded with Picasso,
     * falling back to the default drawable on error. The badge preferences are opened under
     * prefsName.
     */
    private void setupViews() {
        this.navBar = this.rootView.findViewById(R.id.navbar);
        this.speakButton = this.rootView.findViewById(R.id.speak);
        this.quizButton = this.rootView.findViewById(R.id.quiz);
        this.quizButton.setVisibility(View.GONE);
        this.quizAlertIcon = this.rootView.findViewById(R.id.quiz_alert);

        this.profileImage = this.rootView.findViewById(R.id.profile);
        this.settingsButton = this.rootView.findViewById(R.id.settings);

        this.profileImage.setVisibility(View.GONE);
        this.settingsButton.setVisibility(View.GONE);
        int userId = SessionManager.getInstance(getActivity()).getUserId(getActivity());
        this.prefsEditor = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).edit();
        this.appPrefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        this.flipModeButton = this.rootView.findViewById(R.id.flipMode);
        this.flipModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TopStoriesFragment3.this.openSwipeMode(view);
            }
        });
        this.createPostButton = this.rootView.findViewById(R.id.create_post);
        this.createPostButton.setVisibility(View.GONE);
        this.createPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TopStoriesFragment3.this.openCreatePost(view);
            }
        });
        if (userId == -1) {
            this.settingsButton.setVisibility(View.VISIBLE);
            this.profileImage.setVisibility(View.GONE);
        } else {
            this.profileImage.setVisibility(View.VISIBLE);
            this.settingsButton.setVisibility(View.GONE);
            String url = this.appPrefs.getString("PROFILE_PICTURE", "");
            if (!url.equals("")) {
                com.squareup.picasso.Picasso.get().load(url).fit().error(getResources().getDrawable(R.drawable.profile_defult)).into(this.profileImage);
            }
        }
        this.speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TopStoriesFragment3.this.openDrawer(view);
            }
        });
        this.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TopStoriesFragment3.this.onProfileClicked(view);
            }
        });
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TopStoriesFragment3.this.onSettingsClicked(view);
            }
        });
        // A callback set from outside through setSettingsCallback before the view was built is
        // kept. Only a missing one is taken from the view model.
        if (this.settingsCallback == null) {
            this.settingsCallback = this.viewModel.getUpdateCallback();
        }
        this.dateView = this.rootView.findViewById(R.id.date);
        this.temperatureView = this.rootView.findViewById(R.id.temperature);
        this.locationView = this.rootView.findViewById(R.id.location);
        this.dateView.setText(NewsUtils.getTodayDate(this.context));
    }

    private static void loadAdView(AdView view) {
        view.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }


    /**
     * Makes a new AdView on every call and stores it in the holder. releaseAds destroyed the
     * previous one on pause.
     */
    private void loadTopBannerAd() {
        if (topAdHolder == null)
            topAdHolder = new AdBannerUiModel(R.string.home_top, null);

        String unitId = viewModel.getPageFragment().getString(topAdHolder.getAdId());
        AdView adView = new AdView(viewModel.getPageFragment());
        adView.setAdUnitId(unitId);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

        // The ad request is made on the UI thread
        if (getActivity() != null) {
            requireActivity().runOnUiThread(() -> loadAdView(adView));
        }

        topAdHolder.setAdView(adView);
    }

    /**
     * Makes sure the list reaches index i and returns that slot. The first slot always uses the
     * "after first news" unit. For example, with an empty list and i = 2, slot 0 is added, diff is
     * 2 − 1 = 1, and the loop adds two more, giving size 3 and returning index 2.
     */
    private NativeAdUiModel getAdAt(int i) {
        if (adUiModels.isEmpty()) {
            Log.i(TOP_STORIES_TAG, "initTopAd 0");
            NativeAdUiModel adUiModel = new NativeAdUiModel(null, null, -1, R.string.home_after_first_news);
            adUiModels.add(adUiModel);

        }
        int diff = i - adUiModels.size();
        if (diff >= 0) {
            for (int j = 0; j <= diff; j++) {
                NativeAdUiModel adUiModel = new NativeAdUiModel(null, null, -1, R.string.home_every_3_articles);
                adUiModels.add(adUiModel);
            }
        }

        return adUiModels.get(i);
    }

    /**
     * Called by the AdLoader when a native ad arrives. The ad is attached to its model, and only
     * that row is refreshed when its adapter position is known.
     */
    private void onNativeAdLoaded(int index, NativeAdUiModel uiModel,
                                  com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        // Without an activity the ad would never be shown, so it is destroyed at once.
        if (getActivity() == null) {
            nativeAd.destroy();
            return; // fragment destroyed while ad was loading
        }

        Log.d("adMob", "after native load added at position = " + index);
        uiModel.setNativeAd(nativeAd);
        int adapterPos = uiModel.getBindingAdapterPosition();
        if (adapterPos == RecyclerView.NO_POSITION) {
            // The model is not bound to a row yet, so the whole list is refreshed.
            newsAdapter.notifyDataSetChanged();
        } else {
            newsAdapter.notifyItemChanged(adapterPos);
        }
    }

    private static void loadNativeAd(NativeAdUiModel uiModel) {
        uiModel.getAdLoader().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    // Load each native-ad slot sequentially
    private void loadAdAt(int positionInAdUiModel) {
        Log.i("adMob", "inside loadAdAt line 1 => positionInAdUiModel = " + positionInAdUiModel + ", adUiModels.size = " + adUiModels.size());
        // When the chain runs past the last slot, the position is stored so the next insertAds
        // call can continue from it once more slots exist.
        if (positionInAdUiModel >= adUiModels.size()) {
            nextAdPosition = positionInAdUiModel;
            return;
        }

        NativeAdUiModel uiModel = adUiModels.get(positionInAdUiModel);
        Log.i("adMob", "inside loadAdAt line 2");
        // A slot that already has a loader was requested before, so the chain skips it. Each new
        // loader's success or failure starts the next index, so this chain has at most one request
        // in flight.
        if (uiModel.getAdLoader() == null) {
            Log.i("adMob", "inside loadAdAt line 3");
            String unitId = viewModel.getPageFragment().getString(uiModel.getAdId());
            Log.d("adMob", "adId@" + positionInAdUiModel + " = " + unitId);

            // The AdLoader is built with the page fragment from the view model as its context.
            com.google.android.gms.ads.AdLoader adLoader = new com.google.android.gms.ads.AdLoader.Builder(viewModel.getPageFragment(), unitId)
                    .forNativeAd(nativeAd -> onNativeAdLoaded(positionInAdUiModel, uiModel, nativeAd))
                    .withAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
                            super.onAdFailedToLoad(error);
                            Log.i("adMob",
                                    "inside onAdFailedToLoad => positionUiModel = " + positionInAdUiModel + ", msg: " + error.getMessage());
                            loadAdAt(positionInAdUiModel + 1);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.i("adMob", "inside onAdLoaded => positionUiModel = " + positionInAdUiModel);
                            loadAdAt(positionInAdUiModel + 1);
                        }
                    }).build();

            uiModel.setAdLoader(adLoader);

            // buildFeed runs on a pool thread, so the request is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> loadNativeAd(uiModel));
        } else {
            loadAdAt(positionInAdUiModel + 1);
        }

    }


    /**
     * Linear search by id, used to tell new server categories from stored ones.
     */
    private boolean containsCategory(int id, List<Category> categoryList) {
        for (Category category : categoryList) {
            if (category.getId() == id) return true;
        }
        return false;
    }

    /**
     * Scaling to zero hides the banner while its view stays VISIBLE. Disabling it stops taps
     * during and after the animation.
     */
    private void hideNewLoadedBanner() {
        this.newLoadedView.animate().scaleX(0.0f).scaleY(0.0f).setDuration(400L).start();
        this.newLoadedView.setEnabled(false);
    }


    /**
     * Requests a fresh ad for every slot that already has a loader, all at once rather than
     * chained. Slots without a loader are left to loadAdAt.
     */
    private void loadAdsForList() {
        for (int i = 0; i < adUiModels.size(); i++) {
            NativeAdUiModel uiModel = adUiModels.get(i);
            if (uiModel.getAdLoader() != null)
                uiModel.getAdLoader().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }
    }

    /**
     * Mutates and returns feedItems. When ads are inactive it returns the list unchanged. Starting
     * at startIndex, or at adStartOffset when startIndex is negative, it uses one slot every 3
     * positions of the growing list, so two content rows lie between ads. Index 0 uses up a slot
     * and a count but adds no row. For example, 7 items from 0: slot at 0 skipped, ads inserted at
     * 3 and 6, size 9, lastAdIndex 6+3 = 9, offset 0.
     */
    private List<TypeItemProvider> insertAds(List<TypeItemProvider> feedItems, int startIndex) {


        if (!AdsPrefs.isAdsActive())
            return feedItems;


        Log.i("adMob", "inside insert Ads line 1<<><<><> , input.size = " + feedItems.size() + " startIndex " + startIndex);

        if (pageNumber == 1) {
            adStartOffset = 0;
            insertedAdsCount = 0;
        }

        Log.i("adMob", "inside insert Ads line 3 insertedAdsCount before = " + insertedAdsCount);

        int i = adStartOffset;
        if (startIndex >= 0) i = startIndex;
        int lastAdIndex = 0;
        for (; i < feedItems.size(); i += 3) {


            int base = insertedAdsCount;
            NativeAdUiModel ad = getAdAt(base);

            if (i != 0) feedItems.add(i, ad);

            insertedAdsCount++;

            ad.getAdBannerUiModel();
            lastAdIndex = i;

        }
        lastAdIndex += 3;
        // Negative or small values carry the spacing into the next page. appendData passes −1 so
        // this offset is used.
        adStartOffset = lastAdIndex - feedItems.size(); // next time will be relative offset
        Log.i("adMob", "inside insert Ads line 4 insertedAdsCount after = " + insertedAdsCount);

        // Continues the sequential load from where it stopped, now that new slots may exist.
        loadAdAt(nextAdPosition);

        return feedItems;
    }

    /**
     * When b() is true no rows are added. Otherwise placeholder rows go at indices divisible by 3
     * that are above 3 and below 15, counted in the growing list. With 20 items they land at 6, 9
     * and 12, each with two content rows between them.
     */
    private List<TypeItemProvider> insertBannerAds(List<TypeItemProvider> feedItems) {
        Log.e("Updated", "insertBannerAds size " + feedItems.size());
        if (AdsPrefs.getBannerType() != null && AdsPrefs.getBannerType().b()) {
            return feedItems;
        }

        for (int i = 0; i < feedItems.size(); i++) {
            if (i > 3) {
                if (i % 3 == 0 && i < 10 + 5) {
                    feedItems.add(i, LoadingUiModel.INSTANCE);
                }
            }

        }
        return feedItems;
    }

    /**
     * Speaks the row at currentIndex of the view model's mini-news list. An out-of-range index or
     * a null row calls isPlaying to end playback. A MiniNewsBody speaks its subIndex headline. A
     * NewsEntity scrolls the list to that row and speaks the adapter's text for it in the row's
     * language. Any other row type speaks empty text.
     */
    private void speakItem(TextView textView, androidx.arch.core.util.Function<Void, Boolean> isPlaying) {
        TypeItemProvider mini;
        try {
            mini = this.viewModel.getMiniNewsList().get(this.currentIndex);
        } catch (Exception e) {
            isPlaying.apply(null);
            return;
        }
        String text;
        if (mini instanceof MiniNewsBody) {
            text = buildSpeechText(this.currentIndex, isPlaying);
        } else if (mini instanceof NewsEntity) {
            this.lastRecycler = this.feedList;
            this.isSpeakingArticle = false;
            RecyclerView recyclerView = this.lastRecycler;
            recyclerView.smoothScrollToPosition(((FeedAdapter) recyclerView.getAdapter()).getPosition(mini));
            FeedAdapter adapter = (FeedAdapter) this.lastRecycler.getAdapter();
            text = adapter != null ? adapter.getItemText(adapter.getPosition(mini)) : null;
            setTtsLanguage(adapter.getItemLanguage(adapter.getPosition(mini)), isPlaying);
        } else {
            if (mini == null) {
                isPlaying.apply(null);
                return;
            }
            text = "";
        }
        if (text == null) {
            isPlaying.apply(null);
            return;
        }
        // Pending highlight steps for the previous text are removed before the new text replaces
        // it.
        textView.removeCallbacks(TextHighlighter.pending);
        textView.setText(text, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.scrollTo(0, -textView.getMeasuredHeight() / 2);
        // Below API 21 the HashMap form of the call carries the utterance id. Both forms queue the
        // speech after the earcon (mode 1 is QUEUE_ADD), and the earcon flushes anything already
        // queued.
        if (Build.VERSION.SDK_INT < 21) {
            this.tts.playEarcon(EARCON_NAME, 0, null);
            HashMap<String, String> speechParams = new HashMap<>();
            speechParams.put("utteranceId", "feedNews");
            this.tts.speak(text, 1, speechParams);
        } else {
            this.tts.playEarcon(EARCON_NAME, 0, null, null);
            this.tts.speak(text, 1, null, "feedNews");
        }

    }

    /**
     * Observer for live cricket scores. It marks scores as shown, stores the JSON and its save
     * time (buildPromptItems later checks these against 12 hours), and adds a PlaceholderItem row
     * to feedRows.
     */
    private void cacheFeedJson(List<TypeItemProvider> feedRows, JSONObject result) {
        try {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean(AppConstants.shouldShowScoreKey, true);
            editor.putString(AppConstants.lastUpdatedScoreKey, result.toString());
            editor.putLong(AppConstants.lastUpdatedTimeKey, System.currentTimeMillis());
            editor.apply();
            feedRows.add(new PlaceholderItem());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Opens the TTS data install screen with request code 51. If no activity can handle it, a
     * toast is shown and the dialog is closed.
     */
    private Void launchTtsSettings(Dialog dialog, Intent installIntent) {
        try {
            startActivityForResult(installIntent, 51);
            return null;
        } catch (ActivityNotFoundException h) {
            Toast.makeText(context, getString(
                    R.string.bangla_language_intent_not_possible), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return null;
        }
    }



    /**
     * Runs the settings callback, either the one set from outside or the view model's.
     */
    private void onSettingsClicked(View v) {
        androidx.arch.core.util.Function<Void, Void> callback = this.settingsCallback;
        if (callback != null) {
            callback.apply(null);
        }
    }

    /**
     * Jumps to the top of the list, where new rows were inserted, and hides the banner.
     */
    private void onNewLoadedClicked(View view) {
        try {
            feedList.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();

        }
        hideNewLoadedBanner();
    }

    private void openSwipeMode(View v) {
        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "LATEST_NEWS", "LATEST_NEWS", "LATEST_NEWS_SWIPE_MODE");
        Intent intent = new Intent(this.context, LatestNewsWithAnimationActivityV2.class);
        this.context.startActivity(intent);
    }

    /**
     * Observes refreshState. Any change stops speech, and the spinner shows only while the state
     * is RUNNING.
     */
    private void onLoadingStateChanged(TaskResult result) {
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        swipeRefresh.setRefreshing(result.status == TaskResult.TaskStatus.RUNNING);
    }

    /**
     * The adapter's retry button calls retryFailed. The observers are tied to the view lifecycle,
     * so they end with the view. onLoadMore compares loadingState by reference with
     * TaskResult.success, so a page that is running or failed blocks more paging until a retry
     * succeeds.
     */
    private void setupRecycler() {
        FeedAdapter feedAdapter = new FeedAdapter(context, this::retryFailed, getActivity(), this, this.prefs);
        newsAdapter = feedAdapter;
        feedList.setAdapter(feedAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        feedList.setLayoutManager(layoutManager);
        scrollListener = new ArticleReadTracker(layoutManager, apiService, viewModel, false) {
            @Override
            public void onLoadMore(int page, int totalItemCount, RecyclerView view) {
                if (loadingState.getValue() == TaskResult.success) {
                    fetchMoreData(lastTime);
                }
            }
        };

        feedList.addOnScrollListener(scrollListener);
        loadingState.observe(getViewLifecycleOwner(), newsAdapter::setFooterState);
        refreshState.observe(getViewLifecycleOwner(), result -> TopStoriesFragment3.this.onLoadingStateChanged(result));
        swipeRefresh.setOnRefreshListener(refreshListener);
    }


    /**
     * Replaces all adapter rows. buildFeed posts this call to the main thread.
     */
    private void submitItems(List<TypeItemProvider> feedRows) {
        newsAdapter.replaceItems(feedRows);
    }

    /**
     * Startindex −1 makes insertAds continue from adStartOffset, so spacing carries over from the
     * page before. Unlike buildFeed, both the adapter and the view model receive the list with ad
     * rows.
     */
    private void appendData(List<NewsEntity> newsEntities) {
        Log.i(TOP_STORIES_TAG, "inside appendData line 1");
        List<TypeItemProvider> uiList = new ArrayList<>(newsEntities);
        List<TypeItemProvider> withAds = new ArrayList<>(uiList);
        Log.e("insert", "banner type " + AdsPrefs.getBannerType());
        if (AdsPrefs.getBannerType() != null && AdsPrefs.getBannerType().c()) {
            insertBannerAds(withAds);
        } else {
            insertAds(withAds, -1);
        }
        newsAdapter.appendItems(withAds);
        viewModel.appendMiniNewsItems(withAds);
    }

    /**
     * Rebuilds the feed from the database in a fixed shape: the top mini-news body, the latest N
     * articles (N from preferences, 15 by default), the category row, and the trending body last.
     * For a logged-in user, up to 5 pending For You articles (j ≤ 4) are restored from preferences
     * if needed and put at random positions.
     */
    private void loadTopStories() {
        List<TypeItemProvider> topLatestStories = new ArrayList<>();
        List<MiniNewsEntity> miniNewsListtop = this.database.getArticleDao().getMiniNewsByType("top");
        topLatestStories.add(new MiniNewsBody("top", miniNewsListtop));
        final int size = PrefsUtil.getInt2(this.context, AppConstants.fetchArticlesFromDbKey, 15);
        List<NewsEntity> newsList = this.database.getArticleDao().getLatestNews(size);
        if (newsList != null && !newsList.isEmpty()) {
            // lastTime is taken from the last loaded row before the For You rows go in, so paging
            // continues after the database rows.
            double time = newsList.get(newsList.size() - 1).getTime2().longValue();
            this.lastTime = time / 1000.0d;
            if (this.userToken != null && !this.userToken.isEmpty()) {
                if (this.viewModel.pendingArticles.isEmpty()) {
                    String pendingNews = PrefsUtil.getString2(this.context, AppConstants.forYouArticleListKey, "");
                    if (pendingNews != null && !pendingNews.isEmpty()) {
                        try {
                            this.viewModel.pendingArticles = (List) new Gson().fromJson(pendingNews, new com.google.gson.reflect.TypeToken<List<NewsEntity>>() {
                            }.getType());
                        } catch (Exception e) {
                            this.viewModel.pendingArticles = new ArrayList<>();
                        }
                    }
                }
                for (int j = 0; j < this.viewModel.pendingArticles.size() && j <= 4; j++) {
                    double random = Math.random();
                    double size2 = newsList.size() - 1;
                    // The index is (int)(random × (size − 1)), which ranges from 0 to size − 2.
                    // With 10 articles a For You row lands at 0 to 8 and never at the very end.
                    newsList.add((int) (random * size2), this.viewModel.pendingArticles.get(j));
                }
            }
        }
        if (newsList != null) {
            topLatestStories.addAll(newsList);
        }
        CategoryListItem categoryListItem = new CategoryListItem(this.database.getArticleDao().getCategories(), false);
        // The category row goes in at index 5 only when there are at least 6 rows. This puts it
        // after the top body and four articles.
        if (topLatestStories.size() >= 3 + 3) {
            topLatestStories.add(5, categoryListItem);
        }
        List<MiniNewsEntity> miniNewsListtrending = this.database.getArticleDao().getMiniNewsByType("trending");
        topLatestStories.add(new MiniNewsBody("trending", miniNewsListtrending));
        showFeed(topLatestStories);
    }


    /**
     * Adds the prompt rows, then the journal prompt for logged-in users with trust level 5 or
     * more. It is skipped when one of the first two feed rows is already a journal prompt, and a
     * list shorter than two rows throws into the catch, so no prompt is added. The rest runs on
     * the executor because buildFeed may download and touches the database.
     */
    private void showFeed(List<TypeItemProvider> miniNews) {
        final List<TypeItemProvider> feedRows = buildPromptItems(miniNews);
        if (SessionManager.getInstance(getActivity()).isLoggedIn(getActivity()) && SessionManager.getInstance(getActivity()).getTrustLevel(getActivity()) >= 5) {
            this.createPostButton.setVisibility(View.VISIBLE);
            try {
                if (!(miniNews.get(0) instanceof JournalPromptItem) && !(miniNews.get(1) instanceof JournalPromptItem)) {
                    feedRows.add(new JournalPromptItem());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                TopStoriesFragment3.this.buildFeed(feedRows, miniNews);
            }
        });
    }

    /**
     * Returns rows shown above the feed. When score display is on and the stored score is less
     * than 43,200,000 ms (12 h) old while sports is visible, it returns a single PlaceholderItem.
     * Otherwise, on the app's first launch, it observes live scores, and cacheFeedJson adds the
     * placeholder when data arrives. If nothing applies, the list is empty.
     */
    private List<TypeItemProvider> buildPromptItems(List<TypeItemProvider> newsRows) {
        final List<TypeItemProvider> feedRows = new ArrayList<>();
        if (!(newsRows.get(0) instanceof PlaceholderItem)) {
            if ((this.prefs.getBoolean(AppConstants.shouldShowScoreKey, true))) {
                boolean shouldShowSports = NewsUtils.isSportsVisible(this.prefs);
                if (!this.prefs.getString(AppConstants.lastUpdatedScoreKey, "").isEmpty()) {
                    long time = this.prefs.getLong(AppConstants.lastUpdatedTimeKey, System.currentTimeMillis());
                    if (shouldShowSports && System.currentTimeMillis() - time <= 43200000) {
                        feedRows.add(new PlaceholderItem());
                        return feedRows;
                    }
                }
                if (shouldShowSports && MainActivity.isFirstLaunch) {
                    try {
                        FireBaseMessagingService.cricketScores.observe(getViewLifecycleOwner(), jsonObject -> TopStoriesFragment3.this.cacheFeedJson(feedRows, jsonObject));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return feedRows;
    }

    /**
     * Marks that a mini-news body is being read, switches the voice to the headline's language,
     * and returns the subIndex headline padded with three newlines on each side. subIndex must be
     * within the body's list.
     */
    private String buildSpeechText(int itemPosition, androidx.arch.core.util.Function<Void, Boolean> isPlaying) {
        this.isSpeakingArticle = true;
        MiniNewsBody miniNewsBody = (MiniNewsBody) this.viewModel.getMiniNewsList().get(itemPosition);
        String message = "";
        String spanishMessage = message + "\n\n\n";
        setTtsLanguage(miniNewsBody.getNewsList().get(this.subIndex).getLanguage(), isPlaying);
        return (spanishMessage + miniNewsBody.getNewsList().get(this.subIndex).getTitle()) + "\n\n\n";
    }

    /**
     * Language 1 selects US English with a 50 ms highlight step. Any other value selects Bengali
     * (bn-BD) with 100 ms. A result of -1 or -2 (missing data or not supported) shows the install
     * dialog and calls onStop, so playback ends.
     */
    private void setTtsLanguage(int newsLanguage, androidx.arch.core.util.Function<Void, Boolean> onStop) {
        if (newsLanguage == 1) {
            this.tts.setLanguage(Locale.US);
            TextHighlighter.delayMs = 50;

        } else {
            int langResult = this.tts.setLanguage(new Locale("bn", "BD"));
            if (langResult == -1 || langResult == -2) {
                Dialog dialog = new Dialog(this.context);
                NewsUtils.showLanguageUnavailableDialog(dialog, installIntent -> launchTtsSettings(dialog, installIntent));
                onStop.apply(null);
                Log.e("TTS", "This Language is not supported");
                return;
            }
            TextHighlighter.delayMs = 100;
        }
    }

    /**
     * The context is read from the fragment once it is attached, before onCreateView uses it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getContext();
    }

    /**
     * Reads back what LiveFeedCallback stored, in a fixed order: card title, card rows, sliding
     * stories, button. Any missing piece is skipped, so the list may be empty. It runs on the
     * executor inside buildFeed.
     */
    private List<TypeItemProvider> buildLiveItems() {

        List<TypeItemProvider> rows = new ArrayList<>();

        CardTitle title = database.getQuizDao().getCardTitle("feed");
        if (title != null) {
            TitleHolder titleHolder = new TitleHolder(title.getText(), title.getTag());
            titleHolder.setColor(title.getColor());
            titleHolder.setDot_color(title.getDotColor());
            rows.add(titleHolder);
        }

        List<CardRows> cardRows = database.getQuizDao().getCardRows("feed");
        if (cardRows != null && !cardRows.isEmpty())
            rows.addAll(cardRows);

        LiveArticles liveArticles = database.getQuizDao().getLiveArticles("sliding_stories");
        if (liveArticles != null)
            rows.add(liveArticles);

        ButtonItem button = database.getQuizDao().getButton();
        if (button != null)
            rows.add(button);

        return rows;
    }

    /**
     * A mini-news body is read as five headlines, subIndex 0 to 4. After 4 it moves to the next
     * row with subIndex 0, and plain article rows advance one row. Speaking goes to the UI thread
     * because speakItem updates views.
     */
    public void playNext(TextView textView, androidx.arch.core.util.Function<Void, Boolean> isPlaying) {
        this.tts.stop();
        if (this.isSpeakingArticle) {
            int i = this.subIndex;
            if (i == 4) {
                this.subIndex = 0;
                this.currentIndex++;
            } else {
                this.subIndex = i + 1;
            }
        } else {
            this.currentIndex++;
        }
        getActivity().runOnUiThread(() -> speakNext(textView, isPlaying));
    }

    private void speakNext(TextView textView, androidx.arch.core.util.Function isPlaying) {
        speakItem(textView, isPlaying);
    }


    /**
     * Index into the view model's mini-news list, not an adapter position, since the adapter list
     * may contain ad rows.
     */
    public int currentIndex;
    public int subIndex = 0;
    /**
     * Set to true by buildSpeechText for MiniNewsBody rows and false for article rows. It decides
     * how next and previous step.
     */
    private boolean isSpeakingArticle;
    private RecyclerView lastRecycler;
    String prefsName = "BADGE";


    /**
     * The order of steps matters. Preferences and viewModel must exist before setupViews, the two
     * LiveData objects before setupRecycler observes them, and the stored article count before
     * initData, whose loadTopStories reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.top_stories, container, false);
        prefs = context.getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE);
        handler = new Handler();

        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(NewsViewModel.class);
        remoteConfig = viewModel.remoteConfig;
        mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");

        loadingState = new MutableLiveData<>();

        refreshState = new MutableLiveData<>();


        // The pool runs buildFeed and retry actions off the main thread. It is made once and
        // reused by later views, as this fragment is kept (NewsViewModel.pageFragment).
        if (executor == null) {
            executor = Executors.newFixedThreadPool(5);
        }

        apiService = RetrofitClient.getAPIService();
        database = News_room_database.getDatabase(context);

        setupViews();
        analytics = FirebaseAnalytics.getInstance(context);
        // The fragment is kept across configuration changes, so fields such as executor and
        // adUiModels survive and the check above reuses the pool.
        setRetainInstance(true);

        newLoadedView = rootView.findViewById(R.id.new_loaded);

        swipeRefresh = rootView.findViewById(R.id.feedSwipeRefreshLayout);
        feedList = rootView.findViewById(R.id.feedRV);

        // Shared TextToSpeech instance held statically by the view model.
        tts = NewsViewModel.tts;
        newLoadedView.setOnClickListener(this::onNewLoadedClicked);
        // The banner starts scaled to zero and disabled, and showNewLoadedBanner grows it.
        newLoadedView.animate().scaleX(0f).scaleY(0f).start();
        newLoadedView.setEnabled(false);

        // number of articles to load from the database
        userToken = SessionManager.getInstance(getActivity()).getAuthToken(getActivity());
        // Logged-in users load 10 articles from the database and others 15. loadTopStories reads
        // this value as N.
        if (userToken != null && !userToken.isEmpty()) {
            PrefsUtil.putInt3(context, AppConstants.fetchArticlesFromDbKey, 10);
        } else {
            PrefsUtil.putInt3(context, AppConstants.fetchArticlesFromDbKey, 15);
        }

        setupRecycler();
        initData();

        return rootView;
    }




    @Override public void onDestroy() {
        releaseAds();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels every pending message on the view model's handler, then has it save its times.
        viewModel.handler.removeCallbacksAndMessages(null);
        viewModel.saveTimesCallback.apply(null);
        Log.e("timechk", "removing all");
        releaseAdsOnPause();
    }

    @Override public void onResume() {
        super.onResume();
        initTopAd();
    }

    // Reloads the top banner and the existing native ad slots
    private void initTopAd() {
        // Before insertAds has created any slot there is nothing to reload. The top banner is
        // reloaded only after that.
        if (adUiModels.isEmpty()) return;
        Log.i(TOP_STORIES_TAG, "initTopAd 1");

        loadTopBannerAd();
        loadAdsForList();
    }

    /**
     * Patches the current list instead of rebuilding it, using the indices stored by buildFeed.
     * The top and trending bodies are replaced in place only when they gained items. The new
     * articles are then inserted after the top body in both the view model and the adapter.
     */
    private void insertFeedItems(List<NewsEntity> newEntities, boolean topMiniNewsUpdated, boolean trendingMiniNewsUpdated) {
        List<TypeItemProvider> uiList = new ArrayList<>(newEntities);

        int topIndex = PrefsUtil.getInt2(context, AppConstants.topNewsIndexKey, 0);
        int trendingIndex = PrefsUtil.getInt2(context, AppConstants.trendingNewsIndexKey, 0);

        if (topMiniNewsUpdated) {
            List<MiniNewsEntity> miniNewsListtop = this.database.getArticleDao().getMiniNewsByType("top");
            MiniNewsBody miniNewsBody = new MiniNewsBody("top", miniNewsListtop);
            newsAdapter.replaceMiniNewsItem(miniNewsBody, topIndex);
            viewModel.setMiniNewsAt(miniNewsBody, topIndex);
        }

        if (trendingMiniNewsUpdated) {
            List<MiniNewsEntity> miniNewsListtrending = this.database.getArticleDao().getMiniNewsByType("trending");
            MiniNewsBody miniNewsBody2 = new MiniNewsBody("trending", miniNewsListtrending);
            newsAdapter.replaceMiniNewsItem(miniNewsBody2, trendingIndex);
            viewModel.setMiniNewsAt(miniNewsBody2, trendingIndex);
        }


        viewModel.insertMiniNewsAt(uiList, topIndex);
        newsAdapter.insertItemsAfterMiniNews(uiList, topIndex);
    }


    public void scrollToTop() {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) feedList.getLayoutManager();
            layoutManager.scrollToPosition(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * At subIndex 0 it moves back one row and subIndex stays 0. Any other subIndex steps back
     * within the body. Going below row 0 calls isPlaying to end playback instead of speaking.
     */
    public void playPrevious(TextView textView, androidx.arch.core.util.Function<Void, Boolean> isPlaying) {
        this.tts.stop();
        if (this.isSpeakingArticle) {
            int i = this.subIndex;
            if (i == 0) {
                this.currentIndex--;
            } else {
                this.subIndex = i - 1;
            }
        } else {
            this.currentIndex--;
        }
        if (this.currentIndex < 0) {
            isPlaying.apply(null);
        } else {
            getActivity().runOnUiThread(() -> {
                speakPrevious(textView, isPlaying);
            });
        }
    }

    private void speakPrevious(TextView textView, androidx.arch.core.util.Function isPlaying) {
        speakItem(textView, isPlaying);
    }

    /**
     * Runs an armed retry once on the pool; with none armed, requests the next page from lastTime.
     * Returns null.
     */
    public Void retryFailed(Void ignored) {
        RetryAction action = this.retryAction;
        if (action != null) {
            this.retryAction = null;
            // The action is cleared before it runs so a second tap does not repeat it. It runs on
            // a pool thread, and fetchMoreData posts its states from there.
            executor.execute(action::execute);
        }
        Log.d("TTT", "retryAllFailed ");
        if (action == null) {
            fetchMoreData(lastTime);
        }
        return null;
    }

    private void showNewLoadedBanner() {
        this.newLoadedView.setVisibility(View.VISIBLE);
        // The scroll callback hides the banner on the first scroll, and onFeedScrolled removes it
        // again so it fires only once.
        this.scrollListener.setScrollCallback(v -> onFeedScrolled(v));
        this.newLoadedView.setEnabled(true);
        this.newLoadedView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(400L).start();
    }

    // Hides the "new stories" banner once the feed is scrolled
    private Void onFeedScrolled(Void v) {
        hideNewLoadedBanner();
        // Unregistering keeps later scrolls from animating the banner again.
        this.scrollListener.setScrollCallback(null);
        return null;
    }

    private void openCreatePost(View v) {
        NewsUtils.logFirebaseAndMixpanelEvent(this.getActivity(), "MOJO", "MAINFEED", "MOJO_CREATE_POST");
        SessionManager.getInstance(this.getActivity()).startActivityOrLogin(this.getActivity(), CreateJournalActivity.class);
    }

    /**
     * Runs the same settingsCallback as the settings button.
     */
    private void onProfileClicked(View v) {
        androidx.arch.core.util.Function<Void, Void> callback = this.settingsCallback;
        if (callback != null) {
            callback.apply(null);
        }
    }

    /**
     * The speak button casts the host context to MainActivity and starts its radio.
     */
    private void openDrawer(View v) {
        ((MainActivity) context).playRadio();
    }

    public void setSettingsCallback(androidx.arch.core.util.Function<Void, Void> callback) {
        this.settingsCallback = callback;
    }

    public void setProfileCallback(androidx.arch.core.util.Function<Void, Void> callback) {
        this.profileCallback = callback;
    }

    public void setQuizInfoCallback(androidx.arch.core.util.Function<QuizInfo, Void> callback) {
        this.quizInfoCallback = callback;
    }

    /**
     * Starts at the first mini-news list entry whose adapter row is at or below the first visible
     * row. If none is, it falls back to the raw visible position. The beep is registered as the
     * earcon. When an utterance ends, the listener advances the same way playNext does and speaks
     * the next item on the UI thread, and it stops if the fragment has left its activity.
     */
    public void startSpeaking(final TextView textView, final androidx.arch.core.util.Function<Void, Boolean> isPlaying) {
        int firstVisible = ((LinearLayoutManager) feedList.getLayoutManager()).findFirstVisibleItemPosition();
        this.currentIndex = firstVisible;
        for (int i = 0; i < this.viewModel.getMiniNewsList().size(); i++) {
            if (this.newsAdapter.getPosition(this.viewModel.getMiniNewsList().get(i)) >= firstVisible) {
                this.currentIndex = i;
                break;
            }
        }
        this.tts.addEarcon(EARCON_NAME, this.context.getPackageName(), R.raw.beep);
        this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // Highlighting covers the whole text, from 0 to Integer.MAX_VALUE, and starts when
                // the utterance begins.
                textView.post(TextHighlighter.schedule(textView, 0, Integer.MAX_VALUE));
            }

            @Override
            public void onError(String utteranceId) {
                Context context = TopStoriesFragment3.this.context;
                Toast.makeText(context, context.getString(R.string.quiz_play_fragment_something_went_wrong), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDone(String utteranceId) {
                if (TopStoriesFragment3.this.isSpeakingArticle) {
                    if (TopStoriesFragment3.this.subIndex == 4) {
                        TopStoriesFragment3.this.currentIndex++;
                        TopStoriesFragment3.this.subIndex = 0;
                    } else {
                        TopStoriesFragment3 topStoriesFragment = TopStoriesFragment3.this;
                        topStoriesFragment.subIndex = topStoriesFragment.subIndex + 1;
                    }
                } else {
                    TopStoriesFragment3.this.currentIndex++;
                }
                android.app.Activity activity = TopStoriesFragment3.this.getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        speakItem(textView, isPlaying);
                    }
                });
            }
        });
        speakItem(textView, isPlaying);
    }

    public void onTabSelected() {}
}
