package app.contact.dao;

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

import converter.DateConverter;

/**
 * Reads and writes post comments. Each write runs between __db.e() and __db.i(). __db.C() is
 * reached only when the statement call returns normally; a throw skips it but still reaches i().
 */
@SuppressWarnings({"FieldCanBeLocal", "RedundantSuppression"})
public final class PostCommentDaoImpl implements PostCommentDao {
    private final RoomDatabase __db;

    private final k0.g_2<PostCommentsEntity> __insertionAdapterOfPostCommentsEntity;

    private final k0.f_2<PostCommentsEntity> __deletionAdapterOfPostCommentsEntity;

    private final k0.f_2<PostCommentsEntity> __updateAdapterOfPostCommentsEntity;

    private final k0.l_2 __preparedStmtOfDeleteAllPostComments;

    private final DateConverter __dateConverter = new DateConverter();

    public PostCommentDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPostCommentsEntity = new k0.g_2<PostCommentsEntity>(__db) {
            @Override
            public String d() {
                // nullif stores a postCommentId of 0 as NULL, so 0 means "no id yet". OR IGNORE
                // skips a row that conflicts with an existing one, so re-inserting a known id
                // leaves the stored comment unchanged.
                return "INSERT OR IGNORE INTO `post_comment` (`postCommentId`,`refPostId`,`refContactId`,`parentCommentId`,`comment`,`likes`,`date`,`youLiked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void g(o0.k_2 statement,
                          PostCommentsEntity entity) {
                // Placeholder order follows the column list above. A column added or moved there
                // must be mirrored here and in the update binding.
                statement.I(1, entity.getPostCommentId());
                statement.I(2, entity.getRefPostId());
                if (entity.getRefContactId() == null) {
                    statement.d0(3);
                } else {
                    statement.I(3, entity.getRefContactId());
                }
                if (entity.getParentCommentId() == null) {
                    statement.d0(4);
                } else {
                    statement.I(4, entity.getParentCommentId());
                }
                if (entity.getComment() == null) {
                    statement.d0(5);
                } else {
                    statement.m(5, entity.getComment());
                }
                statement.I(6, entity.getLikes());
                final Long _tmp;
                _tmp = __dateConverter.toTimestamp(entity.getDate());
                if (_tmp == null) {
                    statement.d0(7);
                } else {
                    statement.I(7, _tmp);
                }
                final int _tmp_1;
                // youLiked is stored as 1 or 0, and reads treat any nonzero value as true.
                _tmp_1 = entity.isYouLiked() ? 1 : 0;
                statement.I(8, _tmp_1);
            }
        };
        this.__deletionAdapterOfPostCommentsEntity = new k0.f_2<PostCommentsEntity>(__db) {
            @Override
            public String d() {
                // Deletes by postCommentId alone, so the other fields of the passed comment are
                // not compared.
                return "DELETE FROM `post_comment` WHERE `postCommentId` = ?";
            }

            @Override
            public void g(o0.k_2 statement,
                          PostCommentsEntity entity) {
                statement.I(1, entity.getPostCommentId());
            }
        };
        this.__updateAdapterOfPostCommentsEntity = new k0.f_2<PostCommentsEntity>(__db) {
            @Override
            public String d() {
                // OR IGNORE turns a conflicting update into a silent no-op rather than an error.
                // The ninth placeholder repeats postCommentId for the WHERE.
                return "UPDATE OR IGNORE `post_comment` SET `postCommentId` = ?,`refPostId` = ?,`refContactId` = ?,`parentCommentId` = ?,`comment` = ?,`likes` = ?,`date` = ?,`youLiked` = ? WHERE `postCommentId` = ?";
            }

            @Override
            public void g(o0.k_2 statement,
                          PostCommentsEntity entity) {
                statement.I(1, entity.getPostCommentId());
                statement.I(2, entity.getRefPostId());
                if (entity.getRefContactId() == null) {
                    statement.d0(3);
                } else {
                    statement.I(3, entity.getRefContactId());
                }
                if (entity.getParentCommentId() == null) {
                    statement.d0(4);
                } else {
                    statement.I(4, entity.getParentCommentId());
                }
                if (entity.getComment() == null) {
                    statement.d0(5);
                } else {
                    statement.m(5, entity.getComment());
                }
                statement.I(6, entity.getLikes());
                final Long _tmp;
                _tmp = __dateConverter.toTimestamp(entity.getDate());
                if (_tmp == null) {
                    statement.d0(7);
                } else {
                    statement.I(7, _tmp);
                }
                final int _tmp_1;
                _tmp_1 = entity.isYouLiked() ? 1 : 0;
                statement.I(8, _tmp_1);
                // Binds the same id as placeholder 1, so an update never changes a comment's key.
                statement.I(9, entity.getPostCommentId());
            }
        };
        this.__preparedStmtOfDeleteAllPostComments = new k0.l_2(__db) {
            @Override
            public String d() {
                // WHERE 1 matches every row, so this clears the whole table.
                final String _query = "DELETE FROM post_comment WHERE 1";
                return _query;
            }
        };
    }

    @Override
    public LiveData<List<PostComment>> getPostCommentsByPost(final long postId) {
        // The LEFT JOIN keeps comments whose refContactId matches no contact, or is NULL. In those
        // rows contactName and contactImage come back NULL.
        final String _sql = "SELECT post_comment.*, contact.name as contactName, contact.profilePic as contactImage FROM post_comment LEFT JOIN contact ON post_comment.refContactId=contact.contactId WHERE post_comment.refPostId=?";
        final k0.k_2 _statement = k0.k_2.n(_sql, 1);
        int _argIndex = 1;
        _statement.I(_argIndex, postId);
        // Both tables are listed because the result reads columns from each.
        return __db.l().e(new String[] {"post_comment","contact"}, false, new Callable<List<PostComment>>() {
            @Override
            protected void finalize() {
                // The statement is bound once and reused on every run of call(), so it is released
                // only when this callable is collected.
                _statement.release();
            }

            @Override
            public java.util.List<PostComment> call() throws Exception {
                final Cursor _cursor = m0.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfPostCommentId = m0.b_2.e(_cursor, "postCommentId");
                    final int _cursorIndexOfRefPostId = m0.b_2.e(_cursor, "refPostId");
                    final int _cursorIndexOfRefContactId = m0.b_2.e(_cursor, "refContactId");
                    final int _cursorIndexOfParentCommentId = m0.b_2.e(_cursor, "parentCommentId");
                    final int _cursorIndexOfComment = m0.b_2.e(_cursor, "comment");
                    final int _cursorIndexOfLikes = m0.b_2.e(_cursor, "likes");
                    final int _cursorIndexOfDate = m0.b_2.e(_cursor, "date");
                    final int _cursorIndexOfYouLiked = m0.b_2.e(_cursor, "youLiked");
                    final int _cursorIndexOfName = m0.b_2.e(_cursor, "contactName");
                    final int _cursorIndexOfProfilePic = m0.b_2.e(_cursor, "contactImage");
                    final List<PostComment> _result = new ArrayList<PostComment>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final PostCommentsEntity _tmpEntity;
                        // The entity is null only when all eight comment columns are NULL. The
                        // item is still added with the contact fields.
                        if (_cursor.isNull(_cursorIndexOfPostCommentId) && _cursor.isNull(_cursorIndexOfRefPostId) && _cursor.isNull(_cursorIndexOfRefContactId) && _cursor.isNull(_cursorIndexOfParentCommentId) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfYouLiked)) {
                            _tmpEntity = null;
                        } else {
                            _tmpEntity = new PostCommentsEntity();
                            final long _tmpPostCommentId;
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
                            _tmpDate_1 = __dateConverter.fromTimestamp(_tmpDate);
                            _tmpEntity.setDate(_tmpDate_1);
                            final boolean _tmpYouLiked;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfYouLiked);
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
                        _item.setUsername(_tmpUsername);
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.setText(_tmpText);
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
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfPostCommentsEntity.i(postComment);
            __db.C();
        } finally {
            __db.i();
        }
    }

    @Override
    public void deletePostComment(final PostCommentsEntity postComment) {
        __db.d();
        __db.e();
        try {
            __deletionAdapterOfPostCommentsEntity.h(postComment);
            __db.C();
        } finally {
            __db.i();
        }
    }

    @Override
    public void updatePostComment(final PostCommentsEntity postComment) {
        __db.d();
        __db.e();
        try {
            __updateAdapterOfPostCommentsEntity.h(postComment);
            __db.C();
        } finally {
            __db.i();
        }
    }

    @Override
    public void deleteAllPostComments() {
        __db.d();
        // The statement is taken before the try and passed back in finally after __db.i(). This
        // happens whether the delete succeeds or throws.
        final o0.k_2 _stmt = __preparedStmtOfDeleteAllPostComments.a();
        __db.e();
        try {
            _stmt.s();
            __db.C();
        } finally {
            __db.i();
            __preparedStmtOfDeleteAllPostComments.f(_stmt);
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
