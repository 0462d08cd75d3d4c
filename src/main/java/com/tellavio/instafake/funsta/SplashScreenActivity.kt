/*
 * Gates startup behind AppState's terms and consent checks, then routes to either the intro or the
 * main screen. onCreate styles the system bars, makes sure a default status exists and calls
 * showConsent, which passes this activity to AppState as its listener. AppState answers through
 * onTermsCheckDone or onConsentCheckDone, and dialog taps arrive in onButtonClicked. When startup
 * may continue, scheduleNavigation posts navigateTask on the main looper, and onDestroy removes it
 * again.
 */
package com.tellavio.instafake.funsta

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import ads.FeatureFlags
import ads.GeneralPreferences
import app.common.ActivityNavigator
import app.common.AppInstallHelper
import app.common.AppUtils
import app.navigation.AppState
import app.repository.DataRepository
import com.tellavio.instafake.funsta.dialogs.MessageDialog2

class SplashScreenActivity : BaseActivity(), MessageDialog2.ButtonListener,
    AppState.TermsListener, AppState.ConsentListener {
    /**
     * Created in scheduleNavigation and kept so that onDestroy can remove the pending
     * navigateTask; it stays null until a check lets startup continue.
     */
    private var handler: Handler? = null
    /**
     * onButtonClicked compares the dialog's request code with these two values to tell the terms
     * dialog from the consent dialog.
     */
    private val TERMS_REQUEST_CODE = 1
    private val GPPR_REQUEST_CODE = 2
    /**
     * Delay in milliseconds used when the intro is not yet complete; the intro-complete path in
     * scheduleNavigation uses 1500 instead.
     */
    private val SPLASH_TIME_OUT = 1000
    /**
     * A single Runnable instance, so removeCallbacks in onDestroy matches exactly the task that
     * was posted.
     */
    private val navigateTask = Runnable {
        this.navigateNext()
    }

    /**
     * Any failure while loading or starting the animation is swallowed, so the splash still
     * navigates without it.
     */
    private fun startLogoAnimation() {
        try {
            val s = AnimationSet(false)
            val ra = AnimationUtils.loadAnimation(applicationContext, R.anim.slow_scale_zoom_up)
            s.addAnimation(ra)
            findViewById<ImageView>(R.id.ivLogo).startAnimation(s)
        } catch (ignored: Exception) {}
    }

    /**
     * Waits 1500 ms when the intro is already complete and SPLASH_TIME_OUT (1000 ms) otherwise; in
     * both cases the logo animation starts right after the task is posted.
     */
    private fun scheduleNavigation() {
        val prefs = GeneralPreferences.instance
        if (prefs.isIntroComplete(applicationContext)) {
            handler = Handler(Looper.getMainLooper())
            handler?.postDelayed(navigateTask, 1500)
            startLogoAnimation()
            return
        }
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed(navigateTask, SPLASH_TIME_OUT.toLong())
        startLogoAnimation()
    }

    private fun openMainAndFinish() {
        ActivityNavigator.openMain(this@SplashScreenActivity)
        finish()
    }

    /**
     * Both branches finish the splash, so going back from the next screen does not return here.
     */
    private fun navigateNext() {
        if (FeatureFlags.isIntroPending) {
            ActivityNavigator.openIntro(this)
            finish()
        } else {
            proceedToMain()
        }
    }

    private fun proceedToMain() {
        openMainAndFinish()
    }

    /**
     * If no disclaimer is needed the activity closes; otherwise navigation is scheduled.
     */
    override fun onTermsCheckDone() {
        if (!AppUtils.shouldShowDisclaimer()) {
            finish()
        } else {
            scheduleNavigation()
        }
    }

    /**
     * If no disclaimer is needed, consent is requested again with this activity as the listener;
     * otherwise navigation is scheduled.
     */
    override fun onConsentCheckDone() {
        if (!AppUtils.shouldShowDisclaimer()) {
            AppState.instance.requestConsent(this, this)
        } else {
            scheduleNavigation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        applyStatusBarColor(R.color.instagram_brand_primary)
        applyNavigationBarColor(R.color.instagram_brand_secondary)
        setSystemBarsAppearance(lightStatusBar = true, lightNavigationBar = true, adaptToRtlLayout = true)
        DataRepository.StatusRepository.ensureDefaultStatus(applicationContext)
        GeneralPreferences.instance.isFlagSet("TermsAndCondition")
        GeneralPreferences.instance.isFlagSet("GDPRConsent")
        GeneralPreferences.instance.isLicenceVerified
        GeneralPreferences.instance.lastLicenseCheck
        showConsent()
    }

    private fun showConsent() {
        AppState.instance.showConsentDialog(this, this)
    }

    override fun onDestroy() {
        handler?.removeCallbacks(navigateTask)
        super.onDestroy()
    }

    /**
     * Button 201 accepts: it stores the matching flag and runs showConsent again so AppState can
     * move to its next check. Button 202 closes the app, and for the consent dialog 203 opens a
     * store listing and then closes.
     */
    override fun onButtonClicked(requestCode: Int, buttonId: Int) {
        if (requestCode == TERMS_REQUEST_CODE) {
            if (buttonId == 201) {
                GeneralPreferences.instance.setFlag("TermsAndCondition", true)
                showConsent()
            } else if (buttonId == 202) {
                finish()
            }
        } else if (requestCode == GPPR_REQUEST_CODE) {
            when (buttonId) {
                201 -> {
                    GeneralPreferences.instance.setFlag("GDPRConsent", true)
                    GeneralPreferences.instance.consentTimestamp = System.currentTimeMillis()
                    showConsent()
                }
                202 -> finish()
                203 -> {
                    AppInstallHelper.openPlayStore(this, "com.tellavio.instafake.funsta.pro")
                    finish()
                }
            }
        }
    }
}
