/*
 * Stores and loads live content entities through Room. Each insert method writes inside its own
 * transaction through an insertion adapter built once in the constructor. Each delete method does
 * the same through a shared, reusable statement. Each read acquires a pooled query, maps cursor
 * rows by column name, and returns either a list or only the first matching row. Nested lists and
 * the button style are stored as strings produced by the converter fields, so each converter's
 * write and read methods must round-trip for a stored row to come back intact. Each method that
 * touches the database first calls assertNotSuspendingTransaction().
 */
package app.data.local;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the live_update, live_card, live_title, live_top_row, entity_top_news and
 * entity_button tables. Every read closes its cursor and calls release() on its query in a finally
 * block, so both happen even when mapping a row throws.
 */
public final class LiveContentDao extends NewsDao {
    /**
     * The database that every adapter, shared statement and query in this class is bound to and
     * run against.
     */
    private final RoomDatabase database;

    /**
     * Writes NewsItem rows into live_update. The query uses OR REPLACE, so an insert that
     * conflicts with a stored row replaces that row instead of throwing.
     */
    private final androidx.room.EntityInsertionAdapter<NewsItem> liveUpdateInserter;

    /**
     * Writes CardEntity rows into live_card with OR REPLACE, so a conflicting row is overwritten
     * rather than aborting the batch.
     */
    private final androidx.room.EntityInsertionAdapter<CardEntity> liveCardInserter;
    /**
     * Turns a card's item list into the text stored in the items column, and back again in
     * getNewsPage().
     */
    private final CardItemListConverter cardItemsConverter = new CardItemListConverter();

    /**
     * Writes CardTitle rows into live_title with OR ABORT, so a conflicting insert throws instead
     * of replacing the stored row.
     */
    private final androidx.room.EntityInsertionAdapter<CardTitle> liveTitleInserter;

    /**
     * Writes CardRows into live_top_row with OR ABORT. A conflict throws, and the surrounding
     * transaction then commits nothing.
     */
    private final androidx.room.EntityInsertionAdapter<CardRows> liveTopRowInserter;
    /**
     * Serializes a top row's item list for the items column and parses it back in
     * getNewsByTopic().
     */
    private final CardRowItemListConverter topRowItemsConverter = new CardRowItemListConverter();

    /**
     * Writes LiveArticles into entity_top_news with OR ABORT.
     */
    private final androidx.room.EntityInsertionAdapter<LiveArticles> entityTopNewsInserter;
    /**
     * Converts the article data list to JSON text for the data column, and from JSON when reading
     * it back in getTopicById().
     */
    private final TopLiveItemConverter newsDataConverter = new TopLiveItemConverter();

    /**
     * Writes ButtonItem rows into entity_button with OR ABORT.
     */
    private final androidx.room.EntityInsertionAdapter<ButtonItem> entityButtonInserter;
    /**
     * Converts the button style to and from the text kept in the style column.
     */
    private final ButtonStyleConverter buttonStyleConverter = new ButtonStyleConverter();

    /**
     * acquire() hands out a reusable compiled DELETE, which must be given back with release()
     * after use. Here it removes live_update rows whose timestamp is strictly below the bound
     * value.
     */
    private final androidx.room.SharedSQLiteStatement deleteLiveUpdatesBefore;

    private final androidx.room.SharedSQLiteStatement deleteLiveCards;

    private final androidx.room.SharedSQLiteStatement deleteLiveTitlesByType;

    private final androidx.room.SharedSQLiteStatement deleteLiveTitles;

    private final androidx.room.SharedSQLiteStatement deleteLiveTopRowsByType;

    private final androidx.room.SharedSQLiteStatement deleteLiveTopRows;

    private final androidx.room.SharedSQLiteStatement deleteEntityTopNewsByType;

    private final androidx.room.SharedSQLiteStatement deleteEntityTopNews;

    private final androidx.room.SharedSQLiteStatement deleteEntityButtons;

    /**
     * Builds every adapter and shared statement once, up front. The SQL is compiled lazily from
     * createQuery() and then reused on every later call.
     */
    public LiveContentDao(RoomDatabase database) {
        this.database = database;
        liveUpdateInserter = new androidx.room.EntityInsertionAdapter<NewsItem>(database) {
            @Override
            public String createQuery() {
                // The column list and the eight placeholders must stay in the same order as the
                // bind indexes 1 to 8 below. A column added here needs a matching bind call.
                return "INSERT OR REPLACE INTO `live_update` (`aid`,`title`,`image`,`language`,`timestamp`,`type`,`image_type`,`topics`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, NewsItem value) {
                // Each nullable string is bound as SQL NULL when absent, because the statement is
                // reused and every index must be set on each insert.
                if (value.getAid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAid());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImage());
                }
                // language, type and image_type are primitives, so they are always bound as
                // numbers and never stored as NULL.
                stmt.bindLong(4, value.getLanguage());
                // timestamp is a boxed Long, so a missing value is stored as NULL.
                // deleteOlderThan() never removes such a row, because NULL < x is not true in SQL.
                if (value.getTimestamp() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getTimestamp());
                }
                stmt.bindLong(6, value.getType());
                stmt.bindLong(7, value.getImageType());
                // Topics are serialized through a static converter, unlike the other lists, which
                // use instance fields. A null result is stored as NULL.
                String _tmp = TopicListConverter.fromTopics(value.getTopics());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp);
                }
            }
        };

        liveCardInserter = new androidx.room.EntityInsertionAdapter<CardEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `live_card` (`id`,`position`,`per_row`,`background_root`,`type`,`items`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, CardEntity value) {
                // Unlike the title, top-row, top-news and button inserts, this query has no
                // nullif, so an id of 0 is written as the literal 0.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPosition());
                stmt.bindLong(3, value.getPerRow());
                if (value.getBackgroundRoot() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBackgroundRoot());
                }
                if (value.getType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getType());
                }
                String _tmp = cardItemsConverter.fromCardItems(value.getItems());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
            }
        };

        liveTitleInserter = new androidx.room.EntityInsertionAdapter<CardTitle>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends NULL in place of an id of 0, which leaves the id to the
                // database. Any other id is written as given.
                return "INSERT OR ABORT INTO `live_title` (`id`,`color`,`text`,`type`,`dot_color`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, CardTitle value) {
                // The raw id is bound even when it is 0; the nullif in the SQL turns 0 into NULL.
                stmt.bindLong(1, value.getId());
                if (value.getColor() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getColor());
                }
                if (value.getText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getText());
                }
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
                if (value.getDotColor() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDotColor());
                }
            }
        };

        liveTopRowInserter = new androidx.room.EntityInsertionAdapter<CardRows>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `live_top_row` (`id`,`status`,`icon_root`,`title`,`type`,`items`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, CardRows value) {
                // As with titles, an id of 0 becomes NULL through the query's nullif.
                stmt.bindLong(1, value.getId());
                if (value.getStatus() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStatus());
                }
                if (value.getIconRoot() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIconRoot());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getType());
                }
                // A null item list, or a converter result of null, is stored as NULL in items.
                String _tmp = topRowItemsConverter.fromCardRowItems(value.getItems());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
            }
        };

        entityTopNewsInserter = new androidx.room.EntityInsertionAdapter<LiveArticles>(database) {
            @Override
            public String createQuery() {
                // update and limit are wrapped in backquotes because both are SQL keywords and
                // would not parse as bare column names.
                return "INSERT OR ABORT INTO `entity_top_news` (`id`,`title`,`type`,`update`,`limit`,`data`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, LiveArticles value) {
                stmt.bindLong(1, value.getId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                if (value.getUpdate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUpdate());
                }
                // limit is a primitive int, so it is always bound as a number.
                stmt.bindLong(5, value.getLimit());
                // A null data list gives null from toJson(), which is stored as NULL.
                // getTopicById() turns it back into a null list.
                String _tmp = newsDataConverter.toJson(value.getData());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
            }
        };

        entityButtonInserter = new androidx.room.EntityInsertionAdapter<ButtonItem>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `entity_button` (`id`,`title`,`type`,`style`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ButtonItem value) {
                stmt.bindLong(1, value.getId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                // A null style string from the converter is bound as NULL in the style column.
                String _tmp = buttonStyleConverter.fromButtonStyle(value.getStyle());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
            }
        };

        deleteLiveUpdatesBefore = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The comparison is strict: with a bound value of 1000, a row at 999 is removed
                // and a row at 1000 is kept.
                return "DELETE FROM live_update WHERE timestamp < ?";
            }
        };

        deleteLiveCards = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM live_card";
            }
        };

        deleteLiveTitlesByType = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // type = ? uses SQL equality, so if a null type is bound it matches no row and
                // nothing is deleted.
                return "DELETE FROM live_title WHERE type = ?";
            }
        };

        deleteLiveTitles = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM live_title";
            }
        };

        deleteLiveTopRowsByType = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM live_top_row WHERE type = ?";
            }
        };

        deleteLiveTopRows = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM live_top_row";
            }
        };

        deleteEntityTopNewsByType = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM entity_top_news WHERE type = ?";
            }
        };

        deleteEntityTopNews = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM entity_top_news";
            }
        };

        deleteEntityButtons = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM entity_button";
            }
        };
    }

    /**
     * No type converters have to be supplied to the database at runtime.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public ButtonItem getSettings() {
        // The query object comes from a pool with zero arguments. The release() call in finally
        // returns it so it can be reused.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM entity_button", 0);
        // Rejects the call if it is made inside a suspending Room transaction, where this blocking
        // read may not run.
        database.assertNotSuspendingTransaction();
        ButtonItem result = null;
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. A missing column throws,
            // and the finally block still closes the cursor.
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int styleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "style");
            // Only the first row is mapped, and there is no ORDER BY, so if entity_button holds
            // several rows, which one comes back is not fixed. An empty table returns null.
            if (cursor.moveToFirst()) {
                result = new ButtonItem();
                result.setId(cursor.getInt(idIndex));
                result.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                result.setType(cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex));
                String _tmp = cursor.isNull(styleIndex) ? null : cursor.getString(styleIndex);
                // A NULL style column is passed on as null, and the converter decides what style
                // that becomes.
                result.setStyle(buttonStyleConverter.toButtonStyle(_tmp));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public List<NewsItem> getAllTopics() {
        // Returns at most the 10 newest rows. In a descending sort SQLite places NULL timestamps
        // last, so they appear only when fewer than 10 rows have a timestamp.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM live_update ORDER BY timestamp DESC LIMIT 10", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<NewsItem> result;
        try {
            int aidIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "aid");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int imageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int languageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int imageTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image_type");
            int topicsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "topics");
            // The list is sized from the row count, which is never more than 10 here. An empty
            // table gives an empty list, not null.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                NewsItem item = new NewsItem();
                item.setAid(cursor.isNull(aidIndex) ? null : cursor.getString(aidIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setImage(cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex));
                item.setLanguage(cursor.getInt(languageIndex));
                // Long.valueOf keeps a stored NULL distinct from 0, so the item's timestamp stays
                // null rather than becoming the epoch.
                item.setTimestamp(cursor.isNull(timestampIndex) ? null : Long.valueOf(cursor.getLong(timestampIndex)));
                item.setType(cursor.getInt(typeIndex));
                item.setImageType(cursor.getInt(imageTypeIndex));
                item.setTopics(TopicListConverter.toTopics(cursor.isNull(topicsIndex) ? null : cursor.getString(topicsIndex)));
                result.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public List<CardEntity> getNewsPage(int start, int limit) {
        // Both bounds are inclusive, and the second argument is the highest position, not a count.
        // For example, start 5 with limit 9 returns the cards at positions 5 through 9, five rows
        // if every position is filled.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM live_card WHERE position >= ? AND position <= ?", 2);
        query.bindLong(1, start);
        // The limit parameter fills the upper position bound.
        query.bindLong(2, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<CardEntity> result;
        try {
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int positionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int perRowIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "per_row");
            int backgroundRootIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "background_root");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int itemsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "items");
            // An empty result gives an empty list rather than null.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                CardEntity card = new CardEntity();
                card.setId(cursor.getInt(idIndex));
                card.setPosition(cursor.getInt(positionIndex));
                card.setPerRow(cursor.getInt(perRowIndex));
                card.setBackgroundRoot(cursor.isNull(backgroundRootIndex) ? null : cursor.getString(backgroundRootIndex));
                card.setType(cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex));
                String _tmp = cursor.isNull(itemsIndex) ? null : cursor.getString(itemsIndex);
                // The stored items text, or null, is parsed back into the card's item list by the
                // same converter that wrote it.
                card.setItems(cardItemsConverter.toCardItems(_tmp));
                result.add(card);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public CardTitle getDetailById(String type) {
        // Looks up a live_title row by its type column. A null type is bound as NULL, which never
        // matches under =, so the result is then null.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM live_title WHERE type = ?", 1);
        if (type == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, type);
        }
        database.assertNotSuspendingTransaction();
        CardTitle result = null;
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int colorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "color");
            int textIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int dotColorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dot_color");
            // Only the first matching row is mapped. If no row has this type, the method returns
            // null.
            if (cursor.moveToFirst()) {
                result = new CardTitle();
                result.setId(cursor.getInt(idIndex));
                result.setColor(cursor.isNull(colorIndex) ? null : cursor.getString(colorIndex));
                result.setText(cursor.isNull(textIndex) ? null : cursor.getString(textIndex));
                result.setType(cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex));
                result.setDotColor(cursor.isNull(dotColorIndex) ? null : cursor.getString(dotColorIndex));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public LiveArticles getTopicById(String type) {
        // Matches entity_top_news rows by type. A null type finds no row.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM entity_top_news WHERE type = ?", 1);
        if (type == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, type);
        }
        database.assertNotSuspendingTransaction();
        LiveArticles result = null;
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int updateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "update");
            int limitIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "limit");
            int dataIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "data");
            // Maps only the first matching row. With no match, the method returns null.
            if (cursor.moveToFirst()) {
                result = new LiveArticles();
                result.setId(cursor.getInt(idIndex));
                result.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                result.setType(cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex));
                result.setUpdate(cursor.isNull(updateIndex) ? null : cursor.getString(updateIndex));
                result.setLimit(cursor.getInt(limitIndex));
                String _tmp = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                // JSON text is parsed back into the data list. A NULL column yields a null list.
                result.setData(newsDataConverter.fromJson(_tmp));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public List<CardRows> getNewsByTopic(String type) {
        // Returns every live_top_row with the given type, as an empty list when none match. A null
        // type always gives an empty list.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM live_top_row WHERE type = ?", 1);
        if (type == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, type);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<CardRows> result;
        try {
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int iconRootIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "icon_root");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int itemsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "items");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                CardRows row = new CardRows();
                row.setId(cursor.getInt(idIndex));
                row.setStatus(cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex));
                row.setIconRoot(cursor.isNull(iconRootIndex) ? null : cursor.getString(iconRootIndex));
                row.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                row.setType(cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex));
                String _tmp = cursor.isNull(itemsIndex) ? null : cursor.getString(itemsIndex);
                // The items text is parsed with the same converter that bind() used to write it.
                row.setItems(topRowItemsConverter.toCardRowItems(_tmp));
                result.add(row);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public void insertNewsList(List<CardEntity> allDetail) {
        database.assertNotSuspendingTransaction();
        // The whole list is written between beginTransaction() and setTransactionSuccessful(). endTransaction() runs in finally, so setTransactionSuccessful() is skipped
        // whenever an insert throws.
        database.beginTransaction();
        try {
            // Every element goes through one reused statement. OR REPLACE means conflicts
            // overwrite stored rows instead of aborting, and an empty list writes nothing but
            // still commits.
            liveCardInserter.insert(allDetail);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertTopics(List<NewsItem> allNews) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // OR REPLACE: a NewsItem that conflicts with a stored row overwrites it, and the rest
            // of the list is still written.
            liveUpdateInserter.insert(allNews);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertDetail(CardTitle cardTitle) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // OR ABORT insert: a non-zero id that is already stored makes this throw before setTransactionSuccessful() is
            // reached.
            liveTitleInserter.insert(cardTitle);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertTopicSummary(LiveArticles liveArticles) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Under OR ABORT a conflicting insert throws, so setTransactionSuccessful() is skipped
            // and endTransaction() rolls back.
            entityTopNewsInserter.insert(liveArticles);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertItems(List<CardRows> allDetail) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Under OR ABORT the whole list is all or nothing. For example, with three rows where
            // only the second conflicts, the second insert throws and none of the three is kept.
            liveTopRowInserter.insert(allDetail);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertSettings(ButtonItem buttonItem) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A conflicting button row throws here and leaves entity_button as it was.
            entityButtonInserter.insert(buttonItem);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAllTopics() {
        database.assertNotSuspendingTransaction();
        // The statement is taken from the shared deleter before the transaction starts. It deletes
        // every live_card row, with no filter.
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteLiveCards.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement goes back to the same deleter in finally after endTransaction(), so it is returned
            // even when executeUpdateDelete() throws.
            deleteLiveCards.release(stmt);
        }
    }

    @Override
    public void deleteAllNews() {
        database.assertNotSuspendingTransaction();
        // Clears every row in entity_button. It uses the same acquire, transaction and release
        // order as the other deletes.
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteEntityButtons.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteEntityButtons.release(stmt);
        }
    }

    @Override
    public void deleteById(String type) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteLiveTitlesByType.acquire();
        // A null type is bound as NULL, which never equals a stored type, so no live_title row is
        // removed.
        if (type == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, type);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is returned to its own deleter after the transaction ends, whether or
            // not the delete threw.
            deleteLiveTitlesByType.release(stmt);
        }
    }

    @Override
    public void deleteTopic(String type) {
        database.assertNotSuspendingTransaction();
        // Removes live_top_row rows with this type. A null type removes nothing.
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteLiveTopRowsByType.acquire();
        if (type == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, type);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteLiveTopRowsByType.release(stmt);
        }
    }

    @Override
    public void deleteDetail(String type) {
        database.assertNotSuspendingTransaction();
        // Removes entity_top_news rows with this type. A null type removes nothing.
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteEntityTopNewsByType.acquire();
        if (type == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, type);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteEntityTopNewsByType.release(stmt);
        }
    }

    @Override
    public void deleteOlderThan(long timestamp) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteLiveUpdatesBefore.acquire();
        // For example, deleteOlderThan(1000) removes rows stamped 999 or earlier, keeps rows at
        // 1000 or later, and keeps rows whose timestamp is NULL.
        stmt.bindLong(1, timestamp);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteLiveUpdatesBefore.release(stmt);
        }
    }
}
