/*
 * Receives the events of the LevelPlay banner that AdActivity creates and writes each one to the
 * debug log, without changing any state. AdActivity attaches one shared instance to that banner.
 */
package com.tellavio.instafake.funsta

import app.common.Logger
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

class BannerAdListener : LevelPlayBannerAdViewListener {
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            Logger.debug("LevelPlayBannerAd onAdLoaded")
        }

        /**
         * A failed load is only logged; nothing here retries it or switches to another banner.
         */
        override fun onAdLoadFailed(error: LevelPlayAdError) {
            Logger.debug("LevelPlayBannerAd onAdLoadFailed")
        }

        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            Logger.debug("LevelPlayBannerAd onAdDisplayed")
        }

        override fun onAdDisplayFailed(
            adInfo: LevelPlayAdInfo,
            error: LevelPlayAdError
        ) {
            Logger.debug("LevelPlayBannerAd onAdDisplayFailed")
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            Logger.debug("LevelPlayBannerAd onAdClicked")
        }

        override fun onAdExpanded(adInfo: LevelPlayAdInfo) {
            Logger.debug("LevelPlayBannerAd onAdExpanded")
        }

        override fun onAdCollapsed(adInfo: LevelPlayAdInfo) {
            Logger.debug("LevelPlayBannerAd onAdCollapsed")
        }

        override fun onAdLeftApplication(adInfo: LevelPlayAdInfo) {
            Logger.debug("LevelPlayBannerAd onAdLeftApplication")
        }
    }
