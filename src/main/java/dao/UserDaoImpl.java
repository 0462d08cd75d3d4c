/*
 * Runs the play_user table's insert, delete and full read through one RoomDatabase, turning each
 * PlayUser into SQLite values and back. The constructor builds two statement adapters once. insert
 * and delete each wrap their adapter in a transaction that is marked successful only after the
 * statement runs, so a thrown error lets endTransaction roll it back. getAll runs a pooled query
 * on the calling thread and maps every cursor row into a new PlayUser. Booleans are stored as 1
 * and 0, and nullable text or numbers as SQL NULL.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tellavio.library.play_bot.models.PlayUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of UserDao for the play_user table (Room 2.3 generated shape).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDaoImpl implements UserDao {
  // The database that every statement and query runs on; both adapters compile their SQL against
  // it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlayUser> __insertionAdapterOfPlayUser;

  private final EntityDeletionOrUpdateAdapter<PlayUser> __deletionAdapterOfPlayUser;

  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the ten columns in the order createQuery lists them, so each bind index must match
    // that order; adding a column means changing both together.
    this.__insertionAdapterOfPlayUser = new EntityInsertionAdapter<PlayUser>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a userId of 0 into NULL so SQLite picks a fresh rowid: with the
        // highest existing id at 4, a user with id 0 typically gets 5, while a user with id 7
        // keeps 7. OR ABORT makes an id that already exists fail with a constraint error instead
        // of overwriting the row.
        return "INSERT OR ABORT INTO `play_user` (`userId`,`userName`,`name`,`profilePic`,`profilePicPath`,`male`,`followers`,`following`,`likes`,`areYouFollowing`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayUser value) {
        stmt.bindLong(1, value.getUserId());
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getProfilePic() == null) {
          stmt.bindNull(4);
        } else {
          // profilePic is a nullable Integer that is widened to long here; getAll reads it back
          // with getInt.
          stmt.bindLong(4, value.getProfilePic());
        }
        if (value.getProfilePicPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProfilePicPath());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; getAll maps any
        // nonzero value back to true.
        _tmp = value.getMale() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getFollowers());
        stmt.bindLong(8, value.getFollowing());
        stmt.bindLong(9, value.getLikes());
        final int _tmp_1;
        _tmp_1 = value.getAreYouFollowing() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
    // Deletion matches on userId alone, and the other fields of the passed PlayUser are ignored,
    // so a stale copy with the right id still removes the row.
    this.__deletionAdapterOfPlayUser = new EntityDeletionOrUpdateAdapter<PlayUser>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `play_user` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayUser value) {
        stmt.bindLong(1, value.getUserId());
      }
    };
  }

  // Returns the rowid SQLite gave the new row, which equals userId unless userId was 0. If the
  // insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so nothing
  // is written and the exception reaches the caller.
  @Override
  public long insert(final PlayUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPlayUser.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deleting a user whose id has no row changes nothing and does not throw; the affected-row count
  // from handle is dropped.
  @Override
  public void delete(final PlayUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlayUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads on the calling thread rather than through LiveData, so each call is a fresh snapshot; an
  // empty table gives an empty list, not null.
  @Override
  public List<PlayUser> getAll() {
    final String _sql = "SELECT * FROM play_user";
    // The statement comes from Room's shared pool and is given back in the finally block, even
    // when mapping a row throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a column missing from the
      // result makes getColumnIndexOrThrow throw instead of reading the wrong field.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
      final int _cursorIndexOfProfilePicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicPath");
      final int _cursorIndexOfMale = CursorUtil.getColumnIndexOrThrow(_cursor, "male");
      final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
      final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfAreYouFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "areYouFollowing");
      final List<PlayUser> _result = new ArrayList<PlayUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayUser _item;
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Integer _tmpProfilePic;
        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
          _tmpProfilePic = null;
        } else {
          _tmpProfilePic = _cursor.getInt(_cursorIndexOfProfilePic);
        }
        final String _tmpProfilePicPath;
        if (_cursor.isNull(_cursorIndexOfProfilePicPath)) {
          _tmpProfilePicPath = null;
        } else {
          _tmpProfilePicPath = _cursor.getString(_cursorIndexOfProfilePicPath);
        }
        final boolean _tmpMale;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMale);
        _tmpMale = _tmp != 0;
        final long _tmpFollowers;
        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
        final long _tmpFollowing;
        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
        final long _tmpLikes;
        _tmpLikes = _cursor.getLong(_cursorIndexOfLikes);
        final boolean _tmpAreYouFollowing;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAreYouFollowing);
        _tmpAreYouFollowing = _tmp_1 != 0;
        // The ten values are passed in the positional order of PlayUser's constructor, so
        // reordering its parameters means reordering this call.
        _item = new PlayUser(_tmpUserId,_tmpUserName,_tmpName,_tmpProfilePic,_tmpProfilePicPath,_tmpMale,_tmpFollowers,_tmpFollowing,_tmpLikes,_tmpAreYouFollowing);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every PlayUser column maps directly to a SQLite integer or text value with no
  // type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
