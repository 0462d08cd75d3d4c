/*
 * Runs the data layer's edge rules on Robolectric: null or empty input writes nothing, empty
 * tables read as empty lists or null, lists keep fixed orders, deleting a contact cascades to what
 * references it, and isContinued marks runs of one sender. Every test starts from a fresh
 * repository, queues writes, then waits with flush for the worker or with runStartedServices for
 * the message writes that ConversationIntentService performs, before checking the stored rows
 * through read.
 */
package app.repository

import androidx.collection.LongSparseArray
import app.relations.ConversationWrapper
import app.repository.DataRepository.AdvancedAutoConversationRepository
import app.repository.DataRepository.GroupMemberRepository
import app.repository.DataRepository.HighlightRepository
import app.repository.DataRepository.PostCommentRepository
import app.repository.DataRepository.PostRepository
import app.repository.DataRepository.ReelCommentRepository
import app.repository.DataRepository.ReelsRepository
import app.repository.DataRepository.StatusRepository
import com.tellavio.instafake.funsta.models.Highlight
import com.tellavio.instafake.funsta.room.entities.*
import com.tellavio.instafake.funsta.room.entities.ConversationEntity.Direction
import com.tellavio.instafake.funsta.room.entities.ConversationEntity.MessageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.LiveRepository.ScheduleAlarmManager
import java.util.Date

/** The rules the data jobs rest on: the empty case, the order of lists, cascades, runs of chat bubbles. */
@RunWith(RobolectricTestRunner::class)
class DataRepositoryRulesTest {

    /**
     * Closes and drops the database singleton left by the previous test, so no rows carry over
     * between tests.
     */
    @Before
    fun setUp() = resetRepository()

    @Test
    fun anEmptyDatabaseListsNothingAndMissingInputWritesNothing() {
        // Neither this null message nor the empty flag update below may start the conversation
        // service; the nextStartedService check after the flushes proves it.
        DataRepository.enqueueConversation(ctx, null)
        PostRepository.insertPost(ctx, null)
        DataRepository.updateContinuationFlags(ctx, emptyList(), contact("Nobody"), null)
        // A group saved without members is saved alone; a highlight without entries is not saved.
        DataRepository.replaceGroupMembers(ctx, contact("Lonely", group = true), emptyList())
        flush()
        // single() fails unless exactly one contact is stored, so this proves the memberless group
        // was saved; passing true lets groups into the list.
        val group = DataRepository.getContactsByState(ctx, true).read().single().contactId
        HighlightRepository.insertHighlight(ctx, Highlight(HighlightEntity().apply { contactId = group }, emptyList()))
        flush()
        // No service request was queued by any of the calls above.
        assertNull(shadowOf(ctx).nextStartedService)
        assertTrue(GroupMemberRepository.getGroupMembers(ctx, group).read().isEmpty())
        assertTrue(HighlightRepository.getHighlights(ctx, group).read().isEmpty())

        assertTrue(DataRepository.getContactsFiltered(ctx, false).read().isEmpty())
        assertNull(DataRepository.getPrimaryContact(ctx).read())
        assertTrue(PostRepository.getPosts(ctx).read().isEmpty())
        assertTrue(StatusRepository.getStatuses(ctx).read().isEmpty())
        // With a null id the call returns null itself, not a LiveData, so there is nothing to
        // read.
        assertNull(StatusRepository.getStatusById(ctx, null))
        assertTrue(ScheduleAlarmManager.schedules(ctx).read().isEmpty())
    }

    @Test
    fun theCurrentUserIsOneAndListsKeepTheirOrder() {
        // The updated values make ordering by lastUpdated differ from ordering by name, so each
        // list's order is distinguishable.
        saveContact("bea", updated = 3)
        val cal = saveContact("Cal", updated = 9)
        val ada = saveContact("Ada", updated = 1, pinned = true).contactId
        DataRepository.saveContact(ctx, contact("Me").apply { isCurrentUser = true })
        DataRepository.replaceGroupMembers(ctx, contact("Team", updated = 5, group = true), emptyList())
        flush()
        // Worked order: Me (current user, updated 0) comes first, then Ada (pinned), then Cal 9,
        // Team 5, bea 3 by lastUpdated descending; with true the group Team is listed.
        assertEquals(listOf("Me", "Ada", "Cal", "Team", "bea"), DataRepository.getContactsFiltered(ctx, true).read().map { it.name })
        // With false the group is left out, and bea comes before Cal here, the reverse of the list
        // above.
        assertEquals(listOf("Me", "Ada", "bea", "Cal"), DataRepository.getContactsByState(ctx, false).read().map { it.name })
        assertEquals("Me", DataRepository.getPrimaryContact(ctx).read()!!.name)
        // Switching profile: a contact saved as current user takes the flag from the other.
        cal.isCurrentUser = true
        DataRepository.updateContact(ctx, cal)
        flush()
        // Exactly one contact keeps the current-user flag after the update: Cal, not Me.
        assertEquals(listOf("Cal"), DataRepository.getContactsByState(ctx, true).read().filter { it.isCurrentUser }.map { it.name })
        assertEquals("Cal", DataRepository.getPrimaryContact(ctx).read()!!.name)

        // Replies by time: only those still to come, latest first.
        for (at in listOf(100L, 300L, 200L)) {
            // Triggers at 100, 300 and 200 are inserted out of order so the query must sort them.
            AdvancedAutoConversationRepository.insertAdvancedAutoConversation(ctx, AdvancedAutoConversationEntity().apply {
                contactId = ada; text = "at $at"; triggerTime = at; triggerType = AdvancedAutoConversationEntity.TriggerType.TIME
            })
        }
        flush()
        // With 150 as the cutoff, 100 is dropped and the rest come latest first: 300, then 200.
        assertEquals(listOf("at 300", "at 200"), AdvancedAutoConversationRepository.getAdvancedAutoConversations(ada, 150, ctx)!!.read().map { it.text })
    }

    @Test
    fun deletingAContactTakesWhatHangsOnIt() {
        val ann = saveContact("Ann")
        val id = ann.contactId
        val bob = saveContact("Bob").contactId
        // Messages are written by the service, so runStartedServices, not flush, stores this one.
        DataRepository.enqueueConversation(ctx, message(id, "hi", MessageType.TEXT, Direction.INCOMING))
        runStartedServices()
        PostRepository.insertPost(ctx, PostEntity().apply { contactId = id; caption = "ann's" })
        PostRepository.insertPost(ctx, PostEntity().apply { contactId = bob; caption = "bob's" })
        StatusRepository.insertStatus(ctx, StatusEntity(time = Date(), refContactId = id))
        HighlightRepository.insertHighlight(ctx, Highlight(HighlightEntity().apply { contactId = id }, listOf(HighlightEntryEntity())))
        ReelsRepository.insertReel(ctx, ReelsEntity(refContactId = id, date = Date()))
        DataRepository.AutoConversationRepository.saveAutoConversation(ctx, AutoConversationEntity().apply { contactId = id; text = "auto" })
        AdvancedAutoConversationRepository.insertConversationSummary(ctx, ConversationWrapper().apply {
            conversation = AdvancedAutoConversationEntity().apply { contactId = id; triggerType = AdvancedAutoConversationEntity.TriggerType.WORD }
            triggerWords = listOf(AutoConversationTriggerWordEntity().apply { word = "hi" })
        })
        flush()
        // The post written with caption is read back through entity.description, as the assertions
        // below also do.
        val bobPost = PostRepository.getPostsByUser(ctx, bob).read().single().entity!!.postId
        // One comment from each contact on Bob's post, so the cascade can be seen to reach Ann's
        // comment on a post she does not own.
        for ((by, t) in listOf(id to "by ann", bob to "by bob")) {
            PostCommentRepository.insertPostComment(ctx, PostCommentsEntity().apply { postId = bobPost; contactId = by; text = t })
        }
        flush()

        DataRepository.deleteContact(ctx, ann)
        flush()
        assertTrue(DataRepository.getConversations(id, ctx).read().isEmpty())
        assertEquals(listOf("bob's"), PostRepository.getPosts(ctx).read().map { it.entity!!.description })
        // Ann's comment is gone although the post it is on survives.
        assertEquals(listOf("by bob"), PostCommentRepository.getPostComments(ctx, bobPost).read().map { it.entity!!.comment })
        assertTrue(StatusRepository.getStatuses(ctx).read().isEmpty())
        assertTrue(HighlightRepository.getHighlights(ctx, id).read().isEmpty())
        assertTrue(DataRepository.AutoConversationRepository.getAutoConversations(id, ctx).read().isEmpty())
        assertTrue(AdvancedAutoConversationRepository.getConversationSummaries(id, ctx)!!.read().isEmpty())
        // Reels have no foreign key (migration 6 to 7): they stay.
        assertEquals(1, ReelsRepository.getReels(ctx)!!.read().size)

    }

    @Test
    fun consecutiveMessagesOfOneSenderAreJoinedIntoARun() {
        val bob = saveContact("Bob")
        for (d in listOf(Direction.INCOMING, Direction.INCOMING, Direction.OUTGOING, Direction.OUTGOING, Direction.INCOMING)) {
            DataRepository.enqueueConversation(ctx, message(bob.contactId, "x", MessageType.TEXT, d))
        }
        runStartedServices()
        // drop(1) skips the divider a new contact's chat starts with; a null member map is passed
        // because a one-to-one chat has no group members.
        DataRepository.updateContinuationFlags(ctx, DataRepository.getConversations(bob.contactId, ctx).read().drop(1), bob, null)
        flush()
        // Waits for the worker, then handles any service request it started, so the flags are
        // stored whichever path writes them.
        runStartedServices()
        // Worked: each message after the first of its direction is continued, giving false, true,
        // false, true, false.
        assertEquals(listOf(false, true, false, true, false), DataRepository.getConversations(bob.contactId, ctx).read().drop(1).map { it.isContinued })

        // In a group the run breaks where the sender changes.
        DataRepository.replaceGroupMembers(ctx, contact("Team", group = true), listOf("Ann", "Ben").map { n -> GroupMemberEntity().apply { name = n } })
        flush()
        val team = DataRepository.getContactsByState(ctx, true).read().single { it.isGroup }
        val members = GroupMemberRepository.getGroupMembers(ctx, team.contactId).read()
        // All four messages are INCOMING, so only the group member id separates the runs.
        for (sender in listOf(members[0], members[0], members[1], members[1])) {
            DataRepository.enqueueConversation(ctx, message(team.contactId, "x", MessageType.TEXT, Direction.INCOMING).apply { groupMemberId = sender.id })
        }
        runStartedServices()
        // Members keyed by id, as updateContinuationFlags takes them for a group.
        val byId = LongSparseArray<GroupMemberEntity>().apply { members.forEach { put(it.id, it) } }
        DataRepository.updateContinuationFlags(ctx, DataRepository.getConversations(team.contactId, ctx).read().drop(1), team, byId)
        flush()
        runStartedServices()
        // Worked: Ann, Ann, Ben, Ben gives false, true, false, true; the run restarts at the first
        // Ben line.
        assertEquals(listOf(false, true, false, true), DataRepository.getConversations(team.contactId, ctx).read().drop(1).map { it.isContinued })
    }
}
