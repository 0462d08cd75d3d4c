/*
 * Carries out StatusDao on a RoomDatabase. Every read joins status to contact with a LEFT JOIN and
 * first walks the cursor to collect the distinct statusIds. It then loads all their status_entry
 * rows in one IN query and hangs each list on its Status; the join and the entry query run in one
 * transaction, so both see the same data. The three LiveData reads hand this work to the
 * invalidation tracker, which reruns it after changes to status, status_entry or contact. Each
 * write opens a transaction, runs one reusable adapter or shared statement, marks success and ends
 * the transaction.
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
import com.tellavio.instafake.funsta.room.entities.StatusEntity;
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity;
import com.tellavio.instafake.funsta.room.entities.ContactEntity;
import com.tellavio.instafake.funsta.models.Status;
import androidx.collection.LongSparseArray;
import androidx.room.util.StringUtil;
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
 * Room implementation of StatusDao (the code Room 2.3 generates for it).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StatusDao_Impl implements StatusDao {
  // The database that every statement and transaction goes through; the constructor also hands it
  // to each adapter.
  private final RoomDatabase __db;

  // Turns StatusEntryType and OnlineStatus to and from the integers stored in the type and
  // onlineStatus columns.
  private final EnumConverters __enumConverters = new EnumConverters();

  // Turns Date fields into stored Long timestamps and back; the bind code writes NULL whenever it
  // yields null.
  private final DateConverter __dateConverter = new DateConverter();

  // The insert for status rows; it is built once in the constructor and reused by each
  // insertStatus call.
  private final EntityInsertionAdapter<StatusEntity> __insertionAdapterOfStatusEntity;

  // Deletes a status row matched by statusId only; the other fields of the passed entity are not
  // bound.
  private final EntityDeletionOrUpdateAdapter<StatusEntity> __deletionAdapterOfStatusEntity;

  // Rewrites all three status columns of the row whose statusId matches.
  private final EntityDeletionOrUpdateAdapter<StatusEntity> __updateAdapterOfStatusEntity;

  // The insert for status_entry rows, used by insertEntry.
  private final EntityInsertionAdapter<StatusEntryEntity> __insertionAdapterOfStatusEntryEntity;

  // Deletes one status_entry row by its statusEntryId.
  private final EntityDeletionOrUpdateAdapter<StatusEntryEntity> __deletionAdapterOfStatusEntryEntity;

  // Rewrites every status_entry column for one row; updateEntry and updateEntries both use it.
  private final EntityDeletionOrUpdateAdapter<StatusEntryEntity> __updateAdapterOfStatusEntryEntity;

  // A reusable DELETE FROM status, acquired and released around each deleteAllStatuses call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllStatuses;

  // The same kind of statement for DELETE FROM status_entry, used by deleteAllEntries.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEntries;

  // Only builds the statement objects; nothing touches the database until a method runs.
  public StatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatusEntity = new EntityInsertionAdapter<StatusEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a statusId of 0 as NULL, so SQLite assigns a fresh integer key; for
        // StatusEntity(0, t, null), insertStatus returns that new key. A nonzero id is inserted as
        // given, and OR ABORT makes a key clash throw instead of overwriting.
        return "INSERT OR ABORT INTO `status` (`statusId`,`time`,`refContactId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusEntity value) {
        // Placeholder 1 is the id, so binding 0 here works together with the nullif above.
        stmt.bindLong(1, value.getStatusId());
        // Placeholder 2 is the time as a timestamp; a null result binds NULL.
        final Long _tmp_2 = __dateConverter.dateToTimestamp(value.getTime());
        if (_tmp_2 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_2);
        }
        // A null refContactId binds NULL, which is the condition getStatus selects on.
        if (value.getRefContactId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRefContactId());
        }
      }
    };
    this.__deletionAdapterOfStatusEntity = new EntityDeletionOrUpdateAdapter<StatusEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so a stale entity still deletes the row that has its id; no match
        // deletes nothing.
        return "DELETE FROM `status` WHERE `statusId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusEntity value) {
        stmt.bindLong(1, value.getStatusId());
      }
    };
    this.__updateAdapterOfStatusEntity = new EntityDeletionOrUpdateAdapter<StatusEntity>(__db) {
      @Override
      public String createQuery() {
        // The key is both set and matched, so this cannot move a row to another id; placeholders 1
        // to 3 take the values and placeholder 4 takes the WHERE key.
        return "UPDATE OR ABORT `status` SET `statusId` = ?,`time` = ?,`refContactId` = ? WHERE `statusId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusEntity value) {
        stmt.bindLong(1, value.getStatusId());
        final Long _tmp_2 = __dateConverter.dateToTimestamp(value.getTime());
        if (_tmp_2 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_2);
        }
        if (value.getRefContactId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRefContactId());
        }
        // The fourth placeholder repeats the same statusId for the WHERE clause.
        stmt.bindLong(4, value.getStatusId());
      }
    };
    this.__insertionAdapterOfStatusEntryEntity = new EntityInsertionAdapter<StatusEntryEntity>(__db) {
      @Override
      public String createQuery() {
        // There is no nullif here: a null statusEntryId binds NULL and lets SQLite pick the key,
        // while a 0 is stored as 0.
        return "INSERT OR ABORT INTO `status_entry` (`statusEntryId`,`refStatusId`,`data`,`imageUrl`,`fontPath`,`type`,`viewCount`,`bgColor`,`isSeen`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusEntryEntity value) {
        // Each nullable field goes through this null test and bindNull; placeholders 2 to 6 and 10
        // follow the same pattern.
        if (value.getStatusEntryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getStatusEntryId());
        }
        if (value.getRefStatusId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRefStatusId());
        }
        if (value.getData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getData());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        if (value.getFontPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFontPath());
        }
        // The entry type is stored as the integer the enum converter returns; a null result binds
        // NULL.
        final Integer _tmp_6 = __enumConverters.fromStatusEntryType(value.getType());
        if (_tmp_6 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_6);
        }
        // viewCount and bgColor are plain ints, bound directly with no null case.
        stmt.bindLong(7, value.getViewCount());
        stmt.bindLong(8, value.getBgColor());
        final int _tmp_9;
        // SQLite has no boolean column, so isSeen is stored as 1 or 0.
        _tmp_9 = value.isSeen() ? 1 : 0;
        stmt.bindLong(9, _tmp_9);
        // The stored time is a timestamp, or NULL when the converter returns null.
        final Long _tmp_10 = __dateConverter.dateToTimestamp(value.getTime());
        if (_tmp_10 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_10);
        }
      }
    };
    this.__deletionAdapterOfStatusEntryEntity = new EntityDeletionOrUpdateAdapter<StatusEntryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `status_entry` WHERE `statusEntryId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusEntryEntity value) {
        // A null id binds NULL, and since NULL = NULL is not true in SQL, such an entity deletes
        // no row.
        if (value.getStatusEntryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getStatusEntryId());
        }
      }
    };
    this.__updateAdapterOfStatusEntryEntity = new EntityDeletionOrUpdateAdapter<StatusEntryEntity>(__db) {
      @Override
      public String createQuery() {
        // Uses the same column order as the insert, plus an eleventh placeholder for the WHERE
        // key; OR ABORT throws on a constraint clash.
        return "UPDATE OR ABORT `status_entry` SET `statusEntryId` = ?,`refStatusId` = ?,`data` = ?,`imageUrl` = ?,`fontPath` = ?,`type` = ?,`viewCount` = ?,`bgColor` = ?,`isSeen` = ?,`time` = ? WHERE `statusEntryId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusEntryEntity value) {
        if (value.getStatusEntryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getStatusEntryId());
        }
        if (value.getRefStatusId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRefStatusId());
        }
        if (value.getData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getData());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        if (value.getFontPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFontPath());
        }
        final Integer _tmp_6 = __enumConverters.fromStatusEntryType(value.getType());
        if (_tmp_6 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_6);
        }
        stmt.bindLong(7, value.getViewCount());
        stmt.bindLong(8, value.getBgColor());
        final int _tmp_9;
        _tmp_9 = value.isSeen() ? 1 : 0;
        stmt.bindLong(9, _tmp_9);
        final Long _tmp_10 = __dateConverter.dateToTimestamp(value.getTime());
        if (_tmp_10 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_10);
        }
        // Placeholder 11 matches the row; a null id matches nothing, so the update changes no row.
        if (value.getStatusEntryId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getStatusEntryId());
        }
      }
    };
    // The DELETE text is compiled on first use and shared by later calls.
    this.__preparedStmtOfDeleteAllStatuses = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM status";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllEntries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM status_entry";
        return _query;
      }
    };
  }

  // A blocking read of the own status: rows with no refContactId, with the lowest statusId
  // winning. With own statuses 4 and 9 it returns 4 with 4's entries, and null when no such row
  // exists.
  @Override
  public Status getStatus() {
    final String _sql = "SELECT status.*, contact.name AS userName, contact.profilePic AS thumbnailUrl, contact.onlineStatus AS privacy FROM status LEFT JOIN contact ON status.refContactId = contact.contactId WHERE status.refContactId IS NULL ORDER BY status.statusId ASC LIMIT 1";
    // Acquires a pooled query with no arguments; the inner finally releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard against mixing this blocking call with a coroutine transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction covers both the join and the entry query, so entries cannot change between
    // the two.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
        final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
        final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
        final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
        // Maps each statusId to a list that the entry query fills; LongSparseArray keeps its keys
        // sorted and avoids boxing.
        final LongSparseArray<ArrayList<StatusEntryEntity>> _collectionEntries = new LongSparseArray<ArrayList<StatusEntryEntity>>();
        // The first pass only collects ids, and repeated ids share one list.
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfStatusId);
          if (_collectionEntries.get(_tmpKey) == null) {
            _collectionEntries.put(_tmpKey, new ArrayList<StatusEntryEntity>());
          }
        }
        // Rewinds to before the first row so that the build step below starts at row one.
        _cursor.moveToPosition(-1);
        // Fills every list in the map from status_entry before any Status is built.
        __fetchRelationshipstatusEntryAsStatusEntryEntity(_collectionEntries);
        final Status _result;
        // With LIMIT 1 there is at most one row; an empty cursor yields null.
        if(_cursor.moveToFirst()) {
          final StatusEntity _tmpEntity;
          final long _tmpStatusId;
          _tmpStatusId = _cursor.getLong(_cursorIndexOfStatusId);
          final Long _tmpTime_1;
          if (_cursor.isNull(_cursorIndexOfTime)) {
            _tmpTime_1 = null;
          } else {
            _tmpTime_1 = _cursor.getLong(_cursorIndexOfTime);
          }
          final Date _tmpTime;
          // A NULL time column reaches the converter as null.
          _tmpTime = __dateConverter.fromTimestamp(_tmpTime_1);
          final Long _tmpRefContactId;
          if (_cursor.isNull(_cursorIndexOfRefContactId)) {
            _tmpRefContactId = null;
          } else {
            _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
          }
          // Rebuilds the raw row; refContactId stays null for the own status.
          _tmpEntity = new StatusEntity(_tmpStatusId, _tmpTime, _tmpRefContactId);
          final String _tmpUserName;
          if (_cursor.isNull(_cursorIndexOfUserName)) {
            _tmpUserName = null;
          } else {
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
          }
          final String _tmpThumbnailUrl;
          if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
            _tmpThumbnailUrl = null;
          } else {
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
          }
          final Integer _tmpPrivacy_1;
          if (_cursor.isNull(_cursorIndexOfPrivacy)) {
            _tmpPrivacy_1 = null;
          } else {
            _tmpPrivacy_1 = _cursor.getInt(_cursorIndexOfPrivacy);
          }
          // Looks up the filled list; the empty-list fallback covers an id missing from the map,
          // so entries is never null.
          ArrayList<StatusEntryEntity> _tmpEntriesCollection = _collectionEntries.get(_cursor.getLong(_cursorIndexOfStatusId));
          if (_tmpEntriesCollection == null) {
            _tmpEntriesCollection = new ArrayList<StatusEntryEntity>();
          }
          final Status _item = new Status();
          _item.setEntity(_tmpEntity);
          _item.setEntries(_tmpEntriesCollection);
          _item.setUserName(_tmpUserName);
          _item.setThumbnailUrl(_tmpThumbnailUrl);
          // The LEFT JOIN leaves onlineStatus NULL when no contact matches, as for the own status,
          // and privacy is then NONE instead of a converted value. For example, the own status
          // gives a null userName, a null thumbnailUrl and privacy NONE.
          _item.setPrivacy(_tmpPrivacy_1 == null ? ContactEntity.OnlineStatus.NONE : __enumConverters.toOnlineStatus(_tmpPrivacy_1));
          _result = _item;
        } else {
          _result = null;
        }
        // Marks success so that endTransaction commits; an exception skips this line, and the
        // transaction is rolled back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor and the pooled statement are freed even when reading throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction after the cursor is closed, since this finally wraps the inner one.
      __db.endTransaction();
    }
  }

  // A live list of all statuses. ORDER BY refContactId IS NOT NULL sorts the own status (0) before
  // contacts' statuses (1), then by time, newest first, within each group: an own status at 09:00
  // and contact statuses at 11:00 and 10:00 come out as own, 11:00, 10:00.
  @Override
  public LiveData<List<Status>> liveStatuses() {
    final String _sql = "SELECT status.*, contact.name AS userName, contact.profilePic AS thumbnailUrl, contact.onlineStatus AS privacy FROM status LEFT JOIN contact ON status.refContactId = contact.contactId ORDER BY status.refContactId IS NOT NULL, status.time DESC";
    // The statement is bound once and reused on every rerun, so it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Changes to status_entry, status or contact rerun the callable; true runs it on Room's
    // transaction executor.
    return __db.getInvalidationTracker().createLiveData(new String[]{"status_entry","status","contact"}, true, new Callable<List<Status>>() {
      @Override
      public List<Status> call() throws Exception {
        // The same two-query read as getStatus, kept in one transaction.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
            final LongSparseArray<ArrayList<StatusEntryEntity>> _collectionEntries = new LongSparseArray<ArrayList<StatusEntryEntity>>();
            // The first pass visits every row before any Status exists.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfStatusId);
              if (_collectionEntries.get(_tmpKey) == null) {
                _collectionEntries.put(_tmpKey, new ArrayList<StatusEntryEntity>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipstatusEntryAsStatusEntryEntity(_collectionEntries);
            // Sized to the row count; an empty table yields an empty list, not null.
            final List<Status> _result = new ArrayList<Status>(_cursor.getCount());
            // The second pass builds one Status per row, in query order.
            while(_cursor.moveToNext()) {
              final StatusEntity _tmpEntity;
              final long _tmpStatusId;
              _tmpStatusId = _cursor.getLong(_cursorIndexOfStatusId);
              final Long _tmpTime_1;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmpTime_1 = null;
              } else {
                _tmpTime_1 = _cursor.getLong(_cursorIndexOfTime);
              }
              final Date _tmpTime;
              _tmpTime = __dateConverter.fromTimestamp(_tmpTime_1);
              final Long _tmpRefContactId;
              if (_cursor.isNull(_cursorIndexOfRefContactId)) {
                _tmpRefContactId = null;
              } else {
                _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
              }
              _tmpEntity = new StatusEntity(_tmpStatusId, _tmpTime, _tmpRefContactId);
              final String _tmpUserName;
              if (_cursor.isNull(_cursorIndexOfUserName)) {
                _tmpUserName = null;
              } else {
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
              }
              final String _tmpThumbnailUrl;
              if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null;
              } else {
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              }
              final Integer _tmpPrivacy_1;
              if (_cursor.isNull(_cursorIndexOfPrivacy)) {
                _tmpPrivacy_1 = null;
              } else {
                _tmpPrivacy_1 = _cursor.getInt(_cursorIndexOfPrivacy);
              }
              ArrayList<StatusEntryEntity> _tmpEntriesCollection = _collectionEntries.get(_cursor.getLong(_cursorIndexOfStatusId));
              if (_tmpEntriesCollection == null) {
                _tmpEntriesCollection = new ArrayList<StatusEntryEntity>();
              }
              final Status _item = new Status();
              _item.setEntity(_tmpEntity);
              _item.setEntries(_tmpEntriesCollection);
              _item.setUserName(_tmpUserName);
              _item.setThumbnailUrl(_tmpThumbnailUrl);
              // Contacts with a NULL onlineStatus, and the own status, get NONE.
              _item.setPrivacy(_tmpPrivacy_1 == null ? ContactEntity.OnlineStatus.NONE : __enumConverters.toOnlineStatus(_tmpPrivacy_1));
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Runs when the callable is garbage-collected and returns the pooled statement at that
      // point.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A live read of the status with the highest statusId, own or not; it ignores time, so it is the
  // last one inserted only while keys keep growing. With ids 3 and 7 it emits 7, and it emits null
  // once the table is empty.
  @Override
  public LiveData<Status> getLatestStatusLive() {
    final String _sql = "SELECT status.*, contact.name AS userName, contact.profilePic AS thumbnailUrl, contact.onlineStatus AS privacy FROM status LEFT JOIN contact ON status.refContactId = contact.contactId ORDER BY status.statusId DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Also watches status_entry, so editing an entry emits the latest status again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"status_entry","status","contact"}, true, new Callable<Status>() {
      @Override
      public Status call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
            final LongSparseArray<ArrayList<StatusEntryEntity>> _collectionEntries = new LongSparseArray<ArrayList<StatusEntryEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfStatusId);
              if (_collectionEntries.get(_tmpKey) == null) {
                _collectionEntries.put(_tmpKey, new ArrayList<StatusEntryEntity>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipstatusEntryAsStatusEntryEntity(_collectionEntries);
            final Status _result;
            // An empty status table emits null.
            if(_cursor.moveToFirst()) {
              final StatusEntity _tmpEntity;
              final long _tmpStatusId;
              _tmpStatusId = _cursor.getLong(_cursorIndexOfStatusId);
              final Long _tmpTime_1;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmpTime_1 = null;
              } else {
                _tmpTime_1 = _cursor.getLong(_cursorIndexOfTime);
              }
              final Date _tmpTime;
              _tmpTime = __dateConverter.fromTimestamp(_tmpTime_1);
              final Long _tmpRefContactId;
              if (_cursor.isNull(_cursorIndexOfRefContactId)) {
                _tmpRefContactId = null;
              } else {
                _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
              }
              _tmpEntity = new StatusEntity(_tmpStatusId, _tmpTime, _tmpRefContactId);
              final String _tmpUserName;
              if (_cursor.isNull(_cursorIndexOfUserName)) {
                _tmpUserName = null;
              } else {
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
              }
              final String _tmpThumbnailUrl;
              if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null;
              } else {
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              }
              final Integer _tmpPrivacy_1;
              if (_cursor.isNull(_cursorIndexOfPrivacy)) {
                _tmpPrivacy_1 = null;
              } else {
                _tmpPrivacy_1 = _cursor.getInt(_cursorIndexOfPrivacy);
              }
              // Entries come from the map filled above, never from the join.
              ArrayList<StatusEntryEntity> _tmpEntriesCollection = _collectionEntries.get(_cursor.getLong(_cursorIndexOfStatusId));
              if (_tmpEntriesCollection == null) {
                _tmpEntriesCollection = new ArrayList<StatusEntryEntity>();
              }
              final Status _item = new Status();
              _item.setEntity(_tmpEntity);
              _item.setEntries(_tmpEntriesCollection);
              _item.setUserName(_tmpUserName);
              _item.setThumbnailUrl(_tmpThumbnailUrl);
              _item.setPrivacy(_tmpPrivacy_1 == null ? ContactEntity.OnlineStatus.NONE : __enumConverters.toOnlineStatus(_tmpPrivacy_1));
              _result = _item;
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the statement only when the callable is collected, since each rerun reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A live read of one status by key; it emits null while no row has that id, for example after
  // deleteStatus.
  @Override
  public LiveData<Status> liveById(final long id) {
    final String _sql = "SELECT status.*, contact.name AS userName, contact.profilePic AS thumbnailUrl, contact.onlineStatus AS privacy FROM status LEFT JOIN contact ON status.refContactId = contact.contactId WHERE status.statusId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound once here, so every rerun of the LiveData queries the same status.
    _statement.bindLong(1, id);
    // Reruns after changes to any of the three tables, even changes to rows of other statuses.
    return __db.getInvalidationTracker().createLiveData(new String[]{"status_entry","status","contact"}, true, new Callable<Status>() {
      @Override
      public Status call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
            final LongSparseArray<ArrayList<StatusEntryEntity>> _collectionEntries = new LongSparseArray<ArrayList<StatusEntryEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfStatusId);
              if (_collectionEntries.get(_tmpKey) == null) {
                _collectionEntries.put(_tmpKey, new ArrayList<StatusEntryEntity>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipstatusEntryAsStatusEntryEntity(_collectionEntries);
            final Status _result;
            // Only the first row is read; an unknown id yields null.
            if(_cursor.moveToFirst()) {
              final StatusEntity _tmpEntity;
              final long _tmpStatusId;
              _tmpStatusId = _cursor.getLong(_cursorIndexOfStatusId);
              final Long _tmpTime_1;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmpTime_1 = null;
              } else {
                _tmpTime_1 = _cursor.getLong(_cursorIndexOfTime);
              }
              final Date _tmpTime;
              _tmpTime = __dateConverter.fromTimestamp(_tmpTime_1);
              final Long _tmpRefContactId;
              if (_cursor.isNull(_cursorIndexOfRefContactId)) {
                _tmpRefContactId = null;
              } else {
                _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
              }
              _tmpEntity = new StatusEntity(_tmpStatusId, _tmpTime, _tmpRefContactId);
              final String _tmpUserName;
              if (_cursor.isNull(_cursorIndexOfUserName)) {
                _tmpUserName = null;
              } else {
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
              }
              final String _tmpThumbnailUrl;
              if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null;
              } else {
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              }
              final Integer _tmpPrivacy_1;
              if (_cursor.isNull(_cursorIndexOfPrivacy)) {
                _tmpPrivacy_1 = null;
              } else {
                _tmpPrivacy_1 = _cursor.getInt(_cursorIndexOfPrivacy);
              }
              // An id with no entries gets an empty list.
              ArrayList<StatusEntryEntity> _tmpEntriesCollection = _collectionEntries.get(_cursor.getLong(_cursorIndexOfStatusId));
              if (_tmpEntriesCollection == null) {
                _tmpEntriesCollection = new ArrayList<StatusEntryEntity>();
              }
              final Status _item = new Status();
              _item.setEntity(_tmpEntity);
              _item.setEntries(_tmpEntriesCollection);
              _item.setUserName(_tmpUserName);
              _item.setThumbnailUrl(_tmpThumbnailUrl);
              // A contact with a NULL onlineStatus, or no contact at all, gives NONE.
              _item.setPrivacy(_tmpPrivacy_1 == null ? ContactEntity.OnlineStatus.NONE : __enumConverters.toOnlineStatus(_tmpPrivacy_1));
              _result = _item;
            } else {
              _result = null;
            }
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

  // Inserts in its own transaction and returns the row's key; with statusId 0 that is the key
  // SQLite chose. A clash aborts, throws and rolls back.
  @Override
  public long insertStatus(final StatusEntity status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfStatusEntity.insertAndReturnId(status);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row with this statusId; no match updates nothing and raises no error.
  @Override
  public void updateStatus(final StatusEntity status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the changed-row count, which is dropped here.
      __updateAdapterOfStatusEntity.handle(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by statusId alone, inside a transaction; a missing row is not an error.
  @Override
  public void deleteStatus(final StatusEntity status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfStatusEntity.handle(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the status table in one statement inside a transaction.
  @Override
  public void deleteAllStatuses() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally after it ends, so the shared
    // statement is freed even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStatuses.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllStatuses.release(_stmt);
    }
  }

  // Returns the new statusEntryId; an entry with a null id gets its key from SQLite.
  @Override
  public long insertEntry(final StatusEntryEntity entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfStatusEntryEntity.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites every column of the entry matched by statusEntryId.
  @Override
  public void updateEntry(final StatusEntryEntity entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfStatusEntryEntity.handle(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All updates share one transaction, so if one throws, none of them is kept; an empty list
  // commits no change.
  @Override
  public void updateEntries(final List<StatusEntryEntity> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the shared update once per entity, in list order.
      __updateAdapterOfStatusEntryEntity.handleMultiple(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A null statusEntryId deletes nothing.
  @Override
  public void deleteEntry(final StatusEntryEntity entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfStatusEntryEntity.handle(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Clears status_entry the same way deleteAllStatuses clears status.
  @Override
  public void deleteAllEntries() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEntries.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the shared statement back for the next call.
      __preparedStmtOfDeleteAllEntries.release(_stmt);
    }
  }

  // Fills the lists in _map with the status_entry rows whose refStatusId is a key of the map. It
  // returns nothing and writes only into those lists, so callers see the results through the same
  // list objects they put in.
  private void __fetchRelationshipstatusEntryAsStatusEntryEntity(final LongSparseArray<ArrayList<StatusEntryEntity>> _map) {
    // No keys means no query at all, which also avoids an empty IN ().
    if (_map.isEmpty()) {
      return;
    }
    // SQLite caps the number of bound parameters, so a larger key set is split into batches of
    // MAX_BIND_PARAMETER_CNT keys; with a cap of 999 and 2,100 keys, the batches hold 999, 999 and
    // 102.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<StatusEntryEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<StatusEntryEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // Copies the key and the list reference, so the recursive call fills the caller's own
        // lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is queried at once and then replaced by a new empty map.
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipstatusEntryAsStatusEntryEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<StatusEntryEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Queries the remainder; when the key count is an exact multiple of the cap, nothing is
      // left.
      if(_tmpIndex > 0) {
        __fetchRelationshipstatusEntryAsStatusEntryEntity(_tmpInnerMap);
      }
      // All keys were handled through the batches, so the single-query path below is skipped.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `statusEntryId`,`refStatusId`,`data`,`imageUrl`,`fontPath`,`type`,`viewCount`,`bgColor`,`isSeen`,`time` FROM `status_entry` WHERE `refStatusId` IN (");
    final int _inputSize = _map.size();
    // Adds one ? per key, comma separated, so three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Sorting by statusEntryId makes each status's list come out in key order.
    _stringBuilder.append(") ORDER BY `statusEntryId` ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's ascending key order, starting at placeholder 1.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Every caller is already inside its own transaction; false skips copying the cursor.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "refStatusId");
      // Without a refStatusId column the rows cannot be matched, so the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // The positions follow the SELECT column list, so the names are not looked up.
      final int _cursorIndexOfStatusEntryId = 0;
      final int _cursorIndexOfRefStatusId = 1;
      final int _cursorIndexOfData = 2;
      final int _cursorIndexOfImageUrl = 3;
      final int _cursorIndexOfFontPath = 4;
      final int _cursorIndexOfType = 5;
      final int _cursorIndexOfViewCount = 6;
      final int _cursorIndexOfBgColor = 7;
      final int _cursorIndexOfIsSeen = 8;
      final int _cursorIndexOfTime = 9;
      while(_cursor.moveToNext()) {
        // A NULL refStatusId cannot be matched to a key, so the row is skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        ArrayList<StatusEntryEntity> _tmpRelation = _map.get(_tmpKey);
        // Rows for keys outside this map are ignored.
        if (_tmpRelation != null) {
          final StatusEntryEntity _item_1;
          // The entry is built field by field through setters, and each nullable column is checked
          // for NULL first.
          _item_1 = new StatusEntryEntity();
          final Long _tmpStatusEntryId;
          if (_cursor.isNull(_cursorIndexOfStatusEntryId)) {
            _tmpStatusEntryId = null;
          } else {
            _tmpStatusEntryId = _cursor.getLong(_cursorIndexOfStatusEntryId);
          }
          _item_1.setStatusEntryId(_tmpStatusEntryId);
          final Long _tmpRefStatusId;
          if (_cursor.isNull(_cursorIndexOfRefStatusId)) {
            _tmpRefStatusId = null;
          } else {
            _tmpRefStatusId = _cursor.getLong(_cursorIndexOfRefStatusId);
          }
          _item_1.setRefStatusId(_tmpRefStatusId);
          final String _tmpData;
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _cursor.getString(_cursorIndexOfData);
          }
          _item_1.setData(_tmpData);
          final String _tmpImageUrl;
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          _item_1.setImageUrl(_tmpImageUrl);
          final String _tmpFontPath;
          if (_cursor.isNull(_cursorIndexOfFontPath)) {
            _tmpFontPath = null;
          } else {
            _tmpFontPath = _cursor.getString(_cursorIndexOfFontPath);
          }
          _item_1.setFontPath(_tmpFontPath);
          final Integer _tmpType_1;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType_1 = null;
          } else {
            _tmpType_1 = _cursor.getInt(_cursorIndexOfType);
          }
          final StatusEntryEntity.StatusEntryType _tmpType;
          // A NULL type is passed to the converter as null.
          _tmpType = __enumConverters.toStatusEntryType(_tmpType_1);
          _item_1.setType(_tmpType);
          final int _tmpViewCount;
          _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
          _item_1.setViewCount(_tmpViewCount);
          final int _tmpBgColor;
          _tmpBgColor = _cursor.getInt(_cursorIndexOfBgColor);
          _item_1.setBgColor(_tmpBgColor);
          final boolean _tmpIsSeen;
          // Any nonzero stored value reads as seen, which matches the 1 or 0 the adapters write.
          _tmpIsSeen = _cursor.getInt(_cursorIndexOfIsSeen) != 0;
          _item_1.setSeen(_tmpIsSeen);
          final Long _tmpTime_1;
          if (_cursor.isNull(_cursorIndexOfTime)) {
            _tmpTime_1 = null;
          } else {
            _tmpTime_1 = _cursor.getLong(_cursorIndexOfTime);
          }
          final Date _tmpTime;
          _tmpTime = __dateConverter.fromTimestamp(_tmpTime_1);
          _item_1.setTime(_tmpTime);
          // Appends to the shared list, so the entries of one status stay in statusEntryId order.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor and statement are freed even on the early return above.
      _cursor.close();
      _stmt.release();
    }
  }
  // Empty, because the two converters are created as fields here, so the database builder supplies
  // none.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
