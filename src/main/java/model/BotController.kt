package model

import com.tellavio.library.play_bot.models.PlayUser
import com.tellavio.library.play_bot.models.PlayUserComment

/**
 * One tick of a live-bot session (app.lobby.LobbyBot.nextTick): the users who joined, the
 * comments posted, the audience level and how long to wait before the next tick.
 */
class BotController(
    private val joiningUsers: List<PlayUser>,
    private val messageComments: List<PlayUserComment>,
    private val joinComments: List<PlayUserComment>,
    private val activity: Long,
    private val delayMillis: Long,
) {
    fun getUsers(): List<PlayUser> = joiningUsers

    fun getComments(): List<PlayUserComment> = messageComments

    fun getOnlineCount(): Long = activity

    fun getRefreshDelay(): Long = delayMillis
}
