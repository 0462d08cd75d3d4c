/*
 * Adds banner ads to screens that use a shared layout, and forwards lifecycle calls to the
 * AdManager singleton and to the banner SDK of the configured network. When a subclass calls
 * setContentView, the ad views are found by id and shown or hidden depending on whether ads are
 * enabled. Then showAdForNetwork and loadBannerAd take the path for that network: IronSource
 * builds and loads a banner inside bannerContainer, and PlayAds uses its own view. Pause, resume,
 * save and restore are forwarded to AdManager. A counter shared by all instances decides when
 * onDestroy releases AdManager state.
 */
package com.tellavio.instafake.funsta

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import ads.AdManager
import ads.AdManager.AdNetwork
import app.common.AdConfig
import app.common.Logger
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.tellavio.instafake.funsta.utils.AdHelper
import com.tellavio.instafake.funsta.dialogs.ProFeaturesDialog
import com.startapp.sdk.ads.banner.Banner
import com.tellavio.instafake.funsta.views.ads.PlayBanner
import java.util.concurrent.atomic.AtomicInteger

abstract class AdBannerActivity : BaseActivity() {
    /**
     * Kotlin would compile this property's setter and the explicit setReloadOnResume method to the
     * same JVM signature, setReloadOnResume(boolean), so the setter is given a different JVM name.
     */
    @set:JvmName("assignReloadOnResume")
    protected var reloadOnResume = false

    private var bannerContainer: RelativeLayout? = null
    private var ironSourceBanner: IronSourceBannerLayout? = null

    private var adContainer: View? = null
    private var banner: Banner? = null
    private var playBanner: PlayBanner? = null
    private var inMobiBanner : InMobiBanner? = null
    private val inMobiListener = InMobiAdListener()
    private val ironSourceListener = IronSourceBannerListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the decrement in onDestroy, so the count covers every instance that was
        // created and not yet destroyed.
        activeCount.incrementAndGet()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        AdManager.getInstance().onRestoreInstanceState(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Pause errors are swallowed so that AdManager.onPause below still runs.
        try {
            inMobiBanner?.pause()
        }
        catch (e:Exception){}
        AdManager.getInstance().onPause(this)
    }

    override fun onResume() {
        super.onResume()
        try {
            inMobiBanner?.resume()
        }
        catch (e:Exception){}
        AdManager.getInstance().onResume(this)
        // The ad is shown again only when reloading is switched on and isPausedLongEnough returns
        // false.
        if (reloadOnResume) {
            if (!isPausedLongEnough()) {
                AdHelper.showAd(this)
            }
        }
    }

    protected fun setReloadOnResume(reload: Boolean) {
        reloadOnResume = reload
    }

    /**
     * Because the name starts with "is", Kotlin would also call this setter setReloadOnResume on
     * the JVM, which clashes with the method above, hence the JvmName.
     */
    protected var isReloadOnResume: Boolean
        get() = reloadOnResume
        @JvmName("changeReloadOnResume") set(value) = setReloadOnResume(value)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AdManager.getInstance().onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        inMobiBanner?.destroy()
        // With two open ad screens, the first destroy moves the count from 2 to 1 and leaves
        // AdManager alone. The second moves it from 1 to 0 and destroys AdManager, but only if ads
        // are enabled.
        if (activeCount.decrementAndGet() == 0) {
            val adManager = AdManager
            if (adManager.getInstance().isAdsEnabled()) {
                adManager.getInstance().destroy(this)
            }
        }
        try{
            // Failures are printed, not rethrown, so super.onDestroy below still runs.
            ironSourceBanner?.let { it1 -> IronSource.destroyBanner(it1) }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        super.onDestroy()
    }


    /**
     * Shows the pro version's features with the button that opens its store page.
     */
    fun showProUpgradeAlert(showFeatures: Boolean) {
        // The dialog is added to the fragment manager under its class's simple name as the tag.
        ProFeaturesDialog.create(1, showFeatures, null).show(supportFragmentManager, ProFeaturesDialog::class.java.simpleName)
    }

    private fun hidePlayBanner() {
        playBanner?.visibility = View.GONE
    }


    private fun hideBanner() {
        try {
            banner?.visibility = View.GONE
        }
        catch (ex:Exception){}

    }

    /**
     * Every callback only writes a debug log, and a successful load does nothing at all.
     */
    class IronSourceBannerListener : BannerListener {
        override fun onBannerAdLoaded() {

        }

        override fun onBannerAdLoadFailed(ironSourceError: IronSourceError?) {
            //Called after a banner has attempted to load an ad but failed.
            Logger.debug("IronSourceBannerAd onBannerAdLoadFailed")
        }

        override fun onBannerAdClicked() {
            //Called after a banner has been clicked.
            Logger.debug("IronSourceBannerAd onBannerAdClicked")
        }

        override fun onBannerAdScreenPresented() {
            //Called when a banner is about to present a full screen content.
            Logger.debug("IronSourceBannerAd onBannerAdScreenPresented")
        }

        override fun onBannerAdScreenDismissed() {
            //Called after a full screen content has been dismissed
            Logger.debug("IronSourceBannerAd onBannerAdScreenDismissed")
        }

        override fun onBannerAdLeftApplication() {
            //Called when a user would be taken out of the application context.
            Logger.debug("IronSourceBannerAd onBannerAdLeftApplication")
        }


    }

    /**
     * Each override calls the base implementation first and then logs.
     */
    class InMobiAdListener : BannerAdEventListener() {

        override fun onAdDisplayed(banner: InMobiBanner) {
            super.onAdDisplayed(banner)
            Logger.debug("Inmobi Banner onAdDisplayed")

        }

        override fun onAdDismissed(banner: InMobiBanner) {
            super.onAdDismissed(banner)
            Logger.debug("Inmobi Banner onAdDismissed")

        }

        override fun onUserLeftApplication(banner: InMobiBanner) {
            super.onUserLeftApplication(banner)
            Logger.debug("Inmobi Banner onUserLeftApplication")

        }

        override fun onRewardsUnlocked(banner: InMobiBanner, rewards: MutableMap<Any?, Any?>?) {
            super.onRewardsUnlocked(banner, rewards)
            Logger.debug("Inmobi Banner onRewardsUnlocked")

        }

        override fun onAdFetchFailed(banner: InMobiBanner, status: InMobiAdRequestStatus) {
            super.onAdFetchFailed(banner, status)

            Logger.debug("Inmobi Banner onAdFetchFailed")

        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Any failure while finding or setting up the ad views is printed and swallowed, so the
        // layout set above stays in place even when ad setup fails.
        try {
            adContainer = findViewById(R.id.main_adContainer)
            banner = findViewById(R.id.main_banner)
            inMobiBanner?.setListener(inMobiListener)

            playBanner = findViewById(R.id.main_playBanner)
            hideBanner()

            bannerContainer = findViewById(R.id.bannerContainer)
            // adContainer's visibility follows isAdsEnabled, and a layout without that id is left
            // untouched.
            if (adContainer != null) {
                if (!AdManager.getInstance().isAdsEnabled()) {
                    adContainer?.setVisibility(View.GONE)
                } else {
                    adContainer?.setVisibility(View.VISIBLE)
                }
            }
            // playBanner is hidden before showAdForNetwork runs, so the PlayAds branch there can
            // show it again; calling them in the other order would leave it hidden.
            hidePlayBanner()
            if (AdManager.getInstance().isAdsEnabled()) {
                showAdForNetwork()
                loadBannerAd()
            } else {
                hideBanner()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun loadInMobiBanner(activity: AdBannerActivity) {

        inMobiBanner?.load(activity)
    }

    private fun showAdForNetwork() {
        val adManager = AdManager
        val adNetwork = adManager.getInstance().getAdNetwork()
        if (adNetwork != null) {
            if (adNetwork.isEnabled()) {
                if (adNetwork === AdNetwork.INMOBI) {
                    inMobiBanner?.post { loadInMobiBanner(this) }
                } else if (adNetwork === AdNetwork.PLAYADS) {
                    playBanner?.show()
                }
            }
            // The Banner view is only kept for an enabled StartApp network
            if (adNetwork !== AdNetwork.STARTAPP || !adNetwork.isEnabled()) {
                hideBanner()
            }
        }
        // The Banner is hidden whenever the network is null or disabled. For example, with ADMOB
        // disabled, the first block hides it, this check does not return, and it is hidden again.
        if (adManager.getInstance().getAdNetwork() != null) {
            val adNetwork2 = adManager.getInstance().getAdNetwork()
            if (adNetwork2 == null || adNetwork2.isEnabled()) {
                return
            }
        }
        hideBanner()
    }

    private fun loadBannerAd() {
        try {
            val adManager = AdManager
            val adNetwork = adManager.getInstance().getAdNetwork()
            // Work is done only for a non-null, enabled network. ADMOB and STARTAPP only log here,
            // and any other value falls through to the empty else.
            if (adNetwork != null && adNetwork!!.isEnabled()) {
                when (adManager.getInstance().getAdNetwork()) {

                    AdNetwork.ADMOB -> {
                        Logger.log("loadBannerAd called on Admob banner")
                    }
                    AdNetwork.STARTAPP -> {
                        Logger.log("loadBannerAd called on Startapp banner")
                    }

                    AdNetwork.IRONSOURCE -> {
                        loadIronSourceBanner()
                    }
                    AdNetwork.PLAYADS -> {
                        // The PlayAds view is made visible first, and then release is called on
                        // it.
                        playBanner?.visibility = View.VISIBLE
                        playBanner?.release()
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun loadIronSourceBanner() {
        try {
            // Nothing happens when the layout has no bannerContainer or the activity is finishing.
            // Each call that gets past this check creates a new banner and adds it to the
            // container, and ironSourceBanner then points to the newest one, which onDestroy
            // destroys.
            if (bannerContainer == null || isFinishing)
                return
            ironSourceBanner = IronSource.createBanner(this, AdConfig.getIronSourceBannerSize())

            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            ironSourceBanner?.layoutParams = layoutParams
            ironSourceBanner?.setBannerListener(ironSourceListener)
            // The banner is attached to the container before IronSource.loadBanner is asked to
            // fill it.
            bannerContainer?.addView(ironSourceBanner!!)
            IronSource.loadBanner(ironSourceBanner)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    companion object {
        // Number of live ad activities; shared ad state is released when it drops to zero
        private val activeCount = AtomicInteger()
    }
}
