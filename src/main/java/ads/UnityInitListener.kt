/*
 * Reports the result of Unity Ads initialization to AdHelper: completion enables the UNITY ad
 * type, and failure disables it.
 */
package ads

import com.tellavio.instafake.funsta.utils.AdHelper
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

/**
 * Unity Init Listener
 */
class UnityInitListener : IUnityAdsInitializationListener {

    override fun onInitializationComplete() {
        AdHelper.enableAds(true, AdHelper.AdType.UNITY)
    }

    /**
     * The error and message are dropped.
     */
    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) {
        AdHelper.enableAds(false, AdHelper.AdType.UNITY)
    }
}
