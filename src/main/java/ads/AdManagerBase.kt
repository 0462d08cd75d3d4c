package ads

/**
 * Shared state of one ad network's manager: its placement ids and whether an interstitial or a
 * rewarded ad is loaded.
 */
abstract class AdManagerBase {
    private var interstitialLoaded = false
    private var rewardedLoaded = false
    private var interstitialPlacementId = ""
    private var rewardedPlacementId = ""
    private var bannerPlacementId = ""

    fun setInterstitialAvailable(available: Boolean) {
        interstitialLoaded = available
    }

    fun setRewardedAvailable(available: Boolean) {
        rewardedLoaded = available
    }

    /**
     * True while an interstitial is loaded.
     */
    fun isReady(): Boolean = interstitialLoaded

    fun getInterstitialPlacement(): String = interstitialPlacementId

    fun setInterstitialPlacement(placement: String) {
        interstitialPlacementId = placement
    }

    fun getRewardedPlacement(): String = rewardedPlacementId

    fun setRewardedPlacement(placement: String) {
        rewardedPlacementId = placement
    }

    fun setBannerPlacement(placement: String) {
        bannerPlacementId = placement
    }
}
