/*
 * Shows a feed of articles as cards the user swipes through, switching between a progress bar, a
 * no-data view, a no-connection view and the list. onCreate wires the views, the view model
 * callbacks and the preferences, shows a two-step tutorial on first run, then calls
 * fetchLatestFeed. The asynchronous response of fetchLatestFeed appends to the shared articles
 * list and passes it to showArticles, which starts AdapterSetupTask to build the swipe layout,
 * navigation listener and adapter over that same list. When onSessionExpired fires, NewsLoadTask
 * loads topic sections in the background, either from the server or from snapshots cached in the
 * local database, and appends their items to the list. Login requests raised by the view model go
 * through SessionManager and return through onActivityResult to the stored pendingResult.
 */
package com.normeno.rc.newsic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.data.local.NewsDbActions;
import app.data.local.NewsEntity;
import app.data.local.NewsSection;
import app.data.local.SettingsSnapshot;

import app.feed.CommentModal;
import app.feed2.LatestNewsSwipeAdapter;
import app.constants.AppConstants;
import app.article.NewsViewModel;

import app.util.AuthCallback;
import app.util.NewsUtils;
import app.util.PrefsUtil;
import app.util.SessionCallback;
import app.util.SessionManager;

import com.normeno.rc.newsic.data.LatestFetch;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.TopicList;
import com.normeno.rc.newsic.data.TopicWiseNews;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.database.News_room_database;
import com.normeno.rc.newsic.swipe.SwipeableLayoutManager;
import com.normeno.rc.newsic.activity.login.LoginActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import navigation.NavigationListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import normeno.news.R;
import ui.SwipeCallback;
import ui.SwipeListener;
import ui.TutorialShowcase;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SessionCallback because the adapter receives this activity cast to SessionCallback
 * and reports page changes and session state back through it.
 */
public class LatestNewsWithAnimationActivity extends AppCompatActivity implements SessionCallback {

    private RecyclerView recyclerView;
    private APIService apiService;
    private NewsViewModel viewModel;
    private News_room_database database;
    private LatestNewsSwipeAdapter adapter;
    /**
     * Callback of the latest login request; showPendingResult or showPendingResultPair sets it,
     * and onActivityResult resolves it for request code 50.
     */
    private AuthCallback pendingResult;
    ProgressBar progressBar;
    View noInternetView;
    View noDataView;
    FrameLayout frameLayout;
    boolean animateEnabled = true;
    /**
     * Both preference fields point at the same "BADGE" file: prefs reads the FIRST_TIME flag and
     * prefsEditor writes it.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    String prefsName = "BADGE";
    /**
     * The same list object is filled by the feed response, handed to the adapter by
     * AdapterSetupTask and extended by NewsLoadTask.
     */
    List<NewsEntity> articles;
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    long refreshInterval = 60 * 60 * 1000;
    long lastRefresh = 0;
    int pageNumber;
    private long lastVisitTime = 0;
    private int minTopics = 2, maxTopics = 5;
    private int pageSize = 5;
    /**
     * Number of topic sections NewsLoadTask asks loadTopics for; with 1, one non-empty section
     * ends the recursion.
     */
    private int fetchCount = 1;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; the int product fits below 2,147,483,647
     * before it is widened to long.
     */
    private long dayMillis = 24 * 60 * 60 * 1000;
    private int scrollCount = 0;
    private int retryCount = 0;
    /**
     * Time cursor shared by the loading code: set to now before the feed request, reloaded from
     * prevLoadedTimeKey by loadNews, and lowered toward older article times by convertTopic and
     * loadCachedNews.
     */
    long latestTime;
    /**
     * Gson type that decodes a snapshot's token back into the list of article ids that
     * convertTopic encoded.
     */
    private Type listType = new TypeToken<ArrayList<String>>() {
    }.getType();

    /**
     * Static, so the value outlives a single instance of this activity within the process;
     * fetchLatestFeed sets it.
     */
    private static boolean firstLoad = true;

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Replaces the base context with the one NewsUtils.refreshTopNewsWidget returns for the
        // language read from newBase; this runs before onCreate, so views inflated later use that
        // context.
        super.attachBaseContext(NewsUtils.refreshTopNewsWidget(newBase, NewsUtils.getLanguage(newBase)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 50 resolves pendingResult. SIGNED_IN counts as success, and any
        // other code counts as failure.
        switch (requestCode) {
            // login request started in showPendingResult
            case 50:
                // With no stored callback, the login result is dropped.
                if (this.pendingResult != null) {
                    if (resultCode == LoginActivity.SIGNED_IN) {
                        this.pendingResult.onGranted();
                    }
                    else {
                        this.pendingResult.onDenied();
                    }
                }
                break;
            case 64207:
                Log.e("dev", " On main activity result");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_news_with_animation);
        apiService = RetrofitClient.getAPIService();
        // Scoped to this activity, so ViewModelProvider returns the same NewsViewModel across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        this.database = News_room_database.getDatabase(this);
        this.recyclerView = findViewById(R.id.recycler_view);
        noInternetView = findViewById(R.id.no_internet);
        noDataView = findViewById(R.id.no_data_available);
        this.progressBar = findViewById(R.id.progressBar);
        articles = new ArrayList<>();
        pageNumber = 1;
        frameLayout = findViewById(R.id.frameLayout);
        // The view model calls these when an action needs a signed-in user; both store the
        // callback and start the login flow.
        viewModel.setItemCallback((result) -> showPendingResult(result));
        viewModel.setItemPositionCallback((result) -> showPendingResultPair(result));
        prefsEditor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);

        NewsUtils.doNothing(this);
        checkFirstTime();
        // Runs last because its callbacks touch progressBar, noDataView, recyclerView and
        // noInternetView, and it uses apiService, all of which must be set above.
        fetchLatestFeed();

    }

    /**
     * Second tutorial step, started from the onShown listener of showFirstTutorial; it targets the
     * same swipable view after a one-second delay and dismisses on touch.
     */
    protected void showSecondTutorial() {
        TutorialShowcase.with(this)
                .setListener(new TutorialShowcase.ShowcaseListener() {
                    @Override
                    public void onShown() {

                    }
                })
                .setLayout(R.layout.tuto_showcase_tuto_sample_got_it)
                .setDismissOnTouch(true)
                .setTarget(R.id.swipable).build()
                .setDelay(1000)
                .setSingleUse(true)
                .show();
    }

    /**
     * Called only from checkFirstTime; its onShown listener starts showSecondTutorial, so the two
     * steps run in order.
     */
    protected void showFirstTutorial() {
        TutorialShowcase.with(this)
                .setListener(new TutorialShowcase.ShowcaseListener() {
                    @Override
                    public void onShown() {
                        showSecondTutorial();
                    }
                })
                .setLayout(R.layout.tuto_showcase_tuto_sample)
                .setDismissOnTouch(true)
                .setTarget(R.id.swipable)
                .setFullWidth()
                .setDelay(1000)
                .setSingleUse(true)
                .show();
    }

    /**
     * Runs the request asynchronously with enqueue(), so the UI does not wait for the response. A
     * successful response that holds articles appends them to the articles list.
     */
    private synchronized void fetchLatestFeed() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.noDataView.setVisibility(View.GONE);
        this.noInternetView.setVisibility(View.GONE);
        // tNews is the stored last top-news time plus 1000 ms, so a stored 5,000 becomes 6,000,
        // and with nothing stored it is 1,000.
        long tNews = PrefsUtil.getLong2(this, AppConstants.lastTopTimeKey, 0) + 1000;
        long tTrending = PrefsUtil.getLong2(this, AppConstants.lastTrendingTimeKey, 0);
        long tTopics = PrefsUtil.getLong2(this, AppConstants.lastTopicTimeKey, 0);

        // Captured before the request, so requestTime below records when the request was made, not
        // when the response came back.
        latestTime = System.currentTimeMillis();

        // Permitting everything in the thread policy keeps StrictMode from rejecting disk or
        // network work on this thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // True when more than a day has passed since lastVisitTime; a gap of 90,000,000 ms exceeds
        // 86,400,000 and gives true.
        firstLoad = latestTime - lastVisitTime > dayMillis;

        List<NewsSection> newsSectionList = new ArrayList<>();
        // Copied into a final local so the callback stores the request time even if latestTime
        // changes before the response arrives.
        final long requestTime = latestTime;
        Call<LatestFetch> newsCall = apiService.getLatestFeed(tNews, false, 1, true);
        newsCall.enqueue(new Callback<LatestFetch>() {
            @Override
            public void onResponse(Call<LatestFetch> call, Response<LatestFetch> ret) {
                Log.e("loader", "response code: " + ret.code());
                // Only a 2xx response stores prevLoadedTimeKey, which loadNews later reads as its
                // starting time; an error code or a failure shows the no-connection view instead.
                if (ret.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    noInternetView.setVisibility(View.GONE);
                    PrefsUtil.putLong2(LatestNewsWithAnimationActivity.this, AppConstants.prevLoadedTimeKey, requestTime);
                    // A missing or empty payload still reaches showArticles, which shows the
                    // no-data view when articles holds nothing.
                    if (ret.body() != null && ret.body().getArticles() != null && !ret.body().getArticles().isEmpty()) {
                        for (int i = 0; i < ret.body().getArticles().size(); i++) {
                            // Each API News object is wrapped in a NewsEntity before it joins the
                            // shared list.
                            NewsEntity newsEntity = new NewsEntity(ret.body().getArticles().get(i));
                            articles.add(newsEntity);
                        }
                    }
                    showArticles(articles);
                } else {
                    progressBar.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    noInternetView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<LatestFetch> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
            }
        });
    }



    /**
     * FIRST_TIME defaults to true, so a fresh install shows the tutorial; commit writes false
     * synchronously before the tutorial starts, so later launches skip it.
     */
    private void checkFirstTime() {
        boolean firstTime = prefs.getBoolean("FIRST_TIME", true);
        if (firstTime) {
            prefsEditor.putBoolean("FIRST_TIME", false);
            prefsEditor.commit();
            showFirstTutorial();
        }
    }


    /**
     * An empty list shows the no-data view, and a non-empty one starts AdapterSetupTask, which
     * reads this.articles rather than newsList; the size check matches what the adapter gets when
     * newsList is that field, as in fetchLatestFeed.
     */
    public void showArticles(List<NewsEntity> newsList) {
        if (newsList.size() > 0) {
            Log.e("dev", " got data " + this.articles.size());
            this.noDataView.setVisibility(View.GONE);
            this.noInternetView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            new LatestNewsWithAnimationActivity.AdapterSetupTask(this, getApplicationContext(), apiService, viewModel)
                    .execute();
        } else {
            this.noDataView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the callback and asks SessionManager for a login with request code 50, the only code
     * onActivityResult resolves; the null return satisfies the Void type.
     */
    private Void showPendingResult(final AuthCallback result) {
        pendingResult = result;
        SessionManager.getInstance(this).requireLogin(this, 50, pendingResult);
        return null;
    }

    /**
     * Same as showPendingResult, but the request code is the pair's second value, so pendingResult
     * is resolved only when that value is 50.
     */
    private Void showPendingResultPair(final Pair<AuthCallback, Integer> result) {
        pendingResult = result.first;
        SessionManager.getInstance(this).requireLogin(this, result.second, pendingResult);
        return null;
    }

    @Override
    public Void onPageChanged(int position) {
        return null;
    }

    @Override
    public void onSessionReady() { // NO_INTERNET HERE
        this.progressBar.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.GONE);
        this.noInternetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSessionExpired() {
        // Loads more topic sections off the main thread and appends their articles to the shared
        // list.
        new NewsLoadTask(LatestNewsWithAnimationActivity.this, apiService, viewModel, recyclerView, this).execute();
    }


    /**
     * doInBackground only hands over the activity's list, and onPostExecute, on the main thread,
     * attaches the listener, the layout manager and the adapter. The activity is held weakly, so
     * once it has been collected the task ends without touching views.
     */
    private class AdapterSetupTask extends AsyncTask<Void, Void, List<NewsEntity>> {
        private WeakReference<FragmentActivity> activityRef;
        APIService apiService;
        Context appContext;
        NewsViewModel viewModel;
        List<NewsEntity> articles;

        public AdapterSetupTask(FragmentActivity fragmentActivity, Context context, APIService apiService, NewsViewModel viewModel) {
            this.activityRef = new WeakReference<>(fragmentActivity);
            this.appContext = context;
            this.viewModel = viewModel;
            this.apiService = apiService;
            this.articles = new ArrayList<>();
        }

        /**
         * Opens the comment dialog for the key the adapter passes, only while the back stack is
         * empty; the key goes into the "aid" argument.
         */
        private Void openComments(String key) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("aid", key);
                CommentModal dialog = new CommentModal();
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "comment");
            }
            return null;
        }

        @Override
        protected List<NewsEntity> doInBackground(Void... voids) {
            // Reads the outer activity's list; this task loads nothing on its own.
            articles = LatestNewsWithAnimationActivity.this.articles;
            return articles;
        }

        @Override
        protected void onPostExecute(List<NewsEntity> articles) {
            // Null once the activity has been collected, in which case nothing is attached.
            FragmentActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            if (articles != null && articles.size() > 0) {

                final RecyclerView recyclerView = findViewById(R.id.recycler_view);
                final SwipeCallback swipeCallback = new
                        SwipeCallback(new SwipeListener() {
                            @Override
                            public void onSwipeDown() {
                                Log.e("SWIPE", "DOWN");
                            }

                            @Override
                            public void onSwipeUp() {
                                Log.e("SWIPE", "UP");
                            }

                            @Override
                            public void onSwipeRight() {
                                Log.e("SWIPE", "RIGHT");
                            }

                            @Override
                            public void onSwipeLeft() {
                                Log.e("SWIPE", "LEFT");
                            }

                            @Override
                            public void onAdvance() {
                                // Of the swipe callbacks only onAdvance acts; adapter is assigned
                                // later in this same onPostExecute, before any swipe can arrive.
                                adapter.advance();
                            }
                        }) {
                            @Override
                            public int getMovementFlags(RecyclerView.ViewHolder viewHolder) {
                                return 12;
                            }
                        };

                final NavigationListener navigationListener
                        = new NavigationListener(swipeCallback);

                // The listener is attached to the list here and also passed to the adapter below.
                navigationListener.attachTo(recyclerView);

                // Card stack settings: swipe distance 5, 300 ms animations, two visible cards, a
                // scale step of 0.1 and no offset step.
                recyclerView.setLayoutManager(new SwipeableLayoutManager()
                        .setSwipeDistance(5)
                        .setAnimationDuration(300L)
                        .setVisibleCount(2)
                        .setScaleStep(0.1F)
                        .setOffsetStep(0));

                // Also assigns the adapter field, which the onAdvance callback and NewsLoadTask's
                // onPostExecute use; the activity is cast to SessionCallback, which this class
                // implements.
                recyclerView.setAdapter(
                        adapter = new LatestNewsSwipeAdapter(articles,
                                activity, apiService, viewModel, (key) -> openComments(key),
                                navigationListener, (SessionCallback) activity, true, frameLayout));
            } else {
                // With no articles to show, the activity finishes.
                activity.finish();
            }
        }
    }


    /**
     * doInBackground runs loadNews, which may call the server synchronously or read cached
     * snapshots, and flattens the sections. onPostExecute, on the main thread, appends the items
     * to the shared list and notifies the adapter.
     */
    private class NewsLoadTask extends AsyncTask<Void, Void, List<NewsEntity>> {
        private WeakReference<Activity> activityRef;
        private WeakReference<RecyclerView> recyclerRef;
        APIService apiService;
        Context appContext;
        NewsViewModel viewModel;
        List<News> newsList;

        @Override
        protected List<NewsEntity> doInBackground(Void... voids) {
            // A null from loadNews means nothing was loaded; it yields an empty list, not null.
            List<NewsSection> sections = loadNews();
            List<NewsEntity> articles = new ArrayList<>();
            if (sections == null) {
                return articles;
            }
            // Flattens section by section, so articles keep section order first and then item
            // order.
            for (int i = 0; i < sections.size(); i++) {
                for (int j = 0; j < sections.get(i).items.size(); j++) {
                    articles.add(sections.get(i).items.get(j));
                }
            }
            return articles;
        }

        @Override
        protected void onPostExecute(List<NewsEntity> articles) {
            // Items join the same list the adapter was given, so notifyDataSetChanged lets it show
            // them; with no adapter yet, they wait in the list.
            if (articles != null && articles.size() > 0) {
                for (NewsEntity article : articles) {
                    LatestNewsWithAnimationActivity.this.articles.add(article);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                checkEmpty(LatestNewsWithAnimationActivity.this.articles);
            } else {
                if (recyclerRef.get() != null && recyclerRef.get().getAdapter() != null) {
                    RecyclerView.Adapter<?> adapter = recyclerRef.get().getAdapter();
                }
                new NewsLoadTask(activityRef.get(), apiService, viewModel, recyclerRef.get(), appContext).cancel(true);
            }
        }

        /**
         * Starts from the time stored by the last successful feed response, or now if none is
         * stored, and asks loadTopics for fetchCount sections. Only a non-empty result writes the
         * possibly lowered latestTime back, so an empty load leaves the stored cursor unchanged
         * and returns null.
         */
        private synchronized List<NewsSection> loadNews() {
            latestTime = PrefsUtil.getLong2(appContext, AppConstants.prevLoadedTimeKey, System.currentTimeMillis());
            List<NewsSection> sections = loadTopics(fetchCount);
            if (sections.size() != 0) {
                PrefsUtil.putLong2(appContext, AppConstants.prevLoadedTimeKey, latestTime);
                return sections;
            }
            return null;
        }

        private void checkEmpty(List<NewsEntity> articles) {
            if (articles == null || articles.isEmpty()) {
                if (recyclerRef.get() != null
                        && recyclerRef.get().getAdapter() != null) {
                    final RecyclerView.Adapter<?> adapter = recyclerRef.get().getAdapter();
                }
                new NewsLoadTask(activityRef.get(), apiService,
                        viewModel, recyclerRef.get(), appContext).cancel(true);
            }
            if (recyclerRef.get() != null && recyclerRef.get().getAdapter() != null) {
                RecyclerView.Adapter<?> adapter = recyclerRef.get().getAdapter();
            }
        }

        /**
         * Recursive: each level uses a cached snapshot when the database records a load ending one
         * before latestTime, and otherwise calls the server. With fetchCount 3 and one non-empty
         * server section, it recurses for 2 more, with latestTime already lowered by convertTopic.
         * A fetchCount of zero or less returns an empty list.
         */
        private List<NewsSection> loadTopics(int fetchCount) {
            List<NewsSection> sections = new ArrayList<>();
            if (fetchCount > 0) {
                Long loadedTime = database.getArticleDao().getLoadedTime(latestTime);
                // IF load time equal in localtime OR latestTime, then no need server request, it is done before
                if (loadedTime != null && loadedTime == latestTime - 1) {
                    // A cache hit takes the first snapshot section and recurses for the rest; an
                    // empty cache returns an empty list for this level.
                    List<NewsSection> topics = loadCachedNews(1);
                    if (topics == null || topics.size() == 0) {
                        return sections;
                    }
                    sections.add(topics.get(0));
                    sections.addAll(loadTopics(fetchCount - 1));
                    return sections;
                }
                try {
                    // execute() blocks until the response arrives, which is why this runs in
                    // doInBackground off the main thread.
                    Response<TopicList> ret = apiService.getSome(latestTime, true,
                            true, AppConstants.allKey).execute();
                    if (ret.isSuccessful()) {
                        if (ret.body().getTopics() != null) {
                            for (TopicWiseNews topic : ret.body().getTopics()) {
                                NewsSection section = convertTopic(topic);
                                // Topics with no articles are left out of the result, though
                                // convertTopic has already stored a snapshot for them.
                                if (section.items != null && section.items.size() != 0) {
                                    sections.add(section);
                                }
                            }
                        }
                        // Only a partly filled result recurses; zero sections stop here, and a
                        // full result needs no more.
                        if (sections.size() > 0 && sections.size() < fetchCount) {
                            // maybe some latestTime does not have any news so needs to even up
                            sections.addAll(loadTopics(fetchCount - sections.size()));
                        }
                    } else {
                        // A non-2xx response or an IOException falls back to snapshots cached in
                        // the database for the same count.
                        sections = loadCachedNews(fetchCount);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    sections = loadCachedNews(fetchCount);
                }
            }
            return sections;
        }

        /**
         * The activity and RecyclerView are held through weak references; appContext is the
         * context that loadNews passes to PrefsUtil.
         */
        private NewsLoadTask(Activity activity, APIService apiService, NewsViewModel viewModel, RecyclerView recyclerView, Context context) {
            this.activityRef = new WeakReference<>(activity);
            this.viewModel = viewModel;
            this.apiService = apiService;
            this.newsList = new ArrayList<>();
            this.recyclerRef = new WeakReference<>(recyclerView);
            this.appContext = context;
        }
    }

    /**
     * Rebuilds sections from the snapshots the DAO returns for latestTime and fetchCount: each
     * token is decoded into article ids that are looked up in the database. latestTime falls to
     * the oldest updatedAt seen and lastTopicTimeKey rises to the newest timestamp; with
     * latestTime 1,000 and updatedAt values 900 and 800, latestTime ends at 800, so the next call
     * reaches further back.
     */
    private List<NewsSection> loadCachedNews(int fetchCount) {
        List<NewsSection> sections = new ArrayList<>();
        List<SettingsSnapshot> cached = database.getArticleDao().getSnapshots(latestTime, fetchCount);
        // A null DAO result is treated as having no snapshots.
        if (cached == null) return sections;
        long recent = PrefsUtil.getLong2(this, AppConstants.lastTopicTimeKey, 0);
        for (SettingsSnapshot c : cached) {
            // Decodes the JSON array of ids that convertTopic stored.
            List<String> aids = new Gson().fromJson(c.getToken(), listType);
            latestTime = Math.min(latestTime, c.getUpdatedAt());
            recent = Math.max(recent, c.getTimestamp());
            List<NewsEntity> news = NewsDbActions.findNewsByIds(database.getArticleDao(), aids);
            NewsSection section = new NewsSection();
            section.items = news;
            section.sectionId = c.getPosition();
            section.subtitle = c.getLink();
            section.title = c.getTitle();
            // Snapshots whose ids match no stored article add no section.
            if (section.items.size() != 0) {
                sections.add(section);
            }
        }
        // Written even when nothing matched, so the stored value never drops below the one read
        // above.
        PrefsUtil.putLong2(this, AppConstants.lastTopicTimeKey, recent);
        return sections;
    }



    /**
     * Saves each topic article if it is newer, records their ids and time range in a new
     * SettingsSnapshot, and returns a section built straight from the topic. lastTopicTimeKey
     * rises to the newest article time and latestTime falls to the oldest, so the next loadTopics
     * call asks for older items.
     */
    private NewsSection convertTopic(TopicWiseNews topic) {
        SettingsSnapshot sn = new SettingsSnapshot();
        sn.setPosition(topic.getID());
        sn.setTitle(topic.getName());
        sn.setLink(topic.getBangla_name());
        List<String> aids = new ArrayList<>();
        // Starting values chosen so the first article sets both bounds; with no articles, both
        // stay as initialized.
        long min_time = Long.MAX_VALUE;
        long max_time = 0;
        for (News n : topic.getArticles()) {
            NewsEntity news = new NewsEntity(n);
            max_time = Math.max(max_time, news.getTime2());
            min_time = Math.min(min_time, news.getTime2());
            NewsDbActions.saveNewsIfNewer(database.getArticleDao(), n);
            aids.add(n.getAid());
        }
        // Keeps the stored value from going down: a stored 500 with max_time 700 gives 700, while
        // a stored 900 stays 900.
        long recent = Math.max(PrefsUtil.getLong2(this, AppConstants.lastTopicTimeKey, 0), max_time);
        PrefsUtil.putLong2(this, AppConstants.lastTopicTimeKey, recent);
        latestTime = Math.min(latestTime, min_time);
        // timestamp is one past the DAO's last timestamp for max_time, or max_time when there is
        // none; a last timestamp of 1,200 gives 1,201.
        Long lastStamp = database.getArticleDao().getLastTimestamp(max_time);
        long timestamp = lastStamp == null ? max_time : (lastStamp + 1);
        // updatedAt may not exceed timestamp: min_time 1,300 with timestamp 1,201 becomes 1,201.
        min_time = min_time > timestamp ? timestamp : min_time;
        sn.setTimestamp(timestamp);
        sn.setUpdatedAt(min_time);
        sn.setTotal(0);
        // Ids are stored as a JSON array so loadCachedNews can decode them with listType.
        sn.setToken(new Gson().toJson(aids));
        // have to ensure that new equal previous - previous
        SettingsSnapshot has = database.getArticleDao().findSnapshot(timestamp, min_time);
        // A snapshot with the same bounds is deleted before the new one is inserted. If another
        // snapshot has a timestamp exactly one below the deleted one's updatedAt, updateSnapshot
        // is called with its total and min_time - 1.
        if (has != null) {
            database.getArticleDao().deleteSnapshot(timestamp, min_time);
            SettingsSnapshot has2 = database.getArticleDao().findSnapshotByTime(has.getUpdatedAt());
            if (has2 != null && has2.getTimestamp() == has.getUpdatedAt() - 1) {
                database.getArticleDao().updateSnapshot(has2.getTotal(), min_time - 1);
            }
        }
        database.getArticleDao().insertSnapshot(sn);
        // The returned section is built from the topic itself, including its color, not from the
        // stored snapshot.
        return new NewsSection(topic.getID(), topic.getName(), topic.getBangla_name(), topic.getColor(), topic.getArticles());
    }

}
