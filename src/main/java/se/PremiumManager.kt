package se

import ads.AppSettingsStore
import df.Paywall

/**
 * The app's pro state. Pro is stored in the app settings and set only by a completed purchase;
 * until then the app is not pro. The purchase prompt is offered once per run to a user who is not
 * pro.
 */
object PremiumManager {

    private var paywallShown = false

    fun isPremium(): Boolean = AppSettingsStore.settingsStore.isPremium()

    fun setPremium(premium: Boolean) {
        AppSettingsStore.settingsStore.setPremium(premium)
    }

    fun setPurchaseToken(token: String) {
        AppSettingsStore.settingsStore.setPurchaseToken(token)
    }

    fun shouldShowPaywall(): Boolean = !isPremium() && !paywallShown

    fun markPaywallShown() {
        paywallShown = true
    }

    fun getPaywallLayout(): Paywall.PaywallLayout = Paywall.PaywallLayout.Layout1
}
