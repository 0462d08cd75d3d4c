/*
 * Converts ConversationEntity objects to and from rows of the conversation table. The constructor
 * builds an insert adapter, update and delete adapters that match on conversationId, and two
 * reusable DELETE statements; deleting by group member compiles its own statement on each call.
 * Every write asserts it is outside a coroutine transaction, opens a transaction, and commits only
 * if its statement returns normally. Enum columns go through EnumConverters and the time column
 * through DateConverter in both directions, and booleans are stored as 1 or 0. The two reads
 * decode every column the same way: liveForContact re-runs while the table changes, and
 * conversationsByType reads once on the calling thread.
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
import com.tellavio.instafake.funsta.room.entities.ConversationEntity;
import converters.DateConverter;
import converters.EnumConverters;
import java.io.IOException;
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
 * Room implementation of ConversationDao (the code Room 2.3 generates for it).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDao_Impl implements ConversationDao {
  // Database shared by every adapter, prepared statement and query in this class.
  private final RoomDatabase __db;

  // Turns the three enum columns into nullable Integers for writing and back into enums for
  // reading.
  private final EnumConverters __enumConverters = new EnumConverters();

  // Turns the time column between Date and a Long timestamp in both directions.
  private final DateConverter __dateConverter = new DateConverter();

  // Used only by insertConversation; it binds all 18 columns per entity.
  private final EntityInsertionAdapter<ConversationEntity> __insertionAdapterOfConversationEntity;

  // Used by deleteConversations; it matches rows by conversationId alone.
  private final EntityDeletionOrUpdateAdapter<ConversationEntity> __deletionAdapterOfConversationEntity;

  // Used by updateConversation and updateConversations; it rewrites every column of the matched
  // row.
  private final EntityDeletionOrUpdateAdapter<ConversationEntity> __updateAdapterOfConversationEntity;

  // Compiled on first use and then reused across calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversationById;

  // Same reuse pattern as the statement above, keyed on refContactId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversationsForContact;

  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationEntity = new EntityInsertionAdapter<ConversationEntity>(__db) {
      @Override
      public String createQuery() {
        // Eighteen columns and eighteen placeholders. nullif turns a conversationId of 0 into
        // NULL, so a new message gets an id assigned by SQLite.
        return "INSERT OR ABORT INTO `conversation` (`conversationId`,`data`,`imageUrl`,`type`,`messageDirection`,`deliveryStatus`,`time`,`mediaLength`,`isExtended`,`refContactId`,`groupMemberId`,`isDownloaded`,`isStarred`,`isRemoved`,`youLiked`,`friendLiked`,`likedCount`,`videoUri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationEntity value) {
        // Each bind index must match the column's position in the list above; moving a column
        // means renumbering every later bind.
        stmt.bindLong(1, value.getConversationId());
        // The string columns data, imageUrl, mediaLength and videoUri are nullable. bindString
        // rejects null, so null is written as SQL NULL.
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        // The converter's Integer result is null-checked, and a null result becomes SQL NULL. The
        // same pattern covers direction and delivery status.
        final Integer _tmp_4 = __enumConverters.fromMessageType(value.getType());
        if (_tmp_4 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_4);
        }
        final Integer _tmp_5 = __enumConverters.fromDirection(value.getMessageDirection());
        if (_tmp_5 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_5);
        }
        final Integer _tmp_6 = __enumConverters.fromConversationState(value.getDeliveryStatus());
        if (_tmp_6 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_6);
        }
        // The Date is stored as a timestamp number; a null result from the converter leaves the
        // column NULL.
        final Long _tmp_7 = __dateConverter.dateToTimestamp(value.getTime());
        if (_tmp_7 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_7);
        }
        if (value.getMediaLength() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMediaLength());
        }
        final int _tmp_9;
        // Booleans become 1 or 0; for example, isExtended true is stored as 1.
        _tmp_9 = value.isExtended() ? 1 : 0;
        stmt.bindLong(9, _tmp_9);
        // refContactId and groupMemberId are primitive longs, so they are always bound as numbers
        // and never as NULL.
        stmt.bindLong(10, value.getRefContactId());
        stmt.bindLong(11, value.getGroupMemberId());
        final int _tmp_12;
        _tmp_12 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(12, _tmp_12);
        final int _tmp_13;
        _tmp_13 = value.isStarred() ? 1 : 0;
        stmt.bindLong(13, _tmp_13);
        final int _tmp_14;
        _tmp_14 = value.isRemoved() ? 1 : 0;
        stmt.bindLong(14, _tmp_14);
        final int _tmp_15;
        _tmp_15 = value.getYouLiked() ? 1 : 0;
        stmt.bindLong(15, _tmp_15);
        final int _tmp_16;
        _tmp_16 = value.getFriendLiked() ? 1 : 0;
        stmt.bindLong(16, _tmp_16);
        // likedCount is a plain int counter, bound as a long.
        stmt.bindLong(17, value.getLikedCount());
        if (value.getVideoUri() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideoUri());
        }
      }
    };
    this.__deletionAdapterOfConversationEntity = new EntityDeletionOrUpdateAdapter<ConversationEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes exactly the row with the entity's id; its other fields are ignored.
        return "DELETE FROM `conversation` WHERE `conversationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationEntity value) {
        stmt.bindLong(1, value.getConversationId());
      }
    };
    this.__updateAdapterOfConversationEntity = new EntityDeletionOrUpdateAdapter<ConversationEntity>(__db) {
      @Override
      public String createQuery() {
        // Nineteen placeholders: eighteen for the SET list and a final one for the WHERE clause.
        return "UPDATE OR ABORT `conversation` SET `conversationId` = ?,`data` = ?,`imageUrl` = ?,`type` = ?,`messageDirection` = ?,`deliveryStatus` = ?,`time` = ?,`mediaLength` = ?,`isExtended` = ?,`refContactId` = ?,`groupMemberId` = ?,`isDownloaded` = ?,`isStarred` = ?,`isRemoved` = ?,`youLiked` = ?,`friendLiked` = ?,`likedCount` = ?,`videoUri` = ? WHERE `conversationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationEntity value) {
        stmt.bindLong(1, value.getConversationId());
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        final Integer _tmp_4 = __enumConverters.fromMessageType(value.getType());
        if (_tmp_4 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_4);
        }
        final Integer _tmp_5 = __enumConverters.fromDirection(value.getMessageDirection());
        if (_tmp_5 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_5);
        }
        final Integer _tmp_6 = __enumConverters.fromConversationState(value.getDeliveryStatus());
        if (_tmp_6 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_6);
        }
        final Long _tmp_7 = __dateConverter.dateToTimestamp(value.getTime());
        if (_tmp_7 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_7);
        }
        if (value.getMediaLength() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMediaLength());
        }
        final int _tmp_9;
        _tmp_9 = value.isExtended() ? 1 : 0;
        stmt.bindLong(9, _tmp_9);
        stmt.bindLong(10, value.getRefContactId());
        stmt.bindLong(11, value.getGroupMemberId());
        final int _tmp_12;
        _tmp_12 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(12, _tmp_12);
        final int _tmp_13;
        _tmp_13 = value.isStarred() ? 1 : 0;
        stmt.bindLong(13, _tmp_13);
        final int _tmp_14;
        _tmp_14 = value.isRemoved() ? 1 : 0;
        stmt.bindLong(14, _tmp_14);
        final int _tmp_15;
        _tmp_15 = value.getYouLiked() ? 1 : 0;
        stmt.bindLong(15, _tmp_15);
        final int _tmp_16;
        _tmp_16 = value.getFriendLiked() ? 1 : 0;
        stmt.bindLong(16, _tmp_16);
        stmt.bindLong(17, value.getLikedCount());
        if (value.getVideoUri() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideoUri());
        }
        // The WHERE value comes from the same getter as position 1, so an update never changes a
        // row's id.
        stmt.bindLong(19, value.getConversationId());
      }
    };
    // The SQL text is the same as the ConversationDao query; the statement is shared so that
    // repeated deletes reuse one compiled statement.
    this.__preparedStmtOfDeleteConversationById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM conversation WHERE conversationId = ?";
        return _query;
      }
    };
    // Removes every message whose refContactId matches, regardless of type or direction.
    this.__preparedStmtOfDeleteConversationsForContact = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM conversation WHERE refContactId = ?";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<ConversationEntity>> liveForContact(final long contactId) {
    // The query object is acquired and bound once, when the LiveData is created, and the same
    // object is reused on every reload.
    final String _sql = "SELECT * FROM conversation WHERE refContactId = ? ORDER BY conversationId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, contactId);
    // The invalidation tracker watches the conversation table and re-runs the Callable while the
    // LiveData is observed. A write for any contact, such as an insert for contact 3, also reloads
    // the list for contact 5.
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversation"}, false, new Callable<List<ConversationEntity>>() {
      @Override
      public List<ConversationEntity> call() throws Exception {
        // Runs on Room's background executor each time the tracker reloads, never on the
        // observer's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query. A missing column throws instead
          // of reading the wrong field.
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDirection");
          final int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMediaLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLength");
          final int _cursorIndexOfIsExtended = CursorUtil.getColumnIndexOrThrow(_cursor, "isExtended");
          final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
          final int _cursorIndexOfGroupMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMemberId");
          final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
          final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
          final int _cursorIndexOfYouLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "youLiked");
          final int _cursorIndexOfFriendLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "friendLiked");
          final int _cursorIndexOfLikedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likedCount");
          final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUri");
          // Sized to the row count; a contact with no messages yields an empty list.
          final List<ConversationEntity> _result = new ArrayList<ConversationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConversationEntity _item;
            // The entity is built with its no-argument constructor, then each field is filled
            // through its setter.
            _item = new ConversationEntity();
            final long _tmpConversationId;
            _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
            _item.setConversationId(_tmpConversationId);
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            _item.setData(_tmpData);
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            _item.setImageUrl(_tmpImageUrl);
            final Integer _tmpType_1;
            // A NULL column stays a null Integer, so the converter decides what a missing type
            // maps to.
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType_1 = null;
            } else {
              _tmpType_1 = _cursor.getInt(_cursorIndexOfType);
            }
            final ConversationEntity.MessageType _tmpType;
            _tmpType = __enumConverters.toMessageType(_tmpType_1);
            _item.setType(_tmpType);
            final Integer _tmpMessageDirection_1;
            if (_cursor.isNull(_cursorIndexOfMessageDirection)) {
              _tmpMessageDirection_1 = null;
            } else {
              _tmpMessageDirection_1 = _cursor.getInt(_cursorIndexOfMessageDirection);
            }
            final ConversationEntity.Direction _tmpMessageDirection;
            _tmpMessageDirection = __enumConverters.toDirection(_tmpMessageDirection_1);
            _item.setMessageDirection(_tmpMessageDirection);
            final Integer _tmpDeliveryStatus_1;
            if (_cursor.isNull(_cursorIndexOfDeliveryStatus)) {
              _tmpDeliveryStatus_1 = null;
            } else {
              _tmpDeliveryStatus_1 = _cursor.getInt(_cursorIndexOfDeliveryStatus);
            }
            final ConversationEntity.ConversationState _tmpDeliveryStatus;
            _tmpDeliveryStatus = __enumConverters.toConversationState(_tmpDeliveryStatus_1);
            _item.setDeliveryStatus(_tmpDeliveryStatus);
            final Long _tmpTime_1;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime_1 = null;
            } else {
              _tmpTime_1 = _cursor.getLong(_cursorIndexOfTime);
            }
            final Date _tmpTime;
            // A NULL time reaches the converter as a null Long.
            _tmpTime = __dateConverter.fromTimestamp(_tmpTime_1);
            _item.setTime(_tmpTime);
            final String _tmpMediaLength;
            if (_cursor.isNull(_cursorIndexOfMediaLength)) {
              _tmpMediaLength = null;
            } else {
              _tmpMediaLength = _cursor.getString(_cursorIndexOfMediaLength);
            }
            _item.setMediaLength(_tmpMediaLength);
            final boolean _tmpIsExtended;
            // Any non-zero value reads as true, so a stored 2 also gives true.
            _tmpIsExtended = _cursor.getInt(_cursorIndexOfIsExtended) != 0;
            _item.setExtended(_tmpIsExtended);
            final long _tmpRefContactId;
            _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
            _item.setRefContactId(_tmpRefContactId);
            final long _tmpGroupMemberId;
            // groupMemberId is read as a plain long; a NULL column would read as 0 here.
            _tmpGroupMemberId = _cursor.getLong(_cursorIndexOfGroupMemberId);
            _item.setGroupMemberId(_tmpGroupMemberId);
            final boolean _tmpIsDownloaded;
            _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded) != 0;
            _item.setDownloaded(_tmpIsDownloaded);
            final boolean _tmpIsStarred;
            _tmpIsStarred = _cursor.getInt(_cursorIndexOfIsStarred) != 0;
            _item.setStarred(_tmpIsStarred);
            final boolean _tmpIsRemoved;
            _tmpIsRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0;
            _item.setRemoved(_tmpIsRemoved);
            final boolean _tmpYouLiked;
            _tmpYouLiked = _cursor.getInt(_cursorIndexOfYouLiked) != 0;
            _item.setYouLiked(_tmpYouLiked);
            final boolean _tmpFriendLiked;
            _tmpFriendLiked = _cursor.getInt(_cursorIndexOfFriendLiked) != 0;
            _item.setFriendLiked(_tmpFriendLiked);
            final int _tmpLikedCount;
            // likedCount is read as an int; a NULL column would read as 0.
            _tmpLikedCount = _cursor.getInt(_cursorIndexOfLikedCount);
            _item.setLikedCount(_tmpLikedCount);
            final String _tmpVideoUri;
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpVideoUri = null;
            } else {
              _tmpVideoUri = _cursor.getString(_cursorIndexOfVideoUri);
            }
            _item.setVideoUri(_tmpVideoUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each reload; the query object stays alive for the next
          // reload.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is returned to the pool only when this Callable is garbage-collected,
        // not when the observers leave.
        _statement.release();
      }
    });
  }

  @Override
  public List<ConversationEntity> conversationsByType(final int contactId) {
    // Same SQL and mapping as liveForContact, read once and not observed.
    final String _sql = "SELECT * FROM conversation WHERE refContactId = ? ORDER BY conversationId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The int argument is widened to long, so it matches refContactId just as a long id would.
    _statement.bindLong(1, contactId);
    // Throws when called inside a coroutine transaction, where this blocking read could deadlock.
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDirection");
      final int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfMediaLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLength");
      final int _cursorIndexOfIsExtended = CursorUtil.getColumnIndexOrThrow(_cursor, "isExtended");
      final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
      final int _cursorIndexOfGroupMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMemberId");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
      final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
      final int _cursorIndexOfYouLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "youLiked");
      final int _cursorIndexOfFriendLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "friendLiked");
      final int _cursorIndexOfLikedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likedCount");
      final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUri");
      // Sized from the row count; no rows gives an empty list, never null.
      final List<ConversationEntity> _result = new ArrayList<ConversationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConversationEntity _item;
        _item = new ConversationEntity();
        final long _tmpConversationId;
        _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
        _item.setConversationId(_tmpConversationId);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item.setData(_tmpData);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final Integer _tmpType_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType_1 = null;
        } else {
          _tmpType_1 = _cursor.getInt(_cursorIndexOfType);
        }
        final ConversationEntity.MessageType _tmpType;
        _tmpType = __enumConverters.toMessageType(_tmpType_1);
        _item.setType(_tmpType);
        final Integer _tmpMessageDirection_1;
        if (_cursor.isNull(_cursorIndexOfMessageDirection)) {
          _tmpMessageDirection_1 = null;
        } else {
          _tmpMessageDirection_1 = _cursor.getInt(_cursorIndexOfMessageDirection);
        }
        final ConversationEntity.Direction _tmpMessageDirection;
        _tmpMessageDirection = __enumConverters.toDirection(_tmpMessageDirection_1);
        _item.setMessageDirection(_tmpMessageDirection);
        final Integer _tmpDeliveryStatus_1;
        if (_cursor.isNull(_cursorIndexOfDeliveryStatus)) {
          _tmpDeliveryStatus_1 = null;
        } else {
          _tmpDeliveryStatus_1 = _cursor.getInt(_cursorIndexOfDeliveryStatus);
        }
        final ConversationEntity.ConversationState _tmpDeliveryStatus;
        _tmpDeliveryStatus = __enumConverters.toConversationState(_tmpDeliveryStatus_1);
        _item.setDeliveryStatus(_tmpDeliveryStatus);
        final Long _tmpTime_1;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime_1 = null;
        } else {
          _tmpTime_1 = _cursor.getLong(_cursorIndexOfTime);
        }
        final Date _tmpTime;
        _tmpTime = __dateConverter.fromTimestamp(_tmpTime_1);
        _item.setTime(_tmpTime);
        final String _tmpMediaLength;
        if (_cursor.isNull(_cursorIndexOfMediaLength)) {
          _tmpMediaLength = null;
        } else {
          _tmpMediaLength = _cursor.getString(_cursorIndexOfMediaLength);
        }
        _item.setMediaLength(_tmpMediaLength);
        final boolean _tmpIsExtended;
        _tmpIsExtended = _cursor.getInt(_cursorIndexOfIsExtended) != 0;
        _item.setExtended(_tmpIsExtended);
        final long _tmpRefContactId;
        _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
        _item.setRefContactId(_tmpRefContactId);
        final long _tmpGroupMemberId;
        _tmpGroupMemberId = _cursor.getLong(_cursorIndexOfGroupMemberId);
        _item.setGroupMemberId(_tmpGroupMemberId);
        final boolean _tmpIsDownloaded;
        _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded) != 0;
        _item.setDownloaded(_tmpIsDownloaded);
        final boolean _tmpIsStarred;
        _tmpIsStarred = _cursor.getInt(_cursorIndexOfIsStarred) != 0;
        _item.setStarred(_tmpIsStarred);
        final boolean _tmpIsRemoved;
        _tmpIsRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0;
        _item.setRemoved(_tmpIsRemoved);
        final boolean _tmpYouLiked;
        _tmpYouLiked = _cursor.getInt(_cursorIndexOfYouLiked) != 0;
        _item.setYouLiked(_tmpYouLiked);
        final boolean _tmpFriendLiked;
        _tmpFriendLiked = _cursor.getInt(_cursorIndexOfFriendLiked) != 0;
        _item.setFriendLiked(_tmpFriendLiked);
        final int _tmpLikedCount;
        _tmpLikedCount = _cursor.getInt(_cursorIndexOfLikedCount);
        _item.setLikedCount(_tmpLikedCount);
        final String _tmpVideoUri;
        if (_cursor.isNull(_cursorIndexOfVideoUri)) {
          _tmpVideoUri = null;
        } else {
          _tmpVideoUri = _cursor.getString(_cursorIndexOfVideoUri);
        }
        _item.setVideoUri(_tmpVideoUri);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if a converter throws while
      // mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertConversation(final ConversationEntity conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned. For a conversationId of 0 this is the new id, which
      // the caller needs because the entity passed in still holds 0.
      final long _result = __insertionAdapterOfConversationEntity.insertAndReturnId(conversation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateConversation(final ConversationEntity conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates the single row matching the entity's id. A missing row changes nothing and does
      // not throw.
      __updateAdapterOfConversationEntity.handle(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateConversations(final List<ConversationEntity> conversations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated in turn inside one transaction, so a failing row rolls back the
      // updates made before it.
      __updateAdapterOfConversationEntity.handleMultiple(conversations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteConversations(final List<ConversationEntity> conversations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id, one entity at a time, in a single transaction; ids that are already gone
      // are skipped.
      __deletionAdapterOfConversationEntity.handleMultiple(conversations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteConversationById(final long id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; the id is bound before the transaction starts.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversationById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      // The count of deleted rows is not used; a missing id simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so that the next call can reuse the compiled statement.
      __preparedStmtOfDeleteConversationById.release(_stmt);
    }
  }

  @Override
  public void deleteConversationsForContact(final long contactId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement and binds the contact id before opening the transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversationsForContact.acquire();
    _stmt.bindLong(1, contactId);
    __db.beginTransaction();
    try {
      // Deletes all of this contact's messages in one statement, with no limit on the row count.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the shared statement back for reuse once the transaction has ended.
      __preparedStmtOfDeleteConversationsForContact.release(_stmt);
    }
  }
  @Override
  public void deleteConversationsOfMember(final long memberId) {
    __db.assertNotSuspendingTransaction();
    // Compiles a new statement on every call instead of using a shared one, which is why it is
    // closed in finally.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM conversation WHERE groupMemberId = ?");
    _stmt.bindLong(1, memberId);
    __db.beginTransaction();
    try {
      // Removes every line whose groupMemberId matches, across all conversations.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      try {
        // An IOException from close is swallowed, so it cannot hide an exception already thrown by
        // the delete.
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }

  // Empty list: both converters are created in this class's own fields, so none has to be provided
  // to the database from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
