package com.tellavio.instafake.funsta

import ads.FeatureFlags
import ads.GeneralPreferences
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.repository.FunstaRepository
import com.tellavio.instafake.funsta.utils.SwipeControlledViewPager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = ApplicationProvider.getApplicationContext<InstaMockApplication>()
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    @Before
    fun freshDatabase() {
        FunstaRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** From the launcher with terms and consent accepted (as the splash stores them) and the intro seen. */
    private fun startMain(): MainActivity {
        GeneralPreferences.instance.setFlag("TermsAndCondition", true)
        GeneralPreferences.instance.setFlag("GDPRConsent", true)
        FeatureFlags.markIntroSeen()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup()
        idle(2000)
        val intent = shadowOf(app).nextStartedActivity!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle(500) }
    }

    @Test
    fun explore() {
        val main = startMain()
        dump(main.window.decorView, "")
    }

    private fun dump(v: View, ind: String) {
        if (!v.isShown) return
        println(ind + v.javaClass.simpleName + " " + (try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" }) + " " + ((v as? TextView)?.text ?: ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$ind  ")
    }
}
