/*
 * Holds the shared state for the news screens. The constructor gets the Room DAO and builds
 * LiveData and paged streams over categories, latest feed entries, followed sources, session
 * records and stored time strings. It also sets up the speech engine, the notification channel and
 * the analytics clients. Every database write has a private method that calls NewsDbActions or the
 * DAO, and a public wrapper that queues it on one single-thread executor, so writes leave the main
 * thread and run in the order they were submitted. The entry and mini-news lists must be set
 * before anything is appended to them, and the callbacks set here are passed on to a static page
 * fragment that, like the static speech engine, outlives any one instance.
 */
package app.article;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;

import adapters.ItemTypeProvider;

import app.constants.AppConstants;
import app.data.local.ArticleEntity;
import app.data.local.ContentDao;
import app.data.local.FeedEntry;
import app.data.local.MiscEntry;
import app.data.local.NewsDbActions;
import app.data.local.NewsEntity;
import app.data.local.NewsSection;
import app.data.local.SessionRecord;
import app.data.local.SourceFollowing;
import app.feed.CustomizeCategoryFragment;
import app.feed.NowFragment;
import app.feed.TopStoriesFragment3;
import app.feed3.TypeItemProvider;
import app.task.CacheCleanupTask;
import app.util.AuthCallback;
import app.util.HistoryStack;
import app.util.PrefsUtil;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.normeno.rc.newsic.data.Category;
import com.normeno.rc.newsic.data.MiniNewsBody;
import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.normeno.rc.newsic.database.News_room_database;
import com.normeno.rc.newsic.firebase.FireBaseMessagingService;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import androidx.paging.PagedList;
import androidx.paging.LivePagedListBuilder;

import newsfeed.paging.NewsSourceFactory;

import androidx.arch.core.util.Function;

import com.google.gson.Gson;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import normeno.news.R;

public class NewsViewModel extends AndroidViewModel {
    /**
     * Static, so one engine is shared by every instance: the constructor reuses it through
     * createTextToSpeech, while initTextToSpeech replaces it.
     */
    public static TextToSpeech tts = null;
    /**
     * Static, so observers on any screen see the same list regardless of which view model instance
     * they hold.
     */
    public static MutableLiveData<List<NewsEntity>> articlesLiveData = new MutableLiveData<>();
    /**
     * Static and created lazily by createPageFragment, so it survives across view model instances;
     * the callback setters cast it to TopStoriesFragment3.
     */
    public static Fragment pageFragment = null;

    /**
     * Wraps loadTimestamps as a Function, so a caller can trigger the load without a method
     * reference; the Void argument is ignored and the result is always null.
     */
    public Function<Void, Void> loadTimesCallback = (v) -> {
        return loadTimestamps(v);
    };

    /**
     * The counterpart that writes timestamps back under the same preference key loadTimestamps
     * reads.
     */
    public Function<Void, Void> saveTimesCallback = (v) -> {
        return saveTimestamps(v);
    };

    public HistoryStack loader = null;

    /**
     * Builds the fragment only on the first call; later calls, including those from later
     * instances, get the same object.
     */
    private static Fragment createPageFragment() {
        if (pageFragment == null) {
            pageFragment = new TopStoriesFragment3();
        }
        return pageFragment;
    }

    /**
     * The application, under the name the fragments call it by (a Context for ad views and unit
     * ids).
     */
    public Application getPageFragment() {
        return getApplication();
    }

    public Fragment homeFragment, secondaryFragment, otherFragment;

    public final FirebaseAnalytics firebaseAnalytics;

    private Application application;
    public final MixpanelAPI mixpanel;
    public com.facebook.appevents.AppEventsLogger facebookLogger;
    public com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

    public int currentPage;

    /**
     * Null until loadTimestamps runs; after that it holds either an empty list or the list parsed
     * from preferences.
     */
    public List<Long> timestamps;

    private LiveData<List<Category>> categories, subCategories;

    private ArrayList<ArrayList<Integer>> indexGroups;

    /**
     * Loads categories from the DAO's factory 20 items per page.
     */
    public final LiveData<PagedList<Category>> categoryPages;
    public LiveData<PagedList<FeedEntry>> pagedLatest;
    /**
     * Null until initPagedNews is called; each call replaces it with a new stream, so observers
     * must subscribe again.
     */
    public LiveData<PagedList<NewsEntity>> pagedNews;

    /**
     * Single thread, so the queued writes never overlap and run in submission order.
     */
    private Executor executor;
    /**
     * Five threads that fetch pages for pagedNews; onCleared shuts them down.
     */
    private final ExecutorService pagingExecutor = Executors.newFixedThreadPool(5);
    public boolean ready;

    public LiveData<List<SourceFollowing>> savedArticles, unsavedArticles;

    public LiveData<List<SessionRecord>> allItems;
    private LiveData<List<String>> rawTimeStrings;
    /**
     * Derived from rawTimeStrings through toLongList, and recomputed each time the DAO emits a new
     * list.
     */
    public LiveData<List<Long>> timeStampsLive;

    public Handler handler;
    public ContentDao newsDao;
    public List<ItemTypeProvider> selectedItems;

    /**
     * Null until setEntries is called, so appendEntries before that throws a NullPointerException.
     */
    private List<NewsSection> entries;
    /**
     * Null until setMiniNewsList is called; appendMiniNews throws before that, while the insert
     * and set methods catch the failure.
     */
    private List<TypeItemProvider> miniNewsList;

    /**
     * The update, refresh and quiz callbacks are also handed to the page fragment when they are
     * set.
     */
    private Function<Void, Void> updateCallback;
    private Function<Void, Void> refreshCallback;
    private Function<QuizInfo, Void> quizCallback;
    private Function<AuthCallback, Void> itemCallback;
    private Function<Pair<AuthCallback, Integer>, Void> itemPositionCallback;

    public NewsViewModel(Application application) {
        super(application);
        ready = false;
        // A single thread, which gives the write ordering the Async wrappers rely on.
        executor = Executors.newSingleThreadExecutor();
        this.application = application;
        newsDao = News_room_database.getDatabase(application).getArticleDao();
        // The no-argument Handler binds to the Looper of the thread that builds this view model.
        handler = new Handler();

        // Keeps the existing static engine if one exists, so building a second view model does not
        // create another engine.
        tts = createTextToSpeech(application);

        categories = newsDao.getCategoriesLive();
        subCategories = newsDao.getSubCategories();
        // Categories load 20 per page; the latest feed below loads 10 per page.
        categoryPages = new LivePagedListBuilder<>(
                newsDao.getCategoryFactory(), 20)
                        .build();

        initFragments();

        loader = new HistoryStack();

        pagedLatest = new LivePagedListBuilder<>(
                newsDao.getArticleFactory(), 10)
                        .build();

        // The same query with true and false gives two separate lists.
        savedArticles = newsDao.getFollowingSources(true);
        unsavedArticles = newsDao.getFollowingSources(false);

        allItems = newsDao.getAllRecords();
        rawTimeStrings = newsDao.getRawTimeStrings();
        // Each emitted string list maps to longs; for example "s42" becomes 42.
        timeStampsLive = Transformations.map(rawTimeStrings, rawTimeStrings -> toLongList(rawTimeStrings));

        // Runs on every construction. Creating a channel with an id that already exists only
        // updates its name and description.
        createNotificationChannel(application);

        AppEventsLogger.activateApp(application);

        mixpanel = MixpanelAPI.getInstance(application, "YOUR_MIXPANEL_TOKEN");

        firebaseAnalytics = FirebaseAnalytics.getInstance(application);

        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        // A zero minimum fetch interval lets every fetch reach the backend instead of reusing
        // values cached from a recent fetch.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        facebookLogger = com.facebook.appevents.AppEventsLogger.newLogger(application);

        // These lists start empty so they can be appended to at once, unlike entries and
        // miniNewsList, which start null.
        selectedItems = new ArrayList<>();
        currentPage = 1;
        indexGroups = new ArrayList<>();
        pendingArticles = new ArrayList<>();

        // Starts CacheCleanupTask with the article and quiz DAOs of the same database each time a
        // view model is built.
        new CacheCleanupTask(News_room_database.getDatabase(application).getArticleDao(),
                News_room_database.getDatabase(application).getQuizDao(), application).execute();
    }

    /**
     * Declared here but first assigned in the constructor.
     */
    public List<NewsEntity> pendingArticles;

    private void createNotificationChannel(Application application) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = application.getString(R.string.channel_name);
            String description = application.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel id is FireBaseMessagingService.channelId, so notifications posted under
            // that constant use this channel's settings.
            NotificationChannel channel = new NotificationChannel(FireBaseMessagingService.channelId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = application
                    .getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Returns the static engine if it exists; otherwise builds one bound to the Google speech
     * package, and onTtsInit runs once that engine has finished initializing.
     */
    private static TextToSpeech createTextToSpeech(Application application) {
        if (tts == null) {
            tts = new TextToSpeech(application, NewsViewModel::onTtsInit, "com.google.android.tts");
        }
        return tts;
    }

    /**
     * Reads the static tts field, so it depends on that field still holding the engine whose init
     * status is being reported.
     */
    private static void onTtsInit(int i) {
        if (i == TextToSpeech.SUCCESS) {
            // Bengali as spoken in Bangladesh: language code and country code passed separately.
            Locale locale = new Locale("bn", "BD");
            // SETTING LAGUAGE
            int result = tts.setLanguage(locale);
            // A missing-data or unsupported result is only logged; nothing else is changed.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * Unlike createTextToSpeech, this always builds a new engine and overwrites the shared static
     * reference, with onTtsInitFallback as the listener.
     */
    public void initTextToSpeech() {
        tts = new TextToSpeech(application, NewsViewModel::onTtsInitFallback, "com.google.android.tts");
    }

    /**
     * Applies the same status and language checks as onTtsInit.
     */
    private static void onTtsInitFallback(int i) {
        if (i == TextToSpeech.SUCCESS) {
            Locale locale = new Locale("bn", "BD");
            // SETTING LAGUAGE
            int result = tts.setLanguage(locale);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * pageFragment goes through createPageFragment, so an existing one is kept, while homeFragment
     * and otherFragment are new on every construction.
     */
    private void initFragments() {
        homeFragment = new CustomizeCategoryFragment();
        pageFragment = createPageFragment();
        otherFragment = new NowFragment();
    }

    private void insertCategories(List<Category> categories) {
        NewsDbActions.saveCategories(newsDao, categories);
    }

    public void updateCategories(List<Category> categories) {
        executor.execute(() -> {
            insertCategories(categories);
        });
    }

    private void insertCategory(Category category) {
        NewsDbActions.saveCategory(newsDao, category);
    }

    public void addCategoryAsync(Category category) {
        executor.execute(() -> insertCategory(category));
    }

    private void markArticleBookmarked(NewsEntity article) {
        // Only the article's id reaches NewsDbActions.markBookmarked, and removeArticleAsync
        // queues this call.
        NewsDbActions.markBookmarked(newsDao, article.getAid());
    }

    public void removeArticleAsync(NewsEntity article) {
        executor.execute(() -> markArticleBookmarked(article));
    }

    private void insertArticleIfNew(NewsEntity article) {
        // Checks countById first, so an article already stored is not inserted twice; because the
        // check and the insert run on the one write thread, no other write queued here can slip in
        // between them.
        if (newsDao.countById(article.getAid()) == 0) {
            NewsDbActions.insertNews(newsDao, article);
        }
    }

    public void insertArticleAsync(NewsEntity article) {
        executor.execute(() -> insertArticleIfNew(article));
    }

    private void saveQuiz(int flag, String qid, boolean paidFlag, boolean hasClaimed, SourceFollowing quizInfo,
            boolean save) {
        // Flag 0 (a follow) takes the upsert path; any other value (a bell) the insert-if-new path.
        // Both store paidFlag as the follow and hasClaimed as the bell.
        if (flag == 0) {
            NewsDbActions.upsertTopic(newsDao, qid, paidFlag, hasClaimed, quizInfo);
        } else {
            NewsDbActions.upsertTopicIfNew(newsDao, qid, paidFlag, hasClaimed, quizInfo);
        }
    }

    /**
     * The argument order differs from saveQuiz: flag is the fourth argument here and the first
     * there.
     */
    public void saveQuizAsync(String qid, boolean paidFlag, boolean hasClaimed, int flag, boolean save,
            SourceFollowing quizInfo) {
        executor.execute(() -> saveQuiz(flag, qid, paidFlag, hasClaimed, quizInfo, save));
    }

    private void insertItem(ArticleEntity item) {
        NewsDbActions.saveNewsDetail(newsDao, item);
    }

    public void insertItemAsync(ArticleEntity item) {
        executor.execute(() -> insertItem(item));
    }

    private void saveEntry(String oldKey, String newKey) {
        // Passes both keys to NewsDbActions.renameItem.
        NewsDbActions.renameItem(newsDao, oldKey, newKey);
    }

    public void saveEntryAsync(String oldKey, String newKey) {
        executor.execute(() -> saveEntry(oldKey, newKey));
    }

    private void insertQuiz(SourceFollowing quizInfo) {
        NewsDbActions.saveTopic(newsDao, quizInfo);
    }

    public void insertQuizAsync(SourceFollowing item) {
        executor.execute(() -> insertQuiz(item));
    }

    public List<NewsSection> getEntries() {
        return entries;
    }

    /**
     * Does nothing if no item callback has been set.
     */
    public void notifyItemCallback(AuthCallback news) {
        if (itemCallback != null)
            itemCallback.apply(news);
    }

    /**
     * The position is boxed into a Pair, so one Function argument carries both values.
     */
    public void notifyItemPositionCallback(AuthCallback news, int position) {
        if (itemPositionCallback != null)
            itemPositionCallback.apply(new Pair<AuthCallback, Integer>(news, position));
    }

    // Each stored string carries a one-character prefix before the numeric value
    private static List toLongList(List<String> rawTimeStrings) {
        // Example: the list ["s42", "s7"] yields [42, 7]. An empty string throws an exception from
        // substring, and any non-digit after the first character throws NumberFormatException.
        List<Long> timestamps = new ArrayList<>();
        for (String rawTimeStr : rawTimeStrings) {
            timestamps.add(Long.parseLong(rawTimeStr.substring(1)));
        }
        return timestamps;
    }

    private Void loadTimestamps(Void input) {
        // A missing preference falls back to "", which gives an empty list instead of a parse.
        String timestampsStr = PrefsUtil.getString2(application, AppConstants.statSentAidListKey, "");
        if (timestampsStr.isEmpty())
            timestamps = new ArrayList<>();
        else {
            Gson parser = new Gson();
            // The token keeps the element type, so "[5,9]" parses to the Long values 5 and 9.
            timestamps = parser.fromJson(timestampsStr, new LongListTypeToken(this).getType());
            Log.e("timechk", timestamps.toString());
        }
        return null;
    }

    private Void saveTimestamps(Void input) {
        Gson parser = new Gson();
        // The whole list is written as one JSON array; for example [5, 9] becomes "[5,9]".
        String timestampsStr = parser.toJson(timestamps);
        PrefsUtil.putString2(application, AppConstants.statSentAidListKey, timestampsStr);
        return null;
    }

    public void insertMiniNewsAt(List<TypeItemProvider> miniNews, int i) {
        try {
            // Inserts after position i. For example, with [a,b,c], i=0 and [x,y], the result is
            // [a,x,y,b,c]. An index out of range or an unset list throws, and the exception is
            // caught and printed, leaving the list unchanged.
            miniNewsList.addAll(i + 1, miniNews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMiniNewsAt(MiniNewsBody miniNews, int i) {
        try {
            // Replaces element i; an index out of range is caught and printed.
            miniNewsList.set(i, miniNews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMiniNewsList(List<TypeItemProvider> miniNews) {
        // The caller's own list is kept, not a copy, so later appends here also change the
        // caller's list.
        this.miniNewsList = new ArrayList<>();
        this.miniNewsList = miniNews;
    }

    public void appendMiniNews(List<TypeItemProvider> miniNews) {
        // Throws if setMiniNewsList has not been called, because this method does not catch the
        // failure.
        miniNewsList.addAll(miniNews);
    }

    public void appendMiniNewsItems(List<TypeItemProvider> miniNews) {
        appendMiniNews(miniNews);
    }

    public List<TypeItemProvider> getMiniNewsList() {
        return miniNewsList;
    }

    public Function<Void, Void> getUpdateCallback() {
        return updateCallback;
    }

    public void setEntries(List<NewsSection> newsList) {
        // As with mini news, the passed list is stored itself, so appendEntries changes the
        // caller's list.
        entries = new ArrayList<>();
        entries = newsList;
    }

    public void appendEntries(List<NewsSection> newsList) {
        entries.addAll(newsList);
    }

    public LiveData<List<Category>> getCategories() {
        return categories;
    }

    public ArrayList<ArrayList<Integer>> getIndexGroups() {
        return indexGroups;
    }

    public void setIndexGroups(ArrayList<ArrayList<Integer>> indexGroups) {
        // The passed list itself is kept, and appendIndexGroups grows that same list.
        this.indexGroups = new ArrayList<>();
        this.indexGroups = indexGroups;
    }

    public void appendIndexGroups(ArrayList<ArrayList<Integer>> indexGroups) {
        // Adding at index size() appends to the end; for example, [[1]] plus [[2,3]] gives
        // [[1],[2,3]].
        this.indexGroups.addAll(this.indexGroups.size(), indexGroups);
    }

    public void initPagedNews(String filters) {
        NewsSourceFactory newsSourceFactory = new NewsSourceFactory(application, newsDao, filters);
        // Loads pages of 10 and prefetches when the reader is within 3 items of a loaded edge.
        // Placeholders show null entries for positions that have not loaded yet, if the source
        // reports a total count.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPrefetchDistance(3)
                .setPageSize(10)
                .build();
        pagedNews = new LivePagedListBuilder<>(
                newsSourceFactory,
                config)
                        .setFetchExecutor(pagingExecutor)
                        .build();
    }

    public void setItemCallback(Function<AuthCallback, Void> callback) {
        itemCallback = callback;
    }

    public void setItemPositionCallback(Function<Pair<AuthCallback, Integer>, Void> callback) {
        itemPositionCallback = callback;
    }

    public void setUpdateCallback(Function<Void, Void> callback) {
        updateCallback = callback;
        // The fragment must be a TopStoriesFragment3, or the cast fails; it receives the callback
        // as its settings callback.
        if (pageFragment != null)
            ((TopStoriesFragment3) pageFragment).setSettingsCallback(updateCallback);
    }

    public void setRefreshCallback(Function<Void, Void> callback) {
        refreshCallback = callback;
        // Handed to the page fragment as its profile callback.
        if (pageFragment != null)
            ((TopStoriesFragment3) pageFragment).setProfileCallback(refreshCallback);
    }

    public void setQuizCallback(Function<QuizInfo, Void> callback) {
        quizCallback = callback;
        // Handed to the page fragment as its quiz info callback.
        if (pageFragment != null)
            ((TopStoriesFragment3) pageFragment).setQuizInfoCallback(quizCallback);
    }

    private void updateArticle(NewsEntity article) {
        // Only the article's live flag is written, looked up by its id.
        NewsDbActions.setLive(newsDao, article.getAid(), article.isLive());
    }

    public void updateArticleAsync(NewsEntity article) {
        executor.execute(() -> updateArticle(article));
    }

    private void removeEntry(String key) {
        // Passes the key to NewsDbActions.unfollowSource.
        NewsDbActions.unfollowSource(newsDao, key);
    }

    public void removeEntryAsync(String key) {
        executor.execute(() -> removeEntry(key));
    }

    private void updateItem(FeedEntry item, boolean isSaved, boolean alreadySent) {
        // The bookmark is always synced; the sent flag is written, with the same value as isSaved,
        // only when alreadySent is false.
        NewsDbActions.syncBookmark(newsDao, item, isSaved);
        if (!alreadySent) {
            newsDao.setSentFlag(item.getId(), isSaved);
        }
    }

    private void runItemUpdate(FeedEntry item, boolean isSaved, boolean alreadySent) {
        executor.execute(() -> updateItem(item, isSaved, alreadySent));
    }

    /**
     * Passes alreadySent as true, so only the bookmark sync runs; refreshItemAsync passes false,
     * so the sent flag is written as well.
     */
    public void markItemAsync(FeedEntry item, boolean flag) {
        runItemUpdate(item, flag, true);
    }

    public void refreshItemAsync(FeedEntry item, boolean flag) {
        runItemUpdate(item, flag, false);
    }

    private void updateNewsItem(MiscEntry newsItem) {
        // The whole entry object is passed to updateEntry.
        newsDao.updateEntry(newsItem);
    }

    public void updateItemAsync(MiscEntry newsItem) {
        executor.execute(() -> updateNewsItem(newsItem));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the paging fetch threads once the view model is discarded; tasks already submitted
        // still run to completion.
        pagingExecutor.shutdown();
    }
}
