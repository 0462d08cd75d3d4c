package com.tellavio.instafake.funsta

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.repository.DataRepository
import app.repository.FunstaRepository
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import app.storage.DbExecutor
import automation.AutomationSettings
import com.tellavio.instafake.funsta.dialogs.MessageDialog2
import fake.playbot.CommentCatalog
import fake.playbot.FakeUserGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Issue 8: the live simulator, other users' lives and the bot settings (PlayBot). */
@RunWith(RobolectricTestRunner::class)
class LiveTest {
    private val app = ApplicationProvider.getApplicationContext<InstaMockApplication>()

    @Before
    fun freshState() {
        FunstaRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        repository.LiveRepository::class.java.getDeclaredField("database").apply { isAccessible = true }.set(null, null)
        // The bot engine's caches outlive a test: empty them through the app's own removal.
        FakeUserGenerator.getUsers().forEach { FakeUserGenerator.removeUser(app, it) }
        (CommentCatalog.getUserComments() + CommentCatalog.getLiveUserComments()).forEach { CommentCatalog.removeComment(app, it) }
        storeWrites()
    }

    /** Waits for the bot store's queued writes. */
    private fun storeWrites() = try { DbExecutor.dbThreadPool.submit {}.get() } catch (e: UninitializedPropertyAccessException) { null }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /** Lets the background writes and reads finish (they post back to the main looper). */
    private fun settle() = repeat(10) { Thread.sleep(20); idle(50) }

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = started()): T {
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v !is EditText && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    private fun rows(activity: Activity, id: Int): List<View> {
        val rv = activity.findViewById<RecyclerView>(id)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun dialog(activity: FragmentActivity): View? =
        (activity.supportFragmentManager.findFragmentByTag(MessageDialog2::class.java.simpleName) as DialogFragment?)?.view

    @Test
    fun explore() {
        DataRepository.saveContact(app, ContactEntity().apply { name = "Mia Stone"; followers = 1200 })
        DataRepository.dbThreadPool.submit {}.get()
        val list = open(UserLiveListActivity::class.java, Intent(app, UserLiveListActivity::class.java))
        println("LIST0 " + texts(list.window.decorView))
        click(list, R.id.rlToolbarIcon1)
        val create = open(CreateUserLiveActivity::class.java)
        println("CREATE0 " + texts(create.window.decorView) + " " + create.intent.extras)
        click(create, R.id.add_contact_imageview)
        val pick = started()!!
        val users = open(UserListActivity::class.java, pick)
        println("USERS " + rows(users, R.id.rvUsers).map { texts(it) + " " + it.id })
        rows(users, R.id.rvUsers).first { texts(it).contains("Mia Stone") }.performClick()
        println("RESULT " + shadowOf(users).resultCode + " " + shadowOf(users).resultIntent?.extras)
        shadowOf(create).receiveResult(pick, shadowOf(users).resultCode, shadowOf(users).resultIntent)
        idle()
        click(create, R.id.post_thumbnail)
        val sheet = create.supportFragmentManager.fragments.last()
        println("SHEET " + sheet + " " + texts(sheet.requireView()))
        sheet.requireView().findViewById<View>(R.id.clImagePostContainer).performClick(); idle()
        val media = started()!!
        println("MEDIA " + media + " " + media.extras)
        shadowOf(create).receiveResult(media, Activity.RESULT_OK, Intent().putExtra("IMAGE_NAME", "live_pic.jpg"))
        idle()
        type(create, R.id.etLiveTitle, "Beach day")
        type(create, R.id.etWatchingCount, "250")
        type(create, R.id.etLikesCount, "1200")
        println("CREATE1 " + texts(create.window.decorView))
        click(create, R.id.create_new_user_button)
        println("FIN " + create.isFinishing)
        settle()
        println("LIST1 " + texts(list.window.decorView) + rows(list, R.id.recyclerView).map { texts(it) })
        click(list, R.id.rlToolbarIcon2)
        val now = open(LiveNowActivity::class.java)
        val nowRows = rows(now, R.id.recycler)
        println("NOW " + nowRows.map { texts(it) })
        nowRows[0].performClick()
        val view = open(UserLiveViewActivity::class.java)
        for (k in 1..6) { idle(2000); println("VIEW$k " + texts(view.window.decorView)) }
        click(view, R.id.closeLive)
        println("VFIN " + view.isFinishing)
    }
}
