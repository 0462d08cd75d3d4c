/*
 * Robolectric tests that drive the main screen's home tabs and the Direct contact list against the
 * app's real database. Each test seeds rows through DataRepository, starts the main activity,
 * waits for lists to fill, then clicks or touches views. It then checks three things: the view
 * state, the rows read back with SQL through query, and the intents that were started. Some state
 * lives outside the activity and is set or read here: the AppSettingsStore and Settings
 * singletons, and EventsFragment's static events list.
 */
package com.tellavio.instafake.funsta

import ads.AppSettingsStore
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.common.AppUtils
import app.repository.DataRepository
import com.tellavio.instafake.funsta.fragments.EventsFragment
import com.tellavio.instafake.funsta.fragments.PostsFragment
import com.tellavio.instafake.funsta.fragments.ProfileFragment
import com.tellavio.instafake.funsta.fragments.ReelsFragment
import com.tellavio.instafake.funsta.fragments.ReelsViewFragment
import com.tellavio.instafake.funsta.fragments.UserPostsFragment
import com.tellavio.instafake.funsta.fragments.UserReelsFragment
import com.tellavio.instafake.funsta.models.Highlight
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.HighlightEntity
import com.tellavio.instafake.funsta.room.entities.HighlightEntryEntity
import com.tellavio.instafake.funsta.room.entities.PostEntity
import com.tellavio.instafake.funsta.room.entities.ReelsEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.library.play_bot.models.PlayUser
import com.tellavio.library.play_bot.models.PlayUserEvent
import fake.playbot.UserEventFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Date

/** The home tabs (feed, reels, activity, profile) and the Direct page, with what the database holds. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest : HomeTestBase() {

    /**
     * Saves a contact whose username comes from the display name, lowercased with spaces turned to
     * dots, so "Anna K" becomes "anna.k". setUp runs last, so it can override any default. The id
     * is read back by name, so single() fails the test if two contacts share that name.
     */
    private fun contact(name: String, setUp: ContactEntity.() -> Unit = {}): Long {
        DataRepository.saveContact(app, ContactEntity().apply { this.name = name; username = name.lowercase().replace(' ', '.'); setUp() })
        return query("SELECT contactId FROM contact WHERE name = ?", name).single()[0]!!.toLong()
    }

    /**
     * Scrolls before looking up the holder because a RecyclerView only binds rows near the
     * viewport; an unbound position gives null and the !! fails the test at that spot.
     */
    private fun holder(rv: RecyclerView, position: Int): View {
        rv.scrollToPosition(position)
        idle()
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads one extra from the intent's bundle; an intent with no extras throws instead of
     * returning null.
     */
    private fun extra(intent: Intent, key: String) = intent.extras!!.get(key)

    @Test
    fun theFeedShowsPostsWithLikesDoubleTapMenuCommentsAndShare() {
        val anna = contact("Anna K")
        DataRepository.PostRepository.insertPost(app, PostEntity().apply {
            refContactId = anna; caption = "Beach day"; likesCount = 12; likedBy = "ben"; date = Date(); type = PostEntity.PostMediaType.IMAGE
        })
        val postId = query("SELECT postId FROM post").single()[0]!!.toLong()
        fun liked() = query("SELECT youLiked FROM post WHERE postId = ?", postId).single()[0]
        val main = startMain(firstRun = false)
        val feed = main.findViewById<RecyclerView>(R.id.rvPosts)
        // Two items for one post: position 0 of the feed holds the stories row (it contains
        // rvStories, as the next test shows), so the post sits at position 1.
        waitFor("the post") { feed.adapter!!.itemCount == 2 }
        // Looked up again before each action, since a database change can rebind the row to a new
        // view.
        fun row() = holder(feed, 1)
        assertFalse(main.findViewById<View>(R.id.tvNoPosts).isShown)
        assertTrue(texts(row()).containsAll(listOf("Anna K", "Beach day")))
        assertTrue(row().findViewById<TextView>(R.id.tvLikes).text.contains("ben"))

        // Each tap on the heart toggles youLiked in the post row, which query returns as the
        // string "1" or "0".
        row().findViewById<View>(R.id.ivFavourite).performClick()
        waitFor("the like") { liked() == "1" }
        row().findViewById<View>(R.id.ivFavourite).performClick()
        waitFor("the unlike") { liked() == "0" }

        // One tap on the picture does nothing; two within 300 ms like the post.
        row().findViewById<View>(R.id.pivImage).performClick()
        // Waiting 400 ms lets the 300 ms double-tap window lapse, so the single tap is proven to
        // leave the like unchanged.
        idle(400)
        assertEquals("0", liked())
        row().findViewById<View>(R.id.pivImage).performClick()
        row().findViewById<View>(R.id.pivImage).performClick()
        waitFor("the double-tap like") { liked() == "1" }

        row().findViewById<View>(R.id.ivComment).performClick()
        started()!!.let { assertEquals(PostCommentsActivity::class.java.name, it.component!!.className); assertEquals(postId, extra(it, "POST_ID")) }
        row().findViewById<View>(R.id.ivShare).performClick()
        // Sharing goes through a chooser, so the ACTION_SEND intent is the one wrapped inside
        // EXTRA_INTENT, not the started intent itself.
        assertEquals(Intent.ACTION_SEND, (extra(started()!!, Intent.EXTRA_INTENT) as Intent).action)

        row().findViewById<View>(R.id.ivOptions).performClick()
        clickPopupItem(string(R.string.edit))
        // Editing hands over the whole PostEntity under "POST", and its postId must match the
        // seeded row.
        started()!!.let { assertEquals(AddPostActivity::class.java.name, it.component!!.className); assertEquals(postId, (extra(it, "POST") as PostEntity).postId) }
        row().findViewById<View>(R.id.ivOptions).performClick()
        clickPopupItem(string(R.string.delete))
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The delete only happens after the dialog's positive button; then the empty-state view
        // shows and the post table is empty.
        waitFor("the delete") { main.findViewById<View>(R.id.tvNoPosts).isShown }
        assertTrue(query("SELECT * FROM post").isEmpty())
    }

    @Test
    fun theAppTitleIsRenamedThroughTheTextDialogAndTheStoryRowOpensTheEditor() {
        val main = startMain(firstRun = false)
        val title = main.findViewById<TextView>(R.id.tvTitle)
        // With the default name the title shows as an image, so rename taps whichever of the image
        // or the text title is visible.
        assertFalse(title.isShown) // "Instagram" shows as the logo
        val feed = tab(main) as PostsFragment
        fun rename(text: String) {
            main.findViewById<View>(R.id.ivTitle).takeIf { it.isShown }?.performClick() ?: title.performClick()
            idle()
            // The rename dialog is a DialogFragment found by its "AppNameDialog" tag in the feed
            // fragment's child manager.
            val input = feed.childFragmentManager.findFragmentByTag("AppNameDialog") as DialogFragment
            input.requireView().findViewById<EditText>(R.id.etAppName).setText(text)
            input.requireView().findViewById<View>(R.id.tvOk).performClick()
            idle()
        }
        rename("Funsta")
        assertTrue(title.isShown)
        assertEquals("Funsta", title.text.toString())
        assertFalse(main.findViewById<View>(R.id.ivTitle).isShown)
        // The new name is stored in the AppSettingsStore singleton as well as shown, with the logo
        // image hidden.
        assertEquals("Funsta", AppSettingsStore.getInstance().appName)
        rename("") // an empty name keeps the one there is
        assertEquals("Funsta", title.text.toString())

        // The stories row starts with the user's own story; without entries it opens the story editor.
        val story = holder(holder(main.findViewById(R.id.rvPosts), 0).findViewById(R.id.rvStories), 0)
        assertEquals(R.id.rlStory, story.id)
        story.performClick()
        assertEquals(EditStatusActivity::class.java.name, startedClass())
    }

    @Test
    fun reelsPageThroughTheDatabaseWithLikeTapCommentsFollowShareAndEdit() {
        // Marks a contact as the current user, so the reels screen has an owner for comments and
        // follows.
        contact("Me") { isCurrentUser = true } // the user the first run made
        val anna = contact("Anna K")
        // Sunset is dated now and Morning at Date(0), the epoch, so newest-first order puts Sunset
        // on page 0 and Morning on page 1.
        DataRepository.ReelsRepository.insertReel(app, ReelsEntity(refContactId = anna, reelType = ReelsEntity.ReelType.IMAGE,
            reelUrl = "sunset.jpg", reelDescription = "Sunset", likesCount = 5, commentsCount = 3, date = Date()))
        DataRepository.ReelsRepository.insertReel(app, ReelsEntity(refContactId = anna, reelType = ReelsEntity.ReelType.IMAGE,
            reelUrl = "morning.jpg", reelDescription = "Morning", date = Date(0)))
        val reelId = query("SELECT reelId FROM reels WHERE reelDescription = 'Sunset'").single()[0]!!.toLong()
        val main = startMain(firstRun = false)
        val reels = selectTab(main, R.id.navReels) as ReelsFragment
        val pager = main.findViewById<ViewPager2>(R.id.vpReels)
        waitFor("the reels") { pager.adapter?.itemCount == 2 }
        assertFalse(main.findViewById<View>(R.id.tvCreatePost).isShown)
        lateinit var page: ReelsViewFragment
        // Finds the page fragment by its REEL_DATA_ID argument and waits until its view exists and
        // the account name is bound. The fragment is stored in page as a side effect of the check.
        waitFor("the first reel") {
            reels.childFragmentManager.fragments.filterIsInstance<ReelsViewFragment>()
                .firstOrNull { it.arguments!!.getLong("REEL_DATA_ID") == reelId && it.view != null }?.also { page = it } != null &&
                    page.requireView().findViewById<TextView>(R.id.tvAccount).text == "Anna K"
        }
        val view = page.requireView()
        assertEquals("Sunset", view.findViewById<TextView>(R.id.tvVideoDescription).text.toString())
        val options = view.findViewById<View>(R.id.clOptionsContainer)
        // Builds a touch at (50, 50) with down time equal to event time and dispatches it straight
        // to the options overlay.
        fun touch(action: Int, at: Long) = options.dispatchTouchEvent(MotionEvent.obtain(at, at, action, 50f, 50f, 0))

        // A tap shows the play/pause mark; a double tap likes.
        val t = SystemClock.uptimeMillis()
        // The first tap is followed by 400 ms idle, so it counts as a single tap and shows the
        // play/pause mark. The next two taps start 120 ms apart, which counts as a double tap.
        touch(MotionEvent.ACTION_DOWN, t); touch(MotionEvent.ACTION_UP, t + 30)
        idle(400)
        assertTrue(view.findViewById<View>(R.id.ivVolume).isShown)
        val t2 = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, t2); touch(MotionEvent.ACTION_UP, t2 + 30)
        touch(MotionEvent.ACTION_DOWN, t2 + 120); touch(MotionEvent.ACTION_UP, t2 + 150)
        waitFor("the like") { query("SELECT youLiked FROM reels WHERE reelId = ?", reelId).single()[0] == "1" }

        // The comments panel: bot comments as many as the reel counts (at most 50), then the user's own.
        view.findViewById<View>(R.id.ivViewComment).performClick()
        assertTrue(view.findViewById<View>(R.id.clCommentsContainer).isShown)
        // Opening the comments panel turns off swiping in the pager, so the page cannot change
        // while comments are shown.
        assertFalse(pager.isUserInputEnabled)
        val comments = view.findViewById<RecyclerView>(R.id.rvComments)
        // Three bot comments because the Sunset reel's commentsCount is 3.
        waitFor("the bot comments") { comments.adapter!!.itemCount == 3 }
        view.findViewById<EditText>(R.id.etAddComment).setText("Lovely")
        view.findViewById<View>(R.id.tvPost).performClick()
        waitFor("the comment") { comments.adapter!!.itemCount == 4 }
        // The user's comment is stored in reels_comment against the reel, and the input is cleared
        // afterwards.
        assertEquals("Lovely", query("SELECT comment FROM reels_comment WHERE refReelId = ?", reelId).single()[0])
        assertEquals("", view.findViewById<EditText>(R.id.etAddComment).text.toString())
        view.findViewById<View>(R.id.ivCommentsBack).performClick()
        assertTrue(options.isShown)

        view.findViewById<View>(R.id.tvFollowing).performClick()
        // The button text switches to "following" at once, while isFollowing in the contact row is
        // written later and is waited for.
        assertEquals(string(R.string.following), view.findViewById<TextView>(R.id.tvFollowing).text.toString())
        waitFor("the follow") { query("SELECT isFollowing FROM contact WHERE contactId = ?", anna).single()[0] == "1" }

        // Clears the record of started activities, so the next started() check reads the intent
        // from this share tap.
        clearStarted()
        view.findViewById<View>(R.id.ivShare).performClick()
        assertEquals(Intent.ACTION_SEND, (extra(started()!!, Intent.EXTRA_INTENT) as Intent).action)
        view.findViewById<View>(R.id.tvAccount).performClick()
        // Tapping the account opens the reel owner's profile, and a long press on the overlay
        // opens the reel editor for this reel id.
        started()!!.let { assertEquals(ProfileActivity::class.java.name, it.component!!.className); assertEquals(anna, extra(it, "USER_ID")) }
        options.performLongClick()
        started()!!.let { assertEquals(CreateReelsActivity::class.java.name, it.component!!.className); assertEquals(reelId, extra(it, "REEL_ENTITY_ID")) }

        // Newest first: the next page is the older reel.
        pager.currentItem = 1
        waitFor("the second reel") {
            reels.childFragmentManager.fragments.filterIsInstance<ReelsViewFragment>()
                .any { it.isResumed && it.view?.findViewById<TextView>(R.id.tvVideoDescription)?.text.toString() == "Morning" }
        }
    }

    @Test
    fun theActivityTabShowsFakeEventsThatRefreshFollowAndOpenProfiles() {
        // The activity tab fills itself with generated events, 30 on first load, while the
        // swipe-refresh spinner is active.
        val main = startMain(firstRun = false)
        selectTab(main, R.id.navActivity) as EventsFragment
        val list = main.findViewById<RecyclerView>(R.id.rvInboxEvent)
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        waitFor("the events") { list.adapter?.itemCount == 30 && !refresh.isRefreshing }
        val row = holder(list, 0)
        val follow = row.findViewById<TextView>(R.id.tvFollow)
        // Each event row carries its PlayUser as the view tag, and the follow tap sets
        // areYouFollowing on that same object.
        val user = row.tag as PlayUser
        assertTrue(row.findViewById<TextView>(R.id.tvUserName).text.startsWith(user.userName!!))
        assertEquals(string(R.string.follow_name), follow.text.toString())
        follow.performClick()
        idle()
        assertEquals(string(R.string.following_name), holder(list, 0).findViewById<TextView>(R.id.tvFollow).text.toString())
        assertTrue(user.areYouFollowing)

        holder(list, 0).performClick()
        started()!!.let { assertEquals(ProfileActivity::class.java.name, it.component!!.className); assertEquals(user.userName, (extra(it, "PLAY_USER") as PlayUser).userName) }

        // Pull to refresh adds one to six more.
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("more events") { list.adapter!!.itemCount > 30 }
        // A refresh adds between one and six events, so the count ends between 31 and 36.
        assertTrue(list.adapter!!.itemCount <= 36)
        val count = list.adapter!!.itemCount

        // Coming back to the tab shows the kept events, once each.
        selectTab(main, R.id.navHome)
        selectTab(main, R.id.navActivity)
        assertEquals(count, main.findViewById<RecyclerView>(R.id.rvInboxEvent).adapter!!.itemCount)

        // Once the user has a reel, a like shows as a like of it.
        val me = contact("Me") { isCurrentUser = true }
        DataRepository.ReelsRepository.insertReel(app, ReelsEntity(refContactId = me, reelType = ReelsEntity.ReelType.IMAGE, reelUrl = "sunset.jpg", date = Date()))
        // Keeps generating single events until one is of type LIKED.
        val liked = generateSequence { UserEventFactory.createEvents(1).single() }.first { it.eventType == PlayUserEvent.EventType.LIKED }
        @Suppress("UNCHECKED_CAST")
        val events = EventsFragment::class.java.getDeclaredField("events").apply { isAccessible = true }.get(null) as MutableList<PlayUserEvent>
        events.add(0, liked)
        selectTab(main, R.id.navHome)
        selectTab(main, R.id.navActivity)
        waitFor("the like row") {
            // The row position is taken from indexOf on the shared list, which matches the adapter
            // order the tab rebuilt from it.
            holder(main.findViewById(R.id.rvInboxEvent), events.indexOf(liked)).findViewById<TextView>(R.id.tvUserName).text
                .contains(string(R.string.edit_txt_like_reel))
        }
    }

    @Test
    fun theProfileTabShowsCountsBioHighlightsGridsAndItsActions() {
        // Mia is the current user and her profile is the one shown. Work Me is a second profile
        // that the switch sheet can pick.
        val mia = contact("Mia Lane") { bio = "Coffee first"; posts = 12; followers = 1500; following = 300; verified = true; isCurrentUser = true }
        val work = contact("Work Me") { isProfileUser = true; followers = 7 }
        // Creates an 8-byte file named p1.jpg in the post image directory, so the post's image
        // name refers to an existing file.
        File(ImageCache.getDirectoryForType(app, ImageCache.Companion.ImageType.POST), "p1.jpg").writeBytes(ByteArray(8))
        DataRepository.PostRepository.insertPost(app, PostEntity().apply { refContactId = mia; image = "p1.jpg"; date = Date() })
        DataRepository.ReelsRepository.insertReel(app, ReelsEntity(refContactId = mia, reelType = ReelsEntity.ReelType.IMAGE, reelUrl = "r1.jpg", date = Date()))
        DataRepository.HighlightRepository.insertHighlight(app, Highlight(HighlightEntity().apply { title = "Trips"; refContactId = mia; date = Date() },
            listOf(HighlightEntryEntity(null, null, null, "h1.jpg", null, HighlightEntryEntity.EntryType.IMAGE, 0, 0, false, Date()))))
        val main = startMain(firstRun = false)
        selectTab(main, R.id.navNotifications) as ProfileFragment
        fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
        // The profile name shows the username, which the contact helper built as "mia.lane".
        waitFor("the profile") { text(R.id.tvProfileName) == "mia.lane" }
        assertEquals(listOf("Mia Lane", "Coffee first", AppUtils.getFormatNumberWithDot(app, 12), AppUtils.getFormatNumberWithDot(app, 1500),
            AppUtils.getFormatNumberWithDot(app, 300)), listOf(R.id.tvName, R.id.etvBio, R.id.tvPostCount, R.id.tvFollowersCount, R.id.tvFollowingCount).map { text(it) })
        assertTrue(main.findViewById<View>(R.id.ivVerified).isShown)

        val grid = main.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(4, grid.adapter!!.count)
        // Finds the single child fragment of the given page class. The posts and reels grids both
        // use the rvPosts id inside their own views.
        fun gridOf(page: Class<out androidx.fragment.app.Fragment>) = tab(main).childFragmentManager.fragments.single { page.isInstance(it) }
            .requireView().findViewById<RecyclerView>(R.id.rvPosts)
        waitFor("the posts and reels grids") {
            gridOf(UserPostsFragment::class.java).adapter?.itemCount == 1 && gridOf(UserReelsFragment::class.java).adapter?.itemCount == 1
        }

        val highlights = main.findViewById<RecyclerView>(R.id.rvMyHighlight)
        // Two highlight items for one saved highlight; Trips sits at position 1.
        waitFor("the highlight") { highlights.adapter!!.itemCount == 2 }
        assertTrue(texts(holder(highlights, 1)).contains("Trips"))
        holder(highlights, 1).performLongClick()
        clickPopupItem(string(R.string.delete))
        waitFor("the highlight deleted") { highlights.adapter!!.itemCount == 1 }
        // Deleting from the long-press menu removes the highlight row from the database, not only
        // from the list.
        assertTrue(query("SELECT * FROM highlight").isEmpty())

        clearStarted()
        main.findViewById<View>(R.id.tvEditProfile).performClick()
        started()!!.let { assertEquals(EditProfileActivity::class.java.name, it.component!!.className); assertEquals(mia, extra(it, "USER_ID")) }
        // The followers box opens the list screen with SELECT_FRAGMENT 0, and the following box
        // opens it with 1.
        assertEquals(listOf(0, 1), listOf(R.id.rlFollowersContainer, R.id.rlFollowingContainer).map { id ->
            main.findViewById<View>(id).performClick()
            started()!!.let { assertEquals(FollowersFollowingActivity::class.java.name, it.component!!.className); it.extras!!.getInt("SELECT_FRAGMENT") }
        })

        // Switching profile makes the picked profile the user's.
        main.findViewById<View>(R.id.ibMore).performClick()
        idle()
        // The switch sheet is the only DialogFragment among the tab's child fragments. Its rows
        // are scanned among the attached children until Work Me is bound.
        val sheet = tab(main).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView().findViewById<RecyclerView>(R.id.rvUsers)
        waitFor("the profiles") { (0 until sheet.childCount).any { texts(sheet.getChildAt(it)).contains("Work Me") } }
        (0 until sheet.childCount).map { sheet.getChildAt(it) }.first { texts(it).contains("Work Me") }.performClick()
        waitFor("the switch") { text(R.id.tvName) == "Work Me" }
        // After the switch, Work Me is the only contact flagged as current user, and the header
        // shows its name.
        assertEquals(listOf(listOf(work.toString())), query("SELECT contactId FROM contact WHERE isCurrentUser = 1"))
    }

    @Test
    fun directListsChatsFilteredBySearchWithEditDeleteAndThePlusMenu() {
        val anna = contact("Anna K")
        contact("Dan Roe")
        contact("Bob Ray")
        // With the search text "AN", the filter matches Anna K and Dan Roe ignoring case, but not
        // Bob Ray. The Settings singleton is reset to null afterwards so later reloads show every
        // contact.
        settings.Settings.getInstance().searchText = "AN"
        val main = startMain(firstRun = false)
        main.findViewById<View>(R.id.rlDirect).performClick()
        val list = main.findViewById<RecyclerView>(R.id.rvContact)
        // Sorted because the test does not rely on the chat list's order.
        fun names() = (0 until list.adapter!!.itemCount).map { holder(list, it).findViewById<TextView>(R.id.tvName).text.toString() }.sorted()
        waitFor("the chats") { list.adapter?.itemCount == 2 }
        assertEquals(listOf("Anna K", "Dan Roe"), names())
        settings.Settings.getInstance().searchText = null

        fun row(name: String) = (0 until list.adapter!!.itemCount).map { holder(list, it) }.first { texts(it).contains(name) }
        row("Anna K").performClick()
        // A tap opens the conversation, and a long press gives an edit item that opens the profile
        // editor, each carrying Anna's contact id.
        started()!!.let { assertEquals(ConversationActivity::class.java.name, it.component!!.className); assertEquals(anna, extra(it, "CONTACT_ID")) }
        row("Anna K").performLongClick()
        clickPopupItem(string(R.string.edit))
        started()!!.let { assertEquals(EditProfileActivity::class.java.name, it.component!!.className); assertEquals(anna, extra(it, "USER_ID")) }
        row("Dan Roe").performLongClick()
        clickPopupItem(string(R.string.delete))
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor("the delete") { query("SELECT name FROM contact WHERE name = 'Dan Roe'").isEmpty() }
        // After the delete the list reloads with the search cleared, so Bob Ray appears next to
        // Anna K.
        waitFor("the full list") { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Anna K", "Bob Ray"), names())

        // Opens the plus menu, picks the item with the given title and returns the intent it
        // started, if any.
        fun menu(title: Int): Intent? {
            main.findViewById<View>(R.id.ibAdd).performClick()
            idle()
            clickPopupItem(string(title))
            return started()
        }
        assertEquals(EditProfileActivity::class.java.name, menu(R.string.create_contact)!!.component!!.className)
        assertEquals(AddGroupActivity::class.java.name, menu(R.string.create_group)!!.component!!.className)
        assertEquals(SettingsActivity::class.java.name, menu(R.string.settings)!!.component!!.className)
        // Rate opens a view intent, and share again goes through a chooser wrapping ACTION_SEND.
        assertEquals(Intent.ACTION_VIEW, menu(R.string.rate)!!.action)
        assertEquals(Intent.ACTION_SEND, (extra(menu(R.string.share)!!, Intent.EXTRA_INTENT) as Intent).action)

        // Clear all empties the list: the empty state shows.
        menu(R.string.clear_all)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor("the empty list") { main.findViewById<View>(R.id.tvNoContacts).isShown }
        assertTrue(query("SELECT * FROM contact").isEmpty())
    }
}
