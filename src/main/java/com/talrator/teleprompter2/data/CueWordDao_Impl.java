/*
 * Implements CueWordDao over a Room database. The constructor builds three statement adapters
 * once: insert-or-replace, delete by uid and update by uid. Each adapter binds a CueWord's fields
 * to its placeholders in column order, and the write methods run one adapter inside a transaction
 * on the calling thread. The two read methods return Flows from CoroutinesRoom.createFlow that
 * rerun their query whenever the cueword table is invalidated and map each row back to a CueWord
 * through its constructor and setters.
 */
package com.talrator.teleprompter2.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrator.teleprompter2.model.CueWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CueWordDao_Impl implements CueWordDao {
  // Shared by every adapter and query, and also used to begin and end the transactions.
  private final RoomDatabase __db;

  // Used only by insertCueWord.
  private final EntityInsertionAdapter<CueWord> __insertionAdapterOfCueWord;

  // Used only by deleteWord.
  private final EntityDeletionOrUpdateAdapter<CueWord> __deletionAdapterOfCueWord;

  // Used only by updateCueWord.
  private final EntityDeletionOrUpdateAdapter<CueWord> __updateAdapterOfCueWord;

  public CueWordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCueWord = new EntityInsertionAdapter<CueWord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so a new CueWord with the default uid is not
        // stored under key 0; with OR REPLACE, an existing row with the same non-zero uid is
        // overwritten.
        return "INSERT OR REPLACE INTO `CueWord` (`title`,`body`,`timestamp`,`uid`,`speed`,`text_size`,`word_space`,`line_space`,`folder`,`text_color`,`bg_color`,`loop`,`word_wrapping`,`gravity`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CueWord value) {
        // Nullable strings need an explicit bindNull; the numeric and boolean fields are always
        // bound as longs.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBody());
        }
        // Placeholder numbers follow the column list: 3 is timestamp, filled from getCreateTime,
        // and 4 is the uid passed into nullif.
        stmt.bindLong(3, value.getCreateTime());
        stmt.bindLong(4, value.getUid());
        stmt.bindLong(5, value.getSpeed());
        stmt.bindLong(6, value.getTextSize());
        stmt.bindLong(7, value.getWordSpace());
        stmt.bindLong(8, value.getLineSpace());
        if (value.getFolder() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFolder());
        }
        stmt.bindLong(10, value.getTextColorIndex());
        stmt.bindLong(11, value.getBgColorIndex());
        // Booleans are stored as 1 or 0, and the queries read them back as true for any non-zero
        // value.
        final int _tmp;
        _tmp = value.isLoop() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isTurnWord() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        stmt.bindLong(14, value.getGravity());
      }
    };
    this.__deletionAdapterOfCueWord = new EntityDeletionOrUpdateAdapter<CueWord>(__db) {
      @Override
      public String createQuery() {
        // Only the uid is used, so a CueWord whose uid matches no row deletes nothing and raises
        // no error.
        return "DELETE FROM `CueWord` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CueWord value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfCueWord = new EntityDeletionOrUpdateAdapter<CueWord>(__db) {
      @Override
      public String createQuery() {
        // uid is both set and matched; because placeholders 4 and 15 get the same value, the key
        // never changes through this statement.
        return "UPDATE OR ABORT `CueWord` SET `title` = ?,`body` = ?,`timestamp` = ?,`uid` = ?,`speed` = ?,`text_size` = ?,`word_space` = ?,`line_space` = ?,`folder` = ?,`text_color` = ?,`bg_color` = ?,`loop` = ?,`word_wrapping` = ?,`gravity` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CueWord value) {
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBody());
        }
        stmt.bindLong(3, value.getCreateTime());
        stmt.bindLong(4, value.getUid());
        stmt.bindLong(5, value.getSpeed());
        stmt.bindLong(6, value.getTextSize());
        stmt.bindLong(7, value.getWordSpace());
        stmt.bindLong(8, value.getLineSpace());
        if (value.getFolder() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFolder());
        }
        stmt.bindLong(10, value.getTextColorIndex());
        stmt.bindLong(11, value.getBgColorIndex());
        final int _tmp;
        _tmp = value.isLoop() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isTurnWord() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        stmt.bindLong(14, value.getGravity());
        // Placeholder 15 fills the WHERE clause, which picks the row to update.
        stmt.bindLong(15, value.getUid());
      }
    };
  }

  @Override
  public void insertCueWord(final CueWord cueWord) {
    // Room checks that this blocking write is not running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful runs only if this does not throw; otherwise endTransaction in
      // finally rolls the insert back.
      __insertionAdapterOfCueWord.insert(cueWord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWord(final CueWord cueWord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, which this method does not use.
      __deletionAdapterOfCueWord.handle(cueWord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCueWord(final CueWord cueWord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Like deleteWord, this runs inside its own transaction, so a failed update leaves nothing
      // half written.
      __updateAdapterOfCueWord.handle(cueWord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<CueWord>> findAllCudWord() {
    // Newest first: rows are ordered by timestamp descending.
    final String _sql = "SELECT * FROM cueword ORDER BY timestamp DESC";
    // Taken from Room's shared statement pool with no arguments; it is returned in finalize, not
    // after the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction; any write to the cueword table makes
    // the Flow run call() again and emit a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"cueword"}, new Callable<List<CueWord>>() {
      @Override
      public List<CueWord> call() throws Exception {
        // A fresh cursor for every emission, closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per run; getColumnIndexOrThrow throws if the table
          // lacks one, for example after a schema change.
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "text_size");
          final int _cursorIndexOfWordSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "word_space");
          final int _cursorIndexOfLineSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "line_space");
          final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
          final int _cursorIndexOfTextColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "text_color");
          final int _cursorIndexOfBgColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_color");
          final int _cursorIndexOfIsLoop = CursorUtil.getColumnIndexOrThrow(_cursor, "loop");
          final int _cursorIndexOfIsTurnWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word_wrapping");
          final int _cursorIndexOfGravity = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity");
          // Sized from the row count, so an empty table gives an empty list, not null.
          final List<CueWord> _result = new ArrayList<CueWord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpBody;
            if (_cursor.isNull(_cursorIndexOfBody)) {
              _tmpBody = null;
            } else {
              _tmpBody = _cursor.getString(_cursorIndexOfBody);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            // title, body and timestamp go through the constructor; every other column is
            // applied with a setter. timestamp is read as a long. uid, speed and the size and
            // colour fields are read with getInt, although they are written with bindLong.
            final CueWord _item = new CueWord(_tmpTitle,_tmpBody,_tmpCreateTime);
            _item.setUid(_cursor.getInt(_cursorIndexOfUid));
            _item.setSpeed(_cursor.getInt(_cursorIndexOfSpeed));
            _item.setTextSize(_cursor.getInt(_cursorIndexOfTextSize));
            _item.setWordSpace(_cursor.getInt(_cursorIndexOfWordSpace));
            _item.setLineSpace(_cursor.getInt(_cursorIndexOfLineSpace));
            final String _tmpFolder;
            if (_cursor.isNull(_cursorIndexOfFolder)) {
              _tmpFolder = null;
            } else {
              _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
            }
            _item.setFolder(_tmpFolder);
            _item.setTextColorIndex(_cursor.getInt(_cursorIndexOfTextColorIndex));
            _item.setBgColorIndex(_cursor.getInt(_cursorIndexOfBgColorIndex));
            final boolean _tmpIsLoop;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLoop);
            // Any non-zero stored value becomes true.
            _tmpIsLoop = _tmp != 0;
            _item.setLoop(_tmpIsLoop);
            final boolean _tmpIsTurnWord;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTurnWord);
            _tmpIsTurnWord = _tmp_1 != 0;
            _item.setTurnWord(_tmpIsTurnWord);
            _item.setGravity(_cursor.getInt(_cursorIndexOfGravity));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Each emission reruns call() with the same statement, so it goes back to the pool only when
      // this Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<CueWord> findById(final int id) {
    // One placeholder, filled once with id before the Flow is built.
    final String _sql = "SELECT * FROM cueword where uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here, so every emission uses the same id.
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"cueword"}, new Callable<CueWord>() {
      @Override
      public CueWord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "text_size");
          final int _cursorIndexOfWordSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "word_space");
          final int _cursorIndexOfLineSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "line_space");
          final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
          final int _cursorIndexOfTextColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "text_color");
          final int _cursorIndexOfBgColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_color");
          final int _cursorIndexOfIsLoop = CursorUtil.getColumnIndexOrThrow(_cursor, "loop");
          final int _cursorIndexOfIsTurnWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word_wrapping");
          final int _cursorIndexOfGravity = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity");
          final CueWord _result;
          // Only the first row is mapped; any further rows with the same uid are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpBody;
            if (_cursor.isNull(_cursorIndexOfBody)) {
              _tmpBody = null;
            } else {
              _tmpBody = _cursor.getString(_cursorIndexOfBody);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result = new CueWord(_tmpTitle,_tmpBody,_tmpCreateTime);
            _result.setUid(_cursor.getInt(_cursorIndexOfUid));
            _result.setSpeed(_cursor.getInt(_cursorIndexOfSpeed));
            _result.setTextSize(_cursor.getInt(_cursorIndexOfTextSize));
            _result.setWordSpace(_cursor.getInt(_cursorIndexOfWordSpace));
            _result.setLineSpace(_cursor.getInt(_cursorIndexOfLineSpace));
            final String _tmpFolder;
            if (_cursor.isNull(_cursorIndexOfFolder)) {
              _tmpFolder = null;
            } else {
              _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
            }
            _result.setFolder(_tmpFolder);
            _result.setTextColorIndex(_cursor.getInt(_cursorIndexOfTextColorIndex));
            _result.setBgColorIndex(_cursor.getInt(_cursorIndexOfBgColorIndex));
            final boolean _tmpIsLoop;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLoop);
            _tmpIsLoop = _tmp != 0;
            _result.setLoop(_tmpIsLoop);
            final boolean _tmpIsTurnWord;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTurnWord);
            _tmpIsTurnWord = _tmp_1 != 0;
            _result.setTurnWord(_tmpIsTurnWord);
            _result.setGravity(_cursor.getInt(_cursorIndexOfGravity));
          } else {
            // When no row has that uid the Flow emits null, and it emits again if a matching row
            // is inserted later.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because no type converters are needed.
    return Collections.emptyList();
  }
}
