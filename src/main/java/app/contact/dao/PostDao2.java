/*
 * Maps the post table to PostEntity and Post objects through Room. Writes go through prebuilt
 * insert, update and delete adapters or a shared statement, each wrapped in a transaction. Reads
 * return LiveData whose Callable re-runs the SQL whenever a listed table changes while observed.
 * Each read walks its cursor twice: the first pass gathers the distinct postIds into a
 * LongSparseArray of empty comment lists, loadCommentsForPosts fills those lists from post_comment
 * in place, and the second pass builds one Post per row around the filled list. The two converter
 * fields are shared by the write binders and the read paths, so stored postType and date values
 * round-trip through the same pair of methods.
 */
package app.contact.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import converters.DateConverter;
import converters.EnumConverters;

import com.tellavio.instafake.funsta.models.Post;
import com.tellavio.instafake.funsta.room.entities.PostCommentsEntity;
import com.tellavio.instafake.funsta.room.entities.PostEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDao2 implements PostDao {
  // Shared by every adapter, statement and query in this class, and the source of the transactions
  // and the invalidation tracker used below.
  private final RoomDatabase __db;

  // Insert binder for post; bind positions 1 to 14 follow the column list in its createQuery, so
  // adding a column means changing both in step.
  private final EntityInsertionAdapter<PostEntity> __insertionAdapterOfPostEntity;

  // Converts between the post type held by PostEntity and the Integer stored in postType, in both
  // directions; a null Integer is stored as NULL and a NULL column is handed back as null.
  private final EnumConverters __postTypeConverter = new EnumConverters();

  // Converts dates to and from the Long stored in the date columns of both post and post_comment;
  // a null Long from fromDate is bound as NULL, and a NULL column reaches toDate as null.
  private final DateConverter __dateConverter = new DateConverter();

  // Deletes by postId only; the other fields of the entity passed in play no part.
  private final EntityDeletionOrUpdateAdapter<PostEntity> __deletionAdapterOfPostEntity;

  // Rewrites every column of the row matched by the entity's postId.
  private final EntityDeletionOrUpdateAdapter<PostEntity> __updateAdapterOfPostEntity;

  // One shared statement that empties the post table; it is acquired and released around each use
  // in deleteAllPosts.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPosts;

  public PostDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostEntity = new EntityInsertionAdapter<PostEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips a row that breaks a constraint, such as a postId that already
        // exists, without throwing and without touching the stored row. nullif(?, 0) turns a
        // postId of 0 into NULL, so an entity with id 0 is inserted with a NULL key while any
        // other id is stored as given.
        return "INSERT OR IGNORE INTO `post` (`postId`,`refContactId`,`description`,`image`,`video`,`isIGTV`,`imageHeightRatio`,`postType`,`likes`,`youLiked`,`likedBy`,`views`,`comments`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostEntity value) {
        // postId is bound even when 0, because the SQL itself maps 0 to NULL.
        stmt.bindLong(1, value.getPostId());
        // Each nullable field gets bindNull when null, as the typed bind calls take no null value.
        if (value.getRefContactId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRefContactId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getVideo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideo());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers below treat any nonzero value as true.
        _tmp = value.isIGTV() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // The float ratio is widened to double for binding and read back with getFloat.
        stmt.bindDouble(7, value.getImageHeightRatio());
        final Integer _tmp_1;
        // A postType the converter maps to null is stored as NULL.
        _tmp_1 = __postTypeConverter.fromPostType(value.getPostType());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        stmt.bindLong(9, value.getLikes());
        final int _tmp_2;
        _tmp_2 = value.isYouLiked() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getLikedBy() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLikedBy());
        }
        stmt.bindLong(12, value.getViews());
        stmt.bindLong(13, value.getComments());
        final Long _tmp_3;
        // A null result from fromDate is stored as NULL.
        _tmp_3 = __dateConverter.fromDate(value.getDate());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfPostEntity = new EntityDeletionOrUpdateAdapter<PostEntity>(__db) {
      @Override
      public String createQuery() {
        // A postId with no matching row is not an error; the delete simply affects zero rows.
        return "DELETE FROM `post` WHERE `postId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostEntity value) {
        stmt.bindLong(1, value.getPostId());
      }
    };
    this.__updateAdapterOfPostEntity = new EntityDeletionOrUpdateAdapter<PostEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR IGNORE leaves the row unchanged, without throwing, if the new values break a
        // constraint. The SET includes postId itself, bound from the same getter as the WHERE key,
        // so the key is never changed through this path.
        return "UPDATE OR IGNORE `post` SET `postId` = ?,`refContactId` = ?,`description` = ?,`image` = ?,`video` = ?,`isIGTV` = ?,`imageHeightRatio` = ?,`postType` = ?,`likes` = ?,`youLiked` = ?,`likedBy` = ?,`views` = ?,`comments` = ?,`date` = ? WHERE `postId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostEntity value) {
        stmt.bindLong(1, value.getPostId());
        if (value.getRefContactId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRefContactId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getVideo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideo());
        }
        final int _tmp;
        _tmp = value.isIGTV() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindDouble(7, value.getImageHeightRatio());
        final Integer _tmp_1;
        _tmp_1 = __postTypeConverter.fromPostType(value.getPostType());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        stmt.bindLong(9, value.getLikes());
        final int _tmp_2;
        _tmp_2 = value.isYouLiked() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getLikedBy() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLikedBy());
        }
        stmt.bindLong(12, value.getViews());
        stmt.bindLong(13, value.getComments());
        final Long _tmp_3;
        _tmp_3 = __dateConverter.fromDate(value.getDate());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_3);
        }
        // Position 15 is the WHERE key; an entity whose postId is not stored matches no row and
        // updates nothing.
        stmt.bindLong(15, value.getPostId());
      }
    };
    this.__preparedStmtOfDeleteAllPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // WHERE 1 is true for every row, so all post rows go; the statement names only the post
        // table.
        final String _query = "DELETE FROM post WHERE 1";
        return _query;
      }
    };
  }

  // The two converters used here are created in this class's own fields rather than supplied from
  // outside, and this list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // The write sits between __db.beginTransaction() and __db.endTransaction(). The finally makes __db.endTransaction() run even if the
  // adapter throws, while __db.setTransactionSuccessful() is reached only when the write succeeds.
  @Override
  public void insertPost(final PostEntity post) {
    // Room's guard against calling this blocking method from inside a suspending transaction; it
    // runs before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostEntity.insert(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the UPDATE OR IGNORE adapter in a transaction. The changed-row count returned by handle()
  // is dropped, so a missing postId or an ignored conflict passes silently.
  @Override
  public void updatePost(final PostEntity post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPostEntity.handle(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as updatePost: deletes the row with the entity's postId, and the row
  // count from handle() is dropped, so deleting an absent post changes nothing and reports
  // nothing.
  @Override
  public void deletePost(final PostEntity post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPostEntity.handle(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the post table in one transaction with the shared statement; nothing is bound because
  // the SQL has no placeholders.
  @Override
  public void deleteAllPosts() {
    __db.assertNotSuspendingTransaction();
    // The statement from acquire() goes back through release() in the finally, so it is returned on every
    // path, including a failing executeUpdateDelete().
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPosts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPosts.release(_stmt);
    }
  }

  // Returns every post, newest date first, with its comments and its contact's name and profile
  // picture. The LiveData re-runs call() each time post, contact or post_comment changes while
  // observed, so every emission is a freshly built list.
  @Override
  public LiveData<List<Post>> getAllPosts() {
    // LEFT JOIN keeps posts whose refContactId is null or matches no contact; for them contactName
    // and contactImage come back NULL. In ORDER BY date DESC, SQLite sorts NULL lowest, so posts
    // with no date come last.
    final String _sql = "SELECT post.*, contact.name as contactName, contact.profilePic as contactImage FROM post LEFT JOIN contact ON post.refContactId=contact.contactId ORDER BY post.date DESC";
    // Zero bind arguments. The same RoomSQLiteQuery serves every re-run of call() and goes back to
    // Room's pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list names every table call() reads, including post_comment read through
    // loadCommentsForPosts, so keep it in step with both queries. Only this query passes true, and
    // only its call() runs between __db.beginTransaction() and __db.endTransaction().
    return __db.getInvalidationTracker().createLiveData(new String[] {"post_comment","post","contact"}, true, new Callable<List<Post>>() {
      @Override
      public List<Post> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Columns are looked up by name and throw if absent, so renaming a column in the
            // SELECT or the table breaks here when the query runs.
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
            final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            final int _cursorIndexOfIsIGTV = CursorUtil.getColumnIndexOrThrow(_cursor, "isIGTV");
            final int _cursorIndexOfImageHeightRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeightRatio");
            final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
            final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
            final int _cursorIndexOfYouLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "youLiked");
            final int _cursorIndexOfLikedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "likedBy");
            final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName");
            final int _cursorIndexOfContactImage = CursorUtil.getColumnIndexOrThrow(_cursor, "contactImage");
            // Keyed by postId; each value starts empty and is filled in place by
            // loadCommentsForPosts, so the same list object later ends up in the Post.
            final LongSparseArray<ArrayList<PostCommentsEntity>> _collectionComments = new LongSparseArray<ArrayList<PostCommentsEntity>>();
            // First pass: one entry per distinct non-null postId, so duplicate rows share a list.
            // For rows with postIds 7, 4 and 7 the map ends as {4: [], 7: []}, and the comment
            // query binds two keys.
            while(_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfPostId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfPostId);
                ArrayList<PostCommentsEntity> _tmpCommentsCollection = _collectionComments.get(_tmpKey);
                if (_tmpCommentsCollection == null) {
                  _tmpCommentsCollection = new ArrayList<PostCommentsEntity>();
                  _collectionComments.put(_tmpKey, _tmpCommentsCollection);
                }
              }
            }
            // Rewinds to before the first row so the building loop starts at row 0; without it
            // that loop would find the cursor already past the end and return an empty list.
            _cursor.moveToPosition(-1);
            // Runs the post_comment query inside this same transaction, so the comments belong to
            // the state the posts were read from.
            loadCommentsForPosts(_collectionComments);
            // Sized to the row count, since exactly one Post is added per row.
            final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final PostEntity _item_1;
              final String _tmpContactName;
              // The contact columns are read before the all-null check, so a Post carries the
              // contact values even when its PostEntity ends up null.
              if (_cursor.isNull(_cursorIndexOfContactName)) {
                _tmpContactName = null;
              } else {
                _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
              }
              final String _tmpContactPhotoUrl;
              if (_cursor.isNull(_cursorIndexOfContactImage)) {
                _tmpContactPhotoUrl = null;
              } else {
                _tmpContactPhotoUrl = _cursor.getString(_cursorIndexOfContactImage);
              }
              // A PostEntity is built unless every post column is NULL; in that case the Post gets
              // a null entity but is still added to the list.
              if (_cursor.isNull(_cursorIndexOfPostId) && _cursor.isNull(_cursorIndexOfRefContactId) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfVideo) && _cursor.isNull(_cursorIndexOfIsIGTV) && _cursor.isNull(_cursorIndexOfImageHeightRatio) && _cursor.isNull(_cursorIndexOfPostType) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfYouLiked) && _cursor.isNull(_cursorIndexOfLikedBy) && _cursor.isNull(_cursorIndexOfViews) && _cursor.isNull(_cursorIndexOfComments) && _cursor.isNull(_cursorIndexOfDate)) {
                _item_1 = null;
              } else {
                _item_1 = new PostEntity();
                final long _tmpPostId;
                _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
                _item_1.setPostId(_tmpPostId);
                final Long _tmpRefContactId;
                if (_cursor.isNull(_cursorIndexOfRefContactId)) {
                  _tmpRefContactId = null;
                } else {
                  _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
                }
                _item_1.setRefContactId(_tmpRefContactId);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
                } else {
                  _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _item_1.setDescription(_tmpDescription);
                final String _tmpImage;
                if (_cursor.isNull(_cursorIndexOfImage)) {
                  _tmpImage = null;
                } else {
                  _tmpImage = _cursor.getString(_cursorIndexOfImage);
                }
                _item_1.setImage(_tmpImage);
                final String _tmpVideo;
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                  _tmpVideo = null;
                } else {
                  _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
                }
                _item_1.setVideo(_tmpVideo);
                final boolean _tmpIsIGTV;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsIGTV);
                _tmpIsIGTV = _tmp != 0;
                _item_1.setIGTV(_tmpIsIGTV);
                final float _tmpImageHeightRatio;
                _tmpImageHeightRatio = _cursor.getFloat(_cursorIndexOfImageHeightRatio);
                _item_1.setImageHeightRatio(_tmpImageHeightRatio);
                final Integer _tmpPostType;
                if (_cursor.isNull(_cursorIndexOfPostType)) {
                  _tmpPostType = null;
                } else {
                  _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                }
                // A NULL postType reaches toPostType as null; what comes back then is up to the
                // converter.
                _item_1.setPostType(__postTypeConverter.toPostType(_tmpPostType));
                final long _tmpLikes;
                _tmpLikes = _cursor.getLong(_cursorIndexOfLikes);
                _item_1.setLikes(_tmpLikes);
                final boolean _tmpYouLiked;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfYouLiked);
                _tmpYouLiked = _tmp_1 != 0;
                _item_1.setYouLiked(_tmpYouLiked);
                final String _tmpLikedBy;
                if (_cursor.isNull(_cursorIndexOfLikedBy)) {
                  _tmpLikedBy = null;
                } else {
                  _tmpLikedBy = _cursor.getString(_cursorIndexOfLikedBy);
                }
                _item_1.setLikedBy(_tmpLikedBy);
                final long _tmpViews;
                _tmpViews = _cursor.getLong(_cursorIndexOfViews);
                _item_1.setViews(_tmpViews);
                final long _tmpComments;
                _tmpComments = _cursor.getLong(_cursorIndexOfComments);
                _item_1.setComments(_tmpComments);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
                }
                // A NULL date reaches toDate as null.
                _item_1.setDate(__dateConverter.toDate(_tmp_2));
              }
              final ArrayList<PostCommentsEntity> _tmpCommentsCollection_1;
              // Looks the list up again by postId. A row with a NULL postId was never put in the
              // map and gets a new empty list instead, so every Post receives a non-null list.
              if (!_cursor.isNull(_cursorIndexOfPostId)) {
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfPostId);
                _tmpCommentsCollection_1 = _collectionComments.get(_tmpKey_1);
              } else {
                _tmpCommentsCollection_1 = null;
              }
              final ArrayList<PostCommentsEntity> _tmpComments_1;
              if (_tmpCommentsCollection_1 == null) {
                _tmpComments_1 = new ArrayList<PostCommentsEntity>();
              } else {
                _tmpComments_1 = _tmpCommentsCollection_1;
              }
              // The fourth argument is always null here; the contact name and photo come from the
              // joined columns.
              _result.add(new Post(_item_1, _tmpComments_1, _tmpContactName, null, _tmpContactPhotoUrl));
            }
            // This is reached only after every row is built; an exception skips it and goes
            // straight to __db.endTransaction().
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
        // Runs when the Callable is garbage collected, handing the query back to Room's pool;
        // until then every re-run of call() reuses it.
        _statement.release();
      }
    });
  }

  // Returns the posts of one contact, newest first, each with its comments but without contact
  // details. contact is left out of the table list because the query never reads it, so only post
  // and post_comment changes trigger a re-run.
  @Override
  public LiveData<List<Post>> getPostsByContactId(final long contactId) {
    // A NULL refContactId never equals the bound argument, so posts without a contact are never
    // returned here.
    final String _sql = "SELECT post.* FROM post WHERE post.refContactId = ? ORDER BY post.date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // contactId is bound once, when the LiveData is built, and every later re-run of call()
    // queries that same contact.
    _statement.bindLong(_argIndex, contactId);
    // With false, call() opens no transaction, so the posts query and the comment query in
    // loadCommentsForPosts run as two separate reads.
    return __db.getInvalidationTracker().createLiveData(new String[] {"post_comment","post"}, false, new Callable<List<Post>>() {
      @Override
      public List<Post> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfIsIGTV = CursorUtil.getColumnIndexOrThrow(_cursor, "isIGTV");
          final int _cursorIndexOfImageHeightRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeightRatio");
          final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfYouLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "youLiked");
          final int _cursorIndexOfLikedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "likedBy");
          final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          // Same two-pass scheme as getAllPosts: distinct postIds collect empty lists,
          // loadCommentsForPosts fills them, and the cursor is rewound before the building loop.
          final LongSparseArray<ArrayList<PostCommentsEntity>> _collectionComments = new LongSparseArray<ArrayList<PostCommentsEntity>>();
          while(_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfPostId)) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfPostId);
              ArrayList<PostCommentsEntity> _tmpCommentsCollection = _collectionComments.get(_tmpKey);
              if (_tmpCommentsCollection == null) {
                _tmpCommentsCollection = new ArrayList<PostCommentsEntity>();
                _collectionComments.put(_tmpKey, _tmpCommentsCollection);
              }
            }
          }
          _cursor.moveToPosition(-1);
          loadCommentsForPosts(_collectionComments);
          final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostEntity _item;
            if (_cursor.isNull(_cursorIndexOfPostId) && _cursor.isNull(_cursorIndexOfRefContactId) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfVideo) && _cursor.isNull(_cursorIndexOfIsIGTV) && _cursor.isNull(_cursorIndexOfImageHeightRatio) && _cursor.isNull(_cursorIndexOfPostType) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfYouLiked) && _cursor.isNull(_cursorIndexOfLikedBy) && _cursor.isNull(_cursorIndexOfViews) && _cursor.isNull(_cursorIndexOfComments) && _cursor.isNull(_cursorIndexOfDate)) {
              _item = null;
            } else {
              _item = new PostEntity();
              final long _tmpPostId;
              _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
              _item.setPostId(_tmpPostId);
              final Long _tmpRefContactId;
              if (_cursor.isNull(_cursorIndexOfRefContactId)) {
                _tmpRefContactId = null;
              } else {
                _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
              }
              _item.setRefContactId(_tmpRefContactId);
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              _item.setDescription(_tmpDescription);
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
              }
              _item.setImage(_tmpImage);
              final String _tmpVideo;
              if (_cursor.isNull(_cursorIndexOfVideo)) {
                _tmpVideo = null;
              } else {
                _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
              }
              _item.setVideo(_tmpVideo);
              final boolean _tmpIsIGTV;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsIGTV);
              _tmpIsIGTV = _tmp != 0;
              _item.setIGTV(_tmpIsIGTV);
              final float _tmpImageHeightRatio;
              _tmpImageHeightRatio = _cursor.getFloat(_cursorIndexOfImageHeightRatio);
              _item.setImageHeightRatio(_tmpImageHeightRatio);
              final Integer _tmpPostType;
              if (_cursor.isNull(_cursorIndexOfPostType)) {
                _tmpPostType = null;
              } else {
                _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
              }
              _item.setPostType(__postTypeConverter.toPostType(_tmpPostType));
              final long _tmpLikes;
              _tmpLikes = _cursor.getLong(_cursorIndexOfLikes);
              _item.setLikes(_tmpLikes);
              final boolean _tmpYouLiked;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfYouLiked);
              _tmpYouLiked = _tmp_1 != 0;
              _item.setYouLiked(_tmpYouLiked);
              final String _tmpLikedBy;
              if (_cursor.isNull(_cursorIndexOfLikedBy)) {
                _tmpLikedBy = null;
              } else {
                _tmpLikedBy = _cursor.getString(_cursorIndexOfLikedBy);
              }
              _item.setLikedBy(_tmpLikedBy);
              final long _tmpViews;
              _tmpViews = _cursor.getLong(_cursorIndexOfViews);
              _item.setViews(_tmpViews);
              final long _tmpComments;
              _tmpComments = _cursor.getLong(_cursorIndexOfComments);
              _item.setComments(_tmpComments);
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
              }
              _item.setDate(__dateConverter.toDate(_tmp_2));
            }
            final ArrayList<PostCommentsEntity> _tmpCommentsCollection_1;
            if (!_cursor.isNull(_cursorIndexOfPostId)) {
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfPostId);
              _tmpCommentsCollection_1 = _collectionComments.get(_tmpKey_1);
            } else {
              _tmpCommentsCollection_1 = null;
            }
            final ArrayList<PostCommentsEntity> _tmpComments_1;
            if (_tmpCommentsCollection_1 == null) {
              _tmpComments_1 = new ArrayList<PostCommentsEntity>();
            } else {
              _tmpComments_1 = _tmpCommentsCollection_1;
            }
            // Name, fourth argument and photo are all null, since this query joins no contact.
            _result.add(new Post(_item, _tmpComments_1, null, null, null));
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

  // Emits the post with the given postId, with its comments and contact details, or null when no
  // such post exists. It re-runs whenever post, contact or post_comment changes, so deleting the
  // post makes the LiveData emit null.
  @Override
  public LiveData<Post> getPostById(final long postId) {
    // LIMIT 1 allows at most one row, so the comment map below holds at most one key.
    final String _sql = "SELECT post.*, contact.name as contactName, contact.profilePic as contactImage FROM post LEFT JOIN contact ON post.refContactId=contact.contactId WHERE post.postId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"post_comment","post","contact"}, false, new Callable<Post>() {
      @Override
      public Post call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfIsIGTV = CursorUtil.getColumnIndexOrThrow(_cursor, "isIGTV");
          final int _cursorIndexOfImageHeightRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeightRatio");
          final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfYouLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "youLiked");
          final int _cursorIndexOfLikedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "likedBy");
          final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName");
          final int _cursorIndexOfContactImage = CursorUtil.getColumnIndexOrThrow(_cursor, "contactImage");
          // Even for a single row the comments go through the map, giving at most one key and a
          // single IN (?) query.
          final LongSparseArray<ArrayList<PostCommentsEntity>> _collectionComments = new LongSparseArray<ArrayList<PostCommentsEntity>>();
          while(_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfPostId)) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfPostId);
              ArrayList<PostCommentsEntity> _tmpCommentsCollection = _collectionComments.get(_tmpKey);
              if (_tmpCommentsCollection == null) {
                _tmpCommentsCollection = new ArrayList<PostCommentsEntity>();
                _collectionComments.put(_tmpKey, _tmpCommentsCollection);
              }
            }
          }
          _cursor.moveToPosition(-1);
          loadCommentsForPosts(_collectionComments);
          final Post _result;
          // moveToFirst() is false on an empty result, which leaves _result null; otherwise it
          // positions on the only row after the rewind above.
          if (_cursor.moveToFirst()) {
            final PostEntity _item_1;
            final String _tmpContactName;
            if (_cursor.isNull(_cursorIndexOfContactName)) {
              _tmpContactName = null;
            } else {
              _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            }
            final String _tmpContactPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfContactImage)) {
              _tmpContactPhotoUrl = null;
            } else {
              _tmpContactPhotoUrl = _cursor.getString(_cursorIndexOfContactImage);
            }
            if (_cursor.isNull(_cursorIndexOfPostId) && _cursor.isNull(_cursorIndexOfRefContactId) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfVideo) && _cursor.isNull(_cursorIndexOfIsIGTV) && _cursor.isNull(_cursorIndexOfImageHeightRatio) && _cursor.isNull(_cursorIndexOfPostType) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfYouLiked) && _cursor.isNull(_cursorIndexOfLikedBy) && _cursor.isNull(_cursorIndexOfViews) && _cursor.isNull(_cursorIndexOfComments) && _cursor.isNull(_cursorIndexOfDate)) {
              _item_1 = null;
            } else {
              _item_1 = new PostEntity();
              final long _tmpPostId;
              _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
              _item_1.setPostId(_tmpPostId);
              final Long _tmpRefContactId;
              if (_cursor.isNull(_cursorIndexOfRefContactId)) {
                _tmpRefContactId = null;
              } else {
                _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
              }
              _item_1.setRefContactId(_tmpRefContactId);
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              _item_1.setDescription(_tmpDescription);
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
              }
              _item_1.setImage(_tmpImage);
              final String _tmpVideo;
              if (_cursor.isNull(_cursorIndexOfVideo)) {
                _tmpVideo = null;
              } else {
                _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
              }
              _item_1.setVideo(_tmpVideo);
              final boolean _tmpIsIGTV;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsIGTV);
              _tmpIsIGTV = _tmp != 0;
              _item_1.setIGTV(_tmpIsIGTV);
              final float _tmpImageHeightRatio;
              _tmpImageHeightRatio = _cursor.getFloat(_cursorIndexOfImageHeightRatio);
              _item_1.setImageHeightRatio(_tmpImageHeightRatio);
              final Integer _tmpPostType;
              if (_cursor.isNull(_cursorIndexOfPostType)) {
                _tmpPostType = null;
              } else {
                _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
              }
              _item_1.setPostType(__postTypeConverter.toPostType(_tmpPostType));
              final long _tmpLikes;
              _tmpLikes = _cursor.getLong(_cursorIndexOfLikes);
              _item_1.setLikes(_tmpLikes);
              final boolean _tmpYouLiked;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfYouLiked);
              _tmpYouLiked = _tmp_1 != 0;
              _item_1.setYouLiked(_tmpYouLiked);
              final String _tmpLikedBy;
              if (_cursor.isNull(_cursorIndexOfLikedBy)) {
                _tmpLikedBy = null;
              } else {
                _tmpLikedBy = _cursor.getString(_cursorIndexOfLikedBy);
              }
              _item_1.setLikedBy(_tmpLikedBy);
              final long _tmpViews;
              _tmpViews = _cursor.getLong(_cursorIndexOfViews);
              _item_1.setViews(_tmpViews);
              final long _tmpComments;
              _tmpComments = _cursor.getLong(_cursorIndexOfComments);
              _item_1.setComments(_tmpComments);
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
              }
              _item_1.setDate(__dateConverter.toDate(_tmp_2));
            }
            final ArrayList<PostCommentsEntity> _tmpCommentsCollection_1;
            if (!_cursor.isNull(_cursorIndexOfPostId)) {
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfPostId);
              _tmpCommentsCollection_1 = _collectionComments.get(_tmpKey_1);
            } else {
              _tmpCommentsCollection_1 = null;
            }
            final ArrayList<PostCommentsEntity> _tmpComments_1;
            if (_tmpCommentsCollection_1 == null) {
              _tmpComments_1 = new ArrayList<PostCommentsEntity>();
            } else {
              _tmpComments_1 = _tmpCommentsCollection_1;
            }
            _result = new Post(_item_1, _tmpComments_1, _tmpContactName, null, _tmpContactPhotoUrl);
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

  // Adds to the lists already held in _map the post_comment rows whose refPostId is one of its
  // keys, and returns nothing. Callers depend on those lists being the same objects they put into
  // the map, since that is how the comments reach them.
  private void loadCommentsForPosts(
      final LongSparseArray<ArrayList<PostCommentsEntity>> _map) {
    // An empty map would produce IN (), so it returns before building any SQL; the lists stay
    // empty.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are loaded in chunks of 999 to stay within the bind argument limit
    if (_map.size() > 999) {
      // Each chunk holds the caller's list objects as its values, so comments added through a
      // chunk land in _map's lists. For 2500 keys the loop makes recursive calls with 999, 999 and
      // then 502 keys.
      LongSparseArray<ArrayList<PostCommentsEntity>> _tmpInner = new LongSparseArray<ArrayList<PostCommentsEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInner.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is sent at once and replaced by a new map, so no chunk exceeds 999 entries.
        if (_tmpIndex == 999) {
          loadCommentsForPosts(_tmpInner);
          _tmpInner = new LongSparseArray<ArrayList<PostCommentsEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk; when the size is an exact multiple of 999 the counter is
      // already 0 and nothing is left.
      if (_tmpIndex > 0) {
        loadCommentsForPosts(_tmpInner);
      }
      // Returns here so the single-query path below never sees more than 999 keys.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `postCommentId`,`refPostId`,`refContactId`,`parentCommentId`,`comment`,`likes`,`date`,`youLiked` FROM `post_comment` WHERE `refPostId` IN (");
    final int _inputSize = _map.size();
    // Adds one ? per key, comma separated; for three keys the SQL ends with IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key and no others.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in map order, one per placeholder.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing when the column is missing; then no comments
      // are added and the finally still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "refPostId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions that follow the column order in the SELECT built above; reordering that
      // column list without changing these would read the wrong columns.
      final int _cursorIndexOfPostCommentId = 0;
      final int _cursorIndexOfRefPostId = 1;
      final int _cursorIndexOfRefContactId = 2;
      final int _cursorIndexOfParentCommentId = 3;
      final int _cursorIndexOfComment = 4;
      final int _cursorIndexOfLikes = 5;
      final int _cursorIndexOfDate = 6;
      final int _cursorIndexOfYouLiked = 7;
      // The query has no ORDER BY, so the order of comments within each list is whatever SQLite
      // returns.
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<PostCommentsEntity> _tmpRelation = _map.get(_tmpKey);
          // Skips any row whose refPostId is not a key in this map.
          if (_tmpRelation != null) {
            final PostCommentsEntity _item_1;
            final long _tmpPostCommentId;
            _tmpPostCommentId = _cursor.getLong(_cursorIndexOfPostCommentId);
            _item_1 = new PostCommentsEntity();
            _item_1.setPostCommentId(_tmpPostCommentId);
            final long _tmpRefPostId;
            _tmpRefPostId = _cursor.getLong(_cursorIndexOfRefPostId);
            _item_1.setRefPostId(_tmpRefPostId);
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
            // The comment date goes through the same converter as the post date.
            _item_1.setDate(__dateConverter.toDate(_tmp));
            final boolean _tmpYouLiked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfYouLiked);
            // Nonzero means true, as for the post booleans.
            _tmpYouLiked = _tmp_1 != 0;
            _item_1.setYouLiked(_tmpYouLiked);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
