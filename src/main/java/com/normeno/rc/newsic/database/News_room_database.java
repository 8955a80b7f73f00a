/*
 * Single Room database for the app's local news, quiz and subscription data, shared by all callers
 * through one lazily built static instance. getDatabase builds it once under a class lock and
 * registers the upgrade steps from schema 61 through 66; getInstance only delegates to it. The
 * abstract getters hand out the DAOs, and articleDao and newsDao both return the ContentDao.
 */
package com.normeno.rc.newsic.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data.local.ArticleEntity;
import app.data.local.ArticleMeta;
import app.data.local.ButtonItem;
import app.data.local.CacheMeta;
import app.data.local.CardEntity;
import app.data.local.CardRows;
import app.data.local.CardTitle;
import app.data.local.ContentDao;
import app.data.local.FeedEntry;
import app.data.local.LiveArticles;
import app.data.local.MiniNewsEntity;
import app.data.local.MiscEntry;
import app.data.local.NewsDao;
import app.data.local.NewsEntity;
import app.data.local.NewsItem;
import app.data.local.QuizDao;
import app.data.local.SessionRecord;
import app.data.local.SettingsSnapshot;
import app.data.local.SourceFollowing;
import app.data.local.TimedLabel;
import app.data.local.TimedValue;
import app.data.local.TimestampedEntry;
import app.data.local.TopicSubscriptionDao;

import com.normeno.rc.newsic.data.Category;
import com.normeno.rc.newsic.data.quiz.QuizInfo;

/**
 * No annotation processor runs in this build, so the annotation only records the schema:
 * News_room_database_Impl, written by hand in the processor's style, is the class that
 * Room.databaseBuilder loads.
 */
@Database(entities = {NewsEntity.class, MiniNewsEntity.class, ArticleEntity.class, Category.class,
        SourceFollowing.class, FeedEntry.class, MiscEntry.class, SessionRecord.class, TimedValue.class,
        TimedLabel.class, CacheMeta.class, SettingsSnapshot.class, ArticleMeta.class, NewsItem.class,
        CardEntity.class, CardTitle.class, CardRows.class, LiveArticles.class, ButtonItem.class,
        QuizInfo.class, TimestampedEntry.class}, version = 66, exportSchema = false)
public abstract class News_room_database extends RoomDatabase {

    // Process-wide instance, read and written only inside the class lock in getDatabase.
    private static News_room_database instance;

    // Returns the QuizDao; the NewsDao comes from getQuizDao on the next line.
    public abstract QuizDao getNewsDao();

    public abstract NewsDao getQuizDao();

    public abstract ContentDao getArticleDao();

    public abstract TopicSubscriptionDao getTopicSubscriptionDao();

    // Both this and newsDao return the same ContentDao as getArticleDao.
    public ContentDao articleDao() {
        return getArticleDao();
    }

    public ContentDao newsDao() {
        return getArticleDao();
    }

    public static News_room_database getInstance(final Context context) {
        return getDatabase(context);
    }

    /**
     * The editor's name for runInTransaction; its callers already run on a background thread.
     */
    public void runInBackground(Runnable body) {
        runInTransaction(body);
    }


    public static News_room_database getDatabase(final Context context) {
        synchronized (News_room_database.class) {
            // The instance is built only on the first call that has a non-null context; a first
            // call with a null context returns null and leaves the build to a later call.
            if (instance == null) {
                if (context != null) {

                    // The application context keeps the singleton from holding an Activity. When
                    // no chain of the registered migrations reaches version 66,
                    // fallbackToDestructiveMigration makes Room drop and recreate the tables,
                    // losing the stored rows, for example from a version-60 file. From 63 it
                    // instead runs 63→64, 64→65 and 65→66 in order. allowMainThreadQueries lets
                    // DAO calls run on the UI thread without Room throwing.
                    instance = Room.databaseBuilder(context.getApplicationContext(), News_room_database.class, "newsDB")
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_61_62)
                            .addMigrations(MIGRATION_62_63)
                            .addMigrations(MIGRATION_63_64)
                            .addMigrations(MIGRATION_64_65)
                            .addMigrations(MIGRATION_65_66)
                            .build();

                }

            }
            return instance;
        }
    }


    private static final Migration MIGRATION_61_62 = new Migration(61, 62) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Creates topic_subscription with id as its primary key; IF NOT EXISTS lets the step
            // run on a file that already has the table.
            database.execSQL("CREATE TABLE IF NOT EXISTS `topic_subscription` (`id` TEXT NOT NULL, `name` TEXT, `timestamp` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `times` TEXT, PRIMARY KEY(`id`))");
        }
    };

    private static final Migration MIGRATION_62_63 = new Migration(62, 63) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The timer column is nullable, so no default is given and existing quiz rows read
            // null.
            database.execSQL("ALTER TABLE `quiz_info` ADD COLUMN `timer` TEXT"); // New field
        }
    };



    private static final Migration MIGRATION_63_64 = new Migration(63, 64) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // NOT NULL needs the DEFAULT 0 so that existing news rows get a value when the column
            // is added; the next two steps follow the same pattern.
            database.execSQL("ALTER TABLE `news` ADD COLUMN `poll_id` INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_64_65 = new Migration(64, 65) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `news` ADD COLUMN `more` INTEGER NOT NULL DEFAULT 0");
        }
    };


    private static final Migration MIGRATION_65_66 = new Migration(65, 66) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `news` ADD COLUMN `source_toggle` INTEGER NOT NULL DEFAULT 0");
        }
    };
}
