package app.data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.normeno.rc.newsic.data.quiz.QuizInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stores QuizInfo rows in the quiz_info table. Column names are written out separately in the
 * insert SQL, the update SQL and the read loop, so adding or renaming a column means changing all
 * three.
 */
public final class QuizDao2 extends QuizDao
{
    private final androidx.room.h0_2 database;
    
    private final k2.g_2<QuizInfo> insertAdapter;
    
    private final k2.f_2<QuizInfo> deleteAdapter;
    
    private final k2.f_2<QuizInfo> updateAdapter;
    
    private final k2.m_2 clearAdapter;
    
    public QuizDao2(androidx.room.h0_2 __db)
    {
        this.database = __db;
        insertAdapter = new k2.g_2<QuizInfo>(__db)
        {
            @Override
            public String d()
            {
                // There are 25 columns and 25 placeholders. The Nth ? takes the value bound at
                // index N in g below, so the column list and the bind indexes must change
                // together. With OR REPLACE, a row that clashes with an existing one on a unique
                // constraint replaces it instead of failing.
                return "INSERT OR REPLACE INTO `quiz_info` (`id`,`end_time`,`score`,`standing`,`correct`,`wrong`,`status`,`session_id`,`date_created`,`title`,`base_score`,`expiry_time`,`type`,`count`,`duration`,`answer_expose`,`progress`,`start_time`,`image`,`prize_amount`,`prize_data`,`prize_image`,`timer`,`isCustom`,`isOldButPlayable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void g(o2.k_2 stmt, QuizInfo value)
            {
                // Bind positions are 1-based and follow the column list: 1 is id, 17 is progress
                // and 25 is isOldButPlayable.
                stmt.L(1, value.getId());
                // Each nullable getter has its own null branch, so the non-null bind call only
                // ever receives a value.
                if (value.getEndTime() == null)
                {
                    stmt.f0(2);
                }
                else
                {
                    stmt.u(2, value.getEndTime());
                }
                stmt.L(3, value.getScore());
                stmt.L(4, value.getStanding());
                stmt.L(5, value.getCorrectCount());
                stmt.L(6, value.getWrongCount());
                if (value.getStatus() == null)
                {
                    stmt.f0(7);
                }
                else
                {
                    stmt.L(7, value.getStatus());
                }
                if (value.getSessionId() == null)
                {
                    stmt.f0(8);
                }
                else
                {
                    stmt.L(8, value.getSessionId());
                }
                if (value.getDateCreated() == null)
                {
                    stmt.f0(9);
                }
                else
                {
                    stmt.u(9, value.getDateCreated());
                }
                if (value.getTitle() == null)
                {
                    stmt.f0(10);
                }
                else
                {
                    stmt.u(10, value.getTitle());
                }
                stmt.L(11, value.getBaseScore());
                if (value.getExpiryTime() == null)
                {
                    stmt.f0(12);
                }
                else
                {
                    stmt.u(12, value.getExpiryTime());
                }
                stmt.L(13, value.getType());
                stmt.L(14, value.getCount());
                // Position 15, `duration`, takes getDurationInMinute, and position 17, `progress`,
                // takes getCurrentQuesIndex. Column and getter names differ here, so match them by
                // position.
                stmt.L(15, value.getDurationInMinute());
                stmt.L(16, value.getAnswerExposeType());
                stmt.L(17, value.getCurrentQuesIndex());
                if (value.getStartTime() == null)
                {
                    stmt.f0(18);
                }
                else
                {
                    stmt.u(18, value.getStartTime());
                }
                if (value.getImage() == null)
                {
                    stmt.f0(19);
                }
                else
                {
                    stmt.u(19, value.getImage());
                }
                stmt.L(20, value.getPrizeAmount());
                if (value.getPrizeData() == null)
                {
                    stmt.f0(21);
                }
                else
                {
                    stmt.u(21, value.getPrizeData());
                }
                if (value.getPrizeImage() == null)
                {
                    stmt.f0(22);
                }
                else
                {
                    stmt.u(22, value.getPrizeImage());
                }
                if (value.getTimer() == null)
                {
                    stmt.f0(23);
                }
                else
                {
                    stmt.u(23, value.getTimer());
                }
                // Booleans are stored as 1 or 0, and getQuizzes reads any nonzero value back as
                // true.
                stmt.L(24, value.isCustom() ? 1L : 0L);
                stmt.L(25, value.isOldButPlayable() ? 1L : 0L);
            }
        };
        
        deleteAdapter = new k2.f_2<QuizInfo>(__db)
        {
            @Override
            public String d()
            {
                return "DELETE FROM `quiz_info` WHERE `id` = ?";
            }
            
            @Override
            public void g(o2.k_2 stmt, QuizInfo value)
            {
                stmt.L(1, value.getId());
            }
        };
        
        updateAdapter = new k2.f_2<QuizInfo>(__db)
        {
            @Override
            public String d()
            {
                // There are 26 placeholders. The first 25 set every column in the same order as
                // the insert, and the 26th fills the WHERE id. OR REPLACE lets the update
                // overwrite another row that would otherwise break a unique constraint.
                return "UPDATE OR REPLACE `quiz_info` SET `id` = ?,`end_time` = ?,`score` = ?,`standing` = ?,`correct` = ?,`wrong` = ?,`status` = ?,`session_id` = ?,`date_created` = ?,`title` = ?,`base_score` = ?,`expiry_time` = ?,`type` = ?,`count` = ?,`duration` = ?,`answer_expose` = ?,`progress` = ?,`start_time` = ?,`image` = ?,`prize_amount` = ?,`prize_data` = ?,`prize_image` = ?,`timer` = ?,`isCustom` = ?,`isOldButPlayable` = ? WHERE `id` = ?";
            }
            
            @Override
            public void g(o2.k_2 stmt, QuizInfo value)
            {
                stmt.L(1, value.getId());
                if (value.getEndTime() == null)
                {
                    stmt.f0(2);
                }
                else
                {
                    stmt.u(2, value.getEndTime());
                }
                stmt.L(3, value.getScore());
                stmt.L(4, value.getStanding());
                stmt.L(5, value.getCorrectCount());
                stmt.L(6, value.getWrongCount());
                if (value.getStatus() == null)
                {
                    stmt.f0(7);
                }
                else
                {
                    stmt.L(7, value.getStatus());
                }
                if (value.getSessionId() == null)
                {
                    stmt.f0(8);
                }
                else
                {
                    stmt.L(8, value.getSessionId());
                }
                if (value.getDateCreated() == null)
                {
                    stmt.f0(9);
                }
                else
                {
                    stmt.u(9, value.getDateCreated());
                }
                if (value.getTitle() == null)
                {
                    stmt.f0(10);
                }
                else
                {
                    stmt.u(10, value.getTitle());
                }
                stmt.L(11, value.getBaseScore());
                if (value.getExpiryTime() == null)
                {
                    stmt.f0(12);
                }
                else
                {
                    stmt.u(12, value.getExpiryTime());
                }
                stmt.L(13, value.getType());
                stmt.L(14, value.getCount());
                stmt.L(15, value.getDurationInMinute());
                stmt.L(16, value.getAnswerExposeType());
                stmt.L(17, value.getCurrentQuesIndex());
                if (value.getStartTime() == null)
                {
                    stmt.f0(18);
                }
                else
                {
                    stmt.u(18, value.getStartTime());
                }
                if (value.getImage() == null)
                {
                    stmt.f0(19);
                }
                else
                {
                    stmt.u(19, value.getImage());
                }
                stmt.L(20, value.getPrizeAmount());
                if (value.getPrizeData() == null)
                {
                    stmt.f0(21);
                }
                else
                {
                    stmt.u(21, value.getPrizeData());
                }
                if (value.getPrizeImage() == null)
                {
                    stmt.f0(22);
                }
                else
                {
                    stmt.u(22, value.getPrizeImage());
                }
                if (value.getTimer() == null)
                {
                    stmt.f0(23);
                }
                else
                {
                    stmt.u(23, value.getTimer());
                }
                stmt.L(24, value.isCustom() ? 1L : 0L);
                stmt.L(25, value.isOldButPlayable() ? 1L : 0L);
                // Position 26 binds the same id as position 1. The update therefore targets the
                // row with the model's id and never changes that id.
                stmt.L(26, value.getId());
            }
        };
        
        clearAdapter = new k2.m_2(__db)
        {
            @Override
            public String d()
            {
                return "DELETE FROM quiz_info";
            }
        };
    }
    
    /**
     * QuizInfo fields bind directly, so no type converters are listed.
     */
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }
    
    @Override
    public LiveData<List<QuizInfo>> getQuizzes()
    {
        // Rows come newest first by date_created. That column is read as text, so the order is a
        // string comparison and follows time order only if the stored strings sort that way. Rows
        // with a null date_created sort last under DESC.
        final k2.l_2 _statement = k2.l_2.g("SELECT * FROM quiz_info ORDER BY date_created DESC", 0);
        // The table array lists quiz_info, the only table this query reads.
        return database.l().e(new String[] { "quiz_info" }, false, new Callable<List<QuizInfo>>()
        {
            @Override
            protected void finalize()
            {
                _statement.w();
            }
            
            @Override
            public List<QuizInfo> call() throws Exception
            {
                final Cursor _cursor = n2.c_2.b(database, _statement, false, null);
                try
                {
                    // Column indexes are looked up by name once, before the loop, so the mapping
                    // does not depend on the table's column order.
                    final int _cursorIndexOfId = n2.b_2.e(_cursor, "id");
                    final int _cursorIndexOfEndTime = n2.b_2.e(_cursor, "end_time");
                    final int _cursorIndexOfScore = n2.b_2.e(_cursor, "score");
                    final int _cursorIndexOfStanding = n2.b_2.e(_cursor, "standing");
                    final int _cursorIndexOfCorrect = n2.b_2.e(_cursor, "correct");
                    final int _cursorIndexOfWrong = n2.b_2.e(_cursor, "wrong");
                    final int _cursorIndexOfStatus = n2.b_2.e(_cursor, "status");
                    final int _cursorIndexOfSessionId = n2.b_2.e(_cursor, "session_id");
                    final int _cursorIndexOfDateCreated = n2.b_2.e(_cursor, "date_created");
                    final int _cursorIndexOfTitle = n2.b_2.e(_cursor, "title");
                    final int _cursorIndexOfBaseScore = n2.b_2.e(_cursor, "base_score");
                    final int _cursorIndexOfExpiryTime = n2.b_2.e(_cursor, "expiry_time");
                    final int _cursorIndexOfType = n2.b_2.e(_cursor, "type");
                    final int _cursorIndexOfCount = n2.b_2.e(_cursor, "count");
                    final int _cursorIndexOfDuration = n2.b_2.e(_cursor, "duration");
                    final int _cursorIndexOfAnswerExpose = n2.b_2.e(_cursor, "answer_expose");
                    final int _cursorIndexOfProgress = n2.b_2.e(_cursor, "progress");
                    final int _cursorIndexOfStartTime = n2.b_2.e(_cursor, "start_time");
                    final int _cursorIndexOfImage = n2.b_2.e(_cursor, "image");
                    final int _cursorIndexOfPrizeAmount = n2.b_2.e(_cursor, "prize_amount");
                    final int _cursorIndexOfPrizeData = n2.b_2.e(_cursor, "prize_data");
                    final int _cursorIndexOfPrizeImage = n2.b_2.e(_cursor, "prize_image");
                    final int _cursorIndexOfTimer = n2.b_2.e(_cursor, "timer");
                    final int _cursorIndexOfIsCustom = n2.b_2.e(_cursor, "isCustom");
                    final int _cursorIndexOfIsOldButPlayable = n2.b_2.e(_cursor, "isOldButPlayable");
                    // The list is sized to the row count. An empty table yields an empty list, not
                    // null.
                    final List<QuizInfo> _result = new ArrayList<QuizInfo>(_cursor.getCount());
                    while (_cursor.moveToNext())
                    {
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
                        _item.setCorrectCount(_cursor.getInt(_cursorIndexOfCorrect));
                        _item.setWrongCount(_cursor.getInt(_cursorIndexOfWrong));
                        final Integer _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus))
                        {
                            _tmpStatus = null;
                        }
                        else
                        {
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
                        _item.setCustom(_cursor.getInt(_cursorIndexOfIsCustom) != 0);
                        _item.setOldButPlayable(_cursor.getInt(_cursorIndexOfIsOldButPlayable) != 0);
                        _result.add(_item);
                    }
                    return _result;
                }
                finally
                {
                    // The cursor is closed in finally, so a row that fails to map still releases
                    // it.
                    _cursor.close();
                }
            }
        });
    }
    
    @Override
    public void insertQuiz(QuizInfo model)
    {
        // The call after the adapter is reached only when the write does not throw, while the
        // finally call runs either way.
        database.d();
        database.e();
        try
        {
            insertAdapter.i(model);
            database.D();
        }
        finally
        {
            database.i();
        }
    }
    
    @Override
    public void updateQuiz(QuizInfo model)
    {
        database.d();
        database.e();
        try
        {
            // This rewrites the row whose id matches model.getId(). If no row has that id, nothing
            // is written and no row is added.
            updateAdapter.h(model);
            database.D();
        }
        finally
        {
            database.i();
        }
    }
}
