/*
 * Drives each read and write of DataRepository and its nested repositories on Robolectric's SQLite
 * the way the screens call them, and opens a hand-built version 1 database to check the upgrade.
 * The top-level helpers are shared with DataRepositoryRulesTest: resetRepository clears the
 * database singleton before each test, writes queued on DataRepository.dbThreadPool are awaited
 * with flush, message writes go out as ConversationIntentService requests that runStartedServices
 * carries out, and read blocks until a LiveData emits. Between a write and the read that checks
 * it, a test must call flush or runStartedServices, or the read may see the old rows.
 */
package app.repository

import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import app.relations.ConversationWrapper
import app.repository.DataRepository.AdvancedAutoConversationRepository
import app.repository.DataRepository.AutoConversationRepository
import app.repository.DataRepository.GroupMemberRepository
import app.repository.DataRepository.HighlightRepository
import app.repository.DataRepository.PostCommentRepository
import app.repository.DataRepository.PostRepository
import app.repository.DataRepository.ReelCommentRepository
import app.repository.DataRepository.ReelsRepository
import app.repository.DataRepository.StatusRepository
import app.repository.DataRepository.VideoCallRepository
import com.tellavio.instafake.funsta.models.Highlight
import com.tellavio.instafake.funsta.room.db.AppDatabase
import com.tellavio.instafake.funsta.room.entities.*
import com.tellavio.instafake.funsta.room.entities.ConversationEntity.Direction
import com.tellavio.instafake.funsta.room.entities.ConversationEntity.MessageType
import com.tellavio.instafake.funsta.service.ConversationIntentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import repository.LiveRepository.ScheduleAlarmManager
import java.util.Date
import java.util.concurrent.Executors

/**
 * A getter, so each access fetches the current test's application rather than one captured when
 * the file loaded.
 */
internal val ctx: Application get() = ApplicationProvider.getApplicationContext()
/**
 * One thread, shared by all tests, on which service work runs so Room does not see it on the main
 * thread.
 */
private val worker = Executors.newSingleThreadExecutor()

/** FunstaRepository keeps its database across tests; that file belonged to an earlier test's app. */
internal fun resetRepository() {
    // Reads the static instance field through reflection; get(null) and set(null, null) work only
    // because it is static.
    val instance = FunstaRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }
    (instance.get(null) as FunstaRepository?)?.let { ReflectionHelpers.getField<AppDatabase?>(it, "database")?.close() }
    instance.set(null, null)
}

/** Waits for the writes queued on the repository's single worker. */
internal fun flush() {
    // The pool runs one task at a time in order, so this empty task finishes only after every
    // write queued before it; get() blocks until then and rethrows a failure from the task.
    DataRepository.dbThreadPool.submit {}.get()
}

/** Handles the ConversationIntentService requests the repository started, off the main thread as Android does. */
internal fun runStartedServices() {
    // Loops until no request is left, so requests started while handling one are handled too.
    while (true) {
        val intent = shadowOf(ctx).nextStartedService ?: return
        // Builds and creates the service the way Android would before it receives work.
        val service = Robolectric.buildIntentService(ConversationIntentService::class.java, intent).create().get()
        // onHandleIntent is not public, so it is called through reflection; get() waits for it and
        // turns an exception inside it into a test failure.
        worker.submit { ReflectionHelpers.callInstanceMethod<Unit>(service, "onHandleIntent", ClassParameter.from(Intent::class.java, intent)) }.get()
    }
}

/** The first value the LiveData gives an observer (Room computes it on its own threads). */
@Suppress("UNCHECKED_CAST")
internal fun <T> LiveData<T>.read(): T {
    // got separates a LiveData that emitted null from one that emitted nothing, since value alone
    // cannot tell them apart.
    var got = false
    var value: T? = null
    // Observers are called on the main looper, so the value arrives only when that looper runs.
    val observer = Observer<T> { got = true; value = it }
    observeForever(observer)
    // Five-second deadline, polled every 5 ms, so a query that never emits fails the assertion
    // below instead of hanging.
    val end = System.currentTimeMillis() + 5000
    while (!got && System.currentTimeMillis() < end) {
        // Runs the posted main-thread work, including the delivery of a value Room computed on its
        // own threads.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // Removes the observer so the LiveData stops observing before later writes.
    removeObserver(observer)
    assertTrue("LiveData gave no value", got)
    // Unchecked cast: value is T? and may hold a real null when T is nullable.
    return value as T
}

/**
 * pinned is stored as isProfileUser; updated as lastUpdated.
 */
internal fun contact(name: String, updated: Long = 0, pinned: Boolean = false, group: Boolean = false) =
    ContactEntity().apply { this.name = name; lastUpdated = updated; isProfileUser = pinned; isGroup = group }

/** Saves a contact as AddContactActivity does and returns its stored row. */
internal fun saveContact(name: String, updated: Long = 0, pinned: Boolean = false): ContactEntity {
    // Inserts, waits for the worker, then reads back so the caller gets the generated contactId.
    DataRepository.insertContact(ctx, contact(name, updated, pinned))
    flush()
    // single matches by name, so two contacts with the same name make it fail.
    return DataRepository.getContactsByState(ctx, true).read().single { it.name == name }
}

/**
 * Dated now, so messages built in a row sort in creation order.
 */
internal fun message(contactId: Long, text: String?, kind: MessageType, direction: Direction) =
    ConversationEntity().apply { this.contactId = contactId; this.text = text; type = kind; this.direction = direction; date = Date() }

/** Each job of the data layer through DataRepository, as the screens call it, on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner::class)
class DataRepositoryTest {

    /**
     * Each test gets a freshly opened database.
     */
    @Before
    fun setUp() = resetRepository()

    @Test
    fun contactsAreSavedReadListedPinnedFirstUpdatedAndDeletedWithTheirChats() {
        // Zed 1 and Amy 5 by lastUpdated, Pro pinned with 0.
        val zed = saveContact("Zed", updated = 1)
        saveContact("Amy", updated = 5)
        DataRepository.saveContact(ctx, contact("Pro", pinned = true))
        flush()
        assertEquals("Zed", DataRepository.getContactById(ctx, zed.contactId).read()!!.name)
        // Worked: Pro first because pinned, then Amy 5 before Zed 1 by lastUpdated descending.
        assertEquals(listOf("Pro", "Amy", "Zed"), DataRepository.getContactsFiltered(ctx, false).read().map { it.name })
        // A new contact's chat starts with a "Today at" divider.
        assertEquals(listOf(Direction.DIVIDER), DataRepository.getConversations(zed.contactId, ctx).read().map { it.direction })

        zed.name = "Zed2"
        zed.verified = true
        // Name and verified are changed on the stored row, so the update matches it by contactId.
        DataRepository.updateContact(ctx, zed)
        flush()
        val back = DataRepository.getContactById(ctx, zed.contactId).read()!!
        assertEquals("Zed2", back.name)
        assertTrue(back.verified)

        DataRepository.deleteContact(ctx, back)
        flush()
        assertNull(DataRepository.getContactById(ctx, zed.contactId).read())
        // The divider goes with the contact, so the chat is empty rather than holding only it.
        assertTrue(DataRepository.getConversations(zed.contactId, ctx).read().isEmpty())
    }

    @Test
    fun messagesOfEachKindAreListedInOrderUpdatedAndDeleted() {
        val bob = saveContact("Bob").contactId
        // Five types, one message each, with text m0 to m4.
        val kinds = listOf(MessageType.TEXT, MessageType.IMAGE, MessageType.VIDEO, MessageType.FAVOURITE, MessageType.DATE)
        kinds.forEachIndexed { i, kind ->
            DataRepository.enqueueConversation(ctx, message(bob, "m$i", kind, if (i % 2 == 0) Direction.INCOMING else Direction.OUTGOING))
        }
        // Service runs store the five messages after the divider.
        runStartedServices()
        // drop(1) skips the divider, leaving only the five messages.
        val chat = DataRepository.getConversations(bob, ctx).read().drop(1)
        assertEquals(kinds, chat.map { it.type })
        assertEquals(listOf("m0", "m1", "m2", "m3", "m4"), chat.map { it.text })
        // The summary carries the text of the latest message, m4.
        assertEquals("m4", DataRepository.getStatusSummaries(ctx).read().single().lastMessage)

        // EditConversationActivity writes an edit back through dispatchConversations.
        chat[1].text = "edited"
        // Both the edit and the removal below are service requests, so one runStartedServices
        // handles them.
        DataRepository.dispatchConversations(ctx, arrayListOf(chat[1]))
        // ConversationActivity deletes a message through the service's remove.
        DataRepository.enqueueConversations(ctx, arrayListOf(chat[2]))
        runStartedServices()
        // Worked: m1 is edited and m2 removed, leaving m0, edited, m3, m4.
        assertEquals(listOf("m0", "edited", "m3", "m4"), DataRepository.getConversations(bob, ctx).read().drop(1).map { it.text })

        DataRepository.removeConversation(ctx, bob)
        flush()
        // Removing the chat also drops the divider, while the contact stays.
        assertTrue(DataRepository.getConversations(bob, ctx).read().isEmpty())
        assertEquals("Bob", DataRepository.getContactById(ctx, bob).read()!!.name)
    }

    @Test
    fun groupMembersAreAddedListedUpdatedAndDeleted() {
        val members = listOf("Ann", "Ben").map { n -> GroupMemberEntity().apply { name = n } }
        // A group contact not yet stored is inserted together with its members.
        DataRepository.replaceGroupMembers(ctx, contact("Friends", group = true), members)
        flush()
        val group = DataRepository.getContactsByState(ctx, true).read().single()
        var listed = GroupMemberRepository.getGroupMembers(ctx, group.contactId).read()
        // Members come back in the order given.
        assertEquals(listOf("Ann", "Ben"), listed.map { it.name })

        for (sender in listed) {
            // Each message's text is its sender's name and its groupMemberId is that sender's id.
            DataRepository.enqueueConversation(ctx, message(group.contactId, sender.name, MessageType.TEXT, Direction.INCOMING).apply { groupMemberId = sender.id })
        }
        runStartedServices()
        GroupMemberRepository.insertGroupMember(ctx, GroupMemberEntity().apply { name = "Cy"; groupId = group.contactId })
        listed[0].name = "Anna"
        // Renaming a member does not touch the text of messages already sent.
        GroupMemberRepository.updateGroupMember(ctx, listed[0])
        // AddGroupActivity removes a member with its lines.
        GroupMemberRepository.deleteGroupMember(ctx, listed[1])
        // Removes every line whose sender is the given member id, here Ben's.
        DataRepository.archiveConversation(ctx, listed[1].id)
        flush()
        // Only Ann's line remains, still reading Ann though the member is now Anna.
        assertEquals(listOf("Ann"), DataRepository.getConversations(group.contactId, ctx).read().drop(1).map { it.text })
        listed = GroupMemberRepository.getGroupMembers(ctx, group.contactId).read()
        assertEquals(listOf("Anna", "Cy"), listed.map { it.name })

        // Saving the group again (AddGroupActivity) updates it and its stored members and adds new ones.
        group.name = "Best friends"
        listed[1].name = "Cyd"
        // Anna is left out of the list yet still stored below: saving a group updates and adds
        // members but does not delete the ones omitted.
        DataRepository.replaceGroupMembers(ctx, group, listOf(listed[1], GroupMemberEntity().apply { name = "Dee" }))
        flush()
        assertEquals("Best friends", DataRepository.getContactById(ctx, group.contactId).read()!!.name)
        // Anna kept, Cy renamed to Cyd, Dee added.
        assertEquals(listOf("Anna", "Cyd", "Dee"), GroupMemberRepository.getGroupMembers(ctx, group.contactId).read().map { it.name })
    }

    @Test
    fun postsAndTheirCommentsAreInsertedListedUpdatedAndDeleted() {
        val ann = saveContact("Ann").contactId
        // Ann's post dated 1000; the next post, with no contactId, dated 2000.
        PostRepository.insertPost(ctx, PostEntity().apply { contactId = ann; caption = "old"; date = Date(1000) })
        PostRepository.insertPost(ctx, PostEntity().apply { caption = "mine"; postType = PostEntity.PostMediaType.VIDEO; date = Date(2000) })
        flush()
        // Newest first: mine (2000) before old (1000).
        assertEquals(listOf("mine", "old"), PostRepository.getPosts(ctx).read().map { it.entity!!.description })
        val post = PostRepository.getPostsByUser(ctx, ann).read().single().entity!!
        // The post row is joined with its author, giving the contact's name.
        assertEquals("Ann", PostRepository.getPostById(ctx, post.postId).read()!!.authorName)

        listOf("nice", "wow").forEach { t -> PostCommentRepository.insertPostComment(ctx, PostCommentsEntity().apply { postId = post.postId; contactId = ann; text = t }) }
        flush()
        val comments = PostCommentRepository.getPostComments(ctx, post.postId).read()
        // Comments keep insertion order and carry the commenting contact's name as username.
        assertEquals(listOf("nice", "wow"), comments.map { it.entity!!.comment })
        assertEquals("Ann", comments[0].username)
        PostCommentRepository.deletePostComment(ctx, comments[0].entity)
        post.likes = 12
        // The update is matched by postId and keeps the other columns.
        PostRepository.updatePost(ctx, post)
        flush()
        // likes is read back as a Long, hence 12L.
        assertEquals(12L, PostRepository.getPostById(ctx, post.postId).read()!!.entity!!.likes)
        assertEquals(listOf("wow"), PostCommentRepository.getPostComments(ctx, post.postId).read().map { it.entity!!.comment })

        PostRepository.deletePost(ctx, post)
        flush()
        assertEquals(listOf("mine"), PostRepository.getPosts(ctx).read().map { it.entity!!.description })
        // Deleting a post takes its remaining comments with it.
        assertTrue(PostCommentRepository.getPostComments(ctx, post.postId).read().isEmpty())
    }

    @Test
    fun reelsWithCommentsAndHighlightsWithEntries() {
        val ann = saveContact("Ann").contactId
        // r1 dated 1, r2 dated 2, both by Ann.
        ReelsRepository.insertReel(ctx, ReelsEntity(refContactId = ann, reelType = ReelsEntity.ReelType.IMAGE, reelDescription = "r1", date = Date(1)))
        ReelsRepository.insertReel(ctx, ReelsEntity(refContactId = ann, reelDescription = "r2", date = Date(2)))
        flush()
        // Newest first: r2 then r1.
        assertEquals(listOf("r2", "r1"), ReelsRepository.getReels(ctx)!!.read().map { it.entity!!.reelDescription })
        // Unlike getReels, this returns the reel entities themselves.
        val r1 = ReelsRepository.getReelsByUser(ctx, ann)!!.read().single { it.reelDescription == "r1" }
        ReelCommentRepository.insertReelComment(ctx, ReelsCommentsEntity().apply { reelId = r1.reelId; contactId = ann; text = "wow" })
        r1.likesCount = 7
        ReelsRepository.updateReel(ctx, r1)
        // Queued after updateReel, so the liked flag is set on the updated row and both changes
        // survive.
        ReelsRepository.setReelLiked(ctx, r1.reelId, true)
        flush()
        assertEquals(listOf("wow"), ReelCommentRepository.getReelComments(ctx, r1.reelId).read().map { it.entity!!.comment })
        val stored = ReelsRepository.getReelEntity(ctx, r1.reelId).read()!!
        assertEquals(7L, stored.likesCount)
        assertTrue(stored.youLiked)
        ReelsRepository.deleteReel(ctx, stored)
        flush()
        assertEquals(listOf("r2"), ReelsRepository.getReels(ctx)!!.read().map { it.entity!!.reelDescription })
        // Deleting a reel takes its comments with it.
        assertTrue(ReelCommentRepository.getReelComments(ctx, r1.reelId).read().isEmpty())

        val entries = listOf("a.png", "b.png").map { HighlightEntryEntity().apply { imageUrl = it } }
        // A highlight and its entries are saved together.
        HighlightRepository.insertHighlight(ctx, Highlight(HighlightEntity().apply { title = "Trip"; contactId = ann }, entries))
        flush()
        val saved = HighlightRepository.getHighlights(ctx, ann).read().single()
        // Entries keep their order.
        assertEquals(listOf("a.png", "b.png"), saved.entries!!.map { it.imageUrl })
        saved.entity!!.title = "Holiday"
        HighlightRepository.updateHighlight(ctx, saved.entity)
        flush()
        // The title set on the entity is read back as highlightText.
        assertEquals("Holiday", HighlightRepository.getHighlights(ctx, ann).read().single().entity!!.highlightText)
        HighlightRepository.deleteHighlight(ctx, saved.entity)
        flush()
        assertTrue(HighlightRepository.getHighlights(ctx, ann).read().isEmpty())
    }

    @Test
    fun statusesAndTheirEntriesWithTheDefaultStatus() {
        StatusRepository.ensureDefaultStatus(ctx)
        // A second call adds nothing: a single default status is asserted below.
        StatusRepository.ensureDefaultStatus(ctx)
        flush()
        val own = StatusRepository.getStatuses(ctx).read().single()!!.entity!!
        // The default status belongs to no contact.
        assertNull(own.refContactId)

        val ann = saveContact("Ann").contactId
        StatusRepository.insertStatus(ctx, StatusEntity(time = Date(), refContactId = ann))
        // Both entries go to the default status.
        listOf("first", "second").forEach { t -> StatusRepository.insertStatusEntry(ctx, StatusEntryEntity(refStatusId = own.statusId, data = t)) }
        flush()
        val listed = StatusRepository.getStatuses(ctx).read()
        // The default status comes first with no user name, then Ann's status.
        assertEquals(listOf(null, "Ann"), listed.map { it!!.userName })
        val entries = listed[0]!!.entries!!
        assertEquals(listOf("first", "second"), entries.map { it.data })

        entries[0].viewCount = 40
        StatusRepository.updateStatusEntry(ctx, entries[0])
        StatusRepository.deleteStatusEntry(ctx, entries[1])
        StatusRepository.deleteStatus(ctx, listed[1]!!.entity!!)
        flush()
        // Only the first entry remains, with its updated view count of 40.
        assertEquals(listOf(40), StatusRepository.getStatusById(ctx, own.statusId)!!.read()!!.entries!!.map { it.viewCount })
        // Deleting Ann's status leaves just the default one.
        assertEquals(1, StatusRepository.getStatuses(ctx).read().size)
        StatusRepository.clearStatuses(ctx)
        flush()
        // Clearing removes the default status too.
        assertTrue(StatusRepository.getStatuses(ctx).read().isEmpty())
    }

    @Test
    fun videoCallLibraryAndReceiveCallSchedules() {
        listOf("one.mp4", "two.mp4").forEach { v -> VideoCallRepository.insertVideoCall(ctx, VideoCallLibraryEntity().apply { videoUri = v; videoName = v }) }
        flush()
        val library = VideoCallRepository.getVideoCalls(ctx).read()
        // The video added later is listed first.
        assertEquals(listOf("two.mp4", "one.mp4"), library.map { it.videoUri })
        assertEquals("one.mp4", VideoCallRepository.getVideoCall(ctx, library[1].videoLibraryId).read()!!.videoName)
        // Deletes two.mp4, the first listed.
        VideoCallRepository.deleteVideoCall(ctx, library[0])
        flush()
        assertEquals(listOf("one.mp4"), VideoCallRepository.getVideoCalls(ctx).read().map { it.videoUri })

        // Scheduling a call is the call screens' job: here the rows are listed by date, and deleted
        // by schedule code once the call has rung (CallActivity).
        val ann = saveContact("Ann").contactId
        // Rows are written straight to the table, synchronously, so no flush is needed before
        // reading.
        val db = FunstaRepository.getInstance(ctx).getDatabase().openHelper.writableDatabase
        // Dates 300, 100, 200 are inserted out of order, each with its own schedule code.
        for ((date, code) in listOf(300L to 31, 100L to 11, 200L to 21)) {
            db.insert("receive_call", 0, ContentValues().apply { put("callDate", date); put("refContactId", ann); put("scheduleCode", code) })
        }
        val schedules = ScheduleAlarmManager.schedules(ctx).read()
        // Sorted by callDate ascending (100, 200, 300), so codes 11, 21, 31; the code is exposed
        // as repeatCount.
        assertEquals(listOf(11, 21, 31), schedules.map { it.repeatCount })
        // label holds the name of the contact the call refers to.
        assertEquals("Ann", schedules[0].label)
        // Deletes by schedule code, not by row id.
        DataRepository.MessageRepository.deleteScheduledCall(ctx, 21)
        flush()
        assertEquals(listOf(11, 31), ScheduleAlarmManager.schedules(ctx).read().map { it.repeatCount })
    }

    @Test
    fun autoConversationsAndAdvancedOnesWithTriggerWords() {
        val bob = saveContact("Bob").contactId
        listOf("hi", "there").forEach { t -> AutoConversationRepository.saveAutoConversation(ctx, AutoConversationEntity().apply { contactId = bob; text = t }) }
        flush()
        val scripted = AutoConversationRepository.getAutoConversations(bob, ctx).read()
        // Scripted replies keep insertion order.
        assertEquals(listOf("hi", "there"), scripted.map { it.text })
        scripted[0].text = "hello"
        // Inserting a row that already has an id replaces it, so this acts as an update.
        AutoConversationRepository.insertAutoConversations(ctx, arrayListOf(scripted[0]))
        AutoConversationRepository.deleteAutoConversation(ctx, scripted[1].id)
        flush()
        // Read back by id, the reply shows the new text.
        assertEquals("hello", AutoConversationRepository.getAutoConversation(scripted[0].id, ctx).read()!!.text)
        // Deletes every remaining reply for the contact in one call.
        AutoConversationRepository.deleteAutoConversations(ctx, AutoConversationRepository.getAutoConversations(bob, ctx).read())
        flush()
        assertTrue(AutoConversationRepository.getAutoConversations(bob, ctx).read().isEmpty())

        val advanced = AdvancedAutoConversationRepository
        advanced.insertConversationSummary(ctx, ConversationWrapper().apply {
            conversation = AdvancedAutoConversationEntity().apply { contactId = bob; text = "pong"; triggerType = AdvancedAutoConversationEntity.TriggerType.WORD }
            // A reply triggered by either of two words.
            triggerWords = listOf("Ping", "hey").map { w -> AutoConversationTriggerWordEntity().apply { word = w } }
        })
        flush()
        // The summary carries the reply with its trigger words.
        val saved = advanced.getConversationSummaries(bob, ctx)!!.read().single()
        assertEquals(listOf("Ping", "hey"), saved.triggerWords.map { it.word })
        // Ping matches well, ping!, so matching ignores case and finds the word inside a longer
        // text with punctuation.
        assertEquals(listOf("pong"), advanced.getAdvancedAutoConversationsByWord(bob, "well, ping!", ctx)!!.read().map { it.text })

        // EditAdvancedAutoConversationActivity: one word removed, one added, the reply edited.
        DataRepository.TriggerWordRepository.deleteTriggerWords(ctx, listOf(saved.triggerWords[1]))
        // Editing the reply text of the saved summary.
        saved.conversation.text = "pong!"
        // Keeps Ping, drops hey, which was deleted above, and adds yo without an id.
        saved.triggerWords = listOf(saved.triggerWords[0], AutoConversationTriggerWordEntity().apply { word = "yo" })
        // Saving the stored summary again updates the reply and inserts the new word.
        advanced.insertConversationSummary(ctx, saved)
        flush()
        val edited = advanced.getConversationSummaries(bob, ctx)!!.read().single()
        assertEquals("pong!", advanced.getAdvancedAutoConversation(edited.conversation.id, ctx)!!.read().text)
        // Ping kept, yo added.
        assertEquals(listOf("Ping", "yo"), edited.triggerWords.map { it.word })
        // The deleted word no longer triggers the reply.
        assertTrue(advanced.getAdvancedAutoConversationsByWord(bob, "hey", ctx)!!.read().isEmpty())
        // Deleting by id empties the contact's summaries.
        advanced.deleteAdvancedAutoConversation(ctx, edited.conversation.id)
        flush()
        assertTrue(advanced.getConversationSummaries(bob, ctx)!!.read().isEmpty())
    }

    @Test
    fun aVersionOneDatabaseOpensAtVersionSevenWithItsRows() {
        // Version 1: the four tables that no migration creates, without the columns the migrations add.
        ctx.openOrCreateDatabase("my-database", 0, null).use { db ->
            val fk = "FOREIGN KEY(`refContactId`) REFERENCES `contact`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )"
            // Column list shared by conversation and auto_conversation; it ends with the foreign
            // key and the closing parenthesis, so each table string that uses it is complete.
            val message = "`data` TEXT, `imageUrl` TEXT, `type` INTEGER, `messageDirection` INTEGER, `deliveryStatus` INTEGER, `time` INTEGER, `mediaLength` TEXT, " +
                listOf("isExtended", "refContactId", "groupMemberId", "isDownloaded", "isStarred", "isRemoved", "youLiked", "friendLiked", "likedCount")
                    .joinToString("") { "`$it` INTEGER NOT NULL, " } + fk
            // Contact table as version 1 stored it, without the columns the migrations add.
            db.execSQL("CREATE TABLE `contact` (`contactId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `about` TEXT, `number` TEXT, `aboutDate` TEXT, `lastUpdated` INTEGER NOT NULL, `onlineStatus` INTEGER, `profilePic` TEXT, `wallpaper` TEXT, `customStatus` TEXT, `messageUnread` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE `conversation` (`conversationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $message")
            db.execSQL("CREATE TABLE `group_member` (`groupMemberId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refContactId` INTEGER NOT NULL, `name` TEXT, `color` INTEGER NOT NULL, `profilePic` TEXT, $fk")
            db.execSQL("CREATE TABLE `auto_conversation` (`autoConversationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversationId` INTEGER NOT NULL, $message")
            // Each table.column entry gives an index named index_table_column.
            for (index in listOf("contact.contactId", "conversation.conversationId", "conversation.refContactId", "group_member.groupMemberId",
                    "group_member.refContactId", "auto_conversation.autoConversationId", "auto_conversation.refContactId")) {
                val (table, column) = index.split(".")
                db.execSQL("CREATE INDEX `index_${table}_$column` ON `$table` (`$column`)")
            }
            // The first row, so AUTOINCREMENT gives it contactId 1, which the rows below and the
            // reads after the block refer to.
            db.execSQL("INSERT INTO contact (name, lastUpdated, messageUnread, isGroup) VALUES (?, 7, 2, 0)", arrayOf("Old friend"))
            val flags = "isExtended, refContactId, groupMemberId, isDownloaded, isStarred, isRemoved, youLiked, friendLiked, likedCount"
            // Values follow the column order: data, messageDirection 1, then the nine flags, with
            // refContactId 1 and the rest 0.
            db.execSQL("INSERT INTO conversation (data, messageDirection, $flags) VALUES (?, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0)", arrayOf("kept"))
            // A member of contact 1.
            db.execSQL("INSERT INTO group_member (refContactId, name, color) VALUES (1, ?, 3)", arrayOf("member kept"))
            // Set to 1 so the repository, opening this same file, upgrades it to 7.
            db.version = 1
        }

        // The first read opens the database, which runs the upgrade.
        val old = DataRepository.getContactById(ctx, 1).read()!!
        assertEquals(7, FunstaRepository.getInstance(ctx).getDatabase().openHelper.readableDatabase.version)
        // Name and unread count survive; verified and videoCallVideoId read back false and -1 on
        // the upgraded row.
        assertEquals(listOf("Old friend", 2, false, -1L), listOf(old.name, old.messageUnread, old.verified, old.videoCallVideoId))
        // single(): the old chat has no divider, since its row was not saved through the
        // repository.
        val chat = DataRepository.getConversations(1, ctx).read().single()
        // The row stored with messageDirection 1 reads back as OUTGOING.
        assertEquals(listOf("kept", Direction.OUTGOING), listOf(chat.text, chat.direction))
        assertEquals("member kept", GroupMemberRepository.getGroupMembers(ctx, 1).read().single().name)
        // The tables the migrations made take new rows.
        PostRepository.insertPost(ctx, PostEntity().apply { contactId = 1; caption = "new" })
        flush()
        // A post on a table the migrations created joins to the contact kept from version 1.
        assertEquals("Old friend", PostRepository.getPosts(ctx).read().single().authorName)
    }
}
