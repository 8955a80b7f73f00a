/*
 * Implements TopicSubscriptionDao with androidx.room over the topic_subscription table. insert
 * writes a TimestampedEntry inside a transaction, countById and deleteById match rows on the
 * string id, and getAll reads every row back ordered by timestamp. insert and getAll map the same
 * five columns, so their mappings must stay in step.
 */
package app.data.local;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TopicSubscriptionDaoImpl extends TopicSubscriptionDao
{
    private final androidx.room.RoomDatabase database;
    
    /**
     * INSERT OR REPLACE writer: a row that clashes on a unique key is replaced rather than
     * rejected.
     */
    private final androidx.room.EntityInsertionAdapter<TimestampedEntry> insertAdapter;
    /**
     * Reused DELETE statement with one id parameter; deleteById acquires it and releases it after
     * each use.
     */
    private final androidx.room.SharedSQLiteStatement deleteAdapter;
    
    public TopicSubscriptionDaoImpl(androidx.room.RoomDatabase __db)
    {
        this.database = __db;
        insertAdapter = new androidx.room.EntityInsertionAdapter<TimestampedEntry>(__db)
        {
            @Override
            public String createQuery()
            {
                return "INSERT OR REPLACE INTO `topic_subscription` (`id`,`name`,`timestamp`,`selected`,`times`) VALUES (?,?,?,?,?)";
            }
            
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, TimestampedEntry value)
            {
                // The entry's key goes to id, its value to name, getTimestamp to timestamp,
                // isEnabled to selected and getTag to times. Null strings are bound as NULL.
                if (value.getKey() == null)
                {
                    stmt.bindNull(1);
                }
                else
                {
                    stmt.bindString(1, value.getKey());
                }
                if (value.getValue() == null)
                {
                    stmt.bindNull(2);
                }
                else
                {
                    stmt.bindString(2, value.getValue());
                }
                stmt.bindLong(3, value.getTimestamp());
                // The flag is stored as 1 or 0; getAll reads any non-zero value as true.
                final Integer _tmp = value.isEnabled() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                if (value.getTag() == null)
                {
                    stmt.bindNull(5);
                }
                else
                {
                    stmt.bindString(5, value.getTag());
                }
            }
        };
        
        deleteAdapter = new androidx.room.SharedSQLiteStatement(__db)
        {
            @Override
            public String createQuery()
            {
                return "DELETE FROM topic_subscription WHERE id=?";
            }
        };
    }
    
    /**
     * Returns an empty list: every column is bound as a string, long or NULL, so no type converter
     * is needed.
     */
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }
    
    @Override
    public void insert(TimestampedEntry userTopicSubscription)
    {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try
        {
            insertAdapter.insert(userTopicSubscription);
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
    }
    
    @Override
    public int countById(String ids)
    {
        // COUNT(*) yields one row, so the result is that row's first column. The fallback of 0
        // below covers an empty cursor.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM topic_subscription WHERE id=?", 1);
        // A null id binds NULL, and id=NULL matches no row in SQL, so countById(null) returns 0.
        if (ids == null)
        {
            _statement.bindNull(1);
        }
        else
        {
            _statement.bindString(1, ids);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try
        {
            final int _result;
            if (_cursor.moveToFirst())
            {
                _result = _cursor.getInt(0);
            }
            else
            {
                _result = 0;
            }
            return _result;
        }
        finally
        {
            _cursor.close();
            // The cursor and the acquired query are both released on every path, including when
            // reading throws.
            _statement.release();
        }
    }
    
    @Override
    public void deleteById(String ids)
    {
        database.assertNotSuspendingTransaction();
        // The shared DELETE is acquired before binding. The finally block ends the transaction and
        // releases the statement so later calls can acquire it again.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAdapter.acquire();
        // As in countById, a null id binds NULL and deletes nothing.
        if (ids == null)
        {
            _stmt.bindNull(1);
        }
        else
        {
            _stmt.bindString(1, ids);
        }
        database.beginTransaction();
        try
        {
            _stmt.executeUpdateDelete();
            // Without this call, endTransaction rolls the delete back; an exception from
            // executeUpdateDelete skips it.
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
            deleteAdapter.release(_stmt);
        }
    }
    
    @Override
    public List<TimestampedEntry> getAll()
    {
        // Ascending by timestamp, so the oldest entry comes first; an empty table gives an empty
        // list.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM topic_subscription order by timestamp", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try
        {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
            final int _cursorIndexOfImg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "times");
            final List<TimestampedEntry> _result = new ArrayList<TimestampedEntry>(_cursor.getCount());
            while (_cursor.moveToNext())
            {
                final TimestampedEntry _item;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId))
                {
                    _tmpId = null;
                }
                else
                {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName))
                {
                    _tmpName = null;
                }
                else
                {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpImg;
                if (_cursor.isNull(_cursorIndexOfImg))
                {
                    _tmpImg = null;
                }
                else
                {
                    _tmpImg = _cursor.getString(_cursorIndexOfImg);
                }
                // The entry is built from id, name, the times column and the selected flag, then
                // its timestamp is set separately from the cursor.
                _item = new TimestampedEntry(_tmpId, _tmpName, _tmpImg, _cursor.getInt(_cursorIndexOfEnabled) != 0);
                _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
                _result.add(_item);
            }
            return _result;
        }
        finally
        {
            _cursor.close();
            _statement.release();
        }
    }
}
