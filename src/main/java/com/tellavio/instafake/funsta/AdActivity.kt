/*
 * Adds ads and purchases to every binding-based activity that extends it, tied to the Android
 * lifecycle. setContentView looks up the banner views and, unless the user is premium, shows only
 * the banner of AdManager's current network. onResume may show a pending interstitial and, for the
 * IRONSOURCE network, creates and resumes a LevelPlay banner; onPause and onDestroy pause or
 * release it. A counter in the companion, shared by all instances, decides when the last activity
 * destroys the AdManager. Purchases run from promptPurchase through a dialog to
 * showSubscriptionPaywall, and the result comes back through purchaseLauncher into
 * handleActivityResult.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.ironsource.sdk.mediation.R
import app.common.Logger
import com.tellavio.instafake.funsta.utils.AdHelper
import com.tellavio.instafake.funsta.views.ads.PlayBanner
import com.startapp.sdk.ads.banner.Banner
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import df.Paywall
import df.ProductInfo
import ef.DeepLinkReader
import ads.AdManager
import se.PremiumManager
import layoutbinding.BindingBase
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base [android.app.Activity] that manages the banner ads, interstitials and the purchase
 * launcher for its subclasses. Subclasses provide a View Binding implementation via [B].
 */
abstract class AdActivity<B : BindingBase> : BindingActivity<B>() {

    /**
     * Outer banner area; setContentView sets its visibility from the premium flag.
     */
    private var bannerFrame: View? = null

    // StartApp banner references
    private var startAppBanner: Banner? = null
    /**
     * Created on demand by loadLevelPlayBanner; non-null means it was already added to
     * bannerContainer, so it is never built twice.
     */
    private var levelPlayBanner: com.unity3d.mediation.banner.LevelPlayBannerAdView? = null
    /**
     * Parent view that the LevelPlay banner is added to; if the layout has no banner_container
     * this stays null and that banner is never created.
     */
    private var bannerContainer: RelativeLayout? = null
    private var playBanner: PlayBanner? = null
    /**
     * Set by subclasses through setAdsPending; onResume clears it only after AdHelper.showAd
     * reports an ad was shown, so a failed attempt is retried on the next resume.
     */
    private var adsPending = false

    // Receives the result of the subscription paywall.
    private val purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        handleActivityResult(this, result)
    }

    /**
     * A single instance is reused for the LevelPlay banner; it only logs events.
     */
    private val bannerListener = BannerAdListener()

    /**
     * Hides the Play and StartApp banners, clearing the StartApp one before hiding it; views
     * missing from the layout are skipped through the null checks.
     */
    private fun hideBanners() {
        playBanner?.visibility = View.GONE
        startAppBanner?.clear()
        startAppBanner?.visibility = View.GONE
    }

    /**
     * Unlike hideBanners this only changes visibility, and it swallows any exception so that
     * setContentView and resetAds carry on.
     */
    private fun hideStartAppBanner() {
        try {
            startAppBanner?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With no current network or a disabled one nothing is shown; STARTAPP and PLAYADS show their
     * own view, and every other network falls into the empty branch, including IRONSOURCE, whose
     * banner is handled in onResume instead.
     */
    private fun showActiveBanner() {
        val network = AdManager.getInstance().currentNetwork ?: return
        if (network.isEnabled()) {
            when (network) {
                AdManager.AdNetwork.STARTAPP -> {
                    startAppBanner?.let {
                        it.visibility = View.VISIBLE
                        it.show()
                    }
                }

                AdManager.AdNetwork.PLAYADS -> {
                    playBanner?.show()
                }

                else -> Unit
            }
        }
        network.isEnabled()
        if (AdManager.getInstance().currentNetwork != null) {
            AdManager.getInstance().currentNetwork?.isEnabled()
        }
    }

    /**
     * Only writes a debug line, and only when the current network is enabled and is ADMOB; no
     * banner is loaded here.
     */
    private fun logAdmobBannerCall() {
        try {
            val network = AdManager.getInstance().currentNetwork
            if (network == null || !network.isEnabled()) return
            if (AdManager.getInstance().currentNetwork == AdManager.AdNetwork.ADMOB) {
                Logger.debug("loadBannerAd called on Admob banner")
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadLevelPlayBanner() {
        try {
            // Keeps repeated onResume calls from adding a second banner view.
            if (levelPlayBanner != null) return
            // Returns while levelPlayBanner is still null, so a later resume can try again once
            // the activity is not finishing.
            if (bannerContainer == null || isFinishing) return

            levelPlayBanner = com.unity3d.mediation.banner.LevelPlayBannerAdView(
                this,
                "YOUR_BANNER_AD_UNIT_ID"
            )
            levelPlayBanner?.setBannerListener(bannerListener)
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Attaches the banner full width and wrap height in the container before loadAd is
            // called on it.
            bannerContainer?.addView(levelPlayBanner, layoutParams)
            levelPlayBanner?.loadAd()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Subclasses can invoke this to prompt the user to subscribe via Play.
     */
    protected fun promptPurchase() {
        // Returns when PremiumManager says no paywall is due; otherwise the dialog appears only
        // when the observed status is NOT_PURCHASED.
        if (!PremiumManager.shouldShowPaywall()) return
        Paywall.observePurchaseStatus(this) { status ->
            if (status == Paywall.PurchaseStatus.NOT_PURCHASED) {
                PremiumManager.markPaywallShown()
                AdManager.getInstance().init(applicationContext)
                val title = getString(R.string.remove_ads_title)
                val message = getString(R.string.remove_ads_message)
                val positive = getString(R.string.upgrade)
                // Uses dialog id 1; taps go to DialogButtonCallback, which opens the paywall for
                // button 201 and goes to the splash screen for 202.
                showAlertDialog(
                    1,
                    title,
                    message,
                    positive,
                    getString(R.string.cancel),
                    null,
                    2131231474,
                    DialogButtonCallback(this)
                )
            }
        }
    }

    /**
     * Hides the StartApp banner and resets the ad manager.
     */
    fun resetAds() {
        try {
            hideStartAppBanner()
            // Called from setContentView for premium users and after a successful purchase.
            AdManager.getInstance().destroy(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Marks that an interstitial should be shown on the next resume.
     */
    protected fun setAdsPending(pending: Boolean) {
        adsPending = pending
    }

    override fun onStart() {
        super.onStart()
        AdManager.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counts live instances across all subclasses; onDestroy decrements it.
        activeCount.incrementAndGet()
    }

    override fun onDestroy() {
        // Only the last destroyed instance tears down the shared AdManager, and only for
        // non-premium users; with two open activities, the first destroy brings the count to 1 and
        // leaves the manager alone.
        if (activeCount.decrementAndGet() == 0 && !PremiumManager.isPremium()) {
            AdManager.getInstance().destroy(this)
        }
        try {
            // Each instance releases its own LevelPlay banner, whether or not it was the last one.
            levelPlayBanner?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onPause() {
        // AdManager is told first, then banner refresh is paused, and super.onPause runs last.
        AdManager.getInstance().onPause(this)
        try {
            levelPlayBanner?.pauseAutoRefresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        AdManager.getInstance().onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        AdManager.getInstance().onResume(this)
        // An interstitial is tried only for non-premium users with a pending request and when
        // isPausedLongEnough returns false.
        if (!PremiumManager.isPremium() && adsPending && !isPausedLongEnough()) {
            val shown = AdHelper.showAd(this, false)
            if (shown) {
                adsPending = false
            }
        }
        // On the first resume this creates and loads the LevelPlay banner; on later resumes it
        // only restarts the auto refresh that onPause stopped.
        if (AdManager.getInstance().currentNetwork == AdManager.AdNetwork.IRONSOURCE) {
            loadLevelPlayBanner()
            levelPlayBanner?.resumeAutoRefresh()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AdManager.getInstance().onSaveInstanceState(outState)
    }

    /**
     * Banner wiring runs after the content view is set, so findViewById can find the banner views;
     * any exception is printed and the screen is still shown.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        // Initial hide; the specific active banner shown below using enabled networks.
        try {
            bannerFrame = findViewById(com.tellavio.instafake.funsta.R.id.banner_frame)

            // StartApp banner wiring
            startAppBanner = findViewById(com.tellavio.instafake.funsta.R.id.startapp_banner)
            playBanner = findViewById(com.tellavio.instafake.funsta.R.id.play_banner)
            hideStartAppBanner()
            bannerContainer = findViewById(com.tellavio.instafake.funsta.R.id.banner_container)

            // Layouts without banner_frame skip this step.
            if (bannerFrame != null) {
                if (!PremiumManager.isPremium()) {
                    bannerFrame?.visibility = View.VISIBLE
                } else {
                    bannerFrame?.visibility = View.GONE
                }
            }

            // Ensure both are hidden first, then show only the active provider banner
            hideBanners()

            if (!PremiumManager.isPremium()) {
                showActiveBanner()
                logAdmobBannerCall()
            } else {
                // For premium users the ad manager is destroyed and the LevelPlay container is
                // hidden, so a banner added to it later in onResume stays invisible.
                resetAds()
                bannerContainer?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the subscription paywall.
     */
    fun showSubscriptionPaywall(cancelable: Boolean) {
        // Determine discount text based on layout
        val yearlyDiscount = if (PremiumManager.getPaywallLayout() == Paywall.PaywallLayout.Layout1) {
            "50%"
        } else {
            // Other layouts put the same 50% into the localized sentence by replacing the literal
            // $1 in it.
            getString(R.string.paywall_yearly_discount).replace("$1", "50%")
        }

        // Offers a lifetime product plus weekly, monthly and yearly plans, each plan with a trial
        // id; only the yearly plan carries the discount text, and the result comes back through
        // purchaseLauncher.
        Paywall.PaywallBuilder()
            .setGradientColors(0xFFFF368B.toInt(), 0xFF33EA1A72.toInt())
            .setTitle(getString(R.string.app_name))
            .addBenefit(getString(R.string.paywall_benefit_1))
            .addBenefit(getString(R.string.paywall_benefit_2))
            .addBenefit(getString(R.string.paywall_benefit_3))
            .setLayout(PremiumManager.getPaywallLayout())
            .setSubscriptionGroup("funsta_pro_subscription")
            .addProduct(
                "funsta_pro",
                ProductInfo.ProductInfoBuilder(
                    "funsta_pro",
                    null,
                    null,
                    getString(R.string.paywall_lifetime_description),
                    false
                )
            )
            .setWeeklyPlan(
                ProductInfo.ProductInfoBuilder(
                    "funsta-pro-weekly",
                    "funsta-pro-weekly-trial",
                    null,
                    null,
                    true
                )
            )
            .setMonthlyPlan(
                ProductInfo.ProductInfoBuilder(
                    "funsta-pro-monthly",
                    "funsta-pro-monthly-trial",
                    null,
                    null,
                    true
                )
            )
            .setYearlyPlan(
                ProductInfo.ProductInfoBuilder(
                    "funsta-pro-yearly",
                    "funsta-pro-yearly-trial",
                    null,
                    yearlyDiscount,
                    true
                )
            )
            .setPrivacyUrl("https://www.studio.example/privacy-policy.html?app=funsta")
            .setTermsUrl("https://www.studio.example/terms.html")
            .show(this, purchaseLauncher)
    }

    companion object {
        /**
         * Shared by every AdActivity subclass in the process.
         */
        private val activeCount = AtomicInteger()

        /**
         * Ignores results that are not RESULT_OK and results whose data gives no token; only then
         * are the premium flag and token stored, the confirm dialog shown and the ads reset.
         */
        private fun handleActivityResult(activity: AdActivity<*>, result: ActivityResult) {
            if (result.resultCode != Activity.RESULT_OK) return
            val token = result.data?.let(::DeepLinkReader)?.getToken() ?: return
            PremiumManager.setPremium(true)
            PremiumManager.setPurchaseToken(token)
            // Reset ads to reflect the premium state
            activity.showConfirmDialog()
            activity.resetAds()
        }
    }
}
