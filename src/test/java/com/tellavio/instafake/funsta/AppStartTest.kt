/*
 * Drives the app's first launch under Robolectric. The launcher intent must resolve to
 * SplashScreenActivity, and its AppStatePolicyDialog asks for terms and then consent, recording
 * each as a flag in GeneralPreferences. About two seconds later the splash starts IntroActivity.
 * The helpers find the dialog by its fragment tag, click its buttons and then idle the main looper
 * so posted work runs. nextStarted consumes started intents one at a time. Other tests cover
 * declining the terms, the consent dialog's neutral button, and paging through the intro to
 * MainActivity.
 */
package com.tellavio.instafake.funsta

import ads.FeatureFlags
import ads.GeneralPreferences
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import fake.playbot.FakeUserGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The app's start: InstaMockApplication, the splash with its terms and consent dialogs, the intro. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<InstaMockApplication>()

    /**
     * Moves Robolectric's main-looper clock forward by the given seconds and runs whatever falls
     * due. With 0, only work that is already due runs.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    private fun launch(): SplashScreenActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashScreenActivity::class.java.name, intent.component!!.className)
        // setup() takes the activity through create, start and resume. The idle afterwards runs
        // work posted during those steps before the test looks for the dialog.
        return Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun dialog(activity: FragmentActivity): View? =
        (activity.supportFragmentManager.findFragmentByTag("AppStatePolicyDialog") as DialogFragment?)?.view

    private fun click(activity: FragmentActivity, id: Int) {
        // The !! fails the test if no AppStatePolicyDialog view is attached at this point.
        dialog(activity)!!.findViewById<View>(id).performClick()
        idle()
    }

    private fun title(activity: FragmentActivity) = dialog(activity)!!.findViewById<TextView>(R.id.tvTitle).text.toString()

    /**
     * Each call removes and returns the oldest intent still queued, so repeated calls see
     * successive starts. It returns null once none is left.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun firstStartAsksTermsThenConsentThenOpensTheIntro() {
        // The application's set-up ran before the launcher: the bot engine makes users.
        assertTrue(FakeUserGenerator.generateUser().userName!!.isNotBlank())
        val splash = launch()
        // The first dialog shown is the terms one, identified by its title text.
        assertEquals(app.getString(R.string.policy_terms_title), title(splash))

        click(splash, R.id.tvPositive)
        assertEquals(app.getString(R.string.policy_consent_title), title(splash))
        // Accepting the terms sets the TermsAndCondition flag and turns the same dialog to the
        // consent title.
        assertTrue(GeneralPreferences.instance.isFlagSet("TermsAndCondition"))

        click(splash, R.id.tvPositive)
        assertTrue(GeneralPreferences.instance.isFlagSet("GDPRConsent"))
        // Consent also records a timestamp, so a positive value shows it was written.
        assertTrue(GeneralPreferences.instance.consentTimestamp > 0)
        // The intro starts only after time passes, so the looper is advanced two seconds before
        // the check.
        idle(2)
        assertEquals(IntroActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(splash.isFinishing)

        // A second start with consent given asks nothing and goes straight on.
        val again = launch()
        // The flags set earlier in this test persist in GeneralPreferences, so the second launch
        // creates no policy dialog fragment.
        assertNull(dialog(again))
        idle(2)
        assertEquals(IntroActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun decliningTheTermsClosesTheApp() {
        val splash = launch()
        click(splash, R.id.tvNegative)
        assertTrue(splash.isFinishing)
        idle(2)
        // Declining starts no activity at all, even after two seconds, and leaves the terms flag
        // unset.
        assertNull(nextStarted())
        assertFalse(GeneralPreferences.instance.isFlagSet("TermsAndCondition"))
    }

    @Test
    fun theConsentDialogsThirdButtonOpensTheProStorePage() {
        val splash = launch()
        click(splash, R.id.tvPositive)
        click(splash, R.id.tvNeutral)
        val store = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Only the end of the data URI is checked: the id parameter naming the pro package.
        assertTrue(store.dataString!!.endsWith("id=com.tellavio.instafake.funsta.pro"))
        assertTrue(splash.isFinishing)
        // Leaving through the store button finishes the splash without recording consent.
        assertFalse(GeneralPreferences.instance.isFlagSet("GDPRConsent"))
    }

    @Test
    fun theIntroRunsToDoneAndHandsOverToMain() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        // takeIf(isShown) ignores views that are in the tree but not visible, so a hidden Next
        // ends the loop below.
        fun button(text: String): View? = findByText(intro.window.decorView, text)?.takeIf { it.isShown }
        // Counts from 1 for the slide shown at launch, and each Next adds one. Six slides
        // therefore means five clicks.
        var slides = 1
        while (button("Next") != null) {
            button("Next")!!.performClick()
            idle()
            slides++
        }
        assertEquals(6, slides)
        // On the last slide the Done label, taken from resources, is what is shown.
        button(app.getString(R.string.done))!!.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(intro.isFinishing)
        // Finishing through Done clears the intro-pending flag.
        assertFalse(FeatureFlags.isIntroPending)
    }

    /**
     * Depth-first search by exact text. It returns the first match in child order, or null when
     * nothing matches.
     */
    private fun findByText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findByText(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
