/*
 * Paces interstitial ads from one shared singleton: each showAd call counts a screen transition,
 * and only every twelfth counted call, or a forced call, tries to show an ad through AdManager.
 * Loading runs through onAdLoadCallback, where a true call marks an ad ready and a false call
 * requests a load from the manager for the current ad type. Each false call counts as a failure,
 * and after three failures further requests are dropped until 30 seconds pass after the last one.
 * enableAds must run first, because it sets the ad type that every later load uses and starts the
 * first load.
 */
package com.tellavio.instafake.funsta.utils

import android.app.Activity
import app.common.AppUtils
import app.common.Logger
import ads.AdManager
import ads.IronSourceAdManager
import ads.StartAppAdManager
import ads.UnityAdManager

object AdHelper {
    /**
     * Starts at 6 of 12, so the first ad can come on the seventh counted call: counts 6 to 11 each
     * return early, and 12 passes the 12 % 12 == 0 test.
     */
    private var screenTransitionCount = 6
    private const val SCREEN_TRANSITION_LIMIT = 12 // screens

    /**
     * Set from a true load callback or from a manager's load result, and cleared when an ad
     * completes.
     */
    private var isAdReady = false
    private var adEnabled = false

    private var currentAdType: AdType? = null

    private var adLoadFailureCount = 0
    private var lastAdLoadFailureTime: Long = 0
    private const val MAX_AD_LOAD_FAILURE = 3
    /**
     * In milliseconds, so the cooldown is 30 seconds.
     */
    private const val MAX_AD_LOAD_FAILURE_COOLDOWN = 30000

    enum class AdType {
        UNITY, IRONSOURCE, STARTAPP, INMOBI
    }

    /**
     * Disabling only clears the flag and keeps the type and ready state, so showAd returns false
     * until ads are enabled again.
     */
    fun enableAds(enabled: Boolean, adType: AdType) {
        adEnabled = enabled
        if (adEnabled) {
            currentAdType = adType
            // Requests the first load; because it goes through the false branch, it counts as
            // failure number one.
            onAdLoadCallback(false, adType)
        }
    }

    fun onAdCompleteCallBack(result: Boolean, adType: AdType) {
        Logger.logError("AdHelper onAdCompleteCallBack $adType $result")
        // With the flag cleared, the next showAd at a show point requests a fresh load instead of
        // treating the used ad as ready.
        isAdReady = false
    }

    fun onAdLoadCallback(result: Boolean, adType: AdType?) {
        if (adType == null) return
        Logger.logError("AdHelper onAdLoadCallback $adType is " + (if (result) "" else "not ") + "ready")
        if (result) {
            //clear this for new attempts
            adLoadFailureCount = 0
            lastAdLoadFailureTime = 0
        } else {
            //if already at max failures: stop here while the cooldown has not passed yet
            if (adLoadFailureCount >= MAX_AD_LOAD_FAILURE) {
                // Example: failures at 0 s, 1 s and 2 s reach the limit. A request at 5 s returns
                // here. A request at 33 s is more than 30 s after 2 s, so the count resets, then
                // rises to 1, and a load runs.
                if (System.currentTimeMillis() - lastAdLoadFailureTime < MAX_AD_LOAD_FAILURE_COOLDOWN) {
                    try{
                        Logger.logError("AdHelper Too many load Ad failures!!! Try again after: " + (MAX_AD_LOAD_FAILURE_COOLDOWN - (System.currentTimeMillis() - lastAdLoadFailureTime)) / 1000 + " seconds")
                    }catch (e: Exception){}
                    return
                }
                //cooldown passed and just try
                adLoadFailureCount = 0
                lastAdLoadFailureTime = 0
            }
            // Every false call that gets this far bumps the count, load requests included.
            adLoadFailureCount++
            lastAdLoadFailureTime = System.currentTimeMillis()
            Logger.logError("AdHelper adLoadFailureCount: $adLoadFailureCount")
            Logger.logError("AdHelper adLoadingFailedLastTime: $lastAdLoadFailureTime")
        }

        isAdReady = result
        if (isAdReady) {
            return
        }
        //load ad
        when (adType) {
            // The manager's return value becomes the readiness flag directly. INMOBI falls to the
            // else branch and leaves isAdReady false, so this path never makes that type ready.
            AdType.UNITY -> isAdReady = UnityAdManager.getOrCreate().loadAd()
            AdType.IRONSOURCE -> isAdReady = IronSourceAdManager.getOrCreate().loadAd()
            AdType.STARTAPP -> isAdReady = StartAppAdManager.getOrCreate().ensureAdReady()
            else -> {}
        }
        if (!isAdReady) {
            Logger.logError("AdHelper onAdLoadCallback loading AD $adType")
        } else {
            Logger
                .logError("AdHelper onAdLoadCallback $adType is already loaded and ready")
        }
    }

    fun showAd(activity: Activity, forceToShow: Boolean = false): Boolean {

        var adShown = false;
        if (!adEnabled) {
            return adShown
        }
        var currentScreen = 0;
        try {
            // Counts the transitions left before the next show point. For example, count 9 gives
            // 12 - 9 = 3, and count 12 gives 12, not 0.
            currentScreen = SCREEN_TRANSITION_LIMIT - screenTransitionCount % SCREEN_TRANSITION_LIMIT;
            Logger
                .logError("AdHelper ad will be showing after $currentScreen screen transition")
        } catch (ignored: Exception) {
        }
        //is network connected?
        if (!AppUtils.isNetworkAvailable(activity)) {
            // Returning before the counter moves means transitions made without a network do not
            // advance the ad schedule.
            Logger.logError("AdHelper cannot show AD. no network!!!")
            return adShown
        }
        //**** Show ad
        if (!forceToShow && (screenTransitionCount % SCREEN_TRANSITION_LIMIT != 0)) {
            //edge case: force ad load check
            if (!isAdReady) {
                //check again if need to load again to be ready just before the ad show
                if (currentScreen == 3) {
                    // With three transitions left and no ad ready, a load is requested early so
                    // that one may be ready by the show point.
                    onAdLoadCallback(false, currentAdType)
                }
            }
            //every screen transition reaches here, count them all
            screenTransitionCount++
            return adShown
        }
        if (!isAdReady) {
            // The counter stays at the show point, so the next call tries to show again.
            onAdLoadCallback(false, currentAdType)
            return adShown
        }
        val currentNetwork =
            AdManager.getInstance().currentNetwork ?: return adShown

        // A network without interstitial support returns false with no counting and no load
        // request, so later calls keep landing here.
        if (currentNetwork.supports(AdManager.AdNetwork.AdFormat.TYPE_INTERSTITIAL)) {
            // The availability check for the current network is taken as the shown result.
            adShown = when (currentNetwork) {
                AdManager.AdNetwork.UNITY -> { isUnityAvailable(activity) }
                AdManager.AdNetwork.IRONSOURCE -> { isIronSourceAvailable(activity) }
                AdManager.AdNetwork.STARTAPP -> { isStartAppAvailable(activity) }
                AdManager.AdNetwork.INMOBI -> { isInMobiAvailable(activity) }
                else -> false
            }
            if (adShown) {
                Logger.logError("AdHelper ad shown $currentNetwork")
                // Moving past the multiple of 12 starts the next cycle: from 13, eleven more calls
                // count up to 24 before the next attempt. A forced show off the cycle also
                // increments, which shifts the schedule by one.
                screenTransitionCount++
            } else {
                Logger.logError("AdHelper ad not shown $currentNetwork")
                // The count is not advanced, so the next call retries at this same point after the
                // load request.
                onAdLoadCallback(false, currentAdType)
            }
        }
        return adShown
    }

    private fun isUnityAvailable(activity: Activity): Boolean {
        if (AdManager.getInstance().isAdAvailable(activity, AdManager.AdNetwork.UNITY)) {
            return true
        }
        return false;
    }

    private fun isIronSourceAvailable(activity: Activity): Boolean {
        if (AdManager.getInstance().isAdAvailable(activity, AdManager.AdNetwork.IRONSOURCE)) {
            return true
        }
        return false;
    }

    private fun isStartAppAvailable(activity: Activity): Boolean {
        if (AdManager.getInstance().isAdAvailable(activity, AdManager.AdNetwork.STARTAPP)) {
            return true
        }
        return false;
    }

    private fun isInMobiAvailable(activity: Activity): Boolean {
        if (AdManager.getInstance().isAdAvailable(activity, AdManager.AdNetwork.INMOBI)) {
            return true
        }
        return false;
    }

    fun release() {

    }
}
