/*
 * Room database implementation that owns seventeen SQLite tables, hands out one lazily built DAO
 * instance per DAO accessor, and defines how the file is created, opened, validated, dropped and
 * emptied. createOpenHelper wraps a RoomOpenHelper delegate whose createAllTables,
 * onValidateSchema and dropAllTables must describe the same tables, columns, foreign keys and
 * indices, or the check run when the file is opened fails. The invalidation tracker,
 * clearAllTables and dropAllTables all name the same seventeen tables, so adding or removing a
 * table means editing each of those lists. Every DAO accessor locks on this object for first-time
 * construction and passes this database to the DAO's constructor. onOpen turns foreign key
 * enforcement on for the connection, and the ON DELETE CASCADE clauses in the schema depend on
 * that.
 */
package com.tellavio.instafake.funsta.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.contact.dao.AdvancedAutoConversationDao;
import app.contact.dao.AdvancedAutoConversationDao_Impl;
import dao.AutoTriggerWordDao;
import dao.AutoTriggerWordDao_Impl;
import dao.ContactDao;
import app.contact.dao.ContactDaoImpl;
import dao.ConversationDao;
import dao.ConversationDao_Impl;
import dao.GroupMemberDao;
import dao.GroupMemberDao_Impl;
import dao.HighlightDao;
import app.contact.dao.HighlightDaoImpl;
import dao.HighlightEntryDao;
import dao.HighlightEntryDao_Impl;
import dao.PostCommentDao;
import app.contact.dao.PostCommentDaoImpl;
import app.contact.dao.PostDao;
import app.contact.dao.PostDao2;
import dao.ReceiveCallDao;
import dao.ReelsDao;
import app.contact.dao.ReelsDaoImpl;
import dao.StatusDao;
import dao.StatusDao_Impl;
import app.contact.dao.StatusEntryDao;
import app.contact.dao.StatusEntryDao_Impl;
import app.contact.dao.UserDao;
import app.contact.dao.UserDao_Impl;
import dao.VideoCallLibraryDao;
import dao.VideoCallLibraryDao_Impl;
import dao.AutoConversationDao;
import dao.AutoConversationDao_Impl;
import app.contact.dao.ReelCommentDao;
import app.contact.dao.ReelCommentDaoImpl;

/**
 * Implements the DAO accessors declared by AppDatabase and the Room hooks for building the open
 * helper and invalidation tracker. The schema version and identity hashes that tie this class to a
 * database file are fixed in createOpenHelper.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is filled at most once by its accessor. volatile makes a
   * reference written inside the synchronized block visible to threads that read the field on the
   * unlocked fast path, so they never see a half-published instance.
   */
  private volatile ContactDao _contactDao;

  private volatile GroupMemberDao _groupMemberDao;

  /**
   * Declared with the imported ReceiveCallDao interface type but filled by receiveCallDao() with
   * an instance of the class of the same simple name from another package.
   */
  private volatile ReceiveCallDao _receiveCallDao;

  /**
   * Declared as PostDao but filled by postDao() with a PostDao2 instance.
   * getRequiredTypeConverters also reads its converter list from PostDao2.
   */
  private volatile PostDao _postDao;

  private volatile ReelsDao _reelsDao;

  private volatile ConversationDao _conversationDao;

  private volatile PostCommentDao _postCommentDao;

  private volatile AdvancedAutoConversationDao _advancedAutoConversationDao;

  private volatile StatusEntryDao _statusEntryDao;

  private volatile HighlightDao _highlightDao;

  private volatile StatusDao _statusDao;

  private volatile AutoTriggerWordDao _autoTriggerWordDao;

  private volatile VideoCallLibraryDao _videoCallLibraryDao;

  private volatile UserDao _userDao;

  private volatile AutoConversationDao _autoConversationDao;

  private volatile ReelCommentDao _reelCommentDao;

  /**
   * Returns the single AdvancedAutoConversationDao_Impl bound to this database, building it on the
   * first call with double-checked locking. The other DAO accessors below follow the same pattern.
   */
  @Override
  public AdvancedAutoConversationDao advancedAutoConversationDao() {
    // Fast path: once the field is set, callers return it without taking the lock, so steady-state
    // DAO access costs a single volatile read.
    if (_advancedAutoConversationDao != null) {
      return _advancedAutoConversationDao;
    } else {
      // Locks on this database object. Every other DAO accessor uses the same monitor, so
      // concurrent first calls for different DAOs briefly wait on each other.
      synchronized(this) {
        // Second check inside the lock: a thread that lost the race finds the field already set
        // and reuses that instance instead of building a second DAO.
        if(_advancedAutoConversationDao == null) {
          // The field is assigned only after the constructor returns. If construction throws, the
          // field stays null and the next call tries again.
          _advancedAutoConversationDao = new AdvancedAutoConversationDao_Impl(this);
        }
        // Returning the field read under the lock means every caller gets the instance built by
        // whichever thread got there first.
        return _advancedAutoConversationDao;
      }
    }
  }

  /**
   * Lazily creates the PostDao. The object handed out is a PostDao2 built with this database, so
   * callers typed against PostDao are backed by that class.
   */
  @Override
  public PostDao postDao() {
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          // PostDao2 is the class whose getRequiredConverters list is registered under
          // PostDao.class. Replacing the instance here without changing that entry would pair the
          // DAO with the wrong converter requirements.
          _postDao = new PostDao2(this);
        }
        return _postDao;
      }
    }
  }

  /**
   * Builds StatusEntryDao_Impl once per database object. Repeated calls from any thread return
   * that same instance.
   */
  @Override
  public StatusEntryDao statusEntryDao() {
    if (_statusEntryDao != null) {
      return _statusEntryDao;
    } else {
      synchronized(this) {
        if(_statusEntryDao == null) {
          _statusEntryDao = new StatusEntryDao_Impl(this);
        }
        return _statusEntryDao;
      }
    }
  }

  /**
   * Creates a ContactDaoImpl on first request and caches it. As in every accessor here, the
   * constructor receives this database object.
   */
  @Override
  public ContactDao contactDao() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDaoImpl(this);
        }
        return _contactDao;
      }
    }
  }

  /**
   * Lazily creates ConversationDao_Impl. Because of the unlocked null check, a call made after
   * initialization never blocks, even while another thread holds the lock to build a different
   * DAO.
   */
  @Override
  public ConversationDao conversationDao() {
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  /**
   * Creates GroupMemberDao_Impl on first use. Nothing in this class sets the field back to null,
   * so the instance lives as long as this database object.
   */
  @Override
  public GroupMemberDao groupMemberDao() {
    if (_groupMemberDao != null) {
      return _groupMemberDao;
    } else {
      synchronized(this) {
        if(_groupMemberDao == null) {
          _groupMemberDao = new GroupMemberDao_Impl(this);
        }
        return _groupMemberDao;
      }
    }
  }

  /**
   * Caches one AutoTriggerWordDao_Impl. The field is written only inside the synchronized block,
   * never on the fast path, which keeps the instance count at most one per database.
   */
  @Override
  public AutoTriggerWordDao autoTriggerWordDao() {
    if (_autoTriggerWordDao != null) {
      return _autoTriggerWordDao;
    } else {
      synchronized(this) {
        if(_autoTriggerWordDao == null) {
          _autoTriggerWordDao = new AutoTriggerWordDao_Impl(this);
        }
        return _autoTriggerWordDao;
      }
    }
  }

  /**
   * Lazily builds PostCommentDaoImpl. Its converter list is registered under PostCommentDao.class
   * in getRequiredTypeConverters, and that entry names the same implementation class.
   */
  @Override
  public PostCommentDao postCommentDao() {
    if (_postCommentDao != null) {
      return _postCommentDao;
    } else {
      synchronized(this) {
        if(_postCommentDao == null) {
          _postCommentDao = new PostCommentDaoImpl(this);
        }
        return _postCommentDao;
      }
    }
  }

  /**
   * The instance built for ReceiveCallDao is app.contact.dao.ReceiveCallDao. The same class
   * supplies the converters registered for ReceiveCallDao in getRequiredTypeConverters, so
   * replacing it here means changing that entry too.
   */
  @Override
  public ReceiveCallDao receiveCallDao() {
    if (_receiveCallDao != null) {
      return _receiveCallDao;
    } else {
      synchronized(this) {
        if(_receiveCallDao == null) {
          // The class name is fully qualified because the imported dao.ReceiveCallDao interface
          // has the same simple name as this implementation class.
          _receiveCallDao = new app.contact.dao.ReceiveCallDao(this);
        }
        return _receiveCallDao;
      }
    }
  }

  /**
   * Creates StatusDao_Impl on the first request and returns the cached instance afterwards. Two
   * threads calling at once still produce one object, because of the check inside the lock.
   */
  @Override
  public StatusDao statusDao() {
    if (_statusDao != null) {
      return _statusDao;
    } else {
      synchronized(this) {
        if(_statusDao == null) {
          _statusDao = new StatusDao_Impl(this);
        }
        return _statusDao;
      }
    }
  }

  /**
   * Lazily constructs UserDao_Impl. The first null test avoids locking. The second prevents a
   * duplicate when two threads both saw null before either took the lock.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Builds VideoCallLibraryDao_Impl once and then keeps returning that object for the lifetime of
   * this database instance.
   */
  @Override
  public VideoCallLibraryDao videoCallLibraryDao() {
    if (_videoCallLibraryDao != null) {
      return _videoCallLibraryDao;
    } else {
      synchronized(this) {
        if(_videoCallLibraryDao == null) {
          _videoCallLibraryDao = new VideoCallLibraryDao_Impl(this);
        }
        return _videoCallLibraryDao;
      }
    }
  }

  /**
   * Creates ReelsDaoImpl on first use. Its converters are looked up under ReelsDao.class from the
   * same ReelsDaoImpl class.
   */
  @Override
  public ReelsDao reelsDao() {
    if (_reelsDao != null) {
      return _reelsDao;
    } else {
      synchronized(this) {
        if(_reelsDao == null) {
          _reelsDao = new ReelsDaoImpl(this);
        }
        return _reelsDao;
      }
    }
  }

  /**
   * Builds HighlightDaoImpl once under this object's monitor and returns the cached reference on
   * later calls without locking.
   */
  @Override
  public HighlightDao highlightDao() {
    if (_highlightDao != null) {
      return _highlightDao;
    } else {
      synchronized(this) {
        if(_highlightDao == null) {
          _highlightDao = new HighlightDaoImpl(this);
        }
        return _highlightDao;
      }
    }
  }

  /**
   * Lazily creates AutoConversationDao_Impl with the same double-checked pattern as the other
   * accessors.
   */
  @Override
  public AutoConversationDao autoConversationDao() {
    if (_autoConversationDao != null) {
      return _autoConversationDao;
    } else {
      synchronized(this) {
        if(_autoConversationDao == null) {
          _autoConversationDao = new AutoConversationDao_Impl(this);
        }
        return _autoConversationDao;
      }
    }
  }

  /**
   * Creates ReelCommentDaoImpl on the first call. The matching converter entry under
   * ReelCommentDao.class reads from the same implementation class.
   */
  @Override
  public ReelCommentDao reelCommentDao() {
    if (_reelCommentDao != null) {
      return _reelCommentDao;
    } else {
      synchronized(this) {
        if(_reelCommentDao == null) {
          _reelCommentDao = new ReelCommentDaoImpl(this);
        }
        return _reelCommentDao;
      }
    }
  }

  /**
   * Empties every table in one transaction with foreign keys deferred, then checkpoints and
   * vacuums the file.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread while main-thread queries are not allowed by the
    // builder. The deletes, the checkpoint and VACUUM below can all take noticeable time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // From API 21 the code defers foreign key checks inside the transaction. On older releases it
    // instead switches enforcement off around the whole transaction.
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All seventeen DELETEs share this transaction. Either every table ends up empty, or, if one
      // statement throws, endTransaction rolls all of them back.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // contact goes first. With enforcement on, its ON DELETE CASCADE clauses also remove
      // dependent rows in conversation, group_member, post, status, receive_call, highlight and
      // other child tables. The explicit DELETEs that follow are still needed: on older releases
      // enforcement is off, so nothing cascades, and user, reels and video_call_library have no
      // link to contact at all.
      _db.execSQL("DELETE FROM `contact`");
      _db.execSQL("DELETE FROM `conversation`");
      _db.execSQL("DELETE FROM `group_member`");
      _db.execSQL("DELETE FROM `auto_conversation`");
      // post is emptied before post_comment. With cascades active, the comments pointing at a post
      // go with it, so the next DELETE may find the table already empty, which is harmless.
      _db.execSQL("DELETE FROM `post`");
      _db.execSQL("DELETE FROM `post_comment`");
      _db.execSQL("DELETE FROM `status_entry`");
      _db.execSQL("DELETE FROM `status`");
      // Deleting advanced_auto_conversation rows also removes auto_trigger_words rows through
      // their required refAutoConversationId key, when enforcement is on.
      _db.execSQL("DELETE FROM `advanced_auto_conversation`");
      _db.execSQL("DELETE FROM `auto_trigger_words`");
      _db.execSQL("DELETE FROM `video_call_library`");
      _db.execSQL("DELETE FROM `receive_call`");
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `highlight`");
      _db.execSQL("DELETE FROM `highlight_entry`");
      // reels has no foreign keys, so its rows are removed only by this statement. That delete in
      // turn cascades to any reels_comment rows that still reference a reel.
      _db.execSQL("DELETE FROM `reels`");
      _db.execSQL("DELETE FROM `reels_comment`");
      // Marks success only after every DELETE returned. An exception before this point skips it,
      // and endTransaction in the finally block then rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE failed, so the transaction never stays open on this connection.
      super.endTransaction();
      // Restores enforcement on older releases whether or not the deletes succeeded. Leaving it
      // off would let later writes break the foreign key rules.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies write-ahead log contents into the main database file. In SQLite
      // it is a no-op when the file is not in WAL mode. Only the side effect matters, so the
      // returned cursor is closed immediately.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. It is skipped when a transaction is still open on this
      // connection, for example when the caller had begun an outer transaction before calling
      // clearAllTables.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the pages freed by the deletes are released rather than kept as
        // free space.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the tracker that Room's observable queries use to learn which tables changed after a
   * write.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Stays empty because no table in createAllTables is a virtual FTS table, and shadow-table
    // mapping only applies to those.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views are created, so no view has to be mapped to the tables it reads from.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables named here are watched for writes. A table left out would change without
    // notifying observers, and their queries would not re-run. The list is the same seventeen
    // tables created in createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "contact","conversation","group_member","auto_conversation","post","post_comment","status_entry","status","advanced_auto_conversation","auto_trigger_words","video_call_library","receive_call","user","highlight","highlight_entry","reels","reels_comment");
  }

  /**
   * Assembles the open helper that creates, migrates and validates the file, using the file name,
   * context and SQLite helper factory from the builder's configuration.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(7) declares schema version 7. An existing file at another version goes through the
    // configured migrations or a destructive reset, then onValidateSchema must pass. The first
    // hash passed after the delegate must equal the value written to room_master_table in
    // createAllTables. RoomOpenHelper also accepts the second hash when checking an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      // Creates every table and index of a new database and records the schema identity.
      // RoomOpenHelper calls it for a newly created file and again after dropAllTables during a
      // destructive reset.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // contact is the root of most foreign keys. Deleting a contact cascades to conversation,
        // group_member, auto_conversation, post, post_comment, status, advanced_auto_conversation,
        // receive_call, highlight and reels_comment, and from there to status_entry,
        // highlight_entry and auto_trigger_words. Its 23 columns must match the map built for
        // contact in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`contactId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `about` TEXT, `number` TEXT, `verified` INTEGER NOT NULL, `aboutDate` TEXT, `lastUpdated` INTEGER NOT NULL, `onlineStatus` INTEGER, `profilePic` TEXT, `profilePic2` TEXT, `followers` INTEGER NOT NULL, `following` INTEGER NOT NULL, `posts` INTEGER NOT NULL, `bio` TEXT, `email` TEXT, `isFollowing` INTEGER NOT NULL, `isCurrentUser` INTEGER NOT NULL, `isProfileUser` INTEGER NOT NULL, `wallpaper` TEXT, `customStatus` TEXT, `messageUnread` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, `videoCallVideoId` INTEGER NOT NULL)");
        // contactId, as INTEGER PRIMARY KEY, is already the rowid. The index must still exist
        // because onValidateSchema expects index_contact_contactId by name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_contact_contactId` ON `contact` (`contactId`)");
        // refContactId is NOT NULL and references contact, so while enforcement is on a row cannot
        // exist without its contact. groupMemberId is a plain NOT NULL integer with no foreign
        // key, so deleting a group member leaves these rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation` (`conversationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT, `imageUrl` TEXT, `type` INTEGER, `messageDirection` INTEGER, `deliveryStatus` INTEGER, `time` INTEGER, `mediaLength` TEXT, `isExtended` INTEGER NOT NULL, `refContactId` INTEGER NOT NULL, `groupMemberId` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `isStarred` INTEGER NOT NULL, `isRemoved` INTEGER NOT NULL, `youLiked` INTEGER NOT NULL, `friendLiked` INTEGER NOT NULL, `likedCount` INTEGER NOT NULL, `videoUri` TEXT, FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conversation_conversationId` ON `conversation` (`conversationId`)");
        // Indexing the child key refContactId lets both the cascade from contact and lookups by
        // contact find matching rows without scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conversation_refContactId` ON `conversation` (`refContactId`)");
        // Only refContactId ties a member row to a contact's lifetime. memberFromContactId is a
        // nullable integer without any foreign key, so it can point at a deleted contact.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_member` (`groupMemberId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refContactId` INTEGER NOT NULL, `name` TEXT, `color` INTEGER NOT NULL, `profilePic` TEXT, `memberFromContactId` INTEGER, FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_member_groupMemberId` ON `group_member` (`groupMemberId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_member_refContactId` ON `group_member` (`refContactId`)");
        // Repeats the conversation columns plus its own autoConversationId key. Here
        // conversationId is a NOT NULL integer with no foreign key to conversation, so deleting a
        // conversation row does not remove these rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `auto_conversation` (`autoConversationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversationId` INTEGER NOT NULL, `data` TEXT, `imageUrl` TEXT, `type` INTEGER, `messageDirection` INTEGER, `deliveryStatus` INTEGER, `time` INTEGER, `mediaLength` TEXT, `isExtended` INTEGER NOT NULL, `refContactId` INTEGER NOT NULL, `groupMemberId` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `isStarred` INTEGER NOT NULL, `isRemoved` INTEGER NOT NULL, `youLiked` INTEGER NOT NULL, `friendLiked` INTEGER NOT NULL, `likedCount` INTEGER NOT NULL, `videoUri` TEXT, FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_auto_conversation_autoConversationId` ON `auto_conversation` (`autoConversationId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_auto_conversation_refContactId` ON `auto_conversation` (`refContactId`)");
        // refContactId is nullable. SQLite does not check a NULL foreign key, so a post with no
        // contact is allowed and survives contact deletes. imageHeightRatio is the only REAL
        // column in the schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `post` (`postId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refContactId` INTEGER, `description` TEXT, `image` TEXT, `video` TEXT, `isIGTV` INTEGER NOT NULL, `imageHeightRatio` REAL NOT NULL, `postType` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `youLiked` INTEGER NOT NULL, `likedBy` TEXT, `views` INTEGER NOT NULL, `comments` INTEGER NOT NULL, `date` INTEGER, FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Only postId is indexed. The refContactId foreign key has no index, unlike most child
        // tables, and adding one would also mean adding it to the post index set in
        // onValidateSchema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_post_postId` ON `post` (`postId`)");
        // Three cascades meet here. Removing a post, a contact or a parent comment deletes every
        // comment row pointing at it, so deleting a top-level comment also removes its direct
        // replies.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `post_comment` (`postCommentId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refPostId` INTEGER NOT NULL, `refContactId` INTEGER, `parentCommentId` INTEGER, `comment` TEXT, `likes` INTEGER NOT NULL, `date` INTEGER, `youLiked` INTEGER NOT NULL, FOREIGN KEY(`refPostId`) REFERENCES `post`(`postId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`parentCommentId`) REFERENCES `post_comment`(`postCommentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_post_comment_postCommentId` ON `post_comment` (`postCommentId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_post_comment_refPostId` ON `post_comment` (`refPostId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_post_comment_refContactId` ON `post_comment` (`refContactId`)");
        // Indexes the self-referencing parentCommentId, so finding the replies to a comment,
        // including during a cascade, avoids a full scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_post_comment_parentCommentId` ON `post_comment` (`parentCommentId`)");
        // statusEntryId is declared without NOT NULL and refStatusId is nullable, so an entry can
        // exist with no status. Both must stay as written, because onValidateSchema expects
        // notNull false for them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `status_entry` (`statusEntryId` INTEGER PRIMARY KEY AUTOINCREMENT, `refStatusId` INTEGER, `data` TEXT, `imageUrl` TEXT, `fontPath` TEXT, `type` INTEGER, `viewCount` INTEGER NOT NULL, `bgColor` INTEGER NOT NULL, `isSeen` INTEGER NOT NULL, `time` INTEGER, FOREIGN KEY(`refStatusId`) REFERENCES `status`(`statusId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_status_entry_statusEntryId` ON `status_entry` (`statusEntryId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_status_entry_refStatusId` ON `status_entry` (`refStatusId`)");
        // status rows depend on contact through a nullable refContactId and are parents of
        // status_entry. A contact delete therefore removes its status rows and then their entries.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `status` (`statusId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER, `refContactId` INTEGER, FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_status_statusId` ON `status` (`statusId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_status_refContactId` ON `status` (`refContactId`)");
        // Holds the 19 columns of auto_conversation plus seven more, from typingDuration through
        // triggerType, 26 in all. This matches the map capacity used in onValidateSchema. Its
        // autoConversationId is the parent key for auto_trigger_words.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `advanced_auto_conversation` (`autoConversationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `typingDuration` INTEGER NOT NULL, `messageDelay` INTEGER NOT NULL, `triggerWords` TEXT, `triggerDate` INTEGER NOT NULL, `triggerTime` INTEGER NOT NULL, `isCanNotify` INTEGER NOT NULL, `triggerType` INTEGER, `conversationId` INTEGER NOT NULL, `data` TEXT, `imageUrl` TEXT, `type` INTEGER, `messageDirection` INTEGER, `deliveryStatus` INTEGER, `time` INTEGER, `mediaLength` TEXT, `isExtended` INTEGER NOT NULL, `refContactId` INTEGER NOT NULL, `groupMemberId` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `isStarred` INTEGER NOT NULL, `isRemoved` INTEGER NOT NULL, `youLiked` INTEGER NOT NULL, `friendLiked` INTEGER NOT NULL, `likedCount` INTEGER NOT NULL, `videoUri` TEXT, FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_advanced_auto_conversation_autoConversationId` ON `advanced_auto_conversation` (`autoConversationId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_advanced_auto_conversation_refContactId` ON `advanced_auto_conversation` (`refContactId`)");
        // Every word row must reference an advanced_auto_conversation row through the NOT NULL
        // refAutoConversationId, and it disappears when that row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `auto_trigger_words` (`triggerWordId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refAutoConversationId` INTEGER NOT NULL, `word` TEXT, `wordType` INTEGER NOT NULL, FOREIGN KEY(`refAutoConversationId`) REFERENCES `advanced_auto_conversation`(`autoConversationId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_auto_trigger_words_triggerWordId` ON `auto_trigger_words` (`triggerWordId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_auto_trigger_words_refAutoConversationId` ON `auto_trigger_words` (`refAutoConversationId`)");
        // Standalone table with no foreign keys in either direction. Nothing cascades into it, and
        // deleting contacts leaves it untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video_call_library` (`videoLibraryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoUri` TEXT, `thumbUrl` TEXT, `videoName` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_video_call_library_videoLibraryId` ON `video_call_library` (`videoLibraryId`)");
        // Each row requires a contact and goes with it. callDate and scheduleCode are NOT NULL
        // integers, and callType is the one nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `receive_call` (`receiveCallId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `callDate` INTEGER NOT NULL, `refContactId` INTEGER NOT NULL, `scheduleCode` INTEGER NOT NULL, `callType` INTEGER, FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_receive_call_receiveCallId` ON `receive_call` (`receiveCallId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_receive_call_refContactId` ON `receive_call` (`refContactId`)");
        // user declares no foreign keys and no table references it. reels.refUserId is not
        // declared as a foreign key to this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`userId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `userName` TEXT, `verified` INTEGER NOT NULL, `profilePic` TEXT, `phoneNumber` TEXT, `email` TEXT, `followers` INTEGER NOT NULL, `following` INTEGER NOT NULL, `posts` INTEGER NOT NULL, `bio` TEXT, `currentUser` INTEGER NOT NULL, `isFollowing` INTEGER NOT NULL, `date` INTEGER)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_userId` ON `user` (`userId`)");
        // Depends on contact through a nullable refContactId and is the parent of highlight_entry,
        // so deleting a contact removes its highlights and their entries.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `highlight` (`highlightId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `highlightText` TEXT, `coverImage` TEXT, `time` INTEGER, `refContactId` INTEGER, FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_highlight_highlightId` ON `highlight` (`highlightId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_highlight_refContactId` ON `highlight` (`refContactId`)");
        // Same column layout as status_entry, with refHighlightId pointing at highlight. Its key
        // is likewise declared without NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `highlight_entry` (`highlightEntryId` INTEGER PRIMARY KEY AUTOINCREMENT, `refHighlightId` INTEGER, `data` TEXT, `imageUrl` TEXT, `fontPath` TEXT, `type` INTEGER, `viewCount` INTEGER NOT NULL, `bgColor` INTEGER NOT NULL, `isSeen` INTEGER NOT NULL, `time` INTEGER, FOREIGN KEY(`refHighlightId`) REFERENCES `highlight`(`highlightId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_highlight_entry_highlightEntryId` ON `highlight_entry` (`highlightEntryId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_highlight_entry_refHighlightId` ON `highlight_entry` (`refHighlightId`)");
        // No foreign keys: refUserId and refContactId are plain nullable integers, so deleting a
        // contact or a user leaves reels rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reels` (`reelId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refUserId` INTEGER, `refContactId` INTEGER, `reelType` INTEGER NOT NULL, `reelUrl` TEXT, `reelThumbUrl` TEXT, `reelDescription` TEXT, `musicCoverTitle` TEXT, `musicCoverImageLink` TEXT, `userProfilePicUrl` TEXT, `userName` TEXT, `likesCount` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `viewsCount` INTEGER NOT NULL, `shareCount` INTEGER NOT NULL, `contentWarning` TEXT, `youLiked` INTEGER NOT NULL, `date` INTEGER)");
        // One composite index over reelId, refUserId and refContactId in that order. SQLite can
        // only use it for lookups that constrain reelId first, and onValidateSchema compares the
        // same column order.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_reels_reelId_refUserId_refContactId` ON `reels` (`reelId`, `refUserId`, `refContactId`)");
        // Mirrors post_comment with reels as the parent. Deleting a reel, a contact or a parent
        // comment removes the comments referencing it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reels_comment` (`reelsCommentId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refReelId` INTEGER NOT NULL, `refContactId` INTEGER, `parentCommentId` INTEGER, `comment` TEXT, `likes` INTEGER NOT NULL, `date` INTEGER, `youLiked` INTEGER NOT NULL, FOREIGN KEY(`refReelId`) REFERENCES `reels`(`reelId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`parentCommentId`) REFERENCES `reels_comment`(`reelsCommentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_reels_comment_reelsCommentId` ON `reels_comment` (`reelsCommentId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_reels_comment_refReelId` ON `reels_comment` (`refReelId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_reels_comment_refContactId` ON `reels_comment` (`refContactId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_reels_comment_parentCommentId` ON `reels_comment` (`parentCommentId`)");
        // room_master_table holds the schema identity hash that RoomOpenHelper compares on every
        // open, to detect a file created from a different schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id combined with INSERT OR REPLACE keeps exactly one row. The hash written
        // here must equal the first hash given to RoomOpenHelper, or opening the file fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '69294787e27be592730cf8a912722850')");
      }

      // Drops every entity table when RoomOpenHelper falls back to a destructive migration, then
      // notifies the builder's callbacks. room_master_table is not dropped here, and
      // createAllTables overwrites its row afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets this run against a partly created or differently shaped file without
        // failing on a missing table.
        _db.execSQL("DROP TABLE IF EXISTS `contact`");
        _db.execSQL("DROP TABLE IF EXISTS `conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `group_member`");
        _db.execSQL("DROP TABLE IF EXISTS `auto_conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `post`");
        _db.execSQL("DROP TABLE IF EXISTS `post_comment`");
        _db.execSQL("DROP TABLE IF EXISTS `status_entry`");
        _db.execSQL("DROP TABLE IF EXISTS `status`");
        _db.execSQL("DROP TABLE IF EXISTS `advanced_auto_conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `auto_trigger_words`");
        _db.execSQL("DROP TABLE IF EXISTS `video_call_library`");
        _db.execSQL("DROP TABLE IF EXISTS `receive_call`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `highlight`");
        _db.execSQL("DROP TABLE IF EXISTS `highlight_entry`");
        _db.execSQL("DROP TABLE IF EXISTS `reels`");
        _db.execSQL("DROP TABLE IF EXISTS `reels_comment`");
        // mCallbacks is null when the builder registered no callbacks. Otherwise each one gets
        // onDestructiveMigration after the tables are gone and before createAllTables recreates
        // them.
        if (mCallbacks != null) {
          // The size is read once before looping, and callbacks are invoked in the order they were
          // registered.
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables for a newly created file and passes the database to each
      // registered callback's onCreate.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Same null guard as in dropAllTables: without registered callbacks there is nothing to
        // notify.
        if (mCallbacks != null) {
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration and validation have finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores this connection in mDatabase, the open-database handle RoomDatabase keeps.
        mDatabase = _db;
        // SQLite starts each connection with foreign key enforcement off. Without this statement,
        // none of the ON DELETE CASCADE clauses in the schema would fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker made by createInvalidationTracker on this connection,
        // before any builder callback sees the database.
        internalInitInvalidationTracker(_db);
        // Callbacks get onOpen last, so they see foreign keys enabled and change tracking ready.
        if (mCallbacks != null) {
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step is applied.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS synchronization triggers before migrations alter tables. No table in this
        // schema is declared as FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing runs after migrations here. The resulting schema is still checked by
      // onValidateSchema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares every table on disk with the schema its entity expects.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 23 equals the number of contact columns. Each Column holds the name,
        // type affinity, notNull flag, primary-key position (1 for the single key column, 0
        // otherwise), default value and origin, and all of these must agree with the CREATE TABLE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(23);
        // contactId has notNull true and position 1, matching INTEGER PRIMARY KEY AUTOINCREMENT
        // NOT NULL.
        _columnsContact.put("contactId", new TableInfo.Column("contactId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // name has notNull false because the column is declared plain TEXT. Adding NOT NULL in one
        // place only would fail validation.
        _columnsContact.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("about", new TableInfo.Column("about", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("aboutDate", new TableInfo.Column("aboutDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("onlineStatus", new TableInfo.Column("onlineStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("profilePic", new TableInfo.Column("profilePic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("profilePic2", new TableInfo.Column("profilePic2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("followers", new TableInfo.Column("followers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("following", new TableInfo.Column("following", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("posts", new TableInfo.Column("posts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("bio", new TableInfo.Column("bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("isFollowing", new TableInfo.Column("isFollowing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("isCurrentUser", new TableInfo.Column("isCurrentUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("isProfileUser", new TableInfo.Column("isProfileUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("wallpaper", new TableInfo.Column("wallpaper", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("customStatus", new TableInfo.Column("customStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("messageUnread", new TableInfo.Column("messageUnread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("isGroup", new TableInfo.Column("isGroup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("videoCallVideoId", new TableInfo.Column("videoCallVideoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // contact has no foreign keys of its own. The empty set must still equal what SQLite
        // reports for the table on disk.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(1);
        // The unique flag is false because the index was made with CREATE INDEX rather than CREATE
        // UNIQUE INDEX.
        _indicesContact.add(new TableInfo.Index("index_contact_contactId", false, Arrays.asList("contactId")));
        final TableInfo _infoContact = new TableInfo("contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "contact");
        // Any difference in a column, key or index fails validation. The method returns at the
        // first table that does not match, so later tables are not checked.
        if (! _infoContact.equals(_existingContact)) {
          // The message names the table and entity class and prints both descriptions.
          // RoomOpenHelper puts it into the exception it throws when validation fails.
          return new RoomOpenHelper.ValidationResult(false, "contact(com.tellavio.instafake.funsta.room.entities.ContactEntity).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        // There are 18 conversation columns. refContactId is notNull true, mirroring its NOT NULL
        // in the table definition.
        final HashMap<String, TableInfo.Column> _columnsConversation = new HashMap<String, TableInfo.Column>(18);
        _columnsConversation.put("conversationId", new TableInfo.Column("conversationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("messageDirection", new TableInfo.Column("messageDirection", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("deliveryStatus", new TableInfo.Column("deliveryStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("mediaLength", new TableInfo.Column("mediaLength", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("isExtended", new TableInfo.Column("isExtended", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("refContactId", new TableInfo.Column("refContactId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("groupMemberId", new TableInfo.Column("groupMemberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("isStarred", new TableInfo.Column("isStarred", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("isRemoved", new TableInfo.Column("isRemoved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("youLiked", new TableInfo.Column("youLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("friendLiked", new TableInfo.Column("friendLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("likedCount", new TableInfo.Column("likedCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("videoUri", new TableInfo.Column("videoUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversation = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // child columns and the parent columns. CASCADE and NO ACTION must match the clauses
        // written in createAllTables.
        _foreignKeysConversation.add(new TableInfo.ForeignKey("contact", "CASCADE", "NO ACTION", Arrays.asList("refContactId"), Arrays.asList("contactId")));
        final HashSet<TableInfo.Index> _indicesConversation = new HashSet<TableInfo.Index>(2);
        _indicesConversation.add(new TableInfo.Index("index_conversation_conversationId", false, Arrays.asList("conversationId")));
        // Two indices are expected, and each must exist on disk with exactly this name and single
        // column.
        _indicesConversation.add(new TableInfo.Index("index_conversation_refContactId", false, Arrays.asList("refContactId")));
        final TableInfo _infoConversation = new TableInfo("conversation", _columnsConversation, _foreignKeysConversation, _indicesConversation);
        final TableInfo _existingConversation = TableInfo.read(_db, "conversation");
        if (! _infoConversation.equals(_existingConversation)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation(com.tellavio.instafake.funsta.room.entities.ConversationEntity).\n"
                  + " Expected:\n" + _infoConversation + "\n"
                  + " Found:\n" + _existingConversation);
        }
        // Six columns. memberFromContactId is notNull false and has no ForeignKey entry, matching
        // the plain nullable column created earlier.
        final HashMap<String, TableInfo.Column> _columnsGroupMember = new HashMap<String, TableInfo.Column>(6);
        _columnsGroupMember.put("groupMemberId", new TableInfo.Column("groupMemberId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("refContactId", new TableInfo.Column("refContactId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("profilePic", new TableInfo.Column("profilePic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("memberFromContactId", new TableInfo.Column("memberFromContactId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMember = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGroupMember.add(new TableInfo.ForeignKey("contact", "CASCADE", "NO ACTION", Arrays.asList("refContactId"), Arrays.asList("contactId")));
        final HashSet<TableInfo.Index> _indicesGroupMember = new HashSet<TableInfo.Index>(2);
        _indicesGroupMember.add(new TableInfo.Index("index_group_member_groupMemberId", false, Arrays.asList("groupMemberId")));
        _indicesGroupMember.add(new TableInfo.Index("index_group_member_refContactId", false, Arrays.asList("refContactId")));
        final TableInfo _infoGroupMember = new TableInfo("group_member", _columnsGroupMember, _foreignKeysGroupMember, _indicesGroupMember);
        final TableInfo _existingGroupMember = TableInfo.read(_db, "group_member");
        if (! _infoGroupMember.equals(_existingGroupMember)) {
          return new RoomOpenHelper.ValidationResult(false, "group_member(com.tellavio.instafake.funsta.room.entities.GroupMemberEntity).\n"
                  + " Expected:\n" + _infoGroupMember + "\n"
                  + " Found:\n" + _existingGroupMember);
        }
        // 19 columns: the 18 of conversation plus the autoConversationId key. That key takes
        // primary-key position 1, while conversationId here is an ordinary notNull column.
        final HashMap<String, TableInfo.Column> _columnsAutoConversation = new HashMap<String, TableInfo.Column>(19);
        _columnsAutoConversation.put("autoConversationId", new TableInfo.Column("autoConversationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("conversationId", new TableInfo.Column("conversationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("messageDirection", new TableInfo.Column("messageDirection", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("deliveryStatus", new TableInfo.Column("deliveryStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("mediaLength", new TableInfo.Column("mediaLength", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("isExtended", new TableInfo.Column("isExtended", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("refContactId", new TableInfo.Column("refContactId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("groupMemberId", new TableInfo.Column("groupMemberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("isStarred", new TableInfo.Column("isStarred", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("isRemoved", new TableInfo.Column("isRemoved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("youLiked", new TableInfo.Column("youLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("friendLiked", new TableInfo.Column("friendLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("likedCount", new TableInfo.Column("likedCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoConversation.put("videoUri", new TableInfo.Column("videoUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoConversation = new HashSet<TableInfo.ForeignKey>(1);
        // The one foreign key goes to contact. No entry links conversationId to the conversation
        // table, matching the table definition.
        _foreignKeysAutoConversation.add(new TableInfo.ForeignKey("contact", "CASCADE", "NO ACTION", Arrays.asList("refContactId"), Arrays.asList("contactId")));
        final HashSet<TableInfo.Index> _indicesAutoConversation = new HashSet<TableInfo.Index>(2);
        _indicesAutoConversation.add(new TableInfo.Index("index_auto_conversation_autoConversationId", false, Arrays.asList("autoConversationId")));
        _indicesAutoConversation.add(new TableInfo.Index("index_auto_conversation_refContactId", false, Arrays.asList("refContactId")));
        final TableInfo _infoAutoConversation = new TableInfo("auto_conversation", _columnsAutoConversation, _foreignKeysAutoConversation, _indicesAutoConversation);
        final TableInfo _existingAutoConversation = TableInfo.read(_db, "auto_conversation");
        if (! _infoAutoConversation.equals(_existingAutoConversation)) {
          return new RoomOpenHelper.ValidationResult(false, "auto_conversation(com.tellavio.instafake.funsta.room.entities.AutoConversationEntity).\n"
                  + " Expected:\n" + _infoAutoConversation + "\n"
                  + " Found:\n" + _existingAutoConversation);
        }
        // 14 post columns. imageHeightRatio is checked as REAL, and the others are INTEGER or
        // TEXT.
        final HashMap<String, TableInfo.Column> _columnsPost = new HashMap<String, TableInfo.Column>(14);
        _columnsPost.put("postId", new TableInfo.Column("postId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // refContactId is notNull false. That is what allows a post with no contact, and the table
        // definition must keep it nullable too.
        _columnsPost.put("refContactId", new TableInfo.Column("refContactId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("isIGTV", new TableInfo.Column("isIGTV", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("imageHeightRatio", new TableInfo.Column("imageHeightRatio", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("postType", new TableInfo.Column("postType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("youLiked", new TableInfo.Column("youLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("likedBy", new TableInfo.Column("likedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("views", new TableInfo.Column("views", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("comments", new TableInfo.Column("comments", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPost = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPost.add(new TableInfo.ForeignKey("contact", "CASCADE", "NO ACTION", Arrays.asList("refContactId"), Arrays.asList("contactId")));
        final HashSet<TableInfo.Index> _indicesPost = new HashSet<TableInfo.Index>(1);
        _indicesPost.add(new TableInfo.Index("index_post_postId", false, Arrays.asList("postId")));
        final TableInfo _infoPost = new TableInfo("post", _columnsPost, _foreignKeysPost, _indicesPost);
        final TableInfo _existingPost = TableInfo.read(_db, "post");
        if (! _infoPost.equals(_existingPost)) {
          return new RoomOpenHelper.ValidationResult(false, "post(com.tellavio.instafake.funsta.room.entities.PostEntity).\n"
                  + " Expected:\n" + _infoPost + "\n"
                  + " Found:\n" + _existingPost);
        }
        // Eight columns and three ForeignKey entries. The set compares by content, so the order of
        // the add calls does not matter, but each key's columns and actions must match.
        final HashMap<String, TableInfo.Column> _columnsPostComment = new HashMap<String, TableInfo.Column>(8);
        _columnsPostComment.put("postCommentId", new TableInfo.Column("postCommentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostComment.put("refPostId", new TableInfo.Column("refPostId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostComment.put("refContactId", new TableInfo.Column("refContactId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostComment.put("parentCommentId", new TableInfo.Column("parentCommentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostComment.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostComment.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostComment.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostComment.put("youLiked", new TableInfo.Column("youLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostComment = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysPostComment.add(new TableInfo.ForeignKey("post", "CASCADE", "NO ACTION", Arrays.asList("refPostId"), Arrays.asList("postId")));
        _foreignKeysPostComment.add(new TableInfo.ForeignKey("contact", "CASCADE", "NO ACTION", Arrays.asList("refContactId"), Arrays.asList("contactId")));
        // Self-reference: parentCommentId points at postCommentId in the same post_comment table.
        _foreignKeysPostComment.add(new TableInfo.ForeignKey("post_comment", "CASCADE", "NO ACTION", Arrays.asList("parentCommentId"), Arrays.asList("postCommentId")));
        // Four single-column indices, one for the key and one for each foreign key column.
        final HashSet<TableInfo.Index> _indicesPostComment = new HashSet<TableInfo.Index>(4);
        _indicesPostComment.add(new TableInfo.Index("index_post_comment_postCommentId", false, Arrays.asList("postCommentId")));
        _indicesPostComment.add(new TableInfo.Index("index_post_comment_refPostId", false, Arrays.asList("refPostId")));
        _indicesPostComment.add(new TableInfo.Index("index_post_comment_refContactId", false, Arrays.asList("refContactId")));
        _indicesPostComment.add(new TableInfo.Index("index_post_comment_parentCommentId", false, Arrays.asList("parentCommentId")));
        final TableInfo _infoPostComment = new TableInfo("post_comment", _columnsPostComment, _foreignKeysPostComment, _indicesPostComment);
        final TableInfo _existingPostComment = TableInfo.read(_db, "post_comment");
        if (! _infoPostComment.equals(_existingPostComment)) {
          return new RoomOpenHelper.ValidationResult(false, "post_comment(com.tellavio.instafake.funsta.room.entities.PostCommentsEntity).\n"
                  + " Expected:\n" + _infoPostComment + "\n"
                  + " Found:\n" + _existingPostComment);
        }
        // Ten columns. statusEntryId is the primary key at position 1 yet notNull false, matching
        // the column declared without NOT NULL. Changing only one side makes this check fail.
        final HashMap<String, TableInfo.Column> _columnsStatusEntry = new HashMap<String, TableInfo.Column>(10);
        _columnsStatusEntry.put("statusEntryId", new TableInfo.Column("statusEntryId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusEntry.put("refStatusId", new TableInfo.Column("refStatusId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusEntry.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusEntry.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusEntry.put("fontPath", new TableInfo.Column("fontPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusEntry.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusEntry.put("viewCount", new TableInfo.Column("viewCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusEntry.put("bgColor", new TableInfo.Column("bgColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusEntry.put("isSeen", new TableInfo.Column("isSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusEntry.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatusEntry = new HashSet<TableInfo.ForeignKey>(1);
        // The foreign key targets status, not contact. Entries reach contact only through their
        // status row.
        _foreignKeysStatusEntry.add(new TableInfo.ForeignKey("status", "CASCADE", "NO ACTION", Arrays.asList("refStatusId"), Arrays.asList("statusId")));
        final HashSet<TableInfo.Index> _indicesStatusEntry = new HashSet<TableInfo.Index>(2);
        _indicesStatusEntry.add(new TableInfo.Index("index_status_entry_statusEntryId", false, Arrays.asList("statusEntryId")));
        _indicesStatusEntry.add(new TableInfo.Index("index_status_entry_refStatusId", false, Arrays.asList("refStatusId")));
        final TableInfo _infoStatusEntry = new TableInfo("status_entry", _columnsStatusEntry, _foreignKeysStatusEntry, _indicesStatusEntry);
        final TableInfo _existingStatusEntry = TableInfo.read(_db, "status_entry");
        if (! _infoStatusEntry.equals(_existingStatusEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "status_entry(com.tellavio.instafake.funsta.room.entities.StatusEntryEntity).\n"
                  + " Expected:\n" + _infoStatusEntry + "\n"
                  + " Found:\n" + _existingStatusEntry);
        }
        // Three columns. time and refContactId are both nullable.
        final HashMap<String, TableInfo.Column> _columnsStatus = new HashMap<String, TableInfo.Column>(3);
        _columnsStatus.put("statusId", new TableInfo.Column("statusId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatus.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatus.put("refContactId", new TableInfo.Column("refContactId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatus = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysStatus.add(new TableInfo.ForeignKey("contact", "CASCADE", "NO ACTION", Arrays.asList("refContactId"), Arrays.asList("contactId")));
        final HashSet<TableInfo.Index> _indicesStatus = new HashSet<TableInfo.Index>(2);
        _indicesStatus.add(new TableInfo.Index("index_status_statusId", false, Arrays.asList("statusId")));
        _indicesStatus.add(new TableInfo.Index("index_status_refContactId", false, Arrays.asList("refContactId")));
        final TableInfo _infoStatus = new TableInfo("status", _columnsStatus, _foreignKeysStatus, _indicesStatus);
        final TableInfo _existingStatus = TableInfo.read(_db, "status");
        if (! _infoStatus.equals(_existingStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "status(com.tellavio.instafake.funsta.room.entities.StatusEntity).\n"
                  + " Expected:\n" + _infoStatus + "\n"
                  + " Found:\n" + _existingStatus);
        }
        // 26 columns. typingDuration through triggerType are the seven not found in
        // auto_conversation: 19 + 7 = 26.
        final HashMap<String, TableInfo.Column> _columnsAdvancedAutoConversation = new HashMap<String, TableInfo.Column>(26);
        _columnsAdvancedAutoConversation.put("autoConversationId", new TableInfo.Column("autoConversationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("typingDuration", new TableInfo.Column("typingDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("messageDelay", new TableInfo.Column("messageDelay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("triggerWords", new TableInfo.Column("triggerWords", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("triggerDate", new TableInfo.Column("triggerDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("triggerTime", new TableInfo.Column("triggerTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isCanNotify is a NOT NULL integer, like the other boolean-style flags that use INTEGER
        // affinity throughout this schema.
        _columnsAdvancedAutoConversation.put("isCanNotify", new TableInfo.Column("isCanNotify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("triggerType", new TableInfo.Column("triggerType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("conversationId", new TableInfo.Column("conversationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("messageDirection", new TableInfo.Column("messageDirection", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("deliveryStatus", new TableInfo.Column("deliveryStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("mediaLength", new TableInfo.Column("mediaLength", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("isExtended", new TableInfo.Column("isExtended", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("refContactId", new TableInfo.Column("refContactId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("groupMemberId", new TableInfo.Column("groupMemberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("isStarred", new TableInfo.Column("isStarred", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("isRemoved", new TableInfo.Column("isRemoved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("youLiked", new TableInfo.Column("youLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("friendLiked", new TableInfo.Column("friendLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("likedCount", new TableInfo.Column("likedCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvancedAutoConversation.put("videoUri", new TableInfo.Column("videoUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdvancedAutoConversation = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAdvancedAutoConversation.add(new TableInfo.ForeignKey("contact", "CASCADE", "NO ACTION", Arrays.asList("refContactId"), Arrays.asList("contactId")));
        final HashSet<TableInfo.Index> _indicesAdvancedAutoConversation = new HashSet<TableInfo.Index>(2);
        _indicesAdvancedAutoConversation.add(new TableInfo.Index("index_advanced_auto_conversation_autoConversationId", false, Arrays.asList("autoConversationId")));
        _indicesAdvancedAutoConversation.add(new TableInfo.Index("index_advanced_auto_conversation_refContactId", false, Arrays.asList("refContactId")));
        final TableInfo _infoAdvancedAutoConversation = new TableInfo("advanced_auto_conversation", _columnsAdvancedAutoConversation, _foreignKeysAdvancedAutoConversation, _indicesAdvancedAutoConversation);
        final TableInfo _existingAdvancedAutoConversation = TableInfo.read(_db, "advanced_auto_conversation");
        if (! _infoAdvancedAutoConversation.equals(_existingAdvancedAutoConversation)) {
          return new RoomOpenHelper.ValidationResult(false, "advanced_auto_conversation(com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity).\n"
                  + " Expected:\n" + _infoAdvancedAutoConversation + "\n"
                  + " Found:\n" + _existingAdvancedAutoConversation);
        }
        // Four columns. The single foreign key targets advanced_auto_conversation rather than
        // contact.
        final HashMap<String, TableInfo.Column> _columnsAutoTriggerWords = new HashMap<String, TableInfo.Column>(4);
        _columnsAutoTriggerWords.put("triggerWordId", new TableInfo.Column("triggerWordId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoTriggerWords.put("refAutoConversationId", new TableInfo.Column("refAutoConversationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoTriggerWords.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoTriggerWords.put("wordType", new TableInfo.Column("wordType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoTriggerWords = new HashSet<TableInfo.ForeignKey>(1);
        // The child column refAutoConversationId maps to the parent's autoConversationId key, with
        // CASCADE on delete.
        _foreignKeysAutoTriggerWords.add(new TableInfo.ForeignKey("advanced_auto_conversation", "CASCADE", "NO ACTION", Arrays.asList("refAutoConversationId"), Arrays.asList("autoConversationId")));
        final HashSet<TableInfo.Index> _indicesAutoTriggerWords = new HashSet<TableInfo.Index>(2);
        _indicesAutoTriggerWords.add(new TableInfo.Index("index_auto_trigger_words_triggerWordId", false, Arrays.asList("triggerWordId")));
        _indicesAutoTriggerWords.add(new TableInfo.Index("index_auto_trigger_words_refAutoConversationId", false, Arrays.asList("refAutoConversationId")));
        final TableInfo _infoAutoTriggerWords = new TableInfo("auto_trigger_words", _columnsAutoTriggerWords, _foreignKeysAutoTriggerWords, _indicesAutoTriggerWords);
        final TableInfo _existingAutoTriggerWords = TableInfo.read(_db, "auto_trigger_words");
        if (! _infoAutoTriggerWords.equals(_existingAutoTriggerWords)) {
          return new RoomOpenHelper.ValidationResult(false, "auto_trigger_words(com.tellavio.instafake.funsta.room.entities.AutoConversationTriggerWordEntity).\n"
                  + " Expected:\n" + _infoAutoTriggerWords + "\n"
                  + " Found:\n" + _existingAutoTriggerWords);
        }
        // Four columns and an empty foreign key set, matching a table that neither references nor
        // is referenced.
        final HashMap<String, TableInfo.Column> _columnsVideoCallLibrary = new HashMap<String, TableInfo.Column>(4);
        _columnsVideoCallLibrary.put("videoLibraryId", new TableInfo.Column("videoLibraryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoCallLibrary.put("videoUri", new TableInfo.Column("videoUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoCallLibrary.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoCallLibrary.put("videoName", new TableInfo.Column("videoName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoCallLibrary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoCallLibrary = new HashSet<TableInfo.Index>(1);
        _indicesVideoCallLibrary.add(new TableInfo.Index("index_video_call_library_videoLibraryId", false, Arrays.asList("videoLibraryId")));
        final TableInfo _infoVideoCallLibrary = new TableInfo("video_call_library", _columnsVideoCallLibrary, _foreignKeysVideoCallLibrary, _indicesVideoCallLibrary);
        final TableInfo _existingVideoCallLibrary = TableInfo.read(_db, "video_call_library");
        if (! _infoVideoCallLibrary.equals(_existingVideoCallLibrary)) {
          return new RoomOpenHelper.ValidationResult(false, "video_call_library(com.tellavio.instafake.funsta.room.entities.VideoCallLibraryEntity).\n"
                  + " Expected:\n" + _infoVideoCallLibrary + "\n"
                  + " Found:\n" + _existingVideoCallLibrary);
        }
        // Five columns. callType is the only one with notNull false.
        final HashMap<String, TableInfo.Column> _columnsReceiveCall = new HashMap<String, TableInfo.Column>(5);
        _columnsReceiveCall.put("receiveCallId", new TableInfo.Column("receiveCallId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceiveCall.put("callDate", new TableInfo.Column("callDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceiveCall.put("refContactId", new TableInfo.Column("refContactId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceiveCall.put("scheduleCode", new TableInfo.Column("scheduleCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceiveCall.put("callType", new TableInfo.Column("callType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReceiveCall = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysReceiveCall.add(new TableInfo.ForeignKey("contact", "CASCADE", "NO ACTION", Arrays.asList("refContactId"), Arrays.asList("contactId")));
        final HashSet<TableInfo.Index> _indicesReceiveCall = new HashSet<TableInfo.Index>(2);
        _indicesReceiveCall.add(new TableInfo.Index("index_receive_call_receiveCallId", false, Arrays.asList("receiveCallId")));
        _indicesReceiveCall.add(new TableInfo.Index("index_receive_call_refContactId", false, Arrays.asList("refContactId")));
        final TableInfo _infoReceiveCall = new TableInfo("receive_call", _columnsReceiveCall, _foreignKeysReceiveCall, _indicesReceiveCall);
        final TableInfo _existingReceiveCall = TableInfo.read(_db, "receive_call");
        if (! _infoReceiveCall.equals(_existingReceiveCall)) {
          return new RoomOpenHelper.ValidationResult(false, "receive_call(com.tellavio.instafake.funsta.room.entities.ReceiveCallEntity).\n"
                  + " Expected:\n" + _infoReceiveCall + "\n"
                  + " Found:\n" + _existingReceiveCall);
        }
        // 14 columns and no foreign keys. The flag column here is named currentUser, while contact
        // uses isCurrentUser, and each map must match its own table.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(14);
        _columnsUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("profilePic", new TableInfo.Column("profilePic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("followers", new TableInfo.Column("followers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("following", new TableInfo.Column("following", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("posts", new TableInfo.Column("posts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("bio", new TableInfo.Column("bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("currentUser", new TableInfo.Column("currentUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isFollowing", new TableInfo.Column("isFollowing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(1);
        _indicesUser.add(new TableInfo.Index("index_user_userId", false, Arrays.asList("userId")));
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.tellavio.instafake.funsta.room.entities.UserEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Five columns. time and refContactId are nullable, so a highlight can exist without a
        // contact.
        final HashMap<String, TableInfo.Column> _columnsHighlight = new HashMap<String, TableInfo.Column>(5);
        _columnsHighlight.put("highlightId", new TableInfo.Column("highlightId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlight.put("highlightText", new TableInfo.Column("highlightText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlight.put("coverImage", new TableInfo.Column("coverImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlight.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlight.put("refContactId", new TableInfo.Column("refContactId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHighlight = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysHighlight.add(new TableInfo.ForeignKey("contact", "CASCADE", "NO ACTION", Arrays.asList("refContactId"), Arrays.asList("contactId")));
        final HashSet<TableInfo.Index> _indicesHighlight = new HashSet<TableInfo.Index>(2);
        _indicesHighlight.add(new TableInfo.Index("index_highlight_highlightId", false, Arrays.asList("highlightId")));
        _indicesHighlight.add(new TableInfo.Index("index_highlight_refContactId", false, Arrays.asList("refContactId")));
        final TableInfo _infoHighlight = new TableInfo("highlight", _columnsHighlight, _foreignKeysHighlight, _indicesHighlight);
        final TableInfo _existingHighlight = TableInfo.read(_db, "highlight");
        if (! _infoHighlight.equals(_existingHighlight)) {
          return new RoomOpenHelper.ValidationResult(false, "highlight(com.tellavio.instafake.funsta.room.entities.HighlightEntity).\n"
                  + " Expected:\n" + _infoHighlight + "\n"
                  + " Found:\n" + _existingHighlight);
        }
        // highlightEntryId is primary-key position 1 with notNull false, the same arrangement as
        // the status_entry key.
        final HashMap<String, TableInfo.Column> _columnsHighlightEntry = new HashMap<String, TableInfo.Column>(10);
        _columnsHighlightEntry.put("highlightEntryId", new TableInfo.Column("highlightEntryId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlightEntry.put("refHighlightId", new TableInfo.Column("refHighlightId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlightEntry.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlightEntry.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlightEntry.put("fontPath", new TableInfo.Column("fontPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlightEntry.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlightEntry.put("viewCount", new TableInfo.Column("viewCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlightEntry.put("bgColor", new TableInfo.Column("bgColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlightEntry.put("isSeen", new TableInfo.Column("isSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlightEntry.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHighlightEntry = new HashSet<TableInfo.ForeignKey>(1);
        // Entries depend on highlight through refHighlightId, with CASCADE on delete.
        _foreignKeysHighlightEntry.add(new TableInfo.ForeignKey("highlight", "CASCADE", "NO ACTION", Arrays.asList("refHighlightId"), Arrays.asList("highlightId")));
        final HashSet<TableInfo.Index> _indicesHighlightEntry = new HashSet<TableInfo.Index>(2);
        _indicesHighlightEntry.add(new TableInfo.Index("index_highlight_entry_highlightEntryId", false, Arrays.asList("highlightEntryId")));
        _indicesHighlightEntry.add(new TableInfo.Index("index_highlight_entry_refHighlightId", false, Arrays.asList("refHighlightId")));
        final TableInfo _infoHighlightEntry = new TableInfo("highlight_entry", _columnsHighlightEntry, _foreignKeysHighlightEntry, _indicesHighlightEntry);
        final TableInfo _existingHighlightEntry = TableInfo.read(_db, "highlight_entry");
        if (! _infoHighlightEntry.equals(_existingHighlightEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "highlight_entry(com.tellavio.instafake.funsta.room.entities.HighlightEntryEntity).\n"
                  + " Expected:\n" + _infoHighlightEntry + "\n"
                  + " Found:\n" + _existingHighlightEntry);
        }
        // 18 columns. refUserId and refContactId are nullable integers and have no ForeignKey
        // entries.
        final HashMap<String, TableInfo.Column> _columnsReels = new HashMap<String, TableInfo.Column>(18);
        _columnsReels.put("reelId", new TableInfo.Column("reelId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("refUserId", new TableInfo.Column("refUserId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("refContactId", new TableInfo.Column("refContactId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("reelType", new TableInfo.Column("reelType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("reelUrl", new TableInfo.Column("reelUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("reelThumbUrl", new TableInfo.Column("reelThumbUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("reelDescription", new TableInfo.Column("reelDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("musicCoverTitle", new TableInfo.Column("musicCoverTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("musicCoverImageLink", new TableInfo.Column("musicCoverImageLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("userProfilePicUrl", new TableInfo.Column("userProfilePicUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("commentsCount", new TableInfo.Column("commentsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("viewsCount", new TableInfo.Column("viewsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("shareCount", new TableInfo.Column("shareCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("contentWarning", new TableInfo.Column("contentWarning", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("youLiked", new TableInfo.Column("youLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReels.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReels = new HashSet<TableInfo.Index>(1);
        // A single index over three columns. The order reelId, refUserId, refContactId is part of
        // the comparison, so reordering it in either place breaks validation.
        _indicesReels.add(new TableInfo.Index("index_reels_reelId_refUserId_refContactId", false, Arrays.asList("reelId","refUserId","refContactId")));
        final TableInfo _infoReels = new TableInfo("reels", _columnsReels, _foreignKeysReels, _indicesReels);
        final TableInfo _existingReels = TableInfo.read(_db, "reels");
        if (! _infoReels.equals(_existingReels)) {
          return new RoomOpenHelper.ValidationResult(false, "reels(com.tellavio.instafake.funsta.room.entities.ReelsEntity).\n"
                  + " Expected:\n" + _infoReels + "\n"
                  + " Found:\n" + _existingReels);
        }
        // Same shape as post_comment, with refReelId in place of refPostId and reelsCommentId as
        // the key.
        final HashMap<String, TableInfo.Column> _columnsReelsComment = new HashMap<String, TableInfo.Column>(8);
        _columnsReelsComment.put("reelsCommentId", new TableInfo.Column("reelsCommentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReelsComment.put("refReelId", new TableInfo.Column("refReelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReelsComment.put("refContactId", new TableInfo.Column("refContactId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReelsComment.put("parentCommentId", new TableInfo.Column("parentCommentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReelsComment.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReelsComment.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReelsComment.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReelsComment.put("youLiked", new TableInfo.Column("youLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReelsComment = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysReelsComment.add(new TableInfo.ForeignKey("reels", "CASCADE", "NO ACTION", Arrays.asList("refReelId"), Arrays.asList("reelId")));
        _foreignKeysReelsComment.add(new TableInfo.ForeignKey("contact", "CASCADE", "NO ACTION", Arrays.asList("refContactId"), Arrays.asList("contactId")));
        // Self-reference from parentCommentId to reelsCommentId within reels_comment.
        _foreignKeysReelsComment.add(new TableInfo.ForeignKey("reels_comment", "CASCADE", "NO ACTION", Arrays.asList("parentCommentId"), Arrays.asList("reelsCommentId")));
        final HashSet<TableInfo.Index> _indicesReelsComment = new HashSet<TableInfo.Index>(4);
        _indicesReelsComment.add(new TableInfo.Index("index_reels_comment_reelsCommentId", false, Arrays.asList("reelsCommentId")));
        _indicesReelsComment.add(new TableInfo.Index("index_reels_comment_refReelId", false, Arrays.asList("refReelId")));
        _indicesReelsComment.add(new TableInfo.Index("index_reels_comment_refContactId", false, Arrays.asList("refContactId")));
        _indicesReelsComment.add(new TableInfo.Index("index_reels_comment_parentCommentId", false, Arrays.asList("parentCommentId")));
        final TableInfo _infoReelsComment = new TableInfo("reels_comment", _columnsReelsComment, _foreignKeysReelsComment, _indicesReelsComment);
        final TableInfo _existingReelsComment = TableInfo.read(_db, "reels_comment");
        if (! _infoReelsComment.equals(_existingReelsComment)) {
          return new RoomOpenHelper.ValidationResult(false, "reels_comment(com.tellavio.instafake.funsta.room.entities.ReelsCommentsEntity).\n"
                  + " Expected:\n" + _infoReelsComment + "\n"
                  + " Found:\n" + _existingReelsComment);
        }
        // Reached only when all seventeen tables matched. The null message signals success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "69294787e27be592730cf8a912722850", "d1d5ea1c77bb8555cb936ecda46263f4");
    // Passes the builder's context, file name and this callback to the configured helper factory.
    // A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chooses the concrete SQLite binding. RoomDatabase keeps the result, and
    // clearAllTables reaches it through getOpenHelper().
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Maps each DAO type to the converter classes its implementation lists as required. Room checks
   * these against the converters supplied to the builder and fails at build time if a required one
   * is missing.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry reads its list from the class the matching accessor instantiates, for example
    // ContactDao.class with ContactDaoImpl, which contactDao() builds.
    _typeConvertersMap.put(ContactDao.class, ContactDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ConversationDao.class, ConversationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupMemberDao.class, GroupMemberDao_Impl.getRequiredConverters());
    // PostDao's requirements come from PostDao2, the class postDao() instantiates, not from a
    // class named after the interface.
    _typeConvertersMap.put(PostDao.class, PostDao2.getRequiredConverters());
    _typeConvertersMap.put(ReelsDao.class, ReelsDaoImpl.getRequiredConverters());
    // Keyed by the ReceiveCallDao type but read from app.contact.dao.ReceiveCallDao, the class
    // instantiated in receiveCallDao(). The two must name the same implementation.
    _typeConvertersMap.put(ReceiveCallDao.class, app.contact.dao.ReceiveCallDao.getRequiredConverters());
    _typeConvertersMap.put(PostCommentDao.class, PostCommentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AdvancedAutoConversationDao.class, AdvancedAutoConversationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StatusEntryDao.class, StatusEntryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HighlightDao.class, HighlightDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StatusDao.class, StatusDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HighlightEntryDao.class, HighlightEntryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AutoTriggerWordDao.class, AutoTriggerWordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VideoCallLibraryDao.class, VideoCallLibraryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AutoConversationDao.class, AutoConversationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReelCommentDao.class, ReelCommentDaoImpl.getRequiredConverters());
    // A new map is built on every call, so changes by a caller do not affect later calls.
    return _typeConvertersMap;
  }
}
