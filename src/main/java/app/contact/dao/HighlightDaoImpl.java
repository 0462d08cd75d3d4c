/*
 * Maps highlight rows and their entry rows between SQLite and the HighlightEntity,
 * HighlightEntryEntity and Highlight types, using Room adapters that the constructor builds once
 * over the shared __db. Each write hands its entity or list to one adapter inside its own
 * transaction. The one read returns a LiveData that reruns its query whenever the highlight,
 * highlight_entry or contact table changes. Each run walks the joined rows twice: the first pass
 * collects distinct highlight ids, the entries for those ids are then loaded with batched IN
 * queries, and the second pass builds one Highlight per row with its entries attached. Dates and
 * entry types go through __dateConverter and __typeConverter in both directions.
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

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.tellavio.instafake.funsta.models.Highlight;
import com.tellavio.instafake.funsta.room.entities.HighlightEntity;
import com.tellavio.instafake.funsta.room.entities.HighlightEntryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import converters.DateConverter;
import dao.HighlightDao;
import converters.EnumConverters;

/**
 * Reads and writes highlights and their entries. Each write runs between __db.beginTransaction() and __db.endTransaction().
 * __db.setTransactionSuccessful() is reached only when the adapter call returns normally, so a throw skips it but still
 * reaches endTransaction().
 */
@SuppressWarnings({"FieldCanBeLocal", "RedundantSuppression"})
public final class HighlightDaoImpl implements HighlightDao {
    // Database that every adapter, statement and query here is bound to; it also supplies the
    // transactions and the invalidation tracker behind the LiveData read.
    private final RoomDatabase __db;

    // Insert adapter for highlight rows, called only by insertHighlight; its OR IGNORE rule means
    // a row that breaks a constraint is skipped rather than raising an error.
    private final EntityInsertionAdapter<HighlightEntity> __insertionAdapterOfHighlightEntity;

    // Insert adapter for entry rows, called by insertHighlightEntries; under OR REPLACE, a row
    // whose key clashes with an existing row deletes that row and is written in its place.
    private final EntityInsertionAdapter<HighlightEntryEntity> __insertionAdapterOfHighlightEntryEntity;

    // Delete adapter that matches on highlightId alone, so every other field of the passed entity
    // is ignored.
    private final EntityDeletionOrUpdateAdapter<HighlightEntity> __deletionAdapterOfHighlightEntity;

    // Update adapter that rewrites every highlight column of the row with the same highlightId.
    private final EntityDeletionOrUpdateAdapter<HighlightEntity> __updateAdapterOfHighlightEntity;

    // Turns Date values into Long timestamps for binding and Long values back into Date when
    // reading; a null Long from toTimestamp is bound as SQL NULL.
    private final DateConverter __dateConverter = new DateConverter();

    // Turns an entry type into an Integer for binding and back through toEntryType when reading; a
    // null Integer is bound as SQL NULL.
    private final EnumConverters __typeConverter = new EnumConverters();

    public HighlightDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHighlightEntity = new EntityInsertionAdapter<HighlightEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends a highlightId of 0 as NULL and any other id as given, so for
                // an INTEGER PRIMARY KEY column SQLite assigns the next rowid when the id is 0.
                // For example, id 0 binds NULL and id 7 binds 7.
                return "INSERT OR IGNORE INTO `highlight` (`highlightId`,`highlightText`,`coverImage`,`time`,`refContactId`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                          HighlightEntity entity) {
                // The id is bound with no null check; the nullif in the query above is what turns
                // 0 into NULL.
                statement.bindLong(1, entity.getHighlightId());
                if (entity.getHighlightText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getHighlightText());
                }
                if (entity.getCoverImage() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCoverImage());
                }
                final Long _tmp;
                // A null result from the converter is written as NULL rather than as a number.
                _tmp = __dateConverter.toTimestamp(entity.getTime());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp);
                }
                // A null refContactId is stored as NULL, so the highlight is then tied to no
                // contact row.
                if (entity.getRefContactId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getRefContactId());
                }
            }
        };
        this.__insertionAdapterOfHighlightEntryEntity = new EntityInsertionAdapter<HighlightEntryEntity>(__db) {
            @Override
            public String createQuery() {
                // Ten placeholders in column order; bind fills them 1 to 10 in that same order, so
                // adding a column means changing both the query and bind.
                return "INSERT OR REPLACE INTO `highlight_entry` (`highlightEntryId`,`refHighlightId`,`data`,`imageUrl`,`fontPath`,`type`,`viewCount`,`bgColor`,`isSeen`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                          HighlightEntryEntity entity) {
                // A null entry id is bound as NULL; a non-null id that already exists replaces
                // that row under OR REPLACE.
                if (entity.getEntryId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getEntryId());
                }
                if (entity.getRefHighlightId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getRefHighlightId());
                }
                if (entity.getData() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getData());
                }
                if (entity.getImageUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getImageUrl());
                }
                if (entity.getFontPath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getFontPath());
                }
                final Integer _tmp;
                // The enum goes through the converter, and a null result is bound as NULL.
                _tmp = __typeConverter.toInteger(entity.getType());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp);
                }
                // viewCount and bgColor are bound directly, with no null check.
                statement.bindLong(7, entity.getViewCount());
                statement.bindLong(8, entity.getBgColor());
                final int _tmp_1;
                // SQLite has no boolean type, so isSeen is stored as 1 or 0; the read path treats
                // any nonzero value as true.
                _tmp_1 = entity.isSeen() ? 1 : 0;
                statement.bindLong(9, _tmp_1);
                final Long _tmp_2;
                _tmp_2 = __dateConverter.toTimestamp(entity.getTime());
                if (_tmp_2 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, _tmp_2);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<HighlightEntryEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `highlight_entry` WHERE `highlightEntryId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                          HighlightEntryEntity entity) {
                if (entity.getEntryId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getEntryId());
                }
            }
        };
        this.__updateAdapterOfHighlightEntity = new EntityDeletionOrUpdateAdapter<HighlightEntity>(__db) {
            @Override
            public String createQuery() {
                // Every column is set from the entity, including the key, and the old row is
                // matched by the same id bound again at placeholder 6. OR ABORT makes a constraint
                // failure throw, which skips setTransactionSuccessful, so endTransaction rolls the
                // change back.
                return "UPDATE OR ABORT `highlight` SET `highlightId` = ?,`highlightText` = ?,`coverImage` = ?,`time` = ?,`refContactId` = ? WHERE `highlightId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                          HighlightEntity entity) {
                // The id is bound twice, as the new value here and as the WHERE key at 6, so an
                // update never moves a row to a different id.
                statement.bindLong(1, entity.getHighlightId());
                if (entity.getHighlightText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getHighlightText());
                }
                if (entity.getCoverImage() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCoverImage());
                }
                final Long _tmp = __dateConverter.toTimestamp(entity.getTime());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp);
                }
                if (entity.getRefContactId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getRefContactId());
                }
                statement.bindLong(6, entity.getHighlightId());
            }
        };
        this.__deletionAdapterOfHighlightEntity = new EntityDeletionOrUpdateAdapter<HighlightEntity>(__db) {
            @Override
            public String createQuery() {
                // Deletes by highlightId only; the entity's other fields play no part.
                return "DELETE FROM `highlight` WHERE `highlightId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                          HighlightEntity entity) {
                statement.bindLong(1, entity.getHighlightId());
            }
        };
        new EntityDeletionOrUpdateAdapter<HighlightEntryEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `highlight_entry` SET `highlightEntryId` = ?,`refHighlightId` = ?,`data` = ?,`imageUrl` = ?,`fontPath` = ?,`type` = ?,`viewCount` = ?,`bgColor` = ?,`isSeen` = ?,`time` = ? WHERE `highlightEntryId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                          HighlightEntryEntity entity) {
                if (entity.getEntryId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getEntryId());
                }
                if (entity.getRefHighlightId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getRefHighlightId());
                }
                if (entity.getData() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getData());
                }
                if (entity.getImageUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getImageUrl());
                }
                if (entity.getFontPath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getFontPath());
                }
                final Integer _tmp;
                _tmp = __typeConverter.toInteger(entity.getType());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp);
                }
                statement.bindLong(7, entity.getViewCount());
                statement.bindLong(8, entity.getBgColor());
                final int _tmp_1;
                _tmp_1 = entity.isSeen() ? 1 : 0;
                statement.bindLong(9, _tmp_1);
                final Long _tmp_2;
                _tmp_2 = __dateConverter.toTimestamp(entity.getTime());
                if (_tmp_2 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, _tmp_2);
                }
                if (entity.getEntryId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getEntryId());
                }
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM highlight WHERE refContactId IS NOT NULL";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM highlight_entry";
                return _query;
            }
        };
    }

    @Override
    public void updateHighlight(final HighlightEntity obj) {
        // Room check that fails if this blocking call is made inside a coroutine transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the count of changed rows, which is dropped; an entity whose id
            // matches no row changes nothing and still commits.
            __updateAdapterOfHighlightEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertHighlight(final HighlightEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId yields the rowid SQLite reports for the insert, or -1 when no row
            // is inserted, as when OR IGNORE skips a conflicting row.
            final long _result = __insertionAdapterOfHighlightEntity.insertAndReturnId(obj);
            __db.setTransactionSuccessful();
            // The return sits inside try, so finally still ends the transaction after the id has
            // been captured and committed.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteHighlight(final HighlightEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle's row count is dropped; deleting an entity that is not stored is not an
            // error.
            __deletionAdapterOfHighlightEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Highlight>> getHighlightsByContact(final long contactId) {
        // Selects every highlight column plus two contact columns, renamed uname and userImage,
        // for the highlights whose contact is contactId.
        final String _sql = "SELECT highlight.*,contact.about as uname, contact.profilePic as userImage FROM highlight LEFT JOIN contact ON highlight.refContactId=contact.contactId WHERE contact.contactId = ?";
        // Pooled query object sized for one argument; it is bound once here and reused on every
        // rerun of call().
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, contactId);
        // Tables whose changes make the LiveData rerun call(); highlight_entry is listed because
        // each result also carries entries. The false flag runs the query outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"highlight_entry","highlight","contact"}, false, new Callable<List<Highlight>>() {
            @Override
            protected void finalize() {
                // Hands the pooled query back only once the Callable is garbage collected, because
                // the LiveData may rerun call() any number of times until then.
                _statement.release();
            }

            @Override
            public java.util.List<Highlight> call() throws Exception {
                // The true flag allows DBUtil to return an in-memory copy of the result; the code
                // below moves over this cursor twice.
                final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                try {
                    // Indices are looked up by name and throw if a column is missing, so renaming
                    // a selected column or alias breaks this read at once.
                    final int _cursorIndexOfHighlightId = CursorUtil.getColumnIndexOrThrow(_cursor, "highlightId");
                    final int _cursorIndexOfHighlightText = CursorUtil.getColumnIndexOrThrow(_cursor, "highlightText");
                    final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfRefContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "refContactId");
                    final int _cursorIndexOfUname = CursorUtil.getColumnIndexOrThrow(_cursor, "uname");
                    final int _cursorIndexOfUserImage = CursorUtil.getColumnIndexOrThrow(_cursor, "userImage");
                    // Keyed by highlightId; each value starts as an empty list that the relation
                    // fetch fills in place.
                    final androidx.collection.LongSparseArray<ArrayList<HighlightEntryEntity>> _collectionHighlightEntries = new androidx.collection.LongSparseArray<ArrayList<HighlightEntryEntity>>();
                    // First pass: collect each distinct highlightId. A NULL id is skipped, and a
                    // repeated id keeps its first list, so rows of the same highlight end up
                    // sharing one list.
                    while (_cursor.moveToNext()) {
                        Long _tmpKey;
                        if (_cursor.isNull(_cursorIndexOfHighlightId)) {
                            _tmpKey = null;
                        } else {
                            _tmpKey = _cursor.getLong(_cursorIndexOfHighlightId);
                        }
                        if (_tmpKey != null) {
                            if (_collectionHighlightEntries.get(_tmpKey) == null) {
                                _collectionHighlightEntries.put(_tmpKey, new ArrayList<HighlightEntryEntity>());
                            }
                        }
                    }
                    // Rewinds to before the first row so the second moveToNext loop starts again
                    // at row 0; without it that loop would see no rows.
                    _cursor.moveToPosition(-1);
                    // Fills every list in the map in place, so the second pass only has to look
                    // them up by id.
                    __fetchRelationshipHighlightEntryAsHighlightEntryEntity(_collectionHighlightEntries);
                    // Sized to the row count, since one Highlight is added per row.
                    final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HighlightEntity _tmpHighlightEntity;
                        // The entity is left null only when all five highlight columns are NULL;
                        // if any one of them has a value, the entity is built.
                        if (!(_cursor.isNull(_cursorIndexOfHighlightId) && _cursor.isNull(_cursorIndexOfHighlightText) && _cursor.isNull(_cursorIndexOfCoverImage) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfRefContactId))) {
                            final long _tmpHighlightId_1;
                            _tmpHighlightId_1 = _cursor.getLong(_cursorIndexOfHighlightId);
                            final String _tmpHighlightText;
                            if (_cursor.isNull(_cursorIndexOfHighlightText)) {
                                _tmpHighlightText = null;
                            } else {
                                _tmpHighlightText = _cursor.getString(_cursorIndexOfHighlightText);
                            }
                            final String _tmpCoverImage;
                            if (_cursor.isNull(_cursorIndexOfCoverImage)) {
                                _tmpCoverImage = null;
                            } else {
                                _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
                            }
                            final Long _tmpTime;
                            if (_cursor.isNull(_cursorIndexOfTime)) {
                                _tmpTime = null;
                            } else {
                                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                            }
                            final Date _tmpTime_1;
                            // What a NULL time becomes is up to the converter's fromTimestamp.
                            _tmpTime_1 = __dateConverter.fromTimestamp(_tmpTime);
                            final Long _tmpRefContactId;
                            if (_cursor.isNull(_cursorIndexOfRefContactId)) {
                                _tmpRefContactId = null;
                            } else {
                                _tmpRefContactId = _cursor.getLong(_cursorIndexOfRefContactId);
                            }
                            _tmpHighlightEntity = new HighlightEntity(_tmpHighlightId_1,_tmpHighlightText,_tmpCoverImage,_tmpTime_1,_tmpRefContactId);
                        } else {
                            _tmpHighlightEntity = null;
                        }
                        ArrayList<HighlightEntryEntity> _tmpHighlightEntriesCollection = null;
                        // Looks up the list filled above by this row's id; a NULL id, or an id
                        // with no list, falls back to a new empty list, so entries is never null.
                        if (!_cursor.isNull(_cursorIndexOfHighlightId)) {
                            final long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfHighlightId);
                            _tmpHighlightEntriesCollection = _collectionHighlightEntries.get(_tmpKey_1);
                        }
                        if (_tmpHighlightEntriesCollection == null) {
                            _tmpHighlightEntriesCollection = new ArrayList<HighlightEntryEntity>();
                        }
                        // The contact fields come from the renamed uname and userImage columns and
                        // are null where those columns are NULL.
                        final Highlight _item = new Highlight();
                        final String _tmpUname;
                        if (_cursor.isNull(_cursorIndexOfUname)) {
                            _tmpUname = null;
                        } else {
                            _tmpUname = _cursor.getString(_cursorIndexOfUname);
                        }
                        _item.setUname(_tmpUname);
                        final String _tmpUserImage;
                        if (_cursor.isNull(_cursorIndexOfUserImage)) {
                            _tmpUserImage = null;
                        } else {
                            _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage);
                        }
                        _item.setUserImage(_tmpUserImage);
                        // The entity may be null, per the check above, while the entries list is
                        // always set.
                        _item.setEntity(_tmpHighlightEntity);
                        _item.setEntries(_tmpHighlightEntriesCollection);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    // Loads the entry rows for every key in _map and appends each one to the list stored under its
    // refHighlightId. The map's lists are changed in place and nothing is returned; rows whose
    // refHighlightId is NULL or not a key are skipped.
    private void __fetchRelationshipHighlightEntryAsHighlightEntryEntity(
            final androidx.collection.LongSparseArray<ArrayList<HighlightEntryEntity>> _map) {
        // With no keys no query runs, so an empty IN () list is never built.
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are fetched in batches of 999
        if (_map.size() > 999) {
            // Each chunk holds up to 999 keys together with the caller's own list objects, so
            // entries added by the recursive call land in the caller's lists.
            androidx.collection.LongSparseArray<ArrayList<HighlightEntryEntity>> _tmpInnerMap = new androidx.collection.LongSparseArray<ArrayList<HighlightEntryEntity>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // A full chunk is fetched, then a fresh map is started so the next keys do not mix
                // with those already sent.
                if (_tmpIndex == 999) {
                    __fetchRelationshipHighlightEntryAsHighlightEntryEntity(_tmpInnerMap);
                    _tmpIndex = 0;
                    _tmpInnerMap = new androidx.collection.LongSparseArray<ArrayList<HighlightEntryEntity>>(999);
                }
            }
            // Sends the leftover keys: for 2500 keys the chunks are 999, 999 and then 502 here.
            // For an exact multiple such as 1998, _tmpIndex is 0 and nothing more is sent.
            if (_tmpIndex > 0) {
                __fetchRelationshipHighlightEntryAsHighlightEntryEntity(_tmpInnerMap);
            }
            // Returns so the whole oversized map is not queried again directly.
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The column order of this SELECT fixes the numeric indices used further down.
        _stringBuilder.append("SELECT `highlightEntryId`,`refHighlightId`,`data`,`imageUrl`,`fontPath`,`type`,`viewCount`,`bgColor`,`isSeen`,`time` FROM `highlight_entry` WHERE `refHighlightId` IN (");
        final int _inputSize = _map.size();
        // Writes one ? per key, joined by commas; for 3 keys the query ends with IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Only the IN list takes arguments, so the argument count equals the key count.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // keyAt walks the keys in the map's index order, binding them to placeholders 1 to n in
        // turn.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // No copy is asked for, as this cursor is read in a single pass.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "refHighlightId");
            // If refHighlightId is absent from the result there is nothing to group by, so the
            // lists stay as they are.
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed positions that match the SELECT list above instead of name lookups; reordering
            // that SELECT means changing these too.
            final int _cursorIndexOfEntryId = 0;
            final int _cursorIndexOfRefHighlightId = 1;
            final int _cursorIndexOfData = 2;
            final int _cursorIndexOfImageUrl = 3;
            final int _cursorIndexOfFontPath = 4;
            final int _cursorIndexOfType = 5;
            final int _cursorIndexOfViewCount = 6;
            final int _cursorIndexOfBgColor = 7;
            final int _cursorIndexOfIsSeen = 8;
            final int _cursorIndexOfTime = 9;
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                if (_cursor.isNull(_itemKeyIndex)) {
                    // An entry with no parent highlight id cannot be placed in any list.
                    continue;
                }
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Only keys present in this map receive entries; in a chunked call that means only
                // that chunk's keys.
                final ArrayList<HighlightEntryEntity> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final HighlightEntryEntity _item_1;
                    final Long _tmpEntryId;
                    if (_cursor.isNull(_cursorIndexOfEntryId)) {
                        _tmpEntryId = null;
                    } else {
                        _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                    }
                    final Long _tmpRefHighlightId;
                    if (_cursor.isNull(_cursorIndexOfRefHighlightId)) {
                        _tmpRefHighlightId = null;
                    } else {
                        _tmpRefHighlightId = _cursor.getLong(_cursorIndexOfRefHighlightId);
                    }
                    final String _tmpData;
                    if (_cursor.isNull(_cursorIndexOfData)) {
                        _tmpData = null;
                    } else {
                        _tmpData = _cursor.getString(_cursorIndexOfData);
                    }
                    final String _tmpImageUrl;
                    if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                        _tmpImageUrl = null;
                    } else {
                        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                    }
                    final String _tmpFontPath;
                    if (_cursor.isNull(_cursorIndexOfFontPath)) {
                        _tmpFontPath = null;
                    } else {
                        _tmpFontPath = _cursor.getString(_cursorIndexOfFontPath);
                    }
                    final Integer _tmpType;
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null;
                    } else {
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                    }
                    final HighlightEntryEntity.EntryType _tmpType_1;
                    // A NULL type reaches the converter as a null Integer; what it maps to is up
                    // to toEntryType.
                    _tmpType_1 = __typeConverter.toEntryType(_tmpType);
                    final int _tmpViewCount;
                    // viewCount and bgColor are read as ints with no null check.
                    _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
                    final int _tmpBgColor;
                    _tmpBgColor = _cursor.getInt(_cursorIndexOfBgColor);
                    final boolean _tmpIsSeen;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfIsSeen);
                    // Any nonzero stored value reads as true, matching the 1 or 0 written on
                    // insert.
                    _tmpIsSeen = _tmp != 0;
                    final Long _tmpTime;
                    if (_cursor.isNull(_cursorIndexOfTime)) {
                        _tmpTime = null;
                    } else {
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                    }
                    final Date _tmpTime_1;
                    _tmpTime_1 = __dateConverter.fromTimestamp(_tmpTime);
                    _item_1 = new HighlightEntryEntity(_tmpEntryId, _tmpRefHighlightId, _tmpData, _tmpImageUrl, _tmpFontPath, _tmpType_1, _tmpViewCount, _tmpBgColor, _tmpIsSeen, _tmpTime_1);
                    // Appends in cursor order; with no ORDER BY, the order of entries within a
                    // highlight is whatever SQLite returns.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // Runs on every path, including the early return when the key column is absent.
            _cursor.close();
        }
    }

    @Override
    public void insertHighlightEntries(final List<HighlightEntryEntity> obj) {
        __db.assertNotSuspendingTransaction();
        // The whole list is inserted in one transaction, so if one row throws, none of the list is
        // kept.
        __db.beginTransaction();
        try {
            // Runs the OR REPLACE statement once per element in list order; a later element with
            // the same entry id replaces an earlier one.
            __insertionAdapterOfHighlightEntryEntity.insert(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
