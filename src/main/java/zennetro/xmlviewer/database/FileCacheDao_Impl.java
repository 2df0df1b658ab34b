/*
 * Persists and reads CacheFileModel rows in the files_cache table through one RoomDatabase. The
 * constructor builds two statement adapters once: an insert-or-replace that writes path, title and
 * time, and a delete matched on path. insert and delete each run their adapter inside a
 * transaction of their own. getAllCachedFiles returns a LiveData that reruns one prepared SELECT
 * whenever the table is marked changed, so writes made through insert or delete reach its
 * observers without further calls.
 */
package zennetro.xmlviewer.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileCacheDao_Impl implements FileCacheDao {
  // Database that every statement, transaction and invalidation watch in this class runs on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CacheFileModel> __insertionAdapterOfCacheFileModel;

  private final EntityDeletionOrUpdateAdapter<CacheFileModel> __deletionAdapterOfCacheFileModel;

  public FileCacheDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are bound in column order: 1 is path, 2 is title, 3 is time.
    this.__insertionAdapterOfCacheFileModel = new EntityInsertionAdapter<CacheFileModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on a unique key of the table get overwritten
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `files_cache` (`path`,`title`,`time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final CacheFileModel value) {
        // A null path or title is bound as SQL NULL rather than passed to bindString.
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        // time is a primitive long, so it needs no null branch.
        stmt.bindLong(3, value.getTime());
      }
    };
    this.__deletionAdapterOfCacheFileModel = new EntityDeletionOrUpdateAdapter<CacheFileModel>(__db) {
      @Override
      public String createQuery() {
        // Only path picks the row, so the title and time of the passed model play no part in the
        // delete.
        return "DELETE FROM `files_cache` WHERE `path` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final CacheFileModel value) {
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
      }
    };
  }

  @Override
  public void insert(final CacheFileModel file) {
    __db.assertNotSuspendingTransaction();
    // Any exception from the adapter skips setTransactionSuccessful, so the endTransaction in
    // finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCacheFileModel.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CacheFileModel file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this path, nothing is removed and no error is raised.
      __deletionAdapterOfCacheFileModel.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CacheFileModel>> getAllCachedFiles() {
    final String _sql = "SELECT * FROM files_cache ORDER BY time DESC";
    // Takes zero bind arguments; the same statement is reused on every rerun for as long as the
    // LiveData lives.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching files_cache makes call run again each time that table is invalidated; false means
    // the query is not wrapped in a transaction. Rows with time 100, 300 and 200 come back as 300,
    // 200, 100.
    return __db.getInvalidationTracker().createLiveData(new String[]{"files_cache"}, false, new Callable<List<CacheFileModel>>() {
      @Override
      public List<CacheFileModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per run; a missing column throws before any row is
          // read.
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          // Capacity is the row count; an empty table yields an empty list, not null.
          final List<CacheFileModel> _result = new ArrayList<CacheFileModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CacheFileModel _item;
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item = new CacheFileModel(_tmpPath,_tmpTitle,_tmpTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the statement back to the RoomSQLiteQuery pool only once the callable is
        // collected, since the LiveData may rerun it until then.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // The entity uses only strings and a long, so no type converters are listed.
    return Collections.emptyList();
  }
}
