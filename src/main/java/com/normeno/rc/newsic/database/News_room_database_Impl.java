package com.normeno.rc.newsic.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.local.ContentDao;
import app.data.local.ContentDao_Impl;
import app.data.local.LiveContentDao;
import app.data.local.NewsDao;
import app.data.local.QuizDao;
import app.data.local.QuizDao2;
import app.data.local.TopicSubscriptionDao;
import app.data.local.TopicSubscriptionDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder loads by name for News_room_database (version 66).
 * The tables are the ones the migrations and the DAO implementations name; createAllTables
 * builds them on a fresh install, and onValidateSchema checks them after a migration.
 */
public final class News_room_database_Impl extends News_room_database {
    private volatile QuizDao quizDao;

    private volatile NewsDao liveDao;

    private volatile ContentDao contentDao;

    private volatile TopicSubscriptionDao topicSubscriptionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(66) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `news` (`aid` TEXT NOT NULL, `news_id` INTEGER NOT NULL, `title` TEXT, `summary` TEXT, `image` TEXT, `language` INTEGER, `source_id` INTEGER, `source_name` TEXT, `licensed` INTEGER NOT NULL, `bangla_name` TEXT, `source_image` TEXT, `time` INTEGER, `date_text` TEXT, `bookmarked` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `featured` INTEGER NOT NULL, `live` INTEGER NOT NULL, `img_version` TEXT, `status` INTEGER NOT NULL, `hits` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `dislikes` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `category` TEXT, `topics` TEXT, `poll_id` INTEGER NOT NULL DEFAULT 0, `text` TEXT, `share_url` TEXT, `tag` TEXT, `full` INTEGER NOT NULL, `type` INTEGER NOT NULL, `image_type` INTEGER NOT NULL, `more` INTEGER NOT NULL DEFAULT 0, `source_toggle` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`aid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `MiniNewsEntity` (`newsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` INTEGER NOT NULL, `title` TEXT, `timestamp` INTEGER NOT NULL, `type` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ArticleEntity` (`recordId` INTEGER NOT NULL, `sourceInfo` TEXT, `staff` TEXT, `title` TEXT, `articleId` TEXT NOT NULL, `body` TEXT, `summary` TEXT, `imageUrl` TEXT, `author` TEXT, `publishedTime` TEXT, `shareUrl` TEXT, `rich` INTEGER NOT NULL, `topics` TEXT, `commentCount` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `dislikes` INTEGER NOT NULL, `reaction` INTEGER NOT NULL, `slug` TEXT, `status` INTEGER NOT NULL, `version` INTEGER NOT NULL, `licensed` INTEGER NOT NULL, `poll` TEXT, `type` INTEGER NOT NULL, `url` TEXT, `language` INTEGER NOT NULL, `mediaKey` TEXT, PRIMARY KEY(`articleId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`banglaName` TEXT, `color` TEXT, `id` INTEGER NOT NULL, `name` TEXT, `visibility` INTEGER NOT NULL, `weight` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SourceFollowing` (`sourceId` TEXT NOT NULL, `name` TEXT, `banglaName` TEXT, `image` TEXT, `imgVersion` TEXT, `following` INTEGER NOT NULL, `bell` INTEGER NOT NULL, `color` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`sourceId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `FeedEntry` (`key` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `image` TEXT, `detail` TEXT, `priority` INTEGER, `likeCount` INTEGER NOT NULL, `featured` INTEGER NOT NULL, `source` TEXT, `rank` INTEGER, `thumbnail` TEXT, `author` TEXT, `kicker` TEXT, `live` INTEGER NOT NULL, `status` INTEGER NOT NULL, `text` TEXT, `postedTime` INTEGER, `sent` INTEGER NOT NULL, `header` TEXT, `url` TEXT, `video` TEXT, PRIMARY KEY(`key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `MiscEntry` (`source` TEXT, `id` INTEGER NOT NULL, `author` TEXT, `thumbnail` TEXT, `dateCreated` INTEGER NOT NULL, `status` INTEGER NOT NULL, `postedTime` INTEGER NOT NULL, `text` TEXT, `likeCount` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `image` TEXT, `video` TEXT, `url` TEXT, `viewerState` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SessionRecord` (`sortOrder` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `priority` INTEGER NOT NULL, `label` TEXT, `active` INTEGER NOT NULL, `createdAt` INTEGER, `code` TEXT, `extra` TEXT, `note` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `TimedValue` (`key` TEXT NOT NULL, `value` TEXT, `timestamp` INTEGER, PRIMARY KEY(`key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `TimedLabel` (`label` TEXT, `count` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `CacheMeta` (`name` TEXT, `count` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SettingsSnapshot` (`position` INTEGER NOT NULL, `title` TEXT, `link` TEXT, `timestamp` INTEGER NOT NULL, `total` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `updatedAt` INTEGER NOT NULL, `token` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ArticleMeta` (`code` TEXT NOT NULL, `token` TEXT, `endTime` INTEGER NOT NULL, `step` INTEGER NOT NULL, `description` TEXT, `note` TEXT, `rank` INTEGER, `startTime` INTEGER NOT NULL, `count` INTEGER NOT NULL, `elapsed` INTEGER NOT NULL, `label` TEXT, `icon` TEXT, `badge` TEXT, `total` INTEGER, `active` INTEGER NOT NULL, `level` INTEGER NOT NULL, `shortName` TEXT, `extra` TEXT, `duration` INTEGER, `slug` TEXT, `visible` INTEGER NOT NULL, `flagged` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`code`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `live_update` (`aid` TEXT NOT NULL, `title` TEXT, `image` TEXT, `language` INTEGER NOT NULL, `timestamp` INTEGER, `type` INTEGER NOT NULL, `image_type` INTEGER NOT NULL, `topics` TEXT, PRIMARY KEY(`aid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `live_card` (`id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `per_row` INTEGER NOT NULL, `background_root` TEXT, `type` TEXT, `items` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `live_title` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `color` TEXT, `text` TEXT, `type` TEXT, `dot_color` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `live_top_row` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` TEXT, `icon_root` TEXT, `title` TEXT, `type` TEXT, `items` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `entity_top_news` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `type` TEXT, `update` TEXT, `limit` INTEGER NOT NULL, `data` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `entity_button` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `type` TEXT, `style` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `quiz_info` (`id` INTEGER NOT NULL, `end_time` TEXT, `score` INTEGER NOT NULL, `standing` INTEGER NOT NULL, `correct` INTEGER NOT NULL, `wrong` INTEGER NOT NULL, `status` INTEGER, `session_id` INTEGER, `date_created` TEXT, `title` TEXT, `base_score` INTEGER NOT NULL, `expiry_time` TEXT, `type` INTEGER NOT NULL, `count` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `answer_expose` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `start_time` TEXT, `image` TEXT, `prize_amount` INTEGER NOT NULL, `prize_data` TEXT, `prize_image` TEXT, `timer` TEXT, `isCustom` INTEGER NOT NULL, `isOldButPlayable` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `topic_subscription` (`id` TEXT NOT NULL, `name` TEXT, `timestamp` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `times` TEXT, PRIMARY KEY(`id`))");
                db.execSQL(androidx.room.RoomMasterTable.CREATE_QUERY);
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '955013472a6b4164c5f2ce3320b53501')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `news`");
                db.execSQL("DROP TABLE IF EXISTS `MiniNewsEntity`");
                db.execSQL("DROP TABLE IF EXISTS `ArticleEntity`");
                db.execSQL("DROP TABLE IF EXISTS `Category`");
                db.execSQL("DROP TABLE IF EXISTS `SourceFollowing`");
                db.execSQL("DROP TABLE IF EXISTS `FeedEntry`");
                db.execSQL("DROP TABLE IF EXISTS `MiscEntry`");
                db.execSQL("DROP TABLE IF EXISTS `SessionRecord`");
                db.execSQL("DROP TABLE IF EXISTS `TimedValue`");
                db.execSQL("DROP TABLE IF EXISTS `TimedLabel`");
                db.execSQL("DROP TABLE IF EXISTS `CacheMeta`");
                db.execSQL("DROP TABLE IF EXISTS `SettingsSnapshot`");
                db.execSQL("DROP TABLE IF EXISTS `ArticleMeta`");
                db.execSQL("DROP TABLE IF EXISTS `live_update`");
                db.execSQL("DROP TABLE IF EXISTS `live_card`");
                db.execSQL("DROP TABLE IF EXISTS `live_title`");
                db.execSQL("DROP TABLE IF EXISTS `live_top_row`");
                db.execSQL("DROP TABLE IF EXISTS `entity_top_news`");
                db.execSQL("DROP TABLE IF EXISTS `entity_button`");
                db.execSQL("DROP TABLE IF EXISTS `quiz_info`");
                db.execSQL("DROP TABLE IF EXISTS `topic_subscription`");
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> columnsNews = new HashMap<String, TableInfo.Column>(34);
                columnsNews.put("aid", new TableInfo.Column("aid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("language", new TableInfo.Column("language", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("source_id", new TableInfo.Column("source_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("source_name", new TableInfo.Column("source_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("licensed", new TableInfo.Column("licensed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("bangla_name", new TableInfo.Column("bangla_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("source_image", new TableInfo.Column("source_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("date_text", new TableInfo.Column("date_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("bookmarked", new TableInfo.Column("bookmarked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("pinned", new TableInfo.Column("pinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("featured", new TableInfo.Column("featured", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("live", new TableInfo.Column("live", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("img_version", new TableInfo.Column("img_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("hits", new TableInfo.Column("hits", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("dislikes", new TableInfo.Column("dislikes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("topics", new TableInfo.Column("topics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("poll_id", new TableInfo.Column("poll_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("share_url", new TableInfo.Column("share_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("full", new TableInfo.Column("full", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("image_type", new TableInfo.Column("image_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("more", new TableInfo.Column("more", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                columnsNews.put("source_toggle", new TableInfo.Column("source_toggle", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysNews = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesNews = new HashSet<TableInfo.Index>(0);
                final TableInfo infoNews = new TableInfo("news", columnsNews, foreignKeysNews, indicesNews);
                final TableInfo existingNews = TableInfo.read(db, "news");
                if (!infoNews.equals(existingNews)) {
                    return new RoomOpenHelper.ValidationResult(false, "news(app.data.local.NewsEntity).\n"
                            + " Expected:\n" + infoNews + "\n"
                            + " Found:\n" + existingNews);
                }
                final HashMap<String, TableInfo.Column> columnsMiniNewsEntity = new HashMap<String, TableInfo.Column>(5);
                columnsMiniNewsEntity.put("newsId", new TableInfo.Column("newsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiniNewsEntity.put("language", new TableInfo.Column("language", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiniNewsEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiniNewsEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiniNewsEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysMiniNewsEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesMiniNewsEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo infoMiniNewsEntity = new TableInfo("MiniNewsEntity", columnsMiniNewsEntity, foreignKeysMiniNewsEntity, indicesMiniNewsEntity);
                final TableInfo existingMiniNewsEntity = TableInfo.read(db, "MiniNewsEntity");
                if (!infoMiniNewsEntity.equals(existingMiniNewsEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "MiniNewsEntity(app.data.local.MiniNewsEntity).\n"
                            + " Expected:\n" + infoMiniNewsEntity + "\n"
                            + " Found:\n" + existingMiniNewsEntity);
                }
                final HashMap<String, TableInfo.Column> columnsArticleEntity = new HashMap<String, TableInfo.Column>(26);
                columnsArticleEntity.put("recordId", new TableInfo.Column("recordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("sourceInfo", new TableInfo.Column("sourceInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("staff", new TableInfo.Column("staff", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("articleId", new TableInfo.Column("articleId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("publishedTime", new TableInfo.Column("publishedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("shareUrl", new TableInfo.Column("shareUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("rich", new TableInfo.Column("rich", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("topics", new TableInfo.Column("topics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("dislikes", new TableInfo.Column("dislikes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("reaction", new TableInfo.Column("reaction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("licensed", new TableInfo.Column("licensed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("poll", new TableInfo.Column("poll", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("language", new TableInfo.Column("language", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleEntity.put("mediaKey", new TableInfo.Column("mediaKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysArticleEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesArticleEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo infoArticleEntity = new TableInfo("ArticleEntity", columnsArticleEntity, foreignKeysArticleEntity, indicesArticleEntity);
                final TableInfo existingArticleEntity = TableInfo.read(db, "ArticleEntity");
                if (!infoArticleEntity.equals(existingArticleEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ArticleEntity(app.data.local.ArticleEntity).\n"
                            + " Expected:\n" + infoArticleEntity + "\n"
                            + " Found:\n" + existingArticleEntity);
                }
                final HashMap<String, TableInfo.Column> columnsCategory = new HashMap<String, TableInfo.Column>(6);
                columnsCategory.put("banglaName", new TableInfo.Column("banglaName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCategory.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCategory.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCategory.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesCategory = new HashSet<TableInfo.Index>(0);
                final TableInfo infoCategory = new TableInfo("Category", columnsCategory, foreignKeysCategory, indicesCategory);
                final TableInfo existingCategory = TableInfo.read(db, "Category");
                if (!infoCategory.equals(existingCategory)) {
                    return new RoomOpenHelper.ValidationResult(false, "Category(com.normeno.rc.newsic.data.Category).\n"
                            + " Expected:\n" + infoCategory + "\n"
                            + " Found:\n" + existingCategory);
                }
                final HashMap<String, TableInfo.Column> columnsSourceFollowing = new HashMap<String, TableInfo.Column>(9);
                columnsSourceFollowing.put("sourceId", new TableInfo.Column("sourceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSourceFollowing.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSourceFollowing.put("banglaName", new TableInfo.Column("banglaName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSourceFollowing.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSourceFollowing.put("imgVersion", new TableInfo.Column("imgVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSourceFollowing.put("following", new TableInfo.Column("following", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSourceFollowing.put("bell", new TableInfo.Column("bell", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSourceFollowing.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSourceFollowing.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysSourceFollowing = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesSourceFollowing = new HashSet<TableInfo.Index>(0);
                final TableInfo infoSourceFollowing = new TableInfo("SourceFollowing", columnsSourceFollowing, foreignKeysSourceFollowing, indicesSourceFollowing);
                final TableInfo existingSourceFollowing = TableInfo.read(db, "SourceFollowing");
                if (!infoSourceFollowing.equals(existingSourceFollowing)) {
                    return new RoomOpenHelper.ValidationResult(false, "SourceFollowing(app.data.local.SourceFollowing).\n"
                            + " Expected:\n" + infoSourceFollowing + "\n"
                            + " Found:\n" + existingSourceFollowing);
                }
                final HashMap<String, TableInfo.Column> columnsFeedEntry = new HashMap<String, TableInfo.Column>(20);
                columnsFeedEntry.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("featured", new TableInfo.Column("featured", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("rank", new TableInfo.Column("rank", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("kicker", new TableInfo.Column("kicker", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("live", new TableInfo.Column("live", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("postedTime", new TableInfo.Column("postedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsFeedEntry.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysFeedEntry = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesFeedEntry = new HashSet<TableInfo.Index>(0);
                final TableInfo infoFeedEntry = new TableInfo("FeedEntry", columnsFeedEntry, foreignKeysFeedEntry, indicesFeedEntry);
                final TableInfo existingFeedEntry = TableInfo.read(db, "FeedEntry");
                if (!infoFeedEntry.equals(existingFeedEntry)) {
                    return new RoomOpenHelper.ValidationResult(false, "FeedEntry(app.data.local.FeedEntry).\n"
                            + " Expected:\n" + infoFeedEntry + "\n"
                            + " Found:\n" + existingFeedEntry);
                }
                final HashMap<String, TableInfo.Column> columnsMiscEntry = new HashMap<String, TableInfo.Column>(14);
                columnsMiscEntry.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiscEntry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiscEntry.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiscEntry.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiscEntry.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiscEntry.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiscEntry.put("postedTime", new TableInfo.Column("postedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiscEntry.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiscEntry.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiscEntry.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiscEntry.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiscEntry.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiscEntry.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsMiscEntry.put("viewerState", new TableInfo.Column("viewerState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysMiscEntry = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesMiscEntry = new HashSet<TableInfo.Index>(0);
                final TableInfo infoMiscEntry = new TableInfo("MiscEntry", columnsMiscEntry, foreignKeysMiscEntry, indicesMiscEntry);
                final TableInfo existingMiscEntry = TableInfo.read(db, "MiscEntry");
                if (!infoMiscEntry.equals(existingMiscEntry)) {
                    return new RoomOpenHelper.ValidationResult(false, "MiscEntry(app.data.local.MiscEntry).\n"
                            + " Expected:\n" + infoMiscEntry + "\n"
                            + " Found:\n" + existingMiscEntry);
                }
                final HashMap<String, TableInfo.Column> columnsSessionRecord = new HashMap<String, TableInfo.Column>(9);
                columnsSessionRecord.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSessionRecord.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSessionRecord.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSessionRecord.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSessionRecord.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSessionRecord.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSessionRecord.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSessionRecord.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSessionRecord.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysSessionRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesSessionRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo infoSessionRecord = new TableInfo("SessionRecord", columnsSessionRecord, foreignKeysSessionRecord, indicesSessionRecord);
                final TableInfo existingSessionRecord = TableInfo.read(db, "SessionRecord");
                if (!infoSessionRecord.equals(existingSessionRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "SessionRecord(app.data.local.SessionRecord).\n"
                            + " Expected:\n" + infoSessionRecord + "\n"
                            + " Found:\n" + existingSessionRecord);
                }
                final HashMap<String, TableInfo.Column> columnsTimedValue = new HashMap<String, TableInfo.Column>(3);
                columnsTimedValue.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsTimedValue.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsTimedValue.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysTimedValue = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesTimedValue = new HashSet<TableInfo.Index>(0);
                final TableInfo infoTimedValue = new TableInfo("TimedValue", columnsTimedValue, foreignKeysTimedValue, indicesTimedValue);
                final TableInfo existingTimedValue = TableInfo.read(db, "TimedValue");
                if (!infoTimedValue.equals(existingTimedValue)) {
                    return new RoomOpenHelper.ValidationResult(false, "TimedValue(app.data.local.TimedValue).\n"
                            + " Expected:\n" + infoTimedValue + "\n"
                            + " Found:\n" + existingTimedValue);
                }
                final HashMap<String, TableInfo.Column> columnsTimedLabel = new HashMap<String, TableInfo.Column>(3);
                columnsTimedLabel.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsTimedLabel.put("count", new TableInfo.Column("count", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsTimedLabel.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysTimedLabel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesTimedLabel = new HashSet<TableInfo.Index>(0);
                final TableInfo infoTimedLabel = new TableInfo("TimedLabel", columnsTimedLabel, foreignKeysTimedLabel, indicesTimedLabel);
                final TableInfo existingTimedLabel = TableInfo.read(db, "TimedLabel");
                if (!infoTimedLabel.equals(existingTimedLabel)) {
                    return new RoomOpenHelper.ValidationResult(false, "TimedLabel(app.data.local.TimedLabel).\n"
                            + " Expected:\n" + infoTimedLabel + "\n"
                            + " Found:\n" + existingTimedLabel);
                }
                final HashMap<String, TableInfo.Column> columnsCacheMeta = new HashMap<String, TableInfo.Column>(3);
                columnsCacheMeta.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCacheMeta.put("count", new TableInfo.Column("count", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsCacheMeta.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysCacheMeta = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesCacheMeta = new HashSet<TableInfo.Index>(0);
                final TableInfo infoCacheMeta = new TableInfo("CacheMeta", columnsCacheMeta, foreignKeysCacheMeta, indicesCacheMeta);
                final TableInfo existingCacheMeta = TableInfo.read(db, "CacheMeta");
                if (!infoCacheMeta.equals(existingCacheMeta)) {
                    return new RoomOpenHelper.ValidationResult(false, "CacheMeta(app.data.local.CacheMeta).\n"
                            + " Expected:\n" + infoCacheMeta + "\n"
                            + " Found:\n" + existingCacheMeta);
                }
                final HashMap<String, TableInfo.Column> columnsSettingsSnapshot = new HashMap<String, TableInfo.Column>(7);
                columnsSettingsSnapshot.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSettingsSnapshot.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSettingsSnapshot.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSettingsSnapshot.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSettingsSnapshot.put("total", new TableInfo.Column("total", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSettingsSnapshot.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsSettingsSnapshot.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysSettingsSnapshot = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesSettingsSnapshot = new HashSet<TableInfo.Index>(0);
                final TableInfo infoSettingsSnapshot = new TableInfo("SettingsSnapshot", columnsSettingsSnapshot, foreignKeysSettingsSnapshot, indicesSettingsSnapshot);
                final TableInfo existingSettingsSnapshot = TableInfo.read(db, "SettingsSnapshot");
                if (!infoSettingsSnapshot.equals(existingSettingsSnapshot)) {
                    return new RoomOpenHelper.ValidationResult(false, "SettingsSnapshot(app.data.local.SettingsSnapshot).\n"
                            + " Expected:\n" + infoSettingsSnapshot + "\n"
                            + " Found:\n" + existingSettingsSnapshot);
                }
                final HashMap<String, TableInfo.Column> columnsArticleMeta = new HashMap<String, TableInfo.Column>(24);
                columnsArticleMeta.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("step", new TableInfo.Column("step", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("rank", new TableInfo.Column("rank", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("elapsed", new TableInfo.Column("elapsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("badge", new TableInfo.Column("badge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("total", new TableInfo.Column("total", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("shortName", new TableInfo.Column("shortName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("flagged", new TableInfo.Column("flagged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsArticleMeta.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysArticleMeta = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesArticleMeta = new HashSet<TableInfo.Index>(0);
                final TableInfo infoArticleMeta = new TableInfo("ArticleMeta", columnsArticleMeta, foreignKeysArticleMeta, indicesArticleMeta);
                final TableInfo existingArticleMeta = TableInfo.read(db, "ArticleMeta");
                if (!infoArticleMeta.equals(existingArticleMeta)) {
                    return new RoomOpenHelper.ValidationResult(false, "ArticleMeta(app.data.local.ArticleMeta).\n"
                            + " Expected:\n" + infoArticleMeta + "\n"
                            + " Found:\n" + existingArticleMeta);
                }
                final HashMap<String, TableInfo.Column> columnsLiveUpdate = new HashMap<String, TableInfo.Column>(8);
                columnsLiveUpdate.put("aid", new TableInfo.Column("aid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveUpdate.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveUpdate.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveUpdate.put("language", new TableInfo.Column("language", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveUpdate.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveUpdate.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveUpdate.put("image_type", new TableInfo.Column("image_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveUpdate.put("topics", new TableInfo.Column("topics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysLiveUpdate = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesLiveUpdate = new HashSet<TableInfo.Index>(0);
                final TableInfo infoLiveUpdate = new TableInfo("live_update", columnsLiveUpdate, foreignKeysLiveUpdate, indicesLiveUpdate);
                final TableInfo existingLiveUpdate = TableInfo.read(db, "live_update");
                if (!infoLiveUpdate.equals(existingLiveUpdate)) {
                    return new RoomOpenHelper.ValidationResult(false, "live_update(app.data.local.NewsItem).\n"
                            + " Expected:\n" + infoLiveUpdate + "\n"
                            + " Found:\n" + existingLiveUpdate);
                }
                final HashMap<String, TableInfo.Column> columnsLiveCard = new HashMap<String, TableInfo.Column>(6);
                columnsLiveCard.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveCard.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveCard.put("per_row", new TableInfo.Column("per_row", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveCard.put("background_root", new TableInfo.Column("background_root", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveCard.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveCard.put("items", new TableInfo.Column("items", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysLiveCard = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesLiveCard = new HashSet<TableInfo.Index>(0);
                final TableInfo infoLiveCard = new TableInfo("live_card", columnsLiveCard, foreignKeysLiveCard, indicesLiveCard);
                final TableInfo existingLiveCard = TableInfo.read(db, "live_card");
                if (!infoLiveCard.equals(existingLiveCard)) {
                    return new RoomOpenHelper.ValidationResult(false, "live_card(app.data.local.CardEntity).\n"
                            + " Expected:\n" + infoLiveCard + "\n"
                            + " Found:\n" + existingLiveCard);
                }
                final HashMap<String, TableInfo.Column> columnsLiveTitle = new HashMap<String, TableInfo.Column>(5);
                columnsLiveTitle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveTitle.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveTitle.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveTitle.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveTitle.put("dot_color", new TableInfo.Column("dot_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysLiveTitle = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesLiveTitle = new HashSet<TableInfo.Index>(0);
                final TableInfo infoLiveTitle = new TableInfo("live_title", columnsLiveTitle, foreignKeysLiveTitle, indicesLiveTitle);
                final TableInfo existingLiveTitle = TableInfo.read(db, "live_title");
                if (!infoLiveTitle.equals(existingLiveTitle)) {
                    return new RoomOpenHelper.ValidationResult(false, "live_title(app.data.local.CardTitle).\n"
                            + " Expected:\n" + infoLiveTitle + "\n"
                            + " Found:\n" + existingLiveTitle);
                }
                final HashMap<String, TableInfo.Column> columnsLiveTopRow = new HashMap<String, TableInfo.Column>(6);
                columnsLiveTopRow.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveTopRow.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveTopRow.put("icon_root", new TableInfo.Column("icon_root", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveTopRow.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveTopRow.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsLiveTopRow.put("items", new TableInfo.Column("items", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysLiveTopRow = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesLiveTopRow = new HashSet<TableInfo.Index>(0);
                final TableInfo infoLiveTopRow = new TableInfo("live_top_row", columnsLiveTopRow, foreignKeysLiveTopRow, indicesLiveTopRow);
                final TableInfo existingLiveTopRow = TableInfo.read(db, "live_top_row");
                if (!infoLiveTopRow.equals(existingLiveTopRow)) {
                    return new RoomOpenHelper.ValidationResult(false, "live_top_row(app.data.local.CardRows).\n"
                            + " Expected:\n" + infoLiveTopRow + "\n"
                            + " Found:\n" + existingLiveTopRow);
                }
                final HashMap<String, TableInfo.Column> columnsEntityTopNews = new HashMap<String, TableInfo.Column>(6);
                columnsEntityTopNews.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsEntityTopNews.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsEntityTopNews.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsEntityTopNews.put("update", new TableInfo.Column("update", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsEntityTopNews.put("limit", new TableInfo.Column("limit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsEntityTopNews.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysEntityTopNews = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesEntityTopNews = new HashSet<TableInfo.Index>(0);
                final TableInfo infoEntityTopNews = new TableInfo("entity_top_news", columnsEntityTopNews, foreignKeysEntityTopNews, indicesEntityTopNews);
                final TableInfo existingEntityTopNews = TableInfo.read(db, "entity_top_news");
                if (!infoEntityTopNews.equals(existingEntityTopNews)) {
                    return new RoomOpenHelper.ValidationResult(false, "entity_top_news(app.data.local.LiveArticles).\n"
                            + " Expected:\n" + infoEntityTopNews + "\n"
                            + " Found:\n" + existingEntityTopNews);
                }
                final HashMap<String, TableInfo.Column> columnsEntityButton = new HashMap<String, TableInfo.Column>(4);
                columnsEntityButton.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsEntityButton.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsEntityButton.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsEntityButton.put("style", new TableInfo.Column("style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysEntityButton = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesEntityButton = new HashSet<TableInfo.Index>(0);
                final TableInfo infoEntityButton = new TableInfo("entity_button", columnsEntityButton, foreignKeysEntityButton, indicesEntityButton);
                final TableInfo existingEntityButton = TableInfo.read(db, "entity_button");
                if (!infoEntityButton.equals(existingEntityButton)) {
                    return new RoomOpenHelper.ValidationResult(false, "entity_button(app.data.local.ButtonItem).\n"
                            + " Expected:\n" + infoEntityButton + "\n"
                            + " Found:\n" + existingEntityButton);
                }
                final HashMap<String, TableInfo.Column> columnsQuizInfo = new HashMap<String, TableInfo.Column>(25);
                columnsQuizInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("end_time", new TableInfo.Column("end_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("standing", new TableInfo.Column("standing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("correct", new TableInfo.Column("correct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("wrong", new TableInfo.Column("wrong", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("session_id", new TableInfo.Column("session_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("date_created", new TableInfo.Column("date_created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("base_score", new TableInfo.Column("base_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("expiry_time", new TableInfo.Column("expiry_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("answer_expose", new TableInfo.Column("answer_expose", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("prize_amount", new TableInfo.Column("prize_amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("prize_data", new TableInfo.Column("prize_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("prize_image", new TableInfo.Column("prize_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("timer", new TableInfo.Column("timer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("isCustom", new TableInfo.Column("isCustom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsQuizInfo.put("isOldButPlayable", new TableInfo.Column("isOldButPlayable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysQuizInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesQuizInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo infoQuizInfo = new TableInfo("quiz_info", columnsQuizInfo, foreignKeysQuizInfo, indicesQuizInfo);
                final TableInfo existingQuizInfo = TableInfo.read(db, "quiz_info");
                if (!infoQuizInfo.equals(existingQuizInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "quiz_info(com.normeno.rc.newsic.data.quiz.QuizInfo).\n"
                            + " Expected:\n" + infoQuizInfo + "\n"
                            + " Found:\n" + existingQuizInfo);
                }
                final HashMap<String, TableInfo.Column> columnsTopicSubscription = new HashMap<String, TableInfo.Column>(5);
                columnsTopicSubscription.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columnsTopicSubscription.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsTopicSubscription.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsTopicSubscription.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columnsTopicSubscription.put("times", new TableInfo.Column("times", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> foreignKeysTopicSubscription = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indicesTopicSubscription = new HashSet<TableInfo.Index>(0);
                final TableInfo infoTopicSubscription = new TableInfo("topic_subscription", columnsTopicSubscription, foreignKeysTopicSubscription, indicesTopicSubscription);
                final TableInfo existingTopicSubscription = TableInfo.read(db, "topic_subscription");
                if (!infoTopicSubscription.equals(existingTopicSubscription)) {
                    return new RoomOpenHelper.ValidationResult(false, "topic_subscription(app.data.local.TimestampedEntry).\n"
                            + " Expected:\n" + infoTopicSubscription + "\n"
                            + " Found:\n" + existingTopicSubscription);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "955013472a6b4164c5f2ce3320b53501", "ace6b64b2855c9910de85eedc5358477");
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "news","MiniNewsEntity","ArticleEntity","Category","SourceFollowing","FeedEntry","MiscEntry","SessionRecord","TimedValue","TimedLabel","CacheMeta","SettingsSnapshot","ArticleMeta","live_update","live_card","live_title","live_top_row","entity_top_news","entity_button","quiz_info","topic_subscription");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `news`");
            db.execSQL("DELETE FROM `MiniNewsEntity`");
            db.execSQL("DELETE FROM `ArticleEntity`");
            db.execSQL("DELETE FROM `Category`");
            db.execSQL("DELETE FROM `SourceFollowing`");
            db.execSQL("DELETE FROM `FeedEntry`");
            db.execSQL("DELETE FROM `MiscEntry`");
            db.execSQL("DELETE FROM `SessionRecord`");
            db.execSQL("DELETE FROM `TimedValue`");
            db.execSQL("DELETE FROM `TimedLabel`");
            db.execSQL("DELETE FROM `CacheMeta`");
            db.execSQL("DELETE FROM `SettingsSnapshot`");
            db.execSQL("DELETE FROM `ArticleMeta`");
            db.execSQL("DELETE FROM `live_update`");
            db.execSQL("DELETE FROM `live_card`");
            db.execSQL("DELETE FROM `live_title`");
            db.execSQL("DELETE FROM `live_top_row`");
            db.execSQL("DELETE FROM `entity_top_news`");
            db.execSQL("DELETE FROM `entity_button`");
            db.execSQL("DELETE FROM `quiz_info`");
            db.execSQL("DELETE FROM `topic_subscription`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        typeConvertersMap.put(QuizDao.class, QuizDao2.getRequiredConverters());
        typeConvertersMap.put(NewsDao.class, LiveContentDao.getRequiredConverters());
        typeConvertersMap.put(ContentDao.class, ContentDao_Impl.getRequiredConverters());
        typeConvertersMap.put(TopicSubscriptionDao.class, TopicSubscriptionDaoImpl.getRequiredConverters());
        return typeConvertersMap;
    }

    @Override
    public QuizDao getNewsDao() {
        if (quizDao != null) {
            return quizDao;
        } else {
            synchronized (this) {
                if (quizDao == null) {
                    quizDao = new QuizDao2(this);
                }
                return quizDao;
            }
        }
    }

    @Override
    public NewsDao getQuizDao() {
        if (liveDao != null) {
            return liveDao;
        } else {
            synchronized (this) {
                if (liveDao == null) {
                    liveDao = new LiveContentDao(this);
                }
                return liveDao;
            }
        }
    }

    @Override
    public ContentDao getArticleDao() {
        if (contentDao != null) {
            return contentDao;
        } else {
            synchronized (this) {
                if (contentDao == null) {
                    contentDao = new ContentDao_Impl(this);
                }
                return contentDao;
            }
        }
    }

    @Override
    public TopicSubscriptionDao getTopicSubscriptionDao() {
        if (topicSubscriptionDao != null) {
            return topicSubscriptionDao;
        } else {
            synchronized (this) {
                if (topicSubscriptionDao == null) {
                    topicSubscriptionDao = new TopicSubscriptionDaoImpl(this);
                }
                return topicSubscriptionDao;
            }
        }
    }
}
