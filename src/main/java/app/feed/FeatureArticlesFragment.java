/*
 * Shows a paged feed of feature articles with ads mixed into the rows. onCreateView picks one of
 * two layouts from a remote-config flag. setupRecycler then wires a FeedAdapter, a scroll listener
 * that asks for the next page, and a loadState LiveData that the adapter observes for its footer.
 * loadFeatureArticles fetches page 1 and puts a header and a category row in front of it. Later
 * pages come from fetchFeatureArticles, keyed by the last_time value of the previous reply. Each
 * batch goes through insertAds, which adds either divider and loading placeholders in banner mode
 * or native ad slots that loadAdAt then fills one after another. A failed load leaves a
 * pendingRetry that the adapter runs through runPendingRetry.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.prefs.AdsPrefs;
import app.constants.AppConstants;
import app.data.local.NewsEntity;
import app.feed.ads.AdBannerUiModel;
import app.feed.ads.DividerUiModel;
import app.feed.ads.LoadingUiModel;
import app.feed.ads.NativeAdUiModel;
import app.feed2.FeedAdapter;
import app.feed3.TypeItemProvider;
import app.feed4.ArticleReadTracker;
import app.article.NewsViewModel;
import app.util.NewsUtils;
import app.util.SessionManager;
import app.util.TaskResult;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.normeno.account.AuthManager;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.data.Category;
import com.normeno.rc.newsic.data.LatestFetch;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

public class FeatureArticlesFragment extends Fragment {

    private static String TAG = "Feature_Fragment";
    public List<NewsEntity> items;
    public int offsetHidden = -300;
    public int offsetVisible = 0;
    /**
     * Replaced in onCreateView by the session user id; in the bottom layout a value above zero
     * shows the profile image.
     */
    public int userType = -100;
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    Toolbar toolbar;
    private Context context;
    APIService apiService;
    SharedPreferences prefs;
    TextView topicName;
    private TextView dateText;
    private ImageView profileImage;
    private TextView settingsView;
    private LinearLayout noDataLayout, noInternetLayout;
    boolean isFirstLoad = true;
    long lastLoadedAt = -1;
    /**
     * Cursor from the last successful reply's last_time, passed to fetchFeatureArticles to request
     * the following page.
     */
    private double lastTime = 0.0;
    private Executor executor;
    /**
     * Set on a failed load and cleared on success; runPendingRetry takes it once and clears it, so
     * it runs at most once per failure.
     */
    private SeeAllFragment.RetryAction pendingRetry;
    /**
     * Starts at 1 for the first load and is raised by onLoadMore. showArticles replaces the list
     * when it is 1 and appends otherwise, and insertAds resets its ad counters when it is 1.
     */
    private int page;
    private FeedAdapter adapter;
    private ArticleReadTracker scrollListener;
    private Activity activity;
    private String userToken;
    private NewsViewModel viewModel;
    private long startTime;
    private AppBarLayout appBarLayout;
    private MixpanelAPI mixpanel;
    /**
     * Gates paging: onLoadMore only fetches while the value is success, fetchFeatureArticles posts
     * running before its call, and failure carries the network error text shown by the adapter
     * footer.
     */
    private MutableLiveData<TaskResult> loadState;
    private FirebaseRemoteConfig remoteConfig;
    private boolean bottomNavigation = false;
    private FirebaseAnalytics analytics;

    /**
     * Lets other code scroll the list back to its first row; the Void argument and result are
     * unused.
     */
    public androidx.arch.core.util.Function<Void, Void> scrollToTop = v -> scrollToTopNow(v);

    /**
     * Top banner model, created lazily by createTopAdView and attached to the first native ad
     * model; its AdView is destroyed in destroyAds.
     */
    private AdBannerUiModel adSlot = null;
    /**
     * Indexed by insertedAdsCount: entry 0 carries the top banner, entry 1 is the after-first-news
     * unit, and later entries are repeating units added on demand by getAdAt.
     */
    private ArrayList<NativeAdUiModel> adUiModels = new ArrayList<>();
    private int insertedAdsCount = 0;
    /**
     * Index in adUiModels where the sequential loader stopped after running past the end; the next
     * insertAds resumes loading from it.
     */
    private int lastAdPosition = 0;
    /**
     * Where the first ad of the next native-mode batch goes, so the spacing carries across page
     * boundaries.
     */
    int adOffset = 0;

    /**
     * Requires the model's AdLoader to be set first, which loadAdAt does just before calling this.
     */
    private static void loadAd(NativeAdUiModel nativeAd) {
        nativeAd.getAdLoader().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both are captured at attach time because onCreateView reads prefs through activity and
        // resources through context.
        activity = getActivity();
        this.context = getContext();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        prefs = activity.getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE);
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        remoteConfig = viewModel.remoteConfig;
        // The remote-config flag picks the layout. Only the matching branch below assigns its
        // views, so toolbar and topicName stay null in bottom mode, and settingsView, profileImage
        // and dateText stay null otherwise.
        bottomNavigation = remoteConfig.getBoolean("is_feature_on_bottom_user");
        Log.e("FEATURE_ON_BOTTOM", "bottom value feature fragment " + bottomNavigation);
        this.analytics = FirebaseAnalytics.getInstance(context);
        mixpanel = MixpanelAPI.getInstance(activity, "YOUR_MIXPANEL_TOKEN");

        userToken = SessionManager.getInstance(activity).getAuthToken(getActivity());

        loadState = new MutableLiveData<>();
        userType = SessionManager.getInstance(activity).getUserId(activity);

        if (bottomNavigation) {
            view = inflater.inflate(R.layout.fragment_feature_articles_bottom, container, false);
            appBarLayout = view.findViewById(R.id.navbar);
            settingsView = view.findViewById(R.id.settings);
            profileImage = view.findViewById(R.id.profile);
            dateText = view.findViewById(R.id.date);
            dateText.setText(NewsUtils.getTodayDate(context));

            settingsView.setOnClickListener(v -> onSettingsClick(v));
            if (userType > 0) {
                profileImage.setVisibility(View.VISIBLE);
                if (AuthManager.getInstance(requireContext()).isLoggedIn()) {
                    // The small profile image is the session image URL root plus "_sm.png";
                    // Picasso shows the default drawable if that load fails.
                    String url = SessionManager.getInstance(requireContext()).getImageUrlRoot(requireContext()) + "_sm.png";
                    Log.i(TAG, "profile picture url = " + url);
                    Picasso.get()
                            .load(url)
                            .error(R.drawable.profile_defult)
                            .into(profileImage);
                }
                profileImage.setOnClickListener(v -> onProfileClick(v));
            } else {
                profileImage.setVisibility(View.GONE);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_feature_articles, container, false);
            toolbar = view.findViewById(R.id.toolbar);
            topicName = view.findViewById(R.id.topicName);

            toolbar.setNavigationOnClickListener((v) -> onNavigationClick(v));

            topicName.setText(context.getResources().getString(R.string.feature_articles));

            // Instance retention is only requested in the toolbar layout.
            setRetainInstance(true);
        }
        recyclerView = view.findViewById(R.id.feedRV);
        noDataLayout = view.findViewById(R.id.no_data_available);
        noInternetLayout = view.findViewById(R.id.no_internet);

        this.startTime = System.currentTimeMillis();
        items = new ArrayList<>();
        this.apiService = RetrofitClient.getAPIService();
        // Five-thread pool used only by runPendingRetry to start a stored retry.
        this.executor = Executors.newFixedThreadPool(5);
        page = 1;
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "FEATURE_NEWS_LIST", "FEATURE_NEWS_LIST", "INSIDE_FEATURE_NEWS_LIST_FRAGMENT");
        setupRecycler();
        // Must follow setupRecycler, because the load callbacks use the adapter and post to
        // loadState, which the adapter observes.
        loadFeatureArticles();

        return view;
    }

    @Override
    public void onDestroy() {
        // Ads are released before the superclass tears down the fragment.
        destroyAds();
        super.onDestroy();
    }

    /**
     * Destroys the top banner view and every native ad that has loaded; models whose ad never
     * arrived return null and are skipped.
     */
    private void destroyAds() {
        if (adSlot != null) {
            BaseAdView adView = adSlot.getAdView();
            if (adView != null) {
                adView.destroy();
            }
        }
        Log.i("adMob", "inside ad destructor");
        for (int i = 0; i < adUiModels.size(); i++) {
            NativeAdUiModel nativeAd = adUiModels.get(i);
            if (nativeAd != null) {
                NativeAd nativeAdInner = nativeAd.getNativeAdRef();
                if (nativeAdInner != null) {
                    nativeAdInner.destroy();
                }
            }
        }

        Log.i("adMob", "inside ad destructor all ads destroyed");
    }

    private void onSettingsClick(View view) {
        ((MainActivity) context).showSettingsFragment();
    }

    private void onProfileClick(View view) {
        SourceFragment sourceFragment = new SourceFragment();
        ((MainActivity) context).showSourceFragment(sourceFragment, userType);
    }

    /**
     * Any exception, such as a missing layout manager, is swallowed so the caller never fails on a
     * scroll request.
     */
    private Void scrollToTopNow(Void aVoid) {
        try {
            if (recyclerView != null) {
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    private void onNavigationClick(View view) {
        activity.onBackPressed();
    }

    /**
     * Always restarts from page 1 and posts success at once; only fetchFeatureArticles posts
     * running.
     */
    private void loadFeatureArticles() {
        page = 1;
        loadState.postValue(TaskResult.success);
        // Differs from the paging call in fetchFeatureArticles in its first, second and fourth
        // arguments.
        Call<LatestFetch> responseCall = apiService.getFeatureArticles(0, false, page, true);

        responseCall.enqueue(new Callback<LatestFetch>() {
            @Override
            public void onResponse(@NonNull Call<LatestFetch> call, @NonNull Response<LatestFetch> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<News> newsList = response.body().getArticles();

                    // An empty first page shows the no-data layout and leaves the adapter
                    // unchanged.
                    if (newsList.isEmpty()) {
                        progressBar.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);

                        List<Category> categories = response.body().getCategories();
                        final TopStoriesFragment3.CategoryListItem categoryList = new TopStoriesFragment3.CategoryListItem(categories, true);
                        lastTime = response.body().getLast_time();

                        pendingRetry = null;
                        // The first page is the header, then the category row, then the articles,
                        // so 10 articles give 12 rows before ads are added.
                        List<TypeItemProvider> news = new ArrayList<>();
                        for (News newsItem : newsList) {
                            news.add(new NewsEntity(newsItem));
                        }
                        List<TypeItemProvider> articleList = new ArrayList<>();
                        articleList.add(new FeatureHeaderItem());
                        articleList.add(categoryList);
                        articleList.addAll(news);
                        showArticles(articleList);
                    }
                } else {
                    // An unsuccessful reply or an empty body stores a retry that reloads page 1
                    // from scratch.
                    progressBar.setVisibility(View.GONE);
                    loadState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
                    pendingRetry = () -> loadFeatureArticles();
                }
            }

            @Override
            public void onFailure(@NonNull Call<LatestFetch> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                loadState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
                pendingRetry = () -> loadFeatureArticles();
            }
        });
    }

    /**
     * Loads native ads one at a time. For the model at this index it builds an AdLoader if none
     * exists and starts it; a load or a failure then moves on to the next index, and models that
     * already have a loader are skipped. On reaching the end it records the index in
     * lastAdPosition. With four models and a start at 0, ads 0 to 3 load in turn and 4 is
     * recorded.
     */
    private void loadAdAt(int positionInAdUiModels) {
        Log.i("adMob", "inside loadAdAt line 1 => positionInAdUiModel = " + positionInAdUiModels + ", adUiModels.size = " + adUiModels.size());
        if (positionInAdUiModels >= adUiModels.size()) {
            lastAdPosition = positionInAdUiModels;
            return;
        }
        NativeAdUiModel nativeAdUiModel = adUiModels.get(positionInAdUiModels);
        Log.i("adMob", "inside loadAdAt line 2");
        if (nativeAdUiModel.getAdLoader() == null) {
            Log.i("adMob", "inside loadAdAt line 3");
            // getPageFragment supplies the context used both to resolve the ad unit id string
            // resource and to build the loader.
            String indexedAdId = viewModel.getPageFragment().getString(nativeAdUiModel.getAdId());
            Log.d("adMob", "adId@" + positionInAdUiModels + " = " + indexedAdId);
            // Each native ad that arrives is handed to onNativeAdLoaded with its slot index and
            // model.
            AdLoader adLoader = new AdLoader.Builder(viewModel.getPageFragment(), indexedAdId)
                    .forNativeAd(nativeAd -> onNativeAdLoaded(positionInAdUiModels, nativeAdUiModel, nativeAd))
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.i("adMob", "inside onAdFailedToLoad => positionUiModel = " + positionInAdUiModels + ", msg: " + loadAdError.getMessage());
                            loadAdAt(positionInAdUiModels + 1);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.i("adMob", "inside onAdLoaded => positionUiModel = " + positionInAdUiModels);
                            loadAdAt(positionInAdUiModels + 1);
                        }
                    })
                    .build();
            nativeAdUiModel.setAdLoader(adLoader);
            loadAd(nativeAdUiModel);
        } else {
            loadAdAt(positionInAdUiModels + 1);
        }
    }

    /**
     * Posting running stops onLoadMore from starting a second fetch until this one ends. After a
     * failure, paging stays blocked until the stored retry succeeds.
     */
    private void fetchFeatureArticles(final double timeLong, final int position) {
        loadState.postValue(TaskResult.running);
        Call<LatestFetch> responseCall = apiService.getFeatureArticles(timeLong, true, position, false);
        responseCall.enqueue(new Callback<LatestFetch>() {
            @Override
            public void onResponse(@NonNull Call<LatestFetch> call, @NonNull Response<LatestFetch> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<News> result = response.body().getArticles();

                    lastTime = response.body().getLast_time();
                    pendingRetry = null;
                    loadState.postValue(TaskResult.success);
                    List<TypeItemProvider> news = new ArrayList<>();
                    for (News newsItem : result) {
                        news.add(new NewsEntity(newsItem));
                    }
                    // page was already raised by onLoadMore, so showArticles appends these rows.
                    showArticles(new ArrayList<>(news));
                } else {
                    loadState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
                    // The retry repeats the same cursor and page number, so the failed page is
                    // requested again rather than skipped.
                    pendingRetry = () -> retryFetch(timeLong, position);
                }
            }

            @Override
            public void onFailure(@NonNull Call<LatestFetch> call, @NonNull Throwable t) {
                loadState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
                pendingRetry = () -> retryFetch(timeLong, position);
            }

            private void retryFetch(double timeLong, int position) {
                fetchFeatureArticles(timeLong, position);
            }
        });
    }

    /**
     * The stored action is cleared before it runs, so a second trigger does nothing, and the retry
     * starts on an executor thread.
     */
    public Void runPendingRetry(Void aVoid) {
        if (pendingRetry != null) {
            SeeAllFragment.RetryAction retryAction = pendingRetry;
            pendingRetry = null;
            executor.execute(retryAction::run);
        }
        return null;
    }

    /**
     * The scroll listener increments page before fetching. After the first load page is 1, so the
     * next scroll-triggered request is page 2 with the current lastTime.
     */
    private void setupRecycler() {
        // adapter initialization happens here.
        adapter = new FeedAdapter(context, this::runPendingRetry, getActivity(), this, prefs);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new ArticleReadTracker(layoutManager, apiService, viewModel, false) {
            @Override
            public void onLoadMore(int i, int i1, RecyclerView recyclerView) {
                if (loadState.getValue() == TaskResult.success) {
                    page += 1;
                    fetchFeatureArticles(lastTime, page);
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        DividerItemDecoration itemDecor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(context.getResources().getDrawable(R.drawable.recycler_view_item_divider));
        recyclerView.addItemDecoration(itemDecor);

        // Bound to the view lifecycle so the footer observer stops when the view is destroyed.
        loadState.observe(getViewLifecycleOwner(), adapter::setFooterState);

    }

    /**
     * insertAds changes itemUiModels in place and its result is ignored, so the rows that are
     * replaced or appended already contain the ads.
     */
    private void showArticles(List<TypeItemProvider> articles) {
        ArrayList<TypeItemProvider> itemUiModels = new ArrayList<>(articles);
        Log.e("feature", "insertBannerAds size " + itemUiModels.size());
        insertAds(itemUiModels);
        // if this is a first page
        if (page == 1) {
            adapter.replaceItems(itemUiModels);
        } else {
            adapter.appendItems(itemUiModels);
        }
    }

    /**
     * Ads off returns the list unchanged; banner mode uses insertBannerAds. Otherwise an ad goes
     * at adOffset and then every third position, or fourth after the banner-carrying model. With
     * 12 rows on page 1, ads land at 0, 4, 7, 10, 13 and 16, the list grows to 18, and adOffset
     * becomes 16 + 3 - 18 = 1.
     */
    private List<TypeItemProvider> insertAds(List<TypeItemProvider> sourceList) {
        List<TypeItemProvider> inputList = sourceList;
        if (!AdsPrefs.isAdsActive()) {
            return inputList;
        }
        if (AdsPrefs.getBannerType() != null && AdsPrefs.getBannerType().isBanner()) {
            insertBannerAds(inputList);
            return inputList;
        }
        Log.i("adMob", "inside insert Ads line 1 , input.size = " + inputList.size() + " ad type " + AdsPrefs.getBannerType());
        Log.i("adMob", "inside insert Ads line 3 insertedAdsCount before = " + insertedAdsCount);
        if (page == 1) {
            adOffset = 0;
            insertedAdsCount = 0;
        }
        int index = adOffset;
        int lastInsertedIndex = 0;
        int nextIndex;
        for (; index < inputList.size(); index = nextIndex) {
            NativeAdUiModel nativeAdUiModel = getAdAt(insertedAdsCount);
            inputList.add(index, nativeAdUiModel);
            insertedAdsCount++;
            if (nativeAdUiModel.getAdBannerUiModel() == null) {
                // next ad three positions further
                nextIndex = index + 3;
            } else {
                // one more position when the ad carries a banner
                nextIndex = index + 4;
            }
            lastInsertedIndex = index;
        }
        // The offset can be negative, which leaves the next batch's first ad at index 0 after the
        // loop's bound check.
        adOffset = lastInsertedIndex + 3 - inputList.size();
        Log.i("adMob", "inside insert Ads line 4 insertedAdsCount after = " + insertedAdsCount);
        loadAdAt(lastAdPosition);
        return inputList;
    }

    /**
     * The list grows as the loop runs. For [a,b,c,d], a divider goes in at 0 and a loading
     * placeholder at 3, giving [D,a,b,L,c,d], after which i reaches 6 and stops. Once the banner
     * limit is reached only the divider is added.
     */
    private List<TypeItemProvider> insertBannerAds(List<TypeItemProvider> sourceList) {
        List<TypeItemProvider> inputList = sourceList;
        Log.e("Updated", "insertBannerAds size " + sourceList.size());
        boolean isAddLimitReached = false;
        if (AdsPrefs.getBannerType() != null && AdsPrefs.getBannerType().isLimitReached()) {
            isAddLimitReached = true;
        }
        for (int i = 0; i < inputList.size(); i++) {
            if (i == 0) {
                inputList.add(0, DividerUiModel.INSTANCE);
            } else if (i % 3 == 0 && !isAddLimitReached) {
                inputList.add(i, LoadingUiModel.INSTANCE);
            }
        }
        return inputList;
    }

    /**
     * An ad that arrives after the fragment has left its activity is destroyed at once. Otherwise
     * it is stored, and the row is refreshed by position, or the whole list when the model is not
     * bound.
     */
    private void onNativeAdLoaded(int position, NativeAdUiModel adUiModel, NativeAd nativeAd) {
        if (getActivity() == null) {
            nativeAd.destroy();
            return;
        }
        Log.d("adMob", "after native load added at position = " + position);
        adUiModel.setNativeAd(nativeAd);

        int pos = adUiModel.getBindingAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(pos);
        }
    }

    /**
     * The first call seeds the banner-carrying model and the after-first-news model; later indexes
     * past the end get new repeating models appended until the index exists. With 2 models and
     * index 4, the loop adds 3 models and returns the last one.
     */
    private NativeAdUiModel getAdAt(int indexToShowNativeAd) {
        if (adUiModels.isEmpty()) {
            createTopAdView();
            NativeAdUiModel adUiModel = new NativeAdUiModel();
            adUiModel.setAdBannerUiModel(adSlot);
            adUiModels.add(adUiModel);

            NativeAdUiModel nextAd = new NativeAdUiModel(null, null, -1, R.string.feature_after_first_news);
            adUiModels.add(nextAd);
        }
        int startOfRepeatingAdUnits = adUiModels.size();
        if (indexToShowNativeAd < startOfRepeatingAdUnits) {
            return adUiModels.get(indexToShowNativeAd);
        }
        int numberOfRepeatingAdUnits = indexToShowNativeAd - startOfRepeatingAdUnits;
        for (int i = 0; i <= numberOfRepeatingAdUnits; i++) {
            NativeAdUiModel repeatingAdUiModel = new NativeAdUiModel(null, null, -1, R.string.feature_every_3_articles);
            adUiModels.add(repeatingAdUiModel);
        }
        return adUiModels.get(indexToShowNativeAd);
    }

    /**
     * Builds a new smart-banner AdView and starts loading it; getAdAt only calls this while
     * adUiModels is empty.
     */
    private void createTopAdView() {
        if (adSlot == null) {
            adSlot = new AdBannerUiModel(R.string.feature_top, null);
        }

        String indexedAdId = viewModel.getPageFragment().getString(adSlot.getAdId());
        AdView adView = new AdView(viewModel.getPageFragment());
        adView.setAdUnitId(indexedAdId);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(new AdRequest.Builder().build());
        adSlot.setAdView(adView);
    }

    /**
     * Header row marker with no state: parceling writes nothing, and reading a parcel creates an
     * empty instance.
     */
    public static class FeatureHeaderItem implements TypeItemProvider, Parcelable {
        public static final Parcelable.Creator<FeatureHeaderItem> CREATOR = new Parcelable.Creator<FeatureHeaderItem>() {
            @Override
            public FeatureHeaderItem createFromParcel(Parcel in) {
                return new FeatureHeaderItem(in);
            }

            @Override
            public FeatureHeaderItem[] newArray(int size) {
                return new FeatureHeaderItem[size];
            }
        };

        FeatureHeaderItem() {
        }

        protected FeatureHeaderItem(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int getTypeItem() {
            return 12;
        }
    }
}
