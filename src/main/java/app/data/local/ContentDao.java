/*
 * Declares the data access calls for the local store: categories, news and article rows, feed and
 * misc entries, sessions, cache metas, timed values and labels, source followings and settings
 * snapshots. The default methods are aliases. Each forwards its arguments unchanged and in the
 * same order to one abstract method and adds no logic. Several aliases share one target, so
 * changing that target changes every alias built on it. LiveData returns let callers observe data,
 * and DataSource.Factory returns feed paged lists.
 */
package app.data.local;

import androidx.lifecycle.LiveData;

import com.normeno.rc.newsic.data.Category;

import java.util.List;

public interface ContentDao
{
    /**
     * The boxed Long return allows null when there is no value, so a caller unboxing it must check
     * for null first. findTimestamp and findSessionTime return the same boxed form.
     */
    Long getLastTime(String source);
    
    void setSessionTime(long sessionId, long time);
    
    Long findTimestamp(long threshold);
    
    void deleteOlderThan(long threshold);
    
    void insertCacheMetas(List<CacheMeta> list);
    
    List<CacheMeta> getCacheMetas();
    
    long insertSession(SessionRecord session);
    
    LiveData<List<SessionRecord>> getSessionsLive();
    
    void deleteByTimestamp(long threshold);
    
    Long findSessionTime(long timestamp);
    
    void clearSessions();
    
    void clearCache();
    
    void insertCategories(List<Category> categories);
    
    void insertCategory(Category category);
    
    void replaceCategories(List<Category> categories);
    
    List<Category> getVisibleCategories();
    
    List<Category> getAllCategories();
    
    List<NewsEntity> getNewsList(int limit);
    
    LiveData<List<Category>> getCategoriesLive();
    
    /**
     * Returns a factory rather than a list; a paged list builds DataSource instances from it and
     * loads pages on demand.
     */
    androidx.paging.DataSource.Factory<Integer, Category> getCategoriesPaged();
    
    void insertFeedEntry(FeedEntry entry);
    
    void insertMiscEntry(MiscEntry misc);
    
    void clearFeedEntries();
    
    /**
     * Same paging form as getCategoriesPaged, for feed entries; getArticleFactory reaches it too.
     */
    androidx.paging.DataSource.Factory<Integer, FeedEntry> getFeedPaged();
    
    NewsEntity getNewsEntity(String id);
    
    NewsEntity getNewsByAid(String aid);
    
    void insertArticle(ArticleEntity article);
    
    ArticleEntity getArticleById(String id);
    
    void renameCategory(String oldName, String newName);
    
    int countMatching(String categoryName, String sourceId);
    
    int countSourceNews(String sourceId);
    
    void updateViews(int views, long aid);
    
    void insertNews(NewsEntity news);
    
    boolean hasNews(int id);
    
    void setAllFlagged(boolean flag);
    
    void updateNewsFlags(String sourceId, boolean connectLive, boolean internal);
    
    void updateFlags(String sourceId, boolean state, boolean mode);
    
    void deleteNews(String id);
    
    void updateHasMore(String sourceId, boolean hasMore);
    
    void updateBookmark(String categoryName, boolean bookmarked);
    
    void insertMiscEntries(List<MiscEntry> misc);
    
    void deleteAllNews();
    
    LiveData<List<SourceFollowing>> getFollowingSources(boolean topFollow);
    
    void updateSelected(String sourceId, boolean c);
    
    void setFlag(String id, boolean flag);
    
    void insertSourceFollowing(SourceFollowing sourceFollowing);
    
    void insertMiniNews(MiniNewsEntity e1);
    
    List<MiniNewsEntity> getMiniNews(String bookmarked);
    
    void deleteFeedBefore(long timestamp);
    
    void clearFeed();
    
    void updateSourceImage(String imageUrl, String aid);
    
    List<MiscEntry> getMiscEntries(long after, int limit);
    
    List<ArticleMeta> getArticleMetas(long after, int limit);
    
    void insertTimedValue(TimedValue timedValue);
    
    TimedValue getTimedValue(String key);
    
    void clearTimedValues();
    
    List<TimedLabel> getTimedLabels();
    
    void insertTimedLabels(List<TimedLabel> labels);
    
    LiveData<List<String>> getAllTags();
    
    List<SettingsSnapshot> getSnapshots(long afterId, int limit);
    
    SettingsSnapshot getSnapshotById(long id);
    
    SettingsSnapshot getSnapshotRange(long start, long end);
    
    void insertSnapshot(SettingsSnapshot snapshot);
    
    LiveData<List<Category>> getFeaturedCategories();

    /**
     * Queries the callers need that none of the methods above runs.
     */
    int countNewsById(String aid);

    int countMiniNews(String title, String type);

    boolean topicExists(int tid);

    SettingsSnapshot findSnapshotByTime(long time);

    void deleteSnapshot(long start, long end);

    void updateSnapshot(long id, long timestamp);

    void deleteTopicsByFlag(boolean flag);

    void updateNewsBookmark(String aid, boolean bookmarked);

    void updateSourceFollowing(String sourceId, boolean following);

    void updateNewsLive(String aid, boolean live);

    void deleteFeedEntry(String key);

    void insertRelatedNews(String articleId, String relatedNews);

    void deleteOldDetails(long threshold);

    void deleteAllDetails();

    void deleteAllMiniNews();

    void deleteAllCategories();

    void resetTopicSync();

    /**
     * The names the callers use for the methods above.
     */
    default List<NewsEntity> getLatestNews(int limit) { return getNewsList(limit); }

    /**
     * This method and getCachedNewsById both run the same getNewsEntity lookup, and neither reads
     * a separate cache.
     */
    default NewsEntity getNewsById(String id) { return getNewsEntity(id); }

    default NewsEntity getCachedNewsById(String id) { return getNewsEntity(id); }

    default NewsEntity getNewsByArticleId(String aid) { return getNewsByAid(aid); }

    default int countById(String aid) { return countNewsById(aid); }

    /**
     * The aid is handed unchanged to getLastTime as its only argument, and the possibly null Long
     * is returned as is.
     */
    default Long getNewsUpdatedAt(String aid) { return getLastTime(aid); }

    default void deleteOldArticles(long threshold) { deleteOlderThan(threshold); }

    default ArticleEntity getDetailById(String id) { return getArticleById(id); }

    default void insertDetail(ArticleEntity article) { insertArticle(article); }

    default List<MiniNewsEntity> getMiniNewsByType(String type) { return getMiniNews(type); }

    /**
     * Goes through getVisibleCategories, not getAllCategories.
     */
    default List<Category> getCategories() { return getVisibleCategories(); }

    default LiveData<List<Category>> getSubCategories() { return getFeaturedCategories(); }

    default androidx.paging.DataSource.Factory<Integer, Category> getCategoryFactory() { return getCategoriesPaged(); }

    /**
     * The update is done by insertCategory, so whatever that insert does with an existing category
     * decides the result. updateEntry does the same through insertMiscEntry.
     */
    default void updateCategory(Category category) { insertCategory(category); }

    /**
     * updateTitle and renameItem both call renameCategory, with the old name first and the new
     * name second.
     */
    default void updateTitle(String oldTitle, String newTitle) { renameCategory(oldTitle, newTitle); }

    default void renameItem(String title, String newTitle) { renameCategory(title, newTitle); }

    /**
     * insertTopic is overloaded: a SourceFollowing goes to insertSourceFollowing and a
     * SettingsSnapshot goes to insertSnapshot. Java picks the overload by the static argument
     * type, so a bare null argument would not compile because the call is ambiguous.
     */
    default void insertTopic(SourceFollowing sourceFollowing) { insertSourceFollowing(sourceFollowing); }

    /**
     * updateFollow and updateFollowed both pass their flags to updateFlags in order, the first
     * flag as state and the second as mode.
     */
    default void updateFollow(String tid, boolean follow, boolean bell) { updateFlags(tid, follow, bell); }

    default void updateFollowed(String tid, boolean followed, boolean bell) { updateFlags(tid, followed, bell); }

    default androidx.paging.DataSource.Factory<Integer, FeedEntry> getArticleFactory() { return getFeedPaged(); }

    default void deleteAllFeedEntries() { clearFeedEntries(); }

    /**
     * The saved mark of a news row (its aid), which the article options read back; a saved entry's
     * own sent flag tells posts from news and stays as the entry was built.
     */
    default void setSentFlag(String id, boolean flag) { updateNewsBookmark(id, flag); }

    default LiveData<List<String>> getRawTimeStrings() { return getAllTags(); }

    /**
     * time is passed as getMiscEntries' after argument and limit as its limit, both unchanged.
     */
    default List<MiscEntry> getEntriesBefore(long time, int limit) { return getMiscEntries(time, limit); }

    default void insertEntries(List<MiscEntry> entries) { insertMiscEntries(entries); }

    default void updateEntry(MiscEntry entry) { insertMiscEntry(entry); }

    default long insert(SessionRecord session) { return insertSession(session); }

    default LiveData<List<SessionRecord>> getAllRecords() { return getSessionsLive(); }

    default TimedValue getTimedValueById(String key) { return getTimedValue(key); }

    default void deleteAllTimedValues() { clearTimedValues(); }

    default List<TimedLabel> getTopStories() { return getTimedLabels(); }

    default void insertTopStories(List<TimedLabel> labels) { insertTimedLabels(labels); }

    /**
     * Runs clearFeed, the same call resetLiveSync makes, so the two aliases do the same work.
     */
    default void clearTopStories() { clearFeed(); }

    default List<CacheMeta> getTrending() { return getCacheMetas(); }

    default void insertTrending(List<CacheMeta> list) { insertCacheMetas(list); }

    /**
     * Runs clearCache, the same call resetSourceSync makes.
     */
    default void clearTrending() { clearCache(); }

    default void resetSourceSync() { clearCache(); }

    default void resetLiveSync() { clearFeed(); }

    /**
     * The page and topic aliases read the same getSnapshots rows; only the name differs. The same
     * holds for the two inserts, the range deletes, the lookups before a time and the updates
     * below.
     */
    default List<SettingsSnapshot> getPagesBefore(long time, int limit) { return getSnapshots(time, limit); }

    default List<SettingsSnapshot> getTopicsBefore(long time, int limit) { return getSnapshots(time, limit); }

    default void insertPage(SettingsSnapshot snapshot) { insertSnapshot(snapshot); }

    default void insertTopic(SettingsSnapshot snapshot) { insertSnapshot(snapshot); }

    /**
     * Three aliases share getSnapshotRange and pass start and end in order.
     */
    default SettingsSnapshot findSnapshot(long start, long end) { return getSnapshotRange(start, end); }

    default SettingsSnapshot findOverlappingPage(long start, long end) { return getSnapshotRange(start, end); }

    default SettingsSnapshot getTopicInRange(long start, long end) { return getSnapshotRange(start, end); }

    default void deletePagesInRange(long start, long end) { deleteSnapshot(start, end); }

    default void deleteTopicInRange(long start, long end) { deleteSnapshot(start, end); }

    default SettingsSnapshot findPageBefore(long time) { return findSnapshotByTime(time); }

    default SettingsSnapshot getTopicBefore(long time) { return findSnapshotByTime(time); }

    default void updatePageRange(long id, long timestamp) { updateSnapshot(id, timestamp); }

    default void updateTopicTotal(long id, long timestamp) { updateSnapshot(id, timestamp); }

    default void deleteOldTopics(long threshold) { deleteByTimestamp(threshold); }

    /**
     * Six aliases, from here through findTopicTimestamp, run findTimestamp with their time as its
     * threshold and return its possibly null Long.
     */
    default Long getLoadedTime(long time) { return findTimestamp(time); }

    default Long getLastTimestamp(long time) { return findTimestamp(time); }

    default Long findLaterTime(long time) { return findTimestamp(time); }

    default Long findPageEnd(long time) { return findTimestamp(time); }

    default Long getTopicTimestampBefore(long time) { return findTimestamp(time); }

    default Long findTopicTimestamp(long time) { return findTimestamp(time); }
}
