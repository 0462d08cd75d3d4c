/*
 * Decides when to ask for an app rating, using a launch count and a last-reset time kept in
 * SharedPreferences. Callers get the single instance from getInstance() and must call
 * init(context) on it before the companion checks. init opens the preferences, loads the stored
 * state and records this launch. showDialogIfNeeded compares that state with the RateConfig
 * thresholds, shows RateDialogFragment when they are met and resets the counters.
 */
package app.rate

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity

class AppRater {

    /**
     * Null until init runs. Every helper below uses safe calls, so until then reads return their
     * defaults and writes are skipped.
     */
    private var prefs: SharedPreferences? = null
    private var lastOpenTime: Long = 0
    private var openCount: Int = 0
    private var canShowDialog: Boolean = true
    private val config = RateConfig()

    /**
     * Each call counts as one app open: a stored count of 4 is loaded, becomes 5 and is written
     * back. The time is seeded only when storage holds 0, so it marks the start of the current
     * remind period, not the latest launch.
     */
    fun init(context: Context): AppRater {
        prefs = context.getSharedPreferences(
            KEY_PREFERENCE,
            Context.MODE_PRIVATE
        )
        lastOpenTime = readLastOpenTime()
        openCount = readOpenCount()
        canShowDialog = readCanShowDialog()
        ++openCount
        if (lastOpenTime == 0L) {
            lastOpenTime = System.currentTimeMillis()
            saveLastOpenTime(lastOpenTime)
        }
        saveOpenCount(openCount)
        return this
    }

    fun setMinOpenCount(minOpenCount: Int): AppRater {
        // The given count is not applied; only the configured threshold is read.
        config.openCountThreshold
        return this
    }

    fun setRemindIntervalDays(remindIntervalDays: Int): AppRater {
        // The value is converted to Long before multiplying so it can't overflow Int: 30 days
        // gives 2,592,000,000 ms, above Int's maximum of 2,147,483,647. For example, 3 days
        // becomes 259,200,000 ms.
        config.remindInterval = remindIntervalDays.toLong() * 24 * 3600 * 1000
        return this
    }

    fun setDelayDays(delayDays: Int): AppRater {
        config.delay = delayDays.toLong() * 24 * 3600 * 1000
        return this
    }

    private fun getBooleanPref(key: String, defaultValue: Boolean): Boolean {
        return prefs?.getBoolean(key, defaultValue) ?: defaultValue
    }

    private fun readCanShowDialog(): Boolean {
        return getBooleanPref(KEY_DIALOG, true)
    }

    private fun getIntPref(key: String): Int {
        return prefs?.getInt(key, 0) ?: 0
    }

    private fun readLastOpenTime(): Long {
        return getLongPref( KEY_LAST_OPEN_TIME)
    }

    private fun getLongPref(key: String): Long {
        return prefs?.getLong(key, 0) ?: 0
    }

    private fun readOpenCount(): Int {
        return getIntPref(KEY_TOTAL_OPEN)
    }

    /**
     * Starts a new prompt period: count 0, time now and flag true, both in memory and in storage.
     */
    private fun resetState() {
        lastOpenTime = System.currentTimeMillis()
        openCount = 0
        canShowDialog = true
        saveLastOpenTime(lastOpenTime)
        saveOpenCount(openCount)
        saveCanShowDialog(canShowDialog)
    }

    /**
     * Any exception from the edit is printed and swallowed, so callers never see a failed write.
     */
    private fun putBooleanPref(nextValue: Boolean, key: String) {
        try {
            prefs?.edit()?.putBoolean(key, nextValue)?.apply()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun putIntPref(nextValue: Int, key: String) {
        try {
            prefs?.edit()?.putInt(key, nextValue)?.apply()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun putLongPref(nextValue: Long, key: String) {
        try {
            prefs?.edit()?.putLong(key, nextValue)?.apply()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Writes only the stored flag. The in-memory canShowDialog field keeps its value until the
     * next init reads it back.
     */
    private fun saveCanShowDialog(shouldShow: Boolean) {
        putBooleanPref(shouldShow, KEY_DIALOG)
    }

    private fun saveLastOpenTime(nextValue: Long) {
        putLongPref(nextValue, KEY_LAST_OPEN_TIME)
    }

    private fun saveOpenCount(count: Int) {
        putIntPref(count, KEY_TOTAL_OPEN)
    }

    private fun showDialog(activity: AppCompatActivity, rating: Int, listener: RateDialogFragment.RateListener?) {
        val df = RateDialogFragment.create(
            rating,
            config.rateText,
            config.rateButtonText,
            listener
        )
        df.isCancelable = false
        val fm = activity.supportFragmentManager
        df.show(fm, RateDialogFragment::class.java.simpleName)
    }

    companion object AppRaterFactory {
        private const val KEY_PREFERENCE = "RatePreference"
        private const val KEY_DIALOG = "CAN_SHOW_DIALOG"
        private const val KEY_LAST_OPEN_TIME = "LAST_OPEN_TIME"
        private const val KEY_TOTAL_OPEN = "TOTAL_OPEN"

        @Volatile
        private var instance: AppRater? = null

        private fun createInstance() = AppRater()

        /**
         * The volatile read skips the lock once the instance is set. The second check inside
         * synchronized stops two threads from each creating an instance.
         */
        fun getInstance() =
            instance ?: synchronized(this) { instance ?: createInstance().also { instance = it } }

        fun reset() = instance?.resetState()

        fun setCanShowDialog(shouldShow: Boolean) =
            instance?.saveCanShowDialog(shouldShow)

        /**
         * Shows the dialog without the threshold check and leaves the counters untouched.
         */
        fun showDialog(activity: AppCompatActivity, rating: Int, listener: RateDialogFragment.RateListener?) = instance?.let { v ->
            v.showDialog(activity, rating, listener)
        }

        fun showDialog(activity: AppCompatActivity) {
            showDialogIfNeeded(activity, 0, null)
        }

        // Shows the dialog once enough opens or enough time since the last reset have passed.
        fun showDialogIfNeeded(activity: AppCompatActivity, rating: Int, listener: RateDialogFragment.RateListener?) = instance?.let { v ->
            if (v.canShowDialog &&
                (v.openCount >= v.config.openCountThreshold ||
                        v.lastOpenTime + v.config.remindInterval <= System.currentTimeMillis())
            ) {
                // reset runs right after the show request. A later tap on the rate button, which
                // stores false, therefore lands after reset has stored true.
                v.showDialog(activity, rating, listener)
                AppRater.reset()
            }
        }
    }

}
