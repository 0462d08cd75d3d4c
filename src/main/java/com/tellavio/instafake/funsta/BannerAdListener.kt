package com.tellavio.instafake.funsta

import app.common.Logger as AppLogger
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

class BannerAdListener : LevelPlayBannerAdViewListener {
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            AppLogger.debug("LevelPlayBannerAd onAdLoaded")
        }

        override fun onAdLoadFailed(error: LevelPlayAdError) {
            AppLogger.debug("LevelPlayBannerAd onAdLoadFailed")
        }

        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            AppLogger.debug("LevelPlayBannerAd onAdDisplayed")
        }

        override fun onAdDisplayFailed(
            adInfo: LevelPlayAdInfo,
            error: LevelPlayAdError
        ) {
            AppLogger.debug("LevelPlayBannerAd onAdDisplayFailed")
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            AppLogger.debug("LevelPlayBannerAd onAdClicked")
        }

        override fun onAdExpanded(adInfo: LevelPlayAdInfo) {
            AppLogger.debug("LevelPlayBannerAd onAdExpanded")
        }

        override fun onAdCollapsed(adInfo: LevelPlayAdInfo) {
            AppLogger.debug("LevelPlayBannerAd onAdCollapsed")
        }

        override fun onAdLeftApplication(adInfo: LevelPlayAdInfo) {
            AppLogger.debug("LevelPlayBannerAd onAdLeftApplication")
        }
    }
