/*
 * Keeps the app's settings as one AppSettings object, cached in memory and stored as a single JSON
 * string under the SETTINGS key of GeneralPreferences. Most getters go through loadSettings. It
 * decodes that string with Moshi on first use and falls back to AppSettings.createDefault when the
 * string is absent or unreadable. Each setter changes the cached object and then re-serializes the
 * whole object, while initSettings seeds the stored JSON on a fresh install. GeneralPreferences
 * must be initialized with a Context first, and a few methods read the VERSION number that
 * checkFirstRun stores there instead of the settings.
 */
package ads

import android.content.Context
import android.content.pm.PackageManager
import android.text.format.DateFormat
import androidx.core.content.pm.PackageInfoCompat
import com.tellavio.instafake.funsta.room.entities.ConversationEntity.ConversationState
import com.squareup.moshi.Moshi
import model.AppSettings

class AppSettingsStore private constructor() {

    /**
     * Null until the first loadSettings call; after that, every accessor works on this one object
     * and storage is not read again.
     */
    private var settings: AppSettings? = null


    fun getSettingCount(): Int {
        return loadSettings().settingCount
    }
    val isLocked: Boolean get() {
        return loadSettings().locked
    }
    val isMuted: Boolean get() {
        return loadSettings().muted
    }

    /**
     * Reads timeFormat, which initSettings seeds from the device's 24-hour clock choice and
     * setTimeFormat overwrites.
     */
    val bool24HrSetting: Boolean?
        get() = loadSettings().timeFormat

    fun setMuted(muted: Boolean) {
        loadSettings().muted = muted
        saveSettingsState()
    }
    fun getLastSyncTime(): Long {
        return loadSettings().lastSyncTime
    }
    fun setLastSyncTime(lastSyncTime: Long) {
        loadSettings().lastSyncTime = lastSyncTime
        saveSettingsState()
    }

    fun setLocked(locked: Boolean) {
       loadSettings().locked = locked
       saveSettingsState()
       return
    }
    fun getLastOpenTime(): Long {
        return loadSettings().lastOpenTime
    }
    fun setLastOpenTime(lastOpenTime: Long) {
        loadSettings().lastOpenTime = lastOpenTime
        saveSettingsState()
    }
    /**
     * Writes the legacy (dark) look flag that isLegacyFlag reads.
     */
    fun setShowAds(showAds: Boolean) {
        loadSettings().legacyFlag = showAds
        saveSettingsState()
    }

    /**
     * Reading returns legacyFlag. The JvmName annotations here and on the properties below keep
     * JVM names apart: this setter would otherwise compile to setShowAds(boolean) and clash with
     * the function above, just as the isLegacyFlag and conversationState getters would clash with
     * their functions.
     */
    var showAds: Boolean
        @JvmName("showAdsValue") get() = isLegacyFlag()
        @JvmName("showAdsAssign") set(value) = setShowAds(value)

    fun setAppName(appName: String) {
        loadSettings().appName = appName
        saveSettingsState()
    }
    fun setThemeIndex(themeIndex: Int) {
        loadSettings().themeIndex = themeIndex
        saveSettingsState()
    }

    val isDarkMode: Boolean
        @JvmName("darkModeValue") get() = isDarkMode()

    /**
     * The result comes from the stored version number, not from the darkMode field that
     * setDarkMode writes. It is true only while VERSION reads 0, its default before checkFirstRun
     * stores a version, and false if GeneralPreferences throws.
     */
    fun isDarkMode(): Boolean{
        try {
            return GeneralPreferences.getGeneralPreference().getVersion() == 0
        }
        catch (t: Exception){
            t.printStackTrace()
            return false
        }
    }

    fun setDarkMode(darkMode: Boolean) {
        loadSettings().darkMode = darkMode
        saveSettingsState()
    }

    fun isLegacyFlag():Boolean =  loadSettings().legacyFlag

    val isLegacyFlag: Boolean
        @JvmName("legacyFlagValue") get() = isLegacyFlag()

    fun getConversationState(): ConversationState = loadSettings().conversationState

    val conversationState: ConversationState
        @JvmName("conversationStateValue") get() = getConversationState()
    fun isPremium(): Boolean = loadSettings().premium

    /**
     * Set by a completed purchase only (AdActivity's paywall result).
     */
    fun setPremium(premium: Boolean) {
        loadSettings().premium = premium
        saveSettingsState()
    }

    fun setPurchaseToken(purchaseToken: String?) {
        loadSettings().purchaseToken = purchaseToken
        saveSettingsState()
    }

    /**
     * Passing true also forces conversationState to SEEN; passing false only clears seenReceipts.
     * Both changes are saved together.
     */
    fun setSeenReceipts(context: Context, seen: Boolean) {
        if(seen) {
            loadSettings().conversationState = ConversationState.SEEN
        }
        loadSettings().seenReceipts = seen
        saveSettingsState()
    }

    val appName: String get() {

        return loadSettings().appName

    }
    fun getSeenReceipts(): Boolean? {
        return loadSettings().seenReceipts
    }
    fun getBoolSetting(): Boolean? {
        return loadSettings().boolSetting
    }

    fun isLegacyMode(): Boolean {

        return false
    }

    val isLegacyMode: Boolean
        @JvmName("legacyModeValue") get() = isLegacyMode()

    fun isRestricted(): Boolean = loadSettings().restricted

    fun isAutoConversationEnabled(): Boolean? = loadSettings().autoConversationEnabled

    fun setAutoConversationEnabled(enabled: Boolean) {
        loadSettings().autoConversationEnabled = enabled
        saveSettingsState()
    }

    fun isRepeatAutoConversation(): Boolean? = loadSettings().repeatAutoConversation

    var writeType: Int?
        get() = loadSettings().writeType
        set(value) {
            loadSettings().writeType = value
            saveSettingsState()
        }

    fun getOnlineCount(): Long = loadSettings().onlineCount

    fun setOnlineCount(onlineCount: Long) {
        loadSettings().onlineCount = onlineCount
        saveSettingsState()
    }

    fun getLiveDuration(): Long = loadSettings().liveDuration

    fun getSpeedMode(): Int = loadSettings().speedMode

    fun setSpeedMode(speedMode: Int) {
        loadSettings().speedMode = speedMode
        saveSettingsState()
    }

    fun getLaunchTimestamp(): Int? {
        return loadSettings().launchTimestamp
    }

    fun setLaunchCount(count: Int) {
        loadSettings().launchCount = count
        saveSettingsState()
    }

    fun setNotificationsEnabled(check: Boolean) {
        loadSettings().notificationsEnabled = check
        saveSettingsState()
    }

    fun setTimeFormat(context: Context, check: Boolean) {
        loadSettings().timeFormat = check
        saveSettingsState()
    }
    /**
     * Returns true at most once per version change, and only when the previously stored version is
     * below 29. Example: stored 0 and installed 40 stores 40 and returns true, and the next call
     * returns false; an update from 35 to 40 stores 40 but returns false. An uninitialized
     * GeneralPreferences is not caught here.
     */
    fun checkFirstRun(context: Context): Boolean {
        try {

            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val version = PackageInfoCompat.getLongVersionCode(pInfo).toInt()

            val generalPreference = GeneralPreferences.getGeneralPreference()
            val lastVersion = generalPreference.getVersion()
            if (version != lastVersion) {
                generalPreference.setVersion(version)
                if (lastVersion < 29) // first run or low version code
                    return true
            }

        } catch (e: PackageManager.NameNotFoundException) {

            e.printStackTrace()

        }
        return false
    }


    /**
     * Nothing is stored here, so this stays true until checkFirstRun records the installed
     * version; any failure yields false.
     */
    fun isUpdateNeeded(context: Context): Boolean {
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val version = PackageInfoCompat.getLongVersionCode(pInfo).toInt()

            return version != GeneralPreferences.getGeneralPreference().getVersion()

        } catch (t: Exception) {

            t.printStackTrace()
        }

        return false

    }

    /**
     * The elvis operators are needed because a mutable property can't be smart-cast. If the stored
     * JSON decodes to null, settings stays null and each call returns a fresh, uncached default.
     */
    private fun loadSettings(): AppSettings {

        if (settings != null)
            return settings ?: AppSettings.createDefault()

        val settingsJson = GeneralPreferences.getGeneralPreference().getSettings()

        if (settingsJson == null) {
            settings = AppSettings.createDefault()
        } else {
            try {
                val moshi = Moshi.Builder().build()
                val jsonAdapter = moshi.adapter(AppSettings::class.java)

                // Malformed JSON lands in the catch and leaves defaults in memory; the stored
                // string stays until the next setter saves over it.
                settings = jsonAdapter.fromJson(settingsJson)


            } catch (t: Throwable) {

                t.printStackTrace()
                settings = AppSettings.createDefault()
            }
        }
        return settings ?: AppSettings.createDefault()
    }

    /**
     * Every save rewrites all fields at once; a failed encode is only printed, and the previous
     * JSON stays stored.
     */
    private fun saveSettingsState() {
        try {
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(AppSettings::class.java)
            val json = jsonAdapter.toJson(loadSettings())
            GeneralPreferences.getGeneralPreference().setSettings(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Seeds defaults only when SETTINGS is absent, so saved settings are never overwritten.
     * The 24-hour clock setting (timeFormat) starts from the device's preference.
     */
    @Synchronized
    fun initSettings(context: Context) {
        // Checks storage, not the cache, so on a fresh install any object already cached is
        // replaced by a new default. If reading the device format fails, the default timeFormat is
        // kept and still saved. @Synchronized covers only this method.
        if (GeneralPreferences.getGeneralPreference().getSettings() == null) {
            settings = AppSettings.createDefault()
            try {
                settings?.timeFormat = DateFormat.is24HourFormat(context)
            } catch (c: Exception) {
                c.printStackTrace()
            }
            saveSettingsState()
        }
    }

    companion object InstanceProvider {
        @Volatile
        private var _instance: AppSettingsStore? = null

        private fun createInstance(): AppSettingsStore {
            return AppSettingsStore()
        }

        val settingsStore: AppSettingsStore
            get() = _instance ?: synchronized(this) {
                _instance ?: createInstance().also { _instance = it }
            }

        fun getInstance(): AppSettingsStore = settingsStore

        val instance: AppSettingsStore
            @JvmName("instanceValue") get() = settingsStore

        val instanceHolder: InstanceProvider get() = this
    }

}
