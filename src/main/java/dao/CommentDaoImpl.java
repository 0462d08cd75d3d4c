/*
 * Maps PlayUserComment objects to rows of play_user_comment and back. Insert and delete each run
 * inside their own transaction, which commits only when the adapter call returns normally.
 * getByType reads once on the calling thread, builds a fresh PlayUserComment per row and turns the
 * stored int back into a CommentType through fromOrdinal. The statement and the cursor are
 * released in finally, so a failed read still returns them.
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

import com.tellavio.library.play_bot.models.PlayUserComment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of CommentDao for the play_user_comment table (Room 2.3 generated shape).
 * The comment type is stored as its CommentType ordinal.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CommentDaoImpl implements CommentDao {
  // Database used by both adapters and by the query.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlayUserComment> __insertionAdapterOfPlayUserComment;

  private final EntityDeletionOrUpdateAdapter<PlayUserComment> __deletionAdapterOfPlayUserComment;

  public CommentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayUserComment = new EntityInsertionAdapter<PlayUserComment>(__db) {
      @Override
      public String createQuery() {
        // A commentId of 0 becomes NULL through nullif, so SQLite assigns a new id. A non-zero id
        // is inserted as given and aborts on a duplicate.
        return "INSERT OR ABORT INTO `play_user_comment` (`commentId`,`comment`,`type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayUserComment value) {
        stmt.bindLong(1, value.getCommentId());
        if (value.getComment() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getComment());
        }
        // Stores the enum's position, not its name. Reordering CommentType constants would change
        // the meaning of rows already saved.
        stmt.bindLong(3, value.getType().ordinal());
      }
    };
    this.__deletionAdapterOfPlayUserComment = new EntityDeletionOrUpdateAdapter<PlayUserComment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `play_user_comment` WHERE `commentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayUserComment value) {
        stmt.bindLong(1, value.getCommentId());
      }
    };
  }

  @Override
  public long insert(final PlayUserComment comment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gave the row. For an id of 0 this is the newly assigned id.
      long _result = __insertionAdapterOfPlayUserComment.insertAndReturnId(comment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PlayUserComment comment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row whose commentId matches. A comment that was never saved matches nothing
      // and changes nothing.
      __deletionAdapterOfPlayUserComment.handle(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PlayUserComment> getByType(final int type) {
    final String _sql = "SELECT * FROM play_user_comment WHERE type = ?";
    // Takes a pooled query object sized for one argument; it goes back to the pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously, with no cancellation signal, so callers must stay off the main thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // The list is sized from the row count up front; a type with no rows yields an empty list,
      // not null.
      final List<PlayUserComment> _result = new ArrayList<PlayUserComment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayUserComment _item;
        final long _tmpCommentId;
        _tmpCommentId = _cursor.getLong(_cursorIndexOfCommentId);
        final String _tmpComment;
        // The comment column may hold NULL, which becomes a null string on the object.
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final PlayUserComment.CommentType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        // The stored int is handed to fromOrdinal as is; the query above has already limited rows
        // to the requested type.
        _tmpType = PlayUserComment.CommentType.Companion.fromOrdinal(_tmp);
        _item = new PlayUserComment(_tmpCommentId,_tmpComment,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
