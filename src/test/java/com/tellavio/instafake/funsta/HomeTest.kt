/*
 * Robolectric checks of the home screen reached the way a user reaches it. HomeTestBase clears
 * static singletons before each test, runs the launcher intent through SplashScreenActivity into
 * MainActivity, and supplies helpers that click tabs, popup rows and dialog buttons, wait on the
 * database pool and read rows from the app's database. Each test in HomeTest starts from
 * startMain, then moves Robolectric's paused main looper forward with idle so delayed posts,
 * timers and animations run. Started intents are popped one at a time through started(), so each
 * check sees only what was started since the last read.
 */
package com.tellavio.instafake.funsta

import ads.AppSettingsStore
import ads.FeatureFlags
import ads.GeneralPreferences
import ads.UserProfileStore
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.rate.RateDialogFragment
import app.repository.DataRepository
import app.repository.FunstaRepository
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tellavio.instafake.funsta.dialogs.MessageDialog
import com.tellavio.instafake.funsta.dialogs.MessageDialog2
import com.tellavio.instafake.funsta.dialogs.SocialLinksDialog
import com.tellavio.instafake.funsta.fragments.EventsFragment
import com.tellavio.instafake.funsta.fragments.HomeTutorialFragment
import com.tellavio.instafake.funsta.fragments.PostsFragment
import com.tellavio.instafake.funsta.fragments.ProfileFragment
import com.tellavio.instafake.funsta.fragments.ReelsFragment
import com.tellavio.instafake.funsta.utils.SwipeControlledViewPager
import com.tellavio.instafake.funsta.views.EventsNotificationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** What the home tests share: the start from the launcher, the tabs, the database, popups and dialogs. */
abstract class HomeTestBase {
    /**
     * ApplicationProvider gives the Application Robolectric built for the current test; the
     * declared type makes it a cast to InstaMockApplication.
     */
    protected val app: InstaMockApplication = ApplicationProvider.getApplicationContext()

    /**
     * Robolectric's paused main looper runs nothing by itself; idleFor advances its fake clock by
     * ms and runs every task due by then, so with 0 it runs only tasks already due.
     */
    protected fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /** The singletons that outlive a test's Application are pointed at this test's. */
    @Before
    fun freshSingletons() {
        // Each field is looked up by its exact declared name, so renaming one in the store classes
        // makes this throw NoSuchFieldException before the test body runs.
        FunstaRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppSettingsStore::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        UserProfileStore::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        (EventsFragment::class.java.getDeclaredField("events").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        // searchText is set back to null so a value left by one test does not carry into the next.
        settings.Settings.getInstance().searchText = null
    }

    /** From the launcher with terms and consent accepted (the flags the splash stores on Accept) and the intro seen. */
    protected fun startMain(firstRun: Boolean = true): MainActivity {
        GeneralPreferences.instance.setFlag("TermsAndCondition", true)
        GeneralPreferences.instance.setFlag("GDPRConsent", true)
        FeatureFlags.markIntroSeen()
        // Storing version 1 marks the start as not the first one; tests that pass firstRun = false
        // get no what's-new dialog over the home screen, while firstRun = true tests find it.
        if (!firstRun) GeneralPreferences.getGeneralPreference().setVersion(1)
        // The launcher intent gives SplashScreenActivity the same intent as a real launch; the !!
        // fails at once if the manifest has no launcher entry.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup()
        // Two seconds of fake time let the splash's delayed step run and start the next activity.
        idle(2000)
        // Robolectric records started intents but never launches them, so the splash's intent is
        // popped here and built by hand after checking it targets MainActivity.
        val intent = started()!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The 300 ms lets posted startup work settle, and clearStarted drops intents MainActivity
        // started while opening, so later reads see only what the test causes.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle(300); clearStarted() }
    }

    /**
     * nextStartedActivity removes the intent it returns, so calling it until it gives null empties
     * the queue; the loop has no body of its own.
     */
    protected fun clearStarted() { while (started() != null) Unit }

    protected fun started(): Intent? = shadowOf(app).nextStartedActivity

    protected fun startedClass(): String? = started()?.component?.className

    /**
     * first throws NoSuchElementException when no HomeTutorialFragment is attached to the
     * activity's fragment manager.
     */
    protected fun home(main: MainActivity) =
        main.supportFragmentManager.fragments.first { it is HomeTutorialFragment } as HomeTutorialFragment

    /** The fragment of the bottom bar's current tab. */
    protected fun tab(main: MainActivity): Fragment {
        // The tab fragments sit two levels down: inside HomeTutorialFragment's child manager, then
        // inside the NavHostFragment's own child manager, where the current destination is the
        // first fragment.
        val host = home(main).childFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main_tabs) as NavHostFragment
        return host.childFragmentManager.fragments.first()
    }

    protected fun selectTab(main: MainActivity, id: Int): Fragment {
        // Clicking the item view inside BottomNavigationView goes through the bar's selection
        // listener as a tap would; the 300 ms lets the navigation transaction finish before tab
        // reads it.
        main.findViewById<BottomNavigationView>(R.id.navView).findViewById<View>(id).performClick()
        idle(300)
        return tab(main)
    }

    /** Waits for the database writer, Room's LiveData and the main looper until the condition holds. */
    protected fun waitFor(what: String, condition: () -> Boolean) {
        // Up to 150 rounds of drain, 50 ms of fake time and 20 ms of real sleep, roughly three
        // seconds of wall time, before failing; the real sleep gives background threads time the
        // fake clock cannot give.
        repeat(150) {
            drain()
            idle(50)
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    protected fun drain() {
        // Waiting on an empty task holds the test until the pool reaches it;
        // UninitializedPropertyAccessException is what a lateinit property throws when nothing has
        // set it yet, so an unstarted pool counts as idle.
        try { DataRepository.dbThreadPool.submit {}.get() } catch (e: UninitializedPropertyAccessException) {}
    }

    /** Rows of a query on the app's database, read off the main thread as the app reads. */
    protected fun query(sql: String, vararg args: Any?): List<List<String?>> {
        drain()
        // Pending writes are drained first so the query sees them; the read runs on a separate
        // thread because Room rejects database access from the main thread unless it is configured
        // to allow it.
        return Executors.newSingleThreadExecutor().submit<List<List<String?>>> {
            FunstaRepository.getInstance(app).getDatabase().openHelper.readableDatabase.query(sql, args).use { c ->
                val rows = ArrayList<List<String?>>()
                // Every column is read with getString, so numbers come back as text and SQL NULL
                // as null.
                while (c.moveToNext()) rows += (0 until c.columnCount).map { c.getString(it) }
                rows
            }
        }.get()
    }

    /**
     * Gives null both when no fragment has the tag and when it has one that is not added; the cast
     * throws if the tag belongs to a fragment that is not a DialogFragment.
     */
    protected fun dialog(fm: androidx.fragment.app.FragmentManager, tag: String) =
        (fm.findFragmentByTag(tag) as DialogFragment?)?.takeIf { it.isAdded }

    /** Clicks the item with this title in the popup menu that shows last. */
    protected fun clickPopupItem(title: String) {
        // The first ListView inside the newest PopupWindow holds the menu rows, and a row is
        // matched by its adapter item's toString; first throws when no row has that title.
        val list = findAll(shadowOf(app).latestPopupWindow.contentView).filterIsInstance<ListView>().first()
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        // A null view is allowed here; the list's item click listener still gets the position and
        // id.
        list.performItemClick(null, position, list.adapter.getItemId(position))
        idle(100)
    }

    /**
     * which is an AlertDialog button constant such as DialogInterface.BUTTON_POSITIVE; the cast
     * fails if the newest dialog is not an AppCompat AlertDialog.
     */
    protected fun clickDialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle(100)
    }

    /**
     * Depth first, each parent before its children, so the list starts with view itself.
     */
    protected fun findAll(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { findAll(view.getChildAt(it)) } else emptyList()

    /**
     * isShown is true only when the view and every ancestor are visible and attached, so text in
     * hidden parts of the tree is left out.
     */
    protected fun texts(view: View) = findAll(view).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    protected fun string(id: Int) = app.getString(id)
}

/** MainActivity's two pages, back, the rate prompt; HomeTutorialFragment's bottom bar, bubble and tutorial; CreateContentActivity. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : HomeTestBase() {

    /**
     * On the Direct page back returns to page 0; on page 0 the first back only shows a toast and
     * the second finishes the activity.
     */
    @Test
    fun mainShowsMainThenDirectAndBackReturnsToMainThenExits() {
        val main = startMain()
        val pager = main.findViewById<SwipeControlledViewPager>(R.id.vpMainViewPager)
        // The adapter's page titles are compared as strings, so the pager has exactly these two
        // pages in this order.
        assertEquals(listOf("MAIN", "DIRECT"), (0..1).map { pager.adapter!!.getPageTitle(it).toString() })
        assertEquals(0, pager.currentItem)
        assertTrue(tab(main) is PostsFragment)

        main.findViewById<View>(R.id.rlDirect).performClick()
        idle()
        assertEquals(1, pager.currentItem)
        // rvContact being shown confirms the Direct page is actually on screen, not just selected.
        assertTrue(main.findViewById<View>(R.id.rvContact).isShown)

        main.onBackPressed()
        assertEquals(0, pager.currentItem)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertEquals(string(R.string.back_button_press_notice), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /**
     * RatePreference counters are edited between opens to place each open on one side of the
     * prompt's thresholds.
     */
    @Test
    fun theRatePromptShowsWhenOpensOrDaysReachItsRuleAndNotAfterRating() {
        val rate = app.getSharedPreferences("RatePreference", Context.MODE_PRIVATE)
        fun open() = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get().also { idle(300) }
        fun prompt(main: MainActivity) = dialog(main.supportFragmentManager, RateDialogFragment::class.java.simpleName)

        assertNull(prompt(startMain()))                      // first open
        // startMain was the first open, so storing 8 makes the next open the ninth and the one
        // after it the tenth, which shows the prompt.
        rate.edit().putInt("TOTAL_OPEN", 8).commit()
        assertNull(prompt(open()))                           // 9th open
        val tenth = open()
        val dialog = prompt(tenth)!!                          // 10th open
        assertTrue(texts(dialog.requireView()).contains(string(R.string.rate_five_star)))
        // An eleventh open gives no prompt because the count restarts once a prompt has shown.
        assertNull(prompt(open()))                           // the count starts again after a prompt

        // Five days (MainActivity's remind interval) after the first open it asks again.
        rate.edit().putLong("LAST_OPEN_TIME", System.currentTimeMillis() - 4 * 86_400_000L).commit()
        // Four days back is short of the five-day interval, so no prompt; the six-day value below
        // passes it.
        assertNull(prompt(open()))
        rate.edit().putLong("LAST_OPEN_TIME", System.currentTimeMillis() - 6 * 86_400_000L).commit()
        val late = open()
        // Earlier intents are dropped so the rate button's ACTION_VIEW intent is the next one
        // read.
        clearStarted()
        prompt(late)!!.requireView().findViewById<View>(R.id.tvRateButtonText).performClick()
        idle()
        assertEquals(Intent.ACTION_VIEW, started()!!.action)

        // Rated: never again, however many opens.
        rate.edit().putInt("TOTAL_OPEN", 50).putLong("LAST_OPEN_TIME", 1L).commit()
        // TOTAL_OPEN 50 and a LAST_OPEN_TIME of 1 ms after the epoch would each pass a rule, so a
        // null prompt here can only come from the earlier rating.
        assertNull(prompt(open()))
    }

    @Test
    fun theBottomBarSwitchesTabsAndAddOpensTheCreateScreen() {
        // firstRun = false keeps the what's-new dialog away so the bottom bar can be clicked at
        // once.
        val main = startMain(firstRun = false)
        val pager = main.findViewById<SwipeControlledViewPager>(R.id.vpMainViewPager)
        assertTrue(selectTab(main, R.id.navReels) is ReelsFragment)
        assertTrue(selectTab(main, R.id.navActivity) is EventsFragment)
        // The first visit to the activity tab explains it once.
        assertNotNull(dialog(main.supportFragmentManager, MessageDialog2::class.java.simpleName))
        assertTrue(selectTab(main, R.id.navNotifications) is ProfileFragment)
        // Away from home the pager doesn't swipe to Direct.
        assertFalse(pager.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 10f, 10f, 0)))
        assertTrue(selectTab(main, R.id.navHome) is PostsFragment)
        assertTrue(pager.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 10f, 10f, 0)))

        // Add opens the create screen over home, with the rate prompt or the links sheet.
        assertTrue(selectTab(main, R.id.navAddVideo) is PostsFragment)
        // Add starts CreateContentActivity but leaves the bar on the feed, which is why the
        // selected tab is still PostsFragment.
        assertEquals(CreateContentActivity::class.java.name, startedClass())
        val fm = home(main).childFragmentManager
        // Either dialog satisfies the check, since add shows the rate prompt or the links sheet.
        assertTrue(dialog(main.supportFragmentManager, RateDialogFragment::class.java.simpleName) != null ||
                dialog(fm, SocialLinksDialog::class.java.simpleName) != null)
        // Back from the create screen, + opens it again on every tap.
        repeat(2) {
            // Each pass pops the intent of its own tap, so two passes prove the intent is started
            // on every tap.
            selectTab(main, R.id.navAddVideo)
            assertEquals(CreateContentActivity::class.java.name, startedClass())
        }
    }

    @Test
    fun theTabsFillTheScreenWidth() {
        val main = startMain(firstRun = false)
        // The bar's width stands for the screen width, as laid out by Robolectric's default
        // display.
        val width = main.findViewById<View>(R.id.navView).width
        assertEquals(width, main.findViewById<View>(R.id.rvPosts).width)
        selectTab(main, R.id.navNotifications)
        // The profile is loaded through the database, so its name is awaited before any profile
        // view is measured.
        waitFor("the starter profile") { main.findViewById<TextView>(R.id.tvName).text == string(R.string.user) }
        assertEquals(width, main.findViewById<View>(R.id.llProfileCounts).width)
        listOf(R.id.tvPostsLabel, R.id.tvFollowersLabel, R.id.tvFollowingLabel).forEach {
            // A lineCount of 1 means the label fits without wrapping.
            assertEquals(1, main.findViewById<TextView>(it).lineCount)
        }
    }

    @Test
    fun theInboxBubbleCountsUpAndOpensTheActivityTab() {
        val main = startMain(firstRun = false)
        val bubble = main.findViewById<EventsNotificationView>(R.id.inboxNotificationView)
        assertFalse(bubble.isShown)
        // After 3.1 s of fake time the bubble has appeared.
        idle(3100)
        assertTrue(bubble.isShown)
        fun counts() = listOf(R.id.tvLikes, R.id.tvComments, R.id.tvFollows).map {
            // A hidden count reads as 0, so a kind that appears later still compares as an
            // increase.
            bubble.findViewById<TextView>(it).let { t -> if (t.visibility == View.VISIBLE) t.text.toString().toInt() else 0 }
        }
        val first = counts()
        idle(8100)
        val later = counts()
        // After 8.1 s more, no count has fallen and none is above 100; the message shows both
        // lists when this fails.
        assertTrue("$first then $later", (0..2).all { later[it] >= first[it] } && later.all { it <= 100 })

        bubble.performClick()
        idle(300)
        assertFalse(bubble.isShown)
        // Tapping the bubble hides it and switches the bottom bar to the activity tab.
        assertTrue(tab(main) is EventsFragment)
    }

    @Test
    fun theFirstRunShowsWhatsNewThenTheTutorialWhichGoesOnAtTheNextStart() {
        val main = startMain()
        val fm = home(main).childFragmentManager
        // The what's-new dialog is a MessageDialog added to the home fragment's child manager
        // under HomeTutorialFragment's simple name as its tag.
        val whatsNew = dialog(fm, HomeTutorialFragment::class.java.simpleName) as MessageDialog
        assertFalse(whatsNew.isCancelable)
        assertTrue(whatsNew.requireView().findViewById<TextView>(R.id.tvNewFeatures).text.isNotEmpty())
        fun target(): TapTargetView? = findAll(main.window.decorView).filterIsInstance<TapTargetView>().lastOrNull()
        // TapTargetView keeps its title in a private field, read here by reflection and compared
        // as text.
        fun title(t: TapTargetView) = TapTargetView::class.java.getDeclaredField("title").apply { isAccessible = true }.get(t).toString()
        assertNull(target())

        whatsNew.requireView().findViewById<View>(R.id.tvPositive).performClick()
        idle(500)
        main.window.decorView.requestLayout() // the next frame lays the (hidden) title out for the hint
        idle(1500)
        // Accepting what's-new removes the dialog and starts the tutorial with its first hint.
        assertNull(dialog(fm, HomeTutorialFragment::class.java.simpleName))
        assertEquals(string(R.string.tap_here_to_change_app_name), title(target()!!))
        // Tapping the target moves the tutorial on to its next hint.
        target()!!.performClick()
        idle(1500)
        assertEquals(string(R.string.click_here_to_create_contents), title(target()!!))
        // The activity is finished and started again; startMain keeps firstRun = true, yet the
        // what's-new dialog does not return, so what was shown is kept between starts.
        main.finish()

        // The next start asks nothing and shows the following hint.
        val again = startMain()
        assertNull(dialog(home(again).childFragmentManager, HomeTutorialFragment::class.java.simpleName))
        idle(1500)
        assertEquals(string(R.string.click_here_to_go_to_direct_chat),
            title(findAll(again.window.decorView).filterIsInstance<TapTargetView>().last()))

        // The Direct page hints at its + button; a tap on the spotlit button opens the + menu.
        again.findViewById<View>(R.id.rlDirect).performClick()
        idle(1500)
        val hint = findAll(again.window.decorView).filterIsInstance<TapTargetView>().last()
        assertEquals(string(R.string.tip_tap_to_add_contact), title(hint))
        // getLocationInWindow fills the top-left corner; adding half the width and height aims at
        // the centre, for example a 96×96 button at (600, 40) is hit at (648, 88).
        val add = IntArray(2).also { again.findViewById<View>(R.id.ibAdd).getLocationInWindow(it) }
        val x = add[0] + again.findViewById<View>(R.id.ibAdd).width / 2f
        val y = add[1] + again.findViewById<View>(R.id.ibAdd).height / 2f
        // Down and up go to the hint overlay, which covers the window and passes a tap on the
        // spotlit area to the button underneath.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
        idle(1500)
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
    }

    @Test
    fun aNewUserSeesEachTabsEmptyState() {
        val main = startMain()
        (dialog(home(main).childFragmentManager, HomeTutorialFragment::class.java.simpleName) as MessageDialog)
            .requireView().findViewById<View>(R.id.tvPositive).performClick()
        // Accepting what's-new clears the dialog so each tab's empty state can be seen.
        idle()
        // Feed: no posts, only the user's own story.
        assertTrue(main.findViewById<View>(R.id.tvNoPosts).isShown)
        // The story row shows only the user's own story label.
        assertEquals(listOf(string(R.string.my_status)), texts(main.findViewById(R.id.rvStories)))

        // Reels: the create prompt, and an alert whose first button opens the reel editor.
        selectTab(main, R.id.navReels)
        assertTrue(main.findViewById<View>(R.id.tvCreatePost).isShown)
        // The reels pager has no items, which is what brings up the create prompt and the alert.
        assertEquals(0, main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vpReels).adapter!!.itemCount)
        val alert = dialog(main.supportFragmentManager, MessageDialog2::class.java.simpleName)!!
        assertTrue(texts(alert.requireView()).contains(string(R.string.no_reels_alert)))
        alert.requireView().findViewById<View>(R.id.tvPositive).performClick()
        // The alert's positive button starts the reel editor directly.
        assertEquals(CreateReelsActivity::class.java.name, startedClass())

        // Profile: the starter profile the app makes, with no highlights and an empty grid.
        selectTab(main, R.id.navNotifications)
        waitFor("the starter profile") { main.findViewById<TextView>(R.id.tvName).text == string(R.string.user) }
        // The highlights list holds exactly one item although the new user has made no highlights.
        assertEquals(1, main.findViewById<RecyclerView>(R.id.rvMyHighlight).adapter!!.itemCount)
        // An adapter that is still null counts as an empty grid.
        assertEquals(0, main.findViewById<RecyclerView>(R.id.rvPosts).adapter?.itemCount ?: 0)
    }

    @Test
    fun createContentListsItsActionsAndEachOpensItsScreen() {
        val main = startMain(firstRun = false)
        main.findViewById<View>(R.id.ivAdd).performClick()
        val intent = started()!!
        assertEquals(CreateContentActivity::class.java.name, intent.component!!.className)
        val create = Robolectric.buildActivity(CreateContentActivity::class.java, intent).setup().get()
        idle()
        val list = create.findViewById<RecyclerView>(R.id.rvCreate)
        // RecyclerView binds only rows on screen, so each position is scrolled into view before
        // its holder is read; firstNotNullOf throws when no row shows the title.
        fun row(title: Int): View = (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
            list.scrollToPosition(position)
            idle()
            list.findViewHolderForAdapterPosition(position)!!.itemView.takeIf { texts(it).contains(string(title)) }
        }
        // Returns null when the tap started no activity, which the live, follow and permission
        // cases rely on.
        fun open(title: Int): String? { row(title).performClick(); idle(); return startedClass() }
        // Twelve rows in all; ten are checked here.
        assertEquals(12, list.adapter!!.itemCount)
        assertEquals(AddPostActivity::class.java.name, open(R.string.add_post))
        assertEquals(CreateReelsActivity::class.java.name, open(R.string.create_a_reel))
        assertEquals(PlayBotSettingsActivity::class.java.name, open(R.string.play_bot_settings))
        assertEquals(EditProfileActivity::class.java.name, open(R.string.create_contact))
        assertEquals(EditStatusActivity::class.java.name, open(R.string.create_a_status))
        assertEquals(UserListActivity::class.java.name, open(R.string.contacts))
        assertEquals(SettingsActivity::class.java.name, open(R.string.settings))
        assertEquals(InfoActivity::class.java.name, open(R.string.app_info))
        // Create live starts nothing and shows a not-supported toast.
        assertNull(open(R.string.create_live))
        assertEquals(string(R.string.not_supported), ShadowToast.getTextOfLatestToast())
        assertNull(open(R.string.follow_us))
        assertNotNull(dialog(create.supportFragmentManager, SocialLinksDialog::class.java.simpleName))
        // Live needs the camera: first it asks, once granted it opens.
        assertNull(open(R.string.live_simulator))
        assertTrue(shadowOf(create).lastRequestedPermission.requestedPermissions.contains(android.Manifest.permission.CAMERA))
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        assertEquals(LiveActivity::class.java.name, open(R.string.live_simulator))
    }
}
