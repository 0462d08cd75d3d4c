package fake.playbot

import android.content.Context
import android.util.Log
import automation.AutomationSettings
import config.BotConfig
import com.tellavio.library.play_bot.EmojiPicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PlayBot {

    /**
     * Flag that indicates whether the playbot is initialized,
     * used to initialize states and configure on the first call.
     */
    private var initialized = false


    /**
     * Flag that indicates whether the playbot is enabled.
     */
    var isEnabled = true
        private set

    /**
     * Each call runs the next tick of the current BotManager session; null when none is running.
     */
    fun getSettings() = BotManager.getController()

    /**
     * Shuts down the [BotManager].
     */
    fun reset() {
        BotManager.close()
    }

    fun setEnabled(value: Boolean) {
        isEnabled = value
    }

    /**
     * Initialize playbot.
     * this will populate most of desired object and other jobs
     * that is needed.
     *
     * [Context] is used to load resources.
     *
     */
    fun init(context: Context) {
        // The flag is set only after every step below finishes. If one throws, the next call
        // retries the whole setup.
        if (!initialized) {
            AutomationSettings.load(context)
            FakeUserGenerator.loadNameLists(context)
            UserEventFactory.prepare(context)
            CommentCatalog.loadResources(context)
            // This reads CommentCatalog.questions and greetComments, which are lateinit. It must
            // come after loadResources.
            MessageTemplates.populate(context)
            AvatarPicker.loadImages(context)
            BotManager.reset(context)
            EmojiPicker.loadEmojis(context)

            // Runs in the background. Until it finishes, generators see no saved user comments.
            CoroutineScope(Dispatchers.IO).launch {
                FakeUserGenerator.refreshUsers(context)
                CommentCatalog.loadUserComments(context)
            }

            // A logging failure is ignored so it cannot stop initialized from being set.
            try {
                Log.e("PlayBot", "Initialized PlayBot v1.1.1")
            } catch (_: Exception) {
            }
            initialized = true
        }
    }

    fun configure(config: BotConfig) {
        BotManager.start(config)
    }

}
