package com.normeno.rc.newsic.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An installed database at version 61 opens through the given migrations with its data kept. */
@RunWith(RobolectricTestRunner.class)
public class NewsRoomDatabaseTest {

    @Test
    public void migratesFrom61KeepingStoredNews() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // today's schema, taken back to 61: what the migrations 61->66 add is removed again
        String path = News_room_database.getDatabase(context).getOpenHelper().getWritableDatabase().getPath();
        News_room_database.getDatabase(context).close();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(path, null, 0);
        old.execSQL("DROP TABLE topic_subscription");
        old.execSQL("ALTER TABLE quiz_info DROP COLUMN timer");
        for (String column : new String[]{"poll_id", "more", "source_toggle"}) {
            old.execSQL("ALTER TABLE news DROP COLUMN " + column);
        }
        old.execSQL("INSERT INTO news (aid, news_id, licensed, bookmarked, pinned, featured, live, status, hits, likes,"
                + " dislikes, updated_at, full, type, image_type) VALUES ('a61', 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)");
        old.setVersion(61);
        old.close();

        java.lang.reflect.Field instance = News_room_database.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        News_room_database db = News_room_database.getDatabase(context);
        assertNotNull(db.getArticleDao().getNewsById("a61"));
        Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT poll_id, more, source_toggle FROM news");
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
        assertEquals(0, db.getTopicSubscriptionDao().getAll().size());
    }
}
