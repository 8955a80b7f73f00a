/*
 * Shows a scrolling list of news stories for one topic, source, featured set, top list or trending
 * list, with the mode chosen by the arguments bundle. onCreateView wires the views and builds the
 * recycler with a paging scroll listener, then reloadAll picks a loader. Each loader posts
 * running, success or failure to loadState and refreshState, and on success passes the stories to
 * appendNews; submitList then mixes ad rows in and hands the rows to FeedAdapter. A failed page
 * load stores a RetryAction that the adapter triggers through onRetryTick. The fragment can also
 * read the stories aloud with text-to-speech and toggle a local topic subscription.
 */
package app.feed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.local.NewsEntity;
import app.data.local.SessionRecord;
import app.data.local.TimestampedEntry;
import app.data.local.TopicSubscriptionDao;

import app.article.NewsViewModel;

import app.feed.ads.AdBannerUiModel;
import app.feed.ads.ErrorUiModel;
import app.feed.ads.LoadingUiModel;
import app.feed.ads.NativeAdUiModel;

import app.feed2.FeedAdapter;
import app.feed3.TypeItemProvider;
import app.feed4.ArticleReadTracker;

import app.constants.AppConstants;
import ads.prefs.AdsPrefs;

import app.util.AdSlotUtil;
import app.util.DateUtils2;
import app.util.NewsUtils;
import app.util.PrefsUtil;
import app.util.SessionManager;
import app.util.TaskResult;
import app.util.VisibilityCallback;
import app.util.WhiteBottomSheet;

import com.google.android.gms.ads.AdView;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.UI.TextHighlighter;
import com.normeno.rc.newsic.activity.latest_news_v2.LatestNewsWithAnimationActivityV2;
import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.data.LatestFetch;
import com.normeno.rc.newsic.data.MeData;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.database.News_room_database;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import androidx.arch.core.util.Function;

import normeno.news.R;

public class SeeAllFragment extends Fragment {
    TextView topicNameView;
    String topicName, topicNameBangla;
    private String topicKey;
    /**
     * category starts at -300, which matches none of the category constants, until the arguments
     * bundle overrides it; getInt returns 0, which is categoryNone, when the key is absent.
     */
    public int category = -300,category2 = 0;
    boolean isOwnProfile;
    private String countryCode;
    Toolbar toolbar;
    SharedPreferences prefs;
    /**
     * -100 marks a non-source listing, and every loader choice compares sourceId against -100
     * before looking at category.
     */
    public int sourceId = -100;
    /**
     * These are boxed and are only assigned from the arguments bundle, where each defaults to
     * false.
     */
    public Boolean isSourceFragment, isFeature;
    /**
     * One-based page counter: reloadAll resets it to 1 and onLoadMore increments it. The value 1
     * makes submitList replace the adapter rows and makes insertNativeAds restart its ad spacing.
     */
    private int page;
    private RecyclerView recyclerView;
    private FeedAdapter adapter;
    private NewsViewModel viewModel;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Paging cursor taken from each successful response's last_time and sent as the start value of
     * the next page request.
     */
    private double lastTime = 0;
    private LinearLayout noDataView;
    private LinearLayout noInternetView;
    CoordinatorLayout mainContainer;
    APIService apiService;
    public List<NewsEntity> items;
    ProgressBar progressBar, bottomProgressBar;
    /**
     * loadState drives the adapter footer and gates paging; refreshState drives the swipe spinner
     * and stops speech on every change.
     */
    private MutableLiveData<TaskResult> loadState, refreshState;
    /**
     * Five-thread pool that runs the retry actions started from onRetryTick.
     */
    private Executor executor;
    /**
     * Set when a paged load fails and cleared by every successful load. onRetryTick runs it at
     * most once.
     */
    private RetryAction pendingRetry;
    public List<Integer> ids;
    private TextView speakButton, followButton;
    private CustomTextView bellView;
    private ArticleReadTracker scrollListener;
    private View flipModeView;

    /**
     * categoryAll and categoryTops share the value -1. loadInitial and onLoadMore therefore test
     * categoryAll only inside the source branch and categoryTops only outside it.
     */
    public static int categoryAll = -1, categoryRecent = -2, categoryLatest = -3, categoryTrending=-4;
    public static int categoryTops = -1;
    public static int categoryNone = 0;
    boolean started = false;
    /**
     * Name under which the beep raw resource is registered as an earcon; the beep is played before
     * each story is read.
     */
    private static String beepEarcon = "[*beep*]";
    /**
     * Adapter position of the row being read aloud, moved forward or back by the utterance
     * callbacks.
     */
    public int speakIndex;
    TextView speakTextView;

    public TextToSpeech tts;
    /**
     * Supplied by the host through setSpeakCallbacks: onSpeakFinished ends reading, and
     * speakPairCallback receives the previous and next handlers.
     */
    private Function<Void, Boolean> onSpeakFinished;
    Function<Pair<Function<Void, Void>, Function<Void, Void>>, Void> speakPairCallback;
    VisibilityCallback listener;

    private Context context;
    boolean firstLoad = true;
    /**
     * Starts at the creation time in epoch milliseconds and is lowered to the earliest story date
     * parsed by the append methods.
     */
    private long oldestTime;

    private MeData meData;
    boolean followingEnabled;

    public static String allStoriesTag = "all_stories";



    @Override
    public void onAttach(Context context) {
        // The host must implement VisibilityCallback; any other host makes this cast fail, and the
        // ClassCastException is rethrown with a message.
        super.onAttach(context);
        try {
            listener = (VisibilityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver registered here for seeAllKey is unregistered in onDestroy, so the
        // registration lasts for the fragment's whole life.
        androidx.localbroadcastmanager.content.LocalBroadcastManager
                .getInstance(getContext())
                .registerReceiver(receiver, new IntentFilter(AppConstants.seeAllKey));
    }

    long lastRefresh = -1;

    /**
     * The order of steps matters here: both LiveData holders must exist before setupRecycler
     * observes loadState and before reloadAll posts to them, and the adapter must exist before any
     * loader reaches submitList.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        meData = new MeData();
        meData.setBell(false);
        meData.setFollowing(false);


        View root = inflater.inflate(R.layout.fragment_see_all, container, false);
        prefs = getActivity().getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE);

        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);

        // The value stored as countryCode is only used as the first argument of
        // getTopicsFromSourceUpdated.
        countryCode = SessionManager.getInstance(getActivity()).getAuthToken(getActivity());
        loadState = new MutableLiveData<>();
        refreshState = new MutableLiveData<>();

        Bundle sourceArguments = getArguments();
        if (sourceArguments != null) {

            // Fragments built by newInstance carry only the source id, category id and two flags.
            // The topic names then fall back to empty strings, and category2 and isFeature to 0
            // and false.
            category = sourceArguments.getInt("categoryID");
            Log.e("jdoe", " category ID " + category);
            category2 = sourceArguments.getInt("categoryID2");
            topicName = sourceArguments.getString("topicName", "");
            topicNameBangla = sourceArguments.getString("topicNameBangla", "");
            sourceId = sourceArguments.getInt("sourceID", -100);
            Log.e("jdoe", " source id " + sourceId);
            isSourceFragment = sourceArguments.getBoolean("isSourceFragment", false);
            isOwnProfile = sourceArguments.getBoolean("isOwnProfile", false);
            isFeature = sourceArguments.getBoolean("isFeature", false);

        }
        ids = new ArrayList<>();

        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) root.findViewById(R.id.feedRV);

        noDataView = (LinearLayout) root.findViewById(R.id.no_data_available);
        noInternetView = (LinearLayout) root.findViewById(R.id.no_internet);

        context = getContext();
        // Seeds the minimum search in appendNews, so oldestTime can only move back from now.
        oldestTime = System.currentTimeMillis();


        items = new ArrayList<>();

        apiService = RetrofitClient.getAPIService();
        executor = Executors.newFixedThreadPool(5);

        page = 1;
        progressBar = root.findViewById(R.id.progressBar);
        // The SRC_IN filter tints both spinners gray while keeping their shape.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);

        bottomProgressBar = root.findViewById(R.id.bottom_progressBar);
        bottomProgressBar.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        bottomProgressBar.setVisibility(View.GONE);

        mainContainer = root.findViewById(R.id.main_container);
        toolbar = root.findViewById(R.id.toolbar);

        topicNameView = root.findViewById(R.id.topicName);
        flipModeView = root.findViewById(R.id.flipMode);
        speakButton = root.findViewById(R.id.speak);

        // The trending list hides the swipe-mode button and the read-aloud button, and onLoadMore
        // loads no further pages for it.
        if(category==categoryTrending){
            flipModeView.setVisibility(View.GONE);
            speakButton.setVisibility(View.GONE);
        }else {
            //view mode set
            flipModeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the animated swipe view for the same category, topic, source and
                    // profile flags that this list uses.
                    NewsUtils.logFirebaseAndMixpanelEvent(getActivity(),"SEE_ALL_NEWS","SEE_ALL_NEWS","SEE_ALL_NEWS_SWIPE_MODE");
                    Intent intent = new Intent(context, LatestNewsWithAnimationActivityV2.class);
                    intent.putExtra("categoryID", category);
                    intent.putExtra("topicName", topicName);
                    intent.putExtra("sourceID", sourceId);
                    intent.putExtra("isSourceFragment", isSourceFragment);
                    intent.putExtra("isOwnProfile", isOwnProfile);
                    context.startActivity(intent);
                }
            });

        }


        speakButton.setOnClickListener(this::onSpeakClick);

        // Reuses the text-to-speech engine held statically by NewsViewModel, so speech started
        // here shares that engine with anything else that uses it.
        tts = NewsViewModel.tts;

        bellView = root.findViewById(R.id.mybell);
        followButton = root.findViewById(R.id.myBtnFollowing);
        dao = News_room_database.getDatabase(context).getTopicSubscriptionDao();

        // The subscription row key is "tops" when category equals categoryTops; otherwise it is
        // the category in decimal, so category 7 gives "7".
        topicKey = category == categoryTops ? "tops" : Integer.toString(category);
        // The follow and bell controls appear only when a topicNameBangla is supplied.
        // startTopicCheck then loads the saved state before any click can toggle it.
        if (topicNameBangla != null && !topicNameBangla.isEmpty()) {
            startTopicCheck();
            bellView.setOnClickListener(clickListener);
            followButton.setOnClickListener(clickListener);
        } else {
            bellView.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
        }


        setupRecycler();
        reloadAll();

        // LiveData hands a newly added active observer its latest value, so the running state
        // posted by reloadAll just above still reaches this observer.
        refreshState.observe(getViewLifecycleOwner(), SeeAllFragment.this::onLoadStateChanged);
        // A pull-to-refresh reloads from page 1 through the same path that onCreateView uses.
        swipeRefresh.setOnRefreshListener(this::reloadAll);

        toolbar.setNavigationOnClickListener(this::onBackClick);

        return root;
    }


    /**
     * Returns the ad model for the nth ad slot in the list, building the cache lazily. The first
     * call puts the banner holder at index 0 and a native slot using category_after_first_news at
     * index 1. Any index past the end is filled with native slots whose unit comes from
     * AdSlotUtil.getAdUnitRes(category, 2).
     */
    private NativeAdUiModel getAdUiModel(int position){

        if (adItems.isEmpty()) {
            createBannerAd();
            NativeAdUiModel adUiModel = new NativeAdUiModel();
            adUiModel.setAdBannerUiModel(adHolder);
            adItems.add(adUiModel);
            NativeAdUiModel firstNewsUiModel = new NativeAdUiModel(null, null,-1, R.string.category_after_first_news);
            adItems.add(firstNewsUiModel);
        }

        Log.i(allStoriesTag,"getAdUiModel => isFeature => "+isFeature);
        // The unit resource is looked up on each call, but it only matters when new slots have to
        // be appended below.
        int stringResId = AdSlotUtil.getAdUnitRes(category, 2);
        int noOfAds = adItems.size();


//      inserting the elements in the array:
        if(position < noOfAds) {
            // if we need to use any ad already used ad
            return adItems.get(position);
        } else {
            // if we need to make a new ad
            int deltaInserted = position - noOfAds;
            for(int i = 0; i<=deltaInserted; i++)
                adItems.add(new NativeAdUiModel(null, null,-1, stringResId));
            return adItems.get(position);
        }
    }

    /**
     * Banner model that createBannerAd creates once; destroyAds releases its AdView.
     */
    private AdBannerUiModel adHolder = null;
    /**
     * Ad models kept in the order they were placed and never cleared, so a reload to page 1 shows
     * the same models again in the same slots.
     */
    private ArrayList<NativeAdUiModel> adItems = new ArrayList<>();
    /**
     * Number of ad slots placed since page 1, used as the next index into adItems.
     */
    private int insertedAdCount = 0;
    /**
     * Index at which loadAdAt stopped because the cache ran out; the next insertNativeAds resumes
     * loading from there.
     */
    private int pendingAdPosition = 0;

    private static void loadAdRequest(NativeAdUiModel adUiModel) {
        adUiModel.getAdLoader().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Index in the next page's rows where the first ad goes, carried over so the spacing continues
     * across page boundaries.
     */
    int adOffset = 0;

    /**
     * Inserts ad models into a page of stories in place, unless ads are inactive, and then resumes
     * loading ad content. The loop tests the growing list size, so each inserted ad also pushes
     * the later slots down.
     */
    private void insertNativeAds(List<TypeItemProvider> input) {

        if(!AdsPrefs.isAdsActive()){
            return;
        }

        // Page 1 replaces the adapter contents, so ad placement restarts from offset 0 and from
        // the first cached model.
        if(this.page == 1) {
            this.adOffset = 0;
            insertedAdCount = 0;
        }


        Log.i("adMob", "inside insert Ads line 1 see all , input.size = "+ input.size());

        Log.i("adMob", "inside insert Ads line 3 insertedAdsCount before = "+ insertedAdCount);

        int addSlot = 0;

        int reverseAddSlot = adOffset;
        while(reverseAddSlot < input.size()) {
            NativeAdUiModel adUiModel  = getAdUiModel(insertedAdCount);

            input.add(reverseAddSlot, adUiModel);

            insertedAdCount++;
            addSlot = reverseAddSlot;
            // next slot: two items after a banner slot, three otherwise
            reverseAddSlot += 2;
            if(adUiModel.getAdBannerUiModel() == null)
                reverseAddSlot += 1;
        }



        this.adOffset = addSlot +3 - input.size();
        Log.i("adMob", "inside insert Ads line 4 insertedAdsCount after = "+ insertedAdCount);
        // Continues the one-at-a-time load chain from the first model that was not yet reached.
        loadAdAt(pendingAdPosition);
    }

    /**
     * Marks rows in banner mode by inserting into the list while iterating over it. Four stories
     * a, b, c, d become E, a, b, L, c, d, where E is the ErrorUiModel row and L is a
     * LoadingUiModel row. When banners are enabled, only the leading row is added, and an empty
     * list gets no rows.
     */
    private void insertBannerAds(List<TypeItemProvider> input) {
        Log.e("see all" , "insertBannerAds size "+ input.size());
        boolean isBannerEnabled = AdsPrefs.getBannerType() != null && AdsPrefs.getBannerType().isBannerEnabled();
        for(int i = 0; i<input.size(); i++)
            if (i == 0) {
                input.add(0, ErrorUiModel.INSTANCE);
            } else if (i % 3 == 0 && !isBannerEnabled) {
                input.add(i, LoadingUiModel.INSTANCE);
            }
    }

    /**
     * Loads ad content one model at a time: each success or failure callback calls the next index,
     * and models that already have a loader are skipped. Starting at 0 with three cached models,
     * it loads 0, 1 and 2, and the call for index 3 records 3 as pending.
     */
    private void loadAdAt(int positionInAdUiModel) {

        Log.i("adMob", "inside loadAdAt line 1 => positionInAdUiModel = "+positionInAdUiModel+", adUiModels.size = "+adItems.size());


        if (positionInAdUiModel >= adItems.size()) {
            pendingAdPosition = positionInAdUiModel;
            return;
        }
        NativeAdUiModel adUiModel = adItems.get(positionInAdUiModel);

        Log.i("adMob", "inside loadAdAt line 2");
        if (adUiModel.getAdLoader() == null) {
            Log.i("adMob", "inside loadAdAt line 3");
            // The model holds a string resource id, which is resolved to the ad unit id through
            // the application context.
            String adId = viewModel.getApplication().getString(adUiModel.getAdId());
            Log.d("adMob", "adId@" + positionInAdUiModel + " = " + adId);
            com.google.android.gms.ads.AdLoader adLoader = new com.google.android.gms.ads.AdLoader.Builder(viewModel.getApplication(), adId)
                    .forNativeAd(nativeAd -> {
                        // An ad that arrives after the fragment has left its activity is destroyed
                        // instead of being kept.
                        if (getActivity() == null) {
                            nativeAd.destroy();
                            return;
                        }
                        Log.d("adMob", "after native load added at position = " + positionInAdUiModel);
                        adUiModel.setNativeAd(nativeAd);

                        // The model knows the row it is bound to. With no known row (-1), the
                        // whole list is refreshed; otherwise only that row is redrawn.
                        int positionUiModel = adUiModel.getBindingAdapterPosition();
                        if (positionUiModel == -1)
                            adapter.notifyDataSetChanged();
                        else
                            adapter.notifyItemChanged(positionUiModel);
                    }).withAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
                            super.onAdFailedToLoad(error);

                            Log.i("adMob", "inside onAdFailedToLoad => positionUiModel = " + positionInAdUiModel+", msg: "+error.getMessage());
                            // A failed unit does not stall the chain, because the next model is
                            // tried at once.
                            loadAdAt(positionInAdUiModel + 1);
                        }


                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.i("adMob", "inside onAdLoaded => positionUiModel = " + positionInAdUiModel);

                            loadAdAt(positionInAdUiModel + 1);
                        }
                    }).build();

            // The loader is stored before the request, so a later pass through this index takes
            // the skip branch below.
            adUiModel.setAdLoader(adLoader);

            // Requests are sent on the main thread, in the order they are made.
            loadAdRequest(adUiModel);
        } else {
            loadAdAt(positionInAdUiModel + 1);
        }
    }

    /**
     * Passed to FeedAdapter in setupRecycler, which calls it when a retry is requested. The
     * pending action is cleared before it is queued, so a second tick cannot run the same retry
     * twice. It runs on a pool thread, and the loaders publish state with postValue.
     */
    public Void onRetryTick(Void input) {
        RetryAction pending = pendingRetry;
        if (pending != null) {
            pendingRetry = null;
            executor.execute(pending::run);
        }
        return null;
    }

    /**
     * Counts the subscription rows for a key off the main thread; AsyncTask then delivers the
     * count to the callback on the main thread.
     */
    private static class TopicCheckTask extends AsyncTask<String, Void, Integer> {
        TopicSubscriptionDao dao;
        Function callback;

        TopicCheckTask(TopicSubscriptionDao dao, Function callback) {
            this.dao = dao;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(String... args) {
            return dao.countById(args[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            callback.apply(result);
        }
    }

    private TopicSubscriptionDao dao;
    private void startTopicCheck() {
        bellView.setVisibility(View.VISIBLE);
        followButton.setVisibility(View.VISIBLE);
        // The controls are shown before the count arrives and take their followed or unfollowed
        // look once onFollowStateChanged runs.
        new TopicCheckTask(dao, positionCallback).execute(topicKey);
    }

    private Function<Integer, Void> positionCallback = this::onFollowStateChanged;
    private View.OnClickListener clickListener = this::onFollowClick;

    /**
     * Receives the row count from TopicCheckTask: a count of 0 means not followed, and any other
     * count, such as 1, means followed.
     */
    private Void onFollowStateChanged(Integer position) {
        followingEnabled = position != 0;
        NewsUtils.setFollowState(followingEnabled, followButton);
        NewsUtils.setSubscribedState(followingEnabled, bellView);
        return null;
    }

    private void showSubscribedDialog() {
        final WhiteBottomSheet dialog = new WhiteBottomSheet(context);
        dialog.setContentView(R.layout.subscribed_bottom_dialog);
        dialog.show();
    }

    /**
     * Flips the state and the button looks at once, before the asynchronous database write
     * finishes. The first subscription ever made shows the dialog, and the stored flag then stops
     * it from appearing again.
     */
    private void onFollowClick(View view) {
        followingEnabled = !followingEnabled;
        NewsUtils.setFollowState(followingEnabled, followButton);
        NewsUtils.setSubscribedState(followingEnabled, bellView);
        if (followingEnabled) {
            NewsUtils.subscribeTopicAsync(dao, new TimestampedEntry(topicKey, topicNameBangla, "", true));
            // A missing flag reads as true, so the dialog appears on the first subscription after
            // install.
            boolean firstTime = PrefsUtil.getBoolean2(context, AppConstants.firstTimeTopicNotSubscribedKey, true);
            if (firstTime) {
                showSubscribedDialog();
                PrefsUtil.putBoolean3(context, AppConstants.firstTimeTopicNotSubscribedKey, false);
            }
        } else {
            NewsUtils.unsubscribeTopicAsync(dao, topicKey);
        }
    }

    /**
     * Handed to the host as the previous and next handlers through speakPairCallback in
     * onSpeakClick.
     */
    private Function<Void, Void> nextCallback = this::onNextUtterance;
    private Function<Void, Void> prevCallback = this::onPrevUtterance;

    /**
     * Starts reading at the first visible row and chains through the list: each finished utterance
     * advances speakIndex and reads the next story. Because the chain is driven by onDone, an
     * error callback, which does nothing, leaves reading stopped.
     */
    private void startSpeaking(TextView textView, Function<Void, Boolean> onFinished) {
        speakIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        tts.addEarcon(beepEarcon, this.getContext().getPackageName(), R.raw.beep);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // Highlighting starts when the engine reports that speech has begun, and it is
                // scheduled on the text view's own thread.
                TextHighlighter highlighter = TextHighlighter.schedule(textView, 0, Integer.MAX_VALUE);
                textView.post(highlighter);
            }

            @Override
            public void onDone(String utteranceId) {
                // Progress callbacks arrive off the main thread, so the next story is read through
                // runOnUiThread, and only while an activity is still attached.
                speakIndex++;
                android.app.Activity activity = getActivity();
                if (activity != null)
                    activity.runOnUiThread(() -> speakInView(textView, onFinished));
            }

            @Override
            public void onError(String utteranceId) {
            }

            private void speakInView(TextView view, Function callback) {
                speakText(view, callback);
            }
        });
        speakText(textView, onFinished);
    }

    /**
     * Moves past non-story rows, shows the story text and queues a beep followed by the text. Any
     * lookup failure or a missing language ends reading through onFinished, so the caller always
     * gets a finish signal when nothing can be read.
     */
    private void speakText(TextView textView, Function<Void, Boolean> onFinished) {
        try {
            // Ad rows stand between the stories and are passed over; past the last row this throws.
            while (((FeedAdapter) recyclerView.getAdapter()).getNewsItem(speakIndex) == null) speakIndex++;
            recyclerView.smoothScrollToPosition(speakIndex);
        } catch (Exception e) {
            onFinished.apply(null);
            return;
        }

        FeedAdapter adapter = (FeedAdapter) recyclerView.getAdapter();

        String text;
        try {
            text = adapter.getItemText(speakIndex);
        } catch (Exception e) {
            onFinished.apply(null);
            return;
        }

        // A news id of 1 selects US English with a 50 ms highlight delay; every other id selects
        // the bn-BD locale with a 100 ms delay.
        if (adapter.getNewsId(speakIndex)==1) {
            tts.setLanguage(Locale.US);
            TextHighlighter.delayMs = 50;
        } else {
            int result = tts.setLanguage(new Locale("bn", "BD"));
            // When the bn-BD voice is missing or unsupported, a dialog offers the language intent
            // and reading ends without speaking.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Dialog builder = new Dialog(context);
                NewsUtils.showLanguageUnavailableDialog(builder, (intent) -> showLanguageIntent(builder, intent));
                onFinished.apply(null);
                Log.e("TTS", "This Language is not supported");
                return;
            }
            TextHighlighter.delayMs = 100;
        }

        // The highlighter still pending from the previous story is removed before the text view
        // gets new text.
        textView.removeCallbacks(TextHighlighter.pending);
        textView.setText(text, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.scrollTo(0, -textView.getMeasuredHeight() / 2);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_FLUSH on the beep drops anything still queued, and QUEUE_ADD then places the
            // story after the beep under the utterance id "feedNews".
            tts.playEarcon(beepEarcon, TextToSpeech.QUEUE_FLUSH, null, null);
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, "feedNews");
        } else {
            // Before Lollipop, the utterance id can only be passed through the parameter map of
            // the older speak overload.
            tts.playEarcon(beepEarcon, TextToSpeech.QUEUE_FLUSH, null);

            HashMap<String, String> myHashAlarm = new HashMap();
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "feedNews");
            tts.speak(text, TextToSpeech.QUEUE_ADD, myHashAlarm);
        }
    }

    /**
     * Starts the language intent with request code 51. When no activity can handle it, a toast
     * explains this and the dialog closes. It returns null only to fit the Function shape.
     */
    private Void showLanguageIntent(Dialog builder, Intent intent) {
        try {
            startActivityForResult(intent, 51);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, getString(R.string.bangla_language_intent_not_possible), Toast.LENGTH_SHORT).show();
            builder.dismiss();
        }
        return null;
    }

    /**
     * Reads the story at the current speakIndex with the stored text view and finish callback.
     */
    private void speakFromStart() {
        speakText(speakTextView, onSpeakFinished);
    }

    /**
     * Stops the current speech and moves one row forward. Reaching the item count ends reading;
     * otherwise speakText skips any ad rows from the new index.
     */
    private Void onNextUtterance(Void input) {
        tts.stop();
        speakIndex++;
        if (recyclerView.getAdapter().getItemCount() == speakIndex) {
            onSpeakFinished.apply(null);
            return null;
        }
        getActivity().runOnUiThread(this::speakFromStart);
        return null;
    }

    /**
     * Reads the story at the current speakIndex again with the stored view and finish callback.
     */
    private void speakAgain() {
        speakText(speakTextView, onSpeakFinished);
    }

    /**
     * Stops the current speech and steps back past ad rows, never below index 0 inside the loop.
     * From index 3, with an ad at 2 and a story at 1, it lands on 1. Only a start at index 0
     * reaches -1 and ends reading.
     */
    private Void onPrevUtterance(Void input) {
        tts.stop();
        speakIndex--;
        while (speakIndex > 0 && ((FeedAdapter) recyclerView.getAdapter()).getNewsItem(speakIndex) == null) speakIndex--;
        if (speakIndex < 0) {
            onSpeakFinished.apply(null);
            return null;
        }
        getActivity().runOnUiThread(this::speakAgain);
        return null;
    }

    /**
     * Logs the read-aloud event, hands the host the previous and next handlers, and starts reading
     * from the first visible row.
     */
    private void onSpeakClick(View view) {
        Map<String, String> logParams = new HashMap<>();
        logParams.put("audio_news", "audio_news");
        logParams.put("source", "see all fragment");
        NewsUtils.logAnalyticsEvent(getActivity(), "radio", logParams, true);

        // The host context must be MainActivity, and setSpeakCallbacks must already have supplied
        // speakPairCallback before this click is handled.
        speakTextView = ((MainActivity) context).ensureAudioViews();
        speakPairCallback.apply(new Pair<>(prevCallback, nextCallback));

        startSpeaking(speakTextView, onSpeakFinished);
    }

    /**
     * Stores the host's text view, finish callback and handler receiver used by every speech
     * method.
     */
    public void setSpeakCallbacks(TextView audioText, Function<Pair<Function<Void, Void>, Function<Void, Void>>, Void> callback, Function<Void, Boolean> onFinished) {
        speakTextView = audioText;
        onSpeakFinished = onFinished;
        speakPairCallback = callback;
    }

    /**
     * The pager's name for setSpeakCallbacks.
     */
    public void setCallbacks(TextView audioText, Function<Pair<Function<Void, Void>, Function<Void, Void>>, Void> callback, Function<Void, Boolean> onFinished) {
        setSpeakCallbacks(audioText, callback, onFinished);
    }

    /**
     * Only logs the story list carried in the broadcast's "data" extra.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<Parcelable> tmp = intent.getParcelableArrayListExtra("data");
            Log.d("receiver", "Got message: " + tmp.toString());
        }
    };

    /**
     * Releases the banner's AdView and the native ad held by every cached model.
     */
    private void destroyAds() {
        // start banner
        if (adHolder != null) {
            AdView adView = adHolder.getAdView();
            if (adView != null) {
                adView.destroy();
            }
        }
        // end banner

        Log.i("adMob", "inside ad destructor");
        for(int i = 0; i<adItems.size(); i++) {
            NativeAdUiModel adUiModel = adItems.get(i);
            if(adUiModel != null) {
                com.google.android.gms.ads.nativead.NativeAd nativeAd = adUiModel.getNativeAdRef();
                if(nativeAd!= null)
                    nativeAd.destroy();
            }
        }
        Log.i("adMob", "inside ad destructor all ads destroyed");

    }

    @Override
    public void onDestroy() {
        // The receiver registered in onCreate is removed and all ads are released before the
        // fragment is destroyed.
        androidx.localbroadcastmanager.content.LocalBroadcastManager
                .getInstance(getContext())
                .unregisterReceiver(receiver);
        destroyAds();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Outside source mode, leaving the screen clears the view model's queued handler messages
        // and runs its time-saving callback.
        if (!isSourceFragment) {
            viewModel.handler.removeCallbacksAndMessages(null);
            viewModel.saveTimesCallback.apply(null);
        }
    }

    /**
     * Creates the adapter with onRetryTick as its retry hook and attaches a paging listener. The
     * listener's onLoadMore picks the same loader that reloadAll would pick for this mode, but in
     * append mode with the next page and the saved cursor.
     */
    private void setupRecycler() {
        adapter = new FeedAdapter(context, this::onRetryTick, getActivity(), this, prefs);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new ArticleReadTracker(layoutManager, apiService,viewModel,isSourceFragment) {
            @Override
            public void onLoadMore(int _page, int totalItemsCount, RecyclerView view) {
                // This is an identity check against the shared success instance. A running state
                // or a failure object blocks paging until a retry or a reload posts success again,
                // so only one page load is in flight at a time.
                if (loadState.getValue() != TaskResult.success)
                    return;

                // The page is incremented before the mode is checked, so the trending branch below
                // also advances it without loading anything.
                SeeAllFragment.this.page++;
                if (isFeature)
                    loadFeatureArticles(lastTime, true, page);
                else
                if (sourceId != -100) {
                    if (category == categoryAll) {
                        loadSourceUpdated(true, page, true, lastTime);
                    }
                    else if (category == categoryRecent){
                        loadSourceUpdated(false, page, true, lastTime);
                    }
                    else {
                        loadSourceWise(lastTime, true, page);
                    }
                } else if (category == categoryTops){

                    loadAllTopNews(lastTime, true, page);
                }
                else if (category==categoryTrending)
                    return;

                else
                    loadTopicNews(lastTime, true, page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // Each loadState value becomes the adapter's footer state: a spinner, an error with retry,
        // or nothing.
        loadState.observe(this.getViewLifecycleOwner(), this.adapter::setFooterState);
    }


    /**
     * Records a retry that matches the current mode, capturing the start value, append flag and
     * page. For source lists in categoryAll or categoryRecent, the flag passed as all is whether
     * the category equals categoryAll. Featured loads build their own retry in
     * loadFeatureArticles.
     */
    private void setRetry(double startTime, boolean appened, int page) {
        if (sourceId != -100) {
            if (category == categoryAll || category == categoryRecent)
                pendingRetry = () -> loadSourceUpdated(category == categoryAll, page, appened, startTime);
            else
                pendingRetry = () -> retrySourceWise(startTime, appened, page);
        } else if (category == categoryTops)
            pendingRetry = () -> retryAllTop(startTime, appened, page);
        else if (category == categoryTrending)
            pendingRetry = () -> loadTrending();
        else
            pendingRetry = () -> retryTopic(startTime, appened, page);
    }

    private void retrySourceWise(double startTime, boolean append, int page) {
        loadSourceWise(startTime, append, page);
    }

    private void retryAllTop(double startTime, boolean append, int page) {
        loadAllTopNews(startTime, append, page);
    }

    private void retryTopic(double startTime, boolean append, int page) {
        loadTopicNews(startTime, append, page);
    }



    /**
     * Adds to items, which onNewsLoaded has already filled with the saved records, every story
     * whose aid is not in idsList, and then submits the whole list. Stories are still scanned for
     * dates even when filtered out. A null list only re-submits what items already holds, and an
     * empty result shows the no-data view.
     */
    private void appendNewsFiltered(List<News> news, HashSet<String> idsList) {
        mainContainer.setVisibility(View.VISIBLE);

        List<NewsEntity> newsEntities = new ArrayList<>();

        if (news != null) {

            for (News news1 : news) {
                if (!idsList.contains(news1.getAid())) {

                    // A story that cannot be converted is logged and skipped, and the rest of the
                    // batch still loads.
                    try {
                        NewsEntity e = new NewsEntity(news1);
                        items.add(e);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                Log.e("jdoe", " after load item " + news1.getTitle());
                try {
                    if (news1.getDate() != null)
                        oldestTime = Math.min(oldestTime, DateUtils2.parseIsoDate(news1.getDate()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        if (items.size() > 0) {
            Log.e("jdoe", " got data " + items.size());
            noDataView.setVisibility(View.GONE);
            noInternetView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            submitList(items);


        } else {

            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);


        }
    }


    /**
     * Builds two separate entities per story: one is kept in the running items list and one goes
     * into this batch, and only the batch is submitted. The date is parsed from getDate when it is
     * present, otherwise from getTime.
     */
    public void appendNews(List<News> news) {
        mainContainer.setVisibility(View.VISIBLE);

        List<NewsEntity> newsEntities = new ArrayList<>();

        for (News news1 : news) {
            items.add(new NewsEntity(news1));
            newsEntities.add(new NewsEntity(news1));
            Log.e("jdoe", " after load item " + news1.getTitle());
            if (news1.getDate()!=null)
                try {
                    oldestTime = Math.min(oldestTime, DateUtils2.parseIsoDate(news1.getDate()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            else
            try {
                oldestTime = Math.min(oldestTime, DateUtils2.parseIsoDate(news1.getTime()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // An empty batch submits nothing, so rows already shown stay on screen; the no-data view
        // appears only when items is empty.
        if (items.size() > 0) {
            Log.e("jdoe", " got data " + items.size());
            noDataView.setVisibility(View.GONE);
            noInternetView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            if (news.size() > 0)
                submitList(newsEntities);


        } else {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);


        }
    }


    private void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    /**
     * Has a single method, so loaders can be stored as lambdas and queued as pending::run.
     */
    public interface RetryAction {
        void run();
    }

    /**
     * Every refresh-state change stops any speech in progress, and the spinner shows only while
     * the status is RUNNING.
     */
    private void onLoadStateChanged(TaskResult state) {

        if(this.tts != null){
            this.tts.stop();
        }

        swipeRefresh.setRefreshing(state.status == TaskResult.TaskStatus.RUNNING);
    }

    /**
     * Resetting to page 1 makes submitList replace the rows and restart the ad placement.
     */
    private void reloadAll() {
        page = 1;

        if (isFeature)
            loadFeaturedInitial();
        else
            loadInitial();
    }

    /**
     * Source lists hide the toolbar. In source mode, categoryAll comes from the view model's saved
     * records instead of the network, and categoryRecent and other categories come from the two
     * source endpoints. Other lists show the title and load top news, trending or topic news.
     */
    private void loadInitial() {

        if (sourceId != -100) {
            toolbar.setVisibility(View.GONE);
            if (category == categoryAll) {

                viewModel.allItems.observe(getViewLifecycleOwner(), this::onNewsLoaded);

                // The saved-records path posts no running state, so the spinner is switched off
                // here directly.
                swipeRefresh.setRefreshing(false);

            }else if (category == categoryRecent){

                loadSourceUpdated(false, page, false, 0);
            }
            else {
                loadSourceWise(0, false, page);
            }

        } else {
            toolbar.setVisibility(View.VISIBLE);
            if (this.topicName != null) {
                topicNameView.setText(this.topicName);
            }
            if (category == categoryTops) {
                loadAllTopNews(0, false, page);
            }
            else
            if (category==categoryTrending)
                loadTrending();

            else
                loadTopicNews(0, false, page);


        }
    }

    /**
     * Rebuilds items from the saved records and collects their codes, then appends only the
     * SourceFragment.articles entries whose aid is not among those codes. With codes a1 and a2 and
     * articles a2 and a3, a3 is the only article appended.
     */
    private void onNewsLoaded(List<SessionRecord> news) {
        items.clear();
        HashSet<String> ids = new HashSet<>();

        for (int i =0 ; i< news.size();i++) {
            items.add(new NewsEntity(news.get(i)));
            if (news.get(i).getCode() != null)
            ids.add(news.get(i).getCode());

        }

        this.appendNewsFiltered(SourceFragment.articles, ids);

    }

    /**
     * A start value of 0 marks a first load: the spinner shows through refreshState and the footer
     * stays clear. Any other start value shows the footer spinner instead. Non-2xx responses go
     * through onFailure, where a first load shows the no-internet view and a paged load stores a
     * retry for the current page and shows the footer error.
     */
    private void loadSourceUpdated(boolean all, int page, boolean append, double startAid) {
        if (startAid==0) {
            refreshState.postValue(TaskResult.running);
            loadState.postValue(TaskResult.success);
        } else {
            loadState.postValue(TaskResult.running);
        }
        apiService.getTopicsFromSourceUpdated(countryCode, sourceId,page,all,startAid,append).enqueue(new retrofit2.Callback<LatestFetch>() {
            @Override
            public void onResponse(retrofit2.Call<LatestFetch> call, retrofit2.Response<LatestFetch> response) {

                if (response.isSuccessful()) {
                    List<News> news = response.body().getArticles();
                    Log.e("checkSourceNew","new data size "+news.size());
                    lastTime = response.body().getLast_time();
                    pendingRetry = null;
                    appendNews(news);
                    if (startAid==0)
                        refreshState.postValue(TaskResult.success);

                    loadState.postValue(TaskResult.success);
                } else {
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LatestFetch> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                if (!append) {
                    //no internet available
                    noInternetView.setVisibility(View.VISIBLE);
                } else {

                    // The retry uses the fragment's current page, which onLoadMore has already
                    // advanced for the request that failed.
                    setRetry(startAid, append, SeeAllFragment.this.page);

                    loadState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
                    // Networkish failures, e.g. ConnectException, TimeoutException, etc.
                    Log.e("checkSourceNew", "error from network is  "+t.getMessage());
                }
            }
        });
    }


    /**
     * Same state, success and failure handling as loadSourceUpdated, but for the source and
     * category endpoint, and a missing body is treated as a failure.
     */
    private void loadSourceWise(double startAid, boolean append, int page) {
        if (startAid==0) {
            refreshState.postValue(TaskResult.running);
            loadState.postValue(TaskResult.success);
        } else {
            loadState.postValue(TaskResult.running);
        }
        apiService.getSourceWiseNewsUpdated(sourceId, category, page, append, startAid).enqueue(new retrofit2.Callback<LatestFetch>() {
            @Override
            public void onResponse(retrofit2.Call<LatestFetch> call, retrofit2.Response<LatestFetch> response) {
                if (response.isSuccessful() && response.body()!=null) {
                    List<News> news = response.body().getArticles();
                    Log.e("checkSource",news.toString());
                    lastTime = response.body().getLast_time();
                    pendingRetry = null;
                    appendNews(news);
                    if (startAid==0)
                        refreshState.postValue(TaskResult.success);

                    loadState.postValue(TaskResult.success);
                } else {
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LatestFetch> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                if (!append) {
                    //no internet available
                    noInternetView.setVisibility(View.VISIBLE);
                } else {

                    setRetry(startAid, append, SeeAllFragment.this.page);

                    loadState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
                    // Networkish failures, e.g. ConnectException, TimeoutException, etc.
                }
            }
        });
    }

    /**
     * Copies the stories into a row list so ad rows can be mixed in. Banner mode adds marker rows,
     * other modes add native ad slots, and page 1 replaces the adapter rows while later pages
     * append.
     */
    private void submitList(List<NewsEntity> data) {
        List<TypeItemProvider> ads = new ArrayList<>(data);
        if (AdsPrefs.getBannerType() != null && AdsPrefs.getBannerType().isBannerMode()) {
            insertBannerAds(ads);
        }else {
            insertNativeAds(ads);
        }
        if (page == 1)
            adapter.setItems(ads);
        else
            adapter.addItems(ads);
    }


    /**
     * The featured view has no swipe-mode entry and pads the read-aloud button before loading its
     * first page.
     */
    private void loadFeaturedInitial() {

        toolbar.setVisibility(View.VISIBLE);
        flipModeView.setVisibility(View.GONE);
        speakButton.setPadding(20,20,20,20);
        if (this.topicName != null) {
            topicNameView.setText(this.topicName);
        }

        loadFeatureArticles(0.0, false, page);
    }

    /**
     * Puts only these four keys in the bundle, so onCreateView uses its defaults for the topic
     * names, category2 and isFeature.
     */
    public static SeeAllFragment newInstance(int sourceId, int categoryId , boolean isSourceFragment, boolean isOwnProfile) {
        Bundle args = new Bundle();
        args.putInt("sourceID", sourceId);
        args.putInt("categoryID", categoryId);
        args.putBoolean("isSourceFragment", isSourceFragment);
        args.putBoolean("isOwnProfile", isOwnProfile);
        SeeAllFragment fragment = new SeeAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A full refresh needs both a zero start value and append false; anything else counts as a
     * paged load, and its retry reuses pageNum.
     */
    private void loadAllTopNews(double startAid, boolean append, int pageNum) {
        if (startAid==0 && !append) {
            refreshState.postValue(TaskResult.running);
            loadState.postValue(TaskResult.success);
        } else {
            loadState.postValue(TaskResult.running);
        }
        apiService.getAllTopNews(startAid,append,pageNum).enqueue(new retrofit2.Callback<LatestFetch>() {
            @Override
            public void onResponse(retrofit2.Call<LatestFetch> call, retrofit2.Response<LatestFetch> response) {
                if (response.isSuccessful() && response.body()!=null) {
                    List<News> news = response.body().getArticles();
                    lastTime = response.body().getLast_time();
                    pendingRetry = null;
                    appendNews(news);
                    if (startAid==0 && !append)
                        refreshState.postValue(TaskResult.success);

                    loadState.postValue(TaskResult.success);
                } else {
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LatestFetch> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                if (!append) {
                    //no internet available
                    noInternetView.setVisibility(View.VISIBLE);
                } else {
                    setRetry(startAid, append, pageNum);
                    loadState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
                    // Networkish failures, e.g. ConnectException, TimeoutException, etc.
                }
            }
        });
    }

    /**
     * Trending is always a single full refresh. A failure always shows the no-internet view and
     * stores no retry.
     */
    private void loadTrending() {
        refreshState.postValue(TaskResult.running);
        loadState.postValue(TaskResult.success);
        apiService.getAllTrendingNews().enqueue(new retrofit2.Callback<LatestFetch>() {
            @Override
            public void onResponse(retrofit2.Call<LatestFetch> call, retrofit2.Response<LatestFetch> response) {
                if (response.isSuccessful() && response.body()!=null) {
                    List<News> news = response.body().getArticles();
                    lastTime = response.body().getLast_time();
                    pendingRetry = null;
                    appendNews(news);
                    refreshState.postValue(TaskResult.success);

                    loadState.postValue(TaskResult.success);
                } else {
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LatestFetch> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                //no internet available
                noInternetView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Uses category as the topic id, and follows the same first-load test and retry rules as
     * loadAllTopNews.
     */
    private void loadTopicNews(double startAid, boolean append, int pageNum) {
        if (startAid==0 && !append) {
            refreshState.postValue(TaskResult.running);
            loadState.postValue(TaskResult.success);
        } else {
            loadState.postValue(TaskResult.running);
        }
        apiService.getTopicNewsUpdated(category, startAid,append,pageNum).enqueue(new retrofit2.Callback<LatestFetch>() {
            @Override
            public void onResponse(retrofit2.Call<LatestFetch> call, retrofit2.Response<LatestFetch> response) {
                if (response.isSuccessful() && response.body()!=null) {
                    List<News> news = response.body().getArticles();
                    lastTime = response.body().getLast_time();
                    pendingRetry = null;
                    appendNews(news);
                    if (startAid==0 && !append)
                        refreshState.postValue(TaskResult.success);

                    loadState.postValue(TaskResult.success);
                } else {
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LatestFetch> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                if (!append) {
                    //no internet available
                    noInternetView.setVisibility(View.VISIBLE);
                } else {
                    setRetry(startAid, append, pageNum);
                    loadState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
                    // Networkish failures, e.g. ConnectException, TimeoutException, etc.
                }
            }
        });
    }

    /**
     * Builds its retry inline with the same arguments instead of going through setRetry, after
     * posting the failure for the footer.
     */
    private void loadFeatureArticles(double lastAid, boolean append, int page) {
        if (lastAid==0 && !append) {
            refreshState.postValue(TaskResult.running);
            loadState.postValue(TaskResult.success);
        } else {
            loadState.postValue(TaskResult.running);
        }
        apiService.getFeatureArticlesByTopic(lastAid, append, page,category).enqueue(new retrofit2.Callback<LatestFetch>() {
            @Override
            public void onResponse(retrofit2.Call<LatestFetch> call, retrofit2.Response<LatestFetch> response) {
                if (response.isSuccessful() && response.body()!=null) {
                    List<News> news = response.body().getArticles();
                    lastTime = response.body().getLast_time();
                    pendingRetry = null;
                    appendNews(news);
                    if (lastAid==0 && !append)
                        refreshState.postValue(TaskResult.success);

                    loadState.postValue(TaskResult.success);
                } else {
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LatestFetch> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                if (!append) {
                    //no internet available
                    noInternetView.setVisibility(View.VISIBLE);
                } else {
                    loadState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
                    pendingRetry = () -> SeeAllFragment.this.loadFeatureArticles(lastAid,append, page);

                    // Networkish failures, e.g. ConnectException, TimeoutException, etc.
                }
            }
        });
    }

    /**
     * Does nothing while the fragment is detached, which leaves adHolder null so the first ad slot
     * is spaced as a native one. The holder is made once with the unit from
     * AdSlotUtil.getAdUnitRes(category, 1), and getAdUiModel calls this only while adItems is
     * empty.
     */
    private void createBannerAd() {
        if(context == null || !isAdded()) return;

        if(adHolder == null) {

            adHolder = new AdBannerUiModel(
                    AdSlotUtil.getAdUnitRes(category, 1),
                    null
            );
        }
        String adId = viewModel.getApplication().getString(adHolder.getAdId());
        AdView adView = new AdView(viewModel.getApplication());
        adView.setAdUnitId(adId);
        // Each call builds and loads a new SMART_BANNER view and stores it in the holder for the
        // adapter to show.
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

        adHolder.setAdView(adView);
    }
}
