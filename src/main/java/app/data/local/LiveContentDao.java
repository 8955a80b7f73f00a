package app.data.local;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the live_update, live_card, live_title, live_top_row, entity_top_news and
 * entity_button tables. Every read closes its cursor and calls w() on its query in a finally
 * block, so both happen even when mapping a row throws.
 */
public final class LiveContentDao extends NewsDao {
    private final RoomDatabase database;

    private final k2.g_2<NewsItem> liveUpdateInserter;

    private final k2.g_2<CardEntity> liveCardInserter;
    private final CardItemListConverter cardItemsConverter = new CardItemListConverter();

    private final k2.g_2<CardTitle> liveTitleInserter;

    private final k2.g_2<CardRows> liveTopRowInserter;
    private final CardRowItemListConverter topRowItemsConverter = new CardRowItemListConverter();

    private final k2.g_2<LiveArticles> entityTopNewsInserter;
    private final TopLiveItemConverter newsDataConverter = new TopLiveItemConverter();

    private final k2.g_2<ButtonItem> entityButtonInserter;
    private final ButtonStyleConverter buttonStyleConverter = new ButtonStyleConverter();

    private final k2.m_2 deleteLiveUpdatesBefore;

    private final k2.m_2 deleteLiveCards;

    private final k2.m_2 deleteLiveTitlesByType;

    private final k2.m_2 deleteLiveTitles;

    private final k2.m_2 deleteLiveTopRowsByType;

    private final k2.m_2 deleteLiveTopRows;

    private final k2.m_2 deleteEntityTopNewsByType;

    private final k2.m_2 deleteEntityTopNews;

    private final k2.m_2 deleteEntityButtons;

    public LiveContentDao(RoomDatabase database) {
        this.database = database;
        liveUpdateInserter = new k2.g_2<NewsItem>(database) {
            @Override
            public String d() {
                // With OR REPLACE, a row that collides on a unique key replaces the stored row
                // instead of failing. Re-inserting a fetched list therefore overwrites earlier
                // copies. Bind indexes 1 to 8 below must follow this column order.
                return "INSERT OR REPLACE INTO `live_update` (`aid`,`title`,`image`,`language`,`timestamp`,`type`,`image_type`,`topics`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(o2.k_2 stmt, NewsItem value) {
                if (value.getAid() == null) {
                    stmt.f0(1);
                } else {
                    stmt.u(1, value.getAid());
                }
                if (value.getTitle() == null) {
                    stmt.f0(2);
                } else {
                    stmt.u(2, value.getTitle());
                }
                if (value.getImage() == null) {
                    stmt.f0(3);
                } else {
                    stmt.u(3, value.getImage());
                }
                // language, type and image_type have no null branch, unlike timestamp, so they are
                // never bound as NULL.
                stmt.L(4, value.getLanguage());
                if (value.getTimestamp() == null) {
                    stmt.f0(5);
                } else {
                    stmt.L(5, value.getTimestamp());
                }
                stmt.L(6, value.getType());
                stmt.L(7, value.getImageType());
                // All topics go into one string column. A null result from the converter is stored
                // as NULL and is handed to toTopics on read.
                String _tmp = TopicListConverter.fromTopics(value.getTopics());
                if (_tmp == null) {
                    stmt.f0(8);
                } else {
                    stmt.u(8, _tmp);
                }
            }
        };

        liveCardInserter = new k2.g_2<CardEntity>(database) {
            @Override
            public String d() {
                // OR REPLACE again: a card that collides with a stored row replaces that row.
                return "INSERT OR REPLACE INTO `live_card` (`id`,`position`,`per_row`,`background_root`,`type`,`items`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void g(o2.k_2 stmt, CardEntity value) {
                stmt.L(1, value.getId());
                stmt.L(2, value.getPosition());
                stmt.L(3, value.getPerRow());
                if (value.getBackgroundRoot() == null) {
                    stmt.f0(4);
                } else {
                    stmt.u(4, value.getBackgroundRoot());
                }
                if (value.getType() == null) {
                    stmt.f0(5);
                } else {
                    stmt.u(5, value.getType());
                }
                // The items list is flattened to a single string. A null result is stored as NULL.
                String _tmp = cardItemsConverter.fromCardItems(value.getItems());
                if (_tmp == null) {
                    stmt.f0(6);
                } else {
                    stmt.u(6, _tmp);
                }
            }
        };

        liveTitleInserter = new k2.g_2<CardTitle>(database) {
            @Override
            public String d() {
                // nullif turns an id of 0 into NULL, so an object whose id was never set is not
                // stored with id 0. Under OR ABORT, a non-zero id that collides with a stored row
                // fails the statement instead of replacing it.
                return "INSERT OR ABORT INTO `live_title` (`id`,`color`,`text`,`type`,`dot_color`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void g(o2.k_2 stmt, CardTitle value) {
                stmt.L(1, value.getId());
                if (value.getColor() == null) {
                    stmt.f0(2);
                } else {
                    stmt.u(2, value.getColor());
                }
                if (value.getText() == null) {
                    stmt.f0(3);
                } else {
                    stmt.u(3, value.getText());
                }
                if (value.getType() == null) {
                    stmt.f0(4);
                } else {
                    stmt.u(4, value.getType());
                }
                if (value.getDotColor() == null) {
                    stmt.f0(5);
                } else {
                    stmt.u(5, value.getDotColor());
                }
            }
        };

        liveTopRowInserter = new k2.g_2<CardRows>(database) {
            @Override
            public String d() {
                // Uses the same nullif(?, 0) and OR ABORT rules as live_title.
                return "INSERT OR ABORT INTO `live_top_row` (`id`,`status`,`icon_root`,`title`,`type`,`items`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void g(o2.k_2 stmt, CardRows value) {
                stmt.L(1, value.getId());
                if (value.getStatus() == null) {
                    stmt.f0(2);
                } else {
                    stmt.u(2, value.getStatus());
                }
                if (value.getIconRoot() == null) {
                    stmt.f0(3);
                } else {
                    stmt.u(3, value.getIconRoot());
                }
                if (value.getTitle() == null) {
                    stmt.f0(4);
                } else {
                    stmt.u(4, value.getTitle());
                }
                if (value.getType() == null) {
                    stmt.f0(5);
                } else {
                    stmt.u(5, value.getType());
                }
                String _tmp = topRowItemsConverter.fromCardRowItems(value.getItems());
                if (_tmp == null) {
                    stmt.f0(6);
                } else {
                    stmt.u(6, _tmp);
                }
            }
        };

        entityTopNewsInserter = new k2.g_2<LiveArticles>(database) {
            @Override
            public String d() {
                // `update` and `limit` are back-quoted because both are SQL keywords. The id
                // follows the same nullif(?, 0) and OR ABORT rules as live_title.
                return "INSERT OR ABORT INTO `entity_top_news` (`id`,`title`,`type`,`update`,`limit`,`data`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void g(o2.k_2 stmt, LiveArticles value) {
                stmt.L(1, value.getId());
                if (value.getTitle() == null) {
                    stmt.f0(2);
                } else {
                    stmt.u(2, value.getTitle());
                }
                if (value.getType() == null) {
                    stmt.f0(3);
                } else {
                    stmt.u(3, value.getType());
                }
                if (value.getUpdate() == null) {
                    stmt.f0(4);
                } else {
                    stmt.u(4, value.getUpdate());
                }
                stmt.L(5, value.getLimit());
                // data holds the whole TopLiveItem list as one JSON string. A null list is stored
                // as NULL.
                String _tmp = newsDataConverter.toJson(value.getData());
                if (_tmp == null) {
                    stmt.f0(6);
                } else {
                    stmt.u(6, _tmp);
                }
            }
        };

        entityButtonInserter = new k2.g_2<ButtonItem>(database) {
            @Override
            public String d() {
                // Uses the same nullif(?, 0) and OR ABORT rules as live_title.
                return "INSERT OR ABORT INTO `entity_button` (`id`,`title`,`type`,`style`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void g(o2.k_2 stmt, ButtonItem value) {
                stmt.L(1, value.getId());
                if (value.getTitle() == null) {
                    stmt.f0(2);
                } else {
                    stmt.u(2, value.getTitle());
                }
                if (value.getType() == null) {
                    stmt.f0(3);
                } else {
                    stmt.u(3, value.getType());
                }
                String _tmp = buttonStyleConverter.fromButtonStyle(value.getStyle());
                if (_tmp == null) {
                    stmt.f0(4);
                } else {
                    stmt.u(4, _tmp);
                }
            }
        };

        deleteLiveUpdatesBefore = new k2.m_2(database) {
            @Override
            public String d() {
                // The comparison is strict, so a row whose timestamp equals the cutoff is kept.
                // Rows with a NULL timestamp never match and so are never removed here.
                return "DELETE FROM live_update WHERE timestamp < ?";
            }
        };

        deleteLiveCards = new k2.m_2(database) {
            @Override
            public String d() {
                return "DELETE FROM live_card";
            }
        };

        deleteLiveTitlesByType = new k2.m_2(database) {
            @Override
            public String d() {
                return "DELETE FROM live_title WHERE type = ?";
            }
        };

        deleteLiveTitles = new k2.m_2(database) {
            @Override
            public String d() {
                return "DELETE FROM live_title";
            }
        };

        deleteLiveTopRowsByType = new k2.m_2(database) {
            @Override
            public String d() {
                return "DELETE FROM live_top_row WHERE type = ?";
            }
        };

        deleteLiveTopRows = new k2.m_2(database) {
            @Override
            public String d() {
                return "DELETE FROM live_top_row";
            }
        };

        deleteEntityTopNewsByType = new k2.m_2(database) {
            @Override
            public String d() {
                return "DELETE FROM entity_top_news WHERE type = ?";
            }
        };

        deleteEntityTopNews = new k2.m_2(database) {
            @Override
            public String d() {
                return "DELETE FROM entity_top_news";
            }
        };

        deleteEntityButtons = new k2.m_2(database) {
            @Override
            public String d() {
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
        // There is no ORDER BY, so when more than one row is stored, which one comes first is
        // unspecified. Returns null when the table is empty.
        k2.l_2 query = k2.l_2.g("SELECT * FROM entity_button", 0);
        database.d();
        ButtonItem result = null;
        Cursor cursor = n2.c_2.b(database, query, false, null);
        try {
            int idIndex = n2.b_2.e(cursor, "id");
            int titleIndex = n2.b_2.e(cursor, "title");
            int typeIndex = n2.b_2.e(cursor, "type");
            int styleIndex = n2.b_2.e(cursor, "style");
            if (cursor.moveToFirst()) {
                result = new ButtonItem();
                result.setId(cursor.getInt(idIndex));
                result.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                result.setType(cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex));
                String _tmp = cursor.isNull(styleIndex) ? null : cursor.getString(styleIndex);
                result.setStyle(buttonStyleConverter.toButtonStyle(_tmp));
            }
        } finally {
            cursor.close();
            query.w();
        }
        return result;
    }

    @Override
    public List<NewsItem> getAllTopics() {
        // Returns the newest ten rows by timestamp. NULL timestamps sort last under DESC, so those
        // rows appear only when fewer than ten dated rows exist.
        k2.l_2 query = k2.l_2.g("SELECT * FROM live_update ORDER BY timestamp DESC LIMIT 10", 0);
        database.d();
        Cursor cursor = n2.c_2.b(database, query, false, null);
        List<NewsItem> result;
        try {
            int aidIndex = n2.b_2.e(cursor, "aid");
            int titleIndex = n2.b_2.e(cursor, "title");
            int imageIndex = n2.b_2.e(cursor, "image");
            int languageIndex = n2.b_2.e(cursor, "language");
            int timestampIndex = n2.b_2.e(cursor, "timestamp");
            int typeIndex = n2.b_2.e(cursor, "type");
            int imageTypeIndex = n2.b_2.e(cursor, "image_type");
            int topicsIndex = n2.b_2.e(cursor, "topics");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                NewsItem item = new NewsItem();
                item.setAid(cursor.isNull(aidIndex) ? null : cursor.getString(aidIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setImage(cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex));
                item.setLanguage(cursor.getInt(languageIndex));
                // Boxed to Long so that a NULL column stays null instead of reading as 0.
                item.setTimestamp(cursor.isNull(timestampIndex) ? null : Long.valueOf(cursor.getLong(timestampIndex)));
                item.setType(cursor.getInt(typeIndex));
                item.setImageType(cursor.getInt(imageTypeIndex));
                item.setTopics(TopicListConverter.toTopics(cursor.isNull(topicsIndex) ? null : cursor.getString(topicsIndex)));
                result.add(item);
            }
        } finally {
            cursor.close();
            query.w();
        }
        return result;
    }

    @Override
    public List<CardEntity> getNewsPage(int start, int limit) {
        // Both bounds are inclusive, and the second parameter is an upper position rather than a
        // count. For example, start 10 and limit 19 return positions 10 through 19, which is up to
        // ten cards. Without ORDER BY, the rows come back in no set order.
        k2.l_2 query = k2.l_2.g("SELECT * FROM live_card WHERE position >= ? AND position <= ?", 2);
        query.L(1, start);
        query.L(2, limit);
        database.d();
        Cursor cursor = n2.c_2.b(database, query, false, null);
        List<CardEntity> result;
        try {
            int idIndex = n2.b_2.e(cursor, "id");
            int positionIndex = n2.b_2.e(cursor, "position");
            int perRowIndex = n2.b_2.e(cursor, "per_row");
            int backgroundRootIndex = n2.b_2.e(cursor, "background_root");
            int typeIndex = n2.b_2.e(cursor, "type");
            int itemsIndex = n2.b_2.e(cursor, "items");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                CardEntity card = new CardEntity();
                card.setId(cursor.getInt(idIndex));
                card.setPosition(cursor.getInt(positionIndex));
                card.setPerRow(cursor.getInt(perRowIndex));
                card.setBackgroundRoot(cursor.isNull(backgroundRootIndex) ? null : cursor.getString(backgroundRootIndex));
                card.setType(cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex));
                String _tmp = cursor.isNull(itemsIndex) ? null : cursor.getString(itemsIndex);
                card.setItems(cardItemsConverter.toCardItems(_tmp));
                result.add(card);
            }
        } finally {
            cursor.close();
            query.w();
        }
        return result;
    }

    @Override
    public CardTitle getDetailById(String type) {
        k2.l_2 query = k2.l_2.g("SELECT * FROM live_title WHERE type = ?", 1);
        // A null type binds NULL, and type = NULL is never true in SQL, so the result is null.
        if (type == null) {
            query.f0(1);
        } else {
            query.u(1, type);
        }
        database.d();
        CardTitle result = null;
        Cursor cursor = n2.c_2.b(database, query, false, null);
        try {
            int idIndex = n2.b_2.e(cursor, "id");
            int colorIndex = n2.b_2.e(cursor, "color");
            int textIndex = n2.b_2.e(cursor, "text");
            int typeIndex = n2.b_2.e(cursor, "type");
            int dotColorIndex = n2.b_2.e(cursor, "dot_color");
            // Only the first matching row is read. Any other rows with the same type are ignored.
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
            query.w();
        }
        return result;
    }

    @Override
    public LiveArticles getTopicById(String type) {
        k2.l_2 query = k2.l_2.g("SELECT * FROM entity_top_news WHERE type = ?", 1);
        // A null type matches nothing, so the result is null.
        if (type == null) {
            query.f0(1);
        } else {
            query.u(1, type);
        }
        database.d();
        LiveArticles result = null;
        Cursor cursor = n2.c_2.b(database, query, false, null);
        try {
            int idIndex = n2.b_2.e(cursor, "id");
            int titleIndex = n2.b_2.e(cursor, "title");
            int typeIndex = n2.b_2.e(cursor, "type");
            int updateIndex = n2.b_2.e(cursor, "update");
            int limitIndex = n2.b_2.e(cursor, "limit");
            int dataIndex = n2.b_2.e(cursor, "data");
            if (cursor.moveToFirst()) {
                result = new LiveArticles();
                result.setId(cursor.getInt(idIndex));
                result.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                result.setType(cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex));
                result.setUpdate(cursor.isNull(updateIndex) ? null : cursor.getString(updateIndex));
                result.setLimit(cursor.getInt(limitIndex));
                String _tmp = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                // The JSON text is turned back into the list. A NULL column gives a null list.
                result.setData(newsDataConverter.fromJson(_tmp));
            }
        } finally {
            cursor.close();
            query.w();
        }
        return result;
    }

    @Override
    public List<CardRows> getNewsByTopic(String type) {
        k2.l_2 query = k2.l_2.g("SELECT * FROM live_top_row WHERE type = ?", 1);
        // A null type matches nothing, so the result is an empty list rather than null.
        if (type == null) {
            query.f0(1);
        } else {
            query.u(1, type);
        }
        database.d();
        Cursor cursor = n2.c_2.b(database, query, false, null);
        List<CardRows> result;
        try {
            int idIndex = n2.b_2.e(cursor, "id");
            int statusIndex = n2.b_2.e(cursor, "status");
            int iconRootIndex = n2.b_2.e(cursor, "icon_root");
            int titleIndex = n2.b_2.e(cursor, "title");
            int typeIndex = n2.b_2.e(cursor, "type");
            int itemsIndex = n2.b_2.e(cursor, "items");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                CardRows row = new CardRows();
                row.setId(cursor.getInt(idIndex));
                row.setStatus(cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex));
                row.setIconRoot(cursor.isNull(iconRootIndex) ? null : cursor.getString(iconRootIndex));
                row.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                row.setType(cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex));
                String _tmp = cursor.isNull(itemsIndex) ? null : cursor.getString(itemsIndex);
                row.setItems(topRowItemsConverter.toCardRowItems(_tmp));
                result.add(row);
            }
        } finally {
            cursor.close();
            query.w();
        }
        return result;
    }

    @Override
    public void insertNewsList(List<CardEntity> allDetail) {
        database.d();
        // The whole list is written between e() and D(). i() runs in finally, so D() is skipped
        // whenever an insert throws.
        database.e();
        try {
            liveCardInserter.h(allDetail);
            database.D();
        } finally {
            database.i();
        }
    }

    @Override
    public void insertTopics(List<NewsItem> allNews) {
        database.d();
        database.e();
        try {
            liveUpdateInserter.h(allNews);
            database.D();
        } finally {
            database.i();
        }
    }

    @Override
    public void insertDetail(CardTitle cardTitle) {
        database.d();
        database.e();
        try {
            // OR ABORT insert: a non-zero id that is already stored makes this throw before D() is
            // reached.
            liveTitleInserter.i(cardTitle);
            database.D();
        } finally {
            database.i();
        }
    }

    @Override
    public void insertTopicSummary(LiveArticles liveArticles) {
        database.d();
        database.e();
        try {
            // OR ABORT insert: a colliding non-zero id throws, as in insertDetail.
            entityTopNewsInserter.i(liveArticles);
            database.D();
        } finally {
            database.i();
        }
    }

    @Override
    public void insertItems(List<CardRows> allDetail) {
        database.d();
        database.e();
        try {
            liveTopRowInserter.h(allDetail);
            database.D();
        } finally {
            database.i();
        }
    }

    @Override
    public void insertSettings(ButtonItem buttonItem) {
        database.d();
        database.e();
        try {
            // OR ABORT insert: a colliding non-zero id throws, as in insertDetail.
            entityButtonInserter.i(buttonItem);
            database.D();
        } finally {
            database.i();
        }
    }

    @Override
    public void deleteAllTopics() {
        database.d();
        // Removes every row of live_card, whatever its position.
        o2.k_2 stmt = deleteLiveCards.a();
        database.e();
        try {
            stmt.y();
            database.D();
        } finally {
            database.i();
            // The statement goes back to the same deleter in finally after i(), so it is returned
            // even when y() throws.
            deleteLiveCards.f(stmt);
        }
    }

    @Override
    public void deleteAllNews() {
        database.d();
        // Removes every row of entity_button. After this, getSettings returns null until
        // insertSettings runs again.
        o2.k_2 stmt = deleteEntityButtons.a();
        database.e();
        try {
            stmt.y();
            database.D();
        } finally {
            database.i();
            deleteEntityButtons.f(stmt);
        }
    }

    @Override
    public void deleteById(String type) {
        database.d();
        o2.k_2 stmt = deleteLiveTitlesByType.a();
        // A null type binds NULL, and type = NULL never matches, so nothing is deleted.
        if (type == null) {
            stmt.f0(1);
        } else {
            stmt.u(1, type);
        }
        database.e();
        try {
            stmt.y();
            database.D();
        } finally {
            database.i();
            deleteLiveTitlesByType.f(stmt);
        }
    }

    @Override
    public void deleteTopic(String type) {
        database.d();
        // A null type deletes nothing, for the same NULL comparison reason as deleteById.
        o2.k_2 stmt = deleteLiveTopRowsByType.a();
        if (type == null) {
            stmt.f0(1);
        } else {
            stmt.u(1, type);
        }
        database.e();
        try {
            stmt.y();
            database.D();
        } finally {
            database.i();
            deleteLiveTopRowsByType.f(stmt);
        }
    }

    @Override
    public void deleteDetail(String type) {
        database.d();
        // A null type deletes nothing, for the same NULL comparison reason as deleteById.
        o2.k_2 stmt = deleteEntityTopNewsByType.a();
        if (type == null) {
            stmt.f0(1);
        } else {
            stmt.u(1, type);
        }
        database.e();
        try {
            stmt.y();
            database.D();
        } finally {
            database.i();
            deleteEntityTopNewsByType.f(stmt);
        }
    }

    @Override
    public void deleteOlderThan(long timestamp) {
        database.d();
        o2.k_2 stmt = deleteLiveUpdatesBefore.a();
        // The cutoff must use the same units as the stored timestamp values, or the comparison
        // removes the wrong rows.
        stmt.L(1, timestamp);
        database.e();
        try {
            stmt.y();
            database.D();
        } finally {
            database.i();
            deleteLiveUpdatesBefore.f(stmt);
        }
    }
}
