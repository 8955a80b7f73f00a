package app.data.local;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps TimestampedEntry to topic_subscription. The id, name and times columns come from getKey,
 * getValue and getTag, and getAll passes them back as the first three constructor arguments in
 * that order.
 */
public final class TopicSubscriptionDaoImpl extends TopicSubscriptionDao
{
    private final androidx.room.h0_2 database;
    
    private final k2.g_2<TimestampedEntry> insertAdapter;
    private final k2.m_2 deleteAdapter;
    
    public TopicSubscriptionDaoImpl(androidx.room.h0_2 __db)
    {
        this.database = __db;
        insertAdapter = new k2.g_2<TimestampedEntry>(__db)
        {
            @Override
            public String d()
            {
                // With OR REPLACE, an entry that clashes with an existing row on a unique
                // constraint replaces it instead of failing.
                return "INSERT OR REPLACE INTO `topic_subscription` (`id`,`name`,`timestamp`,`selected`,`times`) VALUES (?,?,?,?,?)";
            }
            
            @Override
            public void g(o2.k_2 stmt, TimestampedEntry value)
            {
                if (value.getKey() == null)
                {
                    stmt.f0(1);
                }
                else
                {
                    stmt.u(1, value.getKey());
                }
                if (value.getValue() == null)
                {
                    stmt.f0(2);
                }
                else
                {
                    stmt.u(2, value.getValue());
                }
                stmt.L(3, value.getTimestamp());
                // Stored as 1 or 0; getAll reads any nonzero value as enabled.
                final Integer _tmp = value.isEnabled() ? 1 : 0;
                stmt.L(4, _tmp);
                if (value.getTag() == null)
                {
                    stmt.f0(5);
                }
                else
                {
                    stmt.u(5, value.getTag());
                }
            }
        };
        
        deleteAdapter = new k2.m_2(__db)
        {
            @Override
            public String d()
            {
                return "DELETE FROM topic_subscription WHERE id=?";
            }
        };
    }
    
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }
    
    @Override
    public void insert(TimestampedEntry userTopicSubscription)
    {
        database.d();
        database.e();
        try
        {
            insertAdapter.i(userTopicSubscription);
            database.D();
        }
        finally
        {
            database.i();
        }
    }
    
    @Override
    public int countById(String ids)
    {
        // COUNT(*) yields exactly one row even when nothing matches, so the else branch below only
        // serves as a fallback that returns 0.
        final k2.l_2 _statement = k2.l_2.g("SELECT COUNT(*) FROM topic_subscription WHERE id=?", 1);
        if (ids == null)
        {
            _statement.f0(1);
        }
        else
        {
            _statement.u(1, ids);
        }
        database.d();
        final Cursor _cursor = n2.c_2.b(database, _statement, false, null);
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
            // Both the cursor and the query statement are released here, even if reading the count
            // throws.
            _cursor.close();
            _statement.w();
        }
    }
    
    @Override
    public void deleteById(String ids)
    {
        database.d();
        // The statement is taken from the adapter before binding. It is handed back in finally,
        // after the other finally call, whether or not the delete succeeded.
        final o2.k_2 _stmt = deleteAdapter.a();
        if (ids == null)
        {
            _stmt.f0(1);
        }
        else
        {
            _stmt.u(1, ids);
        }
        database.e();
        try
        {
            // The call that follows runs only if the delete does not throw.
            _stmt.y();
            database.D();
        }
        finally
        {
            database.i();
            deleteAdapter.f(_stmt);
        }
    }
    
    @Override
    public List<TimestampedEntry> getAll()
    {
        // Rows come oldest first, by ascending timestamp.
        final k2.l_2 _statement = k2.l_2.g("SELECT * FROM topic_subscription order by timestamp", 0);
        database.d();
        final Cursor _cursor = n2.c_2.b(database, _statement, false, null);
        try
        {
            final int _cursorIndexOfId = n2.b_2.e(_cursor, "id");
            final int _cursorIndexOfName = n2.b_2.e(_cursor, "name");
            final int _cursorIndexOfTimestamp = n2.b_2.e(_cursor, "timestamp");
            final int _cursorIndexOfEnabled = n2.b_2.e(_cursor, "selected");
            final int _cursorIndexOfImg = n2.b_2.e(_cursor, "times");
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
                // The constructor takes no timestamp, so it is set right after. The selected
                // column becomes the fourth argument as a boolean.
                _item = new TimestampedEntry(_tmpId, _tmpName, _tmpImg, _cursor.getInt(_cursorIndexOfEnabled) != 0);
                _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
                _result.add(_item);
            }
            return _result;
        }
        finally
        {
            _cursor.close();
            _statement.w();
        }
    }
}
