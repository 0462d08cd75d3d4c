package com.tellavio.instafake.funsta

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.repository.DataRepository
import app.repository.FunstaRepository
import com.tellavio.instafake.funsta.dialogs.ContactPickerDialog
import com.tellavio.instafake.funsta.dialogs.ContactSelectDialog
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog
import com.tellavio.instafake.funsta.dialogs.MediaTypeSheet
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** Issue 6: posts, comments, reels, profile, stories and highlights, driven through their screens. */
@RunWith(RobolectricTestRunner::class)
class ContentTest {
    private val app = ApplicationProvider.getApplicationContext<InstaMockApplication>()

    @Before
    fun freshDatabase() {
        // The repository singleton outlives a test; give each test the database of its own app.
        val field = FunstaRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as FunstaRepository?)?.getDatabase()?.close()
        field.set(null, null)
        // The app's start: the splash opens the database (its default status) before any screen.
        Robolectric.buildActivity(SplashScreenActivity::class.java).create()
        settle { query("SELECT count(*) FROM status") == listOf("1") }
    }

    // ---- helpers ----

    /** Lets the repository's writer thread, Room's LiveData and the main looper run until [done]. */
    private fun settle(rounds: Int = 60, done: () -> Boolean = { false }) {
        for (i in 0 until rounds) {
            try { DataRepository.dbThreadPool.submit {}.get(5, TimeUnit.SECONDS) } catch (_: UninitializedPropertyAccessException) {}
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun query(sql: String): List<String> =
        FunstaRepository.getInstance(app).getDatabase().openHelper.readableDatabase.query(sql).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) ?: "" else null }.toList()
        }

    private fun <T : Activity> start(type: Class<T>, intent: Intent?): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { settle(5) }

    private fun <T : Activity> startedFrom(activity: Activity, type: Class<T>): ActivityController<T> {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return start(type, intent)
    }

    /** A tap: only on a view that is (or becomes) enabled, as a user can only tap those. */
    private fun click(view: View) {
        settle { view.isEnabled }
        assertTrue(view.isEnabled)
        view.performClick()
        settle(5)
    }

    private fun dialog(activity: FragmentActivity, type: Class<out DialogFragment>): View =
        (activity.supportFragmentManager.findFragmentByTag(type.simpleName) as DialogFragment).requireView()

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()

    private fun shown(rv: RecyclerView): List<String> = rows(rv).flatMap { texts(it) }

    /** The picker's answer as the app receives it: a file saved in the media folder and its name. */
    private fun pickImage(activity: Activity, type: ImageCache.Companion.ImageType): String {
        val request = shadowOf(activity).nextStartedActivityForResult
        val name = "pick_${System.nanoTime()}.jpg"
        val subDir = request.intent.getStringExtra("SUB_DIR")
        val dir = if (subDir == null) ImageCache.getTypeDir(app, type)!! else File(ImageCache.getTypeDir(app, type), subDir).apply { mkdirs() }
        File(dir, name).writeBytes(byteArrayOf(1, 2, 3))
        val result = Intent().putExtra("IMAGE_NAME", name).putExtra("IMAGE_WIDTH", 800).putExtra("IMAGE_HEIGHT", 1000)
            .putExtra("REQUEST_CODE", request.intent.getIntExtra("REQUEST_CODE", 0))
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        settle(5)
        return name
    }

    /** Starts the home screen, which also makes the app user's own contact. */
    private fun home(): ActivityController<MainActivity> {
        val main = start(MainActivity::class.java, null)
        settle { query("SELECT name FROM contact WHERE isCurrentUser = 1").isNotEmpty() }
        return main
    }

    private fun createContent(row: Int): CreateContentActivity {
        val create = start(CreateContentActivity::class.java, null).get()
        val rv = create.findViewById<RecyclerView>(R.id.rvCreate)
        click(rows(rv).first { (it.tag as CreateContentActivity.ContentCreationData).id == row })
        return create
    }

    private fun me(): ContactEntity = ContactEntity().apply {
        id = query("SELECT contactId FROM contact WHERE isCurrentUser = 1").single().toLong()
    }

    /** Every view under [root] (itself included) that [pick] accepts. */
    private fun find(root: View, pick: (View) -> Boolean): List<View> =
        (if (pick(root)) listOf(root) else emptyList()) +
            if (root is ViewGroup) (0 until root.childCount).flatMap { find(root.getChildAt(it), pick) } else emptyList()

    private fun okDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(5)
    }

    /** Picks the first row of the open ContactPickerDialog whose contact [pick] accepts. */
    private fun pickContact(activity: FragmentActivity, pick: (ContactEntity) -> Boolean) {
        val rv = dialog(activity, ContactPickerDialog::class.java).findViewById<RecyclerView>(R.id.rvContact)
        click(rows(rv).first { (it.tag as? ContactEntity)?.let(pick) == true })
    }

    /** CreateContentActivity -> Add post, poster = the app user's contact, an image from the picker, saved. */
    private fun addPost(caption: String): Long {
        val add = startedFrom(createContent(R.id.layoutPost), AddPostActivity::class.java).get()
        click(add.findViewById(R.id.rlSelectContact))
        pickContact(add) { it.isCurrentUser }
        click(add.findViewById(R.id.ivImage))
        click(dialog(add, MediaTypeSheet::class.java).findViewById(R.id.clImagePostContainer))
        click(dialog(add, ImageSourceDialog::class.java).findViewById(R.id.clGalleryContainer))
        val image = pickImage(add, ImageCache.Companion.ImageType.POST)
        type(add, R.id.tvCaption, caption)
        type(add, R.id.etLikesCount, "120")
        click(add.findViewById(R.id.tvSave))
        assertTrue(add.isFinishing)
        settle { query("SELECT image FROM post WHERE description = '$caption'").isNotEmpty() }
        assertEquals(listOf("$image 120 ${me().id}"), query("SELECT image || ' ' || likes || ' ' || refContactId FROM post WHERE description = '$caption'"))
        return query("SELECT postId FROM post WHERE description = '$caption'").single().toLong()
    }

    /** Selects a home tab as the user taps it, and gives its fragment. */
    private fun tab(main: MainActivity, item: Int): Fragment {
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = item
        settle(5)
        val home = main.supportFragmentManager.fragments.first()
        return home.childFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main_tabs)!!.childFragmentManager.primaryNavigationFragment!!
    }

    /** A contact of the user's (as the contact editor saves one). */
    private fun friend(name: String): Long {
        DataRepository.saveContact(app, ContactEntity().apply { this.name = name; username = name.lowercase(); followers = 1500; following = 42; bio = "Hi, I am $name" })
        settle { query("SELECT contactId FROM contact WHERE name = '$name'").isNotEmpty() }
        return query("SELECT contactId FROM contact WHERE name = '$name'").single().toLong()
    }

    /** EditStatusActivity (from CreateContentActivity): a status for a friend, two entries from the picker. */
    private fun makeStory(): Pair<EditStatusActivity, Long> {
        friend("Mia")
        val stories = startedFrom(createContent(R.id.layoutStatus), EditStatusActivity::class.java).get()
        click(stories.findViewById(R.id.fabSupport))
        click(rows(dialog(stories, ContactSelectDialog::class.java).findViewById(R.id.rvContact)).first { (it.tag as? ContactEntity)?.name == "Mia" })
        settle { query("SELECT statusId FROM status WHERE refContactId IS NOT NULL").isNotEmpty() }
        val statusId = query("SELECT statusId FROM status WHERE refContactId IS NOT NULL").single().toLong()
        val list = stories.findViewById<RecyclerView>(R.id.rvStatus)
        settle { list.adapter?.itemCount == 2 }
        click(rows(list).first { (it.tag as? Status)?.entity?.statusId == statusId })
        repeat(2) {
            click(stories.findViewById(R.id.fabSupport))
            click(dialog(stories, ImageSourceDialog::class.java).findViewById(R.id.clGalleryContainer))
            pickImage(stories, ImageCache.Companion.ImageType.STATUS)
        }
        settle { query("SELECT count(*) FROM status_entry WHERE refStatusId = $statusId") == listOf("2") }
        assertEquals(listOf("2"), query("SELECT count(*) FROM status_entry WHERE refStatusId = $statusId"))
        return stories to statusId
    }

    // ---- jobs ----

    @Test
    fun addPostWithImageShowsInFeedAndProfileGrid() {
        val main = home().get()
        addPost("Sunset at the lake")

        // The feed (home tab) shows it with its caption.
        val feed = main.findViewById<RecyclerView>(R.id.rvPosts)
        settle { shown(feed).any { it.contains("Sunset at the lake") } }
        assertTrue(shown(feed).toString(), shown(feed).any { it.contains("Sunset at the lake") })

        // The profile tab's grid shows it.
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navNotifications
        settle(5)
        val grid = main.findViewById<RecyclerView>(R.id.rvPosts)
        settle { grid.adapter?.itemCount == 1 }
        assertEquals(1, grid.adapter!!.itemCount)
    }

    @Test
    fun commentsAddTwoThenDeleteOne() {
        home()
        val postId = addPost("My new shoes")
        val comments = start(PostCommentsActivity::class.java, Intent(app, PostCommentsActivity::class.java).putExtra("POST_ID", postId)).get()
        val list = comments.findViewById<RecyclerView>(R.id.rvComments)
        // The caption row: the poster's name and the caption.
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(texts(rows(list)[0]).toString(), texts(rows(list)[0]).any { it.contains("My new shoes") })

        // Quick add as the user.
        type(comments, R.id.etAddComment, "Love them")
        click(comments.findViewById(R.id.tvPost))
        // The full editor, reached from the comment icon.
        click(comments.findViewById(R.id.ivDirect))
        val editor = startedFrom(comments, AddCommentsActivity::class.java).get()
        click(editor.findViewById(R.id.rlSelectContact))
        pickContact(editor) { it.id == -1L } // the picker's own entry: "as me"
        type(editor, R.id.etComment, "Where from?")
        type(editor, R.id.etLikesCount, "4")
        click(editor.findViewById(R.id.tvSave))
        assertTrue(editor.isFinishing)
        assertEquals(app.getString(R.string.comment_posted), ShadowToast.getTextOfLatestToast())
        settle { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("Love them", "Where from?"), query("SELECT comment FROM post_comment WHERE refPostId = $postId ORDER BY comment"))
        assertTrue(shown(list).toString(), shown(list).any { it.contains("Where from?") })

        // Tapping a comment opens it for editing; delete it there.
        click(rows(list).first { texts(it).any { t -> t.contains("Love them") } })
        val edit = startedFrom(comments, AddCommentsActivity::class.java).get()
        click(edit.findViewById(R.id.ivDelete))
        okDialog()
        assertTrue(edit.isFinishing)
        settle { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Where from?"), query("SELECT comment FROM post_comment WHERE refPostId = $postId"))
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun makeAReelAndSeeItInTheReelsTab() {
        val main = home().get()
        val reels = startedFrom(createContent(R.id.layoutReel), CreateReelsActivity::class.java).get()
        click(reels.findViewById(R.id.ivCover))
        click(dialog(reels, MediaTypeSheet::class.java).findViewById(R.id.clImagePostContainer))
        click(dialog(reels, ImageSourceDialog::class.java).findViewById(R.id.clGalleryContainer))
        val cover = pickImage(reels, ImageCache.Companion.ImageType.REEL_VIDEO)

        // The poster comes from the user list, picked there.
        click(reels.findViewById(R.id.tvSelectUser))
        val request = shadowOf(reels).nextStartedActivityForResult
        val users = start(UserListActivity::class.java, request.intent).get()
        click(find(users.window.decorView) { it.id == R.id.llInfo && (it.tag as? ContactEntity)?.isCurrentUser == true }.first())
        shadowOf(reels).receiveResult(request.intent, shadowOf(users).resultCode, shadowOf(users).resultIntent)
        settle(5)

        type(reels, R.id.etDescription, "Dancing in the rain")
        type(reels, R.id.etLikes, "2500")
        click(reels.findViewById(R.id.tvPost))
        assertTrue(reels.isFinishing)
        settle { query("SELECT reelUrl FROM reels").isNotEmpty() }
        assertEquals(listOf(cover), query("SELECT reelUrl FROM reels"))

        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navReels
        settle(5)
        val pager = main.findViewById<ViewPager2>(R.id.vpReels)
        settle { pager.adapter?.itemCount == 1 }
        assertEquals(1, pager.adapter!!.itemCount)
    }

    @Test
    fun twoStoryEntriesMakeAHighlightOnTheProfileThenDeleteIt() {
        val main = home().get()
        val (stories, _) = makeStory()
        val entries = stories.findViewById<RecyclerView>(R.id.rvStatusEntry)
        settle { entries.adapter?.itemCount == 2 }
        assertEquals(2, entries.adapter!!.itemCount)

        // Profile tab -> add highlight -> pick both entries -> Next -> title -> Done.
        val profile = tab(main, R.id.navNotifications)
        click(profile.requireView().findViewById(R.id.ivAdd))
        val picker = startedFrom(main, HighlightPickerActivity::class.java).get()
        val grid = picker.findViewById<RecyclerView>(R.id.rvHighlights)
        settle { grid.adapter?.itemCount == 2 }
        rows(grid).forEach { click(it) }
        assertEquals(String.format(app.getString(R.string.n_selected), 2), picker.findViewById<TextView>(R.id.tvTitle).text.toString())
        click(picker.findViewById(R.id.tvNext))
        val request = shadowOf(picker).nextStartedActivityForResult
        val add = start(AddHighlightActivity::class.java, request.intent).get()
        type(add, R.id.etHighlight, "Summer")
        click(add.findViewById(R.id.tvDone))
        assertTrue(add.isFinishing)
        shadowOf(picker).receiveResult(request.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        assertTrue(picker.isFinishing)
        settle { query("SELECT highlightText FROM highlight") == listOf("Summer") }
        assertEquals(listOf("Summer ${me().id}"), query("SELECT highlightText || ' ' || refContactId FROM highlight"))
        assertEquals(listOf("2"), query("SELECT count(*) FROM highlight_entry"))

        // It shows on the profile; a long press offers delete, which removes it.
        val row = profile.requireView().findViewById<RecyclerView>(R.id.rvMyHighlight)
        settle { "Summer" in shown(row) }
        assertTrue(shown(row).toString(), "Summer" in shown(row))
        rows(row).first { "Summer" in texts(it) }.performLongClick()
        settle(5)
        val menu = find(shadowOf(app).latestPopupWindow.contentView) { it is ListView }.single() as ListView
        val delete = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == app.getString(R.string.delete) }
        menu.performItemClick(null, delete, 0)
        settle { query("SELECT count(*) FROM highlight") == listOf("0") && "Summer" !in shown(row) }
        assertEquals(listOf("0"), query("SELECT count(*) FROM highlight"))
        assertTrue("Summer" !in shown(row))
    }

    @Test
    fun aStoryPlaysHoldPausesAndATapGoesToTheNextEntry() {
        home()
        val (_, statusId) = makeStory()
        // As the feed's story row opens it.
        val viewer = start(StatusViewActivity::class.java, Intent(app, StatusViewActivity::class.java)
            .putExtra("STATUS_ID", statusId).putExtra("STATUS_VIEWED_COUNT", 0).putExtra("IS_MY_STATUS", false)).get()
        val bar = viewer.findViewById<View>(R.id.statusProgress)
        val canvas = Canvas(Bitmap.createBitmap(bar.width, bar.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        // The screen redraws the bar whenever it asks for it (every 30 ms while it plays).
        fun play(ms: Long) {
            for (t in 0 until ms step 30) {
                shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.MILLISECONDS)
                if (bar.isDirty) bar.draw(canvas)
            }
            settle(3)
        }
        val seen = "SELECT isSeen FROM status_entry WHERE refStatusId = $statusId ORDER BY statusEntryId"
        settle { viewer.findViewById<TextView>(R.id.tvName).text == "Mia" }
        bar.draw(canvas) // the first frame
        play(300)
        assertEquals(listOf("1", "0"), query(seen))

        // Holding pauses it: no next entry for longer than an entry lasts.
        val content = viewer.findViewById<View>(R.id.rlImageTextContainer)
        fun touch(action: Int) = content.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
        touch(MotionEvent.ACTION_DOWN)
        play(5000)
        Thread.sleep(250)
        touch(MotionEvent.ACTION_UP)
        play(300)
        assertEquals(listOf("1", "0"), query(seen))

        // A tap goes on to the next entry; after the last one the viewer closes.
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        play(300)
        assertEquals(listOf("1", "1"), query(seen))
        play(4500)
        assertTrue(viewer.isFinishing)
    }
}
