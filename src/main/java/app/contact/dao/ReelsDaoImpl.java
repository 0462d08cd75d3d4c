/*
 * Stores and reads rows of the `reels` table through Room's SQLite layer, turning each row into a
 * ReelsEntity and each entity back into bound statement arguments, column by column. Writes go
 * through an insertion adapter, a deletion adapter, an update adapter or a shared statement that
 * sets one flag, and each write runs in its own transaction on the RoomDatabase given to the
 * constructor. Reads return LiveData that the database's invalidation tracker runs again whenever
 * a watched table changes. The two detail reads join `contact` and then fill each reel's comment
 * list with a second query on `reels_comment` keyed by reelId. To do that they walk the cursor
 * once to collect keys, rewind it, and walk it again to build the results.
 */
package app.contact.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tellavio.instafake.funsta.models.Reels;
import com.tellavio.instafake.funsta.room.entities.ReelsCommentsEntity;
import com.tellavio.instafake.funsta.room.entities.ReelsEntity;

import converters.DateConverter;
import dao.ReelsDao;
import converters.EnumConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ReelsDao over one RoomDatabase. The adapters and the shared statement are built once
 * in the constructor and compile their SQL lazily, so later calls reuse them instead of building
 * SQL each time.
 */
@SuppressWarnings("unchecked")
public final class ReelsDaoImpl implements ReelsDao {
  /**
   * Database that every transaction, statement and LiveData query in this class runs against. Each
   * adapter below is bound to this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole ReelsEntity with INSERT OR REPLACE; insert() uses it and reads back the row id.
   */
  private final EntityInsertionAdapter<ReelsEntity> __insertionAdapterOfReelsEntity;

  /**
   * Deletes by primary key only; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<ReelsEntity> __deletionAdapterOfReelsEntity;

  /**
   * Rewrites every column of the row matched by the entity's reelId.
   */
  private final EntityDeletionOrUpdateAdapter<ReelsEntity> __updateAdapterOfReelsEntity;

  /**
   * Reusable statement that changes only `youLiked`. Callers must acquire it, bind, run and then
   * release it, as updateYouLiked does, so the compiled statement can be handed to the next
   * caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateYouLiked;

  /**
   * Converts ReelsEntity.ReelType to the Integer stored in `reelType` and back. When it yields
   * null on write, the column is bound as SQL NULL; when the column is NULL on read, null is
   * passed in.
   */
  private final EnumConverters __reelTypeConverter = new EnumConverters();

  /**
   * Converts Date to the Long stored in `date` columns and back. It is used both for reels and,
   * inside the relation loader, for comment dates.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Only builds adapters and statements; no SQL reaches the database until one of the methods
   * below is called.
   */
  public ReelsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReelsEntity = new EntityInsertionAdapter<ReelsEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound reelId of 0 into NULL, so an entity whose id is 0 asks the
        // table to assign the key instead of storing 0. Any other id replaces the existing row
        // that has it, because of OR REPLACE.
        return "INSERT OR REPLACE INTO `reels` (`reelId`,`refUserId`,`refContactId`,`reelType`,`reelUrl`,`reelThumbUrl`,`reelDescription`,`musicCoverTitle`,`musicCoverImageLink`,`userProfilePicUrl`,`userName`,`likesCount`,`commentsCount`,`viewsCount`,`shareCount`,`contentWarning`,`youLiked`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReelsEntity value) {
        // Bind positions must follow the column list in createQuery: 1 is reelId, 2 refUserId, and
        // so on up to 18 date. Adding or reordering a column means changing both places together.
        stmt.bindLong(1, value.getReelId());
        // Boxed Long fields may be null and are bound as SQL NULL. Primitive fields such as reelId
        // are bound directly and can't be null.
        if (value.getRefUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRefUserId());
        }
        if (value.getRefContactId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRefContactId());
        }
        final Integer _tmp;
        // Takes the enum through the converter. A null Integer, for example from a null reel type,
        // becomes NULL rather than a number.
        _tmp = __reelTypeConverter.fromReelType(value.getReelType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getReelUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReelUrl());
        }
        if (value.getReelThumbUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReelThumbUrl());
        }
        if (value.getReelDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReelDescription());
        }
        if (value.getMusicCoverTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMusicCoverTitle());
        }
        if (value.getMusicCoverImageLink() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMusicCoverImageLink());
        }
        if (value.getUserProfilePicUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserProfilePicUrl());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserName());
        }
        // The four counters are primitive longs, so they are always bound as numbers and never as
        // NULL.
        stmt.bindLong(12, value.getLikesCount());
        stmt.bindLong(13, value.getCommentsCount());
        stmt.bindLong(14, value.getViewsCount());
        stmt.bindLong(15, value.getShareCount());
        if (value.getContentWarning() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getContentWarning());
        }
        final int _tmp_1;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. Readers
        // treat any nonzero value as true.
        _tmp_1 = value.isYouLiked() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        final Long _tmp_2;
        // Date goes through the converter. A null timestamp, for example from a null date, is
        // stored as NULL.
        _tmp_2 = __dateConverter.dateToTimestamp(value.getDate());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfReelsEntity = new EntityDeletionOrUpdateAdapter<ReelsEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is matched. Deleting an entity whose reelId has no row removes
        // nothing and raises nothing.
        return "DELETE FROM `reels` WHERE `reelId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReelsEntity value) {
        stmt.bindLong(1, value.getReelId());
      }
    };
    this.__updateAdapterOfReelsEntity = new EntityDeletionOrUpdateAdapter<ReelsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement with an exception if the new values break a table
        // constraint. If no row has the given reelId, nothing is changed.
        return "UPDATE OR ABORT `reels` SET `reelId` = ?,`refUserId` = ?,`refContactId` = ?,`reelType` = ?,`reelUrl` = ?,`reelThumbUrl` = ?,`reelDescription` = ?,`musicCoverTitle` = ?,`musicCoverImageLink` = ?,`userProfilePicUrl` = ?,`userName` = ?,`likesCount` = ?,`commentsCount` = ?,`viewsCount` = ?,`shareCount` = ?,`contentWarning` = ?,`youLiked` = ?,`date` = ? WHERE `reelId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReelsEntity value) {
        // Positions 1 to 18 repeat the insert binding exactly. Position 19 feeds the WHERE clause.
        stmt.bindLong(1, value.getReelId());
        if (value.getRefUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRefUserId());
        }
        if (value.getRefContactId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRefContactId());
        }
        final Integer _tmp;
        _tmp = __reelTypeConverter.fromReelType(value.getReelType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getReelUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReelUrl());
        }
        if (value.getReelThumbUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReelThumbUrl());
        }
        if (value.getReelDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReelDescription());
        }
        if (value.getMusicCoverTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMusicCoverTitle());
        }
        if (value.getMusicCoverImageLink() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMusicCoverImageLink());
        }
        if (value.getUserProfilePicUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserProfilePicUrl());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserName());
        }
        stmt.bindLong(12, value.getLikesCount());
        stmt.bindLong(13, value.getCommentsCount());
        stmt.bindLong(14, value.getViewsCount());
        stmt.bindLong(15, value.getShareCount());
        if (value.getContentWarning() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getContentWarning());
        }
        final int _tmp_1;
        _tmp_1 = value.isYouLiked() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        final Long _tmp_2;
        _tmp_2 = __dateConverter.dateToTimestamp(value.getDate());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_2);
        }
        // The WHERE key is the same reelId that was written into SET. An update therefore always
        // targets the row with the entity's own id and can't move it to another key.
        stmt.bindLong(19, value.getReelId());
      }
    };
    this.__preparedStmtOfUpdateYouLiked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both arguments are bound by position: the flag first, then the reel id.
        final String _query = "UPDATE reels SET youLiked = ? where reelId = ?";
        return _query;
      }
    };
    // Built but never stored or used.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reels where reelId = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the row id that insertAndReturnId reports for the written row, including a row that
   * replaced an older one with the same reelId. If the insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the write back.
   */
  @Override
  public long insert(final ReelsEntity reels) {
    // Room guard that rejects this blocking call while a suspending transaction is active on the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfReelsEntity.insertAndReturnId(reels);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the deletion adapter inside a transaction that commits only when handle() returns
   * normally. The number of deleted rows is not returned to the caller.
   */
  @Override
  public void delete(final ReelsEntity reels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReelsEntity.handle(reels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as delete(). The adapter's row count is discarded, so an entity with
   * no matching row passes silently.
   */
  @Override
  public void update(final ReelsEntity reels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReelsEntity.handle(reels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Worked case: updateYouLiked(42, true) binds 1 at position 1 and 42 at position 2, and so runs
   * UPDATE reels SET youLiked = 1 where reelId = 42. An unknown id changes no rows.
   */
  @Override
  public void updateYouLiked(final long reelId, final boolean youLiked) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. It must be given back with release() on every path,
    // which the finally block below does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateYouLiked.acquire();
    int _argIndex = 1;
    final int _tmp;
    // The boolean is stored as 1 or 0, matching what the insertion adapter writes for the same
    // column.
    _tmp = youLiked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, reelId);
    // Binding happens before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and inside finally, so the statement is returned even
      // when the update throws.
      __preparedStmtOfUpdateYouLiked.release(_stmt);
    }
  }

  /**
   * The query is bound once, here on the calling thread. The Callable reruns it each time the
   * tracker reports a change to `reels`, and each run produces a fresh entity or null.
   */
  @Override
  public LiveData<ReelsEntity> getReelById(final long reelId) {
    // Filtering on one reelId already gives at most one match. LIMIT 1 guarantees a single row
    // even so, and the ORDER BY only decides which row that would be.
    final String _sql = "SELECT * FROM reels where reelId = ? ORDER BY reelId DESC LIMIT 1";
    // Takes a pooled query object that has one argument slot. It is given back to the pool in
    // finalize() below, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, reelId);
    // Watches only `reels`, so changes to other tables don't refresh this value. The false flag
    // means the Callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"reels"}, false, new Callable<ReelsEntity>() {
      @Override
      public ReelsEntity call() throws Exception {
        // Runs the query without asking for a copied cursor, since at most one row is read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run. A missing column throws instead of
          // silently reading the wrong field.
          final int _cursorIndexOfReelId = CursorUtil.getColumnIndexOrThrow(_cursor, "reelId");
          final int _cursorIndexOfRefUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "refUserId");
          final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
          final int _cursorIndexOfReelType = CursorUtil.getColumnIndexOrThrow(_cursor, "reelType");
          final int _cursorIndexOfReelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reelUrl");
          final int _cursorIndexOfReelThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reelThumbUrl");
          final int _cursorIndexOfReelDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "reelDescription");
          final int _cursorIndexOfMusicCoverTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "musicCoverTitle");
          final int _cursorIndexOfMusicCoverImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "musicCoverImageLink");
          final int _cursorIndexOfUserProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfilePicUrl");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
          final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
          final int _cursorIndexOfViewsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewsCount");
          final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCount");
          final int _cursorIndexOfContentWarning = CursorUtil.getColumnIndexOrThrow(_cursor, "contentWarning");
          final int _cursorIndexOfYouLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "youLiked");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final ReelsEntity _result;
          // An empty result gives the LiveData the value null rather than an exception, so
          // observers must handle null.
          if(_cursor.moveToFirst()) {
            final long _tmpReelId;
            _tmpReelId = _cursor.getLong(_cursorIndexOfReelId);
            final Long _tmpRefUserId;
            // Nullable columns are tested with isNull first, because getLong on a NULL can't be
            // told apart from a stored 0.
            if (_cursor.isNull(_cursorIndexOfRefUserId)) {
              _tmpRefUserId = null;
            } else {
              _tmpRefUserId = _cursor.getLong(_cursorIndexOfRefUserId);
            }
            final Long _tmpRefContactId;
            if (_cursor.isNull(_cursorIndexOfRefContactId)) {
              _tmpRefContactId = null;
            } else {
              _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
            }
            final Integer _tmp;
            // Reads the stored integer, or null for a NULL column, and then lets the converter map
            // it to a ReelType.
            if (_cursor.isNull(_cursorIndexOfReelType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfReelType);
            }
            final ReelsEntity.ReelType _tmpReelType;
            _tmpReelType = __reelTypeConverter.toReelType(_tmp);
            final String _tmpReelUrl;
            if (_cursor.isNull(_cursorIndexOfReelUrl)) {
              _tmpReelUrl = null;
            } else {
              _tmpReelUrl = _cursor.getString(_cursorIndexOfReelUrl);
            }
            final String _tmpReelThumbUrl;
            if (_cursor.isNull(_cursorIndexOfReelThumbUrl)) {
              _tmpReelThumbUrl = null;
            } else {
              _tmpReelThumbUrl = _cursor.getString(_cursorIndexOfReelThumbUrl);
            }
            final String _tmpReelDescription;
            if (_cursor.isNull(_cursorIndexOfReelDescription)) {
              _tmpReelDescription = null;
            } else {
              _tmpReelDescription = _cursor.getString(_cursorIndexOfReelDescription);
            }
            final String _tmpMusicCoverTitle;
            if (_cursor.isNull(_cursorIndexOfMusicCoverTitle)) {
              _tmpMusicCoverTitle = null;
            } else {
              _tmpMusicCoverTitle = _cursor.getString(_cursorIndexOfMusicCoverTitle);
            }
            final String _tmpMusicCoverImageLink;
            if (_cursor.isNull(_cursorIndexOfMusicCoverImageLink)) {
              _tmpMusicCoverImageLink = null;
            } else {
              _tmpMusicCoverImageLink = _cursor.getString(_cursorIndexOfMusicCoverImageLink);
            }
            final String _tmpUserProfilePicUrl;
            if (_cursor.isNull(_cursorIndexOfUserProfilePicUrl)) {
              _tmpUserProfilePicUrl = null;
            } else {
              _tmpUserProfilePicUrl = _cursor.getString(_cursorIndexOfUserProfilePicUrl);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final long _tmpLikesCount;
            _tmpLikesCount = _cursor.getLong(_cursorIndexOfLikesCount);
            final long _tmpCommentsCount;
            _tmpCommentsCount = _cursor.getLong(_cursorIndexOfCommentsCount);
            final long _tmpViewsCount;
            _tmpViewsCount = _cursor.getLong(_cursorIndexOfViewsCount);
            final long _tmpShareCount;
            _tmpShareCount = _cursor.getLong(_cursorIndexOfShareCount);
            final String _tmpContentWarning;
            if (_cursor.isNull(_cursorIndexOfContentWarning)) {
              _tmpContentWarning = null;
            } else {
              _tmpContentWarning = _cursor.getString(_cursorIndexOfContentWarning);
            }
            final boolean _tmpYouLiked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfYouLiked);
            // Any nonzero stored value counts as liked, not only 1.
            _tmpYouLiked = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
            }
            final Date _tmpDate;
            // The converter receives null for a NULL column and decides what Date, if any, to
            // return.
            _tmpDate = __dateConverter.fromTimestamp(_tmp_2);
            _result = new ReelsEntity(_tmpReelId,_tmpRefUserId,_tmpRefContactId,_tmpReelType,_tmpReelUrl,_tmpReelThumbUrl,_tmpReelDescription,_tmpMusicCoverTitle,_tmpMusicCoverImageLink,_tmpUserProfilePicUrl,_tmpUserName,_tmpLikesCount,_tmpCommentsCount,_tmpViewsCount,_tmpShareCount,_tmpContentWarning,_tmpYouLiked,_tmpDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the bound query back to the pool only when the Callable itself is collected. The
        // LiveData holds on to the Callable, so the same bound query serves every rerun until
        // then.
        _statement.release();
      }
    });
  }

  /**
   * Returns every reel of one contact, newest reelId first. The value is an empty list, never
   * null, when the contact has none.
   */
  @Override
  public LiveData<List<ReelsEntity>> getReelsByContactId(final long refContactId) {
    // Rows whose refContactId is NULL never equal a bound number, so reels without a contact are
    // never returned here.
    final String _sql = "SELECT * FROM reels where refContactId = ? ORDER BY reelId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, refContactId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"reels"}, false, new Callable<List<ReelsEntity>>() {
      @Override
      public List<ReelsEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReelId = CursorUtil.getColumnIndexOrThrow(_cursor, "reelId");
          final int _cursorIndexOfRefUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "refUserId");
          final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
          final int _cursorIndexOfReelType = CursorUtil.getColumnIndexOrThrow(_cursor, "reelType");
          final int _cursorIndexOfReelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reelUrl");
          final int _cursorIndexOfReelThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reelThumbUrl");
          final int _cursorIndexOfReelDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "reelDescription");
          final int _cursorIndexOfMusicCoverTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "musicCoverTitle");
          final int _cursorIndexOfMusicCoverImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "musicCoverImageLink");
          final int _cursorIndexOfUserProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfilePicUrl");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
          final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
          final int _cursorIndexOfViewsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewsCount");
          final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCount");
          final int _cursorIndexOfContentWarning = CursorUtil.getColumnIndexOrThrow(_cursor, "contentWarning");
          final int _cursorIndexOfYouLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "youLiked");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          // The list is sized from the row count up front. For example, 5 matching rows produce a
          // capacity of 5 and no resizing while adding.
          final List<ReelsEntity> _result = new ArrayList<ReelsEntity>(_cursor.getCount());
          // Starts from before the first row, so moveToNext visits every row exactly once.
          while(_cursor.moveToNext()) {
            final ReelsEntity _item;
            final long _tmpReelId;
            _tmpReelId = _cursor.getLong(_cursorIndexOfReelId);
            final Long _tmpRefUserId;
            if (_cursor.isNull(_cursorIndexOfRefUserId)) {
              _tmpRefUserId = null;
            } else {
              _tmpRefUserId = _cursor.getLong(_cursorIndexOfRefUserId);
            }
            final Long _tmpRefContactId;
            if (_cursor.isNull(_cursorIndexOfRefContactId)) {
              _tmpRefContactId = null;
            } else {
              _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfReelType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfReelType);
            }
            final ReelsEntity.ReelType _tmpReelType;
            _tmpReelType = __reelTypeConverter.toReelType(_tmp);
            final String _tmpReelUrl;
            if (_cursor.isNull(_cursorIndexOfReelUrl)) {
              _tmpReelUrl = null;
            } else {
              _tmpReelUrl = _cursor.getString(_cursorIndexOfReelUrl);
            }
            final String _tmpReelThumbUrl;
            if (_cursor.isNull(_cursorIndexOfReelThumbUrl)) {
              _tmpReelThumbUrl = null;
            } else {
              _tmpReelThumbUrl = _cursor.getString(_cursorIndexOfReelThumbUrl);
            }
            final String _tmpReelDescription;
            if (_cursor.isNull(_cursorIndexOfReelDescription)) {
              _tmpReelDescription = null;
            } else {
              _tmpReelDescription = _cursor.getString(_cursorIndexOfReelDescription);
            }
            final String _tmpMusicCoverTitle;
            if (_cursor.isNull(_cursorIndexOfMusicCoverTitle)) {
              _tmpMusicCoverTitle = null;
            } else {
              _tmpMusicCoverTitle = _cursor.getString(_cursorIndexOfMusicCoverTitle);
            }
            final String _tmpMusicCoverImageLink;
            if (_cursor.isNull(_cursorIndexOfMusicCoverImageLink)) {
              _tmpMusicCoverImageLink = null;
            } else {
              _tmpMusicCoverImageLink = _cursor.getString(_cursorIndexOfMusicCoverImageLink);
            }
            final String _tmpUserProfilePicUrl;
            if (_cursor.isNull(_cursorIndexOfUserProfilePicUrl)) {
              _tmpUserProfilePicUrl = null;
            } else {
              _tmpUserProfilePicUrl = _cursor.getString(_cursorIndexOfUserProfilePicUrl);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final long _tmpLikesCount;
            _tmpLikesCount = _cursor.getLong(_cursorIndexOfLikesCount);
            final long _tmpCommentsCount;
            _tmpCommentsCount = _cursor.getLong(_cursorIndexOfCommentsCount);
            final long _tmpViewsCount;
            _tmpViewsCount = _cursor.getLong(_cursorIndexOfViewsCount);
            final long _tmpShareCount;
            _tmpShareCount = _cursor.getLong(_cursorIndexOfShareCount);
            final String _tmpContentWarning;
            if (_cursor.isNull(_cursorIndexOfContentWarning)) {
              _tmpContentWarning = null;
            } else {
              _tmpContentWarning = _cursor.getString(_cursorIndexOfContentWarning);
            }
            final boolean _tmpYouLiked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfYouLiked);
            _tmpYouLiked = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
            }
            final Date _tmpDate;
            _tmpDate = __dateConverter.fromTimestamp(_tmp_2);
            // Argument order must match the ReelsEntity constructor: reelId first and date last,
            // the same order as the table's columns.
            _item = new ReelsEntity(_tmpReelId,_tmpRefUserId,_tmpRefContactId,_tmpReelType,_tmpReelUrl,_tmpReelThumbUrl,_tmpReelDescription,_tmpMusicCoverTitle,_tmpMusicCoverImageLink,_tmpUserProfilePicUrl,_tmpUserName,_tmpLikesCount,_tmpCommentsCount,_tmpViewsCount,_tmpShareCount,_tmpContentWarning,_tmpYouLiked,_tmpDate);
            _result.add(_item);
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

  /**
   * Returns one reel with its contact fields and all of its comments, or null when no reel has the
   * id. It refreshes when reels, contacts or comments change.
   */
  @Override
  public LiveData<Reels> getReelWithDetails(final long reelId) {
    // LEFT JOIN keeps the reel even if no contact row matches refContactId; the contact columns
    // are then NULL. The contact columns get aliases so they don't collide with `reels` columns,
    // and the names read below must match those aliases.
    final String _sql = "SELECT reels.*, contact.contactId as contactId, contact.name as userDisplayName, contact.profilePic as userDisplayImage, contact.verified as isUserVerified, contact.isFollowing as isFollowingThisUser, contact.isCurrentUser as isCurrentUser FROM reels LEFT JOIN contact ON reels.refContactId=contact.contactId WHERE reels.reelId=? ORDER BY reels.date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, reelId);
    // `reels_comment` is watched because the result includes comments fetched by a second query.
    // Without it, a new comment would not refresh the value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"reels_comment","reels","contact"}, false, new Callable<Reels>() {
      @Override
      public Reels call() throws Exception {
        // Passes true so the library may copy the rows before they are read. This cursor is walked
        // twice and is still open while the comment query runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfReelId = CursorUtil.getColumnIndexOrThrow(_cursor, "reelId");
          final int _cursorIndexOfRefUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "refUserId");
          final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
          final int _cursorIndexOfReelType = CursorUtil.getColumnIndexOrThrow(_cursor, "reelType");
          final int _cursorIndexOfReelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reelUrl");
          final int _cursorIndexOfReelThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reelThumbUrl");
          final int _cursorIndexOfReelDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "reelDescription");
          final int _cursorIndexOfMusicCoverTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "musicCoverTitle");
          final int _cursorIndexOfMusicCoverImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "musicCoverImageLink");
          final int _cursorIndexOfUserProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfilePicUrl");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
          final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
          final int _cursorIndexOfViewsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewsCount");
          final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCount");
          final int _cursorIndexOfContentWarning = CursorUtil.getColumnIndexOrThrow(_cursor, "contentWarning");
          final int _cursorIndexOfYouLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "youLiked");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfUserDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "userDisplayName");
          final int _cursorIndexOfUserDisplayImage = CursorUtil.getColumnIndexOrThrow(_cursor, "userDisplayImage");
          final int _cursorIndexOfIsUserVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserVerified");
          final int _cursorIndexOfIsFollowingThisUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowingThisUser");
          final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
          // Maps each reelId found in the result to the list that will hold its comments. It is
          // filled with empty lists first and with comments afterwards.
          final LongSparseArray<ArrayList<ReelsCommentsEntity>> _collectionReelsComment = new LongSparseArray<ArrayList<ReelsCommentsEntity>>();
          // First pass: only collects keys. No objects are built yet.
          while (_cursor.moveToNext()) {
            final Long _tmpKey;
            if (_cursor.isNull(_cursorIndexOfReelId)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getLong(_cursorIndexOfReelId);
            }
            // A NULL reelId gives no key, and that row later gets an empty comment list.
            if (_tmpKey != null) {
              // Duplicate reelIds share one list; only the first sighting creates it.
              if (_collectionReelsComment.get(_tmpKey) == null) {
                _collectionReelsComment.put(_tmpKey, new ArrayList<ReelsCommentsEntity>());
              }
            }
          }
          // Rewinds to before the first row, so the building pass below starts at row 0 again.
          _cursor.moveToPosition(-1);
          // Fills every list in the map in place with the matching `reels_comment` rows.
          __fetchRelationshipReelsComment(_collectionReelsComment);
          final Reels _result;
          // Only the first row becomes the result; any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpContactId;
            // Contact fields come from the aliased join columns rather than from the `reels`
            // columns.
            _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
            final String _tmpUserDisplayName;
            if (_cursor.isNull(_cursorIndexOfUserDisplayName)) {
              _tmpUserDisplayName = null;
            } else {
              _tmpUserDisplayName = _cursor.getString(_cursorIndexOfUserDisplayName);
            }
            final String _tmpUserDisplayImage;
            if (_cursor.isNull(_cursorIndexOfUserDisplayImage)) {
              _tmpUserDisplayImage = null;
            } else {
              _tmpUserDisplayImage = _cursor.getString(_cursorIndexOfUserDisplayImage);
            }
            final boolean _tmpIsUserVerified;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUserVerified);
            // Contact flags use the same nonzero-is-true rule as youLiked.
            _tmpIsUserVerified = _tmp != 0;
            final boolean _tmpIsFollowingThisUser;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFollowingThisUser);
            _tmpIsFollowingThisUser = _tmp_1 != 0;
            final boolean _tmpIsCurrentUser;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
            _tmpIsCurrentUser = _tmp_2 != 0;
            final ReelsEntity _tmpReels;
            // A null entity is built only when every `reels` column in the row is NULL. One
            // non-null column is enough to build the ReelsEntity.
            if (! (_cursor.isNull(_cursorIndexOfReelId) && _cursor.isNull(_cursorIndexOfRefUserId) && _cursor.isNull(_cursorIndexOfRefContactId) && _cursor.isNull(_cursorIndexOfReelType) && _cursor.isNull(_cursorIndexOfReelUrl) && _cursor.isNull(_cursorIndexOfReelThumbUrl) && _cursor.isNull(_cursorIndexOfReelDescription) && _cursor.isNull(_cursorIndexOfMusicCoverTitle) && _cursor.isNull(_cursorIndexOfMusicCoverImageLink) && _cursor.isNull(_cursorIndexOfUserProfilePicUrl) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfLikesCount) && _cursor.isNull(_cursorIndexOfCommentsCount) && _cursor.isNull(_cursorIndexOfViewsCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfContentWarning) && _cursor.isNull(_cursorIndexOfYouLiked) && _cursor.isNull(_cursorIndexOfDate))) {
              final long _tmpReelId;
              _tmpReelId = _cursor.getLong(_cursorIndexOfReelId);
              final Long _tmpRefUserId;
              if (_cursor.isNull(_cursorIndexOfRefUserId)) {
                _tmpRefUserId = null;
              } else {
                _tmpRefUserId = _cursor.getLong(_cursorIndexOfRefUserId);
              }
              final Long _tmpRefContactId;
              if (_cursor.isNull(_cursorIndexOfRefContactId)) {
                _tmpRefContactId = null;
              } else {
                _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
              }
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfReelType)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfReelType);
              }
              final ReelsEntity.ReelType _tmpReelType;
              _tmpReelType = __reelTypeConverter.toReelType(_tmp_3);
              final String _tmpReelUrl;
              if (_cursor.isNull(_cursorIndexOfReelUrl)) {
                _tmpReelUrl = null;
              } else {
                _tmpReelUrl = _cursor.getString(_cursorIndexOfReelUrl);
              }
              final String _tmpReelThumbUrl;
              if (_cursor.isNull(_cursorIndexOfReelThumbUrl)) {
                _tmpReelThumbUrl = null;
              } else {
                _tmpReelThumbUrl = _cursor.getString(_cursorIndexOfReelThumbUrl);
              }
              final String _tmpReelDescription;
              if (_cursor.isNull(_cursorIndexOfReelDescription)) {
                _tmpReelDescription = null;
              } else {
                _tmpReelDescription = _cursor.getString(_cursorIndexOfReelDescription);
              }
              final String _tmpMusicCoverTitle;
              if (_cursor.isNull(_cursorIndexOfMusicCoverTitle)) {
                _tmpMusicCoverTitle = null;
              } else {
                _tmpMusicCoverTitle = _cursor.getString(_cursorIndexOfMusicCoverTitle);
              }
              final String _tmpMusicCoverImageLink;
              if (_cursor.isNull(_cursorIndexOfMusicCoverImageLink)) {
                _tmpMusicCoverImageLink = null;
              } else {
                _tmpMusicCoverImageLink = _cursor.getString(_cursorIndexOfMusicCoverImageLink);
              }
              final String _tmpUserProfilePicUrl;
              if (_cursor.isNull(_cursorIndexOfUserProfilePicUrl)) {
                _tmpUserProfilePicUrl = null;
              } else {
                _tmpUserProfilePicUrl = _cursor.getString(_cursorIndexOfUserProfilePicUrl);
              }
              final String _tmpUserName;
              if (_cursor.isNull(_cursorIndexOfUserName)) {
                _tmpUserName = null;
              } else {
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
              }
              final long _tmpLikesCount;
              _tmpLikesCount = _cursor.getLong(_cursorIndexOfLikesCount);
              final long _tmpCommentsCount;
              _tmpCommentsCount = _cursor.getLong(_cursorIndexOfCommentsCount);
              final long _tmpViewsCount;
              _tmpViewsCount = _cursor.getLong(_cursorIndexOfViewsCount);
              final long _tmpShareCount;
              _tmpShareCount = _cursor.getLong(_cursorIndexOfShareCount);
              final String _tmpContentWarning;
              if (_cursor.isNull(_cursorIndexOfContentWarning)) {
                _tmpContentWarning = null;
              } else {
                _tmpContentWarning = _cursor.getString(_cursorIndexOfContentWarning);
              }
              final boolean _tmpYouLiked;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfYouLiked);
              _tmpYouLiked = _tmp_4 != 0;
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDate)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfDate);
              }
              final Date _tmpDate;
              _tmpDate = __dateConverter.fromTimestamp(_tmp_5);
              _tmpReels = new ReelsEntity(_tmpReelId,_tmpRefUserId,_tmpRefContactId,_tmpReelType,_tmpReelUrl,_tmpReelThumbUrl,_tmpReelDescription,_tmpMusicCoverTitle,_tmpMusicCoverImageLink,_tmpUserProfilePicUrl,_tmpUserName,_tmpLikesCount,_tmpCommentsCount,_tmpViewsCount,_tmpShareCount,_tmpContentWarning,_tmpYouLiked,_tmpDate);
            } else {
              _tmpReels = null;
            }
            ArrayList<ReelsCommentsEntity> _tmpCommentCollection;
            final Long _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfReelId)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfReelId);
            }
            if (_tmpKey_1 != null) {
              // Looks up the comment list by the row's reelId, which the fetch step has already
              // filled.
              _tmpCommentCollection = _collectionReelsComment.get(_tmpKey_1);
            } else {
              _tmpCommentCollection = null;
            }
            // Falls back to a new empty list, so Reels always receives a list and never null.
            if (_tmpCommentCollection == null) {
              _tmpCommentCollection = new ArrayList<ReelsCommentsEntity>();
            }
            // The constructor takes isCurrentUser before isFollowingThisUser, the reverse of the
            // SELECT order, and receives null in the eighth position.
            _result = new Reels(_tmpReels,_tmpCommentCollection,_tmpContactId,_tmpUserDisplayName,_tmpIsUserVerified,_tmpIsCurrentUser,_tmpIsFollowingThisUser,null,_tmpUserDisplayImage);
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

  /**
   * Returns every reel with its contact fields and comments, newest date first. A database with no
   * reels gives an empty list.
   */
  @Override
  public LiveData<List<Reels>> getAllReelsWithDetails() {
    // Same join and aliases as getReelWithDetails, but with no WHERE clause, so every reel is
    // returned whether or not a contact matches.
    final String _sql = "SELECT reels.*, contact.contactId as contactId, contact.name as userDisplayName, contact.profilePic as userDisplayImage, contact.verified as isUserVerified, contact.isFollowing as isFollowingThisUser, contact.isCurrentUser as isCurrentUser FROM reels LEFT JOIN contact ON reels.refContactId=contact.contactId ORDER BY reels.date DESC";
    // Zero argument slots, because nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The true flag asks the tracker to treat this query as transactional. The Callable also opens
    // its own transaction below.
    return __db.getInvalidationTracker().createLiveData(new String[]{"reels_comment","reels","contact"}, true, new Callable<List<Reels>>() {
      @Override
      public List<Reels> call() throws Exception {
        // The transaction makes the reels query and the comment query below see the same state of
        // the database.
        __db.beginTransaction();
        try {
          // The copy option matters here because many rows are walked twice while the comment
          // query runs.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfReelId = CursorUtil.getColumnIndexOrThrow(_cursor, "reelId");
            final int _cursorIndexOfRefUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "refUserId");
            final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
            final int _cursorIndexOfReelType = CursorUtil.getColumnIndexOrThrow(_cursor, "reelType");
            final int _cursorIndexOfReelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reelUrl");
            final int _cursorIndexOfReelThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reelThumbUrl");
            final int _cursorIndexOfReelDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "reelDescription");
            final int _cursorIndexOfMusicCoverTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "musicCoverTitle");
            final int _cursorIndexOfMusicCoverImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "musicCoverImageLink");
            final int _cursorIndexOfUserProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfilePicUrl");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfViewsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewsCount");
            final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCount");
            final int _cursorIndexOfContentWarning = CursorUtil.getColumnIndexOrThrow(_cursor, "contentWarning");
            final int _cursorIndexOfYouLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "youLiked");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
            final int _cursorIndexOfUserDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "userDisplayName");
            final int _cursorIndexOfUserDisplayImage = CursorUtil.getColumnIndexOrThrow(_cursor, "userDisplayImage");
            final int _cursorIndexOfIsUserVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserVerified");
            final int _cursorIndexOfIsFollowingThisUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowingThisUser");
            final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
            // One list per distinct reelId across the whole result. Every reel's comments are
            // fetched together, not one query per reel.
            final LongSparseArray<ArrayList<ReelsCommentsEntity>> _collectionReelsComment = new LongSparseArray<ArrayList<ReelsCommentsEntity>>();
            while (_cursor.moveToNext()) {
              final Long _tmpKey;
              if (_cursor.isNull(_cursorIndexOfReelId)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getLong(_cursorIndexOfReelId);
              }
              if (_tmpKey != null) {
                if (_collectionReelsComment.get(_tmpKey) == null) {
                  _collectionReelsComment.put(_tmpKey, new ArrayList<ReelsCommentsEntity>());
                }
              }
            }
            // Rewinds so the building loop below sees every row again from the start.
            _cursor.moveToPosition(-1);
            __fetchRelationshipReelsComment(_collectionReelsComment);
            // Sized from the row count; for example, 12 rows give a capacity of 12.
            final List<Reels> _result = new ArrayList<Reels>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Reels _item;
              final long _tmpContactId;
              _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
              final String _tmpUserDisplayName;
              if (_cursor.isNull(_cursorIndexOfUserDisplayName)) {
                _tmpUserDisplayName = null;
              } else {
                _tmpUserDisplayName = _cursor.getString(_cursorIndexOfUserDisplayName);
              }
              final String _tmpUserDisplayImage;
              if (_cursor.isNull(_cursorIndexOfUserDisplayImage)) {
                _tmpUserDisplayImage = null;
              } else {
                _tmpUserDisplayImage = _cursor.getString(_cursorIndexOfUserDisplayImage);
              }
              final boolean _tmpIsUserVerified;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsUserVerified);
              _tmpIsUserVerified = _tmp != 0;
              final boolean _tmpIsFollowingThisUser;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFollowingThisUser);
              _tmpIsFollowingThisUser = _tmp_1 != 0;
              final boolean _tmpIsCurrentUser;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
              _tmpIsCurrentUser = _tmp_2 != 0;
              final ReelsEntity _tmpReels;
              // Same rule as in the single-reel read: the entity is null only if every `reels`
              // column in the row is NULL.
              if (! (_cursor.isNull(_cursorIndexOfReelId) && _cursor.isNull(_cursorIndexOfRefUserId) && _cursor.isNull(_cursorIndexOfRefContactId) && _cursor.isNull(_cursorIndexOfReelType) && _cursor.isNull(_cursorIndexOfReelUrl) && _cursor.isNull(_cursorIndexOfReelThumbUrl) && _cursor.isNull(_cursorIndexOfReelDescription) && _cursor.isNull(_cursorIndexOfMusicCoverTitle) && _cursor.isNull(_cursorIndexOfMusicCoverImageLink) && _cursor.isNull(_cursorIndexOfUserProfilePicUrl) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfLikesCount) && _cursor.isNull(_cursorIndexOfCommentsCount) && _cursor.isNull(_cursorIndexOfViewsCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfContentWarning) && _cursor.isNull(_cursorIndexOfYouLiked) && _cursor.isNull(_cursorIndexOfDate))) {
                final long _tmpReelId;
                _tmpReelId = _cursor.getLong(_cursorIndexOfReelId);
                final Long _tmpRefUserId;
                if (_cursor.isNull(_cursorIndexOfRefUserId)) {
                  _tmpRefUserId = null;
                } else {
                  _tmpRefUserId = _cursor.getLong(_cursorIndexOfRefUserId);
                }
                final Long _tmpRefContactId;
                if (_cursor.isNull(_cursorIndexOfRefContactId)) {
                  _tmpRefContactId = null;
                } else {
                  _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
                }
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfReelType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getInt(_cursorIndexOfReelType);
                }
                final ReelsEntity.ReelType _tmpReelType;
                _tmpReelType = __reelTypeConverter.toReelType(_tmp_3);
                final String _tmpReelUrl;
                if (_cursor.isNull(_cursorIndexOfReelUrl)) {
                  _tmpReelUrl = null;
                } else {
                  _tmpReelUrl = _cursor.getString(_cursorIndexOfReelUrl);
                }
                final String _tmpReelThumbUrl;
                if (_cursor.isNull(_cursorIndexOfReelThumbUrl)) {
                  _tmpReelThumbUrl = null;
                } else {
                  _tmpReelThumbUrl = _cursor.getString(_cursorIndexOfReelThumbUrl);
                }
                final String _tmpReelDescription;
                if (_cursor.isNull(_cursorIndexOfReelDescription)) {
                  _tmpReelDescription = null;
                } else {
                  _tmpReelDescription = _cursor.getString(_cursorIndexOfReelDescription);
                }
                final String _tmpMusicCoverTitle;
                if (_cursor.isNull(_cursorIndexOfMusicCoverTitle)) {
                  _tmpMusicCoverTitle = null;
                } else {
                  _tmpMusicCoverTitle = _cursor.getString(_cursorIndexOfMusicCoverTitle);
                }
                final String _tmpMusicCoverImageLink;
                if (_cursor.isNull(_cursorIndexOfMusicCoverImageLink)) {
                  _tmpMusicCoverImageLink = null;
                } else {
                  _tmpMusicCoverImageLink = _cursor.getString(_cursorIndexOfMusicCoverImageLink);
                }
                final String _tmpUserProfilePicUrl;
                if (_cursor.isNull(_cursorIndexOfUserProfilePicUrl)) {
                  _tmpUserProfilePicUrl = null;
                } else {
                  _tmpUserProfilePicUrl = _cursor.getString(_cursorIndexOfUserProfilePicUrl);
                }
                final String _tmpUserName;
                if (_cursor.isNull(_cursorIndexOfUserName)) {
                  _tmpUserName = null;
                } else {
                  _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                }
                final long _tmpLikesCount;
                _tmpLikesCount = _cursor.getLong(_cursorIndexOfLikesCount);
                final long _tmpCommentsCount;
                _tmpCommentsCount = _cursor.getLong(_cursorIndexOfCommentsCount);
                final long _tmpViewsCount;
                _tmpViewsCount = _cursor.getLong(_cursorIndexOfViewsCount);
                final long _tmpShareCount;
                _tmpShareCount = _cursor.getLong(_cursorIndexOfShareCount);
                final String _tmpContentWarning;
                if (_cursor.isNull(_cursorIndexOfContentWarning)) {
                  _tmpContentWarning = null;
                } else {
                  _tmpContentWarning = _cursor.getString(_cursorIndexOfContentWarning);
                }
                final boolean _tmpYouLiked;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfYouLiked);
                _tmpYouLiked = _tmp_4 != 0;
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getLong(_cursorIndexOfDate);
                }
                final Date _tmpDate;
                _tmpDate = __dateConverter.fromTimestamp(_tmp_5);
                _tmpReels = new ReelsEntity(_tmpReelId,_tmpRefUserId,_tmpRefContactId,_tmpReelType,_tmpReelUrl,_tmpReelThumbUrl,_tmpReelDescription,_tmpMusicCoverTitle,_tmpMusicCoverImageLink,_tmpUserProfilePicUrl,_tmpUserName,_tmpLikesCount,_tmpCommentsCount,_tmpViewsCount,_tmpShareCount,_tmpContentWarning,_tmpYouLiked,_tmpDate);
              } else {
                _tmpReels = null;
              }
              ArrayList<ReelsCommentsEntity> _tmpCommentCollection;
              final Long _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfReelId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfReelId);
              }
              if (_tmpKey_1 != null) {
                _tmpCommentCollection = _collectionReelsComment.get(_tmpKey_1);
              } else {
                _tmpCommentCollection = null;
              }
              // Reels never receives a null comment list; rows without a key get an empty one.
              if (_tmpCommentCollection == null) {
                _tmpCommentCollection = new ArrayList<ReelsCommentsEntity>();
              }
              // Same argument order as in getReelWithDetails, including the swapped flags and the
              // null in the eighth position.
              _item = new Reels(_tmpReels,_tmpCommentCollection,_tmpContactId,_tmpUserDisplayName,_tmpIsUserVerified,_tmpIsCurrentUser,_tmpIsFollowingThisUser,null,_tmpUserDisplayImage);
              _result.add(_item);
            }
            // Marked successful before returning. The outer finally then ends the transaction
            // whether or not an exception was thrown.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Fills the lists already stored as values in the map with comments whose refReelId equals their
   * key. It returns nothing: callers read the results through the same list objects they put in
   * the map.
   */
  private void __fetchRelationshipReelsComment(
      final LongSparseArray<ArrayList<ReelsCommentsEntity>> _map) {
    // No keys means no query at all, and the lists stay as they were.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are queried in chunks to stay under the bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk holds the same ArrayList objects as the outer map, so comments added through a
      // chunk show up in the caller's map. For example, 2100 keys with a limit of 999 make chunks
      // of 999, 999 and 102.
      LongSparseArray<ArrayList<ReelsCommentsEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ReelsCommentsEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          // The recursive call sees a map at the limit, which is not above it, so it goes straight
          // to the single-query path.
          __fetchRelationshipReelsComment(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ReelsCommentsEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the leftover keys that didn't fill a whole chunk, such as the final 102 in the
      // example above.
      if(_tmpIndex > 0) {
        __fetchRelationshipReelsComment(_tmpInnerMap);
      }
      // All chunks are done, so the outer map's lists are already full and no query of its own is
      // needed.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `reelsCommentId`,`refReelId`,`refContactId`,`parentCommentId`,`comment`,`likes`,`date`,`youLiked` FROM `reels_comment` WHERE `refReelId` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key; 3 keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Argument count equals key count, because the IN list is the only bound part of the query.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in the map's index order, one per placeholder, so the bound values line up with
    // the placeholders.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Runs on the same database, so inside getAllReelsWithDetails it runs within the caller's open
    // transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the key column can't be found, the method leaves every list unchanged and returns.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "refReelId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions that mirror the SELECT column order written above. Reordering that list
      // means changing these numbers too.
      final int _cursorIndexOfReelsCommentId = 0;
      final int _cursorIndexOfRefReelId = 1;
      final int _cursorIndexOfRefContactId = 2;
      final int _cursorIndexOfParentCommentId = 3;
      final int _cursorIndexOfComment = 4;
      final int _cursorIndexOfLikes = 5;
      final int _cursorIndexOfDate = 6;
      final int _cursorIndexOfYouLiked = 7;
      while(_cursor.moveToNext()) {
        final Long _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          // Only rows whose key is in this map are added; any other row is skipped.
          final ArrayList<ReelsCommentsEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ReelsCommentsEntity _item_1;
            // Comments are built with the no-argument constructor plus setters, unlike
            // ReelsEntity, which uses a full constructor.
            _item_1 = new ReelsCommentsEntity();
            final long _tmpReelsCommentId;
            _tmpReelsCommentId = _cursor.getLong(_cursorIndexOfReelsCommentId);
            _item_1.setReelsCommentId(_tmpReelsCommentId);
            final long _tmpRefReelId;
            _tmpRefReelId = _cursor.getLong(_cursorIndexOfRefReelId);
            _item_1.setRefReelId(_tmpRefReelId);
            final Long _tmpRefContactId;
            if (_cursor.isNull(_cursorIndexOfRefContactId)) {
              _tmpRefContactId = null;
            } else {
              _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
            }
            _item_1.setRefContactId(_tmpRefContactId);
            final Long _tmpParentCommentId;
            if (_cursor.isNull(_cursorIndexOfParentCommentId)) {
              _tmpParentCommentId = null;
            } else {
              _tmpParentCommentId = _cursor.getLong(_cursorIndexOfParentCommentId);
            }
            _item_1.setParentCommentId(_tmpParentCommentId);
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            _item_1.setComment(_tmpComment);
            final long _tmpLikes;
            _tmpLikes = _cursor.getLong(_cursorIndexOfLikes);
            _item_1.setLikes(_tmpLikes);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            final Date _tmpDate;
            // A NULL comment date reaches the converter as null, just as for reel dates.
            _tmpDate = __dateConverter.fromTimestamp(_tmp);
            _item_1.setDate(_tmpDate);
            final boolean _tmpYouLiked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfYouLiked);
            // Nonzero means liked, matching how reels read the same kind of flag.
            _tmpYouLiked = _tmp_1 != 0;
            _item_1.setYouLiked(_tmpYouLiked);
            // Comments are appended in the order the cursor returns them; the query has no ORDER
            // BY.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closed in finally, including on the early return taken when the key column is missing.
      _cursor.close();
    }
  }

  /**
   * Returns an empty list: the two converters this class uses are created directly as its own
   * fields.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
