/*
 * Upgrades the app's SQLite schema one version at a time, from version 1 up to version 7, with one
 * Room Migration constant per step. Each migrate body runs raw SQL in a fixed order through
 * SupportSQLiteDatabase.execSQL: it adds columns to existing tables and creates new tables and
 * their indexes. When it opens an older file, Room chains the registered steps, so a database at
 * version 3 runs the 3→4 step, then 4→5, 5→6 and 6→7. After migrating, Room checks the resulting
 * tables against the schema it expects, so each column type, NOT NULL flag, foreign key and index
 * name here must match that schema exactly. The constants share no mutable state.
 */
package app.repository;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room applies a Migration only when it is registered with the database builder, and only when the
 * step's start and end versions match the path from the file's version to the current one.
 */
public class DatabaseMigrations {

    /**
     * Adds a verified flag to contact and creates the post, post_comment, status and status_entry
     * tables.
     */
    public final static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // SQLite rejects adding a NOT NULL column without a non-null default, so DEFAULT 0 is
            // required; every existing contact row gets 0.
            database.execSQL("ALTER TABLE contact ADD COLUMN verified INTEGER NOT NULL DEFAULT 0");
            // ON DELETE CASCADE removes a contact's posts when the contact row is deleted, as long
            // as SQLite foreign key enforcement is on.
            database.execSQL("CREATE TABLE IF NOT EXISTS `post` (`postId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refContactId` INTEGER, `description` TEXT, `image` TEXT, `imageHeightRatio` REAL NOT NULL, `postType` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `youLiked` INTEGER NOT NULL, `views` INTEGER NOT NULL, `date` INTEGER, FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // This statement and the other index statements in this step have no IF NOT EXISTS, so
            // each one raises an error if an index of that name already exists.
            database.execSQL("CREATE  INDEX `index_post_postId` ON `post` (`postId`)");
            // The self-reference on parentCommentId chains deletes through replies: deleting a
            // comment removes its replies, and those replies' replies in turn. A NULL
            // parentCommentId is not checked against any row, so top-level comments can leave it
            // empty.
            database.execSQL("CREATE TABLE IF NOT EXISTS `post_comment` (`postCommentId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refPostId` INTEGER NOT NULL, `refContactId` INTEGER, `parentCommentId` INTEGER, `comment` TEXT, `likes` INTEGER NOT NULL, `date` INTEGER, `youLiked` INTEGER NOT NULL, FOREIGN KEY(`refPostId`) REFERENCES `post`(`postId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`parentCommentId`) REFERENCES `post_comment`(`postCommentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE  INDEX `index_post_comment_postCommentId` ON `post_comment` (`postCommentId`)");
            database.execSQL("CREATE  INDEX `index_post_comment_refPostId` ON `post_comment` (`refPostId`)");
            database.execSQL("CREATE  INDEX `index_post_comment_refContactId` ON `post_comment` (`refContactId`)");
            database.execSQL("CREATE  INDEX `index_post_comment_parentCommentId` ON `post_comment` (`parentCommentId`)");
            // status_entry names status in its foreign key before status exists. This is accepted
            // because SQLite resolves foreign key targets when rows are written, not when the
            // table is created.
            database.execSQL("CREATE TABLE IF NOT EXISTS `status_entry` (`statusEntryId` INTEGER PRIMARY KEY AUTOINCREMENT, `refStatusId` INTEGER, `data` TEXT, `imageUrl` TEXT, `fontPath` TEXT, `type` INTEGER, `viewCount` INTEGER NOT NULL, `bgColor` INTEGER NOT NULL, `isSeen` INTEGER NOT NULL, `time` INTEGER, FOREIGN KEY(`refStatusId`) REFERENCES `status`(`statusId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE  INDEX `index_status_entry_statusEntryId` ON `status_entry` (`statusEntryId`)");
            database.execSQL("CREATE  INDEX `index_status_entry_refStatusId` ON `status_entry` (`refStatusId`)");
            // Deleting a contact removes its status rows, and that delete then cascades into
            // status_entry through refStatusId.
            database.execSQL("CREATE TABLE IF NOT EXISTS `status` (`statusId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER, `refContactId` INTEGER, FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE  INDEX `index_status_statusId` ON `status` (`statusId`)");
            database.execSQL("CREATE  INDEX `index_status_refContactId` ON `status` (`refContactId`)");

        }
    };

    /**
     * Adds memberFromContactId to group_member and creates advanced_auto_conversation with its
     * child table auto_trigger_words.
     */
    public final static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // No NOT NULL and no default, so existing group_member rows get NULL in the new
            // column.
            database.execSQL("ALTER TABLE group_member ADD COLUMN memberFromContactId INTEGER");
            // Only refContactId has a foreign key. conversationId is NOT NULL but is not tied to
            // any table, so nothing cascades from it.
            database.execSQL("CREATE TABLE IF NOT EXISTS `advanced_auto_conversation` (`autoConversationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `typingDuration` INTEGER NOT NULL, `messageDelay` INTEGER NOT NULL, `triggerWords` TEXT, `triggerDate` INTEGER NOT NULL, `triggerTime` INTEGER NOT NULL, `isCanNotify` INTEGER NOT NULL, `triggerType` INTEGER, `conversationId` INTEGER NOT NULL, `data` TEXT, `imageUrl` TEXT, `type` INTEGER, `messageDirection` INTEGER, `deliveryStatus` INTEGER, `time` INTEGER, `mediaLength` TEXT, `isExtended` INTEGER NOT NULL, `refContactId` INTEGER NOT NULL, `groupMemberId` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `isStarred` INTEGER NOT NULL, `isRemoved` INTEGER NOT NULL, `youLiked` INTEGER NOT NULL, `friendLiked` INTEGER NOT NULL, `likedCount` INTEGER NOT NULL, FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE  INDEX `index_advanced_auto_conversation_autoConversationId` ON `advanced_auto_conversation` (`autoConversationId`)");
            database.execSQL("CREATE  INDEX `index_advanced_auto_conversation_refContactId` ON `advanced_auto_conversation` (`refContactId`)");
            // With this foreign key, deleting a contact cascades two levels: first its
            // advanced_auto_conversation rows, then their trigger words.
            database.execSQL("CREATE TABLE IF NOT EXISTS `auto_trigger_words` (`triggerWordId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refAutoConversationId` INTEGER NOT NULL, `word` TEXT, `wordType` INTEGER NOT NULL, FOREIGN KEY(`refAutoConversationId`) REFERENCES `advanced_auto_conversation`(`autoConversationId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE  INDEX `index_auto_trigger_words_triggerWordId` ON `auto_trigger_words` (`triggerWordId`)");
            database.execSQL("CREATE  INDEX `index_auto_trigger_words_refAutoConversationId` ON `auto_trigger_words` (`refAutoConversationId`)");

        }
    };


    /**
     * From this step on, index statements use IF NOT EXISTS, so they do not fail when an index of
     * that name is already present.
     */
    public final static Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // video_call_library has no foreign keys, so its rows are never removed by a cascade.
            database.execSQL("CREATE TABLE IF NOT EXISTS `video_call_library` (`videoLibraryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoUri` TEXT, `thumbUrl` TEXT, `videoName` TEXT)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_video_call_library_videoLibraryId` ON `video_call_library` (`videoLibraryId`)");

            // receive_call rows are deleted along with their contact, and refContactId must be set
            // because it is NOT NULL.
            database.execSQL("CREATE TABLE IF NOT EXISTS `receive_call` (`receiveCallId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `callDate` INTEGER NOT NULL, `refContactId` INTEGER NOT NULL, `scheduleCode` INTEGER NOT NULL, `callType` INTEGER, FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_receive_call_receiveCallId` ON `receive_call` (`receiveCallId`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_receive_call_refContactId` ON `receive_call` (`refContactId`)");

            // Existing contacts get -1 here. That value can never equal a videoLibraryId generated
            // by AUTOINCREMENT, because those start at 1.
            database.execSQL("ALTER TABLE contact ADD COLUMN `videoCallVideoId` INTEGER NOT NULL DEFAULT -1");
            // ALTER TABLE fails on a table that does not exist, so conversation and
            // auto_conversation must already exist at version 3. The new column is nullable and
            // existing rows get NULL.
            database.execSQL("ALTER TABLE conversation ADD COLUMN `videoUri` TEXT");
            database.execSQL("ALTER TABLE auto_conversation ADD COLUMN `videoUri` TEXT");
            database.execSQL("ALTER TABLE advanced_auto_conversation ADD COLUMN `videoUri` TEXT");
            // Existing posts get 0 from the default. The count is not computed from post_comment,
            // so older posts read 0 even when comment rows exist for them.
            database.execSQL("ALTER TABLE post ADD COLUMN `comments` INTEGER NOT NULL DEFAULT 0");

        }
    };

    /**
     * Adds profilePic2 to contact and likedBy to post, and creates the user table with highlight
     * and highlight_entry tied to it.
     */
    public final static Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            database.execSQL("ALTER TABLE contact ADD COLUMN `profilePic2` TEXT");
            database.execSQL("ALTER TABLE post ADD COLUMN `likedBy` TEXT");
            database.execSQL("CREATE TABLE IF NOT EXISTS `user` (`userId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `userName` TEXT, `profilePic` TEXT, `phoneNumber` TEXT, `followers` INTEGER NOT NULL, `following` INTEGER NOT NULL, `posts` INTEGER NOT NULL, `bio` TEXT, `currentUser` INTEGER NOT NULL)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_user_userId` ON `user` (`userId`)");
            // In this version, highlights belong to a user row and cascade away with it. The 6→7
            // step rebuilds this table against contact instead.
            database.execSQL("CREATE TABLE IF NOT EXISTS `highlight` (`highlightId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `highlightText` TEXT, `coverImage` TEXT, `time` INTEGER, `refUserId` INTEGER, FOREIGN KEY(`refUserId`) REFERENCES `user`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_highlight_highlightId` ON `highlight` (`highlightId`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_highlight_refUserId` ON `highlight` (`refUserId`)");
            // Same column set as status_entry. Entries are removed when their highlight is
            // deleted.
            database.execSQL("CREATE TABLE IF NOT EXISTS `highlight_entry` (`highlightEntryId` INTEGER PRIMARY KEY AUTOINCREMENT, `refHighlightId` INTEGER, `data` TEXT, `imageUrl` TEXT, `fontPath` TEXT, `type` INTEGER, `viewCount` INTEGER NOT NULL, `bgColor` INTEGER NOT NULL, `isSeen` INTEGER NOT NULL, `time` INTEGER, FOREIGN KEY(`refHighlightId`) REFERENCES `highlight`(`highlightId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_highlight_entry_highlightEntryId` ON `highlight_entry` (`highlightEntryId`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_highlight_entry_refHighlightId` ON `highlight_entry` (`refHighlightId`)");

        }
    };

    /**
     * Adds a single column. NOT NULL needs the default, so every existing user row reads 0.
     */
    public final static Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            database.execSQL("ALTER TABLE user ADD COLUMN `verified` INTEGER NOT NULL DEFAULT 0");

        }
    };

    /**
     * Creates reels and reels_comment, adds profile and follow columns to contact and user, adds
     * video fields to post, and rebuilds the highlight tables so they reference contact.
     */
    public final static Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // refUserId and refContactId have no foreign keys, so deleting a user or contact
            // leaves its reels rows in place.
            database.execSQL("CREATE TABLE IF NOT EXISTS `reels` (`reelId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refUserId` INTEGER, `refContactId` INTEGER, `reelType` INTEGER NOT NULL, `reelUrl` TEXT, `reelThumbUrl` TEXT, `reelDescription` TEXT, `musicCoverTitle` TEXT, `musicCoverImageLink` TEXT, `userProfilePicUrl` TEXT, `userName` TEXT, `likesCount` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `viewsCount` INTEGER NOT NULL, `shareCount` INTEGER NOT NULL, `contentWarning` TEXT, `youLiked` INTEGER NOT NULL, `date` INTEGER)");
            // A composite index helps SQLite only for lookups that constrain its leftmost column
            // first. Filtering on reelId, or on reelId plus refUserId, can use it; filtering on
            // refContactId alone cannot.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_reels_reelId_refUserId_refContactId` ON `reels` (`reelId`, `refUserId`, `refContactId`)");

            // Has the same structure as post_comment: deleting a reel removes its comments, and
            // the self-reference on parentCommentId removes nested replies.
            database.execSQL("CREATE TABLE IF NOT EXISTS `reels_comment` (`reelsCommentId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refReelId` INTEGER NOT NULL, `refContactId` INTEGER, `parentCommentId` INTEGER, `comment` TEXT, `likes` INTEGER NOT NULL, `date` INTEGER, `youLiked` INTEGER NOT NULL, FOREIGN KEY(`refReelId`) REFERENCES `reels`(`reelId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`parentCommentId`) REFERENCES `reels_comment`(`reelsCommentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_reels_comment_reelsCommentId` ON `reels_comment` (`reelsCommentId`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_reels_comment_refReelId` ON `reels_comment` (`refReelId`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_reels_comment_refContactId` ON `reels_comment` (`refContactId`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_reels_comment_parentCommentId` ON `reels_comment` (`parentCommentId`)");

            // The six NOT NULL columns added to contact need DEFAULT 0 to pass SQLite's ALTER
            // TABLE rule. bio and email are nullable and start as NULL.
            database.execSQL("ALTER TABLE contact ADD COLUMN `followers` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE contact ADD COLUMN `following` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE contact ADD COLUMN `posts` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE contact ADD COLUMN `isFollowing` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE contact ADD COLUMN `isCurrentUser` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE contact ADD COLUMN `isProfileUser` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE contact ADD COLUMN `bio` TEXT");
            database.execSQL("ALTER TABLE contact ADD COLUMN `email` TEXT");
            // user also gets email and isFollowing, plus a nullable date that is NULL for existing
            // rows.
            database.execSQL("ALTER TABLE user ADD COLUMN `email` TEXT");
            database.execSQL("ALTER TABLE user ADD COLUMN `isFollowing` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user ADD COLUMN `date` INTEGER");

            // isIGTV defaults to 0 on existing posts, and video starts as NULL.
            database.execSQL("ALTER TABLE post ADD COLUMN `video` TEXT");
            database.execSQL("ALTER TABLE post ADD COLUMN `isIGTV` INTEGER NOT NULL DEFAULT 0");

            // The child table is dropped first so highlight_entry never keeps a foreign key to a
            // missing highlight table. Both drops lack IF EXISTS, and all existing highlights and
            // entries are discarded without being copied.
            database.execSQL("DROP TABLE highlight_entry");
            database.execSQL("DROP TABLE highlight");

            // SQLite's ALTER TABLE cannot change a foreign key, so moving the owner from refUserId
            // to refContactId requires dropping and recreating the table.
            database.execSQL("CREATE TABLE IF NOT EXISTS `highlight` (`highlightId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `highlightText` TEXT, `coverImage` TEXT, `time` INTEGER, `refContactId` INTEGER, FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_highlight_highlightId` ON `highlight` (`highlightId`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_highlight_refContactId` ON `highlight` (`refContactId`)");
            // Same definition as in the 4→5 step. It was dropped above, so it starts empty.
            database.execSQL("CREATE TABLE IF NOT EXISTS `highlight_entry` (`highlightEntryId` INTEGER PRIMARY KEY AUTOINCREMENT, `refHighlightId` INTEGER, `data` TEXT, `imageUrl` TEXT, `fontPath` TEXT, `type` INTEGER, `viewCount` INTEGER NOT NULL, `bgColor` INTEGER NOT NULL, `isSeen` INTEGER NOT NULL, `time` INTEGER, FOREIGN KEY(`refHighlightId`) REFERENCES `highlight`(`highlightId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // DROP TABLE also removed the old indexes, so these statements always create fresh
            // ones even though they say IF NOT EXISTS.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_highlight_entry_highlightEntryId` ON `highlight_entry` (`highlightEntryId`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_highlight_entry_refHighlightId` ON `highlight_entry` (`refHighlightId`)");

        }
    };
}
