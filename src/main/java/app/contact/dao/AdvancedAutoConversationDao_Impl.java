/*
 * Maps rows of the advanced_auto_conversation table to and from AdvancedAutoConversationEntity
 * objects through Room's runtime helpers. Every write goes through one of three entity adapters or
 * one shared delete statement, and each runs inside its own transaction on the RoomDatabase given
 * to the constructor. Every read builds a pooled RoomSQLiteQuery, binds its arguments and passes a
 * Callable to the database's invalidation tracker. The returned LiveData then re-runs that same
 * bound query whenever a watched table changes, and copies each cursor row field by field into a
 * new entity. The two converter fields are shared by the writes and the reads, so enum and date
 * columns are encoded and decoded the same way in both directions. liveForContact also loads the
 * auto_trigger_words rows for all of the contact's entries with a batched second query, inside one
 * read transaction, and pairs them into ConversationWrapper objects.
 */
package app.contact.dao;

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
import com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity;
import com.tellavio.instafake.funsta.room.entities.AutoConversationTriggerWordEntity;
import com.tellavio.instafake.funsta.room.entities.ConversationEntity;
import androidx.collection.LongSparseArray;
import androidx.room.util.StringUtil;
import app.relations.ConversationWrapper;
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
 * Room implementation of AdvancedAutoConversationDao (the code Room 2.3 generates for it).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdvancedAutoConversationDao_Impl implements AdvancedAutoConversationDao {
  // Every statement, transaction and LiveData in this class goes through this database. The
  // adapters below are bound to it in the constructor, so a DAO instance must not be shared across
  // database instances.
  private final RoomDatabase __db;

  // Shared by the insert and update binders and by every read callable. An enum therefore becomes
  // the same Integer on write and becomes the same constant again on read. Changing a mapping
  // inside the converter changes how rows that are already stored are read back.
  private final EnumConverters __enumConverters = new EnumConverters();

  // Turns the entity's Date into a Long timestamp for the time column on write, and turns it back
  // on read. A null Date is stored as SQL NULL, and a NULL column is passed to the converter as a
  // null Long.
  private final DateConverter __dateConverter = new DateConverter();

  // Used only by insertConversation. It holds the INSERT text and the code that binds one entity's
  // 26 fields to the statement's placeholders.
  private final EntityInsertionAdapter<AdvancedAutoConversationEntity> __insertionAdapterOfAdvancedAutoConversationEntity;

  // Used by deleteConversation and deleteConversations. Only the entity's autoConversationId is
  // bound, so a row is removed when the ids match, even if the other fields differ.
  private final EntityDeletionOrUpdateAdapter<AdvancedAutoConversationEntity> __deletionAdapterOfAdvancedAutoConversationEntity;

  // Used only by updateConversation. It rewrites all 26 columns of the row whose
  // autoConversationId matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<AdvancedAutoConversationEntity> __updateAdapterOfAdvancedAutoConversationEntity;

  // Holds the compiled DELETE-by-id statement so that repeated deleteConversationById calls can
  // reuse it. The statement is taken with acquire and given back with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversationById;

  // Builds the four write helpers once for each DAO instance. Each helper holds only its SQL text
  // and its binding code, and the write methods further down run them inside transactions.
  public AdvancedAutoConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdvancedAutoConversationEntity = new EntityInsertionAdapter<AdvancedAutoConversationEntity>(__db) {
      @Override
      public String createQuery() {
        // The nullif(?, 0) wrapper on the first placeholder turns an id of 0 into NULL, and SQLite
        // then picks a fresh rowid for the row. For example, an entity with autoConversationId 0
        // is stored under the next free id, such as 8, and insertAndReturnId hands back 8. A
        // non-zero id is inserted as given. If that id already exists, OR ABORT raises a
        // constraint error instead of replacing the row.
        return "INSERT OR ABORT INTO `advanced_auto_conversation` (`autoConversationId`,`typingDuration`,`messageDelay`,`triggerWords`,`triggerDate`,`triggerTime`,`isCanNotify`,`triggerType`,`conversationId`,`data`,`imageUrl`,`type`,`messageDirection`,`deliveryStatus`,`time`,`mediaLength`,`isExtended`,`refContactId`,`groupMemberId`,`isDownloaded`,`isStarred`,`isRemoved`,`youLiked`,`friendLiked`,`likedCount`,`videoUri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvancedAutoConversationEntity value) {
        // Placeholders are numbered from 1 and must follow the column list in createQuery exactly.
        // If a column is added or reordered in one place but not the other, values are silently
        // written into the wrong columns.
        stmt.bindLong(1, value.getAutoConversationId());
        stmt.bindLong(2, value.getTypingDuration());
        stmt.bindLong(3, value.getMessageDelay());
        // Nullable String fields bind SQL NULL instead of passing null to bindString. The same
        // pattern repeats for data, imageUrl, mediaLength and videoUri.
        if (value.getTriggerWords() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTriggerWords());
        }
        stmt.bindLong(5, value.getTriggerDate());
        stmt.bindLong(6, value.getTriggerTime());
        final int _tmp_7;
        // Booleans are stored as the integers 1 and 0. The read side treats any non-zero value as
        // true.
        _tmp_7 = value.isCanNotify() ? 1 : 0;
        stmt.bindLong(7, _tmp_7);
        // The enum is stored as the Integer the converter returns. A null result, for example from
        // a null trigger type, is stored as SQL NULL rather than as a number.
        final Integer _tmp_8 = __enumConverters.fromTriggerType(value.getTriggerType());
        if (_tmp_8 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_8);
        }
        stmt.bindLong(9, value.getConversationId());
        if (value.getData() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getData());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageUrl());
        }
        final Integer _tmp_12 = __enumConverters.fromMessageType(value.getType());
        if (_tmp_12 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_12);
        }
        final Integer _tmp_13 = __enumConverters.fromDirection(value.getMessageDirection());
        if (_tmp_13 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_13);
        }
        final Integer _tmp_14 = __enumConverters.fromConversationState(value.getDeliveryStatus());
        if (_tmp_14 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_14);
        }
        // The Date is written as the Long from the converter. A null Date gives a null Long, which
        // is bound as SQL NULL.
        final Long _tmp_15 = __dateConverter.dateToTimestamp(value.getTime());
        if (_tmp_15 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_15);
        }
        if (value.getMediaLength() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMediaLength());
        }
        final int _tmp_17;
        _tmp_17 = value.isExtended() ? 1 : 0;
        stmt.bindLong(17, _tmp_17);
        // refContactId is the column that every read in this class filters on. An entity saved
        // with the wrong contact id will not show up in that contact's queries.
        stmt.bindLong(18, value.getRefContactId());
        stmt.bindLong(19, value.getGroupMemberId());
        final int _tmp_20;
        _tmp_20 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(20, _tmp_20);
        final int _tmp_21;
        _tmp_21 = value.isStarred() ? 1 : 0;
        stmt.bindLong(21, _tmp_21);
        final int _tmp_22;
        _tmp_22 = value.isRemoved() ? 1 : 0;
        stmt.bindLong(22, _tmp_22);
        final int _tmp_23;
        _tmp_23 = value.getYouLiked() ? 1 : 0;
        stmt.bindLong(23, _tmp_23);
        final int _tmp_24;
        _tmp_24 = value.getFriendLiked() ? 1 : 0;
        stmt.bindLong(24, _tmp_24);
        stmt.bindLong(25, value.getLikedCount());
        if (value.getVideoUri() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getVideoUri());
        }
      }
    };
    this.__deletionAdapterOfAdvancedAutoConversationEntity = new EntityDeletionOrUpdateAdapter<AdvancedAutoConversationEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses only the primary key. Deleting an entity whose id has no row
        // affects nothing and raises no error.
        return "DELETE FROM `advanced_auto_conversation` WHERE `autoConversationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvancedAutoConversationEntity value) {
        stmt.bindLong(1, value.getAutoConversationId());
      }
    };
    this.__updateAdapterOfAdvancedAutoConversationEntity = new EntityDeletionOrUpdateAdapter<AdvancedAutoConversationEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears both in SET and in WHERE, and both placeholders get the same value. An
        // update therefore never moves a row to a new id. An entity whose id matches no row
        // changes nothing. OR ABORT makes a constraint failure raise an error rather than being
        // skipped.
        return "UPDATE OR ABORT `advanced_auto_conversation` SET `autoConversationId` = ?,`typingDuration` = ?,`messageDelay` = ?,`triggerWords` = ?,`triggerDate` = ?,`triggerTime` = ?,`isCanNotify` = ?,`triggerType` = ?,`conversationId` = ?,`data` = ?,`imageUrl` = ?,`type` = ?,`messageDirection` = ?,`deliveryStatus` = ?,`time` = ?,`mediaLength` = ?,`isExtended` = ?,`refContactId` = ?,`groupMemberId` = ?,`isDownloaded` = ?,`isStarred` = ?,`isRemoved` = ?,`youLiked` = ?,`friendLiked` = ?,`likedCount` = ?,`videoUri` = ? WHERE `autoConversationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvancedAutoConversationEntity value) {
        // Placeholders 1 to 26 follow the same order as the insert binder. The two binders must be
        // kept in step when a column changes.
        stmt.bindLong(1, value.getAutoConversationId());
        stmt.bindLong(2, value.getTypingDuration());
        stmt.bindLong(3, value.getMessageDelay());
        if (value.getTriggerWords() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTriggerWords());
        }
        stmt.bindLong(5, value.getTriggerDate());
        stmt.bindLong(6, value.getTriggerTime());
        final int _tmp_7;
        _tmp_7 = value.isCanNotify() ? 1 : 0;
        stmt.bindLong(7, _tmp_7);
        final Integer _tmp_8 = __enumConverters.fromTriggerType(value.getTriggerType());
        if (_tmp_8 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_8);
        }
        stmt.bindLong(9, value.getConversationId());
        if (value.getData() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getData());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageUrl());
        }
        final Integer _tmp_12 = __enumConverters.fromMessageType(value.getType());
        if (_tmp_12 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_12);
        }
        final Integer _tmp_13 = __enumConverters.fromDirection(value.getMessageDirection());
        if (_tmp_13 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_13);
        }
        final Integer _tmp_14 = __enumConverters.fromConversationState(value.getDeliveryStatus());
        if (_tmp_14 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_14);
        }
        final Long _tmp_15 = __dateConverter.dateToTimestamp(value.getTime());
        if (_tmp_15 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_15);
        }
        if (value.getMediaLength() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMediaLength());
        }
        final int _tmp_17;
        _tmp_17 = value.isExtended() ? 1 : 0;
        stmt.bindLong(17, _tmp_17);
        stmt.bindLong(18, value.getRefContactId());
        stmt.bindLong(19, value.getGroupMemberId());
        final int _tmp_20;
        _tmp_20 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(20, _tmp_20);
        final int _tmp_21;
        _tmp_21 = value.isStarred() ? 1 : 0;
        stmt.bindLong(21, _tmp_21);
        final int _tmp_22;
        _tmp_22 = value.isRemoved() ? 1 : 0;
        stmt.bindLong(22, _tmp_22);
        final int _tmp_23;
        _tmp_23 = value.getYouLiked() ? 1 : 0;
        stmt.bindLong(23, _tmp_23);
        final int _tmp_24;
        _tmp_24 = value.getFriendLiked() ? 1 : 0;
        stmt.bindLong(24, _tmp_24);
        stmt.bindLong(25, value.getLikedCount());
        if (value.getVideoUri() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getVideoUri());
        }
        // The 27th placeholder is the WHERE key. It is bound from the same getter as the first
        // one, which keeps the id unchanged.
        stmt.bindLong(27, value.getAutoConversationId());
      }
    };
    this.__preparedStmtOfDeleteConversationById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has a single placeholder, which deleteConversationById binds on each call
        // after acquiring the statement.
        final String _query = "DELETE FROM advanced_auto_conversation WHERE autoConversationId = ?";
        return _query;
      }
    };
  }

  // Returns every entry of the contact with the given trigger type, newest id first. The DAO
  // interface's note about lists being consumed from their end relies on this descending order.
  @Override
  public LiveData<List<AdvancedAutoConversationEntity>> getByTrigger(final long contactId, final AdvancedAutoConversationEntity.TriggerType triggerType) {
    final String _sql = "SELECT * FROM advanced_auto_conversation WHERE refContactId = ? AND triggerType = ? ORDER BY autoConversationId DESC";
    // acquire takes a query object from Room's pool, sized for two arguments. The object stays
    // bound for the whole life of the returned LiveData and is given back only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, contactId);
    // A null trigger type is bound as NULL. In SQL, triggerType = NULL never evaluates to true, so
    // in that case the LiveData always holds an empty list.
    final Integer _tmpArg1 = __enumConverters.fromTriggerType(triggerType);
    if (_tmpArg1 == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, _tmpArg1);
    }
    // The first array names the tables to watch: any write to advanced_auto_conversation makes the
    // LiveData run call() again while it has active observers. The false flag means no transaction
    // is opened around the query, because it reads a single table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"advanced_auto_conversation"}, false, new Callable<List<AdvancedAutoConversationEntity>>() {
      @Override
      public List<AdvancedAutoConversationEntity> call() throws Exception {
        // The same bound statement is executed again on every invalidation, so the arguments stay
        // those of the original call. A new contact or trigger needs a new call to getByTrigger.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once for each run, not hard-coded. A column
          // missing from the cursor makes getColumnIndexOrThrow throw, which stops the whole read
          // instead of producing half-filled entities.
          final int _cursorIndexOfAutoConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoConversationId");
          final int _cursorIndexOfTypingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "typingDuration");
          final int _cursorIndexOfMessageDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDelay");
          final int _cursorIndexOfTriggerWords = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerWords");
          final int _cursorIndexOfTriggerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDate");
          final int _cursorIndexOfTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerTime");
          final int _cursorIndexOfIsCanNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanNotify");
          final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerType");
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
          // The list is pre-sized to the cursor's row count. When nothing matches, the observer
          // gets an empty list rather than null.
          final List<AdvancedAutoConversationEntity> _result = new ArrayList<AdvancedAutoConversationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdvancedAutoConversationEntity _item;
            _item = new AdvancedAutoConversationEntity();
            final long _tmpAutoConversationId;
            // Integer and long columns are read directly with no NULL check, so only the String,
            // enum and time columns can come back as null.
            _tmpAutoConversationId = _cursor.getLong(_cursorIndexOfAutoConversationId);
            _item.setAutoConversationId(_tmpAutoConversationId);
            final int _tmpTypingDuration;
            _tmpTypingDuration = _cursor.getInt(_cursorIndexOfTypingDuration);
            _item.setTypingDuration(_tmpTypingDuration);
            final int _tmpMessageDelay;
            _tmpMessageDelay = _cursor.getInt(_cursorIndexOfMessageDelay);
            _item.setMessageDelay(_tmpMessageDelay);
            final String _tmpTriggerWords;
            // A NULL triggerWords column becomes a null String on the entity. It does not become
            // an empty string.
            if (_cursor.isNull(_cursorIndexOfTriggerWords)) {
              _tmpTriggerWords = null;
            } else {
              _tmpTriggerWords = _cursor.getString(_cursorIndexOfTriggerWords);
            }
            _item.setTriggerWords(_tmpTriggerWords);
            final long _tmpTriggerDate;
            _tmpTriggerDate = _cursor.getLong(_cursorIndexOfTriggerDate);
            _item.setTriggerDate(_tmpTriggerDate);
            final long _tmpTriggerTime;
            _tmpTriggerTime = _cursor.getLong(_cursorIndexOfTriggerTime);
            _item.setTriggerTime(_tmpTriggerTime);
            final boolean _tmpIsCanNotify;
            // Any non-zero stored value reads as true. For example, 1 and 2 both give true, and
            // only 0 gives false.
            _tmpIsCanNotify = _cursor.getInt(_cursorIndexOfIsCanNotify) != 0;
            _item.setCanNotify(_tmpIsCanNotify);
            final Integer _tmpTriggerType_1;
            // The enum column is first read as a nullable Integer so that NULL reaches the
            // converter as null instead of 0. What an Integer with no matching constant turns into
            // depends on the converter.
            if (_cursor.isNull(_cursorIndexOfTriggerType)) {
              _tmpTriggerType_1 = null;
            } else {
              _tmpTriggerType_1 = _cursor.getInt(_cursorIndexOfTriggerType);
            }
            final AdvancedAutoConversationEntity.TriggerType _tmpTriggerType;
            _tmpTriggerType = __enumConverters.toTriggerType(_tmpTriggerType_1);
            _item.setTriggerType(_tmpTriggerType);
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
            // A NULL time column reaches the converter as a null Long, and its result is set on
            // the entity as is.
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
            // Rows are appended in cursor order, so the list keeps the ORDER BY of the query.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if a read throws. The pooled statement itself stays bound
          // for the next invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query object is returned only when the Callable is garbage-collected, which
        // means after the LiveData that holds it is no longer referenced.
        _statement.release();
      }
    });
  }

  // Returns the contact's entries of the given trigger type whose triggerTime is at or after the
  // given time, largest time first. For example, with time 600 and stored times 500, 700 and 900,
  // the list is 900 then 700: 500 is dropped and the soonest one ends up last.
  @Override
  public LiveData<List<AdvancedAutoConversationEntity>> getByTime(final long contactId, final long time, final AdvancedAutoConversationEntity.TriggerType triggerType) {
    final String _sql = "SELECT * FROM advanced_auto_conversation WHERE refContactId = ? AND triggerType = ? AND triggerTime >= ? ORDER BY triggerTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Arguments are bound in the order of the SQL placeholders, not the order of the method
    // parameters. time is the second parameter but goes to placeholder 3, and the trigger type
    // goes to placeholder 2.
    _statement.bindLong(1, contactId);
    final Integer _tmpArg1 = __enumConverters.fromTriggerType(triggerType);
    if (_tmpArg1 == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, _tmpArg1);
    }
    // The comparison uses the stored triggerTime and this value as plain longs. Both must use the
    // same unit and the same reference point for the filter to mean anything.
    _statement.bindLong(3, time);
    // Only the entry table is watched. Re-runs keep using the time bound in the first call, so
    // entries do not drop out as the clock moves on. A caller that wants a fresh cut-off must call
    // getByTime again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"advanced_auto_conversation"}, false, new Callable<List<AdvancedAutoConversationEntity>>() {
      @Override
      public List<AdvancedAutoConversationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAutoConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoConversationId");
          final int _cursorIndexOfTypingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "typingDuration");
          final int _cursorIndexOfMessageDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDelay");
          final int _cursorIndexOfTriggerWords = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerWords");
          final int _cursorIndexOfTriggerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDate");
          final int _cursorIndexOfTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerTime");
          final int _cursorIndexOfIsCanNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanNotify");
          final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerType");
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
          final List<AdvancedAutoConversationEntity> _result = new ArrayList<AdvancedAutoConversationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdvancedAutoConversationEntity _item;
            _item = new AdvancedAutoConversationEntity();
            final long _tmpAutoConversationId;
            _tmpAutoConversationId = _cursor.getLong(_cursorIndexOfAutoConversationId);
            _item.setAutoConversationId(_tmpAutoConversationId);
            final int _tmpTypingDuration;
            _tmpTypingDuration = _cursor.getInt(_cursorIndexOfTypingDuration);
            _item.setTypingDuration(_tmpTypingDuration);
            final int _tmpMessageDelay;
            _tmpMessageDelay = _cursor.getInt(_cursorIndexOfMessageDelay);
            _item.setMessageDelay(_tmpMessageDelay);
            final String _tmpTriggerWords;
            if (_cursor.isNull(_cursorIndexOfTriggerWords)) {
              _tmpTriggerWords = null;
            } else {
              _tmpTriggerWords = _cursor.getString(_cursorIndexOfTriggerWords);
            }
            _item.setTriggerWords(_tmpTriggerWords);
            final long _tmpTriggerDate;
            _tmpTriggerDate = _cursor.getLong(_cursorIndexOfTriggerDate);
            _item.setTriggerDate(_tmpTriggerDate);
            final long _tmpTriggerTime;
            _tmpTriggerTime = _cursor.getLong(_cursorIndexOfTriggerTime);
            _item.setTriggerTime(_tmpTriggerTime);
            final boolean _tmpIsCanNotify;
            _tmpIsCanNotify = _cursor.getInt(_cursorIndexOfIsCanNotify) != 0;
            _item.setCanNotify(_tmpIsCanNotify);
            final Integer _tmpTriggerType_1;
            if (_cursor.isNull(_cursorIndexOfTriggerType)) {
              _tmpTriggerType_1 = null;
            } else {
              _tmpTriggerType_1 = _cursor.getInt(_cursorIndexOfTriggerType);
            }
            final AdvancedAutoConversationEntity.TriggerType _tmpTriggerType;
            _tmpTriggerType = __enumConverters.toTriggerType(_tmpTriggerType_1);
            _item.setTriggerType(_tmpTriggerType);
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
          // An empty list means no entry of that type is still ahead of the given time.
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

  // Returns the contact's entries of the given trigger type for which at least one trigger word
  // occurs inside the message, ignoring ASCII case, newest id first. The match is on substrings,
  // not whole words. For example, the message "Hello There" matches the trigger words "there" and
  // "the", because instr finds them at positions 7 and 7 of "hello there".
  @Override
  public LiveData<List<AdvancedAutoConversationEntity>> getByWord(final long contactId, final String word, final AdvancedAutoConversationEntity.TriggerType triggerType) {
    // The join yields one row per matching trigger word. DISTINCT merges them, so an entry whose
    // words "hi" and "hello" both occur in a message is returned once. Rows where the word is NULL
    // or empty are filtered out before the containment test. SQLite's built-in lower() folds only
    // ASCII letters.
    final String _sql = "SELECT DISTINCT advanced_auto_conversation.* FROM advanced_auto_conversation INNER JOIN auto_trigger_words ON auto_trigger_words.refAutoConversationId = advanced_auto_conversation.autoConversationId WHERE advanced_auto_conversation.refContactId = ? AND advanced_auto_conversation.triggerType = ? AND auto_trigger_words.word IS NOT NULL AND auto_trigger_words.word != '' AND instr(lower(?), lower(auto_trigger_words.word)) > 0 ORDER BY advanced_auto_conversation.autoConversationId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, contactId);
    final Integer _tmpArg1 = __enumConverters.fromTriggerType(triggerType);
    if (_tmpArg1 == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, _tmpArg1);
    }
    // A null message is bound as NULL. instr then yields NULL, the > 0 test is not true, and the
    // LiveData holds an empty list.
    if (word == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, word);
    }
    // Both joined tables are watched, so adding, editing or removing a trigger word also re-runs
    // the query. The bound message text stays the one from this call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"advanced_auto_conversation","auto_trigger_words"}, false, new Callable<List<AdvancedAutoConversationEntity>>() {
      @Override
      public List<AdvancedAutoConversationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAutoConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoConversationId");
          final int _cursorIndexOfTypingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "typingDuration");
          final int _cursorIndexOfMessageDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDelay");
          final int _cursorIndexOfTriggerWords = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerWords");
          final int _cursorIndexOfTriggerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDate");
          final int _cursorIndexOfTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerTime");
          final int _cursorIndexOfIsCanNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanNotify");
          final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerType");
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
          // Only columns of advanced_auto_conversation are selected, so the named lookups below
          // cannot pick up a same-named column from auto_trigger_words.
          final List<AdvancedAutoConversationEntity> _result = new ArrayList<AdvancedAutoConversationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdvancedAutoConversationEntity _item;
            _item = new AdvancedAutoConversationEntity();
            final long _tmpAutoConversationId;
            _tmpAutoConversationId = _cursor.getLong(_cursorIndexOfAutoConversationId);
            _item.setAutoConversationId(_tmpAutoConversationId);
            final int _tmpTypingDuration;
            _tmpTypingDuration = _cursor.getInt(_cursorIndexOfTypingDuration);
            _item.setTypingDuration(_tmpTypingDuration);
            final int _tmpMessageDelay;
            _tmpMessageDelay = _cursor.getInt(_cursorIndexOfMessageDelay);
            _item.setMessageDelay(_tmpMessageDelay);
            final String _tmpTriggerWords;
            if (_cursor.isNull(_cursorIndexOfTriggerWords)) {
              _tmpTriggerWords = null;
            } else {
              _tmpTriggerWords = _cursor.getString(_cursorIndexOfTriggerWords);
            }
            _item.setTriggerWords(_tmpTriggerWords);
            final long _tmpTriggerDate;
            _tmpTriggerDate = _cursor.getLong(_cursorIndexOfTriggerDate);
            _item.setTriggerDate(_tmpTriggerDate);
            final long _tmpTriggerTime;
            _tmpTriggerTime = _cursor.getLong(_cursorIndexOfTriggerTime);
            _item.setTriggerTime(_tmpTriggerTime);
            final boolean _tmpIsCanNotify;
            _tmpIsCanNotify = _cursor.getInt(_cursorIndexOfIsCanNotify) != 0;
            _item.setCanNotify(_tmpIsCanNotify);
            final Integer _tmpTriggerType_1;
            if (_cursor.isNull(_cursorIndexOfTriggerType)) {
              _tmpTriggerType_1 = null;
            } else {
              _tmpTriggerType_1 = _cursor.getInt(_cursorIndexOfTriggerType);
            }
            final AdvancedAutoConversationEntity.TriggerType _tmpTriggerType;
            _tmpTriggerType = __enumConverters.toTriggerType(_tmpTriggerType_1);
            _item.setTriggerType(_tmpTriggerType);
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
          // Entries are returned in descending id order, as in getByTrigger, so the oldest
          // matching entry is last.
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

  // Watches one entry by primary key. The LiveData holds null while no row has that id, for
  // example after the entry is deleted.
  @Override
  public LiveData<AdvancedAutoConversationEntity> liveById(final long id) {
    final String _sql = "SELECT * FROM advanced_auto_conversation WHERE autoConversationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"advanced_auto_conversation"}, false, new Callable<AdvancedAutoConversationEntity>() {
      @Override
      public AdvancedAutoConversationEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAutoConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoConversationId");
          final int _cursorIndexOfTypingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "typingDuration");
          final int _cursorIndexOfMessageDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDelay");
          final int _cursorIndexOfTriggerWords = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerWords");
          final int _cursorIndexOfTriggerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDate");
          final int _cursorIndexOfTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerTime");
          final int _cursorIndexOfIsCanNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanNotify");
          final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerType");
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
          final AdvancedAutoConversationEntity _result;
          // At most one row can match the primary key. moveToFirst returns false on an empty
          // cursor, which leads to the null branch.
          if(_cursor.moveToFirst()) {
            _result = new AdvancedAutoConversationEntity();
            final long _tmpAutoConversationId;
            _tmpAutoConversationId = _cursor.getLong(_cursorIndexOfAutoConversationId);
            _result.setAutoConversationId(_tmpAutoConversationId);
            final int _tmpTypingDuration;
            _tmpTypingDuration = _cursor.getInt(_cursorIndexOfTypingDuration);
            _result.setTypingDuration(_tmpTypingDuration);
            final int _tmpMessageDelay;
            _tmpMessageDelay = _cursor.getInt(_cursorIndexOfMessageDelay);
            _result.setMessageDelay(_tmpMessageDelay);
            final String _tmpTriggerWords;
            if (_cursor.isNull(_cursorIndexOfTriggerWords)) {
              _tmpTriggerWords = null;
            } else {
              _tmpTriggerWords = _cursor.getString(_cursorIndexOfTriggerWords);
            }
            _result.setTriggerWords(_tmpTriggerWords);
            final long _tmpTriggerDate;
            _tmpTriggerDate = _cursor.getLong(_cursorIndexOfTriggerDate);
            _result.setTriggerDate(_tmpTriggerDate);
            final long _tmpTriggerTime;
            _tmpTriggerTime = _cursor.getLong(_cursorIndexOfTriggerTime);
            _result.setTriggerTime(_tmpTriggerTime);
            final boolean _tmpIsCanNotify;
            _tmpIsCanNotify = _cursor.getInt(_cursorIndexOfIsCanNotify) != 0;
            _result.setCanNotify(_tmpIsCanNotify);
            final Integer _tmpTriggerType_1;
            if (_cursor.isNull(_cursorIndexOfTriggerType)) {
              _tmpTriggerType_1 = null;
            } else {
              _tmpTriggerType_1 = _cursor.getInt(_cursorIndexOfTriggerType);
            }
            final AdvancedAutoConversationEntity.TriggerType _tmpTriggerType;
            _tmpTriggerType = __enumConverters.toTriggerType(_tmpTriggerType_1);
            _result.setTriggerType(_tmpTriggerType);
            final long _tmpConversationId;
            _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
            _result.setConversationId(_tmpConversationId);
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            _result.setData(_tmpData);
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            _result.setImageUrl(_tmpImageUrl);
            final Integer _tmpType_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType_1 = null;
            } else {
              _tmpType_1 = _cursor.getInt(_cursorIndexOfType);
            }
            final ConversationEntity.MessageType _tmpType;
            _tmpType = __enumConverters.toMessageType(_tmpType_1);
            _result.setType(_tmpType);
            final Integer _tmpMessageDirection_1;
            if (_cursor.isNull(_cursorIndexOfMessageDirection)) {
              _tmpMessageDirection_1 = null;
            } else {
              _tmpMessageDirection_1 = _cursor.getInt(_cursorIndexOfMessageDirection);
            }
            final ConversationEntity.Direction _tmpMessageDirection;
            _tmpMessageDirection = __enumConverters.toDirection(_tmpMessageDirection_1);
            _result.setMessageDirection(_tmpMessageDirection);
            final Integer _tmpDeliveryStatus_1;
            if (_cursor.isNull(_cursorIndexOfDeliveryStatus)) {
              _tmpDeliveryStatus_1 = null;
            } else {
              _tmpDeliveryStatus_1 = _cursor.getInt(_cursorIndexOfDeliveryStatus);
            }
            final ConversationEntity.ConversationState _tmpDeliveryStatus;
            _tmpDeliveryStatus = __enumConverters.toConversationState(_tmpDeliveryStatus_1);
            _result.setDeliveryStatus(_tmpDeliveryStatus);
            final Long _tmpTime_1;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime_1 = null;
            } else {
              _tmpTime_1 = _cursor.getLong(_cursorIndexOfTime);
            }
            final Date _tmpTime;
            _tmpTime = __dateConverter.fromTimestamp(_tmpTime_1);
            _result.setTime(_tmpTime);
            final String _tmpMediaLength;
            if (_cursor.isNull(_cursorIndexOfMediaLength)) {
              _tmpMediaLength = null;
            } else {
              _tmpMediaLength = _cursor.getString(_cursorIndexOfMediaLength);
            }
            _result.setMediaLength(_tmpMediaLength);
            final boolean _tmpIsExtended;
            _tmpIsExtended = _cursor.getInt(_cursorIndexOfIsExtended) != 0;
            _result.setExtended(_tmpIsExtended);
            final long _tmpRefContactId;
            _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
            _result.setRefContactId(_tmpRefContactId);
            final long _tmpGroupMemberId;
            _tmpGroupMemberId = _cursor.getLong(_cursorIndexOfGroupMemberId);
            _result.setGroupMemberId(_tmpGroupMemberId);
            final boolean _tmpIsDownloaded;
            _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded) != 0;
            _result.setDownloaded(_tmpIsDownloaded);
            final boolean _tmpIsStarred;
            _tmpIsStarred = _cursor.getInt(_cursorIndexOfIsStarred) != 0;
            _result.setStarred(_tmpIsStarred);
            final boolean _tmpIsRemoved;
            _tmpIsRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0;
            _result.setRemoved(_tmpIsRemoved);
            final boolean _tmpYouLiked;
            _tmpYouLiked = _cursor.getInt(_cursorIndexOfYouLiked) != 0;
            _result.setYouLiked(_tmpYouLiked);
            final boolean _tmpFriendLiked;
            _tmpFriendLiked = _cursor.getInt(_cursorIndexOfFriendLiked) != 0;
            _result.setFriendLiked(_tmpFriendLiked);
            final int _tmpLikedCount;
            _tmpLikedCount = _cursor.getInt(_cursorIndexOfLikedCount);
            _result.setLikedCount(_tmpLikedCount);
            final String _tmpVideoUri;
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpVideoUri = null;
            } else {
              _tmpVideoUri = _cursor.getString(_cursorIndexOfVideoUri);
            }
            _result.setVideoUri(_tmpVideoUri);
          } else {
            // No row gives null, not an exception. Observers must handle a null value on the first
            // load and after a delete.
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

  // Loads every entry of the contact in insertion-id order, each paired with its rows from
  // auto_trigger_words. It does this in two passes over one cursor, with a batched child query
  // between them.
  @Override
  public LiveData<List<ConversationWrapper>> liveForContact(final long contactId) {
    final String _sql = "SELECT * FROM advanced_auto_conversation WHERE refContactId = ? ORDER BY autoConversationId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, contactId);
    // Both tables are watched. The true flag tells the tracker that call() runs its own
    // transaction, so the parent query and the child query read the same database state.
    return __db.getInvalidationTracker().createLiveData(new String[]{"auto_trigger_words","advanced_auto_conversation"}, true, new Callable<List<ConversationWrapper>>() {
      @Override
      public List<ConversationWrapper> call() throws Exception {
        // The transaction holds the entry rows and the trigger word rows together. Without it, a
        // write between the two queries could pair entries with words that no longer belong to
        // them.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfAutoConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoConversationId");
            final int _cursorIndexOfTypingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "typingDuration");
            final int _cursorIndexOfMessageDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDelay");
            final int _cursorIndexOfTriggerWords = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerWords");
            final int _cursorIndexOfTriggerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDate");
            final int _cursorIndexOfTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerTime");
            final int _cursorIndexOfIsCanNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanNotify");
            final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerType");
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
            // Maps each entry id to the list that will receive its trigger words. The key is a
            // primitive long, which avoids boxing each id.
            final LongSparseArray<ArrayList<AutoConversationTriggerWordEntity>> _collectionTriggerWords = new LongSparseArray<ArrayList<AutoConversationTriggerWordEntity>>();
            // First pass: registers one empty list for each entry id. A repeated id reuses the
            // list that already exists, so each id has exactly one list.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfAutoConversationId);
              ArrayList<AutoConversationTriggerWordEntity> _tmpTriggerWordsCollection = _collectionTriggerWords.get(_tmpKey);
              if (_tmpTriggerWordsCollection == null) {
                _tmpTriggerWordsCollection = new ArrayList<AutoConversationTriggerWordEntity>();
                _collectionTriggerWords.put(_tmpKey, _tmpTriggerWordsCollection);
              }
            }
            // Position -1 is before the first row, so the next moveToNext starts again at row 0
            // for the second pass.
            _cursor.moveToPosition(-1);
            // Fills the lists in the map in place. The second pass reads those same list objects,
            // so this call must come between the two passes.
            __fetchRelationshipautoTriggerWordsAsAutoConversationTriggerWordEntity(_collectionTriggerWords);
            final List<ConversationWrapper> _result = new ArrayList<ConversationWrapper>(_cursor.getCount());
            // Second pass: rebuilds each entry the same way the single-table reads do, then
            // attaches its words.
            while(_cursor.moveToNext()) {
              final AdvancedAutoConversationEntity _tmpConversation;
              _tmpConversation = new AdvancedAutoConversationEntity();
              final long _tmpAutoConversationId;
              _tmpAutoConversationId = _cursor.getLong(_cursorIndexOfAutoConversationId);
              _tmpConversation.setAutoConversationId(_tmpAutoConversationId);
              final int _tmpTypingDuration;
              _tmpTypingDuration = _cursor.getInt(_cursorIndexOfTypingDuration);
              _tmpConversation.setTypingDuration(_tmpTypingDuration);
              final int _tmpMessageDelay;
              _tmpMessageDelay = _cursor.getInt(_cursorIndexOfMessageDelay);
              _tmpConversation.setMessageDelay(_tmpMessageDelay);
              final String _tmpTriggerWords;
              if (_cursor.isNull(_cursorIndexOfTriggerWords)) {
                _tmpTriggerWords = null;
              } else {
                _tmpTriggerWords = _cursor.getString(_cursorIndexOfTriggerWords);
              }
              _tmpConversation.setTriggerWords(_tmpTriggerWords);
              final long _tmpTriggerDate;
              _tmpTriggerDate = _cursor.getLong(_cursorIndexOfTriggerDate);
              _tmpConversation.setTriggerDate(_tmpTriggerDate);
              final long _tmpTriggerTime;
              _tmpTriggerTime = _cursor.getLong(_cursorIndexOfTriggerTime);
              _tmpConversation.setTriggerTime(_tmpTriggerTime);
              final boolean _tmpIsCanNotify;
              _tmpIsCanNotify = _cursor.getInt(_cursorIndexOfIsCanNotify) != 0;
              _tmpConversation.setCanNotify(_tmpIsCanNotify);
              final Integer _tmpTriggerType_1;
              if (_cursor.isNull(_cursorIndexOfTriggerType)) {
                _tmpTriggerType_1 = null;
              } else {
                _tmpTriggerType_1 = _cursor.getInt(_cursorIndexOfTriggerType);
              }
              final AdvancedAutoConversationEntity.TriggerType _tmpTriggerType;
              _tmpTriggerType = __enumConverters.toTriggerType(_tmpTriggerType_1);
              _tmpConversation.setTriggerType(_tmpTriggerType);
              final long _tmpConversationId;
              _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
              _tmpConversation.setConversationId(_tmpConversationId);
              final String _tmpData;
              if (_cursor.isNull(_cursorIndexOfData)) {
                _tmpData = null;
              } else {
                _tmpData = _cursor.getString(_cursorIndexOfData);
              }
              _tmpConversation.setData(_tmpData);
              final String _tmpImageUrl;
              if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                _tmpImageUrl = null;
              } else {
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
              }
              _tmpConversation.setImageUrl(_tmpImageUrl);
              final Integer _tmpType_1;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType_1 = null;
              } else {
                _tmpType_1 = _cursor.getInt(_cursorIndexOfType);
              }
              final ConversationEntity.MessageType _tmpType;
              _tmpType = __enumConverters.toMessageType(_tmpType_1);
              _tmpConversation.setType(_tmpType);
              final Integer _tmpMessageDirection_1;
              if (_cursor.isNull(_cursorIndexOfMessageDirection)) {
                _tmpMessageDirection_1 = null;
              } else {
                _tmpMessageDirection_1 = _cursor.getInt(_cursorIndexOfMessageDirection);
              }
              final ConversationEntity.Direction _tmpMessageDirection;
              _tmpMessageDirection = __enumConverters.toDirection(_tmpMessageDirection_1);
              _tmpConversation.setMessageDirection(_tmpMessageDirection);
              final Integer _tmpDeliveryStatus_1;
              if (_cursor.isNull(_cursorIndexOfDeliveryStatus)) {
                _tmpDeliveryStatus_1 = null;
              } else {
                _tmpDeliveryStatus_1 = _cursor.getInt(_cursorIndexOfDeliveryStatus);
              }
              final ConversationEntity.ConversationState _tmpDeliveryStatus;
              _tmpDeliveryStatus = __enumConverters.toConversationState(_tmpDeliveryStatus_1);
              _tmpConversation.setDeliveryStatus(_tmpDeliveryStatus);
              final Long _tmpTime_1;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmpTime_1 = null;
              } else {
                _tmpTime_1 = _cursor.getLong(_cursorIndexOfTime);
              }
              final Date _tmpTime;
              _tmpTime = __dateConverter.fromTimestamp(_tmpTime_1);
              _tmpConversation.setTime(_tmpTime);
              final String _tmpMediaLength;
              if (_cursor.isNull(_cursorIndexOfMediaLength)) {
                _tmpMediaLength = null;
              } else {
                _tmpMediaLength = _cursor.getString(_cursorIndexOfMediaLength);
              }
              _tmpConversation.setMediaLength(_tmpMediaLength);
              final boolean _tmpIsExtended;
              _tmpIsExtended = _cursor.getInt(_cursorIndexOfIsExtended) != 0;
              _tmpConversation.setExtended(_tmpIsExtended);
              final long _tmpRefContactId;
              _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
              _tmpConversation.setRefContactId(_tmpRefContactId);
              final long _tmpGroupMemberId;
              _tmpGroupMemberId = _cursor.getLong(_cursorIndexOfGroupMemberId);
              _tmpConversation.setGroupMemberId(_tmpGroupMemberId);
              final boolean _tmpIsDownloaded;
              _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded) != 0;
              _tmpConversation.setDownloaded(_tmpIsDownloaded);
              final boolean _tmpIsStarred;
              _tmpIsStarred = _cursor.getInt(_cursorIndexOfIsStarred) != 0;
              _tmpConversation.setStarred(_tmpIsStarred);
              final boolean _tmpIsRemoved;
              _tmpIsRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0;
              _tmpConversation.setRemoved(_tmpIsRemoved);
              final boolean _tmpYouLiked;
              _tmpYouLiked = _cursor.getInt(_cursorIndexOfYouLiked) != 0;
              _tmpConversation.setYouLiked(_tmpYouLiked);
              final boolean _tmpFriendLiked;
              _tmpFriendLiked = _cursor.getInt(_cursorIndexOfFriendLiked) != 0;
              _tmpConversation.setFriendLiked(_tmpFriendLiked);
              final int _tmpLikedCount;
              _tmpLikedCount = _cursor.getInt(_cursorIndexOfLikedCount);
              _tmpConversation.setLikedCount(_tmpLikedCount);
              final String _tmpVideoUri;
              if (_cursor.isNull(_cursorIndexOfVideoUri)) {
                _tmpVideoUri = null;
              } else {
                _tmpVideoUri = _cursor.getString(_cursorIndexOfVideoUri);
              }
              _tmpConversation.setVideoUri(_tmpVideoUri);
              ArrayList<AutoConversationTriggerWordEntity> _tmpTriggerWordsCollection_1 = null;
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfAutoConversationId);
              // Each entry gets the list filled by the child query. The fallback to a new empty
              // list keeps setTriggerWords from receiving null if an id is missing from the map.
              _tmpTriggerWordsCollection_1 = _collectionTriggerWords.get(_tmpKey_1);
              if (_tmpTriggerWordsCollection_1 == null) {
                _tmpTriggerWordsCollection_1 = new ArrayList<AutoConversationTriggerWordEntity>();
              }
              // An entry with no rows in auto_trigger_words still appears, with an empty word
              // list, because the child query is separate and not an inner join.
              final ConversationWrapper _item = new ConversationWrapper();
              _item.setConversation(_tmpConversation);
              _item.setTriggerWords(_tmpTriggerWordsCollection_1);
              _result.add(_item);
            }
            // Marks the read transaction for commit only after every row is built. If anything
            // throws, endTransaction ends it without that mark.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          // The transaction is always ended, even when the query or the mapping throws, so the
          // connection is not left inside an open transaction.
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Inserts one entry and returns its row id, which is the freshly assigned id when the entity's
  // id was 0. A duplicate non-zero id throws from inside the transaction, and nothing is written.
  @Override
  public long insertConversation(final AdvancedAutoConversationEntity conversation) {
    // Fails fast when called inside a suspending transaction, because this blocking call would
    // otherwise run outside the coroutine's transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAdvancedAutoConversationEntity.insertAndReturnId(conversation);
      // Marks the transaction for commit only after the insert succeeds. On an exception,
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row whose id matches the entity. An entity whose id has no row is ignored without
  // error, because the count returned by handle is discarded.
  @Override
  public void updateConversation(final AdvancedAutoConversationEntity conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAdvancedAutoConversationEntity.handle(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by the entity's id alone. The other fields are not compared.
  @Override
  public void deleteConversation(final AdvancedAutoConversationEntity conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAdvancedAutoConversationEntity.handle(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every entity in the list inside a single transaction, so either all matching rows go
  // or none do if one delete throws. An empty list changes nothing.
  @Override
  public void deleteConversations(final List<AdvancedAutoConversationEntity> conversations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAdvancedAutoConversationEntity.handleMultiple(conversations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by a raw id without needing an entity. An id that matches no row affects nothing and
  // raises no error.
  @Override
  public void deleteConversationById(final long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts. It must be
    // released in every path so that later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversationById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned by executeUpdateDelete but is not passed on to the
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release comes after endTransaction in the same finally, so the statement goes back for
      // reuse whether the delete succeeded or threw.
      __preparedStmtOfDeleteConversationById.release(_stmt);
    }
  }

  // Fills each list in the map with the auto_trigger_words rows whose refAutoConversationId equals
  // the list's key. It binds one placeholder per key, and splits into several queries when the map
  // has more keys than the bind limit. Results are written into the existing list objects; the map
  // itself is never given new values.
  private void __fetchRelationshipautoTriggerWordsAsAutoConversationTriggerWordEntity(final LongSparseArray<ArrayList<AutoConversationTriggerWordEntity>> _map) {
    // With no entries there is nothing to fetch. Returning early also avoids building an IN ()
    // clause with no values.
    if (_map.isEmpty()) {
      return;
    }
    // More keys than MAX_BIND_PARAMETER_CNT (999 in Room) would exceed SQLite's limit on bound
    // arguments, so the keys are split. For example, 2100 keys become chunks of 999, 999 and 102,
    // with one recursive call each.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<AutoConversationTriggerWordEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<AutoConversationTriggerWordEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // The chunk takes the same list objects as the full map. Filling the chunk's lists
        // therefore fills the lists that liveForContact reads later.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched at once, and a new empty chunk is started for the keys that
        // remain.
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipautoTriggerWordsAsAutoConversationTriggerWordEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AutoConversationTriggerWordEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the last chunk if it has any keys. In the 2100-key example, that is the final 102.
      if(_tmpIndex > 0) {
        __fetchRelationshipautoTriggerWordsAsAutoConversationTriggerWordEntity(_tmpInnerMap);
      }
      // Every key was handled by a recursive call, so the single-query code below must not run for
      // the full map as well.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the four columns in a fixed order. The hard-coded indexes 0 to 3 further down depend
    // on that order.
    _stringBuilder.append("SELECT `triggerWordId`,`refAutoConversationId`,`word`,`wordType` FROM `auto_trigger_words` WHERE `refAutoConversationId` IN (");
    final int _inputSize = _map.size();
    // Appends one comma-separated ? for each key. For example, three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The keys are bound in the map's index order, starting at placeholder 1, and fill every
    // placeholder exactly once.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // No transaction is opened here, because the caller, liveForContact, already holds one.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is looked up by name and tolerates absence. If the name is missing, the
      // method returns and every list stays empty, without throwing.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "refAutoConversationId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfTriggerWordId = 0;
      final int _cursorIndexOfRefAutoConversationId = 1;
      final int _cursorIndexOfWord = 2;
      final int _cursorIndexOfWordType = 3;
      // The query has no ORDER BY, so the order of words within one entry's list is whatever order
      // SQLite returns the rows in.
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose key has no list in the map is skipped. Each row is added only to the list of
        // its own entry.
        ArrayList<AutoConversationTriggerWordEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final AutoConversationTriggerWordEntity _item_1;
          _item_1 = new AutoConversationTriggerWordEntity();
          final long _tmpTriggerWordId;
          _tmpTriggerWordId = _cursor.getLong(_cursorIndexOfTriggerWordId);
          _item_1.setTriggerWordId(_tmpTriggerWordId);
          final long _tmpRefAutoConversationId;
          _tmpRefAutoConversationId = _cursor.getLong(_cursorIndexOfRefAutoConversationId);
          _item_1.setRefAutoConversationId(_tmpRefAutoConversationId);
          final String _tmpWord;
          // A NULL word is kept as a null String, not skipped. Consumers of the wrapper's word
          // list have to allow null words, unlike getByWord, which filters them out in SQL.
          if (_cursor.isNull(_cursorIndexOfWord)) {
            _tmpWord = null;
          } else {
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
          }
          _item_1.setWord(_tmpWord);
          final int _tmpWordType;
          _tmpWordType = _cursor.getInt(_cursorIndexOfWordType);
          _item_1.setWordType(_tmpWordType);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor and the pooled statement are both released even when a read fails. Each
      // recursive chunk releases its own statement.
      _cursor.close();
      _stmt.release();
    }
  }
  // Returns an empty list, so the database supplies no converter instances to this DAO. The two
  // converter fields are instead created directly when the DAO object is constructed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
