/*
 * Maps post_comment rows to PostCommentsEntity and PostComment objects, writing through Room
 * adapters and one shared statement that the constructor builds over __db. Each write opens a
 * transaction and commits only if its statement returns normally. getPostCommentsByPost joins each
 * comment to its contact and returns a LiveData that reruns the query whenever post_comment or
 * contact changes, building a fresh list each time. Dates pass through __dateConverter, and
 * youLiked is stored as 1 or 0.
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

import com.tellavio.instafake.funsta.models.PostComment;
import com.tellavio.instafake.funsta.room.entities.PostCommentsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import converters.DateConverter;
import dao.PostCommentDao;

/**
 * Reads and writes post comments. Each write runs between __db.beginTransaction() and __db.endTransaction(). __db.setTransactionSuccessful() is
 * reached only when the statement call returns normally; a throw skips it but still reaches i().
 */
@SuppressWarnings({"FieldCanBeLocal", "RedundantSuppression"})
public final class PostCommentDaoImpl implements PostCommentDao {
    // Database that every adapter, statement and query here is bound to, and the source of
    // transactions and of the LiveData invalidation tracker.
    private final RoomDatabase __db;

    // Insert adapter used by insertPostComment; its OR IGNORE rule skips a conflicting row without
    // an error.
    private final EntityInsertionAdapter<PostCommentsEntity> __insertionAdapterOfPostCommentsEntity;

    // Delete adapter that matches on postCommentId alone.
    private final EntityDeletionOrUpdateAdapter<PostCommentsEntity> __deletionAdapterOfPostCommentsEntity;

    // Update adapter that rewrites every column of the row with the same postCommentId.
    private final EntityDeletionOrUpdateAdapter<PostCommentsEntity> __updateAdapterOfPostCommentsEntity;

    // Shared delete-all statement; each use must acquire it first and release it afterwards so
    // that later calls can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllPostComments;

    // Converts date to a Long for binding and back to a Date when reading; a null Long is bound as
    // NULL.
    private final DateConverter __dateConverter = new DateConverter();

    public PostCommentDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPostCommentsEntity = new EntityInsertionAdapter<PostCommentsEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends a postCommentId of 0 as NULL, so for an INTEGER PRIMARY KEY
                // column SQLite assigns the next rowid. OR IGNORE drops a row that breaks a
                // constraint without an error.
                return "INSERT OR IGNORE INTO `post_comment` (`postCommentId`,`refPostId`,`refContactId`,`parentCommentId`,`comment`,`likes`,`date`,`youLiked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                          PostCommentsEntity entity) {
                // postCommentId and refPostId are bound with no null check, whereas refContactId,
                // parentCommentId and comment are bound as NULL when null.
                statement.bindLong(1, entity.getPostCommentId());
                statement.bindLong(2, entity.getRefPostId());
                if (entity.getRefContactId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getRefContactId());
                }
                if (entity.getParentCommentId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getParentCommentId());
                }
                if (entity.getComment() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getComment());
                }
                statement.bindLong(6, entity.getLikes());
                final Long _tmp;
                // A null result from the converter is stored as NULL.
                _tmp = __dateConverter.toTimestamp(entity.getDate());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp);
                }
                final int _tmp_1;
                // Stored as 1 or 0; the read path treats any nonzero value as true.
                _tmp_1 = entity.isYouLiked() ? 1 : 0;
                statement.bindLong(8, _tmp_1);
            }
        };
        this.__deletionAdapterOfPostCommentsEntity = new EntityDeletionOrUpdateAdapter<PostCommentsEntity>(__db) {
            @Override
            public String createQuery() {
                // Deletes by postCommentId only; the entity's other fields play no part.
                return "DELETE FROM `post_comment` WHERE `postCommentId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                          PostCommentsEntity entity) {
                statement.bindLong(1, entity.getPostCommentId());
            }
        };
        this.__updateAdapterOfPostCommentsEntity = new EntityDeletionOrUpdateAdapter<PostCommentsEntity>(__db) {
            @Override
            public String createQuery() {
                // Under OR IGNORE, a constraint failure skips the row silently instead of
                // throwing, so the transaction still commits with nothing changed.
                return "UPDATE OR IGNORE `post_comment` SET `postCommentId` = ?,`refPostId` = ?,`refContactId` = ?,`parentCommentId` = ?,`comment` = ?,`likes` = ?,`date` = ?,`youLiked` = ? WHERE `postCommentId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                          PostCommentsEntity entity) {
                statement.bindLong(1, entity.getPostCommentId());
                statement.bindLong(2, entity.getRefPostId());
                if (entity.getRefContactId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getRefContactId());
                }
                if (entity.getParentCommentId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getParentCommentId());
                }
                if (entity.getComment() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getComment());
                }
                statement.bindLong(6, entity.getLikes());
                final Long _tmp;
                _tmp = __dateConverter.toTimestamp(entity.getDate());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp);
                }
                final int _tmp_1;
                _tmp_1 = entity.isYouLiked() ? 1 : 0;
                statement.bindLong(8, _tmp_1);
                // The id is bound both as the new value at 1 and as the WHERE key here, so an
                // update never changes a row's id.
                statement.bindLong(9, entity.getPostCommentId());
            }
        };
        this.__preparedStmtOfDeleteAllPostComments = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // WHERE 1 is always true, so every comment row is removed.
                final String _query = "DELETE FROM post_comment WHERE 1";
                return _query;
            }
        };
    }

    @Override
    public LiveData<List<PostComment>> getPostCommentsByPost(final long postId) {
        // The LEFT JOIN keeps comments whose refContactId is NULL or matches no contact; those
        // rows get NULL contactName and contactImage.
        final String _sql = "SELECT post_comment.*, contact.name as contactName, contact.profilePic as contactImage FROM post_comment LEFT JOIN contact ON post_comment.refContactId=contact.contactId WHERE post_comment.refPostId=?";
        // Pooled query object sized for one argument, bound once here and reused on each rerun of
        // call().
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, postId);
        // Reruns call() whenever either table changes; the false flag runs the query outside a
        // transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"post_comment","contact"}, false, new Callable<List<PostComment>>() {
            @Override
            protected void finalize() {
                // Returns the pooled query only once the Callable is garbage collected, because
                // the LiveData may rerun call() until then.
                _statement.release();
            }

            @Override
            public java.util.List<PostComment> call() throws Exception {
                // No copy of the cursor is asked for, as it is read in a single pass.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Name lookups that throw if a column or alias is missing, so renaming one in
                    // the SELECT breaks this read.
                    final int _cursorIndexOfPostCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "postCommentId");
                    final int _cursorIndexOfRefPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "refPostId");
                    final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
                    final int _cursorIndexOfParentCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCommentId");
                    final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
                    final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfYouLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "youLiked");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName");
                    final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "contactImage");
                    // Sized to the row count, since one PostComment is added per row.
                    final List<PostComment> _result = new ArrayList<PostComment>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final PostCommentsEntity _tmpEntity;
                        // The entity is left null only when all eight comment columns are NULL; if
                        // any one has a value, it is built.
                        if (_cursor.isNull(_cursorIndexOfPostCommentId) && _cursor.isNull(_cursorIndexOfRefPostId) && _cursor.isNull(_cursorIndexOfRefContactId) && _cursor.isNull(_cursorIndexOfParentCommentId) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfYouLiked)) {
                            _tmpEntity = null;
                        } else {
                            _tmpEntity = new PostCommentsEntity();
                            final long _tmpPostCommentId;
                            // postCommentId, refPostId and likes are read as primitives with no
                            // null check.
                            _tmpPostCommentId = _cursor.getLong(_cursorIndexOfPostCommentId);
                            _tmpEntity.setPostCommentId(_tmpPostCommentId);
                            final long _tmpRefPostId;
                            _tmpRefPostId = _cursor.getLong(_cursorIndexOfRefPostId);
                            _tmpEntity.setRefPostId(_tmpRefPostId);
                            final Long _tmpRefContactId;
                            if (_cursor.isNull(_cursorIndexOfRefContactId)) {
                                _tmpRefContactId = null;
                            } else {
                                _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
                            }
                            _tmpEntity.setRefContactId(_tmpRefContactId);
                            final Long _tmpParentCommentId;
                            if (_cursor.isNull(_cursorIndexOfParentCommentId)) {
                                _tmpParentCommentId = null;
                            } else {
                                _tmpParentCommentId = _cursor.getLong(_cursorIndexOfParentCommentId);
                            }
                            _tmpEntity.setParentCommentId(_tmpParentCommentId);
                            final String _tmpComment;
                            if (_cursor.isNull(_cursorIndexOfComment)) {
                                _tmpComment = null;
                            } else {
                                _tmpComment = _cursor.getString(_cursorIndexOfComment);
                            }
                            _tmpEntity.setComment(_tmpComment);
                            final long _tmpLikes;
                            _tmpLikes = _cursor.getLong(_cursorIndexOfLikes);
                            _tmpEntity.setLikes(_tmpLikes);
                            final Long _tmpDate;
                            if (_cursor.isNull(_cursorIndexOfDate)) {
                                _tmpDate = null;
                            } else {
                                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                            }
                            final Date _tmpDate_1;
                            // What a NULL date becomes is up to the converter's fromTimestamp.
                            _tmpDate_1 = __dateConverter.fromTimestamp(_tmpDate);
                            _tmpEntity.setDate(_tmpDate_1);
                            final boolean _tmpYouLiked;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfYouLiked);
                            // Any nonzero stored value reads as true.
                            _tmpYouLiked = _tmp != 0;
                            _tmpEntity.setYouLiked(_tmpYouLiked);
                        }
                        final PostComment _item;
                        _item = new PostComment();
                        final String _tmpUsername;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpUsername = null;
                        } else {
                            _tmpUsername = _cursor.getString(_cursorIndexOfName);
                        }
                        // Taken from the contactName alias, so it is null for comments without a
                        // matching contact.
                        _item.setUsername(_tmpUsername);
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.setText(_tmpText);
                        // The entity may be null, per the check above.
                        _item.setEntity(_tmpEntity);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public void insertPostComment(final PostCommentsEntity postComment) {
        __db.assertNotSuspendingTransaction();
        // One transaction per call, so a throw from the adapter leaves the table unchanged.
        __db.beginTransaction();
        try {
            // insert returns nothing here, so a caller cannot tell whether OR IGNORE dropped the
            // row.
            __insertionAdapterOfPostCommentsEntity.insert(postComment);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deletePostComment(final PostCommentsEntity postComment) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle's row count is dropped, so deleting a comment that is not stored is not an
            // error.
            __deletionAdapterOfPostCommentsEntity.handle(postComment);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updatePostComment(final PostCommentsEntity postComment) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The row count is dropped; under OR IGNORE, an update that is skipped still commits
            // without an error.
            __updateAdapterOfPostCommentsEntity.handle(postComment);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllPostComments() {
        __db.assertNotSuspendingTransaction();
        // The statement is taken before the try and passed back in finally after __db.endTransaction(). This
        // happens whether the delete succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPostComments.acquire();
        __db.beginTransaction();
        try {
            // The count of removed rows that executeUpdateDelete returns is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllPostComments.release(_stmt);
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
