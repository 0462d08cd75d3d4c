/*
 * Passes StartApp display events on to AdHelper: a hidden ad reports success, an ad that fails to
 * display reports failure, and displayed or clicked events are only logged.
 */
package ads

import app.common.Logger
import com.tellavio.instafake.funsta.utils.AdHelper
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener

/**
 * StartApp Display Listener
 */
class StartAppDisplayListener : AdDisplayListener {

    /**
     * Hiding counts as success whether or not the ad was clicked.
     */
    override fun adHidden(ad: Ad?) {
        Logger.logDebug("StartAppAdManager adHidden")
        AdHelper.onAdCompleteCallBack(true, AdHelper.AdType.STARTAPP)
    }

    override fun adDisplayed(ad: Ad?) {
        Logger.logDebug("StartAppAdManager adDisplayed")
    }

    override fun adClicked(ad: Ad?) {
        Logger.logDebug("StartAppAdManager adClicked")
    }

    override fun adNotDisplayed(ad: Ad?) {
        Logger.logDebug("StartAppAdManager adNotDisplayed")
        AdHelper.onAdCompleteCallBack(false, AdHelper.AdType.STARTAPP,)
    }
}
