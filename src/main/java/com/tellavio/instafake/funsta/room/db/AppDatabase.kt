/*
 * Declares the app's Room database. The entity list in the annotation fixes the seventeen tables,
 * and each abstract accessor gives callers the DAO for one area: contacts and groups, chat
 * messages, auto replies, posts, reels, highlights, statuses, calls and users. Callers get an
 * instance through Room's builder and reach every table only through these accessors; the class
 * keeps no state of its own. Any change to an entity's columns changes the schema Room checks when
 * it opens the file, so the version in the annotation has to change with it.
 */
package com.tellavio.instafake.funsta.room.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.contact.dao.AdvancedAutoConversationDao
import app.contact.dao.PostDao
import app.contact.dao.ReelCommentDao
import app.contact.dao.StatusEntryDao
import app.contact.dao.UserDao
import com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.AutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.AutoConversationTriggerWordEntity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.room.entities.HighlightEntity
import com.tellavio.instafake.funsta.room.entities.HighlightEntryEntity
import com.tellavio.instafake.funsta.room.entities.PostCommentsEntity
import com.tellavio.instafake.funsta.room.entities.PostEntity
import com.tellavio.instafake.funsta.room.entities.ReceiveCallEntity
import com.tellavio.instafake.funsta.room.entities.ReelsCommentsEntity
import com.tellavio.instafake.funsta.room.entities.ReelsEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity
import com.tellavio.instafake.funsta.room.entities.UserEntity
import com.tellavio.instafake.funsta.room.entities.VideoCallLibraryEntity
import dao.AutoConversationDao
import dao.AutoTriggerWordDao
import dao.ContactDao
import dao.ConversationDao
import dao.GroupMemberDao
import dao.HighlightDao
import dao.PostCommentDao
import dao.ReceiveCallDao
import dao.ReelsDao
import dao.StatusDao
import dao.VideoCallLibraryDao

/**
 * The app's database (file "my-database", schema version 7). Room builds AppDatabase_Impl, which
 * holds the schema and one DAO per accessor.
 */
@Database(
    entities = [ContactEntity::class, ConversationEntity::class, GroupMemberEntity::class, AutoConversationEntity::class,
        PostEntity::class, PostCommentsEntity::class, StatusEntryEntity::class, StatusEntity::class,
        AdvancedAutoConversationEntity::class, AutoConversationTriggerWordEntity::class, VideoCallLibraryEntity::class,
        ReceiveCallEntity::class, UserEntity::class, HighlightEntity::class, HighlightEntryEntity::class,
        ReelsEntity::class, ReelsCommentsEntity::class],
    version = 7
)
/**
 * The class is abstract because Room writes the body of every accessor below; nothing here runs a
 * query itself.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun contactDao(): ContactDao
    abstract fun conversationDao(): ConversationDao
    abstract fun groupMemberDao(): GroupMemberDao
    /**
     * Three DAOs serve auto replies: queued plain messages, advanced rules, and the trigger words
     * that point at a rule through refAutoConversationId. Changing how one rule is stored usually
     * touches all three.
     */
    abstract fun autoConversationDao(): AutoConversationDao
    abstract fun advancedAutoConversationDao(): AdvancedAutoConversationDao
    abstract fun autoTriggerWordDao(): AutoTriggerWordDao
    /**
     * Posts and reels each have a DAO for the item and a separate one for its comments, matching
     * the separate comment entities in the annotation.
     */
    abstract fun postDao(): PostDao
    abstract fun postCommentDao(): PostCommentDao
    abstract fun reelsDao(): ReelsDao
    abstract fun reelCommentDao(): ReelCommentDao
    abstract fun highlightDao(): HighlightDao
    /**
     * Statuses are split the same way: one DAO for the status and one for its entries.
     */
    abstract fun statusDao(): StatusDao
    abstract fun statusEntryDao(): StatusEntryDao
    abstract fun videoCallLibraryDao(): VideoCallLibraryDao
    abstract fun receiveCallDao(): ReceiveCallDao
    /**
     * The last accessor covers UserEntity; contacts marked as the user's own profiles still live
     * in the contact table behind contactDao.
     */
    abstract fun userDao(): UserDao

    /** Other name the repository uses for advancedAutoConversationDao. */
    fun advancedConversationDao(): AdvancedAutoConversationDao = advancedAutoConversationDao()
}
