/*
 * Builds an about screen with social and share links, a rate entry, a privacy-policy entry and a
 * list of promoted apps, where each tap opens an external target and reports an analytics event.
 * setupListeners wires the fixed rows to onClick and then calls populateAppAds, which inflates one
 * row per promoted app into llAppAdContainer. Each promoted row carries a numeric ad type that
 * openAppAd maps to a store listing and a tracked click. The privacy-policy entry starts through a
 * launcher registered when the activity is built, and an OK result from it sends the user to the
 * splash screen.
 */
package com.tellavio.instafake.funsta

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.navigation.AppState
import ads.AnalyticsManager
import app.common.AppInstallHelper
import app.common.AppUtils
import kotlinx.android.synthetic.main.activity_info.*

class InfoActivity : AdBannerActivity() {

    // Registered in a property initializer so registration happens before the activity is started,
    // which the Activity Result API requires; results other than RESULT_OK are ignored.
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            navigateToSplash()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        setupListeners()
    }

    private fun setupListeners() {
        rlWhatsappShare.setOnClickListener(this)
        rlYoutube.setOnClickListener(this)
        rlInstagram.setOnClickListener(this)
        rlTiktok.setOnClickListener(this)
        rlTwitter.setOnClickListener(this)
        rlShare.setOnClickListener(this)
        rlRate.setOnClickListener(this)
        tvPrivacyPolicy.setOnClickListener(this)
        ivCloseOurAd.setOnClickListener(this)

        // Rows are added in call order, so populateAppAds sets the on-screen order of the promoted
        // apps.
        populateAppAds()
        // The version label is a fixed string here and is not read from the package info.
        tvVersion.text = "version 3.2.0"
    }

    private fun populateAppAds() {
        val bounceAwayTitle = getString(R.string.bounce_away)
        val bounceAwayDesc = getString(R.string.bounce_away_description)
        // The first argument is the ad type that openAppAd matches later; types 1, 2, 4, 5, 6 and
        // 7 are used and 3 is absent, so a number changed here must be changed there as well.
        addAppAd(1, R.drawable.ic_ad_bounce_away, bounceAwayTitle, bounceAwayDesc)

        val ballAwayTitle = getString(R.string.ball_away)
        val ballAwayDesc = getString(R.string.ball_away_description)
        addAppAd(2, R.drawable.ic_ad_bounce_ball, ballAwayTitle, ballAwayDesc)

        val tikjokeTitle = getString(R.string.tikjoke)
        val tikjokeDesc = getString(R.string.tikjoke_description)
        addAppAd(4, R.drawable.ic_ad_tikjoke, tikjokeTitle, tikjokeDesc)

        val whatsmockTitle = getString(R.string.whatsmock)
        val whatsmockDesc = getString(R.string.whatsmock_description)
        addAppAd(5, R.drawable.ic_ad_whatsmock, whatsmockTitle, whatsmockDesc)

        val instaDownloaderTitle = getString(R.string.insta_downloader)
        val instaDownloaderDesc = getString(R.string.insta_downloader_description)
        addAppAd(6, R.drawable.ic_ad_insta_downloader, instaDownloaderTitle, instaDownloaderDesc)

        val telefunTitle = getString(R.string.telefun)
        val telefunDesc = getString(R.string.telefun_description)
        addAppAd(7, R.drawable.ic_ad_telefun, telefunTitle, telefunDesc)
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            // Share, rate and the social rows perform the external action first and record
            // analytics second, so if the action call throws, the tracking line is skipped.
            R.id.rlShare -> {
                AppInstallHelper.shareApp(this)
                AnalyticsManager.getInstance().trackEvent(AnalyticsManager.Event.SHARE_INTENT)
            }
            R.id.rlRate -> {
                AppInstallHelper.rateApp(this)
                // Rate records the activity's simple class name through logScreen rather than an
                // event constant.
                AnalyticsManager.getInstance().logScreen(InfoActivity::class.java.simpleName)
            }
            R.id.rlYoutube -> {
                // This row builds a VIEW intent and calls startActivity directly, while the other
                // social rows go through AppUtils.openUrl.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/channel/UCexamplechannel0000000")
                    )
                )
                AnalyticsManager.getInstance().trackSocial(AnalyticsManager.SocialPlatform.YOUTUBE)
            }
            R.id.rlInstagram -> {
                AppUtils.openUrl(this, "https://www.instagram.com/examplestudioapps/")
                AnalyticsManager.getInstance().trackSocial(AnalyticsManager.SocialPlatform.INSTAGRAM)
            }
            R.id.rlTwitter -> {
                AppUtils.openUrl(this, "https://twitter.com/ExampleStudioApps")
                AnalyticsManager.getInstance().trackSocial(AnalyticsManager.SocialPlatform.TWITTER)
            }
            R.id.rlTiktok -> {
                AppUtils.openUrl(this, "https://tiktok.com/@examplestudio")
                AnalyticsManager.getInstance().trackSocial(AnalyticsManager.SocialPlatform.TIKTOK)
            }

            R.id.rlWhatsappShare -> {
                // Shares straight to one messaging app by its package name through shareToPackage.
                AppInstallHelper.shareToPackage(this, "com.whatsapp")
                AnalyticsManager.getInstance().trackEvent(AnalyticsManager.Event.WHATSAPP)
            }

            R.id.tvPrivacyPolicy -> {
                // Started through resultLauncher so that its result reaches the callback
                // registered above.
                AppState.launchForResult(this, resultLauncher)
            }

            R.id.ivCloseOurAd -> {
                // Hides the header, the section, the close button and the promoted rows for this
                // activity instance only; nothing here stores the choice, so they appear again on
                // the next launch.
                tvAd.visibility = View.GONE
                rlAppsAndGames.visibility = View.GONE
                ivCloseOurAd.visibility = View.GONE
                llAppAdContainer.visibility = View.GONE
            }
        }
    }

    companion object {
    }

    private fun addAppAd(adType: Int, icon: Int, title: String, description: String) {
        // Inflating with a null parent drops the layout root's layout_ attributes, and addView
        // below gives the row the container's default layout params.
        val adView: View = LayoutInflater.from(this).inflate(R.layout.layout_ad, null)
        val ivIcon = adView.findViewById<ImageView>(R.id.ivIcon)
        val tvTitle = adView.findViewById<TextView>(R.id.tvTitle)
        val tvDescription = adView.findViewById<TextView>(R.id.tvDescription)

        ivIcon.setImageResource(icon)
        tvTitle.text = title
        tvDescription.text = description

        // The lambda captures adType, so each row keeps its own type even though all rows share
        // this method.
        adView.setOnClickListener { view ->
            openAppAd(adType, this@InfoActivity, view)
        }
        llAppAdContainer.addView(adView)
    }

    private fun openAppAd(adType: Int, activity: InfoActivity, view: View) {
        // Each branch opens the store listing for a fixed package and then tracks a CLICK with
        // that app's display string; an unknown type falls into the empty else branch and the tap
        // does nothing.
        when (adType) {
            1 -> {
                AppInstallHelper.openPlayStore(activity, "com.tellavio.game.bounceawaybird")
                AnalyticsManager.getInstance().trackAppAd(
                    activity.getString(R.string.app_bounce_away),
                    AnalyticsManager.AnalyticsEvent.CLICK
                )
            }

            2 -> {
                AppInstallHelper.openPlayStore(activity, "com.tellavio.game.ballaway")
                AnalyticsManager.getInstance().trackAppAd(
                    activity.getString(R.string.app_ball_away),
                    AnalyticsManager.AnalyticsEvent.CLICK
                )
            }

            5 -> {
                AppInstallHelper.openPlayStore(activity, "com.applylabs.whatsmock.free")
                AnalyticsManager.getInstance().trackAppAd(
                    activity.getString(R.string.app_whatsmock),
                    AnalyticsManager.AnalyticsEvent.CLICK
                )
            }

            4 -> {
                AppInstallHelper.openPlayStore(activity, "com.tellavio.socialfake.tikjoke")
                AnalyticsManager.getInstance().trackAppAd(
                    activity.getString(R.string.app_tikjoke),
                    AnalyticsManager.AnalyticsEvent.CLICK
                )
            }

            6 -> {
                AppInstallHelper.openPlayStore(activity, "com.tellavio.utility.instadownloader")
                AnalyticsManager.getInstance().trackAppAd(
                    activity.getString(R.string.app_insta_downloader),
                    AnalyticsManager.AnalyticsEvent.CLICK
                )
            }

            7 -> {
                AppInstallHelper.openPlayStore(activity, "com.tellavio.fakechat.telefun")
                AnalyticsManager.getInstance().trackAppAd(
                    activity.getString(R.string.app_telefun),
                    AnalyticsManager.AnalyticsEvent.CLICK
                )
            }

            else -> {}
        }
    }

}
