/*
 * Drives StartApp interstitial ads. initialize always starts the SDK, but it creates a StartAppAd
 * and enables StartApp in AdHelper only when the STARTAPP network is enabled and the no-ads unlock
 * is off. ensureAdReady asks for a load when the ad is not ready; eventListener records the load
 * result with setInterstitialAvailable, and only a successful load notifies AdHelper. showAd shows
 * a ready ad through StartAppDisplayListener, which reports completion. A single shared instance
 * comes from getOrCreate.
 */
package ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.common.AppUtils
import app.common.Logger
import com.tellavio.instafake.funsta.utils.AdHelper
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

class StartAppAdManager : AdManagerBase() {

    /**
     * Stays null unless initialize takes the consent branch; while it is null, showAd returns
     * false and the state methods do nothing.
     */
    private var startAppAd: StartAppAd? = null
    private val displayListener: AdDisplayListener = StartAppDisplayListener()

    private val eventListener: AdEventListener = object : AdEventListener {
        override fun onReceiveAd(ad: Ad) {
            Logger.logDebug("StartAppAdManager onReceiveAd")
            setInterstitialAvailable(true)
            AdHelper.onAdLoadCallback(true, AdHelper.AdType.STARTAPP)
        }

        override fun onFailedToReceiveAd(ad: Ad?) {
            Logger.logDebug("StartAppAdManager onFailedToReceiveAd ${ad?.errorMessage ?: ""}")
            setInterstitialAvailable(false)
        }
    }

    /**
     * Returns false both when a load was just requested and when an exception occurred, so the
     * caller learns that the ad is ready only from a later call or from AdHelper.onAdLoadCallback.
     */
    fun ensureAdReady(): Boolean {
        return try {
            StartAppAd.disableAutoInterstitial()
            // A missing ad counts as ready; only a present but unready ad is loaded
            val isReady = startAppAd?.isReady() ?: true

            if (!isReady) {
                loadAd()
            }
            isReady
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Does nothing while startAppAd is null.
     */
    private fun loadAd() {
        startAppAd?.loadAd(eventListener)
    }

    /**
     * Both state methods pass the Activity bundle on to the ad object and do nothing while it is
     * null.
     */
    fun restoreState(savedInstanceState: Bundle) {
        try {
            startAppAd?.onRestoreInstanceState(savedInstanceState)
        } catch (e: Exception) {}
    }

    fun saveState(outState: Bundle) {
        try {
            startAppAd?.onSaveInstanceState(outState)
        } catch (e: Exception) {}
    }

    /**
     * The flag for the consent branch is true whenever the no-ads unlock is off. A stored
     * timestamp of zero or below is replaced with the current time; for example, a stored 0
     * becomes System.currentTimeMillis().
     */
    fun initialize(context: Context) {
        val prefs = GeneralPreferences.getInstance()
        val isConsentGranted = !prefs.isNoAdsUnlocked
        var consentTimestamp = prefs.consentTimestamp
        if (consentTimestamp <= 0) consentTimestamp = System.currentTimeMillis()

        // With the network disabled, or without consent, the SDK is still started, but with the
        // auto interstitial and splash turned off and no ad object created.
        if (AdManager.AdNetwork.STARTAPP.isEnabled()) {
            try {
                if (isConsentGranted) {
                    StartAppSDK.init(context, "YOUR_STARTAPP_APP_ID", AppUtils.shouldShowDisclaimer())
                    StartAppAd.disableSplash()
                    StartAppSDK.setUserConsent(context, "pas", consentTimestamp, true)
                    // Only this branch creates startAppAd and enables StartApp in AdHelper.
                    startAppAd = StartAppAd(context)
                    AdHelper.enableAds(true, AdHelper.AdType.STARTAPP)
                } else {
                    StartAppSDK.init(context, "YOUR_STARTAPP_APP_ID", false)
                    StartAppAd.disableAutoInterstitial()
                    StartAppAd.disableSplash()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AdHelper.enableAds(false, AdHelper.AdType.STARTAPP)
            }
        } else {
            StartAppSDK.init(context, "YOUR_STARTAPP_APP_ID", false)
            StartAppAd.disableAutoInterstitial()
            StartAppAd.disableSplash()
        }
    }

    /**
     * Returns true as soon as the show is requested; whether the ad was displayed or hidden
     * reaches AdHelper through displayListener.
     */
    fun showAd(activity: Activity): Boolean {
        return try {
            var isAdShown = false

            if (startAppAd?.isReady() == true) {
                startAppAd?.showAd(displayListener)
                isAdShown = true
            }

            isAdShown
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    companion object {
        /**
         * Double-checked locking: the lock-free read handles the common case, and the second check
         * inside synchronized stops two threads from each creating an instance.
         */
        @Volatile private var instance: StartAppAdManager? = null

        fun getOrCreate(): StartAppAdManager {
            return instance ?: synchronized(this) {
                instance ?: StartAppAdManager().also { instance = it }
            }
        }
    }
}
