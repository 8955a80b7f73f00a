/*
 * Implements QuizDao with androidx.room for the quiz_info table. The constructor prepares
 * statement adapters on the given database. insertQuiz and updateQuiz each run one adapter inside
 * their own transaction, and getQuizzes returns LiveData that reruns a SELECT whenever quiz_info
 * changes. QuizInfo fields go to fixed column positions in the write adapters and come back by
 * column name in getQuizzes. The column list, the bind positions and the cursor reads must
 * therefore change together.
 */
package app.data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.normeno.rc.newsic.data.quiz.QuizInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class QuizDao2 extends QuizDao
{
    /**
     * The database every adapter and query runs against. It also supplies the transactions and the
     * invalidation tracker behind getQuizzes.
     */
    private final androidx.room.RoomDatabase database;
    
    /**
     * Writes one QuizInfo with INSERT OR REPLACE, so a row that clashes on a unique key of
     * quiz_info is replaced instead of failing the insert.
     */
    private final androidx.room.EntityInsertionAdapter<QuizInfo> insertAdapter;
    
    /**
     * Deletes the row whose id equals the given QuizInfo's id.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<QuizInfo> deleteAdapter;
    
    /**
     * Rewrites every column of the row with a matching id. It uses the insert's position mapping
     * plus a 26th parameter for the WHERE clause.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<QuizInfo> updateAdapter;
    
    /**
     * A shared statement without parameters that empties quiz_info.
     */
    private final androidx.room.SharedSQLiteStatement clearAdapter;
    
    /**
     * Builds each adapter once; each holds its statement text and bind logic, and the database
     * compiles the statement when the adapter runs.
     */
    public QuizDao2(androidx.room.RoomDatabase __db)
    {
        this.database = __db;
        insertAdapter = new androidx.room.EntityInsertionAdapter<QuizInfo>(__db)
        {
            @Override
            public String createQuery()
            {
                // The 25 columns here are positions 1 to 25 in bind below. A column added or moved
                // here must be added or moved there in the same way, or values land in the wrong
                // columns.
                return "INSERT OR REPLACE INTO `quiz_info` (`id`,`end_time`,`score`,`standing`,`correct`,`wrong`,`status`,`session_id`,`date_created`,`title`,`base_score`,`expiry_time`,`type`,`count`,`duration`,`answer_expose`,`progress`,`start_time`,`image`,`prize_amount`,`prize_data`,`prize_image`,`timer`,`isCustom`,`isOldButPlayable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, QuizInfo value)
            {
                // Positions follow the column list: id at 1, end_time at 2, and so on. Nullable
                // values are checked and bound as NULL, and the rest are bound directly. For
                // example, a quiz with a null title and status 3 binds NULL at 10 and 3 at 7.
                stmt.bindLong(1, value.getId());
                if (value.getEndTime() == null)
                {
                    stmt.bindNull(2);
                }
                else
                {
                    stmt.bindString(2, value.getEndTime());
                }
                stmt.bindLong(3, value.getScore());
                stmt.bindLong(4, value.getStanding());
                // Column names and getters differ in places. correct and wrong take the correct
                // and wrong counts, and further down duration takes getDurationInMinute,
                // answer_expose takes getAnswerExposeType and progress takes getCurrentQuesIndex.
                stmt.bindLong(5, value.getCorrectCount());
                stmt.bindLong(6, value.getWrongCount());
                // The null check on status and session_id means their getters return reference
                // types, so an absent value is stored as NULL rather than 0.
                if (value.getStatus() == null)
                {
                    stmt.bindNull(7);
                }
                else
                {
                    stmt.bindLong(7, value.getStatus());
                }
                if (value.getSessionId() == null)
                {
                    stmt.bindNull(8);
                }
                else
                {
                    stmt.bindLong(8, value.getSessionId());
                }
                if (value.getDateCreated() == null)
                {
                    stmt.bindNull(9);
                }
                else
                {
                    stmt.bindString(9, value.getDateCreated());
                }
                if (value.getTitle() == null)
                {
                    stmt.bindNull(10);
                }
                else
                {
                    stmt.bindString(10, value.getTitle());
                }
                stmt.bindLong(11, value.getBaseScore());
                if (value.getExpiryTime() == null)
                {
                    stmt.bindNull(12);
                }
                else
                {
                    stmt.bindString(12, value.getExpiryTime());
                }
                stmt.bindLong(13, value.getType());
                stmt.bindLong(14, value.getCount());
                stmt.bindLong(15, value.getDurationInMinute());
                stmt.bindLong(16, value.getAnswerExposeType());
                stmt.bindLong(17, value.getCurrentQuesIndex());
                if (value.getStartTime() == null)
                {
                    stmt.bindNull(18);
                }
                else
                {
                    stmt.bindString(18, value.getStartTime());
                }
                if (value.getImage() == null)
                {
                    stmt.bindNull(19);
                }
                else
                {
                    stmt.bindString(19, value.getImage());
                }
                stmt.bindLong(20, value.getPrizeAmount());
                if (value.getPrizeData() == null)
                {
                    stmt.bindNull(21);
                }
                else
                {
                    stmt.bindString(21, value.getPrizeData());
                }
                if (value.getPrizeImage() == null)
                {
                    stmt.bindNull(22);
                }
                else
                {
                    stmt.bindString(22, value.getPrizeImage());
                }
                if (value.getTimer() == null)
                {
                    stmt.bindNull(23);
                }
                else
                {
                    stmt.bindString(23, value.getTimer());
                }
                // The two flags are stored as 1 or 0; getQuizzes turns any non-zero value back
                // into true.
                stmt.bindLong(24, value.isCustom() ? 1L : 0L);
                stmt.bindLong(25, value.isOldButPlayable() ? 1L : 0L);
            }
        };
        
        deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<QuizInfo>(__db)
        {
            @Override
            public String createQuery()
            {
                return "DELETE FROM `quiz_info` WHERE `id` = ?";
            }
            
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, QuizInfo value)
            {
                stmt.bindLong(1, value.getId());
            }
        };
        
        updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<QuizInfo>(__db)
        {
            @Override
            public String createQuery()
            {
                // UPDATE OR REPLACE lets the update overwrite another row it would clash with on a
                // unique key instead of aborting. The id is both the first SET value and the WHERE
                // value.
                return "UPDATE OR REPLACE `quiz_info` SET `id` = ?,`end_time` = ?,`score` = ?,`standing` = ?,`correct` = ?,`wrong` = ?,`status` = ?,`session_id` = ?,`date_created` = ?,`title` = ?,`base_score` = ?,`expiry_time` = ?,`type` = ?,`count` = ?,`duration` = ?,`answer_expose` = ?,`progress` = ?,`start_time` = ?,`image` = ?,`prize_amount` = ?,`prize_data` = ?,`prize_image` = ?,`timer` = ?,`isCustom` = ?,`isOldButPlayable` = ? WHERE `id` = ?";
            }
            
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, QuizInfo value)
            {
                stmt.bindLong(1, value.getId());
                if (value.getEndTime() == null)
                {
                    stmt.bindNull(2);
                }
                else
                {
                    stmt.bindString(2, value.getEndTime());
                }
                stmt.bindLong(3, value.getScore());
                stmt.bindLong(4, value.getStanding());
                stmt.bindLong(5, value.getCorrectCount());
                stmt.bindLong(6, value.getWrongCount());
                if (value.getStatus() == null)
                {
                    stmt.bindNull(7);
                }
                else
                {
                    stmt.bindLong(7, value.getStatus());
                }
                if (value.getSessionId() == null)
                {
                    stmt.bindNull(8);
                }
                else
                {
                    stmt.bindLong(8, value.getSessionId());
                }
                if (value.getDateCreated() == null)
                {
                    stmt.bindNull(9);
                }
                else
                {
                    stmt.bindString(9, value.getDateCreated());
                }
                if (value.getTitle() == null)
                {
                    stmt.bindNull(10);
                }
                else
                {
                    stmt.bindString(10, value.getTitle());
                }
                stmt.bindLong(11, value.getBaseScore());
                if (value.getExpiryTime() == null)
                {
                    stmt.bindNull(12);
                }
                else
                {
                    stmt.bindString(12, value.getExpiryTime());
                }
                stmt.bindLong(13, value.getType());
                stmt.bindLong(14, value.getCount());
                stmt.bindLong(15, value.getDurationInMinute());
                stmt.bindLong(16, value.getAnswerExposeType());
                stmt.bindLong(17, value.getCurrentQuesIndex());
                if (value.getStartTime() == null)
                {
                    stmt.bindNull(18);
                }
                else
                {
                    stmt.bindString(18, value.getStartTime());
                }
                if (value.getImage() == null)
                {
                    stmt.bindNull(19);
                }
                else
                {
                    stmt.bindString(19, value.getImage());
                }
                stmt.bindLong(20, value.getPrizeAmount());
                if (value.getPrizeData() == null)
                {
                    stmt.bindNull(21);
                }
                else
                {
                    stmt.bindString(21, value.getPrizeData());
                }
                if (value.getPrizeImage() == null)
                {
                    stmt.bindNull(22);
                }
                else
                {
                    stmt.bindString(22, value.getPrizeImage());
                }
                if (value.getTimer() == null)
                {
                    stmt.bindNull(23);
                }
                else
                {
                    stmt.bindString(23, value.getTimer());
                }
                stmt.bindLong(24, value.isCustom() ? 1L : 0L);
                stmt.bindLong(25, value.isOldButPlayable() ? 1L : 0L);
                // Position 26 fills the WHERE id = ?. Because position 1 holds the same id, the
                // row keeps its id while every other column is overwritten from the object.
                stmt.bindLong(26, value.getId());
            }
        };
        
        clearAdapter = new androidx.room.SharedSQLiteStatement(__db)
        {
            @Override
            public String createQuery()
            {
                return "DELETE FROM quiz_info";
            }
        };
    }
    
    /**
     * Returns an empty list: every column is bound as a plain long, string or NULL, so no type
     * converter is involved.
     */
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }
    
    @Override
    public LiveData<List<QuizInfo>> getQuizzes()
    {
        // The query takes no bind arguments. The statement lives as long as the Callable below,
        // which releases it in finalize rather than after each run, because the LiveData may rerun
        // the query many times.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM quiz_info ORDER BY date_created DESC", 0);
        // Watches the quiz_info table outside a transaction (the false flag). Each time the table
        // changes while the LiveData is observed, call() runs again and the LiveData emits a fresh
        // list.
        return database.getInvalidationTracker().createLiveData(new String[] { "quiz_info" }, false, new Callable<List<QuizInfo>>()
        {
            @Override
            protected void finalize()
            {
                _statement.release();
            }
            
            @Override
            public List<QuizInfo> call() throws Exception
            {
                // Runs the SELECT newest first by date_created. That column is written as a
                // string, so the order follows the stored text, not parsed times.
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try
                {
                    // Looks up every column index by name once, before the loop.
                    // getColumnIndexOrThrow throws if a column is missing, for example after a
                    // schema change renames one.
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfEndTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
                    final int _cursorIndexOfScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    final int _cursorIndexOfStanding = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "standing");
                    final int _cursorIndexOfCorrect = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
                    final int _cursorIndexOfWrong = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wrong");
                    final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
                    final int _cursorIndexOfDateCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
                    final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfBaseScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "base_score");
                    final int _cursorIndexOfExpiryTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
                    final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfAnswerExpose = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "answer_expose");
                    final int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfStartTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
                    final int _cursorIndexOfImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfPrizeAmount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "prize_amount");
                    final int _cursorIndexOfPrizeData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "prize_data");
                    final int _cursorIndexOfPrizeImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "prize_image");
                    final int _cursorIndexOfTimer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timer");
                    final int _cursorIndexOfIsCustom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCustom");
                    final int _cursorIndexOfIsOldButPlayable = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isOldButPlayable");
                    // Presizes the list to the row count; an empty table gives an empty list,
                    // never null.
                    final List<QuizInfo> _result = new ArrayList<QuizInfo>(_cursor.getCount());
                    while (_cursor.moveToNext())
                    {
                        // Builds each QuizInfo through setters. Nullable columns are checked with
                        // isNull first, so NULL comes back as null instead of a default value.
                        final QuizInfo _item = new QuizInfo();
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                        final String _tmpEndTime;
                        if (_cursor.isNull(_cursorIndexOfEndTime))
                        {
                            _tmpEndTime = null;
                        }
                        else
                        {
                            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                        }
                        _item.setEndTime(_tmpEndTime);
                        _item.setScore(_cursor.getLong(_cursorIndexOfScore));
                        _item.setStanding(_cursor.getLong(_cursorIndexOfStanding));
                        // The read side uses the same renamed columns: correct feeds
                        // setCorrectCount, duration feeds setDurationInMinute and progress feeds
                        // setCurrentQuesIndex.
                        _item.setCorrectCount(_cursor.getInt(_cursorIndexOfCorrect));
                        _item.setWrongCount(_cursor.getInt(_cursorIndexOfWrong));
                        final Integer _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus))
                        {
                            _tmpStatus = null;
                        }
                        else
                        {
                            // The int read is boxed into Integer, so a NULL status stays distinct
                            // from a stored 0.
                            _tmpStatus = (int)_cursor.getInt(_cursorIndexOfStatus);
                        }
                        _item.setStatus(_tmpStatus);
                        final Long _tmpSessionId;
                        if (_cursor.isNull(_cursorIndexOfSessionId))
                        {
                            _tmpSessionId = null;
                        }
                        else
                        {
                            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
                        }
                        _item.setSessionId(_tmpSessionId);
                        final String _tmpDateCreated;
                        if (_cursor.isNull(_cursorIndexOfDateCreated))
                        {
                            _tmpDateCreated = null;
                        }
                        else
                        {
                            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
                        }
                        _item.setDateCreated(_tmpDateCreated);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle))
                        {
                            _tmpTitle = null;
                        }
                        else
                        {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        _item.setTitle(_tmpTitle);
                        _item.setBaseScore(_cursor.getLong(_cursorIndexOfBaseScore));
                        final String _tmpExpiryTime;
                        if (_cursor.isNull(_cursorIndexOfExpiryTime))
                        {
                            _tmpExpiryTime = null;
                        }
                        else
                        {
                            _tmpExpiryTime = _cursor.getString(_cursorIndexOfExpiryTime);
                        }
                        _item.setExpiryTime(_tmpExpiryTime);
                        _item.setType(_cursor.getInt(_cursorIndexOfType));
                        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                        _item.setDurationInMinute(_cursor.getLong(_cursorIndexOfDuration));
                        _item.setAnswerExposeType(_cursor.getInt(_cursorIndexOfAnswerExpose));
                        _item.setCurrentQuesIndex(_cursor.getInt(_cursorIndexOfProgress));
                        // The remaining nullable strings use the same isNull check in one-line
                        // form.
                        String _tmp2 = _cursor.isNull(_cursorIndexOfStartTime) ? null : _cursor.getString(_cursorIndexOfStartTime);
                        _item.setStartTime(_tmp2);
                        String _tmp3 = _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage);
                        _item.setImage(_tmp3);
                        _item.setPrizeAmount(_cursor.getLong(_cursorIndexOfPrizeAmount));
                        String _tmp4 = _cursor.isNull(_cursorIndexOfPrizeData) ? null : _cursor.getString(_cursorIndexOfPrizeData);
                        _item.setPrizeData(_tmp4);
                        String _tmp5 = _cursor.isNull(_cursorIndexOfPrizeImage) ? null : _cursor.getString(_cursorIndexOfPrizeImage);
                        _item.setPrizeImage(_tmp5);
                        String _tmp6 = _cursor.isNull(_cursorIndexOfTimer) ? null : _cursor.getString(_cursorIndexOfTimer);
                        _item.setTimer(_tmp6);
                        // Any non-zero integer reads as true, matching the 1 or 0 the write
                        // adapters store.
                        _item.setCustom(_cursor.getInt(_cursorIndexOfIsCustom) != 0);
                        _item.setOldButPlayable(_cursor.getInt(_cursorIndexOfIsOldButPlayable) != 0);
                        _result.add(_item);
                    }
                    return _result;
                }
                finally
                {
                    // The cursor is closed on every path, including an exception while mapping.
                    // The statement stays open for later reruns.
                    _cursor.close();
                }
            }
        });
    }
    
    @Override
    public void insertQuiz(QuizInfo model)
    {
        // Throws if called from inside a suspending transaction; otherwise the insert runs in its
        // own transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try
        {
            insertAdapter.insert(model);
            // Without this call before endTransaction, the insert is rolled back. An exception
            // from insert skips it, so nothing is kept.
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
    }
    
    @Override
    public void updateQuiz(QuizInfo model)
    {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try
        {
            // handle binds the object and runs the UPDATE. If no row has that id, nothing changes
            // and no error is raised.
            updateAdapter.handle(model);
            database.setTransactionSuccessful();
        }
        finally
        {
            // Commits only if setTransactionSuccessful ran; otherwise the update is rolled back.
            database.endTransaction();
        }
    }
}
