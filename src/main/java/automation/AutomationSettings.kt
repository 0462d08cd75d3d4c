package automation

import android.content.Context
import android.content.SharedPreferences

/**
 * Play-bot switches kept in shared preferences: whether the user's own bot users and bot
 * comments are shown. load() runs from PlayBot.init at app start.
 */
object AutomationSettings {
    private const val PREFS_NAME = "play_bot_settings"
    private const val KEY_BOT_USERS = "bot_users_enabled"
    private const val KEY_BOT_COMMENTS = "bot_comments_enabled"

    private var prefs: SharedPreferences? = null
    private var botUsersEnabled = false
    private var botCommentsEnabled = false

    fun load(context: Context) {
        val store = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs = store
        botUsersEnabled = store.getBoolean(KEY_BOT_USERS, false)
        botCommentsEnabled = store.getBoolean(KEY_BOT_COMMENTS, false)
    }

    fun isBotUsersEnabled(): Boolean = botUsersEnabled

    fun setBotUsersEnabled(enabled: Boolean) {
        botUsersEnabled = enabled
        prefs?.edit()?.putBoolean(KEY_BOT_USERS, enabled)?.apply()
    }

    fun isBotCommentsEnabled(): Boolean = botCommentsEnabled

    fun setBotCommentsEnabled(enabled: Boolean) {
        botCommentsEnabled = enabled
        prefs?.edit()?.putBoolean(KEY_BOT_COMMENTS, enabled)?.apply()
    }

    /**
     * With bot users shown, a saved user is always picked; otherwise saved users are mixed in
     * now and then among generated ones (FakeUserGenerator.pickSavedUser).
     */
    fun isSmartPickEnabled(): Boolean = !botUsersEnabled

    /**
     * With bot comments shown, a saved comment is always picked; otherwise saved comments are
     * mixed in now and then among generated ones (CommentCatalog.pickUserComment).
     */
    fun isRespectingUserSettings(): Boolean = !botCommentsEnabled

    /**
     * Bot users can be shown only with at least 10 saved users, so running short turns the
     * switch off.
     */
    fun setNeedUsers(needUsers: Boolean) {
        if (needUsers) setBotUsersEnabled(false)
    }
}
