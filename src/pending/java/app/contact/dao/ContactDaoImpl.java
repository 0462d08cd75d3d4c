package app.contact.dao;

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
import model.ContactWithConversation;

/**
 * Data access for the contact table. The adapters and prepared statements are built once in the
 * constructor. The observed queries rebuild their lists on each run, and the Sync and NonGroup
 * list methods read once. Column order in each SQL string and the bind positions in its adapter
 * are tied together.
 */
public final class ContactDaoImpl implements ContactDao {
    private final RoomDatabase __db;

    /**
     * Used for onlineStatus in both directions, and for reading the conversation columns type,
     * messageDirection and deliveryStatus in the joined query.
     */
    private final EnumConverters __enumConverters = new EnumConverters();

    /**
     * Used only to read the conversation time column in the joined query, from a nullable Long.
     */
    private final DateConverter __dateConverters = new DateConverter();

    /**
     * Built once in the constructor. Its SQL uses INSERT OR IGNORE, so conflicting rows are
     * skipped rather than replaced.
     */
    private final k0.g_2<ContactEntity> __insertionAdapterOfContactEntity;

    private final k0.f_2<ContactEntity> __deletionAdapterOfContactEntity;

    /**
     * Writes every column of the row. A partial change still needs a fully filled entity.
     */
    private final k0.f_2<ContactEntity> __updateAdapterOfContactEntity;

    /**
     * Holds the fixed SQL string; values are bound fresh on each call to updateFollowing.
     */
    private final k0.l_2 __preparedStmtOfUpdateFollowing;

    private final k0.l_2 __preparedStmtOfDeleteAllContacts;

    /**
     * Its SQL touches every row, not only the one whose id is bound.
     */
    private final k0.l_2 __preparedStmtOfSetCurrentUser;

    /**
     * The constructor only builds the SQL holders and does not run any statement.
     */
    public ContactDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfContactEntity = new k0.g_2<ContactEntity>(__db) {
            @Override
            public String d() {
                // OR IGNORE means that when a row would break a constraint, for example a
                // contactId that is already stored, SQLite skips that row without an error and
                // leaves the stored row as it was. It does not replace the row. nullif(?, 0)
                // stores NULL in place of an id of 0. When contactId is the table's INTEGER
                // PRIMARY KEY, SQLite then picks a fresh id, so 0 acts as "no id yet".
                return "INSERT OR IGNORE INTO `contact` (`contactId`,`name`,`about`,`number`,`verified`,`aboutDate`,`lastUpdated`,`onlineStatus`,`profilePic`,`profilePic2`,`followers`,`following`,`posts`,`bio`,`email`,`isFollowing`,`isCurrentUser`,`isProfileUser`,`wallpaper`,`customStatus`,`messageUnread`,`isGroup`,`videoCallVideoId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(o0.k_2 statement, ContactEntity entity) {
                // Bind positions follow the column list in the SQL: 1 is the nullif slot for
                // contactId, and 23 is videoCallVideoId. Adding, removing or reordering a column
                // in the SQL means renumbering every bind below it, and the update adapter must be
                // changed in step.
                statement.I(1, entity.c());
                final int _tmp;
                if (entity.s() == null) {
                    statement.d0(2);
                } else {
                    statement.m(2, entity.s());
                }
                if (entity.e() == null) {
                    statement.d0(3);
                } else {
                    statement.m(3, entity.e());
                }
                if (entity.m() == null) {
                    statement.d0(4);
                } else {
                    statement.m(4, entity.m());
                }
                // Booleans are stored as 1 or 0. Readers treat any nonzero value as true.
                _tmp = entity.t() ? 1 : 0;
                statement.I(5, _tmp);
                if (entity.a() == null) {
                    statement.d0(6);
                } else {
                    statement.m(6, entity.a());
                }
                statement.I(7, entity.k());
                // The converter result is a boxed Integer. A null result takes the other branch,
                // because passing it to the numeric bind would unbox null and throw a
                // NullPointerException.
                final Integer _tmp_1 = __enumConverters.o(entity.o());
                if (_tmp_1 == null) {
                    statement.d0(8);
                } else {
                    statement.I(8, _tmp_1);
                }
                if (entity.q() == null) {
                    statement.d0(9);
                } else {
                    statement.m(9, entity.q());
                }
                if (entity.r() == null) {
                    statement.d0(10);
                } else {
                    statement.m(10, entity.r());
                }
                // followers, following and posts are bound as plain numbers, with no null branch.
                statement.I(11, entity.h());
                statement.I(12, entity.i());
                statement.I(13, entity.p());
                if (entity.b() == null) {
                    statement.d0(14);
                } else {
                    statement.m(14, entity.b());
                }
                if (entity.g() == null) {
                    statement.d0(15);
                } else {
                    statement.m(15, entity.g());
                }
                final int _tmp_2;
                _tmp_2 = entity.x() ? 1 : 0;
                statement.I(16, _tmp_2);
                final int _tmp_3;
                _tmp_3 = entity.w() ? 1 : 0;
                statement.I(17, _tmp_3);
                final int _tmp_4;
                _tmp_4 = entity.A() ? 1 : 0;
                statement.I(18, _tmp_4);
                if (entity.v() == null) {
                    statement.d0(19);
                } else {
                    statement.m(19, entity.v());
                }
                if (entity.f() == null) {
                    statement.d0(20);
                } else {
                    statement.m(20, entity.f());
                }
                // messageUnread and videoCallVideoId are bound as plain numbers, with no null
                // branch.
                statement.I(21, entity.l());
                final int _tmp_5;
                _tmp_5 = entity.y() ? 1 : 0;
                statement.I(22, _tmp_5);
                statement.I(23, entity.u());
            }
        };
        this.__deletionAdapterOfContactEntity = new k0.f_2<ContactEntity>(__db) {
            @Override
            public String d() {
                // An id with no matching row deletes nothing and is not an error.
                return "DELETE FROM `contact` WHERE `contactId` = ?";
            }

            @Override
            public void g(o0.k_2 statement, ContactEntity entity) {
                // Only contactId is bound, at the single placeholder.
                statement.I(1, entity.c());
            }
        };
        // The bind layout repeats the insert adapter's for positions 1 to 23 and adds the key at
        // 24. A column change must be made in both places.
        this.__updateAdapterOfContactEntity = new k0.f_2<ContactEntity>(__db) {
            @Override
            public String d() {
                // OR ABORT means a constraint failure undoes this statement's changes and raises
                // an error rather than skipping the row. contactId appears both in SET and in
                // WHERE. The same entity value is bound to both places, so this path never moves a
                // row to another key. An entity whose id matches no row writes nothing and raises
                // no error.
                return "UPDATE OR ABORT `contact` SET `contactId` = ?,`name` = ?,`about` = ?,`number` = ?,`verified` = ?,`aboutDate` = ?,`lastUpdated` = ?,`onlineStatus` = ?,`profilePic` = ?,`profilePic2` = ?,`followers` = ?,`following` = ?,`posts` = ?,`bio` = ?,`email` = ?,`isFollowing` = ?,`isCurrentUser` = ?,`isProfileUser` = ?,`wallpaper` = ?,`customStatus` = ?,`messageUnread` = ?,`isGroup` = ?,`videoCallVideoId` = ? WHERE `contactId` = ?";
            }

            @Override
            public void g(o0.k_2 statement, ContactEntity entity) {
                statement.I(1, entity.c());
                final int _tmp;
                if (entity.s() == null) {
                    statement.d0(2);
                } else {
                    statement.m(2, entity.s());
                }
                if (entity.e() == null) {
                    statement.d0(3);
                } else {
                    statement.m(3, entity.e());
                }
                if (entity.m() == null) {
                    statement.d0(4);
                } else {
                    statement.m(4, entity.m());
                }
                // Booleans are stored as 1 or 0, as in the insert adapter.
                _tmp = entity.t() ? 1 : 0;
                statement.I(5, _tmp);
                if (entity.a() == null) {
                    statement.d0(6);
                } else {
                    statement.m(6, entity.a());
                }
                statement.I(7, entity.k());
                // The same null guard as in the insert adapter: a null converter result must not
                // be unboxed.
                final Integer _tmp_1 = __enumConverters.o(entity.o());
                if (_tmp_1 == null) {
                    statement.d0(8);
                } else {
                    statement.I(8, _tmp_1);
                }
                if (entity.q() == null) {
                    statement.d0(9);
                } else {
                    statement.m(9, entity.q());
                }
                if (entity.r() == null) {
                    statement.d0(10);
                } else {
                    statement.m(10, entity.r());
                }
                statement.I(11, entity.h());
                statement.I(12, entity.i());
                statement.I(13, entity.p());
                if (entity.b() == null) {
                    statement.d0(14);
                } else {
                    statement.m(14, entity.b());
                }
                if (entity.g() == null) {
                    statement.d0(15);
                } else {
                    statement.m(15, entity.g());
                }
                final int _tmp_2;
                _tmp_2 = entity.x() ? 1 : 0;
                statement.I(16, _tmp_2);
                final int _tmp_3;
                _tmp_3 = entity.w() ? 1 : 0;
                statement.I(17, _tmp_3);
                final int _tmp_4;
                _tmp_4 = entity.A() ? 1 : 0;
                statement.I(18, _tmp_4);
                if (entity.v() == null) {
                    statement.d0(19);
                } else {
                    statement.m(19, entity.v());
                }
                if (entity.f() == null) {
                    statement.d0(20);
                } else {
                    statement.m(20, entity.f());
                }
                statement.I(21, entity.l());
                final int _tmp_5;
                _tmp_5 = entity.y() ? 1 : 0;
                statement.I(22, _tmp_5);
                statement.I(23, entity.u());
                // Position 24 fills the WHERE placeholder. It must carry the same id as position
                // 1, or the update would move the row to a new key.
                statement.I(24, entity.c());
            }
        };
        this.__preparedStmtOfUpdateFollowing = new k0.l_2(__db) {
            @Override
            public String d() {
                // Only isFollowing is set. followers, following and every other column keep their
                // values.
                final String _query = "UPDATE contact SET isFollowing = ? where contactId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllContacts = new k0.l_2(__db) {
            @Override
            public String d() {
                // There is no WHERE clause, so every row of contact is deleted.
                final String _query = "DELETE FROM contact";
                return _query;
            }
        };
        this.__preparedStmtOfSetCurrentUser = new k0.l_2(__db) {
            @Override
            public String d() {
                // This one statement rewrites every row of the table. The row whose contactId
                // matches the bound value gets 1 and every other row gets 0, so at most one row is
                // flagged afterwards. Example: rows 1, 2 and 3 with row 2 flagged; binding 3
                // leaves them at 0, 0 and 1. Binding an id that no row has, such as 9, clears the
                // flag on every row and leaves no current user.
                final String _query = "UPDATE contact SET isCurrentUser = CASE contactId WHEN ? THEN 1 ELSE 0 END";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because both converters are created directly as fields of this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<List<ContactEntity>> getNonStatusContactsLive() {
        // The IS NOT NULL filter is required. NOT IN against a list that holds a NULL is never
        // true, so a single status row with a NULL refContactId would otherwise hide every
        // contact. Group contacts and the current user are also excluded, so the result lists only
        // ordinary single contacts with no status row.
        final String _sql = "SELECT * FROM contact WHERE isGroup = 0 AND isCurrentUser = 0 AND contact.contactId NOT IN (SELECT refContactId FROM status WHERE refContactId IS NOT NULL)";
        final k0.k_2 _statement = k0.k_2.n(_sql, 0);
        // 'status' is listed beside 'contact' because the NOT IN subquery reads it. Adding or
        // removing a status row can change which contacts this result holds.
        return __db.l().e(new String[] {
            "contact", "status"
        }, false, new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() throws Exception {
                // call() reuses the same _statement each time it runs. The cursor is closed in
                // finally even when mapping a row throws.
                final Cursor _cursor = m0.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = m0.b_2.e(_cursor, "contactId");
                    final int _cursorIndexOfName = m0.b_2.e(_cursor, "name");
                    final int _cursorIndexOfAbout = m0.b_2.e(_cursor, "about");
                    final int _cursorIndexOfNumber = m0.b_2.e(_cursor, "number");
                    final int _cursorIndexOfVerified = m0.b_2.e(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = m0.b_2.e(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = m0.b_2.e(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = m0.b_2.e(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = m0.b_2.e(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = m0.b_2.e(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = m0.b_2.e(_cursor, "followers");
                    final int _cursorIndexOfFollowing = m0.b_2.e(_cursor, "following");
                    final int _cursorIndexOfPosts = m0.b_2.e(_cursor, "posts");
                    final int _cursorIndexOfBio = m0.b_2.e(_cursor, "bio");
                    final int _cursorIndexOfEmail = m0.b_2.e(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = m0.b_2.e(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = m0.b_2.e(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = m0.b_2.e(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = m0.b_2.e(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = m0.b_2.e(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = m0.b_2.e(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = m0.b_2.e(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = m0.b_2.e(_cursor, "videoCallVideoId");
                    // The list is presized to the row count. An empty table gives an empty list,
                    // never null.
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        _item = new ContactEntity();
                        final long _tmpContactId;
                        // contactId has no isNull check, so a NULL would read as 0.
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _item.F(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.d0(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _item.G(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.U(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        // Any nonzero stored value reads as true, not only 1, so values written
                        // outside the adapters still count as true.
                        _tmpVerified = _tmp != 0;
                        _item.e0(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _item.B(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        // lastUpdated has no isNull check, so a NULL reads as 0 and sorts last in
                        // the lastUpdated-descending lists.
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _item.Q(_tmpLastUpdated);
                        // onlineStatus is read as a nullable Integer, so a NULL column reaches the
                        // converter as null rather than 0.
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        _item.V(__enumConverters.h(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.X(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _item.Y(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _item.K(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _item.L(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _item.W(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _item.C(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _item.J(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        _item.N(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _item.H(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _item.Z(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _item.g0(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _item.I(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        // messageUnread is read as an int, so a NULL reads as 0.
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _item.T(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _item.O(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _item.f0(_tmpVideoCallVideoId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // _statement is shared by every run of call(), so it cannot be released at the end
                // of one run. It is released only when the garbage collector finalizes this
                // Callable, which can happen late or not at all.
                _statement.release();
            }
        });
    }

    /**
     * Because of OR IGNORE, inserting an entity whose contactId is already stored leaves the
     * stored row unchanged. The returned value comes straight from the insertion adapter. As in
     * upsertContactReturningId, the write sits inside a transaction; if it throws, the step after
     * it is skipped and the finally block still runs.
     */
    @Override
    public long insertContact(final ContactEntity contact) {
        __db.d();
        __db.e();
        try {
            final long _result = __insertionAdapterOfContactEntity.j(contact);
            __db.C();
            return _result;
        } finally {
            __db.i();
        }
    }

    // Runs the interface's default implementation inside a transaction.
    @Override
    public long upsertContactReturningId(final ContactEntity contact) {
        __db.e();
        try {
            final long _result = ContactDao.DefaultImpls.upsertContactReturningId(this, contact);
            __db.C();
            return _result;
        } finally {
            __db.i();
        }
    }

    /**
     * Matches on contactId. Every column is overwritten, so a field left null in the entity
     * becomes NULL in the row, and a flag left false clears the stored flag. An id with no row
     * changes nothing.
     */
    @Override
    public void updateContact(final ContactEntity contact) {
        __db.d();
        __db.e();
        try {
            // A constraint failure here aborts under OR ABORT and throws, which skips the step
            // after it. The finally block still runs.
            __updateAdapterOfContactEntity.h(contact);
            __db.C();
        } finally {
            __db.i();
        }
    }

    /**
     * This calls the default implementation directly, without the transaction wrapping that
     * upsertContactReturningId adds around the same kind of call.
     */
    @Override
    public void upsertContact(final ContactEntity contact) {
        ContactDao.DefaultImpls.upsertContact(this, contact);
    }

    /**
     * Changes only isFollowing on the row with this id. The value is stored as 1 or 0, matching
     * how the adapters write booleans. An id with no row changes nothing and raises no error.
     */
    @Override
    public void updateFollowing(final long id, final boolean isFollowing) {
        __db.d();
        final o0.k_2 _stmt = __preparedStmtOfUpdateFollowing.a();
        // Converted to 1 or 0 so that readers, which treat any nonzero value as true, get the same
        // result as for rows written by the adapters.
        final int _tmp = isFollowing ? 1 : 0;
        _stmt.I(1, _tmp);
        _stmt.I(2, id);
        __db.e();
        try {
            _stmt.s();
            __db.C();
        } finally {
            __db.i();
            __preparedStmtOfUpdateFollowing.f(_stmt);
        }
    }

    /**
     * Removes every contact, including the current user and profile users. Rows in other tables
     * that refer to these contacts are not touched by this statement.
     */
    @Override
    public void deleteAllContacts() {
        __db.d();
        final o0.k_2 _stmt = __preparedStmtOfDeleteAllContacts.a();
        __db.e();
        try {
            _stmt.s();
            __db.C();
        } finally {
            __db.i();
            __preparedStmtOfDeleteAllContacts.f(_stmt);
        }
    }

    /**
     * Makes the given contact the only one flagged as current user. An id that no row has leaves
     * no contact flagged, and getCurrentUserLive then yields null.
     */
    @Override
    public void setCurrentUser(final long contactId) {
        __db.d();
        final o0.k_2 _stmt = __preparedStmtOfSetCurrentUser.a();
        // The single placeholder is the CASE operand; nothing else is bound.
        _stmt.I(1, contactId);
        __db.e();
        try {
            _stmt.s();
            __db.C();
        } finally {
            __db.i();
            __preparedStmtOfSetCurrentUser.f(_stmt);
        }
    }

    /**
     * Deletion matches contactId alone. The other fields of the passed entity play no part, so a
     * stale copy still deletes the right row.
     */
    @Override
    public void deleteContact(final ContactEntity contact) {
        __db.d();
        __db.e();
        try {
            __deletionAdapterOfContactEntity.h(contact);
            __db.C();
        } finally {
            __db.i();
        }
    }

    @Override
    public LiveData<List<ContactEntity>> getNonGroupContactsByNameLive() {
        // The current user comes first (isCurrentUser 1 before 0), then profile users, then the
        // remaining contacts by name. NOCASE folds only the ASCII letters A to Z, so other letters
        // compare by their code points. Within each tier, a NULL name sorts ahead of every other
        // name.
        final String _sql = "SELECT * FROM contact WHERE isGroup=0 ORDER BY isCurrentUser DESC, isProfileUser DESC, name COLLATE NOCASE ASC";
        final k0.k_2 _statement = k0.k_2.n(_sql, 0);
        return __db.l().e(new String[] {
            "contact"
        }, false, new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() throws Exception {
                // The cursor is closed in finally, even when mapping throws.
                final Cursor _cursor = m0.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = m0.b_2.e(_cursor, "contactId");
                    final int _cursorIndexOfName = m0.b_2.e(_cursor, "name");
                    final int _cursorIndexOfAbout = m0.b_2.e(_cursor, "about");
                    final int _cursorIndexOfNumber = m0.b_2.e(_cursor, "number");
                    final int _cursorIndexOfVerified = m0.b_2.e(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = m0.b_2.e(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = m0.b_2.e(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = m0.b_2.e(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = m0.b_2.e(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = m0.b_2.e(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = m0.b_2.e(_cursor, "followers");
                    final int _cursorIndexOfFollowing = m0.b_2.e(_cursor, "following");
                    final int _cursorIndexOfPosts = m0.b_2.e(_cursor, "posts");
                    final int _cursorIndexOfBio = m0.b_2.e(_cursor, "bio");
                    final int _cursorIndexOfEmail = m0.b_2.e(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = m0.b_2.e(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = m0.b_2.e(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = m0.b_2.e(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = m0.b_2.e(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = m0.b_2.e(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = m0.b_2.e(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = m0.b_2.e(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = m0.b_2.e(_cursor, "videoCallVideoId");
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        _item = new ContactEntity();
                        final long _tmpContactId;
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _item.F(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.d0(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _item.G(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.U(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _item.e0(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _item.B(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _item.Q(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        _item.V(__enumConverters.h(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.X(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _item.Y(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _item.K(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _item.L(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _item.W(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _item.C(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _item.J(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        _item.N(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _item.H(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _item.Z(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _item.g0(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _item.I(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _item.T(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _item.O(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _item.f0(_tmpVideoCallVideoId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is shared by every run of call() and released only on
                // finalization, which may never happen.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<ContactEntity>> getNonGroupContactsByUpdateLive() {
        // This uses the same tiers as the name-ordered query: current user, then profile users,
        // then the rest. Within a tier, the largest lastUpdated comes first. Rows with equal
        // values have no set order between them.
        final String _sql = "SELECT * FROM contact WHERE isGroup=0 ORDER BY isCurrentUser DESC, isProfileUser DESC, lastUpdated DESC";
        final k0.k_2 _statement = k0.k_2.n(_sql, 0);
        return __db.l().e(new String[] {
            "contact"
        }, false, new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() throws Exception {
                // The cursor is closed in finally, even when mapping throws.
                final Cursor _cursor = m0.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = m0.b_2.e(_cursor, "contactId");
                    final int _cursorIndexOfName = m0.b_2.e(_cursor, "name");
                    final int _cursorIndexOfAbout = m0.b_2.e(_cursor, "about");
                    final int _cursorIndexOfNumber = m0.b_2.e(_cursor, "number");
                    final int _cursorIndexOfVerified = m0.b_2.e(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = m0.b_2.e(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = m0.b_2.e(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = m0.b_2.e(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = m0.b_2.e(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = m0.b_2.e(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = m0.b_2.e(_cursor, "followers");
                    final int _cursorIndexOfFollowing = m0.b_2.e(_cursor, "following");
                    final int _cursorIndexOfPosts = m0.b_2.e(_cursor, "posts");
                    final int _cursorIndexOfBio = m0.b_2.e(_cursor, "bio");
                    final int _cursorIndexOfEmail = m0.b_2.e(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = m0.b_2.e(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = m0.b_2.e(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = m0.b_2.e(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = m0.b_2.e(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = m0.b_2.e(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = m0.b_2.e(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = m0.b_2.e(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = m0.b_2.e(_cursor, "videoCallVideoId");
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        _item = new ContactEntity();
                        final long _tmpContactId;
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _item.F(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.d0(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _item.G(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.U(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _item.e0(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _item.B(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _item.Q(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        _item.V(__enumConverters.h(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.X(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _item.Y(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _item.K(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _item.L(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _item.W(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _item.C(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _item.J(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        _item.N(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _item.H(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _item.Z(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _item.g0(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _item.I(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _item.T(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _item.O(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _item.f0(_tmpVideoCallVideoId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is shared by every run of call() and released only on
                // finalization.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<ContactEntity>> getAllContactsByNameLive() {
        // Unlike getNonGroupContactsByNameLive, this query keeps group contacts. The tiers and the
        // NOCASE name order are the same.
        final String _sql = "SELECT * FROM contact ORDER BY isCurrentUser DESC, isProfileUser DESC, name COLLATE NOCASE ASC";
        final k0.k_2 _statement = k0.k_2.n(_sql, 0);
        return __db.l().e(new String[] {
            "contact"
        }, false, new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() throws Exception {
                // The cursor is closed in finally, even when mapping throws.
                final Cursor _cursor = m0.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = m0.b_2.e(_cursor, "contactId");
                    final int _cursorIndexOfName = m0.b_2.e(_cursor, "name");
                    final int _cursorIndexOfAbout = m0.b_2.e(_cursor, "about");
                    final int _cursorIndexOfNumber = m0.b_2.e(_cursor, "number");
                    final int _cursorIndexOfVerified = m0.b_2.e(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = m0.b_2.e(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = m0.b_2.e(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = m0.b_2.e(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = m0.b_2.e(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = m0.b_2.e(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = m0.b_2.e(_cursor, "followers");
                    final int _cursorIndexOfFollowing = m0.b_2.e(_cursor, "following");
                    final int _cursorIndexOfPosts = m0.b_2.e(_cursor, "posts");
                    final int _cursorIndexOfBio = m0.b_2.e(_cursor, "bio");
                    final int _cursorIndexOfEmail = m0.b_2.e(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = m0.b_2.e(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = m0.b_2.e(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = m0.b_2.e(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = m0.b_2.e(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = m0.b_2.e(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = m0.b_2.e(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = m0.b_2.e(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = m0.b_2.e(_cursor, "videoCallVideoId");
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        _item = new ContactEntity();
                        final long _tmpContactId;
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _item.F(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.d0(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _item.G(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.U(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _item.e0(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _item.B(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _item.Q(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        _item.V(__enumConverters.h(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.X(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _item.Y(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _item.K(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _item.L(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _item.W(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _item.C(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _item.J(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        _item.N(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _item.H(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _item.Z(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _item.g0(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _item.I(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _item.T(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _item.O(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _item.f0(_tmpVideoCallVideoId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is shared by every run of call() and released only on
                // finalization.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<ContactEntity>> getAllContactsByUpdateLive() {
        // Group contacts are included. The tiers are the same as in the other observed lists, then
        // the largest lastUpdated comes first.
        final String _sql = "SELECT * FROM contact ORDER BY isCurrentUser DESC, isProfileUser DESC, lastUpdated DESC";
        final k0.k_2 _statement = k0.k_2.n(_sql, 0);
        return __db.l().e(new String[] {
            "contact"
        }, false, new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() throws Exception {
                // The cursor is closed in finally, even when mapping throws.
                final Cursor _cursor = m0.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = m0.b_2.e(_cursor, "contactId");
                    final int _cursorIndexOfName = m0.b_2.e(_cursor, "name");
                    final int _cursorIndexOfAbout = m0.b_2.e(_cursor, "about");
                    final int _cursorIndexOfNumber = m0.b_2.e(_cursor, "number");
                    final int _cursorIndexOfVerified = m0.b_2.e(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = m0.b_2.e(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = m0.b_2.e(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = m0.b_2.e(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = m0.b_2.e(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = m0.b_2.e(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = m0.b_2.e(_cursor, "followers");
                    final int _cursorIndexOfFollowing = m0.b_2.e(_cursor, "following");
                    final int _cursorIndexOfPosts = m0.b_2.e(_cursor, "posts");
                    final int _cursorIndexOfBio = m0.b_2.e(_cursor, "bio");
                    final int _cursorIndexOfEmail = m0.b_2.e(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = m0.b_2.e(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = m0.b_2.e(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = m0.b_2.e(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = m0.b_2.e(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = m0.b_2.e(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = m0.b_2.e(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = m0.b_2.e(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = m0.b_2.e(_cursor, "videoCallVideoId");
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        _item = new ContactEntity();
                        final long _tmpContactId;
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _item.F(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.d0(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _item.G(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.U(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _item.e0(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _item.B(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _item.Q(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        _item.V(__enumConverters.h(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.X(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _item.Y(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _item.K(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _item.L(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _item.W(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _item.C(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _item.J(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        _item.N(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _item.H(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _item.Z(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _item.g0(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _item.I(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _item.T(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _item.O(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _item.f0(_tmpVideoCallVideoId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is shared by every run of call() and released only on
                // finalization.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<ContactWithConversation>> getContactsWithConversations() {
        // Two SELECTs are combined with UNION. The first pairs each contact whose isProfileUser is
        // 0 with the one conversation row that has the highest conversationId among rows whose
        // refContactId equals that contact's id. Because of MAX, it yields at most one row per
        // contact. The second branch lists every contact that no conversation refers to, with the
        // conversation columns padded with NULL. Example: contact 5 has conversations 10 and 14,
        // and contact 6 has none. The result holds contact 5 with conversation 14, and contact 6
        // with an all-NULL conversation. A profile user with conversations fits neither branch and
        // is left out, while a profile user without any conversation is included. UNION, unlike
        // UNION ALL, drops rows that match in every column. The final ORDER BY sorts the combined
        // rows, largest contact.lastUpdated first.
        final String _sql = "SELECT contact.*, conversation.* FROM contact INNER JOIN conversation ON (conversation.conversationId IN (SELECT MAX(conversation.conversationId) from conversation WHERE contact.contactId = conversation.refContactId)) WHERE contact.isProfileUser = 0 UNION SELECT contact.*, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL , NULL FROM contact WHERE contact.contactId NOT IN (SELECT DISTINCT(conversation.refContactId) from conversation) ORDER BY contact.lastUpdated DESC";
        final k0.k_2 _statement = k0.k_2.n(_sql, 0);
        // The SQL reads both 'contact' and 'conversation', so both tables are listed. Any table
        // added to the query belongs in this list too.
        return __db.l().e(new String[] {
            "contact", "conversation"
        }, false, new Callable<List<ContactWithConversation>>() {
            @Override
            public List<ContactWithConversation> call() throws Exception {
                // The cursor is closed in finally even if mapping a row throws.
                final Cursor _cursor = m0.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = m0.b_2.e(_cursor, "contactId");
                    final int _cursorIndexOfName = m0.b_2.e(_cursor, "name");
                    final int _cursorIndexOfAbout = m0.b_2.e(_cursor, "about");
                    final int _cursorIndexOfNumber = m0.b_2.e(_cursor, "number");
                    final int _cursorIndexOfVerified = m0.b_2.e(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = m0.b_2.e(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = m0.b_2.e(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = m0.b_2.e(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = m0.b_2.e(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = m0.b_2.e(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = m0.b_2.e(_cursor, "followers");
                    final int _cursorIndexOfFollowing = m0.b_2.e(_cursor, "following");
                    final int _cursorIndexOfPosts = m0.b_2.e(_cursor, "posts");
                    final int _cursorIndexOfBio = m0.b_2.e(_cursor, "bio");
                    final int _cursorIndexOfEmail = m0.b_2.e(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = m0.b_2.e(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = m0.b_2.e(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = m0.b_2.e(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = m0.b_2.e(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = m0.b_2.e(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = m0.b_2.e(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = m0.b_2.e(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = m0.b_2.e(_cursor, "videoCallVideoId");
                    final int _cursorIndexOfConversationId = m0.b_2.e(_cursor, "conversationId");
                    final int _cursorIndexOfData = m0.b_2.e(_cursor, "data");
                    final int _cursorIndexOfImageUrl = m0.b_2.e(_cursor, "imageUrl");
                    final int _cursorIndexOfType = m0.b_2.e(_cursor, "type");
                    final int _cursorIndexOfMessageDirection = m0.b_2.e(_cursor, "messageDirection");
                    final int _cursorIndexOfDeliveryStatus = m0.b_2.e(_cursor, "deliveryStatus");
                    final int _cursorIndexOfTime = m0.b_2.e(_cursor, "time");
                    final int _cursorIndexOfMediaLength = m0.b_2.e(_cursor, "mediaLength");
                    final int _cursorIndexOfIsExtended = m0.b_2.e(_cursor, "isExtended");
                    final int _cursorIndexOfRefContactId = m0.b_2.e(_cursor, "refContactId");
                    final int _cursorIndexOfGroupMemberId = m0.b_2.e(_cursor, "groupMemberId");
                    // Conversation columns are looked up by name in the joined cursor, just like
                    // the contact columns above.
                    final int _cursorIndexOfIsDownloaded = m0.b_2.e(_cursor, "isDownloaded");
                    final int _cursorIndexOfIsStarred = m0.b_2.e(_cursor, "isStarred");
                    final int _cursorIndexOfIsRemoved = m0.b_2.e(_cursor, "isRemoved");
                    final int _cursorIndexOfYouLiked = m0.b_2.e(_cursor, "youLiked");
                    final int _cursorIndexOfFriendLiked = m0.b_2.e(_cursor, "friendLiked");
                    final int _cursorIndexOfLikedCount = m0.b_2.e(_cursor, "likedCount");
                    final int _cursorIndexOfVideoUri = m0.b_2.e(_cursor, "videoUri");
                    // The list is presized to the row count. An empty result gives an empty list.
                    final List<ContactWithConversation> _result = new ArrayList<ContactWithConversation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactWithConversation _item;
                        final ContactEntity _tmpContact;
                        // Both UNION branches take contact.* from a stored row. This branch
                        // therefore yields a null contact only for a row whose every contact
                        // column is NULL. Any single non-null column is enough to build the
                        // entity.
                        if (_cursor.isNull(_cursorIndexOfContactId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAbout) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfVerified) && _cursor.isNull(_cursorIndexOfAboutDate) && _cursor.isNull(_cursorIndexOfLastUpdated) && _cursor.isNull(_cursorIndexOfOnlineStatus) && _cursor.isNull(_cursorIndexOfProfilePic) && _cursor.isNull(_cursorIndexOfProfilePic2) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfFollowing) && _cursor.isNull(_cursorIndexOfPosts) && _cursor.isNull(_cursorIndexOfBio) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfIsFollowing) && _cursor.isNull(_cursorIndexOfIsCurrentUser) && _cursor.isNull(_cursorIndexOfIsProfileUser) && _cursor.isNull(_cursorIndexOfWallpaper) && _cursor.isNull(_cursorIndexOfCustomStatus) && _cursor.isNull(_cursorIndexOfMessageUnread) && _cursor.isNull(_cursorIndexOfIsGroup) && _cursor.isNull(_cursorIndexOfVideoCallVideoId)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = new ContactEntity();
                            final long _tmpContactId;
                            // A NULL in contactId reads as 0 here instead of failing. The same
                            // holds for every column read with getLong or getInt without an isNull
                            // check: a NULL number reads as 0, and a NULL flag reads as false.
                            _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                            _tmpContact.F(_tmpContactId);
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                            }
                            _tmpContact.d0(_tmpName);
                            final String _tmpAbout;
                            if (_cursor.isNull(_cursorIndexOfAbout)) {
                                _tmpAbout = null;
                            } else {
                                _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                            }
                            _tmpContact.G(_tmpAbout);
                            final String _tmpNumber;
                            if (_cursor.isNull(_cursorIndexOfNumber)) {
                                _tmpNumber = null;
                            } else {
                                _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                            }
                            _tmpContact.U(_tmpNumber);
                            final boolean _tmpVerified;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfVerified);
                            _tmpVerified = _tmp != 0;
                            _tmpContact.e0(_tmpVerified);
                            final String _tmpAboutDate;
                            if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                                _tmpAboutDate = null;
                            } else {
                                _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                            }
                            _tmpContact.B(_tmpAboutDate);
                            final long _tmpLastUpdated;
                            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                            _tmpContact.Q(_tmpLastUpdated);
                            final Integer _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                            }
                            _tmpContact.V(__enumConverters.h(_tmp_1));
                            final String _tmpProfilePic;
                            if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                                _tmpProfilePic = null;
                            } else {
                                _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                            }
                            _tmpContact.X(_tmpProfilePic);
                            final String _tmpProfilePic2;
                            if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                                _tmpProfilePic2 = null;
                            } else {
                                _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                            }
                            _tmpContact.Y(_tmpProfilePic2);
                            final long _tmpFollowers;
                            _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                            _tmpContact.K(_tmpFollowers);
                            final long _tmpFollowing;
                            _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                            _tmpContact.L(_tmpFollowing);
                            final long _tmpPosts;
                            _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                            _tmpContact.W(_tmpPosts);
                            final String _tmpBio;
                            if (_cursor.isNull(_cursorIndexOfBio)) {
                                _tmpBio = null;
                            } else {
                                _tmpBio = _cursor.getString(_cursorIndexOfBio);
                            }
                            _tmpContact.C(_tmpBio);
                            final String _tmpEmail;
                            if (_cursor.isNull(_cursorIndexOfEmail)) {
                                _tmpEmail = null;
                            } else {
                                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                            }
                            _tmpContact.J(_tmpEmail);
                            final boolean _tmpIsFollowing;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                            _tmpIsFollowing = _tmp_2 != 0;
                            _tmpContact.N(_tmpIsFollowing);
                            final boolean _tmpIsCurrentUser;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                            _tmpIsCurrentUser = _tmp_3 != 0;
                            _tmpContact.H(_tmpIsCurrentUser);
                            final boolean _tmpIsProfileUser;
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                            _tmpIsProfileUser = _tmp_4 != 0;
                            _tmpContact.Z(_tmpIsProfileUser);
                            final String _tmpWallpaper;
                            if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                                _tmpWallpaper = null;
                            } else {
                                _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                            }
                            _tmpContact.g0(_tmpWallpaper);
                            final String _tmpCustomStatus;
                            if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                                _tmpCustomStatus = null;
                            } else {
                                _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                            }
                            _tmpContact.I(_tmpCustomStatus);
                            final int _tmpMessageUnread;
                            _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                            _tmpContact.T(_tmpMessageUnread);
                            final boolean _tmpIsGroup;
                            final int _tmp_5;
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                            _tmpIsGroup = _tmp_5 != 0;
                            _tmpContact.O(_tmpIsGroup);
                            final long _tmpVideoCallVideoId;
                            _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                            _tmpContact.f0(_tmpVideoCallVideoId);
                        }
                        final ConversationEntity _tmpConversation;
                        // Rows from the second UNION branch have every conversation column NULL.
                        // Such rows map to a null conversation, which is how a contact without any
                        // conversation shows up. A real conversation row would need every listed
                        // column to be NULL to be mistaken for one.
                        if (_cursor.isNull(_cursorIndexOfConversationId) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfMessageDirection) && _cursor.isNull(_cursorIndexOfDeliveryStatus) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfMediaLength) && _cursor.isNull(_cursorIndexOfIsExtended) && _cursor.isNull(_cursorIndexOfRefContactId) && _cursor.isNull(_cursorIndexOfGroupMemberId) && _cursor.isNull(_cursorIndexOfIsDownloaded) && _cursor.isNull(_cursorIndexOfIsStarred) && _cursor.isNull(_cursorIndexOfIsRemoved) && _cursor.isNull(_cursorIndexOfYouLiked) && _cursor.isNull(_cursorIndexOfFriendLiked) && _cursor.isNull(_cursorIndexOfLikedCount) && _cursor.isNull(_cursorIndexOfVideoUri)) {
                            _tmpConversation = null;
                        } else {
                            _tmpConversation = new ConversationEntity();
                            final long _tmpConversationId;
                            // This point is reached only when at least one conversation column is
                            // non-null. Numeric and flag columns read without an isNull check
                            // still turn a NULL into 0 or false.
                            _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
                            _tmpConversation.x(_tmpConversationId);
                            final String _tmpData;
                            if (_cursor.isNull(_cursorIndexOfData)) {
                                _tmpData = null;
                            } else {
                                _tmpData = _cursor.getString(_cursorIndexOfData);
                            }
                            _tmpConversation.y(_tmpData);
                            final String _tmpImageUrl;
                            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                                _tmpImageUrl = null;
                            } else {
                                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                            }
                            _tmpConversation.G(_tmpImageUrl);
                            final Integer _tmp_6;
                            if (_cursor.isNull(_cursorIndexOfType)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = _cursor.getInt(_cursorIndexOfType);
                            }
                            // type, messageDirection and deliveryStatus are stored as integers,
                            // and each passes through its own converter method. A NULL column
                            // hands null to that converter rather than 0.
                            _tmpConversation.Q(__enumConverters.d(_tmp_6));
                            final Integer _tmp_7;
                            if (_cursor.isNull(_cursorIndexOfMessageDirection)) {
                                _tmp_7 = null;
                            } else {
                                _tmp_7 = _cursor.getInt(_cursorIndexOfMessageDirection);
                            }
                            _tmpConversation.K(__enumConverters.g(_tmp_7));
                            final Integer _tmp_8;
                            if (_cursor.isNull(_cursorIndexOfDeliveryStatus)) {
                                _tmp_8 = null;
                            } else {
                                _tmp_8 = _cursor.getInt(_cursorIndexOfDeliveryStatus);
                            }
                            _tmpConversation.z(__enumConverters.e(_tmp_8));
                            final Long _tmp_9;
                            if (_cursor.isNull(_cursorIndexOfTime)) {
                                _tmp_9 = null;
                            } else {
                                _tmp_9 = _cursor.getLong(_cursorIndexOfTime);
                            }
                            // time is read as a nullable Long, so a NULL column reaches the date
                            // converter as null rather than as 0.
                            _tmpConversation.P(__dateConverters.b(_tmp_9));
                            final String _tmpMediaLength;
                            if (_cursor.isNull(_cursorIndexOfMediaLength)) {
                                _tmpMediaLength = null;
                            } else {
                                _tmpMediaLength = _cursor.getString(_cursorIndexOfMediaLength);
                            }
                            _tmpConversation.J(_tmpMediaLength);
                            final boolean _tmpIsExtended;
                            final int _tmp_10;
                            _tmp_10 = _cursor.getInt(_cursorIndexOfIsExtended);
                            // Any nonzero stored value reads as true.
                            _tmpIsExtended = _tmp_10 != 0;
                            _tmpConversation.B(_tmpIsExtended);
                            final long _tmpRefContactId;
                            // refContactId and groupMemberId have no isNull check, so a NULL in
                            // either reads as 0.
                            _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
                            _tmpConversation.L(_tmpRefContactId);
                            final long _tmpGroupMemberId;
                            _tmpGroupMemberId = _cursor.getLong(_cursorIndexOfGroupMemberId);
                            _tmpConversation.F(_tmpGroupMemberId);
                            final boolean _tmpIsDownloaded;
                            final int _tmp_11;
                            _tmp_11 = _cursor.getInt(_cursorIndexOfIsDownloaded);
                            _tmpIsDownloaded = _tmp_11 != 0;
                            _tmpConversation.A(_tmpIsDownloaded);
                            final boolean _tmpIsStarred;
                            final int _tmp_12;
                            _tmp_12 = _cursor.getInt(_cursorIndexOfIsStarred);
                            _tmpIsStarred = _tmp_12 != 0;
                            _tmpConversation.O(_tmpIsStarred);
                            final boolean _tmpIsRemoved;
                            final int _tmp_13;
                            _tmp_13 = _cursor.getInt(_cursorIndexOfIsRemoved);
                            _tmpIsRemoved = _tmp_13 != 0;
                            _tmpConversation.N(_tmpIsRemoved);
                            final boolean _tmpYouLiked;
                            final int _tmp_14;
                            _tmp_14 = _cursor.getInt(_cursorIndexOfYouLiked);
                            _tmpYouLiked = _tmp_14 != 0;
                            _tmpConversation.T(_tmpYouLiked);
                            final boolean _tmpFriendLiked;
                            final int _tmp_15;
                            _tmp_15 = _cursor.getInt(_cursorIndexOfFriendLiked);
                            _tmpFriendLiked = _tmp_15 != 0;
                            _tmpConversation.C(_tmpFriendLiked);
                            final int _tmpLikedCount;
                            // likedCount is read as an int, so a NULL reads as 0.
                            _tmpLikedCount = _cursor.getInt(_cursorIndexOfLikedCount);
                            _tmpConversation.H(_tmpLikedCount);
                            final String _tmpVideoUri;
                            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
                                _tmpVideoUri = null;
                            } else {
                                _tmpVideoUri = _cursor.getString(_cursorIndexOfVideoUri);
                            }
                            _tmpConversation.R(_tmpVideoUri);
                        }
                        // One item is built per row. Callers get a null conversation for a contact
                        // that has no conversation, and must handle it.
                        _item = new ContactWithConversation();
                        _item.f(_tmpContact);
                        _item.g(_tmpConversation);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is shared by every run of call() and released only on
                // finalization.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<ContactEntity>> getProfileUsersLive() {
        // There is no ORDER BY, so the order in which profile users come back is whatever SQLite
        // yields, and it may change between runs.
        final String _sql = "SELECT * FROM contact WHERE isProfileUser=1";
        // Nothing is bound, because the filter value is part of the SQL.
        final k0.k_2 _statement = k0.k_2.n(_sql, 0);
        return __db.l().e(new String[] {
            "contact"
        }, false, new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() throws Exception {
                // The cursor is closed in finally, even when mapping throws.
                final Cursor _cursor = m0.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = m0.b_2.e(_cursor, "contactId");
                    final int _cursorIndexOfName = m0.b_2.e(_cursor, "name");
                    final int _cursorIndexOfAbout = m0.b_2.e(_cursor, "about");
                    final int _cursorIndexOfNumber = m0.b_2.e(_cursor, "number");
                    final int _cursorIndexOfVerified = m0.b_2.e(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = m0.b_2.e(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = m0.b_2.e(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = m0.b_2.e(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = m0.b_2.e(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = m0.b_2.e(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = m0.b_2.e(_cursor, "followers");
                    final int _cursorIndexOfFollowing = m0.b_2.e(_cursor, "following");
                    final int _cursorIndexOfPosts = m0.b_2.e(_cursor, "posts");
                    final int _cursorIndexOfBio = m0.b_2.e(_cursor, "bio");
                    final int _cursorIndexOfEmail = m0.b_2.e(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = m0.b_2.e(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = m0.b_2.e(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = m0.b_2.e(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = m0.b_2.e(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = m0.b_2.e(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = m0.b_2.e(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = m0.b_2.e(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = m0.b_2.e(_cursor, "videoCallVideoId");
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        _item = new ContactEntity();
                        final long _tmpContactId;
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _item.F(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.d0(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _item.G(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.U(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _item.e0(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _item.B(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _item.Q(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        _item.V(__enumConverters.h(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _item.X(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _item.Y(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _item.K(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _item.L(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _item.W(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _item.C(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _item.J(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        _item.N(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _item.H(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _item.Z(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _item.g0(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _item.I(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _item.T(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _item.O(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _item.f0(_tmpVideoCallVideoId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is shared by every run of call() and released only on
                // finalization.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<ContactEntity> getContactByIdLive(final long id) {
        // Matches on contactId only. When no row has this id, the result is null.
        final String _sql = "SELECT * FROM contact WHERE contactId=?";
        final k0.k_2 _statement = k0.k_2.n(_sql, 1);
        // The id is bound once, when the statement is built. Every later run of call() reuses it,
        // so watching another contact needs a new call to this method.
        int _argIndex = 1;
        _statement.I(_argIndex, id);
        return __db.l().e(new String[] {
            "contact"
        }, false, new Callable<ContactEntity>() {
            @Override
            public ContactEntity call() throws Exception {
                final Cursor _cursor = m0.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = m0.b_2.e(_cursor, "contactId");
                    final int _cursorIndexOfName = m0.b_2.e(_cursor, "name");
                    final int _cursorIndexOfAbout = m0.b_2.e(_cursor, "about");
                    final int _cursorIndexOfNumber = m0.b_2.e(_cursor, "number");
                    final int _cursorIndexOfVerified = m0.b_2.e(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = m0.b_2.e(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = m0.b_2.e(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = m0.b_2.e(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = m0.b_2.e(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = m0.b_2.e(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = m0.b_2.e(_cursor, "followers");
                    final int _cursorIndexOfFollowing = m0.b_2.e(_cursor, "following");
                    final int _cursorIndexOfPosts = m0.b_2.e(_cursor, "posts");
                    final int _cursorIndexOfBio = m0.b_2.e(_cursor, "bio");
                    final int _cursorIndexOfEmail = m0.b_2.e(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = m0.b_2.e(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = m0.b_2.e(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = m0.b_2.e(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = m0.b_2.e(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = m0.b_2.e(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = m0.b_2.e(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = m0.b_2.e(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = m0.b_2.e(_cursor, "videoCallVideoId");
                    final ContactEntity _result;
                    // Only the first row is mapped. When the cursor is empty, the result is null
                    // rather than an empty entity.
                    if (_cursor.moveToFirst()) {
                        _result = new ContactEntity();
                        final long _tmpContactId;
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _result.F(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _result.d0(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _result.G(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _result.U(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _result.e0(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _result.B(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _result.Q(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        _result.V(__enumConverters.h(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _result.X(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _result.Y(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _result.K(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _result.L(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _result.W(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _result.C(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _result.J(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        _result.N(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _result.H(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _result.Z(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _result.g0(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _result.I(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _result.T(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _result.O(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _result.f0(_tmpVideoCallVideoId);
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
                // Released only on finalization, because every run of call() needs the bound
                // statement.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<ContactEntity> getCurrentUserLive() {
        // There is no ORDER BY, so if more than one row has isCurrentUser = 1, which one is
        // returned is not defined. setCurrentUser leaves at most one row flagged, but
        // insertContact and updateContact write the flag exactly as the entity carries it. With no
        // flagged row, the result is null.
        final String _sql = "SELECT * FROM contact WHERE isCurrentUser=1 LIMIT 1";
        final k0.k_2 _statement = k0.k_2.n(_sql, 0);
        return __db.l().e(new String[] {
            "contact"
        }, false, new Callable<ContactEntity>() {
            @Override
            public ContactEntity call() throws Exception {
                // The cursor is closed in finally, even when mapping throws.
                final Cursor _cursor = m0.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactId = m0.b_2.e(_cursor, "contactId");
                    final int _cursorIndexOfName = m0.b_2.e(_cursor, "name");
                    final int _cursorIndexOfAbout = m0.b_2.e(_cursor, "about");
                    final int _cursorIndexOfNumber = m0.b_2.e(_cursor, "number");
                    final int _cursorIndexOfVerified = m0.b_2.e(_cursor, "verified");
                    final int _cursorIndexOfAboutDate = m0.b_2.e(_cursor, "aboutDate");
                    final int _cursorIndexOfLastUpdated = m0.b_2.e(_cursor, "lastUpdated");
                    final int _cursorIndexOfOnlineStatus = m0.b_2.e(_cursor, "onlineStatus");
                    final int _cursorIndexOfProfilePic = m0.b_2.e(_cursor, "profilePic");
                    final int _cursorIndexOfProfilePic2 = m0.b_2.e(_cursor, "profilePic2");
                    final int _cursorIndexOfFollowers = m0.b_2.e(_cursor, "followers");
                    final int _cursorIndexOfFollowing = m0.b_2.e(_cursor, "following");
                    final int _cursorIndexOfPosts = m0.b_2.e(_cursor, "posts");
                    final int _cursorIndexOfBio = m0.b_2.e(_cursor, "bio");
                    final int _cursorIndexOfEmail = m0.b_2.e(_cursor, "email");
                    final int _cursorIndexOfIsFollowing = m0.b_2.e(_cursor, "isFollowing");
                    final int _cursorIndexOfIsCurrentUser = m0.b_2.e(_cursor, "isCurrentUser");
                    final int _cursorIndexOfIsProfileUser = m0.b_2.e(_cursor, "isProfileUser");
                    final int _cursorIndexOfWallpaper = m0.b_2.e(_cursor, "wallpaper");
                    final int _cursorIndexOfCustomStatus = m0.b_2.e(_cursor, "customStatus");
                    final int _cursorIndexOfMessageUnread = m0.b_2.e(_cursor, "messageUnread");
                    final int _cursorIndexOfIsGroup = m0.b_2.e(_cursor, "isGroup");
                    final int _cursorIndexOfVideoCallVideoId = m0.b_2.e(_cursor, "videoCallVideoId");
                    final ContactEntity _result;
                    // Only the first row is mapped. When no contact is flagged, the result is
                    // null.
                    if (_cursor.moveToFirst()) {
                        _result = new ContactEntity();
                        final long _tmpContactId;
                        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                        _result.F(_tmpContactId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _result.d0(_tmpName);
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        _result.G(_tmpAbout);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _result.U(_tmpNumber);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        _tmpVerified = _tmp != 0;
                        _result.e0(_tmpVerified);
                        final String _tmpAboutDate;
                        if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                            _tmpAboutDate = null;
                        } else {
                            _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                        }
                        _result.B(_tmpAboutDate);
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        _result.Q(_tmpLastUpdated);
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                        }
                        _result.V(__enumConverters.h(_tmp_1));
                        final String _tmpProfilePic;
                        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                            _tmpProfilePic = null;
                        } else {
                            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                        }
                        _result.X(_tmpProfilePic);
                        final String _tmpProfilePic2;
                        if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                            _tmpProfilePic2 = null;
                        } else {
                            _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                        }
                        _result.Y(_tmpProfilePic2);
                        final long _tmpFollowers;
                        _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                        _result.K(_tmpFollowers);
                        final long _tmpFollowing;
                        _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                        _result.L(_tmpFollowing);
                        final long _tmpPosts;
                        _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                        _result.W(_tmpPosts);
                        final String _tmpBio;
                        if (_cursor.isNull(_cursorIndexOfBio)) {
                            _tmpBio = null;
                        } else {
                            _tmpBio = _cursor.getString(_cursorIndexOfBio);
                        }
                        _result.C(_tmpBio);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _result.J(_tmpEmail);
                        final boolean _tmpIsFollowing;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp_2 != 0;
                        _result.N(_tmpIsFollowing);
                        final boolean _tmpIsCurrentUser;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                        _tmpIsCurrentUser = _tmp_3 != 0;
                        _result.H(_tmpIsCurrentUser);
                        final boolean _tmpIsProfileUser;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                        _tmpIsProfileUser = _tmp_4 != 0;
                        _result.Z(_tmpIsProfileUser);
                        final String _tmpWallpaper;
                        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                            _tmpWallpaper = null;
                        } else {
                            _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                        }
                        _result.g0(_tmpWallpaper);
                        final String _tmpCustomStatus;
                        if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                            _tmpCustomStatus = null;
                        } else {
                            _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                        }
                        _result.I(_tmpCustomStatus);
                        final int _tmpMessageUnread;
                        _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                        _result.T(_tmpMessageUnread);
                        final boolean _tmpIsGroup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                        _tmpIsGroup = _tmp_5 != 0;
                        _result.O(_tmpIsGroup);
                        final long _tmpVideoCallVideoId;
                        _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                        _result.f0(_tmpVideoCallVideoId);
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
                // The statement is shared by every run of call() and released only on
                // finalization.
                _statement.release();
            }
        });
    }

    @Override
    public List<ContactEntity> getNonGroupContacts() {
        // This uses the same filter and order as getNonGroupContactsByUpdateLive, but reads once
        // on the calling thread and returns a plain list.
        final String _sql = "SELECT * FROM contact WHERE isGroup = 0 ORDER BY isCurrentUser DESC, isProfileUser DESC, lastUpdated DESC";
        final k0.k_2 _statement = k0.k_2.n(_sql, 0);
        __db.d();
        // Read once on the calling thread. The cursor and statement are both closed in finally.
        final Cursor _cursor = m0.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfContactId = m0.b_2.e(_cursor, "contactId");
            final int _cursorIndexOfName = m0.b_2.e(_cursor, "name");
            final int _cursorIndexOfAbout = m0.b_2.e(_cursor, "about");
            final int _cursorIndexOfNumber = m0.b_2.e(_cursor, "number");
            final int _cursorIndexOfVerified = m0.b_2.e(_cursor, "verified");
            final int _cursorIndexOfAboutDate = m0.b_2.e(_cursor, "aboutDate");
            final int _cursorIndexOfLastUpdated = m0.b_2.e(_cursor, "lastUpdated");
            final int _cursorIndexOfOnlineStatus = m0.b_2.e(_cursor, "onlineStatus");
            final int _cursorIndexOfProfilePic = m0.b_2.e(_cursor, "profilePic");
            final int _cursorIndexOfProfilePic2 = m0.b_2.e(_cursor, "profilePic2");
            final int _cursorIndexOfFollowers = m0.b_2.e(_cursor, "followers");
            final int _cursorIndexOfFollowing = m0.b_2.e(_cursor, "following");
            final int _cursorIndexOfPosts = m0.b_2.e(_cursor, "posts");
            final int _cursorIndexOfBio = m0.b_2.e(_cursor, "bio");
            final int _cursorIndexOfEmail = m0.b_2.e(_cursor, "email");
            final int _cursorIndexOfIsFollowing = m0.b_2.e(_cursor, "isFollowing");
            final int _cursorIndexOfIsCurrentUser = m0.b_2.e(_cursor, "isCurrentUser");
            final int _cursorIndexOfIsProfileUser = m0.b_2.e(_cursor, "isProfileUser");
            final int _cursorIndexOfWallpaper = m0.b_2.e(_cursor, "wallpaper");
            final int _cursorIndexOfCustomStatus = m0.b_2.e(_cursor, "customStatus");
            final int _cursorIndexOfMessageUnread = m0.b_2.e(_cursor, "messageUnread");
            final int _cursorIndexOfIsGroup = m0.b_2.e(_cursor, "isGroup");
            final int _cursorIndexOfVideoCallVideoId = m0.b_2.e(_cursor, "videoCallVideoId");
            // Presized to the row count. An empty table gives an empty list.
            final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactEntity _item;
                _item = new ContactEntity();
                final long _tmpContactId;
                _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                _item.F(_tmpContactId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.d0(_tmpName);
                final String _tmpAbout;
                if (_cursor.isNull(_cursorIndexOfAbout)) {
                    _tmpAbout = null;
                } else {
                    _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                }
                _item.G(_tmpAbout);
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _item.U(_tmpNumber);
                final boolean _tmpVerified;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVerified);
                _tmpVerified = _tmp != 0;
                _item.e0(_tmpVerified);
                final String _tmpAboutDate;
                if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                    _tmpAboutDate = null;
                } else {
                    _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                }
                _item.B(_tmpAboutDate);
                final long _tmpLastUpdated;
                _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                _item.Q(_tmpLastUpdated);
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                }
                _item.V(__enumConverters.h(_tmp_1));
                final String _tmpProfilePic;
                if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                    _tmpProfilePic = null;
                } else {
                    _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                }
                _item.X(_tmpProfilePic);
                final String _tmpProfilePic2;
                if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                    _tmpProfilePic2 = null;
                } else {
                    _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                }
                _item.Y(_tmpProfilePic2);
                final long _tmpFollowers;
                _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                _item.K(_tmpFollowers);
                final long _tmpFollowing;
                _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                _item.L(_tmpFollowing);
                final long _tmpPosts;
                _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                _item.W(_tmpPosts);
                final String _tmpBio;
                if (_cursor.isNull(_cursorIndexOfBio)) {
                    _tmpBio = null;
                } else {
                    _tmpBio = _cursor.getString(_cursorIndexOfBio);
                }
                _item.C(_tmpBio);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.J(_tmpEmail);
                final boolean _tmpIsFollowing;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                _tmpIsFollowing = _tmp_2 != 0;
                _item.N(_tmpIsFollowing);
                final boolean _tmpIsCurrentUser;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                _tmpIsCurrentUser = _tmp_3 != 0;
                _item.H(_tmpIsCurrentUser);
                final boolean _tmpIsProfileUser;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                _tmpIsProfileUser = _tmp_4 != 0;
                _item.Z(_tmpIsProfileUser);
                final String _tmpWallpaper;
                if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                    _tmpWallpaper = null;
                } else {
                    _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                }
                _item.g0(_tmpWallpaper);
                final String _tmpCustomStatus;
                if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                    _tmpCustomStatus = null;
                } else {
                    _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                }
                _item.I(_tmpCustomStatus);
                final int _tmpMessageUnread;
                _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                _item.T(_tmpMessageUnread);
                final boolean _tmpIsGroup;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                _tmpIsGroup = _tmp_5 != 0;
                _item.O(_tmpIsGroup);
                final long _tmpVideoCallVideoId;
                _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                _item.f0(_tmpVideoCallVideoId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement here serves a single read, so it is released right after the cursor
            // closes. The observed queries, by contrast, keep their statement until finalization.
            _statement.release();
        }
    }

    @Override
    public List<ContactEntity> getAllContactsSync() {
        // Only lastUpdated orders this list, largest first. Unlike the observed lists, the current
        // user and profile users get no priority, and group contacts are included.
        final String _sql = "SELECT * FROM contact ORDER BY lastUpdated DESC";
        final k0.k_2 _statement = k0.k_2.n(_sql, 0);
        __db.d();
        // Read once on the calling thread. The cursor and statement are both closed in finally.
        final Cursor _cursor = m0.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfContactId = m0.b_2.e(_cursor, "contactId");
            final int _cursorIndexOfName = m0.b_2.e(_cursor, "name");
            final int _cursorIndexOfAbout = m0.b_2.e(_cursor, "about");
            final int _cursorIndexOfNumber = m0.b_2.e(_cursor, "number");
            final int _cursorIndexOfVerified = m0.b_2.e(_cursor, "verified");
            final int _cursorIndexOfAboutDate = m0.b_2.e(_cursor, "aboutDate");
            final int _cursorIndexOfLastUpdated = m0.b_2.e(_cursor, "lastUpdated");
            final int _cursorIndexOfOnlineStatus = m0.b_2.e(_cursor, "onlineStatus");
            final int _cursorIndexOfProfilePic = m0.b_2.e(_cursor, "profilePic");
            final int _cursorIndexOfProfilePic2 = m0.b_2.e(_cursor, "profilePic2");
            final int _cursorIndexOfFollowers = m0.b_2.e(_cursor, "followers");
            final int _cursorIndexOfFollowing = m0.b_2.e(_cursor, "following");
            final int _cursorIndexOfPosts = m0.b_2.e(_cursor, "posts");
            final int _cursorIndexOfBio = m0.b_2.e(_cursor, "bio");
            final int _cursorIndexOfEmail = m0.b_2.e(_cursor, "email");
            final int _cursorIndexOfIsFollowing = m0.b_2.e(_cursor, "isFollowing");
            final int _cursorIndexOfIsCurrentUser = m0.b_2.e(_cursor, "isCurrentUser");
            final int _cursorIndexOfIsProfileUser = m0.b_2.e(_cursor, "isProfileUser");
            final int _cursorIndexOfWallpaper = m0.b_2.e(_cursor, "wallpaper");
            final int _cursorIndexOfCustomStatus = m0.b_2.e(_cursor, "customStatus");
            final int _cursorIndexOfMessageUnread = m0.b_2.e(_cursor, "messageUnread");
            final int _cursorIndexOfIsGroup = m0.b_2.e(_cursor, "isGroup");
            final int _cursorIndexOfVideoCallVideoId = m0.b_2.e(_cursor, "videoCallVideoId");
            // Presized to the row count. An empty table gives an empty list, never null.
            final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactEntity _item;
                _item = new ContactEntity();
                final long _tmpContactId;
                _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
                _item.F(_tmpContactId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.d0(_tmpName);
                final String _tmpAbout;
                if (_cursor.isNull(_cursorIndexOfAbout)) {
                    _tmpAbout = null;
                } else {
                    _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                }
                _item.G(_tmpAbout);
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _item.U(_tmpNumber);
                final boolean _tmpVerified;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVerified);
                _tmpVerified = _tmp != 0;
                _item.e0(_tmpVerified);
                final String _tmpAboutDate;
                if (_cursor.isNull(_cursorIndexOfAboutDate)) {
                    _tmpAboutDate = null;
                } else {
                    _tmpAboutDate = _cursor.getString(_cursorIndexOfAboutDate);
                }
                _item.B(_tmpAboutDate);
                final long _tmpLastUpdated;
                // lastUpdated has no isNull check, so a NULL reads as 0.
                _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                _item.Q(_tmpLastUpdated);
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineStatus);
                }
                _item.V(__enumConverters.h(_tmp_1));
                final String _tmpProfilePic;
                if (_cursor.isNull(_cursorIndexOfProfilePic)) {
                    _tmpProfilePic = null;
                } else {
                    _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                }
                _item.X(_tmpProfilePic);
                final String _tmpProfilePic2;
                if (_cursor.isNull(_cursorIndexOfProfilePic2)) {
                    _tmpProfilePic2 = null;
                } else {
                    _tmpProfilePic2 = _cursor.getString(_cursorIndexOfProfilePic2);
                }
                _item.Y(_tmpProfilePic2);
                final long _tmpFollowers;
                _tmpFollowers = _cursor.getLong(_cursorIndexOfFollowers);
                _item.K(_tmpFollowers);
                final long _tmpFollowing;
                _tmpFollowing = _cursor.getLong(_cursorIndexOfFollowing);
                _item.L(_tmpFollowing);
                final long _tmpPosts;
                _tmpPosts = _cursor.getLong(_cursorIndexOfPosts);
                _item.W(_tmpPosts);
                final String _tmpBio;
                if (_cursor.isNull(_cursorIndexOfBio)) {
                    _tmpBio = null;
                } else {
                    _tmpBio = _cursor.getString(_cursorIndexOfBio);
                }
                _item.C(_tmpBio);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.J(_tmpEmail);
                final boolean _tmpIsFollowing;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollowing);
                _tmpIsFollowing = _tmp_2 != 0;
                _item.N(_tmpIsFollowing);
                final boolean _tmpIsCurrentUser;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                _tmpIsCurrentUser = _tmp_3 != 0;
                _item.H(_tmpIsCurrentUser);
                final boolean _tmpIsProfileUser;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsProfileUser);
                _tmpIsProfileUser = _tmp_4 != 0;
                _item.Z(_tmpIsProfileUser);
                final String _tmpWallpaper;
                if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                    _tmpWallpaper = null;
                } else {
                    _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                }
                _item.g0(_tmpWallpaper);
                final String _tmpCustomStatus;
                if (_cursor.isNull(_cursorIndexOfCustomStatus)) {
                    _tmpCustomStatus = null;
                } else {
                    _tmpCustomStatus = _cursor.getString(_cursorIndexOfCustomStatus);
                }
                _item.I(_tmpCustomStatus);
                final int _tmpMessageUnread;
                _tmpMessageUnread = _cursor.getInt(_cursorIndexOfMessageUnread);
                _item.T(_tmpMessageUnread);
                final boolean _tmpIsGroup;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsGroup);
                _tmpIsGroup = _tmp_5 != 0;
                _item.O(_tmpIsGroup);
                final long _tmpVideoCallVideoId;
                _tmpVideoCallVideoId = _cursor.getLong(_cursorIndexOfVideoCallVideoId);
                _item.f0(_tmpVideoCallVideoId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement is used once and released here, after the cursor closes, on both the
            // normal and the exception path.
            _statement.release();
        }
    }
}
