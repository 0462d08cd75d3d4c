/*
 * Simulates lobby traffic. Each nextTick call moves a single activity level, then derives from it
 * how many users join, how many chat messages live users post and how long to wait, and returns
 * all of that in a BotController. liveUsers holds everyone who may author messages. newUsers keeps
 * recent joiners, newest first, who may each post one greeting. trimBuffer is scratch space for
 * shrinking both lists. The whole tick runs under the liveUsers lock, and joiners are added to the
 * lists only after comments are built, so they can speak from the next tick on.
 */
package app.lobby

import com.tellavio.library.play_bot.models.PlayUser
import com.tellavio.library.play_bot.models.PlayUserComment
import config.BotConfig
import fake.playbot.CommentCatalog
import fake.playbot.FakeUserGenerator
import java.util.Calendar
import model.BotController

class LobbyBot(private val config: BotConfig) {
    private var activity = config.initialActivity
    private var threshold = config.activityThreshold


    private val liveUsers = ArrayList<PlayUser>()
    private val trimBuffer = ArrayList<PlayUser>()
    private val newUsers = ArrayList<PlayUser>()

    /**
     * Maps activity to a message count. In effect 6 to 29 gives 0 or 1, 30 to 99 gives 0 to 2, 100
     * to 499 gives 2 to 5, 500 to 999 gives 3 to 6, and anything higher gives 5 to 10; for
     * example, activity 250 yields 2 to 5.
     */
    private fun pickCommentCount(): Int {
        return when {
            activity < 30 -> {
                if (activity > 5)
                    (0..1).random()
                else
                    0
            }
            activity < 100 -> (0..2).random()
            activity < 1_000 ->
                when {
                    activity < 10 -> (0..1).random()
                    activity < 100 -> (1..3).random()
                    activity < 500 -> (2..5).random()
                    activity < 1_000 -> (3..6).random()
                    else -> (4..8).random()
                }
            activity < threshold -> (5..10).random()
            else -> (5..10).random()
        }
    }

    /**
     * Picks the wait before the next tick from activity bands; for example, activity 50 waits 2 to
     * 3.5 seconds, while the 1,000 to 9,999 band has the widest spread, 0.1 to 2 seconds.
     */
    private fun pickDelayMillis(): Long {
        return when {
            activity < 20 -> (3_000L..4_000L).random()
            activity < 100 -> (2_000L..3_500L).random()
            activity < 1_000 -> (1_000L..3_000L).random()
            activity < 10_000 -> (100L..2_000L).random()
            activity < 100_000 -> (1_000L..1_500L).random()
            activity < 1_000_000 -> (800L..1_000L).random()
            else -> (500L..1_000L).random()
        }
    }

    private fun pickJoiningUsers(): List<PlayUser> {
        val count = when {
            // Below 5, the join count tops pending newcomers up toward the activity value, so
            // activity 3 with one waiting newcomer lets 2 users join.
            activity < 5 -> activity.toInt() - newUsers.size
            activity < 20 -> (0..1).random()
            activity < 50 -> (0..2).random()
            activity < 5_000 -> (0..5).random()
            activity < 10_000 -> (0..8).random()
            else -> (0..10).random()
        }

        return FakeUserGenerator.generateUsers(count)
    }

    // At or above the threshold the activity drifts up or down, below it only grows.
    private fun adjustActivity() {
        when {
            activity >= threshold -> {
                // Steps scale with activity but are capped: at 6,000 the minimum of 120 caps to
                // 100 and the maximum is 200.
                val minStep = (activity / 50).coerceAtMost(100)
                val maxStep = (activity / 30).coerceAtMost(1000)

                // Only one of the four outcomes raises the activity, so above the threshold it
                // falls on three ticks out of four.
                if ((0..3).random() == 1) {
                    this.activity += (minStep..maxStep).random()
                } else {
                    this.activity -= (minStep..maxStep).random()
                }
            }

            activity < 10 -> activity += (0..2).random()
            activity < 30 -> activity += (1..3).random()
            activity < 60 -> activity += (1..5).random()
            activity < 100 -> activity += (2..6).random()
            activity < threshold -> {
                // Between 100 and the threshold, growth is proportional; for example, activity 300
                // grows by 10 to 30 per tick.
                val minStep = (activity / 30).coerceAtMost(100)
                val maxStep = (activity / 10).coerceAtMost(1000)

                this.activity += (minStep..maxStep).random()
            }

            activity >= threshold -> {
                val minStep = (activity / 50).coerceAtMost(100)
                val maxStep = (activity / 30).coerceAtMost(1000)

                if ((0..3).random() == 1) {
                    this.activity += (minStep..maxStep).random()
                } else {
                    this.activity -= (minStep..maxStep).random()
                }
            }
        }
    }

    /**
     * Restores the configured starting activity and threshold, so later adjustActivity calls
     * grow the activity again as they do after construction.
     */
    fun reset() {
        try {
            // Clearing the lists leaves no live users, so ticks post no chat messages until
            // someone has joined.
            liveUsers.clear()
            trimBuffer.clear()
            newUsers.clear()

            activity = config.initialActivity
            threshold = config.activityThreshold
        } catch (e: Exception) {
        }
    }

    fun nextTick(): BotController {
        synchronized(liveUsers) {
            adjustActivity()

            val commentCount = pickCommentCount()
            val joiningUsers = pickJoiningUsers()

            val joinComments = ArrayList<PlayUserComment>()
            val messageComments = ArrayList<PlayUserComment>()

            for (user in joiningUsers) {
                joinComments.add(
                    PlayUserComment(
                        0L,
                        user,
                        "Joined",
                        Calendar.getInstance().time,
                        PlayUserComment.CommentType.JOIN
                    )
                )
            }

            // Messages need activity above 10 and at least one live user. The count is capped at
            // the live user count, and authors are drawn at random, so one user may post several.
            if (activity > 10 && liveUsers.size > 0) {
                CommentCatalog.generateComments(
                    commentCount.coerceAtMost(liveUsers.size),
                    0.8f
                ).forEach {
                    messageComments.add(
                        PlayUserComment(
                            0L,
                            liveUsers[(0 until liveUsers.size).random()],
                            it,
                            Calendar.getInstance().time
                        )
                    )
                }
            }

            // Some of the recently joined users post a greeting; each one greets only once.
            if (newUsers.size > 0 && (0..1).random() == 0) {
                // The range runs from 0 to the smaller of 3 and newUsers.size, because
                // coerceAtMost binds to 3. With two newcomers, 0 to 2 greetings are made, so
                // removeAt always has an entry to take.
                CommentCatalog.generatePostComments(
                    (0..3.coerceAtMost(newUsers.size)).random()
                ).forEach {
                    val userToComment = newUsers.removeAt((0 until newUsers.size).random())

                    messageComments.add(
                        PlayUserComment(
                            0L,
                            userToComment,
                            it,
                            Calendar.getInstance().time,
                            PlayUserComment.CommentType.GREETING_COMMENT
                        )
                    )

                    if (newUsers.size <= 0) {
                        return@forEach
                    }
                }
            }

            // Drop the oldest live users once the list gets too long.
            if (liveUsers.size > 1_000) {
                trimBuffer.clear()
                // Keeps indices 501 onward, so 1,001 users shrink to the newest 500.
                trimBuffer.addAll(liveUsers.filterIndexed { i, _ -> i > 500 })
                liveUsers.clear()
                liveUsers.addAll(trimBuffer)
            }

            liveUsers.addAll(joiningUsers)
            // Joiners go to the front of newUsers, which keeps it newest first for the trim below.
            newUsers.addAll(0, joiningUsers)

            if (newUsers.size > 10) {
                trimBuffer.clear()
                // Keeps all but the last six indices, dropping the six oldest entries, so 11 users
                // become 5.
                trimBuffer.addAll(newUsers.filterIndexed { i, _ -> i < newUsers.size - 6 })
                newUsers.clear()
                newUsers.addAll(trimBuffer)
            }

            // Greetings and messages are shuffled together, and the delay is drawn from the
            // activity already adjusted this tick.
            return BotController(
                joiningUsers,
                messageComments.shuffled(),
                joinComments,
                activity,
                pickDelayMillis()
            )
        }
    }

    companion object
}
