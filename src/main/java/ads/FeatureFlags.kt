/*
 * Tracks, for each of ten one-time alerts, whether it still has to be shown, keeping a pending
 * flag in memory and storing the shown state in GeneralPreferences. loadFlags fills every flag
 * from the stored state and has to run before the getters mean anything. Each mark method clears
 * its flag and stores shown = true under the same key that loadFlags reads, so the alert stays
 * cleared after the next load. The getters only read the cached fields and never touch
 * preferences.
 */
package ads

object FeatureFlags {
    
    /**
     * All ten fields start as false, so every getter reports nothing pending until loadFlags has
     * run.
     */
    private var introPending: Boolean = false
    private var eventsScreenPending: Boolean = false
    private var homeScreenPending: Boolean = false
    private var createReelPending: Boolean = false
    private var liveScreenPending: Boolean = false
    private var multipleProfilePending: Boolean = false
    private var editPostPending: Boolean = false
    private var playBotSettingsPending: Boolean = false
    private var addBotUserPending: Boolean = false
    private var addBotCommentPending: Boolean = false

    /**
     * Clearing the field first updates the current session; the stored write keeps the flag
     * cleared the next time loadFlags runs.
     */
    fun markAddBotCommentSeen() {
        addBotCommentPending = false
        GeneralPreferences.getInstance().setAlertShown("ADD_BOT_COMMENT", true)
    }

    fun markAddBotUserSeen() {
        addBotUserPending = false
        GeneralPreferences.getInstance().setAlertShown("ADD_BOT_USER", true)
    }

    fun markEditPostSeen() {
        editPostPending = false
        GeneralPreferences.getInstance().setAlertShown("EDIT_POST", true)
    }

    /**
     * Each getter returns only the value cached by loadFlags or a mark call; changes made to
     * preferences elsewhere appear only after loadFlags runs again.
     */
    fun isAddBotCommentPending(): Boolean {
        return addBotCommentPending
    }

    fun isAddBotUserPending(): Boolean {
        return addBotUserPending
    }

    fun isCreateReelPending(): Boolean {
        return createReelPending
    }

    fun isEditPostPending(): Boolean {
        return editPostPending
    }

    /**
     * Exposed as a property, so callers read isEventsScreenPending without parentheses, unlike the
     * function getters.
     */
    val isEventsScreenPending: Boolean get() {
        return eventsScreenPending
    }

    fun isLiveScreenPending(): Boolean {
        return liveScreenPending
    }

    val isIntroPending: Boolean get() {
        return introPending
    }

    val isMultipleProfilePending: Boolean get() {
        return multipleProfilePending
    }

    val isHomeScreenPending: Boolean get() {
        return homeScreenPending
    }

    fun isPlayBotSettingsPending(): Boolean {
        return playBotSettingsPending
    }

    /**
     * Each flag is the negation of its stored shown state: a key reported as shown gives false
     * (not pending), any other result gives true. Calling this again after mark calls gives the
     * same values, because those calls already stored their keys.
     */
    fun loadFlags() {
        val prefs = GeneralPreferences.getInstance()

        introPending = !prefs.isAlertShown("INTRO")
        eventsScreenPending = !prefs.isAlertShown("EVENTS_SCREEN")
        homeScreenPending = !prefs.isAlertShown("HOME_SCREEN")
        createReelPending = !prefs.isAlertShown("CREATE_REEL")
        liveScreenPending = !prefs.isAlertShown("LIVE_SCREEN")
        multipleProfilePending = !prefs.isAlertShown("MULTIPLE_PROFILE")
        editPostPending = !prefs.isAlertShown("EDIT_POST")
        playBotSettingsPending = !prefs.isAlertShown("PLAY_BOT_SETTINGS")
        addBotUserPending = !prefs.isAlertShown("ADD_BOT_USER")
        addBotCommentPending = !prefs.isAlertShown("ADD_BOT_COMMENT")
    }

    fun markMultipleProfileSeen() {
        multipleProfilePending = false
        GeneralPreferences.getInstance().setAlertShown("MULTIPLE_PROFILE", true)
    }

    fun markPlayBotSettingsSeen() {
        playBotSettingsPending = false
        GeneralPreferences.getInstance().setAlertShown("PLAY_BOT_SETTINGS", true)
    }

    fun markCreateReelSeen() {
        createReelPending = false
        GeneralPreferences.getInstance().setAlertShown("CREATE_REEL", true)
    }

    fun markEventsScreenSeen() {
        eventsScreenPending = false
        GeneralPreferences.getInstance().setAlertShown("EVENTS_SCREEN", true)
    }

    fun markLiveScreenSeen() {
        liveScreenPending = false
        GeneralPreferences.getInstance().setAlertShown("LIVE_SCREEN", true)
    }

    fun markIntroSeen() {
        introPending = false
        GeneralPreferences.getInstance().setAlertShown("INTRO", true)
    }

    fun markHomeScreenSeen() {
        homeScreenPending = false
        GeneralPreferences.getInstance().setAlertShown("HOME_SCREEN", true)
    }
}
