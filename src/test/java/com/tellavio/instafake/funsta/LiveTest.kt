/*
 * Robolectric tests for the user's own live broadcast, the lives made for contacts, and the bot
 * settings that feed fake users and comments into a live. Each test starts from cleared repository
 * singletons and an emptied bot store with both switches off. Screens are reached the way the app
 * reaches them: a navigator or a click starts an intent, `started` pops it from the application's
 * queue, and `open` builds that activity, records its controller for teardown and lets background
 * work settle. Assertions read what a user sees by walking visible TextViews and by laying out
 * RecyclerViews at a fixed size so their rows exist.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import android.net.Uri
import app.common.ActivityNavigator
import app.repository.DataRepository
import app.repository.FunstaRepository
import app.storage.DbExecutor
import automation.AutomationSettings
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.tellavio.instafake.funsta.dialogs.MessageDialog2
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import fake.playbot.CommentCatalog
import fake.playbot.FakeUserGenerator
import helpers.MediaPickerHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/** The live simulator, other users' lives and the bot settings (PlayBot). */
@RunWith(RobolectricTestRunner::class)
class LiveTest {
    /**
     * The application under test; strings, started intents and the bot store are all resolved
     * against it.
     */
    private val app = ApplicationProvider.getApplicationContext<InstaMockApplication>()

    @Before
    fun freshState() {
        // Nulling the static singletons makes the next `getInstance` build a fresh repository and
        // database, instead of reusing one left over from an earlier test in the same process.
        FunstaRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        repository.LiveRepository::class.java.getDeclaredField("database").apply { isAccessible = true }.set(null, null)
        // Also runs after each test; running it first as well clears whatever an earlier test
        // class left in the bot caches.
        clearBots()
    }

    /** The bot engine's caches and switches outlive a test: emptied through the app's own removal, switches off. */
    @After
    fun clearBots() {
        // Removal goes through the generator and catalog so the persisted store is emptied too,
        // not only the in-memory lists.
        FakeUserGenerator.getUsers().forEach { FakeUserGenerator.removeUser(app, it) }
        (CommentCatalog.getUserComments() + CommentCatalog.getLiveUserComments()).forEach { CommentCatalog.removeComment(app, it) }
        // The queued deletions must reach the store before `load`, or `load` would read back the
        // users and comments just removed.
        storeWrites()
        AutomationSettings.load(app)
        // The switches are set after `load`, so the loaded values cannot turn them back on.
        AutomationSettings.setBotUsersEnabled(false)
        AutomationSettings.setBotCommentsEnabled(false)
    }

    /** Waits for the bot store's queued writes. */
    private fun storeWrites() = try { DbExecutor.dbThreadPool.submit {}.get() } catch (e: UninitializedPropertyAccessException) { null }

    /**
     * Runs main-looper tasks due within `ms` of the fake clock; with 0 it runs only the tasks that
     * are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /** Lets the background writes and reads finish (they post back to the main looper). */
    private fun settle() = repeat(10) { Thread.sleep(20); idle(50) }

    /**
     * Each call pops one intent from the application's queue and returns null when it is empty, so
     * every started screen must be consumed in order.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** The intent the app's navigator starts, from the screen that leads there. */
    private fun via(navigate: (Activity) -> Unit): Intent {
        // The CreateContentActivity exists only to give the navigator an Activity to start from;
        // `!!` fails the test when the navigator starts nothing.
        navigate(Robolectric.buildActivity(CreateContentActivity::class.java).setup().get())
        return started()!!
    }

    /** The screens a test opened; their players and bot timers are stopped after it, so none runs into the next test. */
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() = screens.reversed().forEach { runCatching { it.pause().stop().destroy() }.onFailure { _ -> runCatching { it.destroy() } } }

    /**
     * The default argument is evaluated at each call, so it consumes the next started intent.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = started()): T {
        // Fails fast when the click or navigator led to a different screen than the test expects.
        assertEquals(type.name, intent!!.component!!.className)
        // The controller is recorded before `setup`, so a screen whose setup throws is still torn
        // down.
        return Robolectric.buildActivity(type, intent).also { screens += it }.setup().get().also { settle() }
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Click handlers often post work; idling runs what is already due before the test reads
        // the screen.
        idle()
    }

    /**
     * Sets the text without idling; the screen reads the fields when its save button is clicked.
     */
    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /**
     * Collects visible texts depth first, in layout order, which the `drop`/`take` assertions
     * depend on.
     */
    private fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // A hidden view hides its whole subtree, so nothing under it is read.
            if (!v.isShown) return
            // EditTexts are skipped so typed input never counts as shown text; empty TextViews are
            // skipped too.
            if (v is TextView && v !is EditText && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    private fun rows(activity: Activity, id: Int): List<View> {
        val rv = activity.findViewById<RecyclerView>(id)
        // An unattached RecyclerView creates no rows until measured and laid out; at 1080 by 4000
        // px, only the rows that fit in that height become children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Takes the first visible text of each row; `first()` throws if a row shows none.
     */
    private fun rowTexts(activity: Activity, id: Int) = rows(activity, id).map { texts(it).first() }

    private fun dialog(activity: FragmentActivity): View? =
        (activity.supportFragmentManager.findFragmentByTag(MessageDialog2::class.java.simpleName) as DialogFragment?)?.view

    private fun answer(activity: FragmentActivity, button: Int) {
        // `!!` fails the test when the dialog expected here was not shown.
        dialog(activity)!!.findViewById<View>(button).performClick()
        idle()
    }

    /**
     * Reads only the switch's drawn state; the persisted setting is checked separately through
     * AutomationSettings.
     */
    private fun checked(activity: Activity, id: Int) = activity.findViewById<SwitchCompat>(id).isChecked

    /** The bot settings screen as the create menu opens it, past its one-time intro. */
    private fun botSettings(): PlayBotSettingsActivity =
        open(PlayBotSettingsActivity::class.java, via { ActivityNavigator.openPlayBotSettings(it) }).also {
            // The intro dialog appears only on a first visit, so it is confirmed only when
            // present.
            if (dialog(it) != null) answer(it, R.id.tvPositive)
        }

    private fun addUsers(add: AddBotUserActivity, vararg names: String) = names.forEach {
        // The display name is the user name in upper case, for example "anna.k" becomes "ANNA.K",
        // which the first test checks.
        type(add, R.id.etUserName, it)
        type(add, R.id.etName, it.uppercase())
        click(add, R.id.tvSave)
    }

    private fun addComments(add: AddBotCommentsActivity, live: Boolean, vararg comments: String) = comments.forEach {
        // The radio button is chosen before each comment is typed, so every comment is saved under
        // the kind asked for.
        click(add, if (live) R.id.rbLiveComment else R.id.rbPostComment)
        type(add, R.id.etComment, it)
        click(add, R.id.tvSave)
    }

    @Test
    fun botUsersAndCommentsAreAddedListedRemovedAndTheSwitchesFollowTheRuleOfTen() {
        // The bot switches need at least ten users or ten comments, which the middle of this test
        // builds up to one at a time.
        val settings = botSettings()
        click(settings, R.id.clAddBotUsers)
        val addUser = open(AddBotUserActivity::class.java)
        addUsers(addUser, "anna.k", "ben_r")
        // A user without a name is refused.
        type(addUser, R.id.etUserName, "no_name")
        click(addUser, R.id.tvSave)
        // The third entry has a user name but no display name, so the save is refused with a toast
        // and the user count stays at two.
        assertEquals(app.getString(R.string.err_enter_user_name), ShadowToast.getTextOfLatestToast())
        // The toolbar icon on the add-user screen starts the user list, which the next `open`
        // picks up.
        click(addUser, R.id.ivToolbarIcon1)
        var users = open(BotUserListActivity::class.java)
        assertEquals(listOf("anna.k", "ben_r"), rowTexts(users, R.id.rvUsers))
        // Followers are generated for each bot user; only the range is checked since the value
        // varies.
        FakeUserGenerator.getUsers()[0].let { assertEquals("ANNA.K", it.name); assertTrue(it.followers in 100..1_000_000) }

        click(settings, R.id.clAddBotComments)
        val addComment = open(AddBotCommentsActivity::class.java)
        addComments(addComment, false, "nice pic")
        addComments(addComment, true, "so live")
        click(addComment, R.id.ivToolbarIcon1)
        val comments = open(BotCommentsActivity::class.java)
        // The comments screen lists post comments first.
        assertEquals(listOf("nice pic"), rows(comments, R.id.rvComments).map { it.findViewById<TextView>(R.id.tvComment).text.toString() })
        click(comments, R.id.rbLiveComment)
        // Switching to live comments reloads the list in the background, hence the settle before
        // reading rows.
        settle()
        assertEquals(listOf("so live"), rows(comments, R.id.rvComments).map { it.findViewById<TextView>(R.id.tvComment).text.toString() })

        // Removing from the list screen removes from the list and the bot's users.
        rows(users, R.id.rvUsers)[1].findViewById<View>(R.id.ivDelete).performClick()
        // Row 1 is "ben_r"; deleting it leaves "anna.k" both on the screen and in the generator.
        idle()
        assertEquals(listOf("anna.k"), rowTexts(users, R.id.rvUsers))
        assertEquals(listOf("anna.k"), FakeUserGenerator.getUsers().map { it.userName })

        // Nine users are too few; the tenth lets the switch turn on, and then the live's users are
        // always the user's own.
        addUsers(addUser, "u2", "u3", "u4", "u5", "u6", "u7", "u8", "u9")
        // With "anna.k" plus u2 to u9 there are nine users, so the tap shows the minimum dialog
        // and the switch stays off.
        click(settings, R.id.tvShowBotUsers)
        assertFalse(checked(settings, R.id.swShowBotUsers))
        // "No" dismisses the dialog without starting any screen.
        answer(settings, R.id.tvNegative)
        // The tenth user reaches the minimum; the next tap turns the switch on with no dialog.
        addUsers(addUser, "u10")
        click(settings, R.id.tvShowBotUsers)
        assertNull(dialog(settings))
        assertTrue(checked(settings, R.id.swShowBotUsers))
        assertTrue(AutomationSettings.isBotUsersEnabled())
        val own = FakeUserGenerator.getUsers().map { it.userName }.toSet()
        // Once the switch is on, 30 generated users all come from the user's own names, whatever
        // names the generator would otherwise make.
        assertTrue(FakeUserGenerator.generateUsers(30).all { it.userName in own })
        // A freshly opened settings screen shows the persisted state, not just the tapped switch.
        assertTrue(checked(botSettings(), R.id.swShowBotUsers))

        // Going below ten on the list screen turns the switch off.
        users = open(BotUserListActivity::class.java, via { ActivityNavigator.openBotUserList(it) })
        // Deleting one of the ten leaves nine, which turns the setting off at once, with no idle
        // needed.
        rows(users, R.id.rvUsers)[0].findViewById<View>(R.id.ivDelete).performClick()
        assertFalse(AutomationSettings.isBotUsersEnabled())
        assertFalse(checked(botSettings(), R.id.swShowBotUsers))

        // Post and live comments count together for the comments switch: 6 + 4.
        addComments(addComment, false, "c2", "c3", "c4", "c5", "c6")
        addComments(addComment, true, "l2", "l3", "l4")
        assertEquals(6 to 4, CommentCatalog.getUserComments().size to CommentCatalog.getLiveUserComments().size)
        // Six post comments alone are below ten; the switch turns on only because both kinds are
        // counted together.
        click(settings, R.id.tvShowBotComments)
        assertTrue(checked(settings, R.id.swShowBotComments))
        assertTrue(AutomationSettings.isBotCommentsEnabled())
    }

    @Test
    fun aNewUserTurningBotsOnIsOfferedToAddBotsFirst() {
        // A fresh store has no bot users or comments, so each switch first offers to add them.
        val settings = botSettings()
        click(settings, R.id.tvShowBotUsers)
        // The dialog's texts in order: title, message with "#n" replaced by the minimum 10, then
        // the two buttons.
        assertEquals(
            listOf(app.getString(R.string.add_bot_users), app.getString(R.string.add_minimum_bot_user_alert).replace("#n", "10"), "No", "Yes"),
            texts(dialog(settings)!!)
        )
        answer(settings, R.id.tvNegative)
        assertFalse(checked(settings, R.id.swShowBotUsers))
        // "No" leaves the switch off and starts nothing.
        assertNull(started())
        click(settings, R.id.tvShowBotUsers)
        // "Yes" on the same dialog starts the add-user screen instead of turning the switch on.
        answer(settings, R.id.tvPositive)
        assertEquals(AddBotUserActivity::class.java.name, started()!!.component!!.className)

        click(settings, R.id.tvShowBotComments)
        // The comments switch shows its own dialog; only the title is compared.
        assertEquals(app.getString(R.string.add_bot_comments), texts(dialog(settings)!!).first())
        answer(settings, R.id.tvPositive)
        assertEquals(AddBotCommentsActivity::class.java.name, started()!!.component!!.className)
        assertFalse(checked(settings, R.id.swShowBotComments))
        // Accepting the offers only navigates; neither setting is turned on.
        assertFalse(AutomationSettings.isBotUsersEnabled() || AutomationSettings.isBotCommentsEnabled())
    }

    @Test
    fun goingLiveBringsViewersAndCommentsAndEndingClosesTheScreen() {
        // The live screen reads the current user's contact; 1200 followers fix the range of
        // "active now".
        DataRepository.saveContact(app, ContactEntity().apply { name = "Me"; followers = 1200; isCurrentUser = true })
        // Blocks on an empty task on the pool the save uses, so the contact write queued ahead of
        // it is done before the screen opens.
        DataRepository.dbThreadPool.submit {}.get()
        val live = open(LiveActivity::class.java, via { ActivityNavigator.openLive(it) })
        // The first-visit intro dialog is dismissed only when shown.
        if (dialog(live) != null) answer(live, R.id.tvPositive)
        // Before going live: a quarter to a third of the user's followers are "active now".
        val active = live.findViewById<TextView>(R.id.tvActiveFollowers).text.toString()
        // For 1200 followers a quarter is 300 and a third is 400, so the leading number must fall
        // in 300..400.
        assertTrue(active, active.endsWith(" followers active now") && active.substringBefore(" ").toInt() in 300..400)
        assertTrue(texts(live.window.decorView).contains("Go live"))
        // The live's settings set the viewers it starts with.
        click(live, R.id.ivSettings)
        // The settings screen opened by the icon is typed into without a save click; the live
        // reads the 500 when it starts.
        type(open(SettingsActivity::class.java), R.id.etLiveViewers, "500")
        click(live, R.id.rlGoLive)
        idle(100)
        // 100 ms after "Go live" the countdown still shows the connection check.
        assertEquals(app.getString(R.string.checking_connection), live.findViewById<TextView>(R.id.tvCountdown).text.toString())
        idle(1000)
        // About one second later the countdown reports that the user is live.
        assertEquals(app.getString(R.string.you_are_now_live), live.findViewById<TextView>(R.id.tvCountdown).text.toString())

        // Likes and comments start 3 s after the countdown; then each bot tick updates the screen.
        idle(3000)
        // Distinct viewer counts seen; more than two values shows that the count keeps changing.
        val counts = HashSet<Long>()
        val joined = app.getString(R.string.has_joined)
        var shown = emptyList<String>()
        // Polls once a fake second for up to 20 s, stopping early once the count has changed and
        // both join rows and comment rows are shown.
        for (second in 1..20) {
            idle(1000)
            val online = live.findViewById<TextView>(R.id.tvOnline)
            // The count is read only when shown, with grouping commas removed, for example "1,234"
            // becomes 1234.
            if (online.isShown) counts.add(online.text.toString().replace(",", "").toLong())
            shown = rows(live, R.id.rvComments).map { texts(it).joinToString(" ") }
            if (counts.size > 2 && shown.any { it.endsWith(joined) } && shown.any { !it.endsWith(joined) }) break
        }
        // The viewers start from the settings' 500 and grow as the bot goes on; users join and comment.
        assertTrue(counts.toString(), counts.size > 2 && counts.all { it >= 500 } && counts.min() < 1000)
        assertTrue(shown.toString(), shown.any { it.endsWith(joined) } && shown.any { !it.endsWith(joined) })

        click(live, R.id.tvEnd)
        // Ending the live finishes the screen.
        assertTrue(live.isFinishing)
    }

    @Test
    fun aUserLiveIsMadeForAContactListedWatchedSwitchedOffEditedAndDeleted() {
        // Not the current user, so this contact can be picked as the owner of a user live.
        DataRepository.saveContact(app, ContactEntity().apply { name = "Mia Stone"; followers = 1200 })
        DataRepository.dbThreadPool.submit {}.get()
        // The list is opened with a plain explicit intent, not through a navigator.
        val list = open(UserLiveListActivity::class.java, Intent(app, UserLiveListActivity::class.java))
        // The list starts empty because the database was reset before the test.
        assertTrue(rows(list, R.id.recyclerView).isEmpty())
        click(list, R.id.rlToolbarIcon1)
        val create = open(CreateUserLiveActivity::class.java)
        if (dialog(create) != null) answer(create, R.id.tvPositive)

        // Nothing is saved without the video, then without the contact.
        click(create, R.id.create_new_user_button)
        // Saving with no media is refused with a toast, before the contact is checked.
        assertEquals(app.getString(R.string.please_pick_video), ShadowToast.getTextOfLatestToast())
        // The thumbnail opens a source sheet as the newest fragment; its image option then opens
        // the gallery choice.
        click(create, R.id.post_thumbnail)
        create.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.clImagePostContainer).performClick()
        idle()
        create.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.clGalleryContainer).performClick()
        idle()
        // The screen receives the result a picker would send, naming an already saved image.
        shadowOf(create).receiveResult(started()!!, Activity.RESULT_OK, Intent().putExtra("IMAGE_NAME", "live_pic.jpg"))
        idle()
        click(create, R.id.create_new_user_button)
        // With media set, the missing contact is the next refusal, and the form stays open.
        assertEquals(app.getString(R.string.please_select_contact), ShadowToast.getTextOfLatestToast())
        assertFalse(create.isFinishing)

        // The contact is picked in the contact list.
        click(create, R.id.add_contact_imageview)
        // The contact-list intent is kept so the list's result can be routed back to the form.
        val pick = started()!!
        val contacts = open(UserListActivity::class.java, pick)
        // Picking a row sets the contact list's result, which the next line hands to the form.
        rows(contacts, R.id.rvUsers).first { texts(it).contains("Mia Stone") }.performClick()
        shadowOf(create).receiveResult(pick, shadowOf(contacts).resultCode, shadowOf(contacts).resultIntent)
        idle()
        type(create, R.id.etLiveTitle, "Beach day")
        type(create, R.id.etWatchingCount, "250")
        type(create, R.id.etLikesCount, "1200")
        // After the first shown text come the contact name, followers with grouping ("1,200") and
        // the typed watching count.
        assertEquals(listOf("Mia Stone", "1,200", "250"), texts(create.window.decorView).drop(1).take(3))
        click(create, R.id.create_new_user_button)
        // A complete form saves and finishes.
        assertTrue(create.isFinishing)
        settle()
        // The row's first text is the live title and its last is the "Live" label.
        assertEquals(listOf(listOf("Beach day", "Live")), rows(list, R.id.recyclerView).map { texts(it).let { t -> listOf(t.first(), t.last()) } })

        // Who is live now, and watching one: the viewer count moves around the live's 250.
        click(list, R.id.rlToolbarIcon2)
        val now = open(LiveNowActivity::class.java)
        // A live-now row shows the label, the watching count and the contact's name.
        assertEquals(listOf(listOf("Live", "250", "Mia Stone")), rows(now, R.id.recycler).map { texts(it) })
        rows(now, R.id.recycler)[0].performClick()
        val view = open(UserLiveViewActivity::class.java)
        if (dialog(view) != null) answer(view, R.id.tvPositive)
        assertEquals("Beach day", view.findViewById<TextView>(R.id.tvLiveTitle).text.toString())
        val counts = HashSet<Long>()
        // Four samples two fake seconds apart.
        repeat(4) { idle(2000); counts.add(view.findViewById<TextView>(R.id.tvViewerCount).text.toString().toLong()) }
        // The count changes but stays within 100..500 around the configured 250.
        assertTrue(counts.toString(), counts.size > 1 && counts.all { it in 100..500 })
        assertTrue(rows(view, R.id.rvComments).any { texts(it).joinToString(" ").endsWith(app.getString(R.string.joined_live)) })
        // Reactions: the buttons open, and sending one closes them. The flying likes never stop, and
        // each frame of a running choreographer moves the clock on, past the buttons' 3 s auto-hide:
        // paused, it draws a frame only when the test moves the clock (20 ms here).
        ShadowChoreographer.setPaused(true)
        view.findViewById<View>(R.id.openLikes).performClick()
        idle(20)
        val buttons = view.findViewById<ViewGroup>(R.id.llLikeButtons)
        // Opening the reactions shows all five buttons.
        assertEquals(5, (0 until buttons.childCount).count { buttons.getChildAt(it).isShown })
        view.findViewById<View>(R.id.iLove).performClick()
        idle(20)
        // Sending one reaction hides the button row.
        assertEquals(View.GONE, buttons.visibility)
        // Unpaused again so later frames, and the next tests, run normally.
        ShadowChoreographer.setPaused(false)
        click(view, R.id.closeLive)
        // Closing the viewer finishes it.
        assertTrue(view.isFinishing)

        // Switched off in the list, it leaves the lives going on now.
        rows(list, R.id.recyclerView)[0].findViewById<View>(R.id.media).performClick()
        // Tapping the row's media area switches the live off, saved in the background.
        settle()
        assertEquals(app.getString(R.string.live_off_label), texts(rows(list, R.id.recyclerView)[0]).last())
        // With no live on, the toolbar entry to the live-now list is hidden.
        assertEquals(View.GONE, list.findViewById<View>(R.id.rlToolbarIcon2).visibility)
        // The live-now list itself is also empty.
        assertTrue(rows(open(LiveNowActivity::class.java, Intent(app, LiveNowActivity::class.java)), R.id.recycler).isEmpty())

        // Edited: the form comes back filled, and the update shows in the list.
        rows(list, R.id.recyclerView)[0].findViewById<View>(R.id.contentLayout).performClick()
        // Tapping the row's content opens the form in edit mode with the saved values.
        var edit = open(CreateUserLiveActivity::class.java)
        assertEquals("Beach day", edit.findViewById<EditText>(R.id.etLiveTitle).text.toString())
        assertEquals("250", edit.findViewById<EditText>(R.id.etWatchingCount).text.toString())
        assertEquals(listOf("Mia Stone", "1,200", "250"), texts(edit.window.decorView).drop(1).take(3))
        assertEquals(app.getString(R.string.update_label), edit.findViewById<TextView>(R.id.create_new_user_button).text.toString())
        // The live was switched off above, so the form's switch is off.
        assertFalse(checked(edit, R.id.swLive))
        type(edit, R.id.etLiveTitle, "Sunset")
        // In edit mode the first toolbar icon saves the update.
        click(edit, R.id.rlToolbarIcon1)
        settle()
        // The list shows the new title after the background save.
        assertEquals("Sunset", texts(rows(list, R.id.recyclerView)[0]).first())

        // Deleted after confirming.
        rows(list, R.id.recyclerView)[0].findViewById<View>(R.id.contentLayout).performClick()
        edit = open(CreateUserLiveActivity::class.java)
        // The second toolbar icon asks for confirmation in an AlertDialog before deleting.
        click(edit, R.id.rlToolbarIcon2)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming deletes the live and closes the form; the list is then empty.
        assertTrue(edit.isFinishing)
        settle()
        assertTrue(rows(list, R.id.recyclerView).isEmpty())

        // Opened without a live, the viewer closes at once.
        assertTrue(Robolectric.buildActivity(UserLiveViewActivity::class.java, Intent(app, UserLiveViewActivity::class.java)).setup().get().isFinishing)
    }

    @Test
    fun aVideoLiveFromTheGalleryPlaysOnLoopInTheViewer() {
        // No follower count is set; this test checks only the video path into the player.
        DataRepository.saveContact(app, ContactEntity().apply { name = "Mia Stone" })
        // The contact's generated id is read on the same pool the save was queued on, so the read
        // follows the write.
        val contactId = DataRepository.dbThreadPool.submit(Callable {
            FunstaRepository.getInstance(app).getDatabase().contactDao().getAllContactsSync().first { it.name == "Mia Stone" }.contactId
        }).get()
        // A new live for a given contact, as the list's helper opens it.
        val create = open(CreateUserLiveActivity::class.java, via { MediaPickerHelper.pickMediaDefault(it, contactId, null) })
        // The first-visit intro dialog is dismissed only when shown.
        if (dialog(create) != null) answer(create, R.id.tvPositive)
        // Opened with a contact id, the form already shows that contact's name as its second text.
        assertEquals("Mia Stone", texts(create.window.decorView)[1])
        click(create, R.id.post_thumbnail)
        // The video option followed by the gallery asks for a video pick.
        create.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.clVideoPostContainer).performClick()
        idle()
        create.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.clGalleryContainer).performClick()
        idle()
        val pick = started()!!
        // The gallery intent asks only for videos.
        assertEquals("video/*", pick.type)
        // The chosen clip arrives as the result's data URI.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///sdcard/clip.mp4")))
        settle()
        click(create, R.id.create_new_user_button)
        assertTrue(create.isFinishing)
        settle()

        val now = open(LiveNowActivity::class.java, Intent(app, LiveNowActivity::class.java))
        rows(now, R.id.recycler)[0].performClick()
        // The viewer's PlayerView player is taken from the live just created, the only one in the
        // live-now list.
        val player = open(UserLiveViewActivity::class.java).findViewById<PlayerView>(R.id.playerView).player!!
        // The player plays the picked file's URI unchanged.
        assertEquals("file:///sdcard/clip.mp4", player.currentMediaItem!!.playbackProperties!!.uri.toString())
        // The clip repeats and starts playing at once.
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        assertTrue(player.playWhenReady)
    }
}
