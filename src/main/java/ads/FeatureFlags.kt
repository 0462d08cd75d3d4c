package ads

object FeatureFlags {
    
    /**
     * Each flag pairs with one preference key below. A new flag needs its key in loadFlags and its
     * own mark method.
     */
    private var introSeen: Boolean = false
    private var eventsScreenSeen: Boolean = false
    private var homeScreenSeen: Boolean = false
    private var createReelSeen: Boolean = false
    private var liveScreenSeen: Boolean = false
    private var multipleProfileSeen: Boolean = false
    private var editPostSeen: Boolean = false
    private var playBotSettingsSeen: Boolean = false
    private var addBotUserSeen: Boolean = false
    private var addBotCommentSeen: Boolean = false

    fun markAddBotCommentSeen() {
        addBotCommentSeen = false
        GeneralPreferences.getInstance().setAlertShown("ADD_BOT_COMMENT", true)
    }

    fun markAddBotUserSeen() {
        addBotUserSeen = false
        GeneralPreferences.getInstance().setAlertShown("ADD_BOT_USER", true)
    }

    fun markEditPostSeen() {
        editPostSeen = false
        GeneralPreferences.getInstance().setAlertShown("EDIT_POST", true)
    }

    fun isAddBotCommentSeen(): Boolean {
        return addBotCommentSeen
    }

    fun isAddBotUserSeen(): Boolean {
        return addBotUserSeen
    }

    fun isCreateReelSeen(): Boolean {
        return createReelSeen
    }

    fun isEditPostSeen(): Boolean {
        return editPostSeen
    }

    val isEventsScreenSeen: Boolean get() {
        return eventsScreenSeen
    }

    fun isLiveScreenSeen(): Boolean {
        return liveScreenSeen
    }

    val isIntroSeen: Boolean get() {
        return introSeen
    }

    val isMultipleProfileSeen: Boolean get() {
        return multipleProfileSeen
    }

    val isHomeScreenSeen: Boolean get() {
        return homeScreenSeen
    }

    fun isPlayBotSettingsSeen(): Boolean {
        return playBotSettingsSeen
    }

    /**
     * The getters return false until this runs. A flag is true only while its alert is not
     * recorded as shown in preferences.
     */
    fun loadFlags() {
        val prefs = GeneralPreferences.getInstance()

        introSeen = !prefs.isAlertShown("INTRO")
        eventsScreenSeen = !prefs.isAlertShown("EVENTS_SCREEN")
        homeScreenSeen = !prefs.isAlertShown("HOME_SCREEN")
        createReelSeen = !prefs.isAlertShown("CREATE_REEL")
        liveScreenSeen = !prefs.isAlertShown("LIVE_SCREEN")
        multipleProfileSeen = !prefs.isAlertShown("MULTIPLE_PROFILE")
        editPostSeen = !prefs.isAlertShown("EDIT_POST")
        playBotSettingsSeen = !prefs.isAlertShown("PLAY_BOT_SETTINGS")
        addBotUserSeen = !prefs.isAlertShown("ADD_BOT_USER")
        addBotCommentSeen = !prefs.isAlertShown("ADD_BOT_COMMENT")
    }

    /**
     * Each mark method clears the in-memory flag and records the alert as shown. Memory and
     * preferences then agree without calling loadFlags again, and the result survives restarts.
     */
    fun markMultipleProfileSeen() {
        multipleProfileSeen = false
        GeneralPreferences.getInstance().setAlertShown("MULTIPLE_PROFILE", true)
    }

    fun markPlayBotSettingsSeen() {
        playBotSettingsSeen = false
        GeneralPreferences.getInstance().setAlertShown("PLAY_BOT_SETTINGS", true)
    }

    fun markCreateReelSeen() {
        createReelSeen = false
        GeneralPreferences.getInstance().setAlertShown("CREATE_REEL", true)
    }

    fun markEventsScreenSeen() {
        eventsScreenSeen = false
        GeneralPreferences.getInstance().setAlertShown("EVENTS_SCREEN", true)
    }

    fun markLiveScreenSeen() {
        liveScreenSeen = false
        GeneralPreferences.getInstance().setAlertShown("LIVE_SCREEN", true)
    }

    fun markIntroSeen() {
        introSeen = false
        GeneralPreferences.getInstance().setAlertShown("INTRO", true)
    }

    fun markHomeScreenSeen() {
        homeScreenSeen = false
        GeneralPreferences.getInstance().setAlertShown("HOME_SCREEN", true)
    }
}
