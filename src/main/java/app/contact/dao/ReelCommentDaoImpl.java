/*
 * Stores and reads reel comments in the SQLite table reels_comment through Room. Writes go through
 * a prepared INSERT OR IGNORE statement that is filled from a ReelsCommentsEntity inside a
 * transaction. Reads return LiveData that reruns a join with the contact table whenever either
 * table changes. Each result row becomes a ReelComment that holds the comment entity plus the
 * author's name and picture. One DateConverter turns dates into nullable long timestamps for
 * writing and back into dates for reading.
 */
package app.contact.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.tellavio.instafake.funsta.models.ReelComment;
import com.tellavio.instafake.funsta.room.entities.ReelsCommentsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import converters.DateConverter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReelCommentDaoImpl implements ReelCommentDao {
    // The Room database that owns every statement and transaction here; its invalidation tracker
    // drives the LiveData refreshes in getCommentsForReel.
    private final RoomDatabase database;

    // Compiles its INSERT once and rebinds it for each entity passed to insert.
    private final EntityInsertionAdapter<ReelsCommentsEntity> insertionAdapter;

    // The single converter used both when binding dates for insert and when rebuilding dates from
    // query rows.
    private final DateConverter dateConverter = new DateConverter();

    // Builds the statement adapters against the given database; the insertion adapter is kept in a
    // field for later use by insert.
    public ReelCommentDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<ReelsCommentsEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes a key of 0 as NULL, so getReelsCommentId() 0 binds NULL
                // while 7 binds 7. OR IGNORE makes SQLite skip a row that breaks a constraint,
                // such as a duplicate key, without an error.
                return "INSERT OR IGNORE INTO `reels_comment` (`reelsCommentId`,`refReelId`,`refContactId`,`parentCommentId`,`comment`,`likes`,`date`,`youLiked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReelsCommentsEntity value) {
                // Parameter indexes start at 1 and follow the column order of the INSERT: the key
                // is 1 and youLiked is 8.
                stmt.bindLong(1, value.getReelsCommentId());
                stmt.bindLong(2, value.getRefReelId());
                // Nullable Long and String fields bind SQL NULL explicitly, because passing a null
                // Long to bindLong would throw while unboxing.
                if (value.getRefContactId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getRefContactId());
                }
                if (value.getParentCommentId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getParentCommentId());
                }
                if (value.getComment() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getComment());
                }
                stmt.bindLong(6, value.getLikes());
                // A null date converts to a null timestamp and is stored as NULL rather than as a
                // number.
                final Long _tmp = ReelCommentDaoImpl.this.dateConverter.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                // SQLite has no boolean type, so youLiked is stored as 1 for true and 0 for false.
                final int _tmp_1 = value.isYouLiked() ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
            }
        };
        new EntityDeletionOrUpdateAdapter<ReelsCommentsEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `reels_comment` WHERE `reelsCommentId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReelsCommentsEntity value) {
                stmt.bindLong(1, value.getReelsCommentId());
            }
        };
        new EntityDeletionOrUpdateAdapter<ReelsCommentsEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR IGNORE `reels_comment` SET `reelsCommentId` = ?,`refReelId` = ?,`refContactId` = ?,`parentCommentId` = ?,`comment` = ?,`likes` = ?,`date` = ?,`youLiked` = ? WHERE `reelsCommentId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReelsCommentsEntity value) {
                stmt.bindLong(1, value.getReelsCommentId());
                stmt.bindLong(2, value.getRefReelId());
                if (value.getRefContactId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getRefContactId());
                }
                if (value.getParentCommentId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getParentCommentId());
                }
                if (value.getComment() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getComment());
                }
                stmt.bindLong(6, value.getLikes());
                final Long _tmp = ReelCommentDaoImpl.this.dateConverter.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                final int _tmp_1 = value.isYouLiked() ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                stmt.bindLong(9, value.getReelsCommentId());
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM reels_comment WHERE 1";
                return _query;
            }
        };
    }

    // Returns an empty list, which tells Room this DAO needs no converters supplied by the
    // database.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    @Override
    public void insert(final ReelsCommentsEntity obj) {
        // Throws if called from inside a suspending transaction, where this blocking transaction
        // could misbehave.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(obj);
            // Only a call that gets this far is committed. If insertionAdapter.insert throws,
            // endTransaction in the finally block rolls the insert back. A row skipped by OR
            // IGNORE still counts as success.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<ReelComment>> getCommentsForReel(final long id) {
        // The LEFT JOIN keeps comments with no matching contact; userName and profilePic are then
        // NULL. Rows come in descending id order and are capped at 50, so a reel with 120 comments
        // yields only the 50 highest ids.
        final String _sql = "SELECT reels_comment.*, contact.name as userName, contact.profilePic as profilePic FROM reels_comment LEFT JOIN contact ON reels_comment.refContactId=contact.contactId WHERE reels_comment.refReelId=? ORDER BY reels_comment.reelsCommentId DESC LIMIT 50";
        // Takes a pooled query with one argument slot; the statement is released back only in
        // finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The Callable reruns whenever reels_comment or contact is invalidated, so edits to a
        // contact's name or picture also refresh this list. The false flag means the query is not
        // wrapped in a transaction.
        final LiveData<List<ReelComment>> _result = database.getInvalidationTracker().createLiveData(new String[]{"reels_comment", "contact"}, false, new Callable<List<ReelComment>>() {
            @Override
            public List<ReelComment> call() throws Exception {
                // Runs the query and reads the cursor directly without copying it, and with no
                // cancellation signal.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indexes are resolved once per run; getColumnIndexOrThrow throws if
                    // the result set lacks a named column.
                    final int _cursorIndexOfReelsCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "reelsCommentId");
                    final int _cursorIndexOfRefReelId = CursorUtil.getColumnIndexOrThrow(_cursor, "refReelId");
                    final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
                    final int _cursorIndexOfParentCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCommentId");
                    final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
                    final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfYouLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "youLiked");
                    final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
                    final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
                    // Sizes the list to the row count so adding rows does not resize it.
                    final List<ReelComment> _result = new ArrayList<ReelComment>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ReelsCommentsEntity _tmpReel;
                        // The embedded comment stays null when all of its columns are null
                        if (! (_cursor.isNull(_cursorIndexOfReelsCommentId) && _cursor.isNull(_cursorIndexOfRefReelId) && _cursor.isNull(_cursorIndexOfRefContactId) && _cursor.isNull(_cursorIndexOfParentCommentId) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfYouLiked))) {
                            // Primitive fields use getLong and getInt, which return 0 on SQL NULL.
                            // Only nullable fields check isNull first.
                            _tmpReel = new ReelsCommentsEntity();
                            final long _tmpReelsCommentId;
                            _tmpReelsCommentId = _cursor.getLong(_cursorIndexOfReelsCommentId);
                            _tmpReel.setReelsCommentId(_tmpReelsCommentId);
                            final long _tmpRefReelId;
                            _tmpRefReelId = _cursor.getLong(_cursorIndexOfRefReelId);
                            _tmpReel.setRefReelId(_tmpRefReelId);
                            final Long _tmpRefContactId;
                            if (_cursor.isNull(_cursorIndexOfRefContactId)) {
                                _tmpRefContactId = null;
                            } else {
                                _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
                            }
                            _tmpReel.setRefContactId(_tmpRefContactId);
                            final Long _tmpParentCommentId;
                            if (_cursor.isNull(_cursorIndexOfParentCommentId)) {
                                _tmpParentCommentId = null;
                            } else {
                                _tmpParentCommentId = _cursor.getLong(_cursorIndexOfParentCommentId);
                            }
                            _tmpReel.setParentCommentId(_tmpParentCommentId);
                            final String _tmpComment;
                            if (_cursor.isNull(_cursorIndexOfComment)) {
                                _tmpComment = null;
                            } else {
                                _tmpComment = _cursor.getString(_cursorIndexOfComment);
                            }
                            _tmpReel.setComment(_tmpComment);
                            final long _tmpLikes;
                            // likes is a primitive long, so a NULL value here would read as 0.
                            _tmpLikes = _cursor.getLong(_cursorIndexOfLikes);
                            _tmpReel.setLikes(_tmpLikes);
                            final Long _tmp;
                            if (_cursor.isNull(_cursorIndexOfDate)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getLong(_cursorIndexOfDate);
                            }
                            // A NULL date column goes to fromTimestamp as null, so the converter
                            // decides the resulting date.
                            _tmpReel.setDate(dateConverter.fromTimestamp(_tmp));
                            final boolean _tmpYouLiked;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfYouLiked);
                            // Any nonzero stored value reads as true, so 1 gives true and 0 gives
                            // false.
                            _tmpYouLiked = _tmp_1 != 0;
                            _tmpReel.setYouLiked(_tmpYouLiked);
                        } else {
                            _tmpReel = null;
                        }
                        final ReelComment _item;
                        // A ReelComment is built for every row, even one whose embedded entity
                        // stayed null. Callers must therefore handle a null entity.
                        _item = new ReelComment();
                        final String _tmpUserName;
                        if (_cursor.isNull(_cursorIndexOfUserName)) {
                            _tmpUserName = null;
                        } else {
                            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                        }
                        _item.setUsername(_tmpUserName);
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        // The joined profilePic column fills the avatar URL, and it stays null
                        // when no contact matched.
                        _item.setAvatarUrl(_tmpProfilePic);
                        _item.setEntity(_tmpReel);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed after every run, even a failing one. The acquired
                    // statement stays bound to id so later invalidations can reuse it.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled statement once the LiveData's Callable is garbage collected,
                // since later reruns still need it until then.
                _statement.release();
            }
        });
        return _result;
    }
}
