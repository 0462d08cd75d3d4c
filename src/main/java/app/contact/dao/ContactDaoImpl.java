/*
 * Maps the `contact` table to and from `ContactEntity` objects and answers the app's contact
 * queries through Room. The constructor prepares three entity adapters (insert, delete, update)
 * and three reusable SQL statements. Each write method borrows one of these inside a database
 * transaction and hands pooled statements back in a `finally` block. Read methods either return a
 * `LiveData` whose `Callable` reruns the query whenever a listed table changes, or run the query
 * once on the calling thread and return a list. Every read builds entities the same way: look up
 * each column index by name, read each column, map NULL text to null, 0/non-0 integers to booleans
 * and stored integers to enums through `EnumConverters`. All methods share the one `RoomDatabase`
 * and the two converter instances held in fields.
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

import com.tellavio.instafake.funsta.room.entities.ContactEntity;
import com.tellavio.instafake.funsta.room.entities.ConversationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import converters.DateConverter;
import converters.EnumConverters;
import app.contacts.ContactWithConversation;
import dao.ContactDao;

/**
 * Implements every `ContactDao` operation against the `contact` table, plus one join with
 * `conversation` and one subquery on `status`. All fields are final and set once in the
 * constructor. The adapters and shared statements are created against the same database the
 * queries use, so writes made through them invalidate the `LiveData` queries below.
 */
public final class ContactDaoImpl implements ContactDao {
    /**
     * The database every adapter, shared statement and query here runs against. It also supplies
     * the invalidation tracker that drives the `LiveData` results, and it is the object whose
     * transactions wrap each write.
     */
    private final RoomDatabase __db;

    /**
     * One converter instance reused by every bind and every read. It turns the online status to
     * and from a nullable `Integer` for the `contact` table, and decodes message type, direction
     * and delivery state for the joined conversation rows.
     */
    private final EnumConverters __enumConverters = new EnumConverters();

    /**
     * Used only by `getContactsWithConversations`, where it turns the conversation `time` column,
     * read as a nullable `Long`, back into the entity's time value.
     */
    private final DateConverter __dateConverters = new DateConverter();

    /**
     * Holds the `INSERT OR IGNORE` statement and the code that binds all 23 contact columns;
     * `insertContact` uses it.
     */
    private final EntityInsertionAdapter<ContactEntity> __insertionAdapterOfContactEntity;

    /**
     * Deletes one row matched only by the entity's `contactId`; every other field of the entity
     * passed in is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<ContactEntity> __deletionAdapterOfContactEntity;

    /**
     * Rewrites all 23 columns of the row whose `contactId` matches the entity's; `updateContact`
     * uses it.
     */
    private final EntityDeletionOrUpdateAdapter<ContactEntity> __updateAdapterOfContactEntity;

    /**
     * Reusable statement for `updateFollowing`. Room keeps one compiled copy and hands it out
     * through `acquire`/`release`, so every caller must release it after use.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateFollowing;

    /**
     * Reusable statement for `deleteAllContacts`, following the same acquire/release rule as the
     * other shared statements.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllContacts;

    /**
     * Reusable statement for `setCurrentUser`. It rewrites the `isCurrentUser` flag on every row
     * at once.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetCurrentUser;

    /**
     * Builds every adapter and shared statement up front. Their SQL is compiled lazily by Room on
     * first use, so constructing the DAO does no database work. The column order in each query
     * string must match the bind positions below exactly; reordering one without the other would
     * write values into the wrong columns.
     */
    public ContactDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Insertion adapter. `bind` fills positions 1–23 in the same order as the column list in
        // `createQuery`, so adding a column means changing both places and every read's index
        // lookups.
        this.__insertionAdapterOfContactEntity = new EntityInsertionAdapter<ContactEntity>(__db) {
            @Override
            public String createQuery() {
                // `nullif(?, 0)` turns a `contactId` of 0 into NULL, so a new entity whose id was
                // never set gets a key assigned by the database. A non-zero id is kept as given.
                // `OR IGNORE` makes a conflicting row, such as an id that already exists, be
                // skipped silently instead of throwing.
                return "INSERT OR IGNORE INTO `contact` (`contactId`,`name`,`about`,`number`,`verified`,`aboutDate`,`lastUpdated`,`onlineStatus`,`profilePic`,`profilePic2`,`followers`,`following`,`posts`,`bio`,`email`,`isFollowing`,`isCurrentUser`,`isProfileUser`,`wallpaper`,`customStatus`,`messageUnread`,`isGroup`,`videoCallVideoId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContactEntity entity) {
                // Position 1 feeds the `nullif` above: an entity with id 0 is inserted under a
                // fresh key, while one with id 42 is inserted as 42 or ignored if 42 already
                // exists.
                statement.bindLong(1, entity.getContactId());
                final int _tmp;
                // Each nullable text field binds SQL NULL when absent rather than an empty string,
                // so reads later map it back to null instead of "".
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getAbout() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAbout());
                }
                if (entity.getNumber() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getNumber());
                }
                // Booleans are stored as integers: true binds 1 and false binds 0. The reads turn
                // any non-zero value back into true.
                _tmp = entity.getVerified() ? 1 : 0;
                statement.bindLong(5, _tmp);
                if (entity.getAboutDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getAboutDate());
                }
                // `lastUpdated` is a primitive, so it always binds a number. The list queries sort
                // on it, so a contact left at 0 sorts last in the "by update" orders.
                statement.bindLong(7, entity.getLastUpdated());
                // The converter may return null, and in that case position 8 binds NULL. Reads
                // pass a NULL column back through `toOnlineStatus` as null.
                final Integer _tmp_1 = __enumConverters.fromOnlineStatus(entity.getOnlineStatus());
                if (_tmp_1 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, _tmp_1);
                }
                if (entity.getProfilePic() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getProfilePic());
                }
                if (entity.getProfilePic2() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getProfilePic2());
                }
                // Followers, following and posts counts bind as 64-bit integers at positions
                // 11–13; no range check is made here.
                statement.bindLong(11, entity.getFollowers());
                statement.bindLong(12, entity.getFollowing());
                statement.bindLong(13, entity.getPosts());
                if (entity.getBio() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getBio());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getEmail());
                }
                final int _tmp_2;
                // This is the `isFollowing` flag, distinct from the `following` count bound at
                // position 12 just above. `updateFollowing` later changes only this column.
                _tmp_2 = entity.isFollowing() ? 1 : 0;
                statement.bindLong(16, _tmp_2);
                final int _tmp_3;
                _tmp_3 = entity.isCurrentUser() ? 1 : 0;
                // `isCurrentUser` at position 17 is the flag that `setCurrentUser` rewrites across
                // all rows and that the "by name" and "by update" queries sort first.
                statement.bindLong(17, _tmp_3);
                final int _tmp_4;
                _tmp_4 = entity.isProfileUser() ? 1 : 0;
                statement.bindLong(18, _tmp_4);
                if (entity.getWallpaper() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getWallpaper());
                }
                if (entity.getCustomStatus() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getCustomStatus());
                }
                statement.bindLong(21, entity.getMessageUnread());
                final int _tmp_5;
                _tmp_5 = entity.isGroup() ? 1 : 0;
                statement.bindLong(22, _tmp_5);
                // Position 23 is the last placeholder, so the bound count equals the 23 columns
                // listed in the `INSERT`.
                statement.bindLong(23, entity.getVideoCallVideoId());
            }
        };
        // Deletion adapter. `handle` binds just the key and runs the `DELETE`; a contact whose id
        // matches no row changes nothing and raises no error.
        this.__deletionAdapterOfContactEntity = new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `contact` WHERE `contactId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContactEntity entity) {
                // Only the primary key is bound, so a partially filled entity with the right
                // `contactId` is enough to delete the row.
                statement.bindLong(1, entity.getContactId());
            }
        };
        // Update adapter. It binds 24 values: 23 for the `SET` list and a 24th for the `WHERE`
        // key.
        this.__updateAdapterOfContactEntity = new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
            @Override
            public String createQuery() {
                // `OR ABORT` makes a constraint failure cancel this statement and throw, undoing
                // just its changes. The surrounding transaction in `updateContact` then ends
                // without success. An entity whose id matches no row updates nothing and does not
                // throw.
                return "UPDATE OR ABORT `contact` SET `contactId` = ?,`name` = ?,`about` = ?,`number` = ?,`verified` = ?,`aboutDate` = ?,`lastUpdated` = ?,`onlineStatus` = ?,`profilePic` = ?,`profilePic2` = ?,`followers` = ?,`following` = ?,`posts` = ?,`bio` = ?,`email` = ?,`isFollowing` = ?,`isCurrentUser` = ?,`isProfileUser` = ?,`wallpaper` = ?,`customStatus` = ?,`messageUnread` = ?,`isGroup` = ?,`videoCallVideoId` = ? WHERE `contactId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContactEntity entity) {
                // `contactId` is set to itself, because the same entity id is bound again at
                // position 24 for the `WHERE` clause; the row keeps its key.
                statement.bindLong(1, entity.getContactId());
                final int _tmp;
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getAbout() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAbout());
                }
                if (entity.getNumber() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getNumber());
                }
                // Boolean fields use the same 1/0 encoding as the insert adapter, so rows written
                // by either path read back identically.
                _tmp = entity.getVerified() ? 1 : 0;
                statement.bindLong(5, _tmp);
                if (entity.getAboutDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getAboutDate());
                }
                statement.bindLong(7, entity.getLastUpdated());
                // The online status goes through the same converter as on insert; a null result
                // binds NULL at position 8.
                final Integer _tmp_1 = __enumConverters.fromOnlineStatus(entity.getOnlineStatus());
                if (_tmp_1 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, _tmp_1);
                }
                if (entity.getProfilePic() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getProfilePic());
                }
                if (entity.getProfilePic2() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getProfilePic2());
                }
                statement.bindLong(11, entity.getFollowers());
                statement.bindLong(12, entity.getFollowing());
                statement.bindLong(13, entity.getPosts());
                if (entity.getBio() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getBio());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getEmail());
                }
                final int _tmp_2;
                _tmp_2 = entity.isFollowing() ? 1 : 0;
                // Position 16 writes the boolean `isFollowing` flag, while position 12 above wrote
                // the numeric `following` count; the two setters share a name but take different
                // types.
                statement.bindLong(16, _tmp_2);
                final int _tmp_3;
                _tmp_3 = entity.isCurrentUser() ? 1 : 0;
                statement.bindLong(17, _tmp_3);
                final int _tmp_4;
                _tmp_4 = entity.isProfileUser() ? 1 : 0;
                statement.bindLong(18, _tmp_4);
                if (entity.getWallpaper() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getWallpaper());
                }
                if (entity.getCustomStatus() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getCustomStatus());
                }
                statement.bindLong(21, entity.getMessageUnread());
                final int _tmp_5;
                _tmp_5 = entity.isGroup() ? 1 : 0;
                statement.bindLong(22, _tmp_5);
                statement.bindLong(23, entity.getVideoCallVideoId());
                // Position 24 is the `WHERE contactId = ?` key; it must stay the last bind because
                // it is the last placeholder in the query.
                statement.bindLong(24, entity.getContactId());
            }
        };
        // Statement behind `updateFollowing`. Placeholder 1 is the new flag value and placeholder
        // 2 is the contact id, so the bind order there must match.
        this.__preparedStmtOfUpdateFollowing = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE contact SET isFollowing = ? where contactId = ?";
                return _query;
            }
        };
        // Statement behind `deleteAllContacts`. It has no `WHERE` clause and removes every row.
        this.__preparedStmtOfDeleteAllContacts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM contact";
                return _query;
            }
        };
        // Statement behind `setCurrentUser`. One `UPDATE` touches every row, so there is no window
        // where two rows are flagged.
        this.__preparedStmtOfSetCurrentUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // For rows with ids 3, 5 and 7, binding 5 sets row 5's flag to 1 and rows 3 and 7
                // to 0. Binding an id that matches no row clears the flag on all rows.
                final String _query = "UPDATE contact SET isCurrentUser = CASE contactId WHEN ? THEN 1 ELSE 0 END";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list, so the database builder is not asked to supply any converter
     * instances; the two converters used here are created directly as fields.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Live list of individual contacts that are neither groups nor the current user and have no
     * row in `status`. It reruns whenever `contact` or `status` changes.
     */
    @Override
    public LiveData<List<ContactEntity>> getNonStatusContactsLive() {
        // The inner `SELECT` lists every contact referenced by a status row. `IS NOT NULL` is
        // needed because `NOT IN` against a list that contains NULL matches no row at all, which
        // would empty the whole result. Example: status refs {4, NULL} without the filter yields
        // nothing; with it, every eligible contact except 4 is returned.
        final String _sql = "SELECT * FROM contact WHERE isGroup = 0 AND isCurrentUser = 0 AND contact.contactId NOT IN (SELECT refContactId FROM status WHERE refContactId IS NOT NULL)";
        // The query is acquired once with zero bind arguments and kept for the life of the
        // `LiveData`; each rerun of `call` reuses it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Both table names are listed because the query reads both. Leaving out `status` would
        // stop new or removed status rows from refreshing this list. The `false` runs the
        // `Callable` without wrapping it in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {
            "contact", "status"
        }, false, new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() throws Exception {
                // Runs the query on whichever thread Room's `LiveData` uses. `false` keeps the
                // cursor as returned rather than copying it into memory first, and `null` passes
                // no cancellation signal.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indices are looked up once per run, by name, before the loop. Each
                    // lookup throws if the column is absent, so a schema that drops a column fails
                    // here rather than silently reading the wrong index.
                    final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
                    final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
                    final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "posts");
                    final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCallVideoId");
                    // The list is sized to the row count up front; an empty table yields an empty
                    // list, never null.
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    // One new entity per row; rows are appended in the order SQLite returns them,
                    // since this query has no `ORDER BY`.
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        _item = new ContactEntity();
                        final long _tmpContactId;
                        // The key is read as a primitive long without a NULL check, because the
                        // key column is expected to hold a value in every row.
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _item.setContactId(_tmpContactId);
                        final String _tmpName;
                        // Text columns are checked for NULL first so that absent values become
                        // null rather than whatever `getString` returns for a NULL.
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _item.setAbout(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.setNumber(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        // Booleans come back as integers: 0 gives false and any other value gives
                        // true, so a stored 2 would read as true.
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _item.setVerified(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _item.setAboutDate(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _item.setLastUpdated(_tmpLastUpdated);
                        final Integer _tmp_1;
                        // `onlineStatus` is read as a boxed `Integer` so a NULL column reaches the
                        // converter as null instead of 0.
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        _item.setOnlineStatus(__enumConverters.toOnlineStatus(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.setProfilePic(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _item.setProfilePic2(_tmpProfilePic2);
                        final long _tmpFollowers;
                        // Count columns are read as primitives; a NULL in one of these would read
                        // as 0 on the platform cursor.
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _item.setFollowers(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _item.setFollowing(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _item.setPosts(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _item.setBio(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _item.setEmail(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        // This `setFollowing` takes the boolean flag. The call a few lines above
                        // passes the long `following` count and resolves to a different overload
                        // by argument type.
                        _item.setFollowing(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _item.setCurrentUser(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _item.setProfileUser(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _item.setWallpaper(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _item.setCustomStatus(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        // The unread-message counter is read as a 32-bit int, although it was
                        // bound with `bindLong` on write.
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _item.setMessageUnread(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _item.setGroup(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _item.setVideoCallVideoId(_tmpVideoCallVideoId);
                        _result.add(_item);
                    }
                    // Returns the fully built list; the `finally` below still runs and closes the
                    // cursor before the value reaches the `LiveData`.
                    return _result;
                } finally {
                    // Closing here on every run, including when a lookup throws, keeps cursors
                    // from piling up across repeated invalidations.
                    _cursor.close();
                }
            }

            // The shared query object is released only when this `Callable` is garbage-collected,
            // because every rerun needs it; releasing it inside `call` would break the next
            // refresh.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Inserts one contact and returns the new row id. With `OR IGNORE`, a conflicting insert
     * writes nothing and the returned id is -1.
     */
    @Override
    public long insertContact(final ContactEntity contact) {
        // Room throws here if the caller is inside a suspending (coroutine) transaction, because
        // this blocking transaction would not join it.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds the entity through the insertion adapter and executes it, returning the row id
            // that SQLite reports.
            final long _result = __insertionAdapterOfContactEntity.insertAndReturnId(contact);
            // Marks the transaction to commit. Without this call, the `endTransaction` in
            // `finally` rolls the insert back, which is what happens if `insertAndReturnId`
            // throws.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the interface's default implementation inside a transaction.
    @Override
    public long upsertContactReturningId(final ContactEntity contact) {
        __db.beginTransaction();
        try {
            // The default receives this DAO as its first argument, so any of this DAO's methods it
            // calls run nested inside the transaction begun here and commit or roll back together.
            // This method does not call `assertNotSuspendingTransaction` before starting.
            final long _result = ContactDao.DefaultImpls.upsertContactReturningId(this, contact);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Overwrites the stored row that has the entity's `contactId` with all of the entity's fields;
     * no row is added if the id is absent.
     */
    @Override
    public void updateContact(final ContactEntity contact) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // `handle` binds the entity, runs the `UPDATE` and returns the affected row count,
            // which is discarded here. A constraint failure throws from this call and skips
            // `setTransactionSuccessful`.
            __updateAdapterOfContactEntity.handle(contact);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Delegates straight to the interface default with no transaction of its own. Each DAO method
     * the default calls therefore runs in its own separate transaction, unlike
     * `upsertContactReturningId`.
     */
    @Override
    public void upsertContact(final ContactEntity contact) {
        ContactDao.DefaultImpls.upsertContact(this, contact);
    }

    /**
     * Sets only the `isFollowing` flag of one contact, leaving the `following` count and all other
     * columns unchanged. An unknown id changes nothing.
     */
    @Override
    public void updateFollowing(final long id, final boolean isFollowing) {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement; it is returned in the `finally` below even if
        // execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFollowing.acquire();
        // The flag is encoded the same 1/0 way as the adapters use, so `true` stores 1.
        final int _tmp = isFollowing ? 1 : 0;
        _stmt.bindLong(1, _tmp);
        // The id goes to placeholder 2, the `WHERE` clause, matching the order of `?` in the query
        // text.
        _stmt.bindLong(2, id);
        __db.beginTransaction();
        try {
            // `executeUpdateDelete` returns the number of rows changed; it is ignored, so a
            // missing contact is not reported.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing after `endTransaction` hands the statement back for the next
            // `updateFollowing` call, which will rebind both placeholders.
            __preparedStmtOfUpdateFollowing.release(_stmt);
        }
    }

    /**
     * Removes every contact row in one transaction. `LiveData` queries over `contact` then rerun
     * and emit empty lists or null.
     */
    @Override
    public void deleteAllContacts() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContacts.acquire();
        __db.beginTransaction();
        try {
            // Runs the unconditional `DELETE`; on an empty table it simply changes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllContacts.release(_stmt);
        }
    }

    /**
     * Makes `contactId` the only row with `isCurrentUser` = 1 and clears the flag on all other
     * rows in the same statement.
     */
    @Override
    public void setCurrentUser(final long contactId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetCurrentUser.acquire();
        // Binds the id into the `CASE` comparison; there is no `WHERE` clause, so every row is
        // rewritten.
        _stmt.bindLong(1, contactId);
        __db.beginTransaction();
        try {
            // Executes inside the transaction so readers never see a state with the old flag
            // cleared but the new one not yet set.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetCurrentUser.release(_stmt);
        }
    }

    /**
     * Removes the row whose key equals the entity's `contactId`; the adapter's `handle` returns
     * the deleted count, which is ignored here.
     */
    @Override
    public void deleteContact(final ContactEntity contact) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The delete adapter binds only the id, so entities read earlier from any query here
            // can be passed in unchanged.
            __deletionAdapterOfContactEntity.handle(contact);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Live list of contacts that are not groups, with the current user first, then profile users,
     * then everyone else by name. It reruns on any change to `contact`.
     */
    @Override
    public LiveData<List<ContactEntity>> getNonGroupContactsByNameLive() {
        // Rows whose `isCurrentUser` is 1 sort before 0, then profile users before others, then
        // names ignore case. For example, current user "zed", profile user "Amy", and "Carl" and
        // "bob" come out as zed, Amy, bob, Carl; a case-sensitive sort would put "Carl" before
        // "bob".
        final String _sql = "SELECT * FROM contact WHERE isGroup=0 ORDER BY isCurrentUser DESC, isProfileUser DESC, name COLLATE NOCASE ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only `contact` is watched, because the query reads no other table.
        return __db.getInvalidationTracker().createLiveData(new String[] {
            "contact"
        }, false, new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() throws Exception {
                // Each invalidation reruns this `call` and opens a fresh cursor on the same bound
                // query.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
                    final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
                    final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "posts");
                    final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCallVideoId");
                    // Starts empty-sized to the row count; when no row matches, observers receive
                    // an empty list.
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        _item = new ContactEntity();
                        final long _tmpContactId;
                        // The primary key is copied first so the entity can be matched later to
                        // write calls such as `deleteContact` or `updateFollowing`.
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _item.setContactId(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _item.setAbout(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.setNumber(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _item.setVerified(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _item.setAboutDate(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _item.setLastUpdated(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        // A NULL `onlineStatus` column reaches `toOnlineStatus` as null, not as 0.
                        _item.setOnlineStatus(__enumConverters.toOnlineStatus(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.setProfilePic(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _item.setProfilePic2(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _item.setFollowers(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _item.setFollowing(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _item.setPosts(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _item.setBio(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _item.setEmail(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        // The boolean overload of `setFollowing` stores the `isFollowing` flag;
                        // the long count was set earlier through the other overload.
                        _item.setFollowing(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _item.setCurrentUser(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _item.setProfileUser(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _item.setWallpaper(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _item.setCustomStatus(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _item.setMessageUnread(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _item.setGroup(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _item.setVideoCallVideoId(_tmpVideoCallVideoId);
                        _result.add(_item);
                    }
                    // The sort order from the SQL is preserved because rows are appended in cursor
                    // order.
                    return _result;
                } finally {
                    // The cursor is closed on success and on failure alike; the query object
                    // itself stays alive for later reruns.
                    _cursor.close();
                }
            }

            // Gives the pooled query back only once the `Callable`, and therefore the `LiveData`
            // that holds it, is no longer reachable.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Same filter as `getNonGroupContactsByNameLive`, but after the current user and profile users
     * the rows are ordered by most recent `lastUpdated`.
     */
    @Override
    public LiveData<List<ContactEntity>> getNonGroupContactsByUpdateLive() {
        // For ordinary contacts with `lastUpdated` values 100, 300 and 200 the order is 300, 200,
        // 100. Flagged rows still lead regardless of their time, and equal times keep no
        // guaranteed order.
        final String _sql = "SELECT * FROM contact WHERE isGroup=0 ORDER BY isCurrentUser DESC, isProfileUser DESC, lastUpdated DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches only `contact`; changes to other tables do not rerun this query.
        return __db.getInvalidationTracker().createLiveData(new String[] {
            "contact"
        }, false, new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
                    final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
                    final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "posts");
                    final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCallVideoId");
                    // Capacity comes from the cursor's row count, which matches the number of
                    // entities added by the loop.
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        _item = new ContactEntity();
                        final long _tmpContactId;
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _item.setContactId(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _item.setAbout(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.setNumber(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        // A stored 0 in `verified` gives false and any non-zero value gives true.
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _item.setVerified(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _item.setAboutDate(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _item.setLastUpdated(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        // The online status goes through the shared converter instance, the same
                        // one used when binding on insert and update.
                        _item.setOnlineStatus(__enumConverters.toOnlineStatus(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.setProfilePic(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _item.setProfilePic2(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _item.setFollowers(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _item.setFollowing(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _item.setPosts(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _item.setBio(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _item.setEmail(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        // Sets the `isFollowing` flag through the boolean overload, after the long
                        // `following` count was set above.
                        _item.setFollowing(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _item.setCurrentUser(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _item.setProfileUser(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _item.setWallpaper(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _item.setCustomStatus(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _item.setMessageUnread(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _item.setGroup(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _item.setVideoCallVideoId(_tmpVideoCallVideoId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in `finally` also covers a column lookup that throws before the loop
                    // starts.
                    _cursor.close();
                }
            }

            // The query object outlives each run and is released only on garbage collection of
            // this `Callable`.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Live list of every contact, groups included, with the current user first, then profile
     * users, then by name ignoring case.
     */
    @Override
    public LiveData<List<ContactEntity>> getAllContactsByNameLive() {
        // Unlike the non-group variant there is no `WHERE` clause, so group rows sort among
        // ordinary contacts by name.
        final String _sql = "SELECT * FROM contact ORDER BY isCurrentUser DESC, isProfileUser DESC, name COLLATE NOCASE ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Any change to `contact` reruns the query and emits a new list object.
        return __db.getInvalidationTracker().createLiveData(new String[] {
            "contact"
        }, false, new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
                    final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
                    final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "posts");
                    final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCallVideoId");
                    // An empty table yields an empty list.
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        _item = new ContactEntity();
                        final long _tmpContactId;
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _item.setContactId(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _item.setAbout(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.setNumber(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _item.setVerified(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _item.setAboutDate(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _item.setLastUpdated(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        // The converter receives null when the column holds NULL.
                        _item.setOnlineStatus(__enumConverters.toOnlineStatus(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.setProfilePic(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _item.setProfilePic2(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _item.setFollowers(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _item.setFollowing(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _item.setPosts(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _item.setBio(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _item.setEmail(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        // The boolean overload stores the follow flag; the numeric count was set
                        // earlier by the long overload.
                        _item.setFollowing(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _item.setCurrentUser(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _item.setProfileUser(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _item.setWallpaper(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _item.setCustomStatus(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _item.setMessageUnread(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _item.setGroup(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _item.setVideoCallVideoId(_tmpVideoCallVideoId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Releases the cursor on every run; the pooled query stays for the next
                    // refresh.
                    _cursor.close();
                }
            }

            // Hands the pooled query back only when this `Callable` is garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Live list of every contact, groups included, with the current user first, then profile
     * users, then newest `lastUpdated` first.
     */
    @Override
    public LiveData<List<ContactEntity>> getAllContactsByUpdateLive() {
        // Differs from `getAllContactsSync` only in the two flag sort keys placed before
        // `lastUpdated`.
        final String _sql = "SELECT * FROM contact ORDER BY isCurrentUser DESC, isProfileUser DESC, lastUpdated DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only the `contact` table triggers a rerun.
        return __db.getInvalidationTracker().createLiveData(new String[] {
            "contact"
        }, false, new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
                    final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
                    final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "posts");
                    final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCallVideoId");
                    // Sized to the row count; when no row exists, the result is an empty list.
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        _item = new ContactEntity();
                        final long _tmpContactId;
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _item.setContactId(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _item.setAbout(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.setNumber(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _item.setVerified(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _item.setAboutDate(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _item.setLastUpdated(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        // A NULL status column yields whatever the converter returns for null.
                        _item.setOnlineStatus(__enumConverters.toOnlineStatus(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.setProfilePic(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _item.setProfilePic2(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _item.setFollowers(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _item.setFollowing(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _item.setPosts(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _item.setBio(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _item.setEmail(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        // Stores the `isFollowing` flag through the boolean overload.
                        _item.setFollowing(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _item.setCurrentUser(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _item.setProfileUser(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _item.setWallpaper(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _item.setCustomStatus(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _item.setMessageUnread(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _item.setGroup(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _item.setVideoCallVideoId(_tmpVideoCallVideoId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closes the cursor after each run whether or not mapping succeeded.
                    _cursor.close();
                }
            }

            // Releases the pooled query when this `Callable` is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Live list pairing each contact with its newest conversation row, or with null when the
     * contact has none. It reruns when either `contact` or `conversation` changes.
     */
    @Override
    public LiveData<List<ContactWithConversation>> getContactsWithConversations() {
        // The first branch joins each non-profile contact to the conversation row with the highest
        // `conversationId` for that contact. For conversations 10, 14 and 12 of contact 7, only 14
        // is joined. The second branch adds contacts with no conversation at all, padding 18 NULLs
        // to match the conversation column count. A profile user with no conversations therefore
        // still appears, through the second branch. `UNION` drops duplicate rows, and the final
        // `ORDER BY` sorts both branches together by `lastUpdated`, newest first.
        final String _sql = "SELECT contact.*, conversation.* FROM contact INNER JOIN conversation ON (conversation.conversationId IN (SELECT MAX(conversation.conversationId) from conversation WHERE contact.contactId = conversation.refContactId)) WHERE contact.isProfileUser = 0 UNION SELECT contact.*, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL , NULL FROM contact WHERE contact.contactId NOT IN (SELECT DISTINCT(conversation.refContactId) from conversation) ORDER BY contact.lastUpdated DESC";
        // The query has no placeholders, so it is acquired with zero arguments and reused for each
        // rerun.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Both tables are watched because a new conversation can move a contact from the
        // NULL-padded branch to the joined branch, or change which row is newest.
        return __db.getInvalidationTracker().createLiveData(new String[] {
            "contact", "conversation"
        }, false, new Callable<List<ContactWithConversation>>() {
            @Override
            public List<ContactWithConversation> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
                    final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
                    final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "posts");
                    final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCallVideoId");
                    // Conversation columns are looked up by name in the combined row. In the
                    // second branch they come from the NULL padding, which sits at the same
                    // positions.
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
                    // Each row becomes one `ContactWithConversation`; the number of items equals
                    // the number of contacts returned by the union.
                    final List<ContactWithConversation> _result = new ArrayList<ContactWithConversation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactWithConversation _item;
                        final ContactEntity _tmpContact;
                        // The contact is left null only when every one of its 23 columns is NULL
                        // in the row. Both union branches take these columns from the `contact`
                        // table itself.
                        if (_cursor.isNull(_cursorIndexOfContactId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAbout) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfVerified) && _cursor.isNull(_cursorIndexOfAboutDate) && _cursor.isNull(_cursorIndexOfLastUpdated) && _cursor.isNull(_cursorIndexOfOnlineStatus) && _cursor.isNull(_cursorIndexOfProfilePic) && _cursor.isNull(_cursorIndexOfProfilePic2) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfFollowing) && _cursor.isNull(_cursorIndexOfPosts) && _cursor.isNull(_cursorIndexOfBio) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfIsFollowing) && _cursor.isNull(_cursorIndexOfIsCurrentUser) && _cursor.isNull(_cursorIndexOfIsProfileUser) && _cursor.isNull(_cursorIndexOfWallpaper) && _cursor.isNull(_cursorIndexOfCustomStatus) && _cursor.isNull(_cursorIndexOfMessageUnread) && _cursor.isNull(_cursorIndexOfIsGroup) && _cursor.isNull(_cursorIndexOfVideoCallVideoId)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = new ContactEntity();
                            final long _tmpContactId;
                            // The key is read without a NULL check once the all-NULL case above
                            // has been ruled out.
                            _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                            _tmpContact.setContactId(_tmpContactId);
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                            }
                            _tmpContact.setName(_tmpName);
                            final String _tmpAbout;
                            if (_cursor.isNull(_cursorIndexOfAbout)) {
                                _tmpAbout = null;
                            } else {
                                _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                            }
                            _tmpContact.setAbout(_tmpAbout);
                            final String _tmpNumber;
                            if (_cursor.isNull(_cursorIndexOfNumber)) {
                                _tmpNumber = null;
                            } else {
                                _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                            }
                            _tmpContact.setNumber(_tmpNumber);
                            final boolean _tmpVerified;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfVerified);
                            _tmpVerified = _tmp != 0;
                            _tmpContact.setVerified(_tmpVerified);
                            final String _tmpAboutDate;
                            if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                                _tmpAboutDate = null;
                            } else {
                                _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                            }
                            _tmpContact.setAboutDate(_tmpAboutDate);
                            final long _tmpLastUpdated;
                            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                            _tmpContact.setLastUpdated(_tmpLastUpdated);
                            final Integer _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                            }
                            _tmpContact.setOnlineStatus(__enumConverters.toOnlineStatus(_tmp_1));
                            final String _tmpProfilePic;
                            if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                                _tmpProfilePic = null;
                            } else {
                                _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                            }
                            _tmpContact.setProfilePic(_tmpProfilePic);
                            final String _tmpProfilePic2;
                            if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                                _tmpProfilePic2 = null;
                            } else {
                                _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                            }
                            _tmpContact.setProfilePic2(_tmpProfilePic2);
                            final long _tmpFollowers;
                            _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                            _tmpContact.setFollowers(_tmpFollowers);
                            final long _tmpFollowing;
                            _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                            _tmpContact.setFollowing(_tmpFollowing);
                            final long _tmpPosts;
                            _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                            _tmpContact.setPosts(_tmpPosts);
                            final String _tmpBio;
                            if (_cursor.isNull(_cursorIndexOfBio)) {
                                _tmpBio = null;
                            } else {
                                _tmpBio = _cursor.getString(_cursorIndexOfBio);
                            }
                            _tmpContact.setBio(_tmpBio);
                            final String _tmpEmail;
                            if (_cursor.isNull(_cursorIndexOfEmail)) {
                                _tmpEmail = null;
                            } else {
                                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                            }
                            _tmpContact.setEmail(_tmpEmail);
                            final boolean _tmpIsFollowing;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                            _tmpIsFollowing = _tmp_2 != 0;
                            _tmpContact.setFollowing(_tmpIsFollowing);
                            final boolean _tmpIsCurrentUser;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                            _tmpIsCurrentUser = _tmp_3 != 0;
                            _tmpContact.setCurrentUser(_tmpIsCurrentUser);
                            final boolean _tmpIsProfileUser;
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                            _tmpIsProfileUser = _tmp_4 != 0;
                            _tmpContact.setProfileUser(_tmpIsProfileUser);
                            final String _tmpWallpaper;
                            if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                                _tmpWallpaper = null;
                            } else {
                                _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                            }
                            _tmpContact.setWallpaper(_tmpWallpaper);
                            final String _tmpCustomStatus;
                            if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                                _tmpCustomStatus = null;
                            } else {
                                _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                            }
                            _tmpContact.setCustomStatus(_tmpCustomStatus);
                            final int _tmpMessageUnread;
                            _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                            _tmpContact.setMessageUnread(_tmpMessageUnread);
                            final boolean _tmpIsGroup;
                            final int _tmp_5;
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                            _tmpIsGroup = _tmp_5 != 0;
                            _tmpContact.setGroup(_tmpIsGroup);
                            final long _tmpVideoCallVideoId;
                            _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                            _tmpContact.setVideoCallVideoId(_tmpVideoCallVideoId);
                        }
                        final ConversationEntity _tmpConversation;
                        // All 18 conversation columns are NULL exactly for rows from the padded
                        // branch, so contacts with no conversation get a null conversation rather
                        // than an object full of zeros.
                        if (_cursor.isNull(_cursorIndexOfConversationId) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfMessageDirection) && _cursor.isNull(_cursorIndexOfDeliveryStatus) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfMediaLength) && _cursor.isNull(_cursorIndexOfIsExtended) && _cursor.isNull(_cursorIndexOfRefContactId) && _cursor.isNull(_cursorIndexOfGroupMemberId) && _cursor.isNull(_cursorIndexOfIsDownloaded) && _cursor.isNull(_cursorIndexOfIsStarred) && _cursor.isNull(_cursorIndexOfIsRemoved) && _cursor.isNull(_cursorIndexOfYouLiked) && _cursor.isNull(_cursorIndexOfFriendLiked) && _cursor.isNull(_cursorIndexOfLikedCount) && _cursor.isNull(_cursorIndexOfVideoUri)) {
                            _tmpConversation = null;
                        } else {
                            _tmpConversation = new ConversationEntity();
                            final long _tmpConversationId;
                            // The conversation id and the other primitive fields below are read
                            // without NULL checks; in the joined branch they come from a real
                            // conversation row.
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
                            final Integer _tmp_6;
                            if (_cursor.isNull(_cursorIndexOfType)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = _cursor.getInt(_cursorIndexOfType);
                            }
                            // `type` is read as a boxed `Integer` so a NULL column reaches
                            // `toMessageType` as null.
                            _tmpConversation.setType(__enumConverters.toMessageType(_tmp_6));
                            final Integer _tmp_7;
                            if (_cursor.isNull(_cursorIndexOfMessageDirection)) {
                                _tmp_7 = null;
                            } else {
                                _tmp_7 = _cursor.getInt(_cursorIndexOfMessageDirection);
                            }
                            // Message direction decodes through its own converter method, from a
                            // nullable integer.
                            _tmpConversation.setMessageDirection(__enumConverters.toDirection(_tmp_7));
                            final Integer _tmp_8;
                            if (_cursor.isNull(_cursorIndexOfDeliveryStatus)) {
                                _tmp_8 = null;
                            } else {
                                _tmp_8 = _cursor.getInt(_cursorIndexOfDeliveryStatus);
                            }
                            // Delivery status is stored as an integer and decoded by
                            // `toConversationState`.
                            _tmpConversation.setDeliveryStatus(__enumConverters.toConversationState(_tmp_8));
                            final Long _tmp_9;
                            if (_cursor.isNull(_cursorIndexOfTime)) {
                                _tmp_9 = null;
                            } else {
                                _tmp_9 = _cursor.getLong(_cursorIndexOfTime);
                            }
                            // `time` is read as a nullable `Long` and converted by the date
                            // converter; a NULL timestamp is passed on as null.
                            _tmpConversation.setTime(__dateConverters.fromTimestamp(_tmp_9));
                            final String _tmpMediaLength;
                            if (_cursor.isNull(_cursorIndexOfMediaLength)) {
                                _tmpMediaLength = null;
                            } else {
                                _tmpMediaLength = _cursor.getString(_cursorIndexOfMediaLength);
                            }
                            _tmpConversation.setMediaLength(_tmpMediaLength);
                            final boolean _tmpIsExtended;
                            final int _tmp_10;
                            _tmp_10 = _cursor.getInt(_cursorIndexOfIsExtended);
                            _tmpIsExtended = _tmp_10 != 0;
                            _tmpConversation.setExtended(_tmpIsExtended);
                            final long _tmpRefContactId;
                            // `refContactId` links the message back to its contact. In this join
                            // it equals the paired contact's `contactId`.
                            _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
                            _tmpConversation.setRefContactId(_tmpRefContactId);
                            final long _tmpGroupMemberId;
                            _tmpGroupMemberId = _cursor.getLong(_cursorIndexOfGroupMemberId);
                            _tmpConversation.setGroupMemberId(_tmpGroupMemberId);
                            final boolean _tmpIsDownloaded;
                            final int _tmp_11;
                            _tmp_11 = _cursor.getInt(_cursorIndexOfIsDownloaded);
                            _tmpIsDownloaded = _tmp_11 != 0;
                            _tmpConversation.setDownloaded(_tmpIsDownloaded);
                            final boolean _tmpIsStarred;
                            final int _tmp_12;
                            _tmp_12 = _cursor.getInt(_cursorIndexOfIsStarred);
                            _tmpIsStarred = _tmp_12 != 0;
                            _tmpConversation.setStarred(_tmpIsStarred);
                            final boolean _tmpIsRemoved;
                            final int _tmp_13;
                            _tmp_13 = _cursor.getInt(_cursorIndexOfIsRemoved);
                            _tmpIsRemoved = _tmp_13 != 0;
                            _tmpConversation.setRemoved(_tmpIsRemoved);
                            final boolean _tmpYouLiked;
                            final int _tmp_14;
                            _tmp_14 = _cursor.getInt(_cursorIndexOfYouLiked);
                            _tmpYouLiked = _tmp_14 != 0;
                            _tmpConversation.setYouLiked(_tmpYouLiked);
                            final boolean _tmpFriendLiked;
                            final int _tmp_15;
                            _tmp_15 = _cursor.getInt(_cursorIndexOfFriendLiked);
                            _tmpFriendLiked = _tmp_15 != 0;
                            _tmpConversation.setFriendLiked(_tmpFriendLiked);
                            final int _tmpLikedCount;
                            // `likedCount` is read as a 32-bit int; a NULL would read as 0.
                            _tmpLikedCount = _cursor.getInt(_cursorIndexOfLikedCount);
                            _tmpConversation.setLikedCount(_tmpLikedCount);
                            final String _tmpVideoUri;
                            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
                                _tmpVideoUri = null;
                            } else {
                                _tmpVideoUri = _cursor.getString(_cursorIndexOfVideoUri);
                            }
                            _tmpConversation.setVideoUri(_tmpVideoUri);
                        }
                        // The wrapper is filled with whichever of contact and conversation were
                        // built, either of which may be null.
                        _item = new ContactWithConversation();
                        _item.setContact(_tmpContact);
                        _item.setConversation(_tmpConversation);
                        // Items keep the cursor order, so the list is newest `lastUpdated` first.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every run; the query object stays alive for the next
                    // invalidation.
                    _cursor.close();
                }
            }

            // Releases the pooled query once this `Callable` is garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Live list of every contact flagged `isProfileUser`, in whatever order SQLite returns them,
     * since there is no `ORDER BY`.
     */
    @Override
    public LiveData<List<ContactEntity>> getProfileUsersLive() {
        // Matches only the stored value 1; a row with some other non-zero flag value would read
        // back as true but would not be selected here.
        final String _sql = "SELECT * FROM contact WHERE isProfileUser=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Reruns when `contact` changes.
        return __db.getInvalidationTracker().createLiveData(new String[] {
            "contact"
        }, false, new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
                    final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
                    final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "posts");
                    final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCallVideoId");
                    // No matching rows produces an empty list.
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        _item = new ContactEntity();
                        final long _tmpContactId;
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _item.setContactId(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _item.setAbout(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.setNumber(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _item.setVerified(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _item.setAboutDate(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _item.setLastUpdated(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        _item.setOnlineStatus(__enumConverters.toOnlineStatus(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.setProfilePic(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _item.setProfilePic2(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _item.setFollowers(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _item.setFollowing(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _item.setPosts(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _item.setBio(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _item.setEmail(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        // Uses the boolean overload for the follow flag, as the other reads do.
                        _item.setFollowing(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _item.setCurrentUser(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _item.setProfileUser(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _item.setWallpaper(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _item.setCustomStatus(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _item.setMessageUnread(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _item.setGroup(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _item.setVideoCallVideoId(_tmpVideoCallVideoId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closes the cursor after each run.
                    _cursor.close();
                }
            }

            // Releases the pooled query on garbage collection of this `Callable`.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Live single contact looked up by primary key. It emits null while no row has that id, and
     * the entity once one exists.
     */
    @Override
    public LiveData<ContactEntity> getContactByIdLive(final long id) {
        final String _sql = "SELECT * FROM contact WHERE contactId=?";
        // Acquired with room for one bind argument, for the `contactId` placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound once here, outside `call`, so every rerun looks up the same id; a
        // different id needs a new call to this method.
        _statement.bindLong(_argIndex, id);
        // Any change to `contact`, even to other rows, reruns the lookup and emits again.
        return __db.getInvalidationTracker().createLiveData(new String[] {
            "contact"
        }, false, new Callable<ContactEntity>() {
            @Override
            public ContactEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
                    final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
                    final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "posts");
                    final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCallVideoId");
                    final ContactEntity _result;
                    // Only the first row is read; since the filter is on the key, at most one row
                    // is expected.
                    if (_cursor.moveToFirst()) {
                        _result = new ContactEntity();
                        final long _tmpContactId;
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _result.setContactId(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _result.setName(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _result.setAbout(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _result.setNumber(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _result.setVerified(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _result.setAboutDate(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _result.setLastUpdated(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        _result.setOnlineStatus(__enumConverters.toOnlineStatus(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _result.setProfilePic(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _result.setProfilePic2(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _result.setFollowers(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _result.setFollowing(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _result.setPosts(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _result.setBio(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _result.setEmail(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        _result.setFollowing(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _result.setCurrentUser(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _result.setProfileUser(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _result.setWallpaper(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _result.setCustomStatus(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _result.setMessageUnread(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _result.setGroup(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _result.setVideoCallVideoId(_tmpVideoCallVideoId);
                    } else {
                        // No row for the id gives a null result, which the `LiveData` emits as
                        // null.
                        _result = null;
                    }
                    // Returns either the mapped entity or null; the cursor is still closed by the
                    // `finally` below.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The bound query is released only when this `Callable` becomes unreachable.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Live single contact whose `isCurrentUser` flag is 1, or null when no row is flagged.
     */
    @Override
    public LiveData<ContactEntity> getCurrentUserLive() {
        // `LIMIT 1` without `ORDER BY` picks whichever flagged row SQLite returns first.
        // `setCurrentUser` leaves at most one row flagged, but an insert or update can also set
        // the flag.
        final String _sql = "SELECT * FROM contact WHERE isCurrentUser=1 LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[] {
            "contact"
        }, false, new Callable<ContactEntity>() {
            @Override
            public ContactEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
                    final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
                    final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "posts");
                    final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCallVideoId");
                    final ContactEntity _result;
                    // At most one row comes back because of `LIMIT 1`.
                    if (_cursor.moveToFirst()) {
                        _result = new ContactEntity();
                        final long _tmpContactId;
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _result.setContactId(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _result.setName(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _result.setAbout(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _result.setNumber(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _result.setVerified(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _result.setAboutDate(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _result.setLastUpdated(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        _result.setOnlineStatus(__enumConverters.toOnlineStatus(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _result.setProfilePic(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _result.setProfilePic2(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _result.setFollowers(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _result.setFollowing(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _result.setPosts(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _result.setBio(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _result.setEmail(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        _result.setFollowing(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _result.setCurrentUser(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _result.setProfileUser(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _result.setWallpaper(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _result.setCustomStatus(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _result.setMessageUnread(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _result.setGroup(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _result.setVideoCallVideoId(_tmpVideoCallVideoId);
                    } else {
                        // No flagged row gives null, for example right after `setCurrentUser` is
                        // called with an id that matches no contact.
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

    /**
     * Blocking list of non-group contacts in the same order as `getNonGroupContactsByUpdateLive`,
     * read once on the calling thread.
     */
    @Override
    public List<ContactEntity> getNonGroupContacts() {
        // Current user first, then profile users, then newest `lastUpdated` first.
        final String _sql = "SELECT * FROM contact WHERE isGroup = 0 ORDER BY isCurrentUser DESC, isProfileUser DESC, lastUpdated DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Throws if called inside a suspending transaction, as the write methods do.
        __db.assertNotSuspendingTransaction();
        // Runs the query immediately on the calling thread; the cursor is not copied into memory
        // first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
            final int _cursorIndexOfAboutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutDate");
            final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
            final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
            final int _cursorIndexOfProfilePic2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic2");
            final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
            final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
            final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "posts");
            final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
            final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
            final int _cursorIndexOfIsProfileUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileUser");
            final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
            final int _cursorIndexOfCustomStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "customStatus");
            final int _cursorIndexOfMessageUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUnread");
            final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
            final int _cursorIndexOfVideoCallVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCallVideoId");
            // Sized to the row count; an empty result is an empty list.
            final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactEntity _item;
                _item = new ContactEntity();
                final long _tmpContactId;
                _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                _item.setContactId(_tmpContactId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpAbout;
                if (_cursor.isNull(_cursorIndexOfAbout)) {
                    _tmpAbout = null;
                } else {
                    _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                }
                _item.setAbout(_tmpAbout);
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _item.setNumber(_tmpNumber);
                final boolean _tmpVerified;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVerified);
                _tmpVerified = _tmp != 0;
                _item.setVerified(_tmpVerified);
                final String _tmpAboutDate;
                if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                    _tmpAboutDate = null;
                } else {
                    _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                }
                _item.setAboutDate(_tmpAboutDate);
                final long _tmpLastUpdated;
                _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                _item.setLastUpdated(_tmpLastUpdated);
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                }
                // A NULL status column is passed to the converter as null.
                _item.setOnlineStatus(__enumConverters.toOnlineStatus(_tmp_1));
                final String _tmpProfilePic;
                if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                    _tmpProfilePic = null;
                } else {
                    _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                }
                _item.setProfilePic(_tmpProfilePic);
                final String _tmpProfilePic2;
                if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                    _tmpProfilePic2 = null;
                } else {
                    _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                }
                _item.setProfilePic2(_tmpProfilePic2);
                final long _tmpFollowers;
                _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                _item.setFollowers(_tmpFollowers);
                final long _tmpFollowing;
                _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                _item.setFollowing(_tmpFollowing);
                final long _tmpPosts;
                _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                _item.setPosts(_tmpPosts);
                final String _tmpBio;
                if (_cursor.isNull(_cursorIndexOfBio)) {
                    _tmpBio = null;
                } else {
                    _tmpBio = _cursor.getString(_cursorIndexOfBio);
                }
                _item.setBio(_tmpBio);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.setEmail(_tmpEmail);
                final boolean _tmpIsFollowing;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                _tmpIsFollowing = _tmp_2 != 0;
                // Sets the boolean follow flag, separate from the long count set above.
                _item.setFollowing(_tmpIsFollowing);
                final boolean _tmpIsCurrentUser;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                _tmpIsCurrentUser = _tmp_3 != 0;
                _item.setCurrentUser(_tmpIsCurrentUser);
                final boolean _tmpIsProfileUser;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                _tmpIsProfileUser = _tmp_4 != 0;
                _item.setProfileUser(_tmpIsProfileUser);
                final String _tmpWallpaper;
                if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                    _tmpWallpaper = null;
                } else {
                    _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                }
                _item.setWallpaper(_tmpWallpaper);
                final String _tmpCustomStatus;
                if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                    _tmpCustomStatus = null;
                } else {
                    _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                }
                _item.setCustomStatus(_tmpCustomStatus);
                final int _tmpMessageUnread;
                _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                _item.setMessageUnread(_tmpMessageUnread);
                final boolean _tmpIsGroup;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                _tmpIsGroup = _tmp_5 != 0;
                _item.setGroup(_tmpIsGroup);
                final long _tmpVideoCallVideoId;
                _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                _item.setVideoCallVideoId(_tmpVideoCallVideoId);
                _result.add(_item);
            }
            // The list holds a snapshot; later database changes do not update it.
            return _result;
        } finally {
            // The cursor is closed before the statement is released, whether mapping succeeded or
            // threw.
            _cursor.close();
            // Unlike the `LiveData` variants, the query is used only once, so it goes back to
            // Room's pool right away.
            _statement.release();
        }
    }

    /**
     * Blocking list of every contact, groups included, ordered only by newest `lastUpdated`; the
     * current user gets no priority.
     */
    @Override
    public List<ContactEntity> getAllContactsSync() {
        // For `lastUpdated` values 50, 90 and 70 the rows come back as 90, 70, 50; ties keep no
        // guaranteed order.
        final String _sql = "SELECT * FROM contact ORDER BY lastUpdated DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Throws when called from within a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // Executes once on the calling thread and blocks until the cursor is ready.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
            final int _cursorIndexOfAboutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutDate");
            final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
            final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
            final int _cursorIndexOfProfilePic2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic2");
            final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
            final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
            final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "posts");
            final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
            final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
            final int _cursorIndexOfIsProfileUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileUser");
            final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
            final int _cursorIndexOfCustomStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "customStatus");
            final int _cursorIndexOfMessageUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUnread");
            final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
            final int _cursorIndexOfVideoCallVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCallVideoId");
            // Capacity equals the row count; an empty table gives an empty list.
            final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactEntity _item;
                _item = new ContactEntity();
                final long _tmpContactId;
                _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                _item.setContactId(_tmpContactId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpAbout;
                if (_cursor.isNull(_cursorIndexOfAbout)) {
                    _tmpAbout = null;
                } else {
                    _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                }
                _item.setAbout(_tmpAbout);
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _item.setNumber(_tmpNumber);
                final boolean _tmpVerified;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVerified);
                _tmpVerified = _tmp != 0;
                _item.setVerified(_tmpVerified);
                final String _tmpAboutDate;
                if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                    _tmpAboutDate = null;
                } else {
                    _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                }
                _item.setAboutDate(_tmpAboutDate);
                final long _tmpLastUpdated;
                _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                _item.setLastUpdated(_tmpLastUpdated);
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                }
                // The online status is decoded through the shared converter, with NULL passed on
                // as null.
                _item.setOnlineStatus(__enumConverters.toOnlineStatus(_tmp_1));
                final String _tmpProfilePic;
                if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                    _tmpProfilePic = null;
                } else {
                    _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                }
                _item.setProfilePic(_tmpProfilePic);
                final String _tmpProfilePic2;
                if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                    _tmpProfilePic2 = null;
                } else {
                    _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                }
                _item.setProfilePic2(_tmpProfilePic2);
                final long _tmpFollowers;
                _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                _item.setFollowers(_tmpFollowers);
                final long _tmpFollowing;
                _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                _item.setFollowing(_tmpFollowing);
                final long _tmpPosts;
                _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                _item.setPosts(_tmpPosts);
                final String _tmpBio;
                if (_cursor.isNull(_cursorIndexOfBio)) {
                    _tmpBio = null;
                } else {
                    _tmpBio = _cursor.getString(_cursorIndexOfBio);
                }
                _item.setBio(_tmpBio);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.setEmail(_tmpEmail);
                final boolean _tmpIsFollowing;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                _tmpIsFollowing = _tmp_2 != 0;
                // Stores the `isFollowing` flag through the boolean overload.
                _item.setFollowing(_tmpIsFollowing);
                final boolean _tmpIsCurrentUser;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                _tmpIsCurrentUser = _tmp_3 != 0;
                _item.setCurrentUser(_tmpIsCurrentUser);
                final boolean _tmpIsProfileUser;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                _tmpIsProfileUser = _tmp_4 != 0;
                _item.setProfileUser(_tmpIsProfileUser);
                final String _tmpWallpaper;
                if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                    _tmpWallpaper = null;
                } else {
                    _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                }
                _item.setWallpaper(_tmpWallpaper);
                final String _tmpCustomStatus;
                if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                    _tmpCustomStatus = null;
                } else {
                    _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                }
                _item.setCustomStatus(_tmpCustomStatus);
                final int _tmpMessageUnread;
                _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                _item.setMessageUnread(_tmpMessageUnread);
                final boolean _tmpIsGroup;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                _tmpIsGroup = _tmp_5 != 0;
                _item.setGroup(_tmpIsGroup);
                final long _tmpVideoCallVideoId;
                _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                _item.setVideoCallVideoId(_tmpVideoCallVideoId);
                _result.add(_item);
            }
            // Returns a detached snapshot that later writes do not change.
            return _result;
        } finally {
            // Closing the cursor first frees it even if releasing the statement were to fail.
            _cursor.close();
            // Returns the one-shot query to Room's pool; it must not be used after this point.
            _statement.release();
        }
    }
}
