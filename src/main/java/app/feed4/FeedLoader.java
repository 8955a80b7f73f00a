/*
 * Loads the news feed for a RecyclerView, mixing network results with pages cached in the local
 * database and showing them through a LiveFeedAdapter. Construction either replays sections held
 * by the NewsViewModel or queues fetchFirstPage, which shows cached sections first, then fetches
 * top stories, trending and topic sections, persists them and publishes the merged list. As a
 * scroll listener it posts loadNextPage near the list end, which runs fetchPage to append older
 * sections from cache or network. oldestTime, saved in preferences, marks how far back the feed
 * reaches; feedState and refreshState report progress and retryAction holds the load to repeat.
 */
package app.feed4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.local.CacheMeta;
import app.data.local.NewsDbActions;
import app.data.local.NewsEntity;
import app.data.local.NewsSection;
import app.data.local.SettingsSnapshot;
import app.data.local.TimedLabel;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.normeno.rc.newsic.data.Category;
import com.normeno.rc.newsic.data.FirstFetch;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.TopicList;
import com.normeno.rc.newsic.data.TopicWiseNews;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.live.TitleHolder;
import com.normeno.rc.newsic.database.News_room_database;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.feed2.LiveFeedAdapter;
import app.feed3.TypeItemProvider;
import app.article.NewsViewModel;
import app.constants.AppConstants;
import app.util.DateUtils2;
import app.util.PrefsUtil;
import app.util.TaskResult;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Heavy work runs on the executor and adapter updates are posted to the main looper, except in the
 * constructor; the RecyclerView and Context sit behind weak references and are read again at each
 * use.
 */
public class FeedLoader extends RecyclerView.OnScrollListener {

    /**
     * Static, so every FeedLoader shares it: while it is true, the next fetchFirstPage shows the
     * cache before going to the network.
     */
    public static boolean firstLoad = true;
    /**
     * Recomputed on each network pass of fetchFirstPage and sent with the request; static like
     * firstLoad.
     */
    private static boolean forceRefresh = true;
    /**
     * Items from the end at which onScrolled asks for another page; with 10 items, reaching
     * position 8 triggers a load.
     */
    private int prefetchDistance = 2;
    private WeakReference<RecyclerView> recyclerRef;
    private Executor executor;
    private WeakReference<Context> contextRef;
    private APIService api;
    News_room_database database;
    private NewsViewModel store;
    private RetryAction retryAction;
    private androidx.arch.core.util.Function<Void, Void> loadMoreListener;
    /**
     * buildCachedSections loads sectionCount - 2 cached topic pages when this is at least 4, else
     * 2; with 5 that is 3.
     */
    private int sectionCount = 5;
    /**
     * Cap on trending items shown; cachedTrending also reads back no more ids than this.
     */
    private int trendingLimit = 5;
    /**
     * Number of older sections each fetchPage asks fetchSections for.
     */
    private int pageDepth = 1;
    /**
     * fetchFirstPage forces a refresh when more than this has passed since lastRefreshTime, which
     * stays 0 until a response carries categories, so the first network load always forces.
     */
    private long refreshInterval = 24 * 60 * 60 * 1000L; // 1 day
    // refresh the feed after certain time when user opens the app
    private boolean networkError = false;
    // network error occured during data load, use to show error

    private MutableLiveData<TaskResult> refreshState, feedState;

    /**
     * Gson target type for decoding the JSON id list kept in each cached page's token.
     */
    private Type stringListType = new com.google.gson.reflect.TypeToken<ArrayList<String>>(){}.getType();
    /**
     * Paging boundary: buildTopicSection and loadCachedSections only ever lower it, and it is
     * saved under prevLoadedTimeKey after each successful load.
     */
    long oldestTime;  // track the bottom most article
    long cacheDuration = 60 * 60 * 1000; // one hour
    long pendingSince = 0; // not_used_now
    private long lastRefreshTime = 0;
    /**
     * Adapter hints set by fetchFirstPage: index of the first section with fresh articles (0 top
     * stories, 1 topics, -1 none) and how many fresh articles arrived.
     */
    private int topSectionIndex = 0;
    private int articleCount = 0;
    /**
     * Called with null from buildCachedSections; the constructor keeps it only when non-null.
     */
    private androidx.arch.core.util.Function<List<Category>, Void> categoryCallback;
    /**
     * fetchLiveFeed compares against this; starting at 0 lets the first live request through.
     */
    private long lastLiveFetch = 0; // track if live data is old or not

    /**
     * If the view model already holds sections they are shown at once on the calling thread with
     * no request; otherwise fetchFirstPage is queued on the executor. newsViewModel must be
     * non-null because getEntries is called on it.
     */
    public FeedLoader(RecyclerView recyclerView,
                      WeakReference<Context> activity,
                      News_room_database db, APIService api, Executor exe,
                      androidx.arch.core.util.Function<List<Category>, Void> categoryCallback, NewsViewModel newsViewModel) {
        this.api = api;
        contextRef = activity;
        database = db;
        executor = exe;
        recyclerRef = new WeakReference<>(recyclerView);
        refreshState = new MutableLiveData<>();
        feedState = new MutableLiveData<>();
        store = newsViewModel;
        if (categoryCallback != null) {
            this.categoryCallback = categoryCallback;
        }
        if (newsViewModel.getEntries() != null) {
            appendToAdapter(newsViewModel.getEntries(),0,0, false);
            feedState.setValue(TaskResult.success);
        } else {
            executor.execute(this::fetchFirstPage);
            firstLoad = true;
        }
    }


    /**
     * Replaces the whole feed: the view model gets the sections (and empty index groups), the live
     * items from buildLiveItems go ahead of the sections, and refreshAdapter is posted to the main
     * looper. The view model changes even when no LiveFeedAdapter is attached.
     */
    private void publishFeed(List<NewsSection> sections,
                             int topSectionIndex,
                             int articleCount,
                             boolean hasTopStory) {
        store.setIndexGroups(new ArrayList<>());
        store.setEntries(sections);
        List<TypeItemProvider> tempItems = buildLiveItems();
        tempItems.addAll(sections);
        if (recyclerRef.get() != null && recyclerRef.get().getAdapter() != null &&
                recyclerRef.get().getAdapter() instanceof LiveFeedAdapter) {
            new Handler(Looper.getMainLooper()).post(() -> refreshAdapter(tempItems,
                    topSectionIndex, articleCount, hasTopStory));
        }
    }

    /**
     * Same item order as publishFeed, but setItems is called directly on the current thread and
     * the view model is left alone.
     */
    private void appendToAdapter(List<NewsSection> sections,
                                 int topSectionIndex,
                                 int articleCount,
                                 boolean hasTopStory) {
        List<TypeItemProvider> tempItems = buildLiveItems();
        tempItems.addAll(sections);
        if (recyclerRef.get() != null && recyclerRef.get().getAdapter() != null &&
                recyclerRef.get().getAdapter() instanceof LiveFeedAdapter) {
            ((LiveFeedAdapter) recyclerRef.get().getAdapter()).setItems(tempItems,
                    topSectionIndex, articleCount, hasTopStory);
        }
    }

    /**
     * Persists one network topic and records it as a cached page: each article is saved if newer,
     * the page's time range spans the article times, and its token holds the article ids as JSON.
     * lastTopicTimeKey rises to the newest article time and oldestTime falls to the oldest. The
     * returned section is built from the network articles, not from the database.
     */
    private NewsSection buildTopicSection(TopicWiseNews news) {
        SettingsSnapshot metaData = new SettingsSnapshot();
        metaData.setPosition(news.getID());
        metaData.setTitle(news.getName());
        metaData.setLink(news.getBangla_name());
        List<String> idList = new ArrayList<>();
        long t_max, t_min;
        t_max = 0;
        t_min = Long.MAX_VALUE;
        // Example: article times 100, 250 and 180 give t_max 250 and t_min 100.
        for (News i : news.getArticles()) {
            NewsEntity tmpNws = new NewsEntity(i);
            t_max = Math.max(t_max, tmpNws.getTime2());
            t_min = Math.min(t_min, tmpNws.getTime2());
            NewsDbActions.saveNewsIfNewer(database.getArticleDao(), i);
            idList.add(i.getAid());
        }
        long tmp = PrefsUtil.getLong2(contextRef.get(), AppConstants.lastTopicTimeKey, 0);
        tmp = Math.max(tmp, t_max);
        PrefsUtil.putLong2(contextRef.get(), AppConstants.lastTopicTimeKey, tmp);
        oldestTime = Math.min(oldestTime, t_min);
        // When the DAO returns a time, the page end becomes that time plus one; a result of 300
        // makes t_max 301.
        Long test = database.getArticleDao().findLaterTime(t_max);
        if (test != null) {
            t_max = test + 1;
        }
        // t_min can not be greater that t_max, thats definitely a section/page error
        if (t_min > t_max) {
            t_min = t_max;
        }
        metaData.setTimestamp(t_max);
        metaData.setUpdatedAt(t_min);
        metaData.setTotal(0);
        String serialisizeIds = new com.google.gson.Gson().toJson(idList);
        metaData.setToken(serialisizeIds);

        // caching logic: get same or similar entries, replace & merge them
        SettingsSnapshot existing = database.getArticleDao().findOverlappingPage(t_max, t_min);
        if (existing != null) {
            database.getArticleDao().deletePagesInRange(t_max, t_min);
            // delete all conflict tokens
            SettingsSnapshot neighbor = database.getArticleDao().findPageBefore(existing.getUpdatedAt());
            if (neighbor != null && neighbor.getTimestamp() == existing.getUpdatedAt() - 1) {
                database.getArticleDao().updatePageRange(neighbor.getTotal(), t_min - 1);
                // update/merge existing timestamp list
            }
        }
        database.getArticleDao().insertPage(metaData);
        // sectionId is the topic ID, the same value stored as the page position, so cached and
        // fresh copies of a topic carry the same id.
        return new NewsSection(
                news.getID(),
                news.getName(),
                news.getBangla_name(),
                news.getColor(),
                news.getArticles());
    }

    /**
     * Merges fresh top stories into the cached list: cached entries sharing a fresh aid are
     * dropped, the cached tail is trimmed so the total fits limit, and the fresh stories go first
     * in server order. Example: limit 5, two fresh and six cached with no shared aid keeps three
     * cached, five in all. The merged list replaces the stored top-story table. With no fresh
     * stories the cached list is returned and only the time preference is written.
     */
    private NewsSection buildTopStories(List<News> news, int limit) {
        long topTime = PrefsUtil.getLong2(contextRef.get(), AppConstants.lastTopTimeKey, 0);
        for (News item : news) {
            try {
                // An item whose top time fails to parse is logged and skipped here, but it still
                // enters the section below.
                long tmp = DateUtils2.parseIsoDate(item.getTopTime()).getTime();
                topTime = Math.max(topTime, tmp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        PrefsUtil.putLong2(contextRef.get(), AppConstants.lastTopTimeKey, topTime);
        // caching result for further use
        if (limit < news.size()) {
            limit = news.size();
        }
        List<TimedLabel> metaData = database.getArticleDao().getTopStories();
        if (metaData == null) metaData = new ArrayList<>();

        List<String> idList = new ArrayList<>();
        for (int i = 0; i < metaData.size(); i++) {
            idList.add(metaData.get(i).getLabel());
        }

        List<NewsEntity> tmpP = NewsDbActions.findNewsByIds(database.getArticleDao(), idList);

        NewsSection section = new NewsSection();
        section.items = tmpP;
        // -1 marks the top-story section and -2 trending; the cached builders use the same ids.
        section.sectionId = -1;
        section.subtitle = "\u09b6\u09c0\u09b0\u09cd\u09b7 \u0996\u09ac\u09b0";
        section.title = "Top Stories";

        if (news.size() == 0) {
            return section;
        }

        for (int i = 0; i < news.size(); i++) {
            for (int j = 0; j < section.items.size(); j++) {
                if (news.get(i).getAid().equals(section.items.get(j).getAid())) {
                    section.items.remove(j);
                }
            }
        }

        while (section.items.size() > limit - news.size()) {
            section.items.remove(section.items.size() - 1);
        }

        // replace all top ranked entries by the updated one
        for (int i = news.size() - 1; i >= 0; i--) {
            News n = news.get(i);
            NewsDbActions.saveNewsIfNewer(database.getArticleDao(), n);
            section.items.add(0, new NewsEntity(n));
        }

        List<TimedLabel> label = new ArrayList<>();
        for (int i = 0; i < section.items.size(); i++) {
            NewsEntity tmp = section.items.get(i);
            TimedLabel metaObj = new TimedLabel();
            metaObj.setLabel(tmp.getAid());
            metaObj.setTimestamp(tmp.getTime2());
            metaObj.setCount(0);
            label.add(metaObj);
        }

        // Cleared before inserting so the table holds exactly the merged list.
        database.getArticleDao().clearTopStories();
        database.getArticleDao().insertTopStories(label);

        return section;
    }

    /**
     * Same merge as buildTopStories, with sectionId -2, except that lastTrendingTimeKey is stamped
     * with the current time rather than an article time, and the stored list may hold up to limit
     * items while the returned section is cut to trendingLimit.
     */
    private NewsSection buildTrending(List<News> news, int limit) {
        if (limit < news.size()) {
            limit = news.size();
        }
        List<CacheMeta> metaData = database.getArticleDao().getTrending();
        if (metaData == null) metaData = new ArrayList<>();

        List<String> idList = new ArrayList<>();
        for (int i = 0; i < metaData.size(); i++) {
            idList.add(metaData.get(i).getName());
        }

        List<NewsEntity> tmpP = NewsDbActions.findNewsByIds(database.getArticleDao(), idList);

        NewsSection section = new NewsSection();
        section.items = tmpP;
        section.sectionId = -2;
        section.subtitle = "\u099c\u09a8\u09aa\u09cd\u09b0\u09bf\u09df \u0996\u09ac\u09b0";
        section.title = "Trending";

        if (news.size() == 0) {
            return section;
        }

        for (int i = 0; i < news.size(); i++) {
            String tmp = news.get(i).getAid();
            for (int j = 0; j < section.items.size(); j++) {
                if (tmp.equals(section.items.get(j).getAid())) {
                    section.items.remove(j);
                }
            }
        }

        while (section.items.size() > limit - news.size()) {
            section.items.remove(section.items.size() - 1);
        }

        for (int i = news.size() - 1; i >= 0; i--) {
            News n = news.get(i);
            NewsDbActions.saveNewsIfNewer(database.getArticleDao(), n);
            section.items.add(0, new NewsEntity(n));
        }

        List<CacheMeta> label = new ArrayList<>();
        for (int i = 0; i < section.items.size(); i++) {
            NewsEntity tmp = section.items.get(i);
            CacheMeta metaObj = new CacheMeta();
            metaObj.setName(tmp.getAid());
            metaObj.setTimestamp(tmp.getTime2());
            metaObj.setCount(0);
            label.add(metaObj);
        }
        // fetchFirstPage sends this time plus one second with the next request.
        PrefsUtil.putLong2(contextRef.get(),
                AppConstants.lastTrendingTimeKey, System.currentTimeMillis());
        database.getArticleDao().clearTrending();
        database.getArticleDao().insertTrending(label);

        // Trimmed after persisting, so the database may keep more trending ids than are shown.
        while (section.items.size() > trendingLimit) {
            section.items.remove(section.items.size() - 1);
        }
        return section;
    }

    /**
     * Falls back to the cache: if any cached section has items, the feed is published from the
     * database and both states report success even when status names an error, and oldestTime
     * (lowered by loadCachedSections) is saved so paging continues below those pages. Otherwise
     * status becomes the failure message and retryPending will rerun fetchFirstPage.
     */
    private void showStatus(String status) {

        List<NewsSection> cachedSections = buildCachedSections();

        boolean hasData = false;
        for (NewsSection i : cachedSections) {
            if (i.items.size() > 0) {
                hasData = true;
                break;
            }
        }

        if (hasData) {
            retryAction = null;
            feedState.postValue(TaskResult.success);
            refreshState.postValue(TaskResult.success);
            PrefsUtil.putLong2(contextRef.get(), AppConstants.prevLoadedTimeKey, oldestTime);
            publishFeed(cachedSections, 0, 0, false);
        } else {
            retryAction = this::fetchFirstPage;
            TaskResult failure = TaskResult.failure(status);
            feedState.postValue(failure);
            refreshState.postValue(failure);
        }

    }

    /**
     * Deferred load held in retryAction; retryPending runs it on the executor.
     */
    public interface RetryAction {
        void run();
    }

    /**
     * Appends a page of older sections: the view model gets them at once, the adapter later on the
     * main looper through submitAdapter.
     */
    private void cacheAndShow(List<NewsSection> mTrackers) {
        store.appendEntries(mTrackers);

        if (recyclerRef.get() != null && recyclerRef.get().getAdapter() != null &&
                recyclerRef.get().getAdapter() instanceof LiveFeedAdapter) {
            new Handler(Looper.getMainLooper()).post(() -> submitAdapter(mTrackers));
        }
    }

    /**
     * Builds the items shown above the news sections from rows LiveFeedCallback stored: the card
     * title and rows under "feed", the "sliding_stories" articles, then the button item, each only
     * when present. When the remote config value live_enabled is 0 the list is empty; either way
     * callers get a new list they can add sections to.
     */
    private List<TypeItemProvider> buildLiveItems() {
        List<TypeItemProvider> temp = new ArrayList<>();
        FirebaseRemoteConfig config = store.remoteConfig;
        Log.e("LL", "LIVEx: " + config.getLong("live_enabled"));
        if (config.getLong("live_enabled") == 0)
            return temp;

        app.data.local.CardTitle insert = database.getQuizDao().getCardTitle("feed");
        if (insert != null) {
            TitleHolder holder = new TitleHolder(insert.getText(), insert.getTag());
            holder.setColor(insert.getColor());
            holder.setDot_color(insert.getDotColor());
            temp.add(holder);
        }

        List<app.data.local.CardRows> attach = database.getQuizDao().getCardRows("feed");
        if (attach != null && !attach.isEmpty()) {
            temp.addAll(attach);
        }

        app.data.local.LiveArticles sliding = database.getQuizDao().getLiveArticles("sliding_stories");
        if (sliding != null) {
            temp.add(sliding);
        }

        app.data.local.ButtonItem box = database.getQuizDao().getButtonItem();
        if (box != null) {
            temp.add(box);
        }

        return temp;
    }

    /**
     * Requests the live feed asynchronously; LiveFeedCallback writes the result to the database
     * and nothing refreshes the adapter, so new live items show the next time buildLiveItems runs.
     */
    private void fetchLiveFeed() {

        // Example: a fetch 200 seconds ago makes this return early; the time is recorded before
        // the request, so a failed request still blocks another for five minutes.
        long timeInSec = (System.currentTimeMillis() - lastLiveFetch) / 1000;
        if (timeInSec < 300) return; // time limit is 5 mins

        lastLiveFetch = System.currentTimeMillis();
        Call<String> csqa = api.getLiveFeed();
        csqa.enqueue(new LiveFeedCallback(this));
    }

    /**
     * Reads up to count cached pages from the DAO by oldestTime and rebuilds each section from the
     * id list in its token, keeping only sections with articles. Every page read, even an empty
     * one, lowers oldestTime to its start, so repeated calls walk further back; lastTopicTimeKey
     * is raised to the newest page end seen.
     */
    private List<NewsSection> loadCachedSections(int count) {
        List<NewsSection> sections = new ArrayList<>();
        List<SettingsSnapshot> metaData = database.getArticleDao().getPagesBefore(oldestTime, count);
        // A null result leaves oldestTime and the preference unchanged.
        if (metaData == null) return sections;

        long t_max = PrefsUtil.getLong2(contextRef.get(), AppConstants.lastTopicTimeKey, 0);

        for (SettingsSnapshot i : metaData) {
            List<String> idList = new com.google.gson.Gson().fromJson(i.getToken(), stringListType);
            oldestTime = Math.min(oldestTime, i.getUpdatedAt());
            t_max = Math.max(t_max, i.getTimestamp());
            List<NewsEntity> data = NewsDbActions.findNewsByIds(database.getArticleDao(), idList);

            NewsSection section = new NewsSection();
            section.items = data;
            // Position, link and title of the page become sectionId, subtitle and title, mirroring
            // what buildTopicSection stored.
            section.sectionId = i.getPosition();
            section.subtitle = i.getLink();
            section.title = i.getTitle();
            if (data.size() != 0) {
                sections.add(section);
            }
        }
        PrefsUtil.putLong2(contextRef.get(), AppConstants.lastTopicTimeKey, t_max);

        return sections;
    }

    /**
     * Rebuilds the top-story section from the stored id table alone, in the shape buildTopStories
     * returns.
     */
    private NewsSection cachedTopStories() {
        List<TimedLabel> metaData = database.getArticleDao().getTopStories();
        if (metaData == null) metaData = new ArrayList<>();

        List<String> idList = new ArrayList<>();
        for (int i = 0; i < metaData.size(); i++) {
            idList.add(metaData.get(i).getLabel());
        }

        List<NewsEntity> tmpP = NewsDbActions.findNewsByIds(database.getArticleDao(), idList);

        NewsSection section = new NewsSection();
        section.items = tmpP;
        section.sectionId = -1;
        section.subtitle = "\u09b6\u09c0\u09b0\u09cd\u09b7 \u0996\u09ac\u09b0";
        section.title = "Top Stories";

        return section;
    }

    /**
     * As cachedTopStories, but reads at most trendingLimit ids so the cached view matches the
     * trimmed network view.
     */
    private NewsSection cachedTrending() {
        List<CacheMeta> metaData = database.getArticleDao().getTrending();
        if (metaData == null) metaData = new ArrayList<>();

        List<String> idList = new ArrayList<>();
        for (int i = 0; i < metaData.size() && i < trendingLimit; i++) {
            idList.add(metaData.get(i).getName());
        }

        List<NewsEntity> tmpP = NewsDbActions.findNewsByIds(database.getArticleDao(), idList);

        NewsSection section = new NewsSection();
        section.items = tmpP;
        section.sectionId = -2;
        section.subtitle = "\u099c\u09a8\u09aa\u09cd\u09b0\u09bf\u09df \u0996\u09ac\u09b0";
        section.title = "Trending";

        return section;
    }

    /**
     * Assembles the offline feed: top stories and trending when non-empty, then cached topic pages
     * inserted at index 1. Example: with both present and pages A, B, C, the result is top, A, B,
     * C, trending; with neither present it is C, A, B, since the first page added takes index 0
     * and the rest go to index 1.
     */
    private List<NewsSection> buildCachedSections() {
        List<NewsSection> temp = new ArrayList<>();
        if (categoryCallback != null) {
            categoryCallback.apply(null);
        }

        NewsSection topStories = cachedTopStories();
        if (topStories.items.size() > 0) {
            temp.add(topStories);
        }

        NewsSection trends = cachedTrending();
        if (trends.items.size() > 0) {
            temp.add(trends);
        }

        int cacheCount = sectionCount >= 4 ? sectionCount - 2 : 2;
        List<NewsSection> loaded = loadCachedSections(cacheCount);
        for (int i = loaded.size() - 1; i >= 0; i--) {
            if (temp.isEmpty()) {
                temp.add(loaded.get(i));
            } else {
                temp.add(1, loaded.get(i));
            }
        }

        return temp;
    }

    /**
     * Linear scan by id, used to spot categories the local table lacks.
     */
    private boolean containsCategory(int id, List<Category> category) {
        for (Category i : category) {
            if (i.getId() == id) return true;
        }
        return false;
    }

    /**
     * Runs on the main looper; the items are copied into a new ArrayList before being appended.
     */
    private void submitAdapter(List items) {
        LiveFeedAdapter temp = (LiveFeedAdapter) recyclerRef.get().getAdapter();
        ArrayList<TypeItemProvider> tempItems = new ArrayList<>(items);
        temp.appendItems(tempItems);
    }

    /**
     * Queues fetchPage only when the latest feedState is success, so while a page is running or
     * after a failure, scrolling starts no further load; after a failure paging resumes through
     * retryPending.
     */
    private void loadNextPage() { // run in main recycler thread
        if (feedState.getValue() == TaskResult.success && feedState.getValue() == TaskResult.success) {
            executor.execute(this::fetchPage);
        }
    }


    /**
     * Used for full replacements, so the list scrolls back to the start after setItems.
     */
    private void refreshAdapter(List items,
                                int topSectionIndex,
                                int articleCount,
                                boolean hasTopStory) {
        ((LiveFeedAdapter) recyclerRef.get().getAdapter()).setItems(items, topSectionIndex, articleCount, hasTopStory);
        recyclerRef.get().scrollTo(0,0);
    }


    /**
     * Loads the next older page on the executor. oldestTime is reloaded from prevLoadedTimeKey
     * (the current time if unset) and saved again only on success, so a failed page is retried
     * from the same point. Being synchronized, it never runs at the same time as fetchFirstPage on
     * the same loader.
     */
    private synchronized void fetchPage() {
        oldestTime = PrefsUtil.getLong2(contextRef.get(),
                AppConstants.prevLoadedTimeKey, System.currentTimeMillis());
        networkError = false; // this flag is used whether internet failure occured or not
        feedState.postValue(TaskResult.running);
        List<NewsSection> tmp = fetchSections(pageDepth);
        // Empty result: retryPending will rerun this method, and the message says whether a
        // request failed, going by networkError set in fetchSections, or returned nothing.
        if (tmp.size() == 0) {
            retryAction = this::fetchPage;
            if (networkError)
                feedState.postValue(TaskResult.failure("network error"));
            else
                feedState.postValue(TaskResult.failure("-1"));
        } else {
            PrefsUtil.putLong2(contextRef.get(), AppConstants.prevLoadedTimeKey, oldestTime);
            retryAction = null;
            cacheAndShow(tmp);
            feedState.postValue(TaskResult.success);
        }
    }

    /**
     * Loads or refreshes the top of the feed. While firstLoad is true it shows the cache through
     * showStatus, clears the flag and calls itself once for the network; the nested call takes the
     * same lock because Java monitors are reentrant, and its live-feed request is skipped by the
     * five-minute limit. The network pass sends the stored top, trending and topic times, merges
     * categories, builds and persists sections, pads them from cache and publishes, or falls back
     * to showStatus on an error response or IOException.
     */
    private synchronized void fetchFirstPage() {
        FirebaseRemoteConfig config = store.remoteConfig;

        Log.e("LL", "LIVE: " + config.getLong("live_enabled"));
        if (config.getLong("live_enabled") == 1) {
            fetchLiveFeed();
        }

        long topTime, trendingTime, topicTime;
        topTime = PrefsUtil.getLong2(contextRef.get(), AppConstants.lastTopTimeKey, 0);
        // Each stored time is advanced by one second before it is sent; a missing preference sends
        // 1000.
        topTime += 1000;
        trendingTime = PrefsUtil.getLong2(contextRef.get(), AppConstants.lastTrendingTimeKey, 0);
        trendingTime += 1000;
        topicTime = PrefsUtil.getLong2(contextRef.get(), AppConstants.lastTopicTimeKey, 0);
        topicTime += 1000;
        // Paging restarts from now; buildTopicSection then lowers it to the oldest fresh article.
        oldestTime = System.currentTimeMillis();

        // on the first call show the cached feed, then fetch from the network
        if (firstLoad) {
            showStatus("Loading...");
            firstLoad = false;
            fetchFirstPage();
            return;
        }

        forceRefresh = (oldestTime - lastRefreshTime) > refreshInterval;

        refreshState.postValue(TaskResult.running);
        feedState.postValue(TaskResult.success);
        List<NewsSection> content = new ArrayList<>();

        try {
            // Synchronous execute(), which is why this method is only started through the
            // executor.
            Response<FirstFetch> response = api.getFirstFetchV3(
                    topTime, trendingTime, topicTime, forceRefresh, AppConstants.allKey).execute();

            Log.e("loader", "response code: " + response.code());

            if (response.isSuccessful()) {

                if (response.body().getCategories() != null) {
                    List<Category> local = store.newsDao.getCategories();
                    List<Category> cnt = response.body().getCategories();
                    // With no stored categories each gets its list index as weight and is made
                    // visible; otherwise only ids absent locally get those defaults, and the whole
                    // received list is inserted.
                    if (local.isEmpty()) {
                        for (int i = 0; i < cnt.size(); i++) {
                            cnt.get(i).setWeight(i);
                            cnt.get(i).setVisibility(true);
                        }
                        store.newsDao.insertCategories(cnt);
                    } else {
                        for (int i = 0; i < cnt.size(); i++) {
                            if (!containsCategory(cnt.get(i).getId(), local)) {
                                cnt.get(i).setWeight(i);
                                cnt.get(i).setVisibility(true);
                            }
                        }
                        store.newsDao.insertCategories(cnt);
                    }
                    // Only a response carrying categories counts as a refresh for forceRefresh.
                    lastRefreshTime = System.currentTimeMillis();
                }

                // Reset per response: topSectionIndex becomes 0 if any top stories arrived, else 1
                // if any topic has articles, else stays -1; articleCount adds top and topic
                // articles but not trending. Example: 3 top stories and topics of 4 and 2 give
                // index 0 and count 9.
                articleCount = 0;
                topSectionIndex = -1;

                NewsSection topStories = buildTopStories(response.body().getTop(), 5);
                if (topStories.items.size() > 0) {
                    content.add(topStories);
                }
                if (response.body().getTop().size() > 0) {
                    if (topSectionIndex < 0) {
                        topSectionIndex = 0;
                    }
                    articleCount += response.body().getTop().size();
                }

                NewsSection trends = buildTrending(response.body().getTrending(), trendingLimit);
                if (trends.items.size() > 0) {
                    content.add(trends);
                }

                if (response.body().getTopics() != null) {
                    // Topics are walked last to first, so they appear in reverse of response
                    // order; each is persisted as a cached page on the way.
                    for (int i = response.body().getTopics().size() - 1; i >= 0; i--) {
                        TopicWiseNews sec = response.body().getTopics().get(i);
                        NewsSection tmp = buildTopicSection(sec);
                        if (tmp.items != null && tmp.items.size() != 0) {
                            content.add(tmp);
                        }

                        if (sec.getArticles().size() > 0) {
                            if (topSectionIndex < 0) {
                                topSectionIndex = 1;
                            }
                            articleCount += sec.getArticles().size();
                        }

                    }
                }

                // Fewer than four sections are padded with up to two cached pages inserted after
                // the first section, read from below oldestTime as already lowered by the fresh
                // topics.
                if (content.size() < 4) {
                    List<NewsSection> loads = loadCachedSections(2);
                    for (int i = loads.size() - 1; i >= 0; i--) {
                        if (content.size() == 0) {
                            content.add(0, loads.get(i));
                        } else {
                            content.add(1, loads.get(i));
                        }
                    }
                }

                boolean hasData = false;
                for (NewsSection i : content) {
                    if (!i.items.isEmpty()) {
                        hasData = true;
                        break;
                    }
                }
                if (hasData) {
                    retryAction = null;
                    feedState.postValue(TaskResult.success);
                    refreshState.postValue(TaskResult.success);
                    // Saved so the first fetchPage continues below the sections just shown.
                    PrefsUtil.putLong2(contextRef.get(),
                            AppConstants.prevLoadedTimeKey, oldestTime);
                    publishFeed(content, topSectionIndex,
                            articleCount, response.body().getTop().size() > 0 );
                } else {

                    retryAction = this::fetchFirstPage;
                    TaskResult failure = TaskResult.failure("no data to load!");
                    feedState.postValue(failure);
                    refreshState.postValue(failure);
                }

            } else {

                // A non-successful HTTP response shows the cache, with the response message as
                // failure text if nothing is cached.
                showStatus(response.message());

            }

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("loader", "response code: " + e.getMessage());
            showStatus("network error");

        }

    }

    /**
     * Collects up to itemCount older sections from oldestTime back. If the DAO reports a cached
     * page ending at oldestTime - 1, that page comes from the database and the rest is fetched
     * recursively; otherwise one API request returns topic sections, each persisted by
     * buildTopicSection, and a partial result recurses for the remainder. Each step lowers
     * oldestTime, so recursion moves back and stops when a step yields nothing. A failed request
     * sets networkError and returns up to itemCount cached pages.
     */
    private List<NewsSection> fetchSections(int itemCount) {
        List<NewsSection> latestData = new ArrayList<>();

        if (itemCount <= 0) {
            return latestData;
        }

        Long test = database.getArticleDao().findPageEnd(oldestTime);

        // the next page is already cached, load it from the database
        if (test != null && test == oldestTime - 1) {
            List<NewsSection> section = loadCachedSections(1);
            // If the adjacent page has no articles in the database, nothing is added and recursion
            // stops.
            if (section != null && section.size() != 0) {
                latestData.add(section.get(0));
                latestData.addAll(fetchSections(itemCount - 1));
            }
            return latestData;
        }

        long tmp = oldestTime;

        try {
            Response<TopicList> response = api.getSome(
                    tmp, true, true, AppConstants.allKey).execute();
            if (response.isSuccessful()) {

                if (response.body().getTopics() != null) {
                    for (TopicWiseNews sec : response.body().getTopics()) {
                        NewsSection tmpSec = buildTopicSection(sec);
                        if (tmpSec.items != null && tmpSec.items.size() != 0) {
                            latestData.add(tmpSec);
                        }
                    }
                }

                // An empty response ends here instead of recursing with the same count.
                if (latestData.size() > 0 && latestData.size() < itemCount) {
                    List<NewsSection> more = fetchSections(itemCount - latestData.size());
                    latestData.addAll(more);
                }
            } else {
                networkError = true;
                return loadCachedSections(itemCount); // this is total fallback
            }

        } catch (IOException e) {
            networkError = true;
            e.printStackTrace();
            return loadCachedSections(itemCount); // as this above call is failed
        }

        return latestData;
    }

    /**
     * Queues a network refresh of the first page; once firstLoad is false the cache step is
     * skipped.
     */
    public void reload() {
        executor.execute(this::fetchFirstPage);
    }


    /**
     * Shaped as a Function<Void, Void> so it can be passed as a callback. The action is cleared
     * before it is queued, so repeated calls start it once; a failing run sets it again.
     */
    public Void retryPending(Void v) {
        if (retryAction != null) {
            RetryAction temp = retryAction;
            retryAction = null;
            executor.execute(temp::run);
        }
        return null;
    }


    public void setLoadMoreListener(androidx.arch.core.util.Function<Void, Void> callback) {
        loadMoreListener = callback;
    }

    /**
     * The count compared is the adapter's total item count. With a LinearLayoutManager,
     * loadMoreListener is called whenever the first visible item is past position 0, and
     * loadNextPage is posted once the last visible position is within prefetchDistance of the end.
     * With any other layout manager lastVisibleItem stays 0, below a threshold of at least 1, so
     * no page is requested.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        int visibleItemCount = recyclerView.getAdapter().getItemCount();
        int lastVisibleItem = 0, firstVisibleItem = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastVisibleItemPosition();
            if(firstVisibleItem > 0 && loadMoreListener != null)
                loadMoreListener.apply(null);
        }

        // Example: 10 items and last visible position 8 meet max(10 - 2, 1) = 8; a single-item
        // list has threshold 1 and never triggers.
        if (lastVisibleItem >= Math.max(visibleItemCount - prefetchDistance, 1)) {
            new Handler(Looper.getMainLooper()).post(this::loadNextPage);
        }

    }

    /**
     * First-page load or refresh progress: running, success, or a failure carrying a message.
     */
    public MutableLiveData<TaskResult> getRefreshState() {
        return refreshState;
    }

    /**
     * Paging and overall feed progress; fetchFirstPage also sets it, and loadNextPage reads it to
     * gate further pages.
     */
    public MutableLiveData<TaskResult> getFeedState() {
        return feedState;
    }
}
