package app.data.local;

import androidx.lifecycle.LiveData;

import com.normeno.rc.newsic.data.Category;

import java.util.List;

public interface ContentDao
{
    /**
     * getLastTime, findTimestamp and findSessionTime return a boxed Long, so an implementation can
     * report "no value" as null. Unboxing that null throws, so callers must check first.
     */
    Long getLastTime(String source);
    
    void setSessionTime(long sessionId, long time);
    
    Long findTimestamp(long threshold);
    
    void deleteOlderThan(long threshold);
    
    void insertCacheMetas(List<CacheMeta> list);
    
    List<CacheMeta> getCacheMetas();
    
    long insertSession(SessionRecord session);
    
    /**
     * The LiveData-returning methods hand results to observers, while the plain List methods
     * return them directly to the caller.
     */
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
    
    androidx.paging.DataSource.Factory<Integer, Category> getCategoriesPaged();
    
    void insertFeedEntry(FeedEntry entry);
    
    void insertMiscEntry(MiscEntry misc);
    
    void clearFeedEntries();
    
    androidx.paging.DataSource.Factory<Integer, FeedEntry> getFeedPaged();
    
    NewsEntity getNewsEntity(String id);
    
    NewsEntity getNewsByAid(String aid);
    
    void insertArticle(ArticleEntity article);
    
    ArticleEntity getArticleById(String id);
    
    /**
     * oldName comes first and newName second.
     */
    void renameCategory(String oldName, String newName);
    
    int countMatching(String categoryName, String sourceId);
    
    int countSourceNews(String sourceId);
    
    /**
     * The argument order is views, then aid.
     */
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
    
    /**
     * The argument order is imageUrl, then aid, the reverse of updateViews, where the value also
     * comes before aid.
     */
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
}
