package app.common

import com.ironsource.mediationsdk.ISBannerSize

/**
 * Fixed ad settings. The networks themselves are ads.AdManager.AdNetwork.
 */
object AdConfig {
    fun getIronSourceBannerSize(): ISBannerSize = ISBannerSize.BANNER
}
