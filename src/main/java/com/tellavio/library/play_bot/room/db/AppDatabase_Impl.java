/*
 * Implements the Room database for two tables, play_user and play_user_comment, at schema version
 * 1. createOpenHelper builds the SQLite helper whose delegate creates, drops, opens and validates
 * the schema. The table names used there must match those in createInvalidationTracker and
 * clearAllTables. commentDao and userDao each build one DAO bound to this database on first
 * request. getRequiredTypeConverters reports the converters each DAO needs, and clearAllTables
 * empties both tables in one transaction.
 */
package com.tellavio.library.play_bot.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.CommentDao;
import dao.CommentDaoImpl;
import dao.UserDao;
import dao.UserDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Created on the first call to commentDao. It is volatile so that a reference set under the
     * lock is seen by threads taking the unlocked fast path.
     */
    private volatile CommentDao _commentDao;

    private volatile UserDao _userDao;

    @Override
    public CommentDao commentDao() {
        CommentDao commentDao2;
        // Fast path: once set, the field is never replaced, so no lock is needed to read it.
        if (this._commentDao != null) {
            return this._commentDao;
        }
        synchronized (this) {
            // Rechecked under the lock so that two racing first callers create only one
            // CommentDaoImpl between them.
            if (this._commentDao == null) {
                this._commentDao = new CommentDaoImpl(this);
            }
            // Read while still holding the lock, so the value returned is the one this thread saw
            // set.
            commentDao2 = this._commentDao;
        }
        return commentDao2;
    }

    @Override
    public UserDao userDao() {
        // Uses the same double-checked pattern as commentDao, guarding _userDao with the same
        // monitor (this).
        UserDao _userDao2;
        if (this._userDao != null) {
            return this._userDao;
        }
        synchronized (this) {
            if (this._userDao == null) {
                this._userDao = new UserDaoImpl(this);
            }
            _userDao2 = this._userDao;
        }
        return _userDao2;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with version 1. The two hash strings after it go to
        // RoomOpenHelper, and the first must equal the value that createAllTables inserts into
        // room_master_table.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The nullable columns here (userName, name, profilePic, profilePicPath) must stay
                // notNull false in onValidateSchema. The NOT NULL columns must be true there, or
                // validation fails on the next open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `play_user` (`userId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userName` TEXT, `name` TEXT, `profilePic` INTEGER, `profilePicPath` TEXT, `male` INTEGER NOT NULL, `followers` INTEGER NOT NULL, `following` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `areYouFollowing` INTEGER NOT NULL)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_play_user_userId` ON `play_user` (`userId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `play_user_comment` (`commentId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `comment` TEXT NOT NULL, `type` INTEGER NOT NULL)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_play_user_comment_commentId` ON `play_user_comment` (`commentId`)");
                // Room's bookkeeping table holds the schema identity hash that is checked when the
                // database is opened.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '085edd7bc4a1dcd4f51e9b2d3b0753f7')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped. Callbacks are then told that the
                // migration was destructive.
                _db.execSQL("DROP TABLE IF EXISTS `play_user`");
                _db.execSQL("DROP TABLE IF EXISTS `play_user_comment`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs on a freshly created database and forwards to every registered callback in list
            // order. It does nothing when no callbacks were registered.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set first so that the invalidation tracker and the callbacks that
                // follow already see the open database.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Room's FTS sync triggers are dropped before any migration step runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares the expected shape of each table with what TableInfo.read finds on disk. It
            // stops at the first mismatch and returns a message holding both descriptions.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsPlayUser = new HashMap<>(10);
                // The arguments are name, type, notNull, primary-key position and default. userId
                // has position 1 as the sole key column, and every other column has 0.
                _columnsPlayUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
                _columnsPlayUser.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
                _columnsPlayUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsPlayUser.put("profilePic", new TableInfo.Column("profilePic", "INTEGER", false, 0, null, 1));
                _columnsPlayUser.put("profilePicPath", new TableInfo.Column("profilePicPath", "TEXT", false, 0, null, 1));
                _columnsPlayUser.put("male", new TableInfo.Column("male", "INTEGER", true, 0, null, 1));
                _columnsPlayUser.put("followers", new TableInfo.Column("followers", "INTEGER", true, 0, null, 1));
                _columnsPlayUser.put("following", new TableInfo.Column("following", "INTEGER", true, 0, null, 1));
                _columnsPlayUser.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, 1));
                _columnsPlayUser.put("areYouFollowing", new TableInfo.Column("areYouFollowing", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPlayUser = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPlayUser = new HashSet<>(1);
                _indicesPlayUser.add(new TableInfo.Index("index_play_user_userId", false, Arrays.asList("userId")));
                TableInfo _infoPlayUser = new TableInfo("play_user", _columnsPlayUser, _foreignKeysPlayUser, _indicesPlayUser);
                TableInfo _existingPlayUser = TableInfo.read(_db, "play_user");
                // Any difference in columns, foreign keys or indices makes this unequal. For
                // example, dropping NOT NULL from likes in createAllTables would fail here.
                if (!_infoPlayUser.equals(_existingPlayUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "play_user(com.tellavio.library.play_bot.models.PlayUser).\n Expected:\n" + _infoPlayUser + "\n Found:\n" + _existingPlayUser);
                }
                HashMap<String, TableInfo.Column> _columnsPlayUserComment = new HashMap<>(3);
                _columnsPlayUserComment.put("commentId", new TableInfo.Column("commentId", "INTEGER", true, 1, null, 1));
                _columnsPlayUserComment.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, 1));
                _columnsPlayUserComment.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPlayUserComment = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPlayUserComment = new HashSet<>(1);
                _indicesPlayUserComment.add(new TableInfo.Index("index_play_user_comment_commentId", false, Arrays.asList("commentId")));
                TableInfo _infoPlayUserComment = new TableInfo("play_user_comment", _columnsPlayUserComment, _foreignKeysPlayUserComment, _indicesPlayUserComment);
                TableInfo _existingPlayUserComment = TableInfo.read(_db, "play_user_comment");
                if (!_infoPlayUserComment.equals(_existingPlayUserComment)) {
                    return new RoomOpenHelper.ValidationResult(false, "play_user_comment(com.tellavio.library.play_bot.models.PlayUserComment).\n Expected:\n" + _infoPlayUserComment + "\n Found:\n" + _existingPlayUserComment);
                }
                // Reached only when both tables match what is expected.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "085edd7bc4a1dcd4f51e9b2d3b0753f7", "9a75414a28e2c768ed595db19a7a480b")).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views. The listed names must be the exact
        // table names so that observers of either table are notified on writes.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "play_user", "play_user_comment");
    }

    @Override
    public void clearAllTables() {
        // Room throws here if this is called on the main thread, since the deletes and VACUUM
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or, if a
            // delete throws, neither is.
            super.beginTransaction();
            // DELETE keeps SQLite's AUTOINCREMENT counters. New rows therefore continue numbering
            // above the highest id ever used rather than restarting at 1.
            _db.execSQL("DELETE FROM `play_user`");
            _db.execSQL("DELETE FROM `play_user_comment`");
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction, which rolls back if setTransactionSuccessful was not reached.
            super.endTransaction();
            // Forces a full WAL checkpoint before VACUUM. The cursor is closed at once because
            // only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller still holds
            // an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports, which Room
        // checks against the converters supplied when the database is built.
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CommentDao.class, CommentDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
