/*
 * Runs end-to-end scenarios over posts, comments, reels, stories, highlights and profiles by
 * starting real activities under Robolectric and tapping their views. Each result is checked both
 * on screen and in the Room database behind FunstaRepository. Before each test the repository
 * singleton is reset, and the splash screen seeds a fresh database. settle drives background
 * writes, LiveData delivery and the main looper together, polling an optional condition; nearly
 * every helper calls it after a start or a tap. Results are read back through raw SQL and through
 * RecyclerView rows that are forced to lay out at a fixed size.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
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
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.tellavio.instafake.funsta.fragments.UserReelsFragment
import com.tellavio.library.play_bot.models.PlayUser
import com.tellavio.library.play_media_picker.activity.GalleryPickerActivity
import com.tellavio.instafake.funsta.utility_activities.MediaPickerActivity
import app.repository.DataRepository
import app.repository.FunstaRepository
import com.tellavio.instafake.funsta.dialogs.ContactPickerDialog
import com.tellavio.instafake.funsta.dialogs.ContactSelectDialog
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog
import com.tellavio.instafake.funsta.dialogs.MediaTypeSheet
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.PostEntity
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

/** Posts, comments, reels, profile, stories and highlights, driven through their screens. */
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
        // Only create() runs on the splash. The wait ends once the status table holds exactly one
        // row.
        settle { query("SELECT count(*) FROM status") == listOf("1") }
    }

    // ---- helpers ----

    /** Lets the repository's writer thread, Room's LiveData and the main looper run until [done]. */
    private fun settle(rounds: Int = 60, done: () -> Boolean = { false }) {
        // Each round drains the repository writer, advances the main looper 100 ms, checks done,
        // then sleeps 20 ms of real time. With the default done the loop runs every round, so 60
        // rounds move the looper 6 seconds and sleep 1.2 seconds.
        for (i in 0 until rounds) {
            // The empty task waits behind queued writes for up to five seconds.
            // UninitializedPropertyAccessException means the lateinit dbThreadPool is not set yet,
            // and that round skips the wait.
            try { DataRepository.dbThreadPool.submit {}.get(5, TimeUnit.SECONDS) } catch (_: UninitializedPropertyAccessException) {}
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            if (done()) return
            // Real sleep, unlike the looper idle, gives threads outside Robolectric's clock time
            // to progress.
            Thread.sleep(20)
        }
    }

    /**
     * Reads column 0 of every row as a string, turning SQL NULL into an empty string. Results are
     * compared as text lists, for example listOf("1").
     */
    private fun query(sql: String): List<String> =
        FunstaRepository.getInstance(app).getDatabase().openHelper.readableDatabase.query(sql).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) ?: "" else null }.toList()
        }

    /**
     * setup() creates, starts and resumes the activity, then five settle rounds let its first
     * loads arrive.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent?): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { settle(5) }

    private fun <T : Activity> startedFrom(activity: Activity, type: Class<T>): ActivityController<T> {
        // Consumes the oldest started intent and checks its target class. It then launches that
        // same intent, so the caller's extras reach the new activity.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return start(type, intent)
    }

    /** A tap: only on a view that is (or becomes) enabled, as a user can only tap those. */
    private fun click(view: View) {
        // Waits up to the full 60 rounds for the view to become enabled. The assert fails the test
        // if it never does.
        settle { view.isEnabled }
        assertTrue(view.isEnabled)
        view.performClick()
        settle(5)
    }

    /**
     * Dialog fragments are looked up by their class's simple name as the tag. The cast throws if
     * none is attached, and requireView throws if it has no view.
     */
    private fun dialog(activity: FragmentActivity, type: Class<out DialogFragment>): View =
        (activity.supportFragmentManager.findFragmentByTag(type.simpleName) as DialogFragment).requireView()

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun rows(rv: RecyclerView): List<View> {
        // RecyclerView creates children only during layout, so it is measured 1080 wide and at
        // most 4000 tall. Only rows that fit in that height are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Collects the text of every TextView under the view, depth first. Views that are neither
     * TextView nor ViewGroup contribute nothing.
     */
    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()

    /** The row of [rv] that [pick] accepts, once the list shows it. */
    private fun row(rv: RecyclerView, pick: (View) -> Boolean): View {
        // Every poll lays the list out again. first() throws if no row matched within the rounds.
        settle { rows(rv).any(pick) }
        return rows(rv).first(pick)
    }

    /** The view [id] inside a row of [rv] whose tag [tag] accepts, once the list shows it. */
    private fun inRow(rv: RecyclerView, id: Int, tag: (Any?) -> Boolean): View {
        // Matches a child by view id and by its tag, which in these lists is the row's item, such
        // as the PostEntity behind a feed row's buttons.
        val pick = { v: View -> v.id == id && tag(v.tag) }
        settle { rows(rv).any { find(it, pick).isNotEmpty() } }
        // Searches all laid-out rows and returns the first match in row order.
        return rows(rv).flatMap { find(it, pick) }.first()
    }

    /**
     * All visible text of the laid-out rows, used both for waiting and as assertion messages.
     */
    private fun shown(rv: RecyclerView): List<String> = rows(rv).flatMap { texts(it) }

    /** The picker's answer as the app receives it: a file saved in the media folder and its name. */
    private fun pickImage(activity: Activity, type: ImageCache.Companion.ImageType, picker: Class<out Activity> = GalleryPickerActivity::class.java): String {
        // Takes the oldest activity started for result. receiveResult below delivers the reply to
        // that activity as the picker's answer.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(picker.name, request.intent.component!!.className)
        // nanoTime keeps names distinct when a test picks several times, as with the two story
        // entries.
        val name = "pick_${System.nanoTime()}.jpg"
        val subDir = request.intent.getStringExtra("SUB_DIR")
        // Without a SUB_DIR extra the file goes straight into the type's folder. With one, it goes
        // into that subfolder, created if missing.
        val dir = if (subDir == null) ImageCache.getTypeDir(app, type)!! else File(ImageCache.getTypeDir(app, type), subDir).apply { mkdirs() }
        // The file holds three bytes; the checks that follow look only at the stored name.
        File(dir, name).writeBytes(byteArrayOf(1, 2, 3))
        // The request code is echoed from the request's own REQUEST_CODE extra, or 0 when that
        // extra is absent. Width 800 and height 1000 go along with the name.
        val result = Intent().putExtra("IMAGE_NAME", name).putExtra("IMAGE_WIDTH", 800).putExtra("IMAGE_HEIGHT", 1000)
            .putExtra("REQUEST_CODE", request.intent.getIntExtra("REQUEST_CODE", 0))
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        settle(5)
        return name
    }

    /** Starts the home screen, which also makes the app user's own contact. */
    private fun home(): ActivityController<MainActivity> {
        val main = start(MainActivity::class.java, null)
        // Starting MainActivity is expected to create the user's own contact, the row flagged
        // isCurrentUser, so the helper waits for it.
        settle { query("SELECT name FROM contact WHERE isCurrentUser = 1").isNotEmpty() }
        return main
    }

    /** CreateContentActivity (the home screen's create button), then its row [item]. */
    private fun createContent(item: Int): CreateContentActivity {
        val create = start(CreateContentActivity::class.java, null).get()
        // The row is found by the id in its ContentCreationData tag; callers pass R.id.layoutPost,
        // layoutReel or layoutStatus.
        click(row(create.findViewById(R.id.rvCreate)) { (it.tag as CreateContentActivity.ContentCreationData).id == item })
        return create
    }

    private fun me(): ContactEntity = ContactEntity().apply {
        // Only the id is filled in. single() fails if no contact, or more than one, is flagged as
        // the user.
        id = query("SELECT contactId FROM contact WHERE isCurrentUser = 1").single().toLong()
    }

    /** Every view under [root] (itself included) that [pick] accepts. */
    private fun find(root: View, pick: (View) -> Boolean): List<View> =
        (if (pick(root)) listOf(root) else emptyList()) +
            if (root is ViewGroup) (0 until root.childCount).flatMap { find(root.getChildAt(it), pick) } else emptyList()

    /**
     * Taps the positive button of the most recent AlertDialog, such as a delete confirmation, then
     * lets the result settle.
     */
    private fun okDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(5)
    }

    /** Picks the first row of the open ContactPickerDialog whose contact [pick] accepts. */
    private fun pickContact(activity: FragmentActivity, pick: (ContactEntity) -> Boolean) {
        val rv = dialog(activity, ContactPickerDialog::class.java).findViewById<RecyclerView>(R.id.rvContact)
        // The safe cast skips rows whose tag is not a ContactEntity.
        click(row(rv) { (it.tag as? ContactEntity)?.let(pick) == true })
    }

    /** CreateContentActivity -> Add post, poster = the app user's contact, an image from the picker, saved. */
    private fun addPost(caption: String, poster: (ContactEntity) -> Boolean = { it.isCurrentUser }): Long {
        // Starts from CreateContentActivity's post row, then follows the intent it fires into
        // AddPostActivity.
        val add = startedFrom(createContent(R.id.layoutPost), AddPostActivity::class.java).get()
        click(add.findViewById(R.id.rlSelectContact))
        pickContact(add, poster)
        click(add.findViewById(R.id.ivImage))
        // Image type on the media sheet, then gallery on the source dialog; pickImage then answers
        // for the gallery picker.
        click(dialog(add, MediaTypeSheet::class.java).findViewById(R.id.clImagePostContainer))
        click(dialog(add, ImageSourceDialog::class.java).findViewById(R.id.clGalleryContainer))
        val image = pickImage(add, ImageCache.Companion.ImageType.POST)
        type(add, R.id.tvCaption, caption)
        // Likes are typed as 120, which the stored row must echo.
        type(add, R.id.etLikesCount, "120")
        click(add.findViewById(R.id.tvSave))
        assertTrue(add.isFinishing)
        // Waits for the row with this caption. The next query checks the image name and the likes
        // together, e.g. "pick_123.jpg 120".
        settle { query("SELECT image FROM post WHERE description = '$caption'").isNotEmpty() }
        assertEquals(listOf("$image 120"), query("SELECT image || ' ' || likes FROM post WHERE description = '$caption'"))
        // single() requires exactly one post with this caption.
        return query("SELECT postId FROM post WHERE description = '$caption'").single().toLong()
    }

    /** Selects a home tab as the user taps it, and gives its fragment. */
    private fun tab(main: MainActivity, item: Int): Fragment {
        // Setting selectedItemId acts like tapping that bottom tab.
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = item
        settle(5)
        val home = main.supportFragmentManager.fragments.first()
        // The tab's fragment sits two levels down. The activity's first fragment hosts a nav host,
        // and that nav host's primary navigation fragment is the current tab.
        return home.childFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main_tabs)!!.childFragmentManager.primaryNavigationFragment!!
    }

    /** A contact of the user's (as the contact editor saves one). */
    private fun friend(name: String): Long {
        // Written directly through DataRepository rather than through a screen. A followers count
        // of 25300 shows on the profile as 25.3K.
        DataRepository.saveContact(app, ContactEntity().apply { this.name = name; username = name.lowercase(); followers = 25300; following = 42; bio = "Hi, I am $name" })
        settle { query("SELECT contactId FROM contact WHERE name = '$name'").isNotEmpty() }
        return query("SELECT contactId FROM contact WHERE name = '$name'").single().toLong()
    }

    /** EditStatusActivity (from CreateContentActivity): a status for a friend, two entries from the picker. */
    private fun makeStory(): Pair<EditStatusActivity, Long> {
        friend("Mia")
        val stories = startedFrom(createContent(R.id.layoutStatus), EditStatusActivity::class.java).get()
        click(stories.findViewById(R.id.fabSupport))
        // Picking Mia in ContactSelectDialog creates her status row.
        click(row(dialog(stories, ContactSelectDialog::class.java).findViewById(R.id.rvContact)) { (it.tag as? ContactEntity)?.name == "Mia" })
        settle { query("SELECT statusId FROM status WHERE refContactId IS NOT NULL").isNotEmpty() }
        // single() expects her status to be the only one with a refContactId, so the seeded
        // default status must have none.
        val statusId = query("SELECT statusId FROM status WHERE refContactId IS NOT NULL").single().toLong()
        val list = stories.findViewById<RecyclerView>(R.id.rvStatus)
        // Opens Mia's status row in the list before the same fabSupport button is used to add
        // entries.
        click(row(list) { (it.tag as? Status)?.entity?.statusId == statusId })
        // Each round adds one entry. The picker here is MediaPickerActivity, not the gallery
        // picker.
        repeat(2) {
            click(stories.findViewById(R.id.fabSupport))
            click(dialog(stories, ImageSourceDialog::class.java).findViewById(R.id.clGalleryContainer))
            pickImage(stories, ImageCache.Companion.ImageType.STATUS, MediaPickerActivity::class.java)
        }
        // Waits until both entries are stored against the new status.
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
        // The feed is matched by substring, so the caption may sit inside a longer text.
        settle { shown(feed).any { it.contains("Sunset at the lake") } }
        // The message is the full list of shown texts, printed when the check fails.
        assertTrue(shown(feed).toString(), shown(feed).any { it.contains("Sunset at the lake") })

        // The profile tab's grid shows it.
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navNotifications
        settle(5)
        // The profile grid has the same view id as the feed, so the lookup runs again after the
        // tab switch to get the list now in the view tree.
        val grid = main.findViewById<RecyclerView>(R.id.rvPosts)
        // Exactly one item: the post just added.
        settle { grid.adapter?.itemCount == 1 }
        assertEquals(1, grid.adapter!!.itemCount)
    }

    @Test
    fun commentsAddTwoThenDeleteOneThenThePostGoesWithTheRest() {
        val main = home().get()
        friend("Mia")
        // The poster is Mia, not the user, so the caption row below carries her name.
        val postId = addPost("My new shoes") { it.name == "Mia" }
        // The post's comment icon in the feed opens its comments.
        click(inRow(main.findViewById(R.id.rvPosts), R.id.ivComment) { (it as? PostEntity)?.postId == postId })
        val comments = startedFrom(main, PostCommentsActivity::class.java).get()
        val list = comments.findViewById<RecyclerView>(R.id.rvComments)
        // The caption row: the poster's name and the caption.
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(texts(rows(list)[0]).toString(), texts(rows(list)[0]).any { it.contains("Mia") && it.contains("My new shoes") })

        // Quick add as the user.
        type(comments, R.id.etAddComment, "Love them")
        // Quick add from the bottom comment bar.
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
        // Three items: the caption row and the two comments.
        settle { list.adapter!!.itemCount == 3 }
        // ORDER BY comment sorts alphabetically, so "Love them" comes before "Where from?".
        assertEquals(listOf("Love them", "Where from?"), query("SELECT comment FROM post_comment WHERE refPostId = $postId ORDER BY comment"))
        assertTrue(shown(list).toString(), shown(list).any { it.contains("Where from?") })
        // With no contact picked the comment is the user's own, and a count too long for a Long saves 0.
        click(comments.findViewById(R.id.ivDirect))
        val plain = startedFrom(comments, AddCommentsActivity::class.java).get()
        type(plain, R.id.etComment, "Nice")
        // Twenty nines exceed Long's maximum of 9223372036854775807.
        type(plain, R.id.etLikesCount, "99999999999999999999")
        click(plain.findViewById(R.id.tvSave))
        assertTrue(plain.isFinishing)
        settle { list.adapter!!.itemCount == 4 }
        // ifnull turns a missing contact into the text "null", so a single string carries both the
        // contact and the likes.
        assertEquals(listOf("null 0"), query("SELECT ifnull(refContactId, 'null') || ' ' || likes FROM post_comment WHERE comment = 'Nice'"))

        // Tapping a comment opens it for editing; delete it there.
        click(row(list) { texts(it).any { t -> t.contains("Love them") } })
        val change = startedFrom(comments, AddCommentsActivity::class.java).get()
        click(change.findViewById(R.id.ivDelete))
        okDialog()
        assertTrue(change.isFinishing)
        settle { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("Nice", "Where from?"), query("SELECT comment FROM post_comment WHERE refPostId = $postId ORDER BY comment"))
        // Three items again: the caption, "Nice" and "Where from?".
        assertEquals(3, list.adapter!!.itemCount)

        // The post opened for editing (as the feed's menu opens it) shows its count; deleting it
        // takes its comments too and closes the comments screen.
        val post = inRow(main.findViewById(R.id.rvPosts), R.id.ivOptions) { (it as? PostEntity)?.postId == postId }.tag as PostEntity
        val edit = start(AddPostActivity::class.java, Intent(app, AddPostActivity::class.java).putExtra("POST", post as Parcelable)).get()
        settle { edit.findViewById<TextView>(R.id.etAddComments).text.isNotEmpty() }
        // The editor shows the caption, the likes and a comment count formatted through the plural
        // resource with quantity 2.
        assertEquals(listOf("My new shoes", "120", app.resources.getQuantityString(R.plurals.no_of_comments, 2, 2)),
            listOf(R.id.tvCaption, R.id.etLikesCount, R.id.etAddComments).map { edit.findViewById<TextView>(it).text.toString() })
        click(edit.findViewById(R.id.ivDelete))
        okDialog()
        assertTrue(edit.isFinishing)
        settle { comments.isFinishing }
        // UNION ALL keeps both counts in order, posts then comments, even when they are equal;
        // plain UNION would merge the two zeros into one row.
        assertEquals(listOf("0", "0"), query("SELECT count(*) FROM post UNION ALL SELECT count(*) FROM post_comment"))
        assertTrue(comments.isFinishing)
    }

    @Test
    fun makeAReelAndSeeItInTheReelsTab() {
        val main = home().get()
        val reels = startedFrom(createContent(R.id.layoutReel), CreateReelsActivity::class.java).get()
        click(reels.findViewById(R.id.ivCover))
        click(dialog(reels, MediaTypeSheet::class.java).findViewById(R.id.clImagePostContainer))
        click(dialog(reels, ImageSourceDialog::class.java).findViewById(R.id.clGalleryContainer))
        // The cover image is saved under the REEL_VIDEO folder, and its name is later expected as
        // reelUrl.
        val cover = pickImage(reels, ImageCache.Companion.ImageType.REEL_VIDEO)

        // The poster comes from the user list, picked there.
        click(reels.findViewById(R.id.tvSelectUser))
        // The user list is started for result. The test launches it with that intent, taps the
        // user's row, then hands its result code and intent back to the reels screen.
        val request = shadowOf(reels).nextStartedActivityForResult
        val users = start(UserListActivity::class.java, request.intent).get()
        // Searches the whole window for the llInfo view whose tag is the user's own contact.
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
        // Waits for one page whose texts include the description, which appear only once the page
        // is bound.
        settle { pager.adapter?.itemCount == 1 && "Dancing in the rain" in texts(pager) }
        assertEquals(1, pager.adapter!!.itemCount)
        assertTrue(texts(pager).toString(), "Dancing in the rain" in texts(pager))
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
        // Taps every laid-out cell, selecting both entries. The title then reads the n_selected
        // format filled with 2.
        rows(grid).forEach { click(it) }
        assertEquals(String.format(app.getString(R.string.n_selected), 2), picker.findViewById<TextView>(R.id.tvTitle).text.toString())
        click(picker.findViewById(R.id.tvNext))
        // Next starts AddHighlightActivity for result. It is launched here, and its result is
        // relayed to the picker, which finishes on receiving it.
        val request = shadowOf(picker).nextStartedActivityForResult
        val add = start(AddHighlightActivity::class.java, request.intent).get()
        type(add, R.id.etHighlight, "Summer")
        click(add.findViewById(R.id.tvDone))
        assertTrue(add.isFinishing)
        shadowOf(picker).receiveResult(request.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        assertTrue(picker.isFinishing)
        settle { query("SELECT highlightText FROM highlight") == listOf("Summer") }
        // The highlight belongs to the user's own contact, so its refContactId equals me().id;
        // both story entries go into it.
        assertEquals(listOf("Summer ${me().id}"), query("SELECT highlightText || ' ' || refContactId FROM highlight"))
        assertEquals(listOf("2"), query("SELECT count(*) FROM highlight_entry"))

        // It shows on the profile; a long press offers delete, which removes it.
        val highlights = profile.requireView().findViewById<RecyclerView>(R.id.rvMyHighlight)
        // The long press acts on the profile row that shows the new highlight's title.
        row(highlights) { "Summer" in texts(it) }.performLongClick()
        settle(5)
        // The long press opens a popup window. Its single ListView holds the menu, searched by the
        // delete label.
        val menu = find(shadowOf(app).latestPopupWindow.contentView) { it is ListView }.single() as ListView
        val delete = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == app.getString(R.string.delete) }
        // performItemClick with a null view at the delete position fires the list's item listener.
        menu.performItemClick(null, delete, 0)
        // Waits until the row is gone from both the table and the shown list.
        settle { query("SELECT count(*) FROM highlight") == listOf("0") && "Summer" !in shown(highlights) }
        assertEquals(listOf("0"), query("SELECT count(*) FROM highlight"))
        assertTrue("Summer" !in shown(highlights))
    }

    @Test
    fun aStoryPlaysHoldPausesAndATapGoesToTheNextEntry() {
        home()
        val (_, statusId) = makeStory()
        // As the feed's story row opens it.
        val viewer = start(StatusViewActivity::class.java, Intent(app, StatusViewActivity::class.java)
            .putExtra("STATUS_ID", statusId).putExtra("STATUS_VIEWED_COUNT", 0).putExtra("IS_MY_STATUS", false)).get()
        val bar = viewer.findViewById<View>(R.id.statusProgress)
        // Bitmap needs a nonzero height, hence the minimum of 1. The canvas only receives the
        // progress bar's draw calls.
        val canvas = Canvas(Bitmap.createBitmap(bar.width, bar.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        // The screen redraws the bar whenever it asks for it (every 30 ms while it plays).
        fun play(ms: Long) {
            // Steps the looper in 30 ms slices and draws the bar only when it has been
            // invalidated. A play of 300 ms is ten slices.
            for (t in 0 until ms step 30) {
                shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.MILLISECONDS)
                if (bar.isDirty) bar.draw(canvas)
            }
            settle(3)
        }
        val seen = "SELECT isSeen FROM status_entry WHERE refStatusId = $statusId ORDER BY statusEntryId"
        // Waits until the viewer has bound Mia's name before the first frame is drawn.
        settle { viewer.findViewById<TextView>(R.id.tvName).text == "Mia" }
        bar.draw(canvas) // the first frame
        play(300)
        // After 300 ms the first entry is marked seen and the second is not, in statusEntryId
        // order.
        assertEquals(listOf("1", "0"), query(seen))

        // Holding pauses it: no next entry for longer than an entry lasts.
        val content = viewer.findViewById<View>(R.id.rlImageTextContainer)
        // Each touch is at (10, 10) with down and event times of 0; only the action differs
        // between calls.
        fun touch(action: Int) = content.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
        touch(MotionEvent.ACTION_DOWN)
        play(5000)
        // Real time passes between the down and the up as well as looper time.
        Thread.sleep(250)
        touch(MotionEvent.ACTION_UP)
        play(300)
        // After the release and 300 ms more, the flags are still as before the hold.
        assertEquals(listOf("1", "0"), query(seen))

        // A tap goes on to the next entry; after the last one the viewer closes.
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        play(300)
        // The tap marks the second entry seen.
        assertEquals(listOf("1", "1"), query(seen))
        // 4500 ms more lets the second, last entry run out, after which the viewer finishes.
        play(4500)
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun aContactsProfileFollowsAndShowsItsTabs() {
        val main = home().get()
        val mia = friend("Mia")
        addPost("Beach day") { it.name == "Mia" }
        // The poster's name in the feed opens the profile.
        click(inRow(main.findViewById(R.id.rvPosts), R.id.tvContactName) { (it as? PostEntity)?.caption == "Beach day" })
        val profile = startedFrom(main, ProfileActivity::class.java).get()
        settle { profile.findViewById<TextView>(R.id.tvName).text == "Mia" }
        fun text(id: Int) = profile.findViewById<TextView>(id).text.toString()
        // 25300 followers shows as 25.3K and 42 stays 42. The button reads Follow for this newly
        // saved contact.
        assertEquals(listOf("Mia", "25.3K", "42", "Hi, I am Mia", "Follow"),
            listOf(text(R.id.tvName), text(R.id.tvFollowersCount), text(R.id.tvFollowingCount), text(R.id.etvBio), text(R.id.tvFollow)))

        // Follow, then unfollow: the button and the stored flag follow.
        val following = "SELECT isFollowing FROM contact WHERE contactId = $mia"
        click(profile.findViewById(R.id.tvFollow))
        settle { text(R.id.tvFollow) == "Following" }
        // The button text and the stored isFollowing flag are checked together: 1 after following,
        // 0 after unfollowing.
        assertEquals(listOf("Following", "1"), listOf(text(R.id.tvFollow)) + query(following))
        click(profile.findViewById(R.id.tvFollow))
        settle { text(R.id.tvFollow) == "Follow" }
        assertEquals(listOf("Follow", "0"), listOf(text(R.id.tvFollow)) + query(following))

        // Four tabs: her posts (the grid shows the one post), her reels, two empty ones.
        val tabs = profile.findViewById<TabLayout>(R.id.tab)
        val pager = profile.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(4, tabs.tabCount)
        val grid = profile.findViewById<RecyclerView>(R.id.rvPosts)
        // The grid on the first tab shows Mia's single post.
        settle { grid.adapter?.itemCount == 1 }
        assertEquals(1, grid.adapter!!.itemCount)
        tabs.getTabAt(1)!!.select()
        settle(5)
        assertEquals(1, pager.currentItem)
        // Selecting tab 1 moves the pager to page 1, and a resumed UserReelsFragment is expected
        // there.
        assertTrue(profile.supportFragmentManager.fragments.any { it is UserReelsFragment && it.isResumed })
    }

    @Test
    fun followersAndFollowingListsToggleAndOpenAProfile() {
        home()
        val mia = friend("Mia")
        // Opened directly with the USER_ID extra set to Mia's contact id.
        val profile = start(ProfileActivity::class.java, Intent(app, ProfileActivity::class.java).putExtra("USER_ID", mia)).get()
        settle { profile.findViewById<TextView>(R.id.tvName).text == "Mia" }
        click(profile.findViewById(R.id.rlFollowersContainer))
        val lists = startedFrom(profile, FollowersFollowingActivity::class.java).get()
        val tabs = lists.findViewById<TabLayout>(R.id.tab)
        settle { tabs.tabCount == 2 }
        assertEquals("Mia", lists.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The tab labels use the same shortening: 25300 as 25.3K followers, while 42 stays as it
        // is.
        assertEquals(listOf("25.3K followers", "42 following"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0, lists.findViewById<ViewPager>(R.id.viewPager).currentItem)

        // Followers: fake users, each with Remove.
        fun users() = lists.supportFragmentManager.fragments.single { it.isResumed && it.view?.isShown == true }.requireView().findViewById<RecyclerView>(R.id.rvUsers)
        // Each list is expected to fill with 30 generated users.
        settle { users().adapter?.itemCount == 30 }
        assertEquals(30, users().adapter!!.itemCount)
        // Remove on the first row whose tag is a PlayUser drops it from the adapter, taking the
        // count from 30 to 29.
        click(inRow(users(), R.id.tvRemove) { it is PlayUser })
        assertEquals(29, users().adapter!!.itemCount)

        // Following: the follow button toggles.
        tabs.getTabAt(1)!!.select()
        settle { users().adapter?.itemCount == 30 }
        // The row is identified by the identity of its PlayUser tag, and the later lookups use ===
        // to find the same user after the list rebinds.
        val user = rows(users()).first().tag as PlayUser
        val button = inRow(users(), R.id.tvFollow) { it === user } as TextView
        val before = button.text.toString()
        click(button)
        val after = (inRow(users(), R.id.tvFollow) { it === user } as TextView).text.toString()
        // The starting label may be either one, so the check is only that one tap flips it.
        assertEquals(setOf("Follow", "Following"), setOf(before, after))
        click(inRow(users(), R.id.tvFollow) { it === user })
        // A second tap brings back the starting label.
        assertEquals(before, (inRow(users(), R.id.tvFollow) { it === user } as TextView).text.toString())

        // Tapping a user opens that user's profile.
        click(inRow(users(), R.id.userNameLayout) { it === user })
        val other = startedFrom(lists, ProfileActivity::class.java).get()
        // The opened profile shows the tapped user's userName.
        assertEquals(user.userName, other.findViewById<TextView>(R.id.tvProfileName).text.toString())
    }

    @Test
    fun savingWithoutTheNeededPartsSaysWhatIsMissing() {
        home()
        // A post: no poster, then no image.
        val add = startedFrom(createContent(R.id.layoutPost), AddPostActivity::class.java).get()
        type(add, R.id.tvCaption, "Hello")
        click(add.findViewById(R.id.tvSave))
        // The poster is checked first: with a caption but no contact, the toast names the missing
        // contact.
        assertEquals(app.getString(R.string.contact_not_selected), ShadowToast.getTextOfLatestToast())
        click(add.findViewById(R.id.rlSelectContact))
        pickContact(add) { it.isCurrentUser }
        click(add.findViewById(R.id.tvSave))
        // With a poster but no image, the toast names the image instead, and the screen stays
        // open.
        assertEquals(app.getString(R.string.image_not_selected), ShadowToast.getTextOfLatestToast())
        assertTrue(!add.isFinishing)
        // A reel without its media.
        val reels = startedFrom(createContent(R.id.layoutReel), CreateReelsActivity::class.java).get()
        click(reels.findViewById(R.id.tvPost))
        // A reel saved without its media toasts the empty-URL message and stays open.
        assertEquals(app.getString(R.string.empty_reel_url), ShadowToast.getTextOfLatestToast())
        assertTrue(!reels.isFinishing)
        settle(5)
        // Neither screen wrote a row, so both counts are 0.
        assertEquals(listOf("0", "0"), query("SELECT count(*) FROM post UNION ALL SELECT count(*) FROM reels"))
    }
}
