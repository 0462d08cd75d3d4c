/*
 * Wraps one Room AppDatabase behind a process-wide singleton and exposes contacts, plain, auto and
 * advanced conversations with their trigger words, group members, posts and comments, reels and
 * comments, statuses and their entries, highlights, video-call library items and receive-call
 * schedules. Reads come back either as LiveData from the DAOs or as plain values fetched on the
 * calling thread. Writes go straight to the DAOs, and many catch every exception and only print
 * it. Composite saves (saveNewContact, saveGroup, saveConversationWithTriggers, saveHighlight)
 * write the parent row first and stamp its id onto child rows, so a failed parent stops the
 * children. ContactLoadTask runs the synchronous contact reads off the main thread and hands the
 * results to a weakly held listener.
 */
package app.repository

import android.content.Context
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import androidx.room.Room
import app.common.AppUtils
import app.contacts.ContactWithConversation
import app.relations.ConversationWrapper
import ads.UserProfileStore
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.models.Highlight
import com.tellavio.instafake.funsta.models.Post
import com.tellavio.instafake.funsta.models.PostComment
import com.tellavio.instafake.funsta.models.ReelComment
import com.tellavio.instafake.funsta.models.Reels
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.room.db.AppDatabase
import com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.AutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.AutoConversationTriggerWordEntity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.room.entities.HighlightEntity
import com.tellavio.instafake.funsta.room.entities.PostCommentsEntity
import com.tellavio.instafake.funsta.room.entities.PostEntity
import com.tellavio.instafake.funsta.room.entities.ReelsCommentsEntity
import com.tellavio.instafake.funsta.room.entities.ReelsEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity
import com.tellavio.instafake.funsta.room.entities.VideoCallLibraryEntity
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date

/**
 * The constructor is private, so instances come only from the companion's create through
 * getInstance, which passes the application context; that context is kept for the life of the
 * process and used for the database builder and string resources.
 */
class FunstaRepository private constructor(private val context: Context) {
    /**
     * Cached handle, built once by getDatabase(). Most methods reassign it from getDatabase()
     * before use.
     */
    private var database: AppDatabase? = null
    /**
     * The flag only picks between two DAO queries: true gives getAllContactsByNameLive, false
     * gives getNonGroupContactsByNameLive. The filtering and ordering of each are defined in the
     * DAO.
     */
    fun getFilteredContacts(flag: Boolean): LiveData<List<ContactEntity>> {
        database = getDatabase()
        return if (flag) {
            database!!.contactDao().getAllContactsByNameLive()
        } else database!!.contactDao().getNonGroupContactsByNameLive()
    }

    /**
     * The getter calls the DAO on every access, so each read of the property yields a fresh
     * LiveData; an observer should keep the instance it got rather than read the property again.
     */
    val displayContacts: LiveData<List<ContactEntity>>
        get() {
            database = getDatabase()
            return database!!.contactDao().getNonStatusContactsLive()
        }

    /**
     * The current user is written through upsertContact, and UserProfileStore is refreshed to
     * match the saved row. Errors are printed and swallowed, so callers get no signal.
     */
    fun saveContact(contactEntity: ContactEntity) {
        try {
            database = getDatabase()
            val contactDao = database!!.contactDao()
            if (contactEntity.isCurrentUser) {
                contactDao.upsertContact(contactEntity)
                val userProfileStore = UserProfileStore.getInstance()
                userProfileStore.updateFromContact(contactEntity)
            } else {
                // Contacts other than the current user only take the update path here, so a row is
                // not created for them; new contacts go through saveNewContact, which inserts and
                // returns the generated id.
                contactDao.updateContact(contactEntity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The trigger type is passed through as given; the time and word lookups further down fix the
     * type themselves.
     */
    fun getAdvancedConversationsByTrigger(contactId: Long, triggerType: AdvancedAutoConversationEntity.TriggerType): LiveData<List<AdvancedAutoConversationEntity>> {
        database = getDatabase()
        return database!!.advancedConversationDao().getByTrigger(contactId, triggerType)
    }

    /**
     * A null or empty list returns before the database is touched, so the DAO never gets an empty
     * batch. There is no catch, so DAO errors reach the caller; inside
     * saveConversationWithTriggers they land in its catch.
     */
    fun deleteTriggerWords(words: List<AutoConversationTriggerWordEntity>?) {
        if (words != null && !words.isEmpty()) {
            database = getDatabase()
            database!!.autoTriggerWordDao().deleteTriggerWords(words)
        }
    }

    /**
     * Like the other small wrappers with a try block, a failed update is printed and dropped, and
     * the caller cannot tell it from success.
     */
    fun updatePostComment(entity: PostCommentsEntity) {
        try {
            getDatabase().postCommentDao().updatePostComment(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun insertPostComment(entity: PostCommentsEntity) {
        try {
            getDatabase().postCommentDao().insertPostComment(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateHighlight(entity: HighlightEntity) {
        try {
            getDatabase().highlightDao().updateHighlight(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateStatus(entity: StatusEntity) {
        try {
            getDatabase().statusDao().updateStatus(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteHighlight(entity: HighlightEntity) {
        try {
            getDatabase().highlightDao().deleteHighlight(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A synchronous read on the calling thread; Room rejects such queries on the main thread
     * unless allowMainThreadQueries is set, and this builder does not set it.
     */
    val status: Status?
        get() {
            return getDatabase().statusDao().getStatus()
        }

    /**
     * Same null and empty guard as deleteTriggerWords. The words are written as they are, so each
     * must already carry its row id and conversationId.
     */
    fun updateTriggerWords(words: List<AutoConversationTriggerWordEntity>?) {
        if (words != null && !words.isEmpty()) {
            database = getDatabase()
            database!!.autoTriggerWordDao().updateTriggerWords(words)
        }
    }

    // Builds the database once, when it has not been created yet. (isOpen stays false until the
    // first query opens it, so testing it built a second database whose LiveData never saw the
    // first one's writes; nothing closes the database.)
    @Synchronized
    fun getDatabase(): AppDatabase {
        if (database == null) {
            // Migrations cover versions 1 to 7 one step at a time. No destructive fallback is
            // configured, so an on-disk database with no migration path to the current schema
            // makes Room throw when it opens.
            database = Room.databaseBuilder(context,
                AppDatabase::class.java, "my-database")
                .addMigrations(DatabaseMigrations.MIGRATION_1_2)
                .addMigrations(DatabaseMigrations.MIGRATION_2_3)
                .addMigrations(DatabaseMigrations.MIGRATION_3_4)
                .addMigrations(DatabaseMigrations.MIGRATION_4_5)
                .addMigrations(DatabaseMigrations.MIGRATION_5_6)
                .addMigrations(DatabaseMigrations.MIGRATION_6_7)
                .build()
        }
        return database!!
    }

    /**
     * Saves one advanced conversation, then inserts its new trigger words and updates its existing
     * ones; a null wrapper or a wrapper without a conversation writes nothing.
     */
    fun saveConversationWithTriggers(conversation: ConversationWrapper?) {
        try {
            if (conversation == null) {
                return
            }
            val conversationEntity = conversation.conversation ?: return
            var conversationId: Long
            // Existing rows are updated here and keep their own id. saveAdvancedConversation
            // returns -1 after an update, so calling it for both cases would lose the id and skip
            // the trigger words.
            if (conversationEntity.id > 0) {
                updateAdvancedConversation(conversationEntity)
                conversationId = conversationEntity.id
            } else {
                // A fresh insert returns the Room row id. Null or a caught error gives -1, which
                // the check below treats as failure, so no trigger words are written.
                conversationId = saveAdvancedConversation(conversationEntity)
            }
            if (conversationId > 0) {
                val triggerWords = conversation.triggerWords
                if (triggerWords == null || triggerWords.isEmpty()) {
                    return
                }
                val insertTriggerWords = ArrayList<AutoConversationTriggerWordEntity>()
                val updateTriggerWords = ArrayList<AutoConversationTriggerWordEntity>()
                // Words with a positive id are updated unchanged, and only new words get the
                // parent id stamped. Example: the conversation is inserted as row 12 with words
                // [id 5, id 0]; word 5 is updated as is, and word 0 gets conversationId 12 and is
                // inserted.
                for (entity in triggerWords) {
                    if (entity.id > 0) {
                        updateTriggerWords.add(entity)
                    } else {
                        entity.conversationId = conversationId
                        insertTriggerWords.add(entity)
                    }
                }
                // Either list may be empty; insertTriggerWords and updateTriggerWords both skip an
                // empty list.
                insertTriggerWords(insertTriggerWords)
                updateTriggerWords(updateTriggerWords)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getReelEntityLive(reelId: Long): LiveData<ReelsEntity?> {
        database = getDatabase()
        return database!!.reelsDao().getReelById(reelId)
    }

    val reelLive: LiveData<List<Reels>>
        get() {
            database = getDatabase()
            return database!!.reelsDao().getAllReelsWithDetails()
        }

    fun getReelEntitiesForContact(contactId: Long): LiveData<List<ReelsEntity>> {
        database = getDatabase()
        return database!!.reelsDao().getReelsByContactId(contactId)
    }

    fun updateConversations(conversationEntities: List<ConversationEntity>) {
        try {
            database = getDatabase()
            database!!.conversationDao().updateConversations(conversationEntities)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Entries are deleted before their statuses. The two calls share no transaction, so a failure
     * after the first leaves statuses with no entries.
     */
    fun clearStatuses() {
        try {
            val statusDao = getDatabase().statusDao()
            statusDao.deleteAllEntries()
            statusDao.deleteAllStatuses()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No catch here: a failed insert throws to the caller. On success the result is the Room row
     * id, which callers can stamp onto StatusEntryEntity rows.
     */
    fun insertStatus(entity: StatusEntity): Long {
        return getDatabase().statusDao().insertStatus(entity)
    }

    fun updateStatusEntry(entity: StatusEntryEntity) {
        try {
            getDatabase().statusDao().updateEntry(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A contactId of 0 marks a new group. It goes through saveNewContact, which also writes the
     * dated divider conversation and returns 0 on failure, and that aborts the member writes.
     * Otherwise the group row is updated through saveContact.
     */
    fun saveGroup(contactEntity: ContactEntity, members: List<GroupMemberEntity>?) {
        try {
            val groupId: Long
            if (contactEntity.contactId == 0L) {
                groupId = saveNewContact(contactEntity)
                if (groupId == 0L) {
                    return
                }
            } else {
                groupId = contactEntity.contactId
                saveContact(contactEntity)
            }
            if (members == null || members.isEmpty()) {
                return
            }
            val insertMembers = ArrayList<GroupMemberEntity>()
            val updateMembers = ArrayList<GroupMemberEntity>()
            for (member in members) {
                // Every member gets this group's id, the existing ones too, before the split by
                // row id. Example: a new group saved as id 8 with members [id 3, id 0] leaves both
                // with groupId 8; member 3 is updated and the other is inserted.
                member.groupId = groupId
                if (member.id != 0L) {
                    updateMembers.add(member)
                } else {
                    insertMembers.add(member)
                }
            }
            // Empty batches are skipped here, because insertGroupMembers and updateGroupMembers do
            // not check for them.
            if (insertMembers.size > 0) {
                insertGroupMembers(insertMembers)
            }
            if (updateMembers.size > 0) {
                updateGroupMembers(updateMembers)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getLatestStatusLive(): LiveData<Status?> {
        return getDatabase().statusDao().getLatestStatusLive()
    }

    fun updateStatusEntries(entity: List<StatusEntryEntity>) {
        try {
            getDatabase().statusDao().updateEntries(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateGroupMembers(groupMemberEntities: List<GroupMemberEntity>) {
        try {
            database = getDatabase()
            database!!.groupMemberDao().updateMembers(groupMemberEntities)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Whether related conversations or members go with the contact depends on the DAO and the
     * entity definitions; this method only removes the given row.
     */
    fun deleteContact(contactEntity: ContactEntity) {
        try {
            database = getDatabase()
            database!!.contactDao().deleteContact(contactEntity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A synchronous list fetched on the calling thread. ContactLoadTask reads it from
     * doInBackground for that reason.
     */
    val allContacts: List<ContactEntity>
        get() {
            database = getDatabase()
            return database!!.contactDao().getAllContactsSync()
        }

    /**
     * Returns the new contact's row id, or 0 when the contact insert failed. saveGroup relies on 0
     * meaning failure.
     */
    fun saveNewContact(contactEntity: ContactEntity): Long {
        var contactId: Long = 0
        try {
            database = getDatabase()
            val contactDao = database!!.contactDao()
            if (contactEntity.isCurrentUser) {
                // For the current user the returned id is written back onto the entity before the
                // profile store is refreshed, so the store sees the stored id rather than 0.
                contactId = contactDao.upsertContactReturningId(contactEntity)
                contactEntity.contactId = contactId
                val userProfileStore = UserProfileStore.getInstance()
                userProfileStore.updateFromContact(contactEntity)
            } else {
                contactId = contactDao.insertContact(contactEntity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The id is still 0 only when the DAO threw. In that case no divider conversation is
        // written, so a contact row never gets a divider without existing.
        if (contactId == 0L) {
            return contactId
        }
        try {
            val dividerEntity = ConversationEntity()
            dividerEntity.contactId = contactId
            // This is a plain text replacement, not a format call: every literal "$1" in the
            // today_at resource is replaced with AppUtils.formatTime of the current time, and a
            // resource without "$1" is used unchanged.
            dividerEntity.text = context.getString(R.string.today_at).replace("$1",
                AppUtils.formatTime(Calendar.getInstance().time), false
            )
            dividerEntity.date = Date(System.currentTimeMillis())
            dividerEntity.direction = ConversationEntity.ConversationType.DIVIDER
            // The divider goes through saveConversation, whose id is 0 here, so it is inserted. A
            // failure is printed and the contact id is still returned.
            saveConversation(dividerEntity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return contactId
    }

    fun getConversationsLive(contactId: Long): LiveData<List<ConversationEntity>> {
        database = getDatabase()
        return database!!.conversationDao().liveForContact(contactId)
    }

    /**
     * Like deletePost, deleteReel, insertReel, setFollowing, setReelLiked, deleteVideoCallLibrary,
     * saveVideoCallLibrary and deletePostComment, this write has no try block, so a DAO exception
     * reaches the caller.
     */
    fun updateReel(reelEntity: ReelsEntity) {
        database = getDatabase()
        database!!.reelsDao().update(reelEntity)
    }

    val videoCallLibraryLive: LiveData<List<VideoCallLibraryEntity>>
        get() {
            database = getDatabase()
            return database!!.videoCallLibraryDao().liveAll()
        }

    fun getHighlights(contactId: Long): LiveData<List<Highlight>> {
        return getDatabase().highlightDao().getHighlightsByContact(contactId)
    }

    val displayContactsByFlag: LiveData<List<ContactEntity>>
        get() {
            database = getDatabase()
            return database!!.contactDao().getProfileUsersLive()
        }

    fun getContactSummaries(): LiveData<List<ContactWithConversation>> {
        database = getDatabase()
        return database!!.contactDao().getContactsWithConversations()
    }

    fun getAutoConversations(contactId: Long): LiveData<List<AutoConversationEntity>> {
        database = getDatabase()
        return database!!.autoConversationDao().liveForContact(contactId)
    }

    fun deleteAdvancedConversation(conversationEntity: AdvancedAutoConversationEntity) {
        try {
            database = getDatabase()
            database!!.advancedConversationDao().deleteConversation(conversationEntity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteAdvancedConversationById(id: Long) {
        try {
            database = getDatabase()
            database!!.advancedConversationDao().deleteConversationById(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flag split as getFilteredContacts, but the two queries are the DAO's update-ordered
     * variants.
     */
    fun getContactsByFlag(flag: Boolean): LiveData<List<ContactEntity>> {
        database = getDatabase()
        return if (flag) {
            database!!.contactDao().getAllContactsByUpdateLive()
        } else database!!.contactDao().getNonGroupContactsByUpdateLive()
    }

    fun deleteVideoCallLibrary(entity: VideoCallLibraryEntity) {
        database = getDatabase()
        database!!.videoCallLibraryDao().deleteItem(entity)
    }

    /**
     * Changes only the following column of the row with this id, so the caller needs no loaded
     * entity.
     */
    fun setFollowing(contactId: Long, following: Boolean) {
        database = getDatabase()
        database!!.contactDao().updateFollowing(contactId, following)
    }

    fun setReelLiked(reelId: Long, liked: Boolean) {
        database = getDatabase()
        database!!.reelsDao().updateYouLiked(reelId, liked)
    }

    fun updateConversation(conversationEntity: ConversationEntity) {
        try {
            getDatabase().conversationDao().updateConversation(conversationEntity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val posts: LiveData<List<Post>>
        get() {
            database = getDatabase()
            return database!!.postDao().getAllPosts()
        }

    fun deletePost(postEntity: PostEntity) {
        database = getDatabase()
        database!!.postDao().deletePost(postEntity)
    }

    /**
     * Deletes by id; an id with no row removes nothing, and errors are printed and dropped.
     */
    fun deleteConversationById(id: Long) {
        try {
            getDatabase().conversationDao().deleteConversationById(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes by member id rather than contact id, which lets a group conversation lose only one
     * member's messages.
     */
    fun deleteConversationsOfMember(memberId: Long) {
        try {
            getDatabase().conversationDao().deleteConversationsOfMember(memberId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteConversationsForContact(contactId: Long) {
        try {
            database = getDatabase()
            database!!.conversationDao().deleteConversationsForContact(contactId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getPostLive(postId: Long): LiveData<Post?> {
        database = getDatabase()
        return database!!.postDao().getPostById(postId)
    }

    fun getPostsForContact(contactId: Long): LiveData<List<Post>> {
        database = getDatabase()
        return database!!.postDao().getPostsByContactId(contactId)
    }

    /**
     * The trigger type is fixed to TIME here; callers pass only the contact and the time value the
     * DAO compares against.
     */
    fun getAdvancedConversationsByTime(contactId: Long, time: Long): LiveData<List<AdvancedAutoConversationEntity>> {
        database = getDatabase()
        return database!!.advancedConversationDao()
                .getByTime(contactId, time, AdvancedAutoConversationEntity.TriggerType.TIME)
    }

    /**
     * A null id gives null instead of a LiveData, so callers must check the result before
     * observing it.
     */
    fun getStatusLiveById(id: Long?): LiveData<Status?>? {
        val statusDao = getDatabase().statusDao()
        return if (id != null) statusDao.liveById(id) else null
    }

    /**
     * Removes every post comment, not just those of one post; a failure is printed and leaves the
     * table as it was.
     */
    fun clearPostComments() {
        try {
            getDatabase().postCommentDao().deleteAllPostComments()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAutoConversationLive(conversationId: Long): LiveData<AutoConversationEntity?> {
        database = getDatabase()
        return database!!.autoConversationDao().liveById(conversationId)
    }

    fun deleteReel(reelEntity: ReelsEntity) {
        database = getDatabase()
        database!!.reelsDao().delete(reelEntity)
    }

    fun insertGroupMembers(groupMemberEntity: List<GroupMemberEntity>) {
        try {
            database = getDatabase()
            database!!.groupMemberDao().insertMembers(groupMemberEntity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val contactLive: LiveData<ContactEntity?>
        get() {
            database = getDatabase()
            return database!!.contactDao().getCurrentUserLive()
        }

    /**
     * Saves each wrapper's conversation with its trigger words (saveConversationWithTriggers). A
     * null list, an empty list, or all-null wrappers do nothing.
     */
    fun saveAdvancedConversations(conversations: List<ConversationWrapper>?) {
        try {
            if (conversations != null && !conversations.isEmpty()) {
                for (wrapper in conversations) {
                    saveConversationWithTriggers(wrapper)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getReelLive(id: Long): LiveData<Reels> {
        database = getDatabase()
        return database!!.reelsDao().getReelWithDetails(id)
    }

    fun updateAdvancedConversation(conversationEntity: AdvancedAutoConversationEntity) {
        try {
            database = getDatabase()
            database!!.advancedConversationDao().updateConversation(conversationEntity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The trigger type is fixed to WORD, so only word-triggered rows for this contact are matched
     * against the given word.
     */
    fun getAdvancedConversationsByWord(contactId: Long, word: String): LiveData<List<AdvancedAutoConversationEntity>> {
        database = getDatabase()
        return database!!.advancedConversationDao()
                .getByWord(contactId, word, AdvancedAutoConversationEntity.TriggerType.WORD)
    }

    /**
     * No catch: a failed insert throws to the caller. The returned row id is what a later update
     * or delete of the entry needs.
     */
    fun insertStatusEntry(entity: StatusEntryEntity): Long {
        return getDatabase().statusDao().insertEntry(entity)
    }

    fun getContactLive(contactId: Long): LiveData<ContactEntity?> {
        database = getDatabase()
        return database!!.contactDao().getContactByIdLive(contactId)
    }

    /**
     * A synchronous read of the non-group contacts; ContactLoadTask uses it when loadList is
     * false.
     */
    val contactsSnapshot: List<ContactEntity>
        get() {
            database = getDatabase()
            return database!!.contactDao().getNonGroupContacts()
        }

    fun insertReel(reelEntity: ReelsEntity) {
        database = getDatabase()
        database!!.reelsDao().insert(reelEntity)
    }

    fun updateAutoConversations(conversationEntities: List<AutoConversationEntity>) {
        try {
            database = getDatabase()
            database!!.autoConversationDao().updateConversations(conversationEntities)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the calling thread and returns a plain list, so it must not be called on the main
     * thread.
     */
    fun getConversationsByType(type: Int): List<ConversationEntity> {
        database = getDatabase()
        return database!!.conversationDao().conversationsByType(type)
    }

    fun deleteStatusEntry(entity: StatusEntryEntity) {
        try {
            getDatabase().statusDao().deleteEntry(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Entries are stored with the id of the newly inserted highlight.
    fun saveHighlight(highlight: Highlight): Long {
        val highlightDao = getDatabase().highlightDao()
        // A highlight with no entity or no entry list returns -1 before anything is written.
        val highlightEntity = highlight.entity ?: return -1

        val entries = highlight.entries ?: return -1

        // An empty entry list also returns -1 and stores no highlight row, so a highlight is only
        // written together with at least one entry.
        if (!entries.isEmpty()) {
            // Example: if the insert returns 4, each of three entries gets highlightId 4, and all
            // three are inserted in one batch. The two inserts share no transaction and there is
            // no catch, so if the entries fail, the highlight row remains and the exception
            // reaches the caller.
            val highlightId = highlightDao.insertHighlight(highlightEntity)
            for (entry in entries) {
                entry.highlightId = (highlightId)
            }
            highlightDao.insertHighlightEntries(entries)
            return highlightId
        }
        return -1
    }

    fun deleteStatus(entity: StatusEntity) {
        try {
            getDatabase().statusDao().deleteStatus(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decides by id: a positive id updates the row, anything else inserts. The generated id from
     * the insert is not returned, so callers that need it must read it back.
     */
    fun saveConversation(conversation: ConversationEntity?) {
        try {
            if (conversation == null) {
                return
            }
            if (conversation.id > 0) {
                updateConversation(conversation)
            } else {
                database = getDatabase()
                database!!.conversationDao().insertConversation(conversation)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteConversations(conversationEntities: List<ConversationEntity>) {
        try {
            database = getDatabase()
            database!!.conversationDao().deleteConversations(conversationEntities)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearPosts() {
        try {
            getDatabase().postDao().deleteAllPosts()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteGroupMember(groupMemberEntity: GroupMemberEntity) {
        try {
            database = getDatabase()
            database!!.groupMemberDao().deleteMember(groupMemberEntity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun insertGroupMember(groupMemberEntity: GroupMemberEntity) {
        try {
            database = getDatabase()
            database!!.groupMemberDao().insertMember(groupMemberEntity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updatePost(entity: PostEntity) {
        try {
            getDatabase().postDao().updatePost(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAdvancedConversationLive(conversationId: Long): LiveData<AdvancedAutoConversationEntity> {
        database = getDatabase()
        return database!!.advancedConversationDao().liveById(conversationId)
    }

    fun getAdvancedConversationsForContact(contactId: Long): LiveData<List<ConversationWrapper>> {
        database = getDatabase()
        return database!!.advancedConversationDao().liveForContact(contactId)
    }

    fun updateAutoConversation(conversationEntity: AutoConversationEntity) {
        try {
            database = getDatabase()
            database!!.autoConversationDao().updateConversation(conversationEntity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteAutoConversation(conversationEntity: AutoConversationEntity) {
        try {
            database = getDatabase()
            database!!.autoConversationDao().deleteConversation(conversationEntity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteAutoConversations(conversationEntities: List<AutoConversationEntity>) {
        try {
            database = getDatabase()
            database!!.autoConversationDao().deleteConversations(conversationEntities)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteAutoConversationById(id: Long) {
        try {
            database = getDatabase()
            database!!.autoConversationDao().deleteConversationById(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes every contact row. Any rows in other tables that point to contacts are handled only
     * as far as the schema defines.
     */
    fun clearContacts() {
        try {
            database = getDatabase()
            database!!.contactDao().deleteAllContacts()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes every receive-call row carrying this schedule code; a code with no rows does
     * nothing.
     */
    fun deleteReceiveCallsBySchedule(scheduleCode: Int) {
        try {
            getDatabase().receiveCallDao().deleteByScheduleCode(scheduleCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun insertTriggerWords(words: List<AutoConversationTriggerWordEntity>?) {
        if (words != null && !words.isEmpty()) {
            database = getDatabase()
            database!!.autoTriggerWordDao().insertTriggerWords(words)
        }
    }

    fun getGroupMembersLive(groupId: Long): LiveData<List<GroupMemberEntity>> {
        database = getDatabase()
        return database!!.groupMemberDao().liveForGroup(groupId)
    }

    fun deleteAdvancedConversations(conversationEntities: List<AdvancedAutoConversationEntity>) {
        try {
            database = getDatabase()
            database!!.advancedConversationDao().deleteConversations(conversationEntities)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveReelComment(entity: ReelsCommentsEntity) {
        try {
            getDatabase().reelCommentDao().insert(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a positive row id only for a fresh insert; null input, an update of an existing row,
     * and a caught error all return -1. saveConversationWithTriggers depends on this and handles
     * updates itself.
     */
    fun saveAdvancedConversation(conversation: AdvancedAutoConversationEntity?): Long {
        try {
            if (conversation == null) {
                return -1
            }
            if (conversation.id > 0) {
                updateAdvancedConversation(conversation)
                return -1
            } else {
                database = getDatabase()
                return database!!.advancedConversationDao().insertConversation(conversation)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }

    /**
     * Same id-based choice as saveConversation, but for auto conversations; the inserted id is not
     * returned.
     */
    fun saveAutoConversation(conversation: AutoConversationEntity?) {
        try {
            if (conversation == null) {
                return
            }
            if (conversation.id > 0) {
                updateAutoConversation(conversation)
            } else {
                database = getDatabase()
                database!!.autoConversationDao().insertConversation(conversation)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getReelComments(reelId: Long): LiveData<List<ReelComment>> {
        database = getDatabase()
        return database!!.reelCommentDao().getCommentsForReel(reelId)
    }

    fun saveVideoCallLibrary(entity: VideoCallLibraryEntity) {
        database = getDatabase()
        database!!.videoCallLibraryDao().insertItem(entity)
    }

    fun getLivePostComments(postId: Long): LiveData<List<PostComment>> {
        database = getDatabase()
        return database!!.postCommentDao().getPostCommentsByPost(postId)
    }

    fun savePost(entity: PostEntity) {
        try {
            getDatabase().postDao().insertPost(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Read on every access like the other LiveData properties; Room runs the query off the main
     * thread and delivers the results to observers.
     */
    val statusesLive: LiveData<List<Status?>>
        get() {
            return getDatabase().statusDao().liveStatuses()
        }

    fun getVideoCallLibraryItemLive(libraryId: Long): LiveData<VideoCallLibraryEntity?> {
        database = getDatabase()
        return database!!.videoCallLibraryDao().liveById(libraryId)
    }

    fun deletePostComment(postEntity: PostCommentsEntity) {
        database = getDatabase()
        database!!.postCommentDao().deletePostComment(postEntity)
    }

    /**
     * loadList picks the query: true loads allContacts, false loads contactsSnapshot (non-group
     * contacts). Only the application context is stored, so the task does not hold an Activity.
     */
    class ContactLoadTask(appContext: Context, private val loadList: Boolean, contactLoadListener: ContactLoadListener) : AsyncTask<Void?, Void?, List<ContactEntity>>() {
        /**
         * The listener is held weakly, so a pending task does not keep it alive; if it has been
         * collected by the time the result arrives, the result is dropped.
         */
        private val listener: WeakReference<ContactLoadListener>
        private var appContext: Context = appContext.applicationContext

        /**
         * Runs on AsyncTask's worker thread, which is where the synchronous DAO reads behind both
         * properties are allowed.
         */
        override fun doInBackground(vararg params: Void?): List<ContactEntity> {
            return if (loadList) {
                getInstance(appContext).allContacts
            } else getInstance(appContext)
                .contactsSnapshot
        }

        /**
         * Runs on the main thread after the load; the weak reference is read once, so a listener
         * collected in the meantime yields null and nothing is called.
         */
        override fun onPostExecute(contactEntities: List<ContactEntity>) {
            super.onPostExecute(contactEntities)
            val mListener = listener.get()
            mListener?.onContactsLoaded(contactEntities)
        }

        interface ContactLoadListener {
            fun onContactsLoaded(statuses: List<ContactEntity>)
        }

        init {
            this.listener = WeakReference<ContactLoadListener>(contactLoadListener)
        }
    }

    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to threads that read it
         * outside the lock, on the fast path of getInstance.
         */
        @Volatile
        private var instance: FunstaRepository? = null

        private fun create(context: Context): FunstaRepository {
            return FunstaRepository(context)
        }

        /**
         * Double-checked locking: the first read skips the lock once an instance exists, and the
         * second read inside the lock stops two threads that both saw null from each building one.
         * Only the first caller's context is used; contexts passed later are ignored.
         */
        fun getInstance(context: Context): FunstaRepository {
            return instance ?: synchronized(this) {
                instance ?: create(context.applicationContext).also { instance = it }
            }
        }
    }
}
