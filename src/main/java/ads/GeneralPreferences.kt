/*
 * Wraps one private SharedPreferences file with typed read and write helpers, keyed by fixed names
 * such as VERSION, SETTINGS and MY_PROFILE, plus caller-supplied names for flags and counters. A
 * single shared instance comes from the companion, and init must run with a Context before any
 * access. The write helpers and a few getters catch the failure that follows from skipping init,
 * but the plain read helpers do not. Every write uses commit, so it finishes on the calling thread
 * before the call returns.
 */
package ads

import android.content.Context
import android.content.SharedPreferences

class GeneralPreferences {

    private val PREFS_NAME = "general_preference"
    /**
     * lateinit: any read before init throws UninitializedPropertyAccessException.
     */
    private lateinit var generalSP: SharedPreferences
    fun init(context: Context) {
        generalSP = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun setVersion(version: Int) {
        writeInt(version, "VERSION")
    }

    fun getVersion(): Int {
        return readInt("VERSION")
    }

    /**
     * setFlag, setClassFlag and setCounter use the caller's name as the key unchanged, so they
     * share one namespace. Reading a key that was stored as another type throws ClassCastException
     * from SharedPreferences.
     */
    fun setFlag(alert: String, isSet: Boolean) {
        writeBoolean(isSet, alert)
    }

    fun isFlagSet(alert: String): Boolean {
        return readBoolean(alert)
    }

    fun setClassFlag(context: Context, className: String, isSet: Boolean) {
        writeBoolean(isSet, className)
    }

    fun isClassFlagSet(context: Context, className: String): Boolean {
        return readBoolean(className)
    }

    fun setCounter(context: Context, counterName: String, count: Int) {
        writeInt(count, counterName)
    }

    fun getCounter(context: Context, counterName: String): Int {
        return readInt(counterName)
    }

    /**
     * Reads -1 rather than readInt's usual 0 until setCurrentAd has stored a value.
     */
    val counter: Int
        get() = readInt("CURRENT_AD",-1)

    fun setCurrentAd(current: Int) {
        writeInt(current, "CURRENT_AD")
    }

    var consentTimestamp: Long
        get() = readLong("CONSENT_TIMESTAMP")
        set(timestamp) {
            writeLong(timestamp, "CONSENT_TIMESTAMP")
        }
    /**
     * Any failure, such as use before init, reads as false.
     */
    val isNoAdsUnlocked: Boolean get() {
        return try {
            generalSP.getBoolean("NO_ADS_UNLOCKED", false)
        } catch (t: Exception) {
            t.printStackTrace()
            false
        }
    }

    /**
     * Unlike the plain readers, the watermark getters default to true when the key is absent or
     * reading fails.
     */
    val isShowWatermark: Boolean get() {
        try {
            return readBooleanOrDefault("SHOW_WM", true)
        } catch (t: Exception) {
            t.printStackTrace()
        }
        return true
    }

    /**
     * Whether the dialog about removing the watermark should be shown.
     */
    val isShowWatermarkDialog: Boolean
        get() {
            try {
                return readBooleanOrDefault("SHOW_WM_DIALOG", true)
            } catch (t: Exception) {
                t.printStackTrace()
            }
            return true
        }

    /**
     * Sets whether the dialog about removing the watermark should be shown.
     */
    fun setShowWatermarkDialog(show: Boolean) {
        try {
            writeBoolean(show, "SHOW_WM_DIALOG")
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    val isLicenceVerified: Boolean get() {
        try {
            return readBoolean("LICENCE_VERIFIED" )
        } catch (t: Exception) {
            t.printStackTrace()
        }
        return false
    }

    val lastLicenseCheck: Long get() {
        try {
            return readLong("LAST_LICENSE_CHECK")
        } catch (t: Exception) {
            t.printStackTrace()
        }
        return 0
    }
    fun getSettings(): String? {
        return readString("SETTINGS")
    }
    fun setSettings(s: String) {
        writeString(s, "SETTINGS")
    }

    /**
     * The ALERT_ prefix keeps alert names apart from the raw keys used by setFlag and
     * setClassFlag; isIntroComplete reads the INTRO entry this way.
     */
    fun setAlertShown(alert: String, isSet: Boolean) {
        writeBoolean(isSet, "ALERT_$alert")
    }

    fun isAlertShown(alert: String): Boolean {
        return readBoolean("ALERT_$alert")
    }

    fun getMyProfile(): String? {
        return readString("MY_PROFILE")
    }

    fun setMyProfile(s: String) {
        writeString(s, "MY_PROFILE")
    }

    fun isIntroComplete(context: Context): Boolean {
        // The intro is complete once FeatureFlags.markIntroSeen has recorded it.
        return isAlertShown("INTRO")
    }

    /**
     * commit's boolean result is ignored and any exception is only printed, so a failed write
     * leaves the old value without telling the caller.
     */
    private fun writeInt(data: Int, key: String?) {
        try {
            generalSP.edit().putInt(key, data).commit()
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    private fun writeLong(data: Long, key: String?) {
        try {
            generalSP.edit().putLong(key, data).commit()
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    private fun writeString(data: String?, key: String?) {
        try {
            generalSP.edit().putString(key, data).commit()
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    private fun writeBoolean(data: Boolean, key: String?) {
        try {
            generalSP.edit().putBoolean(key, data).commit()
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    private fun readBoolean(key: String?): Boolean {
        return generalSP.getBoolean(key, false)
    }


    private fun readBooleanOrDefault(key: String?, defaultValue: Boolean): Boolean {
        return generalSP.getBoolean(key, defaultValue)
    }

    /**
     * Reads are not wrapped, so before init or on a type mismatch they throw to the caller.
     */
    private fun readInt(key: String?, defaultValue: Int = 0): Int {
        return generalSP.getInt(key, defaultValue)
    }

    private fun readLong(key: String?): Long {
        return generalSP.getLong(key, 0)
    }

    private fun readString(key: String?): String? {
        return generalSP.getString(key, null)
    }

    /**
     * Same double-checked-locking singleton as the stores; init is not called here, so the
     * returned instance cannot read or write until init has run on it.
     */
    companion object InstanceProvider {
        @Volatile
        private var _instance: GeneralPreferences? = null

        private fun createInstance(): GeneralPreferences {
            return GeneralPreferences()
        }

        fun getGeneralPreference(): GeneralPreferences {
            return _instance ?: synchronized(this) {
                _instance ?: createInstance().also { _instance = it }
            }
        }

        fun getInstance(): GeneralPreferences = getGeneralPreference()

        val instance: GeneralPreferences
            @JvmName("instanceValue") get() = getGeneralPreference()

        val instanceHolder: InstanceProvider get() = this
    }



}
