/*
 * Robolectric tests that drive the app's chat feature from the Direct page through its real
 * activities, then check both the Room database and the text the screens show. Each test builds
 * MainActivity with directPage, moves by clicking views and popup menu items, takes each started
 * intent with started() and builds the target screen with open(), and hands results back with
 * receiveResult. Writes finish off the main thread, so flush drains the repository's pool and the
 * chat service's queued intents before database reads. Screen checks go through eventually,
 * because Room's LiveData reaches the views later. The repository and settings singletons are
 * cleared before every test, and one daemon worker thread serves all queries and service calls.
 */
package com.tellavio.instafake.funsta

import ads.AppSettingsStore
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AbsListView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import app.contacts.ContactWithConversation
import app.relations.ConversationWrapper
import app.repository.DataRepository
import app.repository.FunstaRepository
import com.tellavio.instafake.funsta.dialogs.TextInputDialog
import com.tellavio.instafake.funsta.fragments.ContactListFragment
import com.tellavio.instafake.funsta.room.db.AppDatabase
import com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity.Direction
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.service.ConversationIntentService
import com.tellavio.instafake.funsta.utility_activities.MediaPickerActivity
import com.tellavio.instafake.funsta.utils.ImageCache
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Direct: contacts, chats, groups and scripted replies, driven from the Direct page. */
@RunWith(RobolectricTestRunner::class)
class DirectTest {
    /**
     * The Robolectric application of the running test, used for strings, started intents and
     * started services.
     */
    private val app = ApplicationProvider.getApplicationContext<InstaMockApplication>()
    /**
     * One daemon thread that runs database queries and the service's onHandleIntent away from the
     * main looper; since it is single-threaded, its tasks run in the order they were submitted.
     */
    private val worker = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }

    /**
     * Sets the cached instances to null so the next getInstance builds a repository and a settings
     * store for this test's application, and no contacts or settings carry over from an earlier
     * test.
     */
    @Before
    fun freshSingletons() {
        // Reaches the private static field through reflection because the class gives no way to
        // reset it.
        FunstaRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppSettingsStore::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due by then; with the
     * default 0 it runs only tasks already due, such as posted clicks and LiveData dispatches.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /** Runs the queued writes: the repository's executor, then the chat service's intents (on a worker, as the service would). */
    private fun flush(rounds: Int = 5) = repeat(rounds) {
        // Waits for an empty task queued behind earlier repository work. If the lateinit pool has
        // not been set yet, there is no queued work, and the access error is ignored.
        try { DataRepository.dbThreadPool.submit {}.get() } catch (e: UninitializedPropertyAccessException) {}
        // Drains every service start recorded so far, because Robolectric only records
        // startService calls and never runs them.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            // Builds and creates a real service instance for the intent so onHandleIntent sees a
            // normal service context.
            val service = Robolectric.buildService(ConversationIntentService::class.java, intent).create().get()
            // onHandleIntent is protected, so it is made callable through reflection.
            val handle = ConversationIntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java)
            handle.isAccessible = true
            // Runs the handler on the worker and blocks until it returns, so its writes are
            // finished before the next intent.
            worker.submit { handle.invoke(service, intent) }.get()
        }
        // The short real sleep lets Room's background executors finish invalidation and post
        // LiveData values; idle(100) then delivers those posts on the main thread. Repeating five
        // rounds catches work that one round's writes queue in turn.
        Thread.sleep(40)
        idle(100)
    }

    private val database get() = FunstaRepository.getInstance(app).getDatabase()

    /**
     * Runs a query on the worker and returns its result, rethrowing any failure wrapped in an
     * ExecutionException.
     */
    private fun <T> db(query: (AppDatabase) -> T): T = worker.submit(Callable { query(database) }).get()

    /** The current value of a Room LiveData, read as the screens read it (observed on the main thread). */
    private fun <T> live(data: LiveData<T>): T {
        // Stays null until the first emission; a LiveData that only ever emits null also fails the
        // final !!.
        var value: T? = null
        val observer = Observer<T> { value = it }
        data.observeForever(observer)
        // Polls up to 50 times, with 20 ms of real sleep and 20 ms of looper time each, so about 2
        // s in all, for Room's first value to be computed and posted.
        repeat(50) { if (value == null) { Thread.sleep(20); idle(20) } }
        // Removes the observer so the LiveData does not keep the test's observer alive or keep
        // running queries.
        data.removeObserver(observer)
        // Throws a NullPointerException if no value arrived in time.
        return value!!
    }

    private fun type(activity: Activity, id: Int, text: String) {
        // Sets the text directly, which still fires the field's TextWatchers (the chat tests rely
        // on this to show or hide the send choices).
        activity.findViewById<EditText>(id).setText(text)
    }

    private fun click(activity: Activity, id: Int) {
        // performClick runs the listener right away; idle() then runs whatever the listener
        // posted.
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** Picks an item of the shown popup menu (MenuPopupHelper / appcompat PopupMenu) by its id. */
    private fun pickMenuItem(itemId: Int) {
        // Lets the popup post its window before the window list is read.
        idle()
        // Robolectric's WindowManagerGlobal keeps every attached window root in this private list;
        // popups are added as separate windows.
        val views = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
            .get(WindowManagerGlobal.getInstance()) as List<*>
        // Searches from the newest window, so the popup just opened is checked before the activity
        // windows under it.
        for (root in views.reversed()) {
            // Takes only the first AbsListView found in each root; roots without one are skipped.
            val list = find(root as View) { it is AbsListView } as AbsListView? ?: continue
            for (i in 0 until list.adapter.count) {
                // Items are matched by menu id through the appcompat MenuItemImpl the adapter
                // returns, not by title. Items of other types are skipped.
                if ((list.adapter.getItem(i) as? MenuItemImpl)?.itemId == itemId) {
                    // Clicking through the list with a null view reaches the popup's item click
                    // listener, which invokes the item and closes the menu.
                    list.performItemClick(null, i, list.adapter.getItemId(i))
                    idle()
                    return
                }
            }
        }
        // Reached when no window lists an item with this id, for example when the menu did not
        // open.
        throw AssertionError("menu item not shown")
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        // Depth-first, parent before children: the view itself is tested first, then each child
        // subtree in index order, and the first match wins.
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // A view that is not shown hides its whole subtree, so hidden rows and hidden
            // containers add nothing.
            if (!v.isShown) return
            // Input fields are left out so that typed text does not appear as a sent line. Empty
            // texts are skipped too. The order follows the layout depth-first, which gives the
            // order of the rows on screen.
            if (v is TextView && v !is EditText && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /** MainActivity on its Direct tab (ContactListFragment); returns the page's view. */
    private fun directPage(): View {
        // setup() takes the activity through create, start, resume and visible; idle(500) lets its
        // startup posts and first data loads run before the tab switch.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle(500)
        main.showDirectTab()
        idle(500)
        // Throws if the Direct fragment is not attached after the tab switch.
        return main.supportFragmentManager.fragments.first { it is ContactListFragment }.requireView()
    }

    /**
     * Pops the next intent started from the application context, or from the given activity;
     * Robolectric keeps them separately, so the source must match. The !! fails when nothing was
     * started.
     */
    private fun started(from: Activity? = null): Intent =
        (if (from == null) shadowOf(app).nextStartedActivity else shadowOf(from).nextStartedActivity)!!

    /**
     * Builds the screen a test was sent to and flushes, so its database loads have landed before
     * the test reads it.
     */
    private inline fun <reified T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get().also { flush() }

    /** Retries a check of the screen for up to 3 s while Room's LiveData catches up. */
    private fun eventually(check: () -> Unit) {
        // Up to 60 tries, each waiting 25 ms of real time and 25 ms of looper time, for about 3 s
        // in all. Only AssertionError is retried; any other exception ends the test at once.
        repeat(60) { try { return check() } catch (e: AssertionError) { Thread.sleep(25); idle(25) } }
        // One last try outside the catch, so a check that never passes fails with its own message.
        check()
    }

    /**
     * Finds a shown view with the given id whose tag passes match; a tagKey of 0 reads the plain
     * tag, any other value reads the tag stored under that key.
     */
    private fun row(root: View, id: Int, tagKey: Int = 0, match: (Any?) -> Boolean): View {
        var found: View? = null
        eventually {
            // The search runs again on every retry, because RecyclerView rows can be rebound or
            // replaced between attempts.
            found = find(root) { it.id == id && it.isShown && match(if (tagKey == 0) it.tag else it.getTag(tagKey)) }
            assertTrue("no row", found != null)
        }
        return found!!
    }

    /**
     * Each chat row's root carries its ConversationEntity under the view_tag key; the first shown
     * row with this exact text is returned.
     */
    private fun chatRow(chat: Activity, text: String) =
        row(chat.findViewById(R.id.rvConversation), R.id.rlRoot, R.id.view_tag) { (it as ConversationEntity).text == text }

    /**
     * Contact rows keep their ContactWithConversation under the contact key; the match is on the
     * contact's display name.
     */
    private fun contactRow(page: View, name: String) =
        row(page, R.id.rlContainer, R.id.contact) { (it as ContactWithConversation).contact!!.name == name }

    /**
     * Includes the chat's leading DIVIDER row; the tests drop(1) to reach the messages. The DAO
     * takes an Int, so the id is converted.
     */
    private fun messages(contactId: Long) = db { it.conversationDao().conversationsByType(contactId.toInt()) }

    /**
     * Reads every contact on the worker and returns the first with this name; it throws
     * NoSuchElementException when none matches.
     */
    private fun contact(name: String) = db { it.contactDao().getAllContactsSync() }.first { it.name == name }

    /**
     * Presses the positive button of the most recent appcompat AlertDialog, which confirms deletes
     * and picks Sent in the send-as choice.
     */
    private fun positive() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs whatever the button's handler posted.
        idle()
    }

    /**
     * Returns the content view of the dialog fragment shown under this tag; the cast fails if no
     * fragment has that tag.
     */
    private fun dialogView(activity: AppCompatActivity, tag: String): View =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    /** From the Direct page's add menu: a new contact through EditProfileActivity. */
    private fun createContact(page: View, name: String, username: String): ContactEntity {
        // The add button opens a popup menu; its create-contact item starts EditProfileActivity
        // from the application context, so started() is called without an activity.
        page.findViewById<View>(R.id.ibAdd).performClick()
        pickMenuItem(R.id.action_create_contact)
        val intent = started()
        assertEquals(EditProfileActivity::class.java.name, intent.component!!.className)
        val edit = open<EditProfileActivity>(intent)
        type(edit, R.id.etName, name)
        type(edit, R.id.etUserName, username)
        // The followers field is typed as text and stored as a number: "1200" is read back as
        // 1200L in the first test.
        type(edit, R.id.etFollowersCount, "1200")
        click(edit, R.id.ivDone)
        // A finishing editor shows that the save was accepted; flush then lets the insert reach
        // the database before the lookup by name.
        assertTrue(edit.isFinishing)
        flush()
        return contact(name)
    }

    private fun openChat(page: View, name: String): ConversationActivity {
        // Tapping a contact row starts ConversationActivity for that contact.
        contactRow(page, name).performClick()
        val intent = started()
        assertEquals(ConversationActivity::class.java.name, intent.component!!.className)
        return open(intent)
    }

    private fun send(chat: ConversationActivity, text: String, outgoing: Boolean) {
        // The 3 ids belong to message box 3, which the chat shows by default; the settings test
        // switches to box 1, whose fields end in 1.
        type(chat, R.id.etMessage3, text)
        // Chooses between the sent and received send buttons; each stores the line with that
        // direction.
        click(chat, if (outgoing) R.id.ibSendOutGoing3 else R.id.ibSendIncoming3)
    }

    private fun overflow(chat: ConversationActivity, itemId: Int) {
        // The info icon opens the chat's overflow popup, from which the item is picked by id.
        click(chat, R.id.ivInfo)
        pickMenuItem(itemId)
    }

    /**
     * Full round trip for one contact: the new contact's fields are stored, three lines in both
     * directions are stored in order after the divider, and they are shown with a seen receipt
     * after the last sent line. Then a line is edited through the editor screen and another is
     * deleted.
     */
    @Test
    fun aContactMadeOnTheDirectPageChatsBothWaysAndALineIsEditedAndDeleted() {
        val page = directPage()
        val anna = createContact(page, "Anna Smith", "anna")
        assertEquals("anna", anna.username)
        assertEquals(1200L, anna.followersCount)
        contactRow(page, "Anna Smith")

        val chat = openChat(page, "Anna Smith")
        assertEquals("anna", chat.findViewById<TextView>(R.id.tvUserName).text.toString())
        send(chat, "Hello there", outgoing = true)
        send(chat, "Hi Anna here", outgoing = false)
        send(chat, "See you soon", outgoing = true)
        flush()
        val rows = messages(anna.id)
        // Direction order: the chat starts with one DIVIDER row, then the three lines in the order
        // they were sent.
        assertEquals(listOf(Direction.DIVIDER, Direction.OUTGOING, Direction.INCOMING, Direction.OUTGOING), rows.map { it.direction })
        assertEquals(listOf("Hello there", "Hi Anna here", "See you soon"), rows.drop(1).map { it.text })
        eventually {
            // drop(1) skips the divider's text; the seen label follows the last outgoing line
            // only.
            assertEquals(listOf("Hello there", "Hi Anna here", "See you soon", app.getString(R.string.seen_label)),
                texts(chat.findViewById(R.id.rvConversation)).drop(1))
            // The chat list shows the last line under the contact.
            assertTrue(texts(contactRow(page, "Anna Smith")).contains("See you soon"))
        }

        // Edit the first line (long press, Edit) in EditConversationActivity.
        chatRow(chat, "Hello there").performLongClick()
        // After the long press on the first line, this item starts the editor from the chat
        // activity, so the intent is taken from the chat.
        pickMenuItem(R.id.menu_edit_message)
        val editIntent = started(chat)
        val edit = open<EditConversationActivity>(editIntent)
        assertEquals("Hello there", edit.findViewById<EditText>(R.id.etMessage).text.toString())
        type(edit, R.id.etMessage, "Hello there, Anna")
        click(edit, R.id.ibSave)
        assertTrue(edit.isFinishing)
        // Robolectric does not return activity results by itself, so the editor's RESULT_OK is
        // handed to the chat by hand.
        shadowOf(chat).receiveResult(editIntent, Activity.RESULT_OK, null)
        flush()
        // Index 1 is the first line after the divider, the one just edited.
        assertEquals("Hello there, Anna", messages(anna.id)[1].text)
        eventually { assertTrue("Hello there, Anna" in texts(chat.findViewById(R.id.rvConversation))) }

        // Delete the incoming line (long press, Delete, confirm).
        chatRow(chat, "Hi Anna here").performLongClick()
        pickMenuItem(R.id.menu_delete_message)
        // Confirms the delete prompt; only after that is the row removed from the database.
        positive()
        flush()
        assertEquals(listOf("Hello there, Anna", "See you soon"), messages(anna.id).drop(1).map { it.text })
        eventually { assertFalse("Hi Anna here" in texts(chat.findViewById(R.id.rvConversation))) }
    }

    /**
     * Empty input writes nothing and keeps the send choices hidden; typing shows them and a send
     * clears and hides them again. A line emptied in the editor is deleted when saved.
     */
    @Test
    fun anEmptyLineSendsNothingAndALineEditedToEmptyIsDeleted() {
        val page = directPage()
        val ben = createContact(page, "Ben", "ben")
        val chat = openChat(page, "Ben")
        val choices = chat.findViewById<View>(R.id.llSendReceiveContainer3)
        // A new user taps send with nothing typed: the send choices are hidden and nothing is written.
        assertFalse(choices.isShown)
        send(chat, "", outgoing = true)
        send(chat, "", outgoing = false)
        flush()
        // Only the divider is stored, so neither empty send reached the database.
        assertEquals(listOf(Direction.DIVIDER), messages(ben.id).map { it.direction })
        // Typing shows both choices (sent / received).
        type(chat, R.id.etMessage3, "x")
        assertTrue(choices.isShown)
        send(chat, "Bye", outgoing = true)
        flush()
        assertFalse(choices.isShown)
        // A successful send empties the field, and the TextWatcher hides the send choices again.
        assertEquals("", chat.findViewById<EditText>(R.id.etMessage3).text.toString())

        // Saving a text line emptied in the editor deletes it, as the editor says.
        chatRow(chat, "Bye").performClick()
        // A plain tap on a chat row also opens the editor, started from the chat.
        val edit = open<EditConversationActivity>(started(chat))
        type(edit, R.id.etMessage, "")
        click(edit, R.id.ibSave)
        flush()
        // After the emptied line is saved, the chat holds only its divider again.
        assertEquals(listOf(Direction.DIVIDER), messages(ben.id).map { it.direction })
    }

    /**
     * Scripted lines are written on the auto-conversation screen, edited and deleted there; the
     * advanced entry shows an upsell. With auto reply on, one sent line gets the next scripted
     * line as its reply.
     */
    @Test
    fun aScriptedReplyAnswersTheNextSentLineWhileAutoReplyIsOn() {
        val page = directPage()
        val cleo = createContact(page, "Cleo", "cleo")
        val chat = openChat(page, "Cleo")
        overflow(chat, R.id.menu_auto_conversation)
        val autoIntent = started(chat)
        assertEquals(AddAutoConversationActivity::class.java.name, autoIntent.component!!.className)
        val auto = open<AddAutoConversationActivity>(autoIntent)
        // Lines typed on this screen with the sent button are stored as the contact's script; the
        // next assertion shows they are stored as INCOMING.
        for (line in listOf("Hey you", "Later")) {
            type(auto, R.id.etMessage, line)
            click(auto, R.id.ibSendOutGoing)
            flush()
        }
        var script = live(database.autoConversationDao().liveForContact(cleo.id))
        assertEquals(listOf("Hey you", "Later"), script.map { it.text })
        assertTrue(script.all { it.direction == Direction.INCOMING })
        // The filter removes the screen's other texts, so only the order of the two scripted lines
        // is compared.
        eventually { assertEquals(listOf("Hey you", "Later"), texts(auto.findViewById(R.id.rvConversation)).filter { it in listOf("Hey you", "Later") }) }

        // Edit the first scripted line, delete the second.
        row(auto.findViewById(R.id.rvConversation), R.id.rootLayout) { (it as? ConversationEntity)?.text == "Hey you" }.performClick()
        val edit = open<EditConversationActivity>(started(auto))
        assertEquals("Hey you", edit.findViewById<EditText>(R.id.etMessage).text.toString())
        type(edit, R.id.etMessage, "Hey you too")
        click(edit, R.id.ibSave)
        // The delete button carries the entity in its tag, so the "Later" row is removed in one
        // tap without a prompt.
        row(auto.findViewById(R.id.rvConversation), R.id.deleteButton) { (it as? ConversationEntity)?.text == "Later" }.performClick()
        flush()
        script = live(database.autoConversationDao().liveForContact(cleo.id))
        assertEquals(listOf("Hey you too"), script.map { it.text })

        // The "advanced" entry shows the pro upsell; its button opens the pro app's store page.
        click(auto, R.id.ibMore)
        pickMenuItem(R.id.menu_advanced)
        // The upsell is a dialog fragment tagged MessageDialog2; its positive text starts a view
        // intent whose data ends with the asserted package name.
        dialogView(auto, "MessageDialog2").findViewById<View>(R.id.tvPositive).performClick()
        assertTrue(started(auto).dataString!!.endsWith("com.tellavio.instafake.funsta.pro"))

        // Auto reply on (chat overflow), then a sent line: typing after 2 s, the reply 2 s later.
        overflow(chat, R.id.menu_sender_mode)
        // The sender-mode overflow item turns on auto reply, and the setting is read back from the
        // store itself.
        assertEquals(true, AppSettingsStore.instance.isAutoConversationEnabled())
        type(chat, R.id.etMessage3, "Are you there?")
        // With auto reply on, typing shows a single send button (tvSend3) instead of the sent and
        // received choices.
        assertFalse(chat.findViewById<View>(R.id.llSendReceiveContainer3).isShown)
        assertTrue(chat.findViewById<View>(R.id.tvSend3).isShown)
        click(chat, R.id.tvSend3)
        flush()
        // 2100 ms passes the 2 s delay before the typing label; a second 2100 ms passes the reply
        // delay, and the flush stores the reply.
        idle(2100)
        assertTrue(app.getString(R.string.typing) in texts(chat.findViewById(R.id.rvConversation)))
        idle(2100)
        flush()
        // The reply is the edited first script line, stored as INCOMING after the sent question.
        assertEquals(listOf(Direction.OUTGOING to "Are you there?", Direction.INCOMING to "Hey you too"),
            messages(cleo.id).drop(1).map { it.direction to it.text })
        eventually { assertEquals(listOf("Are you there?", "Hey you too"), texts(chat.findViewById(R.id.rvConversation)).drop(1)) }
    }

    /**
     * An advanced reply set to trigger on a word stays silent for a line without the word and
     * answers one that holds it. The trigger is then switched to time from the row's own buttons.
     */
    @Test
    fun anAdvancedReplyWithATriggerWordAnswersOnlyALineHoldingTheWord() {
        val page = directPage()
        val dan = createContact(page, "Dan", "dan")
        // No screen leads here (the menu entry is the pro upsell): the screen's own intent.
        val advanced = open<AdvancedAutoConversationActivity>(
            Intent(app, AdvancedAutoConversationActivity::class.java).putExtra("CONTACT_ID", dan.id))
        type(advanced, R.id.etMessage, "Pizza tonight?")
        click(advanced, R.id.ibSendOutGoing)
        flush()
        // Advanced rows carry a ConversationWrapper tag; tapping the new reply opens
        // EditAdvancedAutoConversationActivity.
        row(advanced.findViewById(R.id.rvConversation), R.id.rlRoot) { (it as? ConversationWrapper)?.entity?.text == "Pizza tonight?" }.performClick()
        val editIntent = started(advanced)
        assertEquals(EditAdvancedAutoConversationActivity::class.java.name, editIntent.component!!.className)
        val edit = open<EditAdvancedAutoConversationActivity>(editIntent)
        // Selecting the trigger-by-word option before adding a word makes the saved trigger type
        // WORD.
        edit.findViewById<RadioButton>(R.id.rbTriggerByWord).isChecked = true
        click(edit, R.id.addTriggerWord)
        // The word is entered in a dialog fragment tagged AddTriggerWordDialog; its OK adds the
        // word to the reply being edited.
        val wordDialog = dialogView(edit, "AddTriggerWordDialog")
        wordDialog.findViewById<EditText>(R.id.etAppName).setText("hungry")
        wordDialog.findViewById<View>(R.id.tvOk).performClick()
        idle()
        click(edit, R.id.ibSave)
        assertTrue(edit.isFinishing)
        flush()
        // single() also checks that exactly one advanced reply exists for Dan.
        val saved = live(database.advancedConversationDao().liveForContact(dan.id)).single()
        assertEquals(AdvancedAutoConversationEntity.TriggerType.WORD, saved.entity!!.triggerType)
        assertEquals(listOf("hungry"), saved.triggerWords!!.map { it.text })

        val chat = openChat(page, "Dan")
        overflow(chat, R.id.menu_sender_mode)
        type(chat, R.id.etMessage3, "Good morning")
        click(chat, R.id.ibSendOutGoing3)
        flush()
        // Six seconds of looper time, long enough for a triggered reply to appear, so its absence
        // afterwards shows no reply was sent.
        idle(6000)
        flush()
        // "Good morning" does not hold "hungry", so only the sent line is stored.
        assertEquals(listOf("Good morning"), messages(dan.id).drop(1).map { it.text })
        type(chat, R.id.etMessage3, "I am so HUNGRY")
        click(chat, R.id.ibSendOutGoing3)
        flush()
        idle(6000)
        flush()
        assertEquals(listOf(Direction.OUTGOING to "Good morning", Direction.OUTGOING to "I am so HUNGRY", Direction.INCOMING to "Pizza tonight?"),
            messages(dan.id).drop(1).map { it.direction to it.text })

        // The row's own buttons show the trigger and switch it to a time.
        val reply = row(advanced.findViewById(R.id.rvConversation), R.id.rlRoot) {
            (it as? ConversationWrapper)?.entity?.triggerType == AdvancedAutoConversationEntity.TriggerType.WORD }
        // The row's radio reflects the stored WORD trigger; clicking the time radio saves TIME at
        // once, with no save button.
        assertTrue(reply.findViewById<RadioButton>(R.id.choose_words).isChecked)
        reply.findViewById<RadioButton>(R.id.choose_time).performClick()
        flush()
        assertEquals(AdvancedAutoConversationEntity.TriggerType.TIME,
            live(database.advancedConversationDao().liveForContact(dan.id)).single().entity!!.triggerType)
    }

    /**
     * A group with one typed member and one picked contact is saved with its members in order. In
     * its chat each received line asks which member sent it. Removing a member deletes that
     * member's lines.
     */
    @Test
    fun aGroupOfTwoMembersChatsThroughAPickedSenderAndDropsARemovedMembersLines() {
        val page = directPage()
        createContact(page, "Eve", "eve")
        page.findViewById<View>(R.id.ibAdd).performClick()
        // This menu item starts AddGroupActivity from the application context.
        pickMenuItem(R.id.action_create_group)
        val groupScreen = open<AddGroupActivity>(started())
        type(groupScreen, R.id.etGroupName, "Weekend")
        // Member one typed in the member dialog, member two picked from the contacts.
        click(groupScreen, R.id.tvAddMembers)
        // The member dialog is a fragment tagged GroupMemberDialog; its OK adds Fred as a member
        // with no linked contact.
        dialogView(groupScreen, "GroupMemberDialog").findViewById<EditText>(R.id.etMemberName).setText("Fred")
        dialogView(groupScreen, "GroupMemberDialog").findViewById<View>(R.id.tvOk).performClick()
        idle()
        click(groupScreen, R.id.tvAddMembers)
        dialogView(groupScreen, "GroupMemberDialog").findViewById<View>(R.id.tvSelectFromContact).performClick()
        idle()
        // Choosing from contacts starts the chooser for a result, so the intent is taken from the
        // activity's for-result list.
        val chooserIntent = shadowOf(groupScreen).nextStartedActivityForResult
        assertEquals(ContactsChooserActivity::class.java.name, chooserIntent.intent.component!!.className)
        val chooser = open<ContactsChooserActivity>(chooserIntent.intent)
        row(chooser.findViewById(R.id.rvContact), R.id.rlContact) { (it as? ContactEntity)?.name == "Eve" }.performClick()
        // The chooser lists the picked names in tvSelectedContacts; one tap on Eve shows just her
        // name.
        assertEquals("Eve", chooser.findViewById<TextView>(R.id.tvSelectedContacts).text.toString())
        click(chooser, R.id.ivSend)
        assertTrue(chooser.isFinishing)
        // The chooser's own result code and intent are passed back by hand, since Robolectric does
        // not return results itself.
        shadowOf(groupScreen).receiveResult(chooserIntent.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        idle()
        // Members are listed in the order they were added: the typed one first, then the picked
        // one.
        assertEquals(listOf("Fred", "Eve"), texts(groupScreen.findViewById(R.id.rvGroupMembers)))
        click(groupScreen, R.id.tvSave)
        assertTrue(groupScreen.isFinishing)
        flush()
        val group = contact("Weekend")
        assertTrue(group.isGroup)
        val members = live(database.groupMemberDao().liveForGroup(group.id))
        assertEquals(listOf("Fred", "Eve"), members.map { it.name })
        // The picked member keeps a link to Eve's contact id.
        assertEquals(contact("Eve").id, members[1].contactId)

        // In the group chat a received line asks who sent it.
        val chat = openChat(page, "Weekend")
        send(chat, "Who is in?", outgoing = true)
        for (sender in listOf("Fred", "Eve")) {
            send(chat, "$sender is in", outgoing = false)
            // Each received line opens a member chooser dialog tagged GroupMemberDialog2; picking
            // a row sets that member as the line's sender.
            row(dialogView(chat, "GroupMemberDialog2"), R.id.llRoot) { (it as? GroupMemberEntity)?.name == sender }.performClick()
            idle()
        }
        flush()
        val fred = members[0]
        // Lines the user sends have groupMemberId -1; received lines hold the chosen member's id.
        assertEquals(listOf(-1L, fred.id, members[1].id), messages(group.id).drop(1).map { it.groupMemberId })
        // In the group chat, each received line is shown below its sender's name.
        eventually { assertEquals(listOf("Who is in?", "Fred", "Fred is in", "Eve", "Eve is in"), texts(chat.findViewById(R.id.rvConversation)).drop(1)) }

        // Removing Fred from the group (edit group from the chat header) removes his lines.
        click(chat, R.id.tvUserName)
        val editGroup = open<AddGroupActivity>(started(chat))
        row(editGroup.findViewById(R.id.rvGroupMembers), R.id.ibDeleteMember) { (it as? GroupMemberEntity)?.name == "Fred" }.performClick()
        positive()
        flush()
        assertEquals(listOf("Eve"), live(database.groupMemberDao().liveForGroup(group.id)).map { it.name })
        // Only Fred's line is gone; the user's line and Eve's line stay, in order.
        assertEquals(listOf("Who is in?", "Eve is in"), messages(group.id).drop(1).map { it.text })
    }

    /**
     * The add-contact screen checks the username and saves a verified contact. The profile editor
     * updates the user's own contact. The user list pins that contact under its own header,
     * returns a tapped contact in select mode and opens the editor from a row.
     */
    @Test
    fun theUserListPinsProfilesPicksAContactInSelectModeAndTheAddContactScreenSaves() {
        directPage() // the Direct page makes the user's own contact
        // AddContactActivity has no route in the app: its own intent.
        val add = open<AddContactActivity>(Intent(app, AddContactActivity::class.java))
        // The screen starts with "User" in the username field.
        assertEquals("User", add.findViewById<EditText>(R.id.etUserName).text.toString())
        type(add, R.id.etUserName, "")
        click(add, R.id.tvSave)
        // An empty username keeps the screen open, so nothing is saved.
        assertFalse(add.isFinishing)
        type(add, R.id.etUserName, "gina")
        type(add, R.id.etName, "Gina")
        add.findViewById<CheckBox>(R.id.cbVerified).isChecked = true
        click(add, R.id.tvSave)
        assertTrue(add.isFinishing)
        flush()
        val gina = contact("Gina")
        assertEquals("gina", gina.username)
        // The verified checkbox is stored on the new contact.
        assertTrue(gina.isVerified)

        // The user's own profile (as the profile page opens it) is edited and then listed first.
        val me = db { it.contactDao().getAllContactsSync() }.single { it.isCurrentUser }
        // USER_ID together with PROFILE_USER opens the editor on the user's own contact, titled as
        // a profile update.
        val profile = open<EditProfileActivity>(Intent(app, EditProfileActivity::class.java)
            .putExtra("USER_ID", me.id).putExtra("PROFILE_USER", true))
        assertEquals(app.getString(R.string.update_profile), profile.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(me.name, profile.findViewById<EditText>(R.id.etName).text.toString())
        type(profile, R.id.etBio, "Just me")
        type(profile, R.id.etPostCount, "42")
        click(profile, R.id.ivDone)
        flush()
        // The contact is looked up again by its unchanged name to read the saved bio and post
        // count: "42" is stored as 42L.
        val meNow = contact(me.name!!)
        assertEquals("Just me", meNow.bio)
        assertEquals(42L, meNow.postCount)
        assertTrue(meNow.isCurrentUser)

        // Select mode (as CreateReels starts it) returns the tapped contact.
        val list = open<UserListActivity>(Intent(app, UserListActivity::class.java).putExtra("SELECT_USER", true))
        assertEquals(app.getString(R.string.text_select_user), list.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The profile user is pinned: listed under the first header, the others under "Friends".
        eventually {
            val shown = texts(list.findViewById(R.id.rvUsers))
            // Header texts give positions: genuine_accounts must be at 0, the user's "(you)" row
            // before the friends header, and Gina after it.
            val friends = shown.indexOf(app.getString(R.string.friends))
            assertEquals(0, shown.indexOf(app.getString(R.string.genuine_accounts)))
            assertTrue(shown.indexOf("${me.name} (${app.getString(R.string.you)})") in 1 until friends)
            assertTrue(shown.indexOf("Gina") > friends)
        }
        // The row's llInfo view carries the ContactEntity tag that is matched by name.
        row(list.findViewById(R.id.rvUsers), R.id.llInfo) { (it as? ContactEntity)?.name == "Gina" }.performClick()
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        // The chosen contact comes back as a parcelable under USER_ENTITY, with the same id as
        // Gina.
        assertEquals(gina.id, shadowOf(list).resultIntent.getParcelableExtra<ContactEntity>("USER_ENTITY")!!.id)

        // Outside select mode a tap picks nothing; edit opens the contact's editor.
        val plain = open<UserListActivity>(Intent(app, UserListActivity::class.java))
        // Without SELECT_USER, the same tap does not finish the list.
        row(plain.findViewById(R.id.rvUsers), R.id.llInfo) { (it as? ContactEntity)?.name == "Gina" }.performClick()
        assertFalse(plain.isFinishing)
        row(plain.findViewById(R.id.rvUsers), R.id.ivEdit) { (it as? ContactEntity)?.name == "Gina" }.performClick()
        val editIntent = started(plain)
        // The edit button starts the editor with the contact's id under USER_ID.
        assertEquals(gina.id, editIntent.getLongExtra("USER_ID", -1))
    }

    /**
     * The message box picked in UI settings replaces box 3 in the open chat, lines typed in that
     * box are sent, and a chat opened later shows the stored box.
     */
    @Test
    fun theMessageBoxStyleChosenInUiSettingsIsTheOneTheChatShows() {
        val page = directPage()
        createContact(page, "Hana", "hana")
        val chat = openChat(page, "Hana")
        assertTrue(chat.findViewById<View>(R.id.rlMessageContainer3).isShown)
        overflow(chat, R.id.menu_settings)
        // Settings are started for a result, and their result code is passed back to make the chat
        // read the new style.
        val settingsIntent = shadowOf(chat).nextStartedActivityForResult
        val settings = open<UISettingsActivity>(settingsIntent.intent)
        assertTrue(settings.findViewById<RadioButton>(R.id.rbWriteMessageNew).isChecked)
        settings.findViewById<RadioButton>(R.id.rbWriteMessageOld1).performClick()
        // Going back closes the settings and sets the result the chat receives next.
        settings.onBackPressed()
        shadowOf(chat).receiveResult(settingsIntent.intent, shadowOf(settings).resultCode, null)
        idle()
        // Box 1 replaces box 3: it is shown and box 3 is hidden.
        assertTrue(chat.findViewById<View>(R.id.rlMessageContainer1).isShown)
        assertFalse(chat.findViewById<View>(R.id.rlMessageContainer3).isShown)
        // Lines typed in box 1 are sent.
        type(chat, R.id.etMessage1, "From box one")
        click(chat, R.id.ibSendOutGoing1)
        flush()
        // The last stored line is the one sent from box 1.
        assertEquals("From box one", messages(contact("Hana").id).last().text)
        // A chat opened later starts with the stored style.
        assertTrue(openChat(page, "Hana").findViewById<View>(R.id.rlMessageContainer1).isShown)
    }

    /**
     * A picture handed back by the media picker is sent as an IMAGE line, and a tap on it opens
     * the viewer, which loads a bitmap.
     */
    @Test
    fun aChatImageOpensFullScreen() {
        val page = directPage()
        val ivan = createContact(page, "Ivan", "ivan")
        val chat = openChat(page, "Ivan")
        // The picker hands back a picture saved in the contact's media folder.
        val file = File(ImageCache.getFilePath(app, "pic.png", ivan.id.toString(), ImageCache.Companion.ImageType.MEDIA, true)!!)
        // A small real PNG is written so the viewer has a readable bitmap to load.
        FileOutputStream(file).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        click(chat, R.id.ibMedia3)
        val picker = shadowOf(chat).nextStartedActivityForResult
        // The picker is not run; its result is made by hand with the file name and the IMAGE media
        // type the chat reads.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("IMAGE_NAME", "pic.png")
            .putExtra("MEDIA_TYPE", MediaPickerActivity.MediaType.IMAGE))
        positive() // "Send this message as": Sent
        flush()
        // The last row is the picture line, stored with type IMAGE and the file name.
        val image = messages(ivan.id).last()
        assertEquals(ConversationEntity.MessageType.IMAGE, image.type)
        assertEquals("pic.png", image.mediaName)
        // With auto reply on, a tap on the picture opens it full screen.
        overflow(chat, R.id.menu_sender_mode)
        // The first view with the image id in the list is the picture just sent.
        find(chat.findViewById(R.id.rvConversation)) { it.id == R.id.image }!!.performClick()
        val full = shadowOf(chat).nextStartedActivityForResult.intent
        assertEquals(FullScreenImageActivity::class.java.name, full.component!!.className)
        val viewer = open<FullScreenImageActivity>(full)
        assertFalse(viewer.isFinishing)
        // Waits up to 20 times 100 ms for the picture to load into the view.
        repeat(20) { if (viewer.findViewById<ImageView>(R.id.ivImage).drawable == null) { Thread.sleep(50); idle(50) } }
        assertTrue(viewer.findViewById<ImageView>(R.id.ivImage).drawable is BitmapDrawable)
    }

    /**
     * Unticking "seen" in the editor stores SENT and removes the receipt from the chat. The
     * 24-hour option of the scripted-replies menu changes the time format of later dividers.
     */
    @Test
    fun theSeenReceiptAndThe24HourClockSetInTheScreensAreWhatTheChatShows() {
        val page = directPage()
        val jo = createContact(page, "Jo", "jo")
        val chat = openChat(page, "Jo")
        send(chat, "Ping", outgoing = true)
        flush()
        eventually { assertTrue(app.getString(R.string.seen_label) in texts(chat.findViewById(R.id.rvConversation))) }
        // Unticking "seen" in the editor stores SENT and the chat drops the receipt.
        chatRow(chat, "Ping").performClick()
        val editIntent = started(chat)
        val edit = open<EditConversationActivity>(editIntent)
        // A newly sent line is stored as seen, so the box starts ticked.
        assertTrue(edit.findViewById<CheckBox>(R.id.cbSeenUnseen).isChecked)
        edit.findViewById<CheckBox>(R.id.cbSeenUnseen).isChecked = false
        click(edit, R.id.ibSave)
        shadowOf(chat).receiveResult(editIntent, Activity.RESULT_OK, null)
        flush()
        assertEquals(ConversationEntity.ConversationState.SENT, messages(jo.id).last().state)
        eventually { assertFalse(app.getString(R.string.seen_label) in texts(chat.findViewById(R.id.rvConversation))) }

        // The 24-hour item of the scripted-replies menu sets the clock the chat's dividers use.
        val clock12 = Regex("\\d\\d:\\d\\d [AaPp]\\.?[Mm]")
        // The chat's first row, its opening divider, used the 12-hour clock before the option was
        // changed.
        assertTrue(clock12.containsMatchIn(messages(jo.id).first().text!!))
        overflow(chat, R.id.menu_auto_conversation)
        val auto = open<AddAutoConversationActivity>(started(chat))
        click(auto, R.id.ibMore)
        // The option is picked in the scripted-replies screen but stored for the whole app, so the
        // open chat uses it next.
        pickMenuItem(R.id.menu_setting_24_hr)
        overflow(chat, R.id.menu_add_text)
        // The add-text item opens a TextInputDialog; its OK adds a divider row stamped with the
        // current time.
        dialogView(chat, TextInputDialog::class.java.simpleName).findViewById<View>(R.id.tvOk).performClick()
        flush()
        val divider = messages(jo.id).last()
        assertEquals(Direction.DIVIDER, divider.direction)
        // The new divider reads "Today at" and a 24-hour time, for example "Today at 21:30".
        assertTrue(Regex("^Today at \\d\\d:\\d\\d$").matches(divider.text!!))
        eventually { assertTrue(divider.text!! in texts(chat.findViewById(R.id.rvConversation))) }
    }
}
