/*
 * Wraps the ironSource interstitial calls in try/catch, so SDK exceptions become false results.
 * initialize must run before loadAd or showAd, and it reports success or failure to AdHelper. The
 * loaded flag from AdManagerBase follows the SDK's readiness at each load check and is cleared
 * after a show. getOrCreate gives one instance per process.
 */
package ads

import android.app.Activity
import app.common.Logger
import com.ironsource.mediationsdk.IronSource
import com.tellavio.instafake.funsta.utils.AdHelper

/**
 * ironSource interstitials, the same shape as the StartApp and Unity managers. The SDK needs an
 * activity to start, so AdManager.register initializes it.
 */
class IronSourceAdManager : AdManagerBase() {

    private val appKey: String = "YOUR_IRONSOURCE_APP_KEY"
    /**
     * Guards initialize, so a call from a second activity does not start the SDK twice.
     */
    private var initialized = false

    fun initialize(activity: Activity) {
        if (initialized) return
        try {
            IronSource.init(activity, appKey)
            // Set only after init returns, so an init that throws leaves it false and a later call
            // tries again.
            initialized = true
            AdHelper.enableAds(true, AdHelper.AdType.IRONSOURCE)
        } catch (e: Exception) {
            e.printStackTrace()
            AdHelper.enableAds(false, AdHelper.AdType.IRONSOURCE)
        }
    }

    /**
     * Returns readiness as it was before this call, and starts a load when not ready.
     */
    fun loadAd(): Boolean {
        return try {
            // Example: when not ready, the flag becomes false, a load starts and false is
            // returned; a call after that load completes returns true.
            val ready = IronSource.isInterstitialReady()
            setInterstitialAvailable(ready)
            if (!ready) {
                Logger.logDebug("IronSourceAdManager loading interstitial")
                IronSource.loadInterstitial()
            }
            ready
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun showAd(activity: Activity): Boolean {
        return try {
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial()
                // A shown interstitial is used up, so the flag stays false until the next loadAd
                // finds a new one.
                setInterstitialAvailable(false)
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
        @Volatile private var instance: IronSourceAdManager? = null

        fun getOrCreate(): IronSourceAdManager {
            return instance ?: synchronized(this) {
                instance ?: IronSourceAdManager().also { instance = it }
            }
        }
    }
}
