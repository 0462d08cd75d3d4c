/*
 * Implements the group member DAO over a RoomDatabase. The constructor builds one insert, one
 * update and one delete adapter. Each adapter pairs fixed SQL with a bind method that copies an
 * entity's fields into statement slots in column order. The write methods wrap those adapters in a
 * transaction that commits only if the adapter call returns normally. The read path binds the
 * group id into a pooled query and hands Room's invalidation tracker a callable that turns the
 * cursor into entities, so observers get a fresh list after each change to group_member.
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
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity;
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
 * Room implementation of GroupMemberDao (the code Room 2.3 generates for it).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupMemberDao_Impl implements GroupMemberDao {
  private final RoomDatabase __db;

  private final EnumConverters __enumConverters = new EnumConverters();

  private final DateConverter __dateConverter = new DateConverter();

  private final EntityInsertionAdapter<GroupMemberEntity> __insertionAdapterOfGroupMemberEntity;

  private final EntityDeletionOrUpdateAdapter<GroupMemberEntity> __deletionAdapterOfGroupMemberEntity;

  private final EntityDeletionOrUpdateAdapter<GroupMemberEntity> __updateAdapterOfGroupMemberEntity;

  public GroupMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Slot order here must match the column list in the SQL: id, group, name, color, picture,
    // source contact. Nullable fields are bound as NULL explicitly, since bindString and bindLong
    // need a value.
    this.__insertionAdapterOfGroupMemberEntity = new EntityInsertionAdapter<GroupMemberEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, so an entity with groupMemberId 0 is
        // inserted without that literal key. OR ABORT makes a constraint conflict throw and undo
        // the statement.
        return "INSERT OR ABORT INTO `group_member` (`groupMemberId`,`refContactId`,`name`,`color`,`profilePic`,`memberFromContactId`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMemberEntity value) {
        stmt.bindLong(1, value.getGroupMemberId());
        stmt.bindLong(2, value.getRefContactId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getColor());
        if (value.getProfilePic() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProfilePic());
        }
        if (value.getMemberFromContactId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMemberFromContactId());
        }
      }
    };
    // Deletes by primary key alone, so the entity's other fields are ignored, and an id with no
    // row deletes nothing.
    this.__deletionAdapterOfGroupMemberEntity = new EntityDeletionOrUpdateAdapter<GroupMemberEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `group_member` WHERE `groupMemberId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMemberEntity value) {
        stmt.bindLong(1, value.getGroupMemberId());
      }
    };
    this.__updateAdapterOfGroupMemberEntity = new EntityDeletionOrUpdateAdapter<GroupMemberEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `group_member` SET `groupMemberId` = ?,`refContactId` = ?,`name` = ?,`color` = ?,`profilePic` = ?,`memberFromContactId` = ? WHERE `groupMemberId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMemberEntity value) {
        stmt.bindLong(1, value.getGroupMemberId());
        stmt.bindLong(2, value.getRefContactId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getColor());
        if (value.getProfilePic() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProfilePic());
        }
        if (value.getMemberFromContactId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMemberFromContactId());
        }
        // Slot 7 feeds the WHERE clause with the same id as slot 1, so the row is found by its
        // current id and the key is rewritten to itself.
        stmt.bindLong(7, value.getGroupMemberId());
      }
    };
  }

  @Override
  public LiveData<List<GroupMemberEntity>> liveForGroup(final long groupId) {
    final String _sql = "SELECT * FROM group_member WHERE refContactId = ? ORDER BY groupMemberId ASC";
    // Takes a pooled statement with one argument slot; it is bound once here and reused on every
    // re-run of the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, groupId);
    // Observers are notified again whenever Room marks group_member as changed; false means the
    // query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_member"}, false, new Callable<List<GroupMemberEntity>>() {
      @Override
      public List<GroupMemberEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order from SELECT * does not matter, and
          // a missing column throws.
          final int _cursorIndexOfGroupMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMemberId");
          final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
          final int _cursorIndexOfMemberFromContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberFromContactId");
          // No rows yields an empty list, never null; the capacity is just the row count.
          final List<GroupMemberEntity> _result = new ArrayList<GroupMemberEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMemberEntity _item;
            _item = new GroupMemberEntity();
            final long _tmpGroupMemberId;
            _tmpGroupMemberId = _cursor.getLong(_cursorIndexOfGroupMemberId);
            _item.setGroupMemberId(_tmpGroupMemberId);
            final long _tmpRefContactId;
            _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
            _item.setRefContactId(_tmpRefContactId);
            final String _tmpName;
            // Only name, profilePic and memberFromContactId are checked for NULL; the other
            // columns are read straight into primitives.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final String _tmpProfilePic;
            if (_cursor.isNull(_cursorIndexOfProfilePic)) {
              _tmpProfilePic = null;
            } else {
              _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
            }
            _item.setProfilePic(_tmpProfilePic);
            final Long _tmpMemberFromContactId;
            if (_cursor.isNull(_cursorIndexOfMemberFromContactId)) {
              _tmpMemberFromContactId = null;
            } else {
              _tmpMemberFromContactId = _cursor.getLong(_cursorIndexOfMemberFromContactId);
            }
            _item.setMemberFromContactId(_tmpMemberFromContactId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when this callable is garbage collected,
      // since the LiveData may re-run it at any time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long insertMember(final GroupMemberEntity member) {
    // Blocking DAO calls are rejected inside a coroutine-based Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the new row.
      final long _result = __insertionAdapterOfGroupMemberEntity.insertAndReturnId(member);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits when setTransactionSuccessful was reached, otherwise rolls back; it runs even when
      // the insert throws.
      __db.endTransaction();
    }
  }

  @Override
  public void insertMembers(final List<GroupMemberEntity> members) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go through one reused statement inside one transaction, so a failure on any
      // of them rolls back the earlier ones. An empty list inserts nothing and commits.
      __insertionAdapterOfGroupMemberEntity.insert(members);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMembers(final List<GroupMemberEntity> members) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one UPDATE per entity; the affected row count is discarded, so entities whose id has
      // no row are skipped silently.
      __updateAdapterOfGroupMemberEntity.handleMultiple(members);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMember(final GroupMemberEntity member) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroupMemberEntity.handle(member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  // Lists the type converters this DAO requires from outside; it needs none.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
