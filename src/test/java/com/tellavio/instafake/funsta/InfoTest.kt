/*
 * Robolectric checks of the info screen, the pro upsells, the rate prompt, the purchase prompt and
 * settings, each reached by clicks from MainActivity's Direct page or the create screen.
 * MainActivity is built straight from an intent, without the splash. After a click, next() pops
 * the started intent and open() checks its target class and builds that activity. Results between
 * activities are passed back by hand with receiveResult, because Robolectric does not route them.
 * Database writes go through one worker thread so they never run on the main thread.
 */
package com.tellavio.instafake.funsta

import ads.AppSettingsStore
import ads.GeneralPreferences
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AbsListView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.common.ActivityNavigator
import app.repository.DataRepository
import app.repository.FunstaRepository
import com.tellavio.instafake.funsta.fragments.ContactListFragment
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.library.play_policy.ui.PlayPrivacyActivity
import df.PaywallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.PremiumManager
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Info, the pro upsell, the billing stand-in, the rate prompt and Settings, reached as the app reaches them. */
@RunWith(RobolectricTestRunner::class)
class InfoTest {
    private val app = ApplicationProvider.getApplicationContext<InstaMockApplication>()
    /**
     * The app's own id, used to build the expected share and store links.
     */
    private val pkg = "com.tellavio.instafake.funsta"

    @Before
    fun freshSingletons() {
        // Kotlin singletons outlive a test: the database, the settings cache and the once-a-run paywall mark.
        FunstaRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Clearing the cache makes each test read settings as freshly stored.
        AppSettingsStore::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // setBoolean needs a primitive boolean field; clearing it lets promptPurchase show its
        // dialog again in each test.
        PremiumManager::class.java.getDeclaredField("paywallShown").apply { isAccessible = true }.setBoolean(null, false)
    }

    /**
     * Advances Robolectric's paused main looper by ms of fake time and runs what comes due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)
    private fun next(): Intent? = shadowOf(app).nextStartedActivity
    /**
     * Idling after the click runs whatever the click handler posted.
     */
    private fun click(v: View) { v.performClick(); idle() }

    /**
     * Half a second of fake time lets posted startup work finish before the activity is used.
     */
    private fun main(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get().also { idle(500) }

    private fun directPage(): Pair<MainActivity, View> {
        val main = main()
        // showDirectTab is called directly instead of swiping; the Direct page is
        // ContactListFragment's view in the activity's fragment manager.
        main.showDirectTab()
        idle(500)
        return main to main.supportFragmentManager.fragments.first { it is ContactListFragment }.requireView()
    }

    /**
     * The !! fails when nothing was started, and the class check runs before building so a wrong
     * target fails clearly.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent?): T {
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /**
     * Depth first, each parent before its children, returning the first match.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /**
     * A hidden view is skipped with its whole subtree, and empty texts are left out.
     */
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

    /**
     * Gives the dialog's root view, or null when no fragment has the tag or it is not added.
     */
    private fun dialog(activity: FragmentActivity, tag: String): View? =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.takeIf { it.isAdded }?.view

    /** Picks an item of the popup menu that is showing (MenuPopupHelper), by its id. */
    private fun pickMenuItem(itemId: Int) {
        idle()
        // Popup menus live in windows of their own, outside the activity's decor view;
        // WindowManagerGlobal's private mViews lists the root view of every added window, and
        // reversing it searches the newest first.
        val views = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
            .get(WindowManagerGlobal.getInstance()) as List<*>
        for (root in views.reversed()) {
            // Windows with no AbsListView are passed over.
            val list = find(root as View) { it is AbsListView } as AbsListView? ?: continue
            for (i in 0 until list.adapter.count) {
                // The rows of this kind of popup are MenuItemImpl items, so the match is on the
                // menu item's id.
                if ((list.adapter.getItem(i) as? MenuItemImpl)?.itemId == itemId) {
                    list.performItemClick(null, i, list.adapter.getItemId(i))
                    idle()
                    return
                }
            }
        }
        // Reached only when no showing list has an item with that id.
        throw AssertionError("menu item not shown")
    }

    private fun storePage(intent: Intent?, appId: String) {
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals("market://details?id=$appId", intent.dataString)
    }

    /**
     * A single worker thread runs the database writes, since Room rejects them on the main thread.
     */
    private val worker = Executors.newSingleThreadExecutor()

    private fun contact(name: String): ContactEntity {
        val contact = ContactEntity().apply { this.name = name; username = name.lowercase() }
        // saveNewContact's result is stored on the entity as its contactId so the navigator can
        // open screens for that contact.
        contact.contactId = worker.submit(Callable { FunstaRepository.getInstance(app).saveNewContact(contact) }).get()
        return contact
    }

    private fun info(): InfoActivity {
        val (_, page) = directPage()
        // The info screen opens from the Direct page's bottom container.
        click(page.findViewById(R.id.rlBottomContainer))
        return open(InfoActivity::class.java, next())
    }

    @Test
    fun infoFromTheDirectPageStartsEachOfItsActions() {
        val info = info()
        // The version line on screen.
        assertEquals("version 3.2.0", info.findViewById<TextView>(R.id.tvVersion).text.toString())

        click(info.findViewById(R.id.rlShare))
        val chooser = next()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        @Suppress("DEPRECATION") val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("play.google.com/store/apps/details?id=$pkg"))

        click(info.findViewById(R.id.rlWhatsappShare))
        val messenger = next()!!
        assertEquals(Intent.ACTION_SEND, messenger.action)
        // The share targets one messenger by package.
        assertEquals("com.whatsapp", messenger.`package`)

        click(info.findViewById(R.id.rlRate))
        storePage(next(), pkg)

        val links = mapOf(R.id.rlYoutube to "youtube.com", R.id.rlInstagram to "instagram.com",
            R.id.rlTiktok to "tiktok.com", R.id.rlTwitter to "twitter.com")
        for ((row, host) in links) {
            click(info.findViewById(row))
            val page = next()!!
            assertEquals(Intent.ACTION_VIEW, page.action)
            // The host only has to end with the expected domain, so a www or mobile subdomain
            // still passes; the message shows the full link on failure.
            assertTrue(page.dataString, page.data!!.host!!.endsWith(host))
        }

        // Six cross-promotion cards, each opening its app's store page; the close button hides them for this visit.
        val cards = info.findViewById<ViewGroup>(R.id.llAppAdContainer)
        // Six cards, and the first one's tap opens its app's store page.
        assertEquals(6, cards.childCount)
        assertTrue("Telefun" in texts(cards))
        click(cards.getChildAt(0))
        storePage(next(), "com.tellavio.game.bounceawaybird")
        click(info.findViewById(R.id.ivCloseOurAd))
        // After close, both the cards and their section heading are hidden, and no intent was
        // started.
        assertFalse(cards.isShown)
        assertFalse("Our apps and games" in texts(info.window.decorView))
        assertNull(next())
    }

    @Test
    fun privacyPolicyClosingStaysOnInfoAndWithdrawingReturnsToTheSplash() {
        // Consent is set first so that withdrawing has a flag to clear.
        GeneralPreferences.instance.setFlag("GDPRConsent", true)
        val info = info()
        fun privacy(): Pair<Intent, PlayPrivacyActivity> {
            click(info.findViewById(R.id.tvPrivacyPolicy))
            val intent = next()!!
            return intent to open(PlayPrivacyActivity::class.java, intent)
        }
        // Buttons are found by their text, and the !! fails when no button shows it.
        fun button(activity: Activity, text: Int) = find(activity.window.decorView) { it is Button && it.text == app.getString(text) }!!

        val (closeIntent, closing) = privacy()
        click(button(closing, R.string.policy_close))
        assertTrue(closing.isFinishing)
        // The closing screen's own result code is delivered to the info screen for the same
        // intent; it starts nothing and consent stays set.
        shadowOf(info).receiveResult(closeIntent, shadowOf(closing).resultCode, null)
        idle()
        assertNull(next())
        assertTrue(GeneralPreferences.instance.isFlagSet("GDPRConsent"))

        val (withdrawIntent, withdrawing) = privacy()
        // Withdrawing clears the consent flag and finishes with RESULT_OK.
        click(button(withdrawing, R.string.policy_withdraw))
        assertEquals(Activity.RESULT_OK, shadowOf(withdrawing).resultCode)
        assertFalse(GeneralPreferences.instance.isFlagSet("GDPRConsent"))
        shadowOf(info).receiveResult(withdrawIntent, Activity.RESULT_OK, null)
        idle()
        val splash = next()!!
        assertEquals(SplashScreenActivity::class.java.name, splash.component!!.className)
        // The splash is started with FLAG_ACTIVITY_CLEAR_TASK, so the existing task is cleared
        // rather than the splash stacked on top.
        assertTrue(splash.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun theCreateMenuShowsTheSocialLinksDialogAndTheRatePrompt() {
        val main = main()
        ActivityNavigator.openCreateContent(main)
        val create = open(CreateContentActivity::class.java, next())
        val rows = create.findViewById<RecyclerView>(R.id.rvCreate)
        // Scrolling to the last row binds the rows at the end of the list, and each row is found
        // by the id in the ContentCreationData kept as its tag.
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        idle()
        fun row(id: Int) = find(rows) { (it.tag as? CreateContentActivity.ContentCreationData)?.id == id }!!

        click(row(R.id.layoutFollowUs))
        val social = dialog(create, "SocialLinksDialog")!!
        // The dialog's four link labels appear in this order.
        assertEquals(listOf("Instagram", "TikTok", "YouTube", "Twitter"), texts(social))
        click(social.findViewById(R.id.rlYoutube))
        assertTrue(next()!!.dataString!!.startsWith("https://www.youtube.com/"))
        // Choosing a link dismisses the sheet.
        assertNull(dialog(create, "SocialLinksDialog"))

        // Asked for from the menu, the prompt shows at once, not only on its day.
        click(row(R.id.layoutRate))
        // From the menu the prompt shows at once, whatever the day or open count.
        val rate = dialog(create, "RateDialogFragment")!!
        click(rate.findViewById(R.id.tvRateButtonText))
        storePage(next(), pkg)

        click(row(R.id.layoutPrivacy))
        assertEquals(InfoActivity::class.java.name, next()!!.component!!.className)
    }

    @Test
    fun theRatePromptComesOnItsDayAndAHighRatingOpensTheStore() {
        val prefs = app.getSharedPreferences("RatePreference", 0)
        // Moves the stored LAST_OPEN_TIME back by the given days, as if that much time had passed;
        // 4 and then 1 leaves it five days back.
        fun daysPass(days: Long) =
            prefs.edit().putLong("LAST_OPEN_TIME", prefs.getLong("LAST_OPEN_TIME", 0) - TimeUnit.DAYS.toMillis(days)).commit()
        fun prompt(main: MainActivity) = dialog(main, "RateDialogFragment")

        // The first open stores the time that the later days are counted from.
        assertNull(prompt(main()))
        daysPass(4)
        assertNull(prompt(main()))
        daysPass(1)
        // Five days after the first open: the prompt. Closing it (a low rating) opens nothing and waits five more days.
        val fifthDay = main()
        val first = prompt(fifthDay)!!
        assertEquals(app.getString(R.string.rate_five_star), first.findViewById<TextView>(R.id.tvRateButtonText).text.toString())
        // Closing counts as a low rating: nothing starts and the next open has no prompt.
        click(first.findViewById(R.id.ivClose))
        assertNull(prompt(fifthDay))
        assertNull(next())
        assertNull(prompt(main()))

        // The tenth open since the last prompt brings it back too; rating five stars opens the store page and ends the prompts.
        prefs.edit().putInt("TOTAL_OPEN", 9).commit()
        // With 9 stored, this open is the tenth since the last prompt.
        val tenthOpen = main()
        click(prompt(tenthOpen)!!.findViewById(R.id.tvRateButtonText))
        storePage(next(), pkg)
        // Reading with a default of true means a missing key would fail, so rating has to store
        // false.
        assertFalse(prefs.getBoolean("CAN_SHOW_DIALOG", true))
        daysPass(30)
        // Thirty more days still bring no prompt once rated.
        assertNull(prompt(main()))
    }

    @Test
    fun theProDialogAndTheAdvancedReplyUpsellOpenTheProAppsStorePage() {
        val (main, page) = directPage()
        fun proDialog(): View {
            click(page.findViewById(R.id.ibAdd))
            // The pro dialog comes from this menu item despite its name.
            pickMenuItem(R.id.action_close_search)
            return dialog(main, "ProFeaturesDialog")!!
        }
        val later = proDialog()
        // Both pro texts sit in one TextView, so they are matched as one joined string.
        assertTrue(texts(later).contains(app.getString(R.string.pro_feature_info_1) + app.getString(R.string.pro_feature_info_2)))
        click(later.findViewById(R.id.tvNegative))
        // The negative button dismisses the dialog without starting anything.
        assertNull(dialog(main, "ProFeaturesDialog"))
        assertNull(next())

        click(proDialog().findViewById(R.id.tvPositive))
        // The positive button opens the store page of the pro app, whose id is the app id plus
        // ".pro".
        storePage(next(), "$pkg.pro")

        // The contact is saved first so the auto-reply screen has a stored id.
        ActivityNavigator.openAddAutoConversation(main, contact("Anna"))
        val autoReplies = open(AddAutoConversationActivity::class.java, next())
        idle(500)
        click(autoReplies.findViewById(R.id.ibMore))
        pickMenuItem(R.id.menu_advanced)
        // The advanced item brings up an upsell dialog whose positive button leads to the same pro
        // store page.
        click(dialog(autoReplies, "MessageDialog2")!!.findViewById(R.id.tvPositive))
        storePage(next(), "$pkg.pro")
        // Only a store page opened; nothing was bought.
        assertFalse(PremiumManager.isPremium())
    }

    @Test
    fun thePaywallPromptOpensTheBillingStandInWhichAnswersUnpaid() {
        val screen = Robolectric.buildActivity(LiveNowActivity::class.java).setup().get()
        idle()
        // promptPurchase is a private method of AdActivity called by reflection; invoking it on a
        // LiveNowActivity works only because that activity is an AdActivity.
        val promptPurchase = AdActivity::class.java.getDeclaredMethod("promptPurchase").apply { isAccessible = true }
        promptPurchase.invoke(screen)
        idle()
        val prompt = dialog(screen, "MessageDialog2")!!
        assertEquals(app.getString(R.string.remove_ads_title), prompt.findViewById<TextView>(R.id.tvTitle).text.toString())
        click(prompt.findViewById(R.id.tvPositive))

        val paywallIntent = next()!!
        val paywall = open(PaywallActivity::class.java, paywallIntent)
        // The paywall finishes on its own during setup with RESULT_CANCELED.
        assertTrue(paywall.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paywall).resultCode)
        // That canceled result is passed back to the screen and grants nothing.
        shadowOf(screen).receiveResult(paywallIntent, Activity.RESULT_CANCELED, null)
        idle()
        assertFalse(PremiumManager.isPremium())
        // An OK result without a purchase token buys nothing either.
        shadowOf(screen).receiveResult(paywallIntent, Activity.RESULT_OK, Intent())
        // Even RESULT_OK with an empty intent leaves the app unpaid.
        idle()
        assertFalse(PremiumManager.isPremium())

        // The prompt is offered once a run.
        promptPurchase.invoke(screen)
        idle()
        // paywallShown stays set after the first prompt and is cleared only in freshSingletons, so
        // a second call shows no dialog.
        assertNull(dialog(screen, "MessageDialog2"))
    }

    @Test
    fun settingsSwitchesChangeTheChatTimesAndPassNoProCheck() {
        val (main, page) = directPage()
        fun settings(): SettingsActivity {
            click(page.findViewById(R.id.ibAdd))
            pickMenuItem(R.id.action_setting)
            return open(SettingsActivity::class.java, next())
        }
        // Opens a chat with a new contact, sends "Hello", then runs five rounds of waiting on the
        // database pool plus 200 ms so the message and its date divider get rendered.
        fun chatDivider(name: String): String {
            ActivityNavigator.openConversation(main, contact(name))
            val chat = open(ConversationActivity::class.java, next())
            idle(500)
            chat.findViewById<EditText>(R.id.etMessage3).setText("Hello")
            click(chat.findViewById(R.id.ibSendOutGoing3))
            repeat(5) { DataRepository.dbThreadPool.submit {}.get(); idle(200) }
            return texts(chat.findViewById(R.id.rvConversation)).first { it.startsWith("Today at ") }
        }

        val first = settings()
        val clock = first.findViewById<SwitchCompat>(R.id.sw24HourTime)
        // The 24-hour switch starts off.
        assertFalse(clock.isChecked)
        click(clock)
        // The 24-hour format is two-digit hours and minutes, such as "Today at 14:05"; switched
        // back, the same time reads "Today at 02:05 PM".
        assertTrue(Regex("Today at \\d{2}:\\d{2}").matches(chatDivider("Anna")))
        click(clock)
        assertTrue(Regex("Today at \\d{2}:\\d{2} [AP]M").matches(chatDivider("Ben")))

        // The viewers value is typed before the speed click, and the screen has already set
        // RESULT_OK for its caller.
        first.findViewById<EditText>(R.id.etLiveViewers).setText("5000")
        click(first.findViewById(R.id.rbSpeedFast))
        assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)
        // Opened again, the screen shows what was stored; no paywall or store page was asked for.
        val again = settings()
        assertFalse(again.findViewById<SwitchCompat>(R.id.sw24HourTime).isChecked)
        assertEquals("5000", again.findViewById<EditText>(R.id.etLiveViewers).text.toString())
        assertEquals(R.id.rbSpeedFast, again.findViewById<android.widget.RadioGroup>(R.id.rgLiveSpeed).checkedRadioButtonId)
        assertEquals(5000L, AppSettingsStore.instance.getOnlineCount())
        // The stored settings match what the screen shows: 5000 viewers as a Long and speed mode 3
        // for the fast button.
        assertEquals(3, AppSettingsStore.instance.getSpeedMode())
        assertNull(next())
        // No intent was started and the app is still not premium, so the settings needed no pro
        // check.
        assertFalse(PremiumManager.isPremium())
    }
}
