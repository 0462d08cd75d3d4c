/*
 * Drives Unity Ads interstitials. initialize reads the banner, interstitial and rewarded placement
 * IDs from string resources into the base class, writes consent metadata and starts the SDK, and
 * UnityInitListener enables or disables Unity in AdHelper. loadAd requests an interstitial load
 * when the base class says it is not ready, and showAd shows that same placement only when it is
 * ready. One listener object handles both load and show callbacks. A completed show clears the
 * matching placement's availability and reports the outcome to AdHelper.
 */
package ads

import android.app.Activity
import android.content.Context
import app.common.Logger
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.utils.AdHelper
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MetaData

class UnityAdManager : AdManagerBase() {

    private val gameId: String = "YOUR_UNITY_GAME_ID"
    /**
     * Never reassigned here, so the SDK is always started with test mode off.
     */
    private var testMode: Boolean = false

    /**
     * onUnityAdsAdLoaded is empty, so a finished load sets no flag in this class.
     */
    private val adListener = object : IUnityAdsShowListener, IUnityAdsLoadListener {

        // A show failure is only logged; AdHelper gets no completion callback for it.
        override fun onUnityAdsShowFailure(
            placementId: String,
            error: UnityAds.UnityAdsShowError,
            message: String
        ) {
            Logger.logDebug("unityAdsLoadListener onUnityAdsShowFailure")
        }

        override fun onUnityAdsShowStart(placementId: String) {
            Logger.logDebug("unityAdsLoadListener onUnityAdsShowStart")
        }

        override fun onUnityAdsShowClick(placementId: String) {
            Logger.logDebug("unityAdsLoadListener onUnityAdsShowClick")
        }

        override fun onUnityAdsShowComplete(
            placementId: String,
            state: UnityAds.UnityAdsShowCompletionState
        ) {
            Logger.logDebug("unityAdsLoadListener onUnityAdsShowComplete")
            // A placement that matches neither the interstitial nor the rewarded ID, such as the
            // banner, leaves both flags unchanged.
            val isInterstitial = placementId == getInterstitialPlacement()

            if (isInterstitial) {
                setInterstitialAvailable(false)
            } else if (placementId == getRewardedPlacement()) {
                setRewardedAvailable(false)
            }

            when (state) {
                UnityAds.UnityAdsShowCompletionState.COMPLETED -> {
                    Logger.logDebug("Unity Ads Completed")
                }
                UnityAds.UnityAdsShowCompletionState.SKIPPED -> {
                    Logger.logDebug("Unity Ads Skipped")
                }
                else -> {
                }
            }

            // Callback
            AdHelper.onAdCompleteCallBack(
                state == UnityAds.UnityAdsShowCompletionState.COMPLETED ||
                        state == UnityAds.UnityAdsShowCompletionState.SKIPPED,
                AdHelper.AdType.UNITY
            )
        }

        override fun onUnityAdsAdLoaded(placementId: String) {}

        override fun onUnityAdsFailedToLoad(
            placementId: String,
            error: UnityAds.UnityAdsLoadError,
            message: String
        ) {
            Logger.logDebug("unityAdsLoadListener onUnityAdsFailedToLoad")
        }
    }

    private val initListener: IUnityAdsInitializationListener = UnityInitListener()

    /**
     * Returns readiness as it was before the call: true means no load was requested, and false
     * means a load was just requested or an exception occurred.
     */
    fun loadAd(): Boolean {
        return try {
            val isReady = isReady()

            if (!isReady) {
                UnityAds.load(getInterstitialPlacement(), adListener)
            }

            isReady
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun initialize(context: Context) {
        // The placements are set before the SDK starts, so loadAd, showAd and the listener can
        // read them; initialize has to run before those calls.
        setBannerPlacement(context.getString(R.string.unity_ad_banner))
        setInterstitialPlacement(context.getString(R.string.unity_ad_interstitial_video))
        setRewardedPlacement(context.getString(R.string.unity_ad_rewarded_video))

        try {
            val metaData = MetaData(context)
            // Consent is written as true without checking preferences, unlike the StartApp
            // manager.
            metaData["gdpr.consent"] = true
            metaData.commit()

            UnityAds.initialize(context, gameId, testMode, initListener)
        } catch (e: Exception) {
            e.printStackTrace()
            // Only an exception disables Unity here; otherwise enabling waits for
            // UnityInitListener.
            AdHelper.enableAds(false, AdHelper.AdType.UNITY)
        }
    }

    fun showAd(activity: Activity): Boolean {
        return try {
            if (isReady()) {
                // Returns true once the show is requested; the result comes later through
                // adListener.
                UnityAds.show(activity, getInterstitialPlacement(), adListener)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    companion object {
        /**
         * Uses the same double-checked locking as the StartApp manager, so only one instance is
         * created.
         */
        @Volatile private var instance: UnityAdManager? = null

        fun getOrCreate(): UnityAdManager {
            return instance ?: synchronized(this) {
                instance ?: UnityAdManager().also { instance = it }
            }
        }
    }
}
