/*
 * Pages a news feed of sections keyed by a millisecond timestamp that moves backward in time.
 * loadInitial asks the server for a first fetch of top stories, trending and topic sections, and
 * loadAfter asks for topic sections older than nextTimestamp. Every fetched topic is written to
 * the local database through cacheTopic. When a server call fails, or offlineMode is set, sections
 * are rebuilt from that cache instead. nextTimestamp is shared state: each load resets it, the
 * cache and network helpers lower it to the oldest time they see, and its final value is both the
 * next page key and the value saved under prevLoadedTimeKey.
 */
package newsfeed.paging;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.constants.AppConstants;
import app.data.local.CacheMeta;
import app.data.local.NewsDbActions;
import app.data.local.NewsEntity;
import app.data.local.NewsSection;
import app.data.local.SettingsSnapshot;
import app.data.local.TimedLabel;

import app.util.PrefsUtil;
import app.util.TaskResult;

import com.normeno.rc.newsic.data.FirstFetch;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.TopicList;
import com.normeno.rc.newsic.data.TopicWiseNews;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.database.News_room_database;

import androidx.paging.PageKeyedDataSource;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NewsPageSource extends PageKeyedDataSource<Long, NewsSection> {

    /**
     * Static, so setting it affects every instance; when true, loadInitial reads only the cache
     * and posts no load state.
     */
    public static boolean offlineMode = false;
    private static final String TAG = "c";
    private MutableLiveData<TaskResult> initialLoadState;
    private MutableLiveData<TaskResult> loadState;
    private News_room_database database;
    private APIService apiService;
    /**
     * Passed to PrefsUtil on each read and write of a saved timestamp.
     */
    private WeakReference<Context> contextRef;
    /**
     * Gson target type used to read a topic's token back into a list of article id strings; it has
     * to match the List<String> that cacheTopic writes with toJson.
     */
    private Type listType;
    /**
     * Set to a RetryFirstLoad or RetryLoadRange when a load fails, and set back to null after a
     * successful load.
     */
    private Retry retry;
    /**
     * Paging cursor: each helper only lowers it with Math.min, and it ends as the oldest article
     * time handed out so far.
     */
    long nextTimestamp;
    /**
     * Compared with the current time in loadInitial to fill the fetch-again flag.
     */
    long lastFetchTime;

    // a failed load kept so that it can be attempted again
    public interface Retry {
    }

    /**
     * Rebuilds one section from the cached topic row the DAO returns for nextTimestamp, or returns
     * null when there is none, which ends the recursion in loadTopicPages.
     */
    private NewsSection loadCachedPage() {

        SettingsSnapshot cachedTopic = database.getArticleDao().getTopicBefore(nextTimestamp);

        if (cachedTopic == null) {
            return null;
        }

        // Columns are reused as cacheTopic writes them: title holds the topic name, link the
        // second name, position the topic id and token the JSON list of article ids.
        String topicName = cachedTopic.getTitle();
        String banglaName = cachedTopic.getLink();
        int topicId = cachedTopic.getPosition();

        List<String> ids = new com.google.gson.Gson().fromJson(cachedTopic.getToken(), listType);
        // updatedAt is the topic's oldest article time, so lowering the cursor to it moves past
        // this topic and the next lookup reaches an older one; Math.min keeps the cursor from
        // moving forward.
        nextTimestamp = Math.min(nextTimestamp, cachedTopic.getUpdatedAt());
        List<NewsEntity> items = NewsDbActions.findNewsByIds(database.getArticleDao(), ids);

        NewsSection sec = new NewsSection();
        sec.items = items;
        sec.sectionId = topicId;
        sec.subtitle = banglaName;
        sec.title = topicName;

        return sec;
    }

    /**
     * Same rebuild as loadCachedPage for up to maxTopicCount rows fetched in one DAO query;
     * returns an empty list rather than null, so callers can addAll the result directly.
     */
    private List<NewsSection> loadCachedPages(int maxTopicCount) {

        List<NewsSection> sectionList = new ArrayList<>();

        List<SettingsSnapshot> cachedTopics = database.getArticleDao().getTopicsBefore(nextTimestamp, maxTopicCount);

        if (cachedTopics == null) {
            return sectionList;
        }

        for (int i = 0; i < cachedTopics.size(); i++) {

            SettingsSnapshot cachedTopic = cachedTopics.get(i);

            String topicName = cachedTopic.getTitle();
            String banglaName = cachedTopic.getLink();
            int topicId = cachedTopic.getPosition();

            List<String> ids = new com.google.gson.Gson().fromJson(cachedTopic.getToken(), listType);
            // After the loop the cursor sits at the smallest updatedAt over all returned rows.
            nextTimestamp = Math.min(nextTimestamp, cachedTopic.getUpdatedAt());
            List<NewsEntity> items = NewsDbActions.findNewsByIds(database.getArticleDao(), ids);

            NewsSection sec = new NewsSection();
            sec.items = items;
            sec.sectionId = topicId;
            sec.subtitle = banglaName;
            sec.title = topicName;

            sectionList.add(sec);
        }

        return sectionList;
    }

    /**
     * Builds the top stories section from the cache alone: each stored TimedLabel carries an
     * article id in its label, and those ids are resolved to article rows.
     */
    private NewsSection buildTopStoriesPage() {
        List<TimedLabel> history = database.getArticleDao().getTopStories();
        if (history == null) {
            history = new ArrayList<>();
        }


        List<String> ids = new ArrayList<>();
        for (int k = 0; k < history.size(); k++) {
            ids.add(history.get(k).getLabel());
        }

        List<NewsEntity> items = NewsDbActions.findNewsByIds(database.getArticleDao(), ids);
        NewsSection sec = new NewsSection();
        sec.items = items;
        // -1 is the id used for the top stories section and -2 for trending, here and in the merge
        // methods.
        sec.sectionId = -1;
        sec.subtitle = "\u09b6\u09c0\u09b0\u09cd\u09b7 \u0996\u09ac\u09b0";
        sec.title = "Top Stories";
        return sec;
    }

    /**
     * Trending counterpart of buildTopStoriesPage: CacheMeta rows keep the article id in their
     * name, and the section gets id -2.
     */
    private NewsSection buildTrendingPage() {
        List<CacheMeta> history = database.getArticleDao().getTrending();
        if (history == null) {
            history = new ArrayList<>();
        }


        List<String> ids = new ArrayList<>();
        for (int k = 0; k < history.size(); k++) {
            ids.add(history.get(k).getName());
        }

        List<NewsEntity> items = NewsDbActions.findNewsByIds(database.getArticleDao(), ids);
        NewsSection sec = new NewsSection();
        sec.items = items;
        sec.sectionId = -2;
        sec.subtitle = "\u099c\u09a8\u09aa\u09cd\u09b0\u09bf\u09df \u0996\u09ac\u09b0";
        sec.title = "Trending";
        return sec;
    }

    /**
     * Gathers up to maxTopicCount topic sections older than nextTimestamp, recursing until it has
     * enough. If the cache already holds the topic adjacent to the cursor, one section is read
     * from the cache and the method recurses with one fewer. Otherwise it calls the server, and
     * each returned topic is cached, which lowers the cursor. Example: a count of 3 where the
     * server returns 2 topics leads to a recursive call for 1 more, starting from the lowered
     * cursor.
     */
    private List<NewsSection> loadTopicPages(int maxTopicCount) {
        List<NewsSection> news = new ArrayList<>();

        // Base case of the recursion; a zero or negative count yields an empty list.
        if (maxTopicCount <= 0) {
            return news;
        }

        Long ts;
        ts = database.getArticleDao().getTopicTimestampBefore(nextTimestamp);
        // A cached timestamp exactly one below the cursor counts as the topic that follows the
        // last page; the same minus-one adjacency is tested in cacheTopic.
        if (ts != null && ts.longValue() == nextTimestamp - 1) {
            //means sections of this timestamp have been loaded
            //we need to load from cache
            NewsSection sec = loadCachedPage();
            if (sec == null) {
                return news;
            }

            news.add(sec);

            news.addAll(loadTopicPages(maxTopicCount - 1));

            return news;
        }

        //load these sections from server and bump the relevant nextTimestamp
        TopicList topicList = null;
        try {
            // Blocking Retrofit call on the paging thread, asking for topics from the current
            // cursor onward.
            Response<TopicList> response = apiService.getSome(
                    nextTimestamp,
                    true,
                    true,
                    AppConstants.allKey
            ).execute();


            if (response.isSuccessful()) {
                topicList = response.body();
            } else {
                // A non-success response or an IOException falls back to whatever the cache holds
                // for the cursor, which may be empty; loadAfter reports an empty result as a
                // failure.
                return loadCachedPages(maxTopicCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return loadCachedPages(maxTopicCount);
        }

        //save them to cache
        if (topicList.getTopics() != null) {
            for (TopicWiseNews topicNews : topicList.getTopics()) {
                NewsSection sec = cacheTopic(topicNews);
                news.add(sec);
            }
        }


        //not enough sections yet, load the following ones

        if (news.size() > 0 && news.size() < maxTopicCount) {
            // Recurses only when this round returned something, so an empty server answer ends the
            // chain instead of repeating the same request; the recursive call starts from the
            // cursor that cacheTopic lowered.
            news.addAll(loadTopicPages(maxTopicCount - news.size()));
        }

        return news;
    }

    /**
     * Writes one server topic into the topic cache and returns it as a section. Each article is
     * saved with saveNewsIfNewer and its id is added to a JSON token. The row gets the newest
     * article time as its timestamp and the oldest as updatedAt, and the cursor is lowered to that
     * oldest time. A cached topic in the same range is deleted before the insert.
     */
    private NewsSection cacheTopic(TopicWiseNews topicNews) {

        //save to cache
        SettingsSnapshot topic = new SettingsSnapshot();
        topic.setPosition(topicNews.getID());
        topic.setTitle(topicNews.getName());
        topic.setLink(topicNews.getBangla_name());

        List<String> aidList = new ArrayList<>();
        // Start values let the first article set both bounds; with no articles the max stays 0 and
        // the min stays Long.MAX_VALUE, so Math.min leaves nextTimestamp unchanged.
        long maxTimestamp = 0, minTimestamp = Long.MAX_VALUE;

        for (News n : topicNews.getArticles()) {
            NewsEntity nn = new NewsEntity(n);

            //track the newest and oldest article timestamps of this topic
            maxTimestamp = Math.max(maxTimestamp, nn.getTime2());
            minTimestamp = Math.min(minTimestamp, nn.getTime2());

            NewsDbActions.saveNewsIfNewer(database.getArticleDao(), n);
            aidList.add(n.getAid());
        }

        //next timestamp = min of the ts seen in this page
        nextTimestamp = Math.min(nextTimestamp, minTimestamp);

        // When the DAO finds a topic at the newest article time, the row is stored one above the
        // value it returns, for example 5001 for a found 5000.
        Long timestamp = database.getArticleDao().findTopicTimestamp(maxTimestamp);
        if (timestamp != null) {
            maxTimestamp = (long) timestamp + 1;
        }
        topic.setTimestamp(maxTimestamp);
        topic.setUpdatedAt(minTimestamp);
        // Every newly cached topic starts with a total of 0.
        topic.setTotal(0);
        //default num_articles
        topic.setToken(new com.google.gson.Gson().toJson(aidList));


        //if a topic with same timestamp exists
        SettingsSnapshot oldTopic =
                database.getArticleDao().getTopicInRange(
                        maxTimestamp,
                        minTimestamp
                );

        // When a cached topic already occupies this range, it is removed first. If the row below
        // it sits exactly at the removed row's updatedAt - 1, that row's total is written again
        // under the key minTimestamp - 1.
        if (oldTopic != null) {
            //then delete
            database.getArticleDao().deleteTopicInRange(maxTimestamp, minTimestamp);

            //and update the total count of the next topic.
            SettingsSnapshot nextTopic = database.getArticleDao().getTopicBefore(oldTopic.getUpdatedAt());
            if (nextTopic != null && nextTopic.getTimestamp() == oldTopic.getUpdatedAt() - 1) {
                database.getArticleDao().updateTopicTotal(nextTopic.getTotal(), minTimestamp - 1);
            }
        }

        // Runs after the range delete, so the new row is not removed by it.
        database.getArticleDao().insertTopic(topic);

        // The returned section is built from the server objects, not read back from the database.
        NewsSection sec = new NewsSection(
                topicNews.getID(),
                topicNews.getName(),
                topicNews.getBangla_name(),
                topicNews.getColor(),
                topicNews.getArticles()
        );
        return sec;
    }

    /**
     * Merges freshly fetched top stories into the cached list and rewrites it. Cached ids are
     * resolved, any cached article that is also in the fetch is dropped, and the tail is trimmed
     * so that cached plus new items fit in size. The new articles then go in front. Example: size
     * 5, 2 new articles and 6 cached with 1 duplicate: 5 remain, they are trimmed to 3, and adding
     * the 2 new ones gives 5. The stored list is replaced, and the newest time is saved as
     * last_loaded_time.
     */
    private NewsSection mergeTopStories(List<News> news, int size) {
        // Raising size to the fetch count means every new item always fits; for example, size 5
        // with 7 new articles keeps no cached items and all 7 new ones.
        if (size < news.size()) {
            size = news.size();
        }

        List<TimedLabel> history = database.getArticleDao().getTopStories();
        if (history == null) {
            history = new ArrayList<>();
        }

        List<String> ids = new ArrayList<>();
        for (int k = 0; k < history.size(); k++) {
            ids.add(history.get(k).getLabel());
        }

        List<NewsEntity> items = NewsDbActions.findNewsByIds(database.getArticleDao(), ids);
        NewsSection sec = new NewsSection();
        sec.items = items;
        sec.sectionId = -1;
        sec.subtitle = "\u09b6\u09c0\u09b0\u09cd\u09b7 \u0996\u09ac\u09b0";
        sec.title = "Top Stories";

        // With nothing fetched, the cached section is returned and nothing is written.
        if (news.size() == 0) {
            return sec;
        }

        //delete duplicates
        for (int k = 0; k < news.size(); k++) {
            for (int p = 0; p < sec.items.size(); p++) {
                if (news.get(k).getAid().equals(sec.items.get(p).getAid())) {
                    sec.items.remove(p);
                }
            }
        }

        //evict older elements
        while (sec.items.size() > size - news.size()) {
            sec.items.remove(sec.items.size() - 1);
        }

        //store in db
        for (News nn : news) {
            NewsDbActions.saveNewsIfNewer(database.getArticleDao(), nn);
            // Inserting each one at index 0 reverses the fetch order, so the last fetched article
            // ends up first.
            sec.items.add(0, new NewsEntity(nn));
        }


        long maxTimestamp = 0;
        List<TimedLabel> topStories = new ArrayList<>();
        for (int k = 0; k < sec.items.size(); k++) {
            NewsEntity n = sec.items.get(k);
            TimedLabel t = new TimedLabel();
            t.setLabel(n.getAid());
            t.setTimestamp(n.getTime2());

            maxTimestamp = Math.max(maxTimestamp, n.getTime2().longValue());

            t.setCount(0);
            topStories.add(t);
        }

        // The maximum starts at 0 here, so the saved value is the newest time in this merged list
        // alone.
        PrefsUtil.putLong2(contextRef.get(), "last_loaded_time", maxTimestamp);
        //replace the stored top stories with the merged list
        database.getArticleDao().clearTopStories();
        database.getArticleDao().insertTopStories(topStories);

        return sec;
    }

    /**
     * Same merge as mergeTopStories, applied to the trending rows stored as CacheMeta, with
     * section id -2.
     */
    private NewsSection mergeTrending(List<News> news, int size) {
        if (size < news.size()) {
            size = news.size();
        }


        List<CacheMeta> history = database.getArticleDao().getTrending();
        if (history == null) {
            history = new ArrayList<>();
        }


        List<String> ids = new ArrayList<>();
        for (int k = 0; k < history.size(); k++) {
            ids.add(history.get(k).getName());
        }

        List<NewsEntity> items = NewsDbActions.findNewsByIds(database.getArticleDao(), ids);
        NewsSection sec = new NewsSection();
        sec.items = items;
        sec.sectionId = -2;
        sec.subtitle = "\u099c\u09a8\u09aa\u09cd\u09b0\u09bf\u09df \u0996\u09ac\u09b0";
        sec.title = "Trending";

        if (news.size() == 0) {
            return sec;
        }


        //delete duplicates
        for (int k = 0; k < news.size(); k++) {
            for (int p = 0; p < sec.items.size(); p++) {
                if (news.get(k).getAid().equals(sec.items.get(p).getAid())) {
                    sec.items.remove(p);
                }
            }
        }

        //evict older elements
        while (sec.items.size() > size - news.size()) {
            sec.items.remove(sec.items.size() - 1);
        }

        //store in db
        for (News nn : news) {
            NewsDbActions.saveNewsIfNewer(database.getArticleDao(), nn);
            sec.items.add(0, new NewsEntity(nn));
        }

        // Unlike the top stories merge, the maximum starts from the saved value, so
        // last_loaded_time can only grow here; loadInitial runs this merge after mergeTopStories,
        // so that value is already set.
        long maxTimestamp = PrefsUtil.getLong2(contextRef.get(), "last_loaded_time", 0);

        List<CacheMeta> trend = new ArrayList<>();
        for (int k = 0; k < sec.items.size(); k++) {
            NewsEntity n = sec.items.get(k);
            CacheMeta t = new CacheMeta();
            t.setName(n.getAid());
            t.setTimestamp(n.getTime2());

            maxTimestamp = Math.max(maxTimestamp, n.getTime2().longValue());
            t.setCount(0);
            trend.add(t);
        }

        PrefsUtil.putLong2(contextRef.get(), "last_loaded_time", maxTimestamp);
        //replace the stored trending list with the merged list
        database.getArticleDao().clearTrending();
        database.getArticleDao().insertTrending(trend);

        return sec;
    }

    /**
     * Loads the next run of topic sections. The cursor is read from preferences under
     * prevLoadedTimeKey, not from params.key, and defaults to the current time. On success the
     * cursor is saved again and passed to the callback as the next key.
     */
    @Override
    public void loadAfter(
            LoadParams<Long> params,
            LoadCallback<Long, NewsSection> callback
    ) {
        Log.i(TAG, "Loading Rang " + params.key + " Count " + params.requestedLoadSize);
        nextTimestamp = PrefsUtil.getLong2(contextRef.get(), AppConstants.prevLoadedTimeKey, System.currentTimeMillis());

        loadState.postValue(TaskResult.running);

        List<NewsSection> sectionList = loadTopicPages(params.requestedLoadSize);
        // An empty result, whether from a failed call or an empty cache, is reported as a network
        // error, and the callback is not called.
        if (sectionList.size() == 0) {
            retry = new RetryLoadRange(this, params, callback);
            loadState.postValue(TaskResult.failure("network error"));
        } else {
            // Saved before onResult so the next loadAfter starts from this point.
            PrefsUtil.putLong2(contextRef.get(), AppConstants.prevLoadedTimeKey, nextTimestamp);
            retry = null;
            callback.onResult(sectionList, nextTimestamp);
            loadState.postValue(TaskResult.success);
        }

    }

    /**
     * Only logs the request; no earlier pages are supplied.
     */
    @Override
    public void loadBefore(
            LoadParams<Long> params,
            LoadCallback<Long, NewsSection> callback
    ) {
        Log.i(TAG, "Loading Rang " + params.key + " Count " + params.requestedLoadSize);
    }

    /**
     * Builds the first page. When offline it uses the cache only. Otherwise one server fetch
     * returns top stories, trending and topics: top stories are merged at size 5, trending at size
     * 10, and every topic is cached. An HTTP error or an IOException falls back to the two cached
     * fixed sections plus cached topics. Each path delivers only if some section has items, and
     * passes null as the previous key.
     */
    @Override
    public void loadInitial(
            LoadInitialParams<Long> params,
            LoadInitialCallback<Long, NewsSection> callback
    ) {
        long ts;
        boolean useExisting;
        boolean deviceTime;

        // Last saved load time plus 1000 ms; a missing value gives 0, so ts becomes 1000.
        ts = PrefsUtil.getLong2(contextRef.get(), "last_loaded_time", 0) + 1000;

        useExisting = true;
        deviceTime = true;

        // The cursor is reset to now, so the helpers lower it from the present.
        nextTimestamp = System.currentTimeMillis();
        if (offlineMode == true) {
            List<NewsSection> sectionList = new ArrayList<>();

            //add top stories and trending
            NewsSection s0 = buildTopStoriesPage();
            NewsSection s1 = buildTrendingPage();

            sectionList.add(s0);
            sectionList.add(s1);

            // requestedLoadSize - 2 leaves room for the two fixed sections added above.
            List<NewsSection> remoteSectionList = loadCachedPages(params.requestedLoadSize - 2);
            sectionList.addAll(remoteSectionList);

            callback.onResult(sectionList, null, nextTimestamp);

            return;
        }

        initialLoadState.postValue(TaskResult.running);
        loadState.postValue(TaskResult.success);

        long _timestamp = ts;
        // True when the milliseconds since lastFetchTime are at least ts.
        boolean needToFetchAgain = (System.currentTimeMillis() - lastFetchTime) >= _timestamp;
        FirstFetch fetch;
        try {
            Response<FirstFetch> response = apiService.getFirstFetch(
                    _timestamp,
                    useExisting,//use existing
                    needToFetchAgain,//fetch again
                    deviceTime
            ).execute();


            if (response.isSuccessful()) {
                fetch = response.body();
            } else {
                List<NewsSection> sectionList = new ArrayList<>();
                //add top stories and trending,
                NewsSection s0 = buildTopStoriesPage();
                NewsSection s1 = buildTrendingPage();

                sectionList.add(s0);
                sectionList.add(s1);

                // Here a request below 3 still asks for one cached topic: 2 gives 1 rather than 0,
                // and 5 gives 3.
                sectionList.addAll(loadCachedPages(params.requestedLoadSize < 3 ? 1 : params.requestedLoadSize - 2));

                // The load succeeds if any section has at least one item; two empty fixed sections
                // with no cached topics count as a failure.
                boolean everythingIsEmpty = true;

                for (NewsSection ss : sectionList) {
                    if (!ss.items.isEmpty()) {
                        everythingIsEmpty = false;
                        break;
                    }
                }

                if (everythingIsEmpty == false) {
                    retry = null;
                    loadState.postValue(TaskResult.success);
                    initialLoadState.postValue(TaskResult.success);
                    PrefsUtil.putLong2(contextRef.get(), AppConstants.prevLoadedTimeKey, nextTimestamp);
                    callback.onResult(sectionList, null, nextTimestamp);
                } else {
                    retry = new RetryFirstLoad(this, params, callback);
                    // The failure carries the HTTP response message.
                    TaskResult failure = TaskResult.failure(response.message());
                    loadState.postValue(failure);
                    initialLoadState.postValue(failure);
                }
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            List<NewsSection> sectionList = new ArrayList<>();
            //add top stories and trending,
            NewsSection s0 = buildTopStoriesPage();
            NewsSection s1 = buildTrendingPage();

            sectionList.add(s0);
            sectionList.add(s1);

            // Unlike the HTTP-error path, this one applies no floor to requestedLoadSize - 2.
            sectionList.addAll(loadCachedPages(params.requestedLoadSize - 2));

            boolean everythingIsEmpty = true;

            for (NewsSection ss : sectionList) {
                if (!ss.items.isEmpty()) {
                    everythingIsEmpty = false;
                    break;
                }
            }

            if (everythingIsEmpty == false) {
                retry = null;
                loadState.postValue(TaskResult.success);
                initialLoadState.postValue(TaskResult.success);
                PrefsUtil.putLong2(contextRef.get(), AppConstants.prevLoadedTimeKey, nextTimestamp);
                callback.onResult(sectionList, null, nextTimestamp);
            } else {
                retry = new RetryFirstLoad(this, params, callback);
                TaskResult failure = TaskResult.failure("network error");
                loadState.postValue(failure);
                initialLoadState.postValue(failure);
            }
            return;
        }


        //save them to cache
        List<NewsSection> sectionList = new ArrayList<>();

        //add top stories and trending
        NewsSection s0 = mergeTopStories(fetch.getTop(), 5);
        NewsSection s1 = mergeTrending(fetch.getTrending(), 10);

        sectionList.add(s0);
        sectionList.add(s1);

        if (fetch.getTopics() != null) {
            for (TopicWiseNews topicNews : fetch.getTopics()) {
                // Each cacheTopic call lowers nextTimestamp, so the key passed on is the oldest
                // article time among the fetched topics.
                NewsSection sec = cacheTopic(topicNews);
                sectionList.add(sec);
            }
        }

        boolean everythingIsEmpty = true;

        for (NewsSection sec : sectionList) {
            if (!sec.items.isEmpty()) {
                everythingIsEmpty = false;
                break;
            }
        }

        if (everythingIsEmpty == false) {
            retry = null;
            loadState.postValue(TaskResult.success);
            initialLoadState.postValue(TaskResult.success);
            PrefsUtil.putLong2(contextRef.get(), AppConstants.prevLoadedTimeKey, nextTimestamp);
            callback.onResult(sectionList, null, nextTimestamp);
        } else {
            retry = new RetryFirstLoad(this, params, callback);
            TaskResult failure = TaskResult.failure("no data to load!");
            loadState.postValue(failure);
            initialLoadState.postValue(failure);
        }
    }
}
