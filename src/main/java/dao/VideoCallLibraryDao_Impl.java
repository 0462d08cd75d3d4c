/*
 * Backs the video call clip table with two observable queries, an insert and a delete, all running
 * against one RoomDatabase. Both reads return LiveData built by the database's invalidation
 * tracker. Each holds a pooled statement and a Callable that reruns the SELECT whenever
 * video_call_library changes while the LiveData is observed, filling VideoCallLibraryEntity
 * objects through their setters. Writes go through statement adapters built once in the
 * constructor and run inside a transaction, and committing them is what makes the reads refresh.
 */
package dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.tellavio.instafake.funsta.room.entities.VideoCallLibraryEntity;
import converters.DateConverter;
import converters.EnumConverters;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of VideoCallLibraryDao (the code Room 2.3 generates for it).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoCallLibraryDao_Impl implements VideoCallLibraryDao {
  private final RoomDatabase __db;

  private final EnumConverters __enumConverters = new EnumConverters();

  private final DateConverter __dateConverter = new DateConverter();

  private final EntityInsertionAdapter<VideoCallLibraryEntity> __insertionAdapterOfVideoCallLibraryEntity;

  private final EntityDeletionOrUpdateAdapter<VideoCallLibraryEntity> __deletionAdapterOfVideoCallLibraryEntity;

  public VideoCallLibraryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoCallLibraryEntity = new EntityInsertionAdapter<VideoCallLibraryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets an entity with videoLibraryId 0 get a new id from SQLite, which
        // insertItem then returns; a nonzero id is used as given, and if that id is already taken,
        // INSERT OR ABORT throws.
        return "INSERT OR ABORT INTO `video_call_library` (`videoLibraryId`,`videoUri`,`thumbUrl`,`videoName`) VALUES (nullif(?, 0),?,?,?)";
      }

      // Null text fields are bound as SQL NULL, because bindString does not accept null.
      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCallLibraryEntity value) {
        stmt.bindLong(1, value.getVideoLibraryId());
        if (value.getVideoUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoUri());
        }
        if (value.getThumbUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbUrl());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoName());
        }
      }
    };
    // Only videoLibraryId is bound, so the row is found by its id whatever the entity's other
    // fields hold.
    this.__deletionAdapterOfVideoCallLibraryEntity = new EntityDeletionOrUpdateAdapter<VideoCallLibraryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `video_call_library` WHERE `videoLibraryId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCallLibraryEntity value) {
        stmt.bindLong(1, value.getVideoLibraryId());
      }
    };
  }

  // The statement is acquired here once and reused on every rerun of the Callable; it goes back to
  // the pool only in finalize. The false argument keeps each run outside a transaction.
  @Override
  public LiveData<List<VideoCallLibraryEntity>> liveAll() {
    final String _sql = "SELECT * FROM video_call_library ORDER BY videoLibraryId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing video_call_library makes any insert, delete or update on that table rerun call() and
    // post a new list to active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"video_call_library"}, false, new Callable<List<VideoCallLibraryEntity>>() {
      @Override
      public List<VideoCallLibraryEntity> call() throws Exception {
        // Runs on Room's query executor, not on the caller's thread; the cursor is closed after
        // each run, but the statement is kept for the next one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVideoLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLibraryId");
          final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUri");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
          // Rows are added in query order, highest videoLibraryId first; an empty table posts an
          // empty list.
          final List<VideoCallLibraryEntity> _result = new ArrayList<VideoCallLibraryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoCallLibraryEntity _item;
            // Each row fills a new entity through its setters, so the entity is built with its
            // no-argument constructor.
            _item = new VideoCallLibraryEntity();
            final long _tmpVideoLibraryId;
            _tmpVideoLibraryId = _cursor.getLong(_cursorIndexOfVideoLibraryId);
            _item.setVideoLibraryId(_tmpVideoLibraryId);
            final String _tmpVideoUri;
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpVideoUri = null;
            } else {
              _tmpVideoUri = _cursor.getString(_cursorIndexOfVideoUri);
            }
            _item.setVideoUri(_tmpVideoUri);
            final String _tmpThumbUrl;
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpThumbUrl = null;
            } else {
              _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            }
            _item.setThumbUrl(_tmpThumbUrl);
            final String _tmpVideoName;
            if (_cursor.isNull(_cursorIndexOfVideoName)) {
              _tmpVideoName = null;
            } else {
              _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
            }
            _item.setVideoName(_tmpVideoName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing here, rather than after call(), keeps the statement alive for as long as the
      // LiveData can still rerun it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The id is bound only once, when the LiveData is created, so observing another clip needs a new
  // call. Any change to the table, even to another row, reruns the query and posts the result
  // again.
  @Override
  public LiveData<VideoCallLibraryEntity> liveById(final long id) {
    final String _sql = "SELECT * FROM video_call_library WHERE videoLibraryId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"video_call_library"}, false, new Callable<VideoCallLibraryEntity>() {
      @Override
      public VideoCallLibraryEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVideoLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLibraryId");
          final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUri");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
          final VideoCallLibraryEntity _result;
          // Only the first row is read. When no row has that id, the LiveData posts null, which
          // matches the nullable type the interface declares.
          if(_cursor.moveToFirst()) {
            _result = new VideoCallLibraryEntity();
            final long _tmpVideoLibraryId;
            _tmpVideoLibraryId = _cursor.getLong(_cursorIndexOfVideoLibraryId);
            _result.setVideoLibraryId(_tmpVideoLibraryId);
            final String _tmpVideoUri;
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpVideoUri = null;
            } else {
              _tmpVideoUri = _cursor.getString(_cursorIndexOfVideoUri);
            }
            _result.setVideoUri(_tmpVideoUri);
            final String _tmpThumbUrl;
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpThumbUrl = null;
            } else {
              _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            }
            _result.setThumbUrl(_tmpThumbUrl);
            final String _tmpVideoName;
            if (_cursor.isNull(_cursorIndexOfVideoName)) {
              _tmpVideoName = null;
            } else {
              _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
            }
            _result.setVideoName(_tmpVideoName);
          } else {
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

  // Returns the new row's id. For an entity whose videoLibraryId is 0, this is the id SQLite
  // chose, typically 12 when the highest existing id is 11. A failing insert skips
  // setTransactionSuccessful, so endTransaction rolls back and the exception propagates.
  @Override
  public long insertItem(final VideoCallLibraryEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfVideoCallLibraryEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // An id with no matching row deletes nothing and raises no error. Ending the transaction lets
  // the invalidation tracker refresh active liveAll and liveById observers.
  @Override
  public void deleteItem(final VideoCallLibraryEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVideoCallLibraryEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  // Empty because all four columns are plain long or text values that need no converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
