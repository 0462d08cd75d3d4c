/*
 * One process-wide instance is made lazily in the companion. init stores the application context,
 * and every track, log and screen method funnels into log. log writes only while isEnabled is true
 * and after init has run. AdState is a separate single object, reached through adState().
 */
package ads

import android.content.Context
import app.common.Logger

/**
 * Usage events (screens, clicks, shares, social links, promoted apps). No analytics SDK is
 * bundled, so events go to the log while tracking is enabled.
 */
class AnalyticsManager private constructor() {

    enum class AnalyticsEvent { CLICK }

    enum class Event { SHARE_INTENT, WHATSAPP }

    enum class SocialPlatform { INSTAGRAM, TIKTOK, YOUTUBE, TWITTER }

    /**
     * Ad state shared with the navigation: cleared when a picker is opened.
     */
    class AdState {
        var adsEnabled: Boolean = true
    }

    /**
     * The application context is kept, so no activity is held alive; it stays null until init.
     */
    private var appContext: Context? = null

    var isEnabled: Boolean = true
        /**
         * The setter's JVM name keeps it from clashing with setEnabled, which Java callers use.
         */
        @JvmName("assignEnabled") set

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun trackEvent(event: AnalyticsEvent) = log("event", event.name)

    fun trackEvent(event: Event) = log("event", event.name)

    /**
     * Same as trackEvent(Event); trackScreen below likewise forwards to logScreen.
     */
    fun track(event: Event) = trackEvent(event)

    fun trackSocial(platform: SocialPlatform) = log("social", platform.name)

    fun trackSocialLink(platform: SocialPlatform) = log("social_link", platform.name)

    fun trackAppAd(appName: String, event: AnalyticsEvent) = log("app_ad", "$appName ${event.name}")

    fun logEvent(name: String, event: AnalyticsEvent) = log("event", "$name ${event.name}")

    fun logScreen(screenName: String) = log("screen", screenName)

    fun trackScreen(screenName: String) = logScreen(screenName)

    private fun log(kind: String, value: String) {
        // Events sent before init, or while disabled, are dropped, not queued.
        if (isEnabled && appContext != null) {
            Logger.logDebug("Analytics $kind: $value")
        }
    }

    companion object {
        @Volatile private var holder: AnalyticsManager? = null
        /**
         * Created with the companion, so it exists even if getInstance is never called.
         */
        private val adState = AdState()

        fun getInstance(): AnalyticsManager {
            // The Volatile field makes a finished instance visible to other threads; the second
            // null check inside the lock stops two racing callers from making two.
            return holder ?: synchronized(this) {
                holder ?: AnalyticsManager().also { holder = it }
            }
        }

        val instance: AnalyticsManager
            @JvmName("instanceValue") get() = getInstance()

        val instanceHolder: Companion get() = this

        fun adState(): AdState = adState
    }
}
