/*
 * Opens and checks the SQLite file that holds the CueWord scripts, and hands out the single DAO
 * over it. createOpenHelper wires a RoomOpenHelper delegate: it builds the tables for a new file,
 * drops them on a destructive migration, validates the schema after a migration and starts
 * invalidation tracking on open. The tracker watches only CueWord, so any observed query here is
 * refreshed by writes to that table. clearAllTables empties the table and compacts the file.
 */
package com.talrator.teleprompter2.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the CueWord table at version 6. The identity hash changes with the schema, so
 * an existing file with another schema is migrated or refused rather than read with wrong columns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written once under the lock in cueWordDao; volatile so a thread that reads it outside the lock
  // sees a fully built DAO.
  private volatile CueWordDao _cueWordDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 6 is the schema version: when the file's stored version differs, Room runs the
    // registered migrations between the two. The two hashes passed after the delegate are compared
    // with the one stored in room_master_table. If neither matches, opening fails, which catches a
    // schema change made without a version bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs only for a new file or after dropAllTables. uid is the only key. Every column is
        // NOT NULL, so an insert must supply each one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CueWord` (`title` TEXT NOT NULL, `body` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gravity` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `text_size` INTEGER NOT NULL, `word_space` INTEGER NOT NULL, `line_space` INTEGER NOT NULL, `folder` TEXT NOT NULL, `text_color` INTEGER NOT NULL, `bg_color` INTEGER NOT NULL, `loop` INTEGER NOT NULL, `word_wrapping` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row, so re-creating the tables
        // after a destructive migration overwrites the old hash instead of failing.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a1f0c3e2b7d4e58a9c01d2f3b4e5a6c')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only CueWord is dropped; room_master_table survives, and its hash row is rewritten by
        // the createAllTables that follows a destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `CueWord`");
        // Read into a local once so the null check and the loop see the same list; mCallbacks may
        // be null when the builder was given no callbacks.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set first because the invalidation tracker and the callbacks below work on
        // this open connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // A migrated file must end with exactly the columns the entity declares.
        final HashMap<String, TableInfo.Column> _columnsCueWord = new HashMap<String, TableInfo.Column>(14);
        _columnsCueWord.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCueWord.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCueWord.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Worked case: uid is the only column with primary-key position 1 and every other column
        // has 0, while the true argument marks NOT NULL. A file whose uid allowed NULL, or whose
        // key sat on another column, would fail the equality check below.
        _columnsCueWord.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCueWord.put("gravity", new TableInfo.Column("gravity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCueWord.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCueWord.put("text_size", new TableInfo.Column("text_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCueWord.put("word_space", new TableInfo.Column("word_space", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCueWord.put("line_space", new TableInfo.Column("line_space", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCueWord.put("folder", new TableInfo.Column("folder", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCueWord.put("text_color", new TableInfo.Column("text_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCueWord.put("bg_color", new TableInfo.Column("bg_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCueWord.put("loop", new TableInfo.Column("loop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCueWord.put("word_wrapping", new TableInfo.Column("word_wrapping", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCueWord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCueWord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCueWord = new TableInfo("CueWord", _columnsCueWord, _foreignKeysCueWord, _indicesCueWord);
        // Reads the columns, keys and indices the file really has, so the comparison is against
        // the actual table rather than the creation SQL.
        final TableInfo _existingCueWord = TableInfo.read(db, "CueWord");
        if (!_infoCueWord.equals(_existingCueWord)) {
          // A false result carries the expected and found tables side by side; RoomOpenHelper
          // turns it into an exception, so the open fails instead of reading wrong columns.
          return new RoomOpenHelper.ValidationResult(false, "CueWord(com.talrator.teleprompter2.model.CueWord).\n"
                  + " Expected:\n" + _infoCueWord + "\n"
                  + " Found:\n" + _existingCueWord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6a1f0c3e2b7d4e58a9c01d2f3b4e5a6c", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only CueWord is watched: there are no shadow tables and no views mapping onto other tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CueWord");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in one transaction; endTransaction in finally rolls it back if execSQL
      // threw.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CueWord`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint writes the write-ahead log back into the main file before VACUUM rebuilds
      // it. VACUUM is skipped while an outer transaction is still open, because SQLite refuses
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by DAO class so Room can check that every type converter each DAO needs was handed to
    // the builder.
    _typeConvertersMap.put(CueWordDao.class, CueWordDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: this database declares no auto-migration specs, and getAutoMigrations returns none
    // either, so version changes depend only on what the builder supplies.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public CueWordDao cueWordDao() {
    // Fast path without locking once the DAO exists. The second null check inside the lock stops
    // two threads that both saw null from building two DAOs.
    if (_cueWordDao != null) {
      return _cueWordDao;
    } else {
      synchronized(this) {
        if(_cueWordDao == null) {
          _cueWordDao = new CueWordDao_Impl(this);
        }
        return _cueWordDao;
      }
    }
  }
}
