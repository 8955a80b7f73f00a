/*
 * Static helpers that wrap ContentDao calls for news, details, topics, timed values, feed entries,
 * mini news and categories. Most pass straight through. A few add logic: existence checks before
 * inserting, a date comparison before overwriting news, and a 1 or 0 result when a SQLiteException
 * is caught and sent to Crashlytics. The topic upserts turn the string id into an int to check
 * whether the topic exists, then either update the stored flags or fill in and insert the entity
 * they were given.
 */
package app.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import app.util.DateUtils2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.normeno.rc.newsic.data.Category;
import com.normeno.rc.newsic.data.News;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class NewsDbActions {

    /**
     * Clears the tables in a fixed order; topics are removed by calling the flag delete with true
     * and then false, which covers both flag values.
     */
    public static void resetDatabase(ContentDao dao, Context ctx) {
        dao.deleteAllNews();
        dao.deleteTopicsByFlag(true);
        dao.deleteTopicsByFlag(false);
        dao.deleteAllDetails();
        dao.deleteAllTimedValues();
        dao.deleteAllFeedEntries();
        dao.deleteAllMiniNews();
        dao.deleteAllCategories();
    }

    /**
     * Deletes every topic whose flag equals the given flag. Nothing is updated.
     */
    public static void deleteTopicsByFlag(ContentDao dao, boolean flag) {
        dao.deleteTopicsByFlag(flag);
    }

    public static void markBookmarked(ContentDao dao, String id) {
        Log.e("jdoe", "db operation: "+id);
        dao.updateNewsBookmark(id, true);
    }

    public static void unfollowSource(ContentDao dao, String id) {
        dao.updateSourceFollowing(id, false);
    }

    /**
     * Integer.parseInt throws NumberFormatException for a non-numeric tid. When no topic exists,
     * entity must be non-null, since its setters are called before it is saved.
     */
    public static void upsertTopic(ContentDao dao, String tid, boolean follow, boolean bellEnabled, SourceFollowing entity) {
        if (hasTopic(dao, Integer.parseInt(tid))) {
            dao.updateFollow(tid, follow, bellEnabled);
        } else {
            entity.setBellEnabled(bellEnabled);
            entity.setFollowing(follow);
            saveTopic(dao, entity);
        }
    }

    public static NewsEntity findNewsById(ContentDao dao, String id) {
        return dao.getNewsById(id);
    }

    public static ArticleEntity findDetailById(ContentDao dao, String id)
    {
        return dao.getDetailById(id);
    }

    /**
     * Looks each id up in the cache and keeps only the hits, in the order of ids. Duplicate ids
     * give duplicate results: ids [a, b, a] with b missing returns [A, A].
     */
    public static List<NewsEntity> findNewsByIds(ContentDao dao, List<String> ids) {
        List<NewsEntity> newsEntities = new ArrayList<>();
        for (String id : ids) {
            if (dao.getCachedNewsById(id) != null)
                newsEntities.add(dao.getCachedNewsById(id));
        }
        return newsEntities;
    }

    public static TimedValue findTimedValue(ContentDao dao, String key) {
        return dao.getTimedValueById(key);
    }

    public static void saveCategory(ContentDao dao, Category category) {
        dao.insertCategory(category);
    }

    /**
     * Returns 1 when a row was inserted and 0 when a row with the same title and type already
     * exists or the insert threw SQLiteException.
     */
    public static int insertIfNotExists(ContentDao dao, MiniNewsEntity entity) {
        int mid = dao.countMiniNews(entity.getTitle(), entity.getType());

        if(mid !=  0) {
            return 0;
        } else {
            try {
                dao.insertMiniNews(entity);
                return 1;
            } catch (SQLiteException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return 0;
            }
        }
    }

    public static int insertNews(ContentDao dao, NewsEntity entity) {
        try {
            dao.insertNews(entity);
            return 1;
        } catch (SQLiteException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return 0;
        }
    }

    /**
     * An existing row is kept when its stored update time is at or after the incoming date. With
     * 1000 stored, an incoming 1000 is skipped and 1500 is written. Ids not yet stored are always
     * written.
     */
    public static void saveNewsIfNewer(ContentDao dao, News news) {
        if (dao.countNewsById(news.getAid()) != 0) {
            // For an existing id this value must be non-null, because the comparison below unboxes
            // it.
            Long ut = dao.getNewsUpdatedAt(news.getAid());
            try {
                Long lastUpdated = DateUtils2.parseIsoDate(news.getDate()).getTime();
                if (ut >= lastUpdated) {
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dao.insertNews(new NewsEntity(news));
    }

    public static void saveNewsDetail(ContentDao dao, ArticleEntity articleEntity) {
        dao.insertDetail(articleEntity);
        Log.e("jdoe-newsDetails", "Detail inserted "+articleEntity.getId());
    }

    public static void saveTopic(ContentDao dao, SourceFollowing entity) {
        dao.insertTopic(entity);
        Log.e("jdoe-topic", "Topic inserted "+entity.getName());
    }

    public static void saveTimedValue(ContentDao dao, TimedValue timedValue) {
        dao.insertTimedValue(timedValue);
    }

    public static boolean hasTopic(ContentDao dao, int tid) {
        if (dao.topicExists(tid)) {
            return true;
        }
        return false;
    }

    public static void setLive(ContentDao dao, String id, boolean live) {
        Log.e("jdoe", "db operation: "+id);
        dao.updateNewsLive(id, live);
    }

    /**
     * isSynced true stores the entry; false deletes the stored entry that has the entry's key.
     */
    public static void syncBookmark(ContentDao dao, FeedEntry entry, boolean isSynced) {
        if (isSynced) {
            dao.insertFeedEntry(entry);
        } else {
            dao.deleteFeedEntry(entry.getKey());
        }
    }

    /**
     * Same flow as upsertTopic but uses updateFollowed and setFollowed, and a null entity for a
     * new tid means nothing is written.
     */
    public static void upsertTopicIfNew(ContentDao dao, String tid, boolean followed, boolean bellEnabled, SourceFollowing entity) {
        if (hasTopic(dao, Integer.parseInt(tid))) {
            dao.updateFollowed(tid, followed, bellEnabled);
        } else {
            if (entity != null) {
                entity.setBellEnabled(bellEnabled);
                entity.setFollowed(followed);
                saveTopic(dao, entity);
            }
        }
    }

    public static void saveCategories(ContentDao dao, List<Category> categories1) {
        dao.insertCategories(categories1);
    }

    public static void updateTitle(ContentDao dao, String oldTitle, String newTitle) {
        dao.updateTitle(oldTitle, newTitle);
    }

    public static void renameItem(ContentDao dao, String title, String newTitle)
    {
        dao.renameItem(title, newTitle);
    }
}
