/*
 * Checks that bot users and comments added through FakeUserGenerator and CommentCatalog reach
 * DbExecutor's tables, and that removing them takes them out again. The store queues its writes on
 * DbExecutor.dbThreadPool, so every read goes through afterWrites. afterWrites first waits on that
 * pool, then runs the read on a separate worker thread. PlayBot.init is called once at the start,
 * before any generator or catalog call.
 */
package app.storage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.tellavio.library.play_bot.models.PlayUser
import com.tellavio.library.play_bot.models.PlayUserComment
import fake.playbot.CommentCatalog
import fake.playbot.FakeUserGenerator
import fake.playbot.PlayBot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.concurrent.Executors

/** The bot store that the bot settings screens write through: saved, listed, removed. */
@RunWith(RobolectricTestRunner::class)
class BotStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /** Waits for the store's queued writes, then reads on a worker thread as the app does. */
    private fun <T> afterWrites(read: () -> T): T {
        // The empty task is queued behind the store's pending writes, and blocking on its get() is
        // how the test waits for them.
        DbExecutor.dbThreadPool.submit {}.get()
        // The read runs off the test thread on a new single-thread executor. get() returns its
        // value or rethrows its failure.
        return Executors.newSingleThreadExecutor().submit(read).get()
    }

    @Test
    fun botUsersAndCommentsAreSavedListedAndRemoved() {
        // Called before any FakeUserGenerator or CommentCatalog call below.
        PlayBot.init(context)
        val anna = PlayUser(userName = "anna.k", name = "Anna K", profilePic = null, profilePicPath = "a.png", male = false)
        val ben = PlayUser(userName = "ben_r", name = "Ben R", profilePic = null, profilePicPath = null, male = true)
        FakeUserGenerator.addUser(context, anna)
        FakeUserGenerator.addUser(context, ben)
        // Expects the table to list the users in the order they were added: anna.k, then ben_r.
        assertEquals(listOf("anna.k", "ben_r"), afterWrites { DbExecutor.UserOps.getAllUsers(context) }.map { it.userName })

        FakeUserGenerator.removeUser(context, anna)
        assertEquals(listOf("ben_r"), afterWrites { DbExecutor.UserOps.getAllUsers(context) }.map { it.userName })
        // FakeUserGenerator's own in-memory list must agree with the table after the removal, not
        // only the database.
        assertEquals(listOf("ben_r"), FakeUserGenerator.getUsers().map { it.userName })

        val user = FakeUserGenerator.generateUser()
        val live = PlayUserComment(0, user, "so live", Date(), PlayUserComment.CommentType.LIVE_COMMENT)
        val post = PlayUserComment(0, user, "nice pic", Date(), PlayUserComment.CommentType.COMMENT)
        CommentCatalog.addComment(context, live)
        CommentCatalog.addComment(context, post)
        // An empty read whose only job is to wait out the two queued comment writes, because the
        // catalog lists below are read on the test thread.
        afterWrites { }
        // Each comment lands only in the list for its CommentType: LIVE_COMMENT in the live list,
        // COMMENT in the other.
        assertEquals(listOf("so live"), CommentCatalog.getLiveUserComments().map { it.comment })
        assertEquals(listOf("nice pic"), CommentCatalog.getUserComments().map { it.comment })

        CommentCatalog.removeComment(context, live)
        // Once the removal has been written, a query by LIVE_COMMENT comes back empty.
        assertTrue(afterWrites { DbExecutor.CommentOps.getCommentsByType(context, PlayUserComment.CommentType.LIVE_COMMENT) }.isEmpty())
    }
}
