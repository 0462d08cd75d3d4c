package com.tellavio.instafake.funsta

import ads.AppSettingsStore
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AbsListView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.common.ActivityNavigator
import app.repository.DataRepository
import app.repository.FunstaRepository
import com.tellavio.instafake.funsta.fragments.ContactListFragment
import com.tellavio.library.play_policy.ui.PlayPrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Issue 9: Info, the pro upsell, billing, the rate prompt and Settings, reached as the app reaches them. */
@RunWith(RobolectricTestRunner::class)
class InfoTest {
    private val app = ApplicationProvider.getApplicationContext<InstaMockApplication>()

    @Before
    fun freshSingletons() {
        FunstaRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppSettingsStore::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)
    private fun next(): Intent? = shadowOf(app).nextStartedActivity
    private fun click(v: View) { v.performClick(); idle() }

    private fun directPage(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle(500)
        main.showDirectTab()
        idle(500)
        return main to main.supportFragmentManager.fragments.first { it is ContactListFragment }.requireView()
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    private fun dialog(activity: FragmentActivity, tag: String): View? =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.takeIf { it.isAdded }?.view

    @Test
    fun explore() {
        val (main, page) = directPage()
        page.findViewById<View>(R.id.ibAdd).performClick()
        pickMenuItem(R.id.action_setting)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, next()).setup().get()
        log("SW24 " + settings.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.sw24HourTime).isChecked)
        click(settings.findViewById(R.id.sw24HourTime))
        log("SW24b " + settings.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.sw24HourTime).isChecked + " " + AppSettingsStore.instance.isMuted)
        settings.findViewById<android.widget.EditText>(R.id.etLiveViewers).setText("5000")
        val contact = com.tellavio.instafake.funsta.room.entities.ContactEntity().apply { name = "Anna"; username = "anna" }
        val id = java.util.concurrent.Executors.newSingleThreadExecutor().submit(java.util.concurrent.Callable { FunstaRepository.getInstance(app).saveNewContact(contact) }).get()
        contact.contactId = id
        ActivityNavigator.openConversation(main, contact)
        val chat = Robolectric.buildActivity(ConversationActivity::class.java, next()).setup().get()
        idle(500)
        chat.findViewById<android.widget.EditText>(R.id.etMessage3).setText("Hello")
        click(chat.findViewById(R.id.ibSendOutGoing3))
        repeat(10) { try { DataRepository.dbThreadPool.submit {}.get() } catch (e: Exception) {}; Thread.sleep(50); idle(200) }
        log("CHAT " + texts(chat.findViewById(R.id.rvConversation)))
    }

    private fun log(s: String) = java.io.File("/tmp/dev/t-info-progress.txt").appendText(s + "\n")

    private fun pickMenuItem(itemId: Int) {
        idle()
        val views = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
            .get(WindowManagerGlobal.getInstance()) as List<*>
        for (root in views.reversed()) {
            val list = find(root as View) { it is AbsListView } as AbsListView? ?: continue
            for (i in 0 until list.adapter.count) {
                if ((list.adapter.getItem(i) as? MenuItemImpl)?.itemId == itemId) {
                    list.performItemClick(null, i, list.adapter.getItemId(i))
                    idle()
                    return
                }
            }
        }
        throw AssertionError("menu item not shown")
    }
}
