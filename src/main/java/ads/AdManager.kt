package ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.ironsource.mediationsdk.IronSource
import com.tellavio.instafake.funsta.utils.AdHelper

/**
 * Picks the ad network (the first enabled one) and forwards start-up, lifecycle, state and show
 * calls to that network's manager.
 */
class AdManager private constructor() {

    /**
     * The networks the app knows, in the order their consent providers are listed. Only StartApp
     * is switched on.
     */
    enum class AdNetwork(private val enabled: Boolean, private vararg val formats: AdFormat) {
        ADMOB(false, AdFormat.TYPE_BANNER, AdFormat.TYPE_INTERSTITIAL),
        UNITY(false, AdFormat.TYPE_BANNER, AdFormat.TYPE_INTERSTITIAL, AdFormat.TYPE_REWARDED),
        IRONSOURCE(false, AdFormat.TYPE_BANNER, AdFormat.TYPE_INTERSTITIAL),
        STARTAPP(true, AdFormat.TYPE_BANNER, AdFormat.TYPE_INTERSTITIAL),
        APPLOVIN(false, AdFormat.TYPE_BANNER, AdFormat.TYPE_INTERSTITIAL),
        VUNGLE(false, AdFormat.TYPE_INTERSTITIAL),
        INMOBI(false, AdFormat.TYPE_BANNER, AdFormat.TYPE_INTERSTITIAL),
        PLAYADS(false, AdFormat.TYPE_BANNER);

        enum class AdFormat { TYPE_BANNER, TYPE_INTERSTITIAL, TYPE_REWARDED }

        fun isEnabled(): Boolean = enabled

        fun supports(format: AdFormat): Boolean = formats.contains(format)
    }

    var currentNetwork: AdNetwork? = null
        private set

    fun getAdNetwork(): AdNetwork? = currentNetwork

    fun isAdsEnabled(): Boolean = currentNetwork?.isEnabled() == true

    /**
     * Chooses the network and starts the managers that can start from a Context. ironSource
     * needs an activity and starts in register.
     */
    fun init(context: Context) {
        currentNetwork = AdNetwork.values().firstOrNull { it.isEnabled() }
        when (currentNetwork) {
            AdNetwork.STARTAPP -> StartAppAdManager.getOrCreate().initialize(context)
            AdNetwork.UNITY -> UnityAdManager.getOrCreate().initialize(context)
            else -> {}
        }
    }

    fun register(activity: Activity) {
        if (currentNetwork == AdNetwork.IRONSOURCE) {
            IronSourceAdManager.getOrCreate().initialize(activity)
        }
    }

    /**
     * Shows the network's interstitial if one is loaded; true when a show was started.
     */
    fun isAdAvailable(activity: Activity, network: AdNetwork): Boolean {
        return when (network) {
            AdNetwork.UNITY -> UnityAdManager.getOrCreate().showAd(activity)
            AdNetwork.IRONSOURCE -> IronSourceAdManager.getOrCreate().showAd(activity)
            AdNetwork.STARTAPP -> StartAppAdManager.getOrCreate().showAd(activity)
            else -> false
        }
    }

    fun onResume(activity: Activity) {
        if (currentNetwork == AdNetwork.IRONSOURCE) IronSource.onResume(activity)
    }

    fun onPause(activity: Activity) {
        if (currentNetwork == AdNetwork.IRONSOURCE) IronSource.onPause(activity)
    }

    fun onSaveInstanceState(outState: Bundle) {
        if (currentNetwork == AdNetwork.STARTAPP) StartAppAdManager.getOrCreate().saveState(outState)
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (currentNetwork == AdNetwork.STARTAPP) StartAppAdManager.getOrCreate().restoreState(savedInstanceState)
    }

    /**
     * Called when the last ad activity goes away; the release is AdHelper's.
     */
    fun destroy(activity: Activity) {
        AdHelper.release()
    }

    companion object {
        @Volatile private var instance: AdManager? = null

        fun getInstance(): AdManager {
            return instance ?: synchronized(this) {
                instance ?: AdManager().also { instance = it }
            }
        }
    }
}
