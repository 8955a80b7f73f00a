package app.data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.normeno.rc.newsic.data.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes the tables behind ContentDao: news, ArticleEntity, MiniNewsEntity, Category,
 * SourceFollowing, FeedEntry, MiscEntry, SessionRecord, TimedValue, TimedLabel, CacheMeta,
 * SettingsSnapshot and ArticleMeta. As in LiveContentDao, every read closes its cursor and
 * releases its query in a finally block, and every write runs in its own transaction.
 */
public final class ContentDao_Impl implements ContentDao {
    private final RoomDatabase database;

    private final androidx.room.EntityInsertionAdapter<NewsEntity> newsInserter;

    private final androidx.room.EntityInsertionAdapter<MiniNewsEntity> miniNewsInserter;

    private final androidx.room.EntityInsertionAdapter<ArticleEntity> articleInserter;

    private final androidx.room.EntityInsertionAdapter<Category> categoryInserter;

    private final androidx.room.EntityInsertionAdapter<SourceFollowing> sourceFollowingInserter;

    private final androidx.room.EntityInsertionAdapter<FeedEntry> feedEntryInserter;

    private final androidx.room.EntityInsertionAdapter<MiscEntry> miscEntryInserter;

    private final androidx.room.EntityInsertionAdapter<SessionRecord> sessionInserter;

    private final androidx.room.EntityInsertionAdapter<TimedValue> timedValueInserter;

    private final androidx.room.EntityInsertionAdapter<TimedLabel> timedLabelInserter;

    private final androidx.room.EntityInsertionAdapter<CacheMeta> cacheMetaInserter;

    private final androidx.room.EntityInsertionAdapter<SettingsSnapshot> snapshotInserter;

    private final androidx.room.SharedSQLiteStatement updateSessionTime;

    private final androidx.room.SharedSQLiteStatement deleteNewsBefore;

    private final androidx.room.SharedSQLiteStatement deleteSnapshotsBefore;

    private final androidx.room.SharedSQLiteStatement deleteSessions;

    private final androidx.room.SharedSQLiteStatement deleteCacheMetas;

    private final androidx.room.SharedSQLiteStatement deleteFeedEntries;

    private final androidx.room.SharedSQLiteStatement updateCategoryName;

    private final androidx.room.SharedSQLiteStatement updateNewsHits;

    private final androidx.room.SharedSQLiteStatement updateAllSelected;

    private final androidx.room.SharedSQLiteStatement updateSourceNewsFlags;

    private final androidx.room.SharedSQLiteStatement updateFollowFlags;

    private final androidx.room.SharedSQLiteStatement deleteNewsByAid;

    private final androidx.room.SharedSQLiteStatement updateNewsMore;

    private final androidx.room.SharedSQLiteStatement updateCategoryBookmark;

    private final androidx.room.SharedSQLiteStatement clearNews;

    private final androidx.room.SharedSQLiteStatement updateSourceSelected;

    private final androidx.room.SharedSQLiteStatement updateFeedEntrySent;

    private final androidx.room.SharedSQLiteStatement deleteFeedEntriesBefore;

    private final androidx.room.SharedSQLiteStatement deleteTimedLabels;

    private final androidx.room.SharedSQLiteStatement updateNewsSourceImage;

    private final androidx.room.SharedSQLiteStatement deleteTimedValues;

    private final androidx.room.SharedSQLiteStatement deleteSnapshotsInRange;

    private final androidx.room.SharedSQLiteStatement updateSnapshotTimestamp;

    private final androidx.room.SharedSQLiteStatement deleteSourcesBySelected;

    private final androidx.room.SharedSQLiteStatement updateNewsBookmark;

    private final androidx.room.SharedSQLiteStatement updateSourceFollowing;

    private final androidx.room.SharedSQLiteStatement updateNewsLive;

    private final androidx.room.SharedSQLiteStatement deleteFeedEntryByKey;

    private final androidx.room.SharedSQLiteStatement updateRelatedNews;

    private final androidx.room.SharedSQLiteStatement deleteArticlesBefore;

    private final androidx.room.SharedSQLiteStatement deleteArticles;

    private final androidx.room.SharedSQLiteStatement deleteMiniNews;

    private final androidx.room.SharedSQLiteStatement deleteCategories;

    private final androidx.room.SharedSQLiteStatement deleteSnapshots;

    public ContentDao_Impl(RoomDatabase database) {
        this.database = database;
        newsInserter = new androidx.room.EntityInsertionAdapter<NewsEntity>(database) {
            @Override
            public String createQuery() {
                // No OR REPLACE here: an aid that is already stored fails the insert with a constraint
                // exception, which NewsDbActions.insertNews reports as 0 (not a new article).
                return "INSERT OR ABORT INTO `news` (`aid`,`news_id`,`title`,`summary`,`image`,`language`,`source_id`,`source_name`,`licensed`,`bangla_name`,`source_image`,`time`,`date_text`,`bookmarked`,`pinned`,`featured`,`live`,`img_version`,`status`,`hits`,`likes`,`dislikes`,`updated_at`,`category`,`topics`,`poll_id`,`text`,`share_url`,`tag`,`full`,`type`,`image_type`,`more`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, NewsEntity value) {
                if (value.getAid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAid());
                }
                stmt.bindLong(2, value.getNewsId());
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getSummary() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSummary());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImage());
                }
                if (value.getLanguage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getLanguage());
                }
                if (value.getSourceId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getSourceId());
                }
                if (value.getSourceName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSourceName());
                }
                stmt.bindLong(9, value.isLicensed() ? 1L : 0L);
                if (value.getBanglaName() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getBanglaName());
                }
                if (value.getSourceImage() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSourceImage());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getTime());
                }
                if (value.getDateText() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDateText());
                }
                stmt.bindLong(14, value.isBookmarked() ? 1L : 0L);
                stmt.bindLong(15, value.isPinned() ? 1L : 0L);
                stmt.bindLong(16, value.isFeatured() ? 1L : 0L);
                stmt.bindLong(17, value.isLive() ? 1L : 0L);
                if (value.getImgVersion() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getImgVersion());
                }
                stmt.bindLong(19, value.getStatus());
                stmt.bindLong(20, value.getHits());
                stmt.bindLong(21, value.getLikes());
                stmt.bindLong(22, value.getDislikes());
                stmt.bindLong(23, value.getUpdatedAt());
                if (value.getCategory() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getCategory());
                }
                String _tmpTopics = TopicListConverter.fromTopics(value.getTopics());
                if (_tmpTopics == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, _tmpTopics);
                }
                stmt.bindLong(26, value.getPollId());
                if (value.getText() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getText());
                }
                if (value.getShareUrl() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getShareUrl());
                }
                String _tmpTag = TagConverter.fromTag(value.getTag());
                if (_tmpTag == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, _tmpTag);
                }
                stmt.bindLong(30, value.isFull() ? 1L : 0L);
                stmt.bindLong(31, value.getType());
                stmt.bindLong(32, value.getImageType());
                stmt.bindLong(33, value.hasMore() ? 1L : 0L);
            }
        };

        miniNewsInserter = new androidx.room.EntityInsertionAdapter<MiniNewsEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `MiniNewsEntity` (`newsId`,`language`,`title`,`timestamp`,`type`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, MiniNewsEntity value) {
                stmt.bindLong(1, value.getNewsId());
                stmt.bindLong(2, value.getLanguage());
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                stmt.bindLong(4, value.getTimestamp());
                if (value.getType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getType());
                }
            }
        };

        articleInserter = new androidx.room.EntityInsertionAdapter<ArticleEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ArticleEntity` (`recordId`,`sourceInfo`,`staff`,`title`,`articleId`,`body`,`summary`,`imageUrl`,`author`,`publishedTime`,`shareUrl`,`rich`,`topics`,`commentCount`,`likes`,`dislikes`,`reaction`,`slug`,`status`,`version`,`licensed`,`poll`,`type`,`url`,`language`,`mediaKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ArticleEntity value) {
                stmt.bindLong(1, value.getRecordId());
                if (value.getSourceInfo() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSourceInfo());
                }
                String _tmpStaff = StaffConverter.fromStaff(value.getStaff());
                if (_tmpStaff == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmpStaff);
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getArticleId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getArticleId());
                }
                if (value.getBody() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBody());
                }
                if (value.getSummary() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSummary());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getImageUrl());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAuthor());
                }
                if (value.getPublishedTime() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPublishedTime());
                }
                if (value.getShareUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getShareUrl());
                }
                stmt.bindLong(12, value.isRich() ? 1L : 0L);
                if (value.getTopics() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getTopics());
                }
                stmt.bindLong(14, value.getCommentCount());
                stmt.bindLong(15, value.getLikes());
                stmt.bindLong(16, value.getDislikes());
                stmt.bindLong(17, value.getReaction());
                if (value.getSlug() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getSlug());
                }
                stmt.bindLong(19, value.getStatus());
                stmt.bindLong(20, value.getVersion());
                stmt.bindLong(21, value.isLicensed() ? 1L : 0L);
                String _tmpPoll = PollDetailsConverter.fromPollDetails(value.getPoll());
                if (_tmpPoll == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmpPoll);
                }
                stmt.bindLong(23, value.getType());
                if (value.getUrl() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getUrl());
                }
                stmt.bindLong(25, value.getLanguage());
                if (value.getMediaKey() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getMediaKey());
                }
            }
        };

        categoryInserter = new androidx.room.EntityInsertionAdapter<Category>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Category` (`banglaName`,`color`,`id`,`name`,`visibility`,`weight`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Category value) {
                if (value.getBanglaName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getBanglaName());
                }
                if (value.getColor() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getColor());
                }
                stmt.bindLong(3, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                stmt.bindLong(5, value.getVisibility() ? 1L : 0L);
                stmt.bindLong(6, value.getWeight());
            }
        };

        sourceFollowingInserter = new androidx.room.EntityInsertionAdapter<SourceFollowing>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SourceFollowing` (`sourceId`,`name`,`banglaName`,`image`,`imgVersion`,`following`,`bell`,`color`,`selected`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, SourceFollowing value) {
                if (value.getSourceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSourceId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getBanglaName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBanglaName());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImage());
                }
                if (value.getImgVersion() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImgVersion());
                }
                stmt.bindLong(6, value.isFollowing() ? 1L : 0L);
                stmt.bindLong(7, value.isBell() ? 1L : 0L);
                if (value.getColor() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getColor());
                }
                stmt.bindLong(9, value.isSelected() ? 1L : 0L);
            }
        };

        feedEntryInserter = new androidx.room.EntityInsertionAdapter<FeedEntry>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `FeedEntry` (`key`,`timestamp`,`image`,`detail`,`priority`,`likeCount`,`featured`,`source`,`rank`,`thumbnail`,`author`,`kicker`,`live`,`status`,`text`,`postedTime`,`sent`,`header`,`url`,`video`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, FeedEntry value) {
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }
                stmt.bindLong(2, value.getTimestamp());
                if (value.getImage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImage());
                }
                if (value.getDetail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDetail());
                }
                if (value.getPriority() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getPriority());
                }
                stmt.bindLong(6, value.getLikeCount());
                stmt.bindLong(7, value.isFeatured() ? 1L : 0L);
                if (value.getSource() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSource());
                }
                if (value.getRank() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getRank());
                }
                if (value.getThumbnail() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getThumbnail());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAuthor());
                }
                if (value.getKicker() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getKicker());
                }
                stmt.bindLong(13, value.isLive() ? 1L : 0L);
                stmt.bindLong(14, value.getStatus());
                if (value.getText() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getText());
                }
                if (value.getPostedTime() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getPostedTime());
                }
                stmt.bindLong(17, value.isSent() ? 1L : 0L);
                if (value.getHeader() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getHeader());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getUrl());
                }
                if (value.getVideo() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getVideo());
                }
            }
        };

        miscEntryInserter = new androidx.room.EntityInsertionAdapter<MiscEntry>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `MiscEntry` (`source`,`id`,`author`,`thumbnail`,`dateCreated`,`status`,`postedTime`,`text`,`likeCount`,`selected`,`image`,`video`,`url`,`viewerState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, MiscEntry value) {
                if (value.getSource() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSource());
                }
                stmt.bindLong(2, value.getId());
                if (value.getAuthor() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAuthor());
                }
                if (value.getThumbnail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getThumbnail());
                }
                stmt.bindLong(5, value.getDateCreated());
                stmt.bindLong(6, value.getStatus());
                stmt.bindLong(7, value.getPostedTime());
                if (value.getText() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getText());
                }
                stmt.bindLong(9, value.getLikeCount());
                stmt.bindLong(10, value.isSelected() ? 1L : 0L);
                if (value.getImage() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getImage());
                }
                if (value.getVideo() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getVideo());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUrl());
                }
                stmt.bindLong(14, value.getViewerState());
            }
        };

        sessionInserter = new androidx.room.EntityInsertionAdapter<SessionRecord>(database) {
            @Override
            public String createQuery() {
                // sortOrder 0 becomes NULL through nullif, so a new draft gets the next row id; a draft
                // saved before keeps its id and replaces its row.
                return "INSERT OR REPLACE INTO `SessionRecord` (`sortOrder`,`title`,`priority`,`label`,`active`,`createdAt`,`code`,`extra`,`note`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, SessionRecord value) {
                stmt.bindLong(1, value.getSortOrder());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                stmt.bindLong(3, value.getPriority());
                if (value.getLabel() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLabel());
                }
                stmt.bindLong(5, value.isActive() ? 1L : 0L);
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getCreatedAt());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCode());
                }
                if (value.getExtra() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getExtra());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getNote());
                }
            }
        };

        timedValueInserter = new androidx.room.EntityInsertionAdapter<TimedValue>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `TimedValue` (`key`,`value`,`timestamp`) VALUES (?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, TimedValue value) {
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getValue());
                }
                if (value.getTimestamp() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getTimestamp());
                }
            }
        };

        timedLabelInserter = new androidx.room.EntityInsertionAdapter<TimedLabel>(database) {
            @Override
            public String createQuery() {
                // count is the row id, so the stored order is the order of the inserted list.
                return "INSERT OR ABORT INTO `TimedLabel` (`label`,`count`,`timestamp`) VALUES (?,nullif(?, 0),?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, TimedLabel value) {
                if (value.getLabel() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLabel());
                }
                stmt.bindLong(2, value.getCount());
                stmt.bindLong(3, value.getTimestamp());
            }
        };

        cacheMetaInserter = new androidx.room.EntityInsertionAdapter<CacheMeta>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `CacheMeta` (`name`,`count`,`timestamp`) VALUES (?,nullif(?, 0),?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, CacheMeta value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                stmt.bindLong(2, value.getCount());
                stmt.bindLong(3, value.getTimestamp());
            }
        };

        snapshotInserter = new androidx.room.EntityInsertionAdapter<SettingsSnapshot>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `SettingsSnapshot` (`position`,`title`,`link`,`timestamp`,`total`,`updatedAt`,`token`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, SettingsSnapshot value) {
                stmt.bindLong(1, value.getPosition());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getLink() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLink());
                }
                stmt.bindLong(4, value.getTimestamp());
                stmt.bindLong(5, value.getTotal());
                stmt.bindLong(6, value.getUpdatedAt());
                if (value.getToken() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getToken());
                }
            }
        };

        updateSessionTime = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE SessionRecord SET createdAt = ? WHERE sortOrder = ?";
            }
        };

        deleteNewsBefore = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM news WHERE time < ?";
            }
        };

        deleteSnapshotsBefore = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SettingsSnapshot WHERE timestamp < ?";
            }
        };

        deleteSessions = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SessionRecord";
            }
        };

        deleteCacheMetas = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM CacheMeta";
            }
        };

        deleteFeedEntries = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM FeedEntry";
            }
        };

        updateCategoryName = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Category SET name = ? WHERE name = ?";
            }
        };

        updateNewsHits = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE news SET hits = ? WHERE news_id = ?";
            }
        };

        updateAllSelected = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE SourceFollowing SET selected = ?";
            }
        };

        updateSourceNewsFlags = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE news SET live = ?, pinned = ? WHERE source_id = ?";
            }
        };

        updateFollowFlags = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE SourceFollowing SET following = ?, bell = ? WHERE sourceId = ?";
            }
        };

        deleteNewsByAid = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM news WHERE aid = ?";
            }
        };

        updateNewsMore = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE news SET more = ? WHERE source_id = ?";
            }
        };

        updateCategoryBookmark = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE news SET bookmarked = ? WHERE category = ?";
            }
        };

        clearNews = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM news";
            }
        };

        updateSourceSelected = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE SourceFollowing SET selected = ? WHERE sourceId = ?";
            }
        };

        updateFeedEntrySent = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE FeedEntry SET sent = ? WHERE substr(`key`, 2) = ?";
            }
        };

        deleteFeedEntriesBefore = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM FeedEntry WHERE postedTime < ?";
            }
        };

        deleteTimedLabels = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM TimedLabel";
            }
        };

        updateNewsSourceImage = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE news SET source_image = ? WHERE aid = ?";
            }
        };

        deleteTimedValues = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM TimedValue";
            }
        };

        deleteSnapshotsInRange = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SettingsSnapshot WHERE updatedAt <= ? AND timestamp >= ?";
            }
        };

        updateSnapshotTimestamp = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE SettingsSnapshot SET timestamp = ? WHERE total = ?";
            }
        };

        deleteSourcesBySelected = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SourceFollowing WHERE selected = ?";
            }
        };

        updateNewsBookmark = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE news SET bookmarked = ? WHERE aid = ?";
            }
        };

        updateSourceFollowing = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE SourceFollowing SET following = ? WHERE sourceId = ?";
            }
        };

        updateNewsLive = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE news SET live = ? WHERE aid = ?";
            }
        };

        deleteFeedEntryByKey = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM FeedEntry WHERE `key` = ?";
            }
        };

        updateRelatedNews = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE ArticleEntity SET mediaKey = ? WHERE articleId = ?";
            }
        };

        deleteArticlesBefore = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ArticleEntity WHERE strftime('%s', publishedTime) * 1000 < ?";
            }
        };

        deleteArticles = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ArticleEntity";
            }
        };

        deleteMiniNews = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM MiniNewsEntity";
            }
        };

        deleteCategories = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Category";
            }
        };

        deleteSnapshots = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SettingsSnapshot";
            }
        };
    }

    /**
     * The converters are static helpers called directly, so none has to be supplied to the
     * database at runtime.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Long getLastTime(String aid) {
        // The stored article time, which saveNewsIfNewer compares with the incoming date. Null when
        // the aid is not stored.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT time FROM news WHERE aid = ?", 1);
        if (aid == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, aid);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            Long result = null;
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void setSessionTime(long sessionId, long time) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateSessionTime.acquire();
        stmt.bindLong(1, time);
        stmt.bindLong(2, sessionId);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateSessionTime.release(stmt);
        }
    }

    @Override
    public Long findTimestamp(long threshold) {
        // The upper bound of the nearest cached page below the given time, or null when none is
        // stored. Callers compare it with time - 1 to tell whether that page follows on directly.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT MAX(timestamp) FROM SettingsSnapshot WHERE timestamp < ?", 1);
        query.bindLong(1, threshold);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            Long result = null;
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteOlderThan(long threshold) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteNewsBefore.acquire();
        stmt.bindLong(1, threshold);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteNewsBefore.release(stmt);
        }
    }

    @Override
    public void insertCacheMetas(List<CacheMeta> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            cacheMetaInserter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<CacheMeta> getCacheMetas() {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM CacheMeta ORDER BY `count`", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<CacheMeta> result;
        try {
            int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int countIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "count");
            int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                CacheMeta item = new CacheMeta();
                item.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                item.setCount(cursor.getInt(countIndex));
                item.setTimestamp(cursor.getLong(timestampIndex));
                result.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public long insertSession(SessionRecord session) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long result = sessionInserter.insertAndReturnId(session);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<SessionRecord>> getSessionsLive() {
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM SessionRecord ORDER BY createdAt DESC", 0);
        return database.getInvalidationTracker().createLiveData(new String[] { "SessionRecord" }, false, new Callable<List<SessionRecord>>() {
            @Override
            public List<SessionRecord> call() throws Exception {
                Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
                try {
                    int sortOrderIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sortOrder");
                    int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int priorityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                    int labelIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "label");
                    int activeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "active");
                    int createdAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int codeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int extraIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "extra");
                    int noteIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    List<SessionRecord> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        SessionRecord item = new SessionRecord();
                        item.setSortOrder(cursor.getInt(sortOrderIndex));
                        item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                        item.setPriority(cursor.getInt(priorityIndex));
                        item.setLabel(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));
                        item.setActive(cursor.getInt(activeIndex) != 0);
                        item.setCreatedAt(cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex)));
                        item.setCode(cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex));
                        item.setExtra(cursor.isNull(extraIndex) ? null : cursor.getString(extraIndex));
                        item.setNote(cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex));
                        result.add(item);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public void deleteByTimestamp(long threshold) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteSnapshotsBefore.acquire();
        stmt.bindLong(1, threshold);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteSnapshotsBefore.release(stmt);
        }
    }

    @Override
    public Long findSessionTime(long timestamp) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT MAX(createdAt) FROM SessionRecord WHERE createdAt < ?", 1);
        query.bindLong(1, timestamp);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            Long result = null;
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void clearSessions() {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteSessions.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteSessions.release(stmt);
        }
    }

    @Override
    public void clearCache() {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteCacheMetas.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteCacheMetas.release(stmt);
        }
    }

    @Override
    public void insertCategories(List<Category> categories) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            categoryInserter.insert(categories);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertCategory(Category category) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            categoryInserter.insert(category);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void replaceCategories(List<Category> categories) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The old list goes and the new one comes in the same transaction.
            androidx.sqlite.db.SupportSQLiteStatement stmt = deleteCategories.acquire();
            try {
                stmt.executeUpdateDelete();
            } finally {
                deleteCategories.release(stmt);
            }
            categoryInserter.insert(categories);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Category> getVisibleCategories() {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Category WHERE visibility = 1 ORDER BY weight", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<Category> result;
        try {
            int banglaNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "banglaName");
            int colorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "color");
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int visibilityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "visibility");
            int weightIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "weight");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Category item = new Category(cursor.getInt(idIndex));
                item.setBanglaName(cursor.isNull(banglaNameIndex) ? null : cursor.getString(banglaNameIndex));
                item.setColor(cursor.isNull(colorIndex) ? null : cursor.getString(colorIndex));
                item.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                item.setVisibility(cursor.getInt(visibilityIndex) != 0);
                item.setWeight(cursor.getInt(weightIndex));
                result.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public List<Category> getAllCategories() {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Category ORDER BY weight", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<Category> result;
        try {
            int banglaNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "banglaName");
            int colorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "color");
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int visibilityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "visibility");
            int weightIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "weight");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Category item = new Category(cursor.getInt(idIndex));
                item.setBanglaName(cursor.isNull(banglaNameIndex) ? null : cursor.getString(banglaNameIndex));
                item.setColor(cursor.isNull(colorIndex) ? null : cursor.getString(colorIndex));
                item.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                item.setVisibility(cursor.getInt(visibilityIndex) != 0);
                item.setWeight(cursor.getInt(weightIndex));
                result.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public List<NewsEntity> getNewsList(int limit) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM news ORDER BY time DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<NewsEntity> result;
        try {
            int aidIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "aid");
            int newsIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "news_id");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int summaryIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "summary");
            int imageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int languageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int sourceIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            int sourceNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "source_name");
            int licensedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "licensed");
            int banglaNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bangla_name");
            int sourceImageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "source_image");
            int timeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int dateTextIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "date_text");
            int bookmarkedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bookmarked");
            int pinnedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pinned");
            int featuredIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "featured");
            int liveIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "live");
            int imgVersionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "img_version");
            int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int hitsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "hits");
            int likesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            int dislikesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dislikes");
            int updatedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
            int categoryIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int topicsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "topics");
            int pollIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "poll_id");
            int textIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int shareUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "share_url");
            int tagIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int fullIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "full");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int imageTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image_type");
            int moreIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "more");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                NewsEntity item = new NewsEntity();
                item.setAid(cursor.isNull(aidIndex) ? null : cursor.getString(aidIndex));
                item.setNewsId(cursor.getLong(newsIdIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setSummary(cursor.isNull(summaryIndex) ? null : cursor.getString(summaryIndex));
                item.setImage(cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex));
                item.setLanguage(cursor.isNull(languageIndex) ? null : Integer.valueOf(cursor.getInt(languageIndex)));
                item.setSourceId(cursor.isNull(sourceIdIndex) ? null : Integer.valueOf(cursor.getInt(sourceIdIndex)));
                item.setSourceName(cursor.isNull(sourceNameIndex) ? null : cursor.getString(sourceNameIndex));
                item.setLicensed(cursor.getInt(licensedIndex) != 0);
                item.setBanglaName(cursor.isNull(banglaNameIndex) ? null : cursor.getString(banglaNameIndex));
                item.setSourceImage(cursor.isNull(sourceImageIndex) ? null : cursor.getString(sourceImageIndex));
                item.setTime(cursor.isNull(timeIndex) ? null : Long.valueOf(cursor.getLong(timeIndex)));
                item.setDateText(cursor.isNull(dateTextIndex) ? null : cursor.getString(dateTextIndex));
                item.setBookmarked(cursor.getInt(bookmarkedIndex) != 0);
                item.setPinned(cursor.getInt(pinnedIndex) != 0);
                item.setFeatured(cursor.getInt(featuredIndex) != 0);
                item.setLive(cursor.getInt(liveIndex) != 0);
                item.setImgVersion(cursor.isNull(imgVersionIndex) ? null : cursor.getString(imgVersionIndex));
                item.setStatus(cursor.getInt(statusIndex));
                item.setHits(cursor.getLong(hitsIndex));
                item.setLikes(cursor.getLong(likesIndex));
                item.setDislikes(cursor.getLong(dislikesIndex));
                item.setUpdatedTime(cursor.getLong(updatedAtIndex));
                item.setCategory(cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex));
                item.setTopics(TopicListConverter.toTopics(cursor.isNull(topicsIndex) ? null : cursor.getString(topicsIndex)));
                item.setPollId(cursor.getInt(pollIdIndex));
                item.setText(cursor.isNull(textIndex) ? null : cursor.getString(textIndex));
                item.setShareUrl(cursor.isNull(shareUrlIndex) ? null : cursor.getString(shareUrlIndex));
                item.setTag(TagConverter.toTag(cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex)));
                item.setFull(cursor.getInt(fullIndex) != 0);
                item.setType(cursor.getInt(typeIndex));
                item.setImageType(cursor.getInt(imageTypeIndex));
                item.setHasMore(cursor.getInt(moreIndex) != 0);
                result.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public LiveData<List<Category>> getCategoriesLive() {
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Category WHERE visibility = 1 ORDER BY weight", 0);
        return database.getInvalidationTracker().createLiveData(new String[] { "Category" }, false, new Callable<List<Category>>() {
            @Override
            public List<Category> call() throws Exception {
                Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
                try {
                    int banglaNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "banglaName");
                    int colorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int visibilityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "visibility");
                    int weightIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "weight");
                    List<Category> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Category item = new Category(cursor.getInt(idIndex));
                        item.setBanglaName(cursor.isNull(banglaNameIndex) ? null : cursor.getString(banglaNameIndex));
                        item.setColor(cursor.isNull(colorIndex) ? null : cursor.getString(colorIndex));
                        item.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                        item.setVisibility(cursor.getInt(visibilityIndex) != 0);
                        item.setWeight(cursor.getInt(weightIndex));
                        result.add(item);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public androidx.paging.DataSource.Factory<Integer, Category> getCategoriesPaged() {
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Category ORDER BY weight", 0);
        return new androidx.paging.DataSource.Factory<Integer, Category>() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource<Category> create() {
                return new androidx.room.paging.LimitOffsetDataSource<Category>(database, query, false, true, "Category") {
                    @Override
                    protected List<Category> convertRows(Cursor cursor) {
                        int banglaNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "banglaName");
                        int colorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "color");
                        int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        int visibilityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "visibility");
                        int weightIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "weight");
                        List<Category> result = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            Category item = new Category(cursor.getInt(idIndex));
                            item.setBanglaName(cursor.isNull(banglaNameIndex) ? null : cursor.getString(banglaNameIndex));
                            item.setColor(cursor.isNull(colorIndex) ? null : cursor.getString(colorIndex));
                            item.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                            item.setVisibility(cursor.getInt(visibilityIndex) != 0);
                            item.setWeight(cursor.getInt(weightIndex));
                            result.add(item);
                        }
                        return result;
                    }
                };
            }
        };
    }

    @Override
    public void insertFeedEntry(FeedEntry entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            feedEntryInserter.insert(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertMiscEntry(MiscEntry misc) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            miscEntryInserter.insert(misc);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clearFeedEntries() {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteFeedEntries.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteFeedEntries.release(stmt);
        }
    }

    @Override
    public androidx.paging.DataSource.Factory<Integer, FeedEntry> getFeedPaged() {
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM FeedEntry ORDER BY postedTime DESC", 0);
        return new androidx.paging.DataSource.Factory<Integer, FeedEntry>() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource<FeedEntry> create() {
                return new androidx.room.paging.LimitOffsetDataSource<FeedEntry>(database, query, false, true, "FeedEntry") {
                    @Override
                    protected List<FeedEntry> convertRows(Cursor cursor) {
                        int keyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "key");
                        int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        int imageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image");
                        int detailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "detail");
                        int priorityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                        int likeCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
                        int featuredIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "featured");
                        int sourceIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "source");
                        int rankIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rank");
                        int thumbnailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                        int authorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "author");
                        int kickerIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "kicker");
                        int liveIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "live");
                        int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
                        int textIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "text");
                        int postedTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "postedTime");
                        int sentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sent");
                        int headerIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "header");
                        int urlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "url");
                        int videoIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "video");
                        List<FeedEntry> result = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            FeedEntry item = new FeedEntry();
                            item.setKey(cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex));
                            item.setTimestamp(cursor.getLong(timestampIndex));
                            item.setImage(cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex));
                            item.setDetail(cursor.isNull(detailIndex) ? null : cursor.getString(detailIndex));
                            item.setPriority(cursor.isNull(priorityIndex) ? null : Integer.valueOf(cursor.getInt(priorityIndex)));
                            item.setLikeCount(cursor.getLong(likeCountIndex));
                            item.setFeatured(cursor.getInt(featuredIndex) != 0);
                            item.setSource(cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex));
                            item.setRank(cursor.isNull(rankIndex) ? null : Integer.valueOf(cursor.getInt(rankIndex)));
                            item.setThumbnail(cursor.isNull(thumbnailIndex) ? null : cursor.getString(thumbnailIndex));
                            item.setAuthor(cursor.isNull(authorIndex) ? null : cursor.getString(authorIndex));
                            item.setKicker(cursor.isNull(kickerIndex) ? null : cursor.getString(kickerIndex));
                            item.setLive(cursor.getInt(liveIndex) != 0);
                            item.setStatus(cursor.getInt(statusIndex));
                            item.setText(cursor.isNull(textIndex) ? null : cursor.getString(textIndex));
                            item.setPostedTime(cursor.isNull(postedTimeIndex) ? null : Long.valueOf(cursor.getLong(postedTimeIndex)));
                            item.setSent(cursor.getInt(sentIndex) != 0);
                            item.setHeader(cursor.isNull(headerIndex) ? null : cursor.getString(headerIndex));
                            item.setUrl(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex));
                            item.setVideo(cursor.isNull(videoIndex) ? null : cursor.getString(videoIndex));
                            result.add(item);
                        }
                        return result;
                    }
                };
            }
        };
    }

    @Override
    public NewsEntity getNewsEntity(String id) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM news WHERE aid = ?", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        NewsEntity result = null;
        try {
            int aidIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "aid");
            int newsIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "news_id");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int summaryIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "summary");
            int imageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int languageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int sourceIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            int sourceNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "source_name");
            int licensedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "licensed");
            int banglaNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bangla_name");
            int sourceImageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "source_image");
            int timeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int dateTextIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "date_text");
            int bookmarkedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bookmarked");
            int pinnedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pinned");
            int featuredIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "featured");
            int liveIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "live");
            int imgVersionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "img_version");
            int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int hitsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "hits");
            int likesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            int dislikesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dislikes");
            int updatedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
            int categoryIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int topicsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "topics");
            int pollIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "poll_id");
            int textIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int shareUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "share_url");
            int tagIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int fullIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "full");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int imageTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image_type");
            int moreIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "more");
            if (cursor.moveToFirst()) {
                result = new NewsEntity();
                result.setAid(cursor.isNull(aidIndex) ? null : cursor.getString(aidIndex));
                result.setNewsId(cursor.getLong(newsIdIndex));
                result.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                result.setSummary(cursor.isNull(summaryIndex) ? null : cursor.getString(summaryIndex));
                result.setImage(cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex));
                result.setLanguage(cursor.isNull(languageIndex) ? null : Integer.valueOf(cursor.getInt(languageIndex)));
                result.setSourceId(cursor.isNull(sourceIdIndex) ? null : Integer.valueOf(cursor.getInt(sourceIdIndex)));
                result.setSourceName(cursor.isNull(sourceNameIndex) ? null : cursor.getString(sourceNameIndex));
                result.setLicensed(cursor.getInt(licensedIndex) != 0);
                result.setBanglaName(cursor.isNull(banglaNameIndex) ? null : cursor.getString(banglaNameIndex));
                result.setSourceImage(cursor.isNull(sourceImageIndex) ? null : cursor.getString(sourceImageIndex));
                result.setTime(cursor.isNull(timeIndex) ? null : Long.valueOf(cursor.getLong(timeIndex)));
                result.setDateText(cursor.isNull(dateTextIndex) ? null : cursor.getString(dateTextIndex));
                result.setBookmarked(cursor.getInt(bookmarkedIndex) != 0);
                result.setPinned(cursor.getInt(pinnedIndex) != 0);
                result.setFeatured(cursor.getInt(featuredIndex) != 0);
                result.setLive(cursor.getInt(liveIndex) != 0);
                result.setImgVersion(cursor.isNull(imgVersionIndex) ? null : cursor.getString(imgVersionIndex));
                result.setStatus(cursor.getInt(statusIndex));
                result.setHits(cursor.getLong(hitsIndex));
                result.setLikes(cursor.getLong(likesIndex));
                result.setDislikes(cursor.getLong(dislikesIndex));
                result.setUpdatedTime(cursor.getLong(updatedAtIndex));
                result.setCategory(cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex));
                result.setTopics(TopicListConverter.toTopics(cursor.isNull(topicsIndex) ? null : cursor.getString(topicsIndex)));
                result.setPollId(cursor.getInt(pollIdIndex));
                result.setText(cursor.isNull(textIndex) ? null : cursor.getString(textIndex));
                result.setShareUrl(cursor.isNull(shareUrlIndex) ? null : cursor.getString(shareUrlIndex));
                result.setTag(TagConverter.toTag(cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex)));
                result.setFull(cursor.getInt(fullIndex) != 0);
                result.setType(cursor.getInt(typeIndex));
                result.setImageType(cursor.getInt(imageTypeIndex));
                result.setHasMore(cursor.getInt(moreIndex) != 0);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public NewsEntity getNewsByAid(String aid) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM news WHERE aid = ?", 1);
        if (aid == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, aid);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        NewsEntity result = null;
        try {
            int aidIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "aid");
            int newsIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "news_id");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int summaryIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "summary");
            int imageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int languageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int sourceIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
            int sourceNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "source_name");
            int licensedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "licensed");
            int banglaNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bangla_name");
            int sourceImageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "source_image");
            int timeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int dateTextIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "date_text");
            int bookmarkedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bookmarked");
            int pinnedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pinned");
            int featuredIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "featured");
            int liveIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "live");
            int imgVersionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "img_version");
            int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int hitsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "hits");
            int likesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            int dislikesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dislikes");
            int updatedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
            int categoryIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int topicsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "topics");
            int pollIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "poll_id");
            int textIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int shareUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "share_url");
            int tagIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int fullIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "full");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int imageTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image_type");
            int moreIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "more");
            if (cursor.moveToFirst()) {
                result = new NewsEntity();
                result.setAid(cursor.isNull(aidIndex) ? null : cursor.getString(aidIndex));
                result.setNewsId(cursor.getLong(newsIdIndex));
                result.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                result.setSummary(cursor.isNull(summaryIndex) ? null : cursor.getString(summaryIndex));
                result.setImage(cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex));
                result.setLanguage(cursor.isNull(languageIndex) ? null : Integer.valueOf(cursor.getInt(languageIndex)));
                result.setSourceId(cursor.isNull(sourceIdIndex) ? null : Integer.valueOf(cursor.getInt(sourceIdIndex)));
                result.setSourceName(cursor.isNull(sourceNameIndex) ? null : cursor.getString(sourceNameIndex));
                result.setLicensed(cursor.getInt(licensedIndex) != 0);
                result.setBanglaName(cursor.isNull(banglaNameIndex) ? null : cursor.getString(banglaNameIndex));
                result.setSourceImage(cursor.isNull(sourceImageIndex) ? null : cursor.getString(sourceImageIndex));
                result.setTime(cursor.isNull(timeIndex) ? null : Long.valueOf(cursor.getLong(timeIndex)));
                result.setDateText(cursor.isNull(dateTextIndex) ? null : cursor.getString(dateTextIndex));
                result.setBookmarked(cursor.getInt(bookmarkedIndex) != 0);
                result.setPinned(cursor.getInt(pinnedIndex) != 0);
                result.setFeatured(cursor.getInt(featuredIndex) != 0);
                result.setLive(cursor.getInt(liveIndex) != 0);
                result.setImgVersion(cursor.isNull(imgVersionIndex) ? null : cursor.getString(imgVersionIndex));
                result.setStatus(cursor.getInt(statusIndex));
                result.setHits(cursor.getLong(hitsIndex));
                result.setLikes(cursor.getLong(likesIndex));
                result.setDislikes(cursor.getLong(dislikesIndex));
                result.setUpdatedTime(cursor.getLong(updatedAtIndex));
                result.setCategory(cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex));
                result.setTopics(TopicListConverter.toTopics(cursor.isNull(topicsIndex) ? null : cursor.getString(topicsIndex)));
                result.setPollId(cursor.getInt(pollIdIndex));
                result.setText(cursor.isNull(textIndex) ? null : cursor.getString(textIndex));
                result.setShareUrl(cursor.isNull(shareUrlIndex) ? null : cursor.getString(shareUrlIndex));
                result.setTag(TagConverter.toTag(cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex)));
                result.setFull(cursor.getInt(fullIndex) != 0);
                result.setType(cursor.getInt(typeIndex));
                result.setImageType(cursor.getInt(imageTypeIndex));
                result.setHasMore(cursor.getInt(moreIndex) != 0);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public void insertArticle(ArticleEntity article) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            articleInserter.insert(article);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public ArticleEntity getArticleById(String id) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM ArticleEntity WHERE articleId = ?", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        ArticleEntity result = null;
        try {
            int recordIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "recordId");
            int sourceInfoIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sourceInfo");
            int staffIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "staff");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int articleIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "articleId");
            int bodyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "body");
            int summaryIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "summary");
            int imageUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            int authorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "author");
            int publishedTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "publishedTime");
            int shareUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shareUrl");
            int richIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rich");
            int topicsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "topics");
            int commentCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int likesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            int dislikesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dislikes");
            int reactionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reaction");
            int slugIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "slug");
            int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int versionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int licensedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "licensed");
            int pollIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "poll");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int urlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int languageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int mediaKeyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mediaKey");
            if (cursor.moveToFirst()) {
                result = new ArticleEntity();
                result.setRecordId(cursor.getLong(recordIdIndex));
                result.setSourceInfo(cursor.isNull(sourceInfoIndex) ? null : cursor.getString(sourceInfoIndex));
                result.setStaff(StaffConverter.toStaff(cursor.isNull(staffIndex) ? null : cursor.getString(staffIndex)));
                result.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                result.setArticleId(cursor.isNull(articleIdIndex) ? null : cursor.getString(articleIdIndex));
                result.setBody(cursor.isNull(bodyIndex) ? null : cursor.getString(bodyIndex));
                result.setSummary(cursor.isNull(summaryIndex) ? null : cursor.getString(summaryIndex));
                result.setImageUrl(cursor.isNull(imageUrlIndex) ? null : cursor.getString(imageUrlIndex));
                result.setAuthor(cursor.isNull(authorIndex) ? null : cursor.getString(authorIndex));
                result.setPublishedTime(cursor.isNull(publishedTimeIndex) ? null : cursor.getString(publishedTimeIndex));
                result.setShareUrl(cursor.isNull(shareUrlIndex) ? null : cursor.getString(shareUrlIndex));
                result.setRich(cursor.getInt(richIndex) != 0);
                result.setTopics(cursor.isNull(topicsIndex) ? null : cursor.getString(topicsIndex));
                result.setCommentCount(cursor.getLong(commentCountIndex));
                result.setLikes(cursor.getLong(likesIndex));
                result.setDislikes(cursor.getLong(dislikesIndex));
                result.setReaction(cursor.getInt(reactionIndex));
                result.setSlug(cursor.isNull(slugIndex) ? null : cursor.getString(slugIndex));
                result.setStatus(cursor.getInt(statusIndex));
                result.setVersion(cursor.getInt(versionIndex));
                result.setLicensed(cursor.getInt(licensedIndex) != 0);
                result.setPoll(PollDetailsConverter.toPollDetails(cursor.isNull(pollIndex) ? null : cursor.getString(pollIndex)));
                result.setType(cursor.getInt(typeIndex));
                result.setUrl(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex));
                result.setLanguage(cursor.getInt(languageIndex));
                result.setMediaKey(cursor.isNull(mediaKeyIndex) ? null : cursor.getString(mediaKeyIndex));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public void renameCategory(String oldName, String newName) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateCategoryName.acquire();
        if (newName == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, newName);
        }
        if (oldName == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, oldName);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateCategoryName.release(stmt);
        }
    }

    @Override
    public int countMatching(String categoryName, String sourceId) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM news WHERE category = ? AND source_id = ?", 2);
        if (categoryName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, categoryName);
        }
        if (sourceId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, sourceId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            int result = 0;
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int countSourceNews(String sourceId) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM news WHERE source_id = ?", 1);
        if (sourceId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sourceId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            int result = 0;
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void updateViews(int views, long aid) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateNewsHits.acquire();
        stmt.bindLong(1, views);
        stmt.bindLong(2, aid);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateNewsHits.release(stmt);
        }
    }

    @Override
    public void insertNews(NewsEntity news) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            newsInserter.insert(news);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public boolean hasNews(int id) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM news WHERE news_id = ?", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            boolean result = false;
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0) != 0;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void setAllFlagged(boolean flag) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateAllSelected.acquire();
        stmt.bindLong(1, flag ? 1L : 0L);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateAllSelected.release(stmt);
        }
    }

    @Override
    public void updateNewsFlags(String sourceId, boolean connectLive, boolean internal) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateSourceNewsFlags.acquire();
        stmt.bindLong(1, connectLive ? 1L : 0L);
        stmt.bindLong(2, internal ? 1L : 0L);
        if (sourceId == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, sourceId);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateSourceNewsFlags.release(stmt);
        }
    }

    @Override
    public void updateFlags(String sourceId, boolean state, boolean mode) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateFollowFlags.acquire();
        stmt.bindLong(1, state ? 1L : 0L);
        stmt.bindLong(2, mode ? 1L : 0L);
        if (sourceId == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, sourceId);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateFollowFlags.release(stmt);
        }
    }

    @Override
    public void deleteNews(String id) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteNewsByAid.acquire();
        if (id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, id);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteNewsByAid.release(stmt);
        }
    }

    @Override
    public void updateHasMore(String sourceId, boolean hasMore) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateNewsMore.acquire();
        stmt.bindLong(1, hasMore ? 1L : 0L);
        if (sourceId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, sourceId);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateNewsMore.release(stmt);
        }
    }

    @Override
    public void updateBookmark(String categoryName, boolean bookmarked) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateCategoryBookmark.acquire();
        stmt.bindLong(1, bookmarked ? 1L : 0L);
        if (categoryName == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, categoryName);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateCategoryBookmark.release(stmt);
        }
    }

    @Override
    public void insertMiscEntries(List<MiscEntry> misc) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            miscEntryInserter.insert(misc);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAllNews() {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = clearNews.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearNews.release(stmt);
        }
    }

    @Override
    public LiveData<List<SourceFollowing>> getFollowingSources(boolean topFollow) {
        // selected is true for topics and false for sources.
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM SourceFollowing WHERE selected = ?", 1);
        query.bindLong(1, topFollow ? 1L : 0L);
        return database.getInvalidationTracker().createLiveData(new String[] { "SourceFollowing" }, false, new Callable<List<SourceFollowing>>() {
            @Override
            public List<SourceFollowing> call() throws Exception {
                Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
                try {
                    int sourceIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sourceId");
                    int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int banglaNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "banglaName");
                    int imageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image");
                    int imgVersionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "imgVersion");
                    int followingIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "following");
                    int bellIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bell");
                    int colorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int selectedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "selected");
                    List<SourceFollowing> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        SourceFollowing item = new SourceFollowing();
                        item.setSourceId(cursor.isNull(sourceIdIndex) ? null : cursor.getString(sourceIdIndex));
                        item.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                        item.setBanglaName(cursor.isNull(banglaNameIndex) ? null : cursor.getString(banglaNameIndex));
                        item.setImage(cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex));
                        item.setImgVersion(cursor.isNull(imgVersionIndex) ? null : cursor.getString(imgVersionIndex));
                        item.setFollowing(cursor.getInt(followingIndex) != 0);
                        item.setBell(cursor.getInt(bellIndex) != 0);
                        item.setColor(cursor.isNull(colorIndex) ? null : cursor.getString(colorIndex));
                        item.setSelected(cursor.getInt(selectedIndex) != 0);
                        result.add(item);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public void updateSelected(String sourceId, boolean c) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateSourceSelected.acquire();
        stmt.bindLong(1, c ? 1L : 0L);
        if (sourceId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, sourceId);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateSourceSelected.release(stmt);
        }
    }

    @Override
    public void setFlag(String id, boolean flag) {
        // The id is the key without its one-character origin prefix.
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateFeedEntrySent.acquire();
        stmt.bindLong(1, flag ? 1L : 0L);
        if (id == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, id);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateFeedEntrySent.release(stmt);
        }
    }

    @Override
    public void insertSourceFollowing(SourceFollowing sourceFollowing) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            sourceFollowingInserter.insert(sourceFollowing);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertMiniNews(MiniNewsEntity e1) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            miniNewsInserter.insert(e1);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<MiniNewsEntity> getMiniNews(String type) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM MiniNewsEntity WHERE type = ? ORDER BY timestamp DESC", 1);
        if (type == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, type);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<MiniNewsEntity> result;
        try {
            int newsIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "newsId");
            int languageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MiniNewsEntity item = new MiniNewsEntity();
                item.setNewsId(cursor.getInt(newsIdIndex));
                item.setLanguage(cursor.getInt(languageIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setTimestamp(cursor.getLong(timestampIndex));
                item.setType(cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex));
                result.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public void deleteFeedBefore(long timestamp) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteFeedEntriesBefore.acquire();
        stmt.bindLong(1, timestamp);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteFeedEntriesBefore.release(stmt);
        }
    }

    @Override
    public void clearFeed() {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteTimedLabels.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteTimedLabels.release(stmt);
        }
    }

    @Override
    public void updateSourceImage(String imageUrl, String aid) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateNewsSourceImage.acquire();
        if (imageUrl == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, imageUrl);
        }
        if (aid == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, aid);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateNewsSourceImage.release(stmt);
        }
    }

    @Override
    public List<MiscEntry> getMiscEntries(long after, int limit) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM MiscEntry WHERE dateCreated < ? ORDER BY dateCreated DESC LIMIT ?", 2);
        query.bindLong(1, after);
        query.bindLong(2, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<MiscEntry> result;
        try {
            int sourceIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int authorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "author");
            int thumbnailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
            int dateCreatedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int postedTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "postedTime");
            int textIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int likeCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int selectedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "selected");
            int imageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int videoIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "video");
            int urlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int viewerStateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "viewerState");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MiscEntry item = new MiscEntry();
                item.setSource(cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex));
                item.setId(cursor.getLong(idIndex));
                item.setAuthor(cursor.isNull(authorIndex) ? null : cursor.getString(authorIndex));
                item.setThumbnail(cursor.isNull(thumbnailIndex) ? null : cursor.getString(thumbnailIndex));
                item.setDateCreated(cursor.getLong(dateCreatedIndex));
                item.setStatus(cursor.getInt(statusIndex));
                item.setPostedTime(cursor.getLong(postedTimeIndex));
                item.setText(cursor.isNull(textIndex) ? null : cursor.getString(textIndex));
                item.setLikeCount(cursor.getLong(likeCountIndex));
                item.setSelected(cursor.getInt(selectedIndex) != 0);
                item.setImage(cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex));
                item.setVideo(cursor.isNull(videoIndex) ? null : cursor.getString(videoIndex));
                item.setUrl(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex));
                item.setViewerState(cursor.getInt(viewerStateIndex));
                result.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public List<ArticleMeta> getArticleMetas(long after, int limit) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM ArticleMeta WHERE startTime < ? ORDER BY startTime DESC LIMIT ?", 2);
        query.bindLong(1, after);
        query.bindLong(2, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<ArticleMeta> result;
        try {
            int codeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int tokenIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "token");
            int endTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
            int stepIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "step");
            int descriptionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int noteIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "note");
            int rankIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rank");
            int startTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
            int countIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "count");
            int elapsedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "elapsed");
            int labelIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int iconIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            int badgeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "badge");
            int totalIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "total");
            int activeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "active");
            int levelIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "level");
            int shortNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shortName");
            int extraIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "extra");
            int durationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int slugIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "slug");
            int visibleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "visible");
            int flaggedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "flagged");
            int lockedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "locked");
            int enabledIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ArticleMeta item = new ArticleMeta();
                item.setCode(cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex));
                item.setToken(cursor.isNull(tokenIndex) ? null : cursor.getString(tokenIndex));
                item.setEndTime(cursor.getLong(endTimeIndex));
                item.setStep(cursor.getInt(stepIndex));
                item.setDescription(cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex));
                item.setNote(cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex));
                item.setRank(cursor.isNull(rankIndex) ? null : Integer.valueOf(cursor.getInt(rankIndex)));
                item.setStartTime(cursor.getLong(startTimeIndex));
                item.setCount(cursor.getInt(countIndex));
                item.setElapsed(cursor.getLong(elapsedIndex));
                item.setLabel(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));
                item.setIcon(cursor.isNull(iconIndex) ? null : cursor.getString(iconIndex));
                item.setBadge(cursor.isNull(badgeIndex) ? null : cursor.getString(badgeIndex));
                item.setTotal(cursor.isNull(totalIndex) ? null : Integer.valueOf(cursor.getInt(totalIndex)));
                item.setActive(cursor.getInt(activeIndex) != 0);
                item.setLevel(cursor.getInt(levelIndex));
                item.setShortName(cursor.isNull(shortNameIndex) ? null : cursor.getString(shortNameIndex));
                item.setExtra(cursor.isNull(extraIndex) ? null : cursor.getString(extraIndex));
                item.setDuration(cursor.isNull(durationIndex) ? null : Long.valueOf(cursor.getLong(durationIndex)));
                item.setSlug(cursor.isNull(slugIndex) ? null : cursor.getString(slugIndex));
                item.setVisible(cursor.getInt(visibleIndex) != 0);
                item.setFlagged(cursor.getInt(flaggedIndex) != 0);
                item.setLocked(cursor.getInt(lockedIndex) != 0);
                item.setEnabled(cursor.getInt(enabledIndex) != 0);
                result.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public void insertTimedValue(TimedValue timedValue) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            timedValueInserter.insert(timedValue);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public TimedValue getTimedValue(String key) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM TimedValue WHERE `key` = ?", 1);
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        TimedValue result = null;
        try {
            int keyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int valueIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            if (cursor.moveToFirst()) {
                result = new TimedValue(cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex), cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex), cursor.isNull(timestampIndex) ? null : Long.valueOf(cursor.getLong(timestampIndex)));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public void clearTimedValues() {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteTimedValues.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteTimedValues.release(stmt);
        }
    }

    @Override
    public List<TimedLabel> getTimedLabels() {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM TimedLabel ORDER BY `count`", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<TimedLabel> result;
        try {
            int labelIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int countIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "count");
            int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TimedLabel item = new TimedLabel();
                item.setLabel(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));
                item.setCount(cursor.getInt(countIndex));
                item.setTimestamp(cursor.getLong(timestampIndex));
                result.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public void insertTimedLabels(List<TimedLabel> labels) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            timedLabelInserter.insert(labels);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<String>> getAllTags() {
        // Keys of saved explore posts (prefix "M"); NewsViewModel strips the prefix.
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT `key` FROM FeedEntry WHERE `key` LIKE 'M%'", 0);
        return database.getInvalidationTracker().createLiveData(new String[] { "FeedEntry" }, false, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
                try {
                    List<String> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public List<SettingsSnapshot> getSnapshots(long afterId, int limit) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM SettingsSnapshot WHERE timestamp < ? ORDER BY timestamp DESC LIMIT ?", 2);
        query.bindLong(1, afterId);
        query.bindLong(2, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<SettingsSnapshot> result;
        try {
            int positionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int linkIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "link");
            int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int totalIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "total");
            int updatedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            int tokenIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "token");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SettingsSnapshot item = new SettingsSnapshot();
                item.setPosition(cursor.getInt(positionIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setLink(cursor.isNull(linkIndex) ? null : cursor.getString(linkIndex));
                item.setTimestamp(cursor.getLong(timestampIndex));
                item.setTotal(cursor.getInt(totalIndex));
                item.setUpdatedAt(cursor.getLong(updatedAtIndex));
                item.setToken(cursor.isNull(tokenIndex) ? null : cursor.getString(tokenIndex));
                result.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public SettingsSnapshot getSnapshotById(long id) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM SettingsSnapshot WHERE total = ?", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        SettingsSnapshot result = null;
        try {
            int positionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int linkIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "link");
            int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int totalIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "total");
            int updatedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            int tokenIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "token");
            if (cursor.moveToFirst()) {
                result = new SettingsSnapshot();
                result.setPosition(cursor.getInt(positionIndex));
                result.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                result.setLink(cursor.isNull(linkIndex) ? null : cursor.getString(linkIndex));
                result.setTimestamp(cursor.getLong(timestampIndex));
                result.setTotal(cursor.getInt(totalIndex));
                result.setUpdatedAt(cursor.getLong(updatedAtIndex));
                result.setToken(cursor.isNull(tokenIndex) ? null : cursor.getString(tokenIndex));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public SettingsSnapshot getSnapshotRange(long start, long end) {
        // Any stored page whose range [updatedAt, timestamp] overlaps [end, start].
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM SettingsSnapshot WHERE updatedAt <= ? AND timestamp >= ? LIMIT 1", 2);
        query.bindLong(1, start);
        query.bindLong(2, end);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        SettingsSnapshot result = null;
        try {
            int positionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int linkIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "link");
            int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int totalIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "total");
            int updatedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            int tokenIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "token");
            if (cursor.moveToFirst()) {
                result = new SettingsSnapshot();
                result.setPosition(cursor.getInt(positionIndex));
                result.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                result.setLink(cursor.isNull(linkIndex) ? null : cursor.getString(linkIndex));
                result.setTimestamp(cursor.getLong(timestampIndex));
                result.setTotal(cursor.getInt(totalIndex));
                result.setUpdatedAt(cursor.getLong(updatedAtIndex));
                result.setToken(cursor.isNull(tokenIndex) ? null : cursor.getString(tokenIndex));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public void insertSnapshot(SettingsSnapshot snapshot) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            snapshotInserter.insert(snapshot);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<Category>> getFeaturedCategories() {
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Category ORDER BY weight", 0);
        return database.getInvalidationTracker().createLiveData(new String[] { "Category" }, false, new Callable<List<Category>>() {
            @Override
            public List<Category> call() throws Exception {
                Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
                try {
                    int banglaNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "banglaName");
                    int colorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int visibilityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "visibility");
                    int weightIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "weight");
                    List<Category> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Category item = new Category(cursor.getInt(idIndex));
                        item.setBanglaName(cursor.isNull(banglaNameIndex) ? null : cursor.getString(banglaNameIndex));
                        item.setColor(cursor.isNull(colorIndex) ? null : cursor.getString(colorIndex));
                        item.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                        item.setVisibility(cursor.getInt(visibilityIndex) != 0);
                        item.setWeight(cursor.getInt(weightIndex));
                        result.add(item);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public int countNewsById(String aid) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM news WHERE aid = ?", 1);
        if (aid == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, aid);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            int result = 0;
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int countMiniNews(String title, String type) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM MiniNewsEntity WHERE title = ? AND type = ?", 2);
        if (title == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, title);
        }
        if (type == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, type);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            int result = 0;
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public boolean topicExists(int tid) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM SourceFollowing WHERE sourceId = ?", 1);
        query.bindLong(1, tid);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            boolean result = false;
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0) != 0;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public SettingsSnapshot findSnapshotByTime(long time) {
        // The nearest stored page whose upper bound lies below time.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM SettingsSnapshot WHERE timestamp < ? ORDER BY timestamp DESC LIMIT 1", 1);
        query.bindLong(1, time);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        SettingsSnapshot result = null;
        try {
            int positionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int linkIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "link");
            int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int totalIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "total");
            int updatedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            int tokenIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "token");
            if (cursor.moveToFirst()) {
                result = new SettingsSnapshot();
                result.setPosition(cursor.getInt(positionIndex));
                result.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                result.setLink(cursor.isNull(linkIndex) ? null : cursor.getString(linkIndex));
                result.setTimestamp(cursor.getLong(timestampIndex));
                result.setTotal(cursor.getInt(totalIndex));
                result.setUpdatedAt(cursor.getLong(updatedAtIndex));
                result.setToken(cursor.isNull(tokenIndex) ? null : cursor.getString(tokenIndex));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public void deleteSnapshot(long start, long end) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteSnapshotsInRange.acquire();
        stmt.bindLong(1, start);
        stmt.bindLong(2, end);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteSnapshotsInRange.release(stmt);
        }
    }

    @Override
    public void updateSnapshot(long id, long timestamp) {
        // Pages are keyed by total, which insertSnapshot fills from the row id.
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateSnapshotTimestamp.acquire();
        stmt.bindLong(1, timestamp);
        stmt.bindLong(2, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateSnapshotTimestamp.release(stmt);
        }
    }

    @Override
    public void deleteTopicsByFlag(boolean flag) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteSourcesBySelected.acquire();
        stmt.bindLong(1, flag ? 1L : 0L);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteSourcesBySelected.release(stmt);
        }
    }

    @Override
    public void updateNewsBookmark(String aid, boolean bookmarked) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateNewsBookmark.acquire();
        stmt.bindLong(1, bookmarked ? 1L : 0L);
        if (aid == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, aid);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateNewsBookmark.release(stmt);
        }
    }

    @Override
    public void updateSourceFollowing(String sourceId, boolean following) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateSourceFollowing.acquire();
        stmt.bindLong(1, following ? 1L : 0L);
        if (sourceId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, sourceId);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateSourceFollowing.release(stmt);
        }
    }

    @Override
    public void updateNewsLive(String aid, boolean live) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateNewsLive.acquire();
        stmt.bindLong(1, live ? 1L : 0L);
        if (aid == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, aid);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateNewsLive.release(stmt);
        }
    }

    @Override
    public void deleteFeedEntry(String key) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteFeedEntryByKey.acquire();
        if (key == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, key);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteFeedEntryByKey.release(stmt);
        }
    }

    @Override
    public void insertRelatedNews(String articleId, String relatedNews) {
        // The related list is kept as one JSON string in mediaKey, which getRelatedNews returns.
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = updateRelatedNews.acquire();
        if (relatedNews == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, relatedNews);
        }
        if (articleId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, articleId);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateRelatedNews.release(stmt);
        }
    }

    @Override
    public void deleteOldDetails(long threshold) {
        // publishedTime is an ISO date string; strftime turns it into seconds. Rows whose date
        // does not parse give NULL and are kept.
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteArticlesBefore.acquire();
        stmt.bindLong(1, threshold);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteArticlesBefore.release(stmt);
        }
    }

    @Override
    public void deleteAllDetails() {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteArticles.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteArticles.release(stmt);
        }
    }

    @Override
    public void deleteAllMiniNews() {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteMiniNews.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteMiniNews.release(stmt);
        }
    }

    @Override
    public void deleteAllCategories() {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteCategories.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteCategories.release(stmt);
        }
    }

    @Override
    public void resetTopicSync() {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteSnapshots.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteSnapshots.release(stmt);
        }
    }
}
