/*
 * Hosts a two-page status editor where page 0 lists statuses and page 1 shows the entries of one
 * status, both held by a TabsPagerAdapter whose item at index 1 is cast to StatusDetailFragment
 * wherever the open status is needed. Page changes drive the fab icon, the header colors and
 * one-time tap-target tips, whose pending flags are read from GeneralPreferences in onCreate and
 * cleared once shown. On page 0 the fab opens a contact picker that inserts a new status for the
 * chosen contact. On page 1 it opens an image source choice whose result returns through
 * imagePickerLauncher and is stored as an image entry of the current status. The delete button
 * asks for confirmation before clearing either all statuses or the current entries, depending on
 * the page.
 */
package com.tellavio.instafake.funsta

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import ads.GeneralPreferences
import ads.TapTargetHelper
import app.adapters.TabsPagerAdapter
import app.common.ActivityNavigator
import app.repository.DataRepository
import com.tellavio.instafake.funsta.dialogs.ContactSelectDialog
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.fragments.StatusDetailFragment
import com.tellavio.instafake.funsta.fragments.StatusListFragment
import com.tellavio.instafake.funsta.models.MediaItem
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.getbase.floatingactionbutton.FloatingActionButton
import com.tellavio.instafake.funsta.views.fam.FloatingActionsMenu
import java.util.Date

class EditStatusActivity : AdBannerActivity(), View.OnLongClickListener,
    ContactSelectDialog.ContactClickListener, StatusListFragment.StatusActionListener,
    TapTargetHelper.OnTargetListener {

    // Whether the tap-target tip for each page has not been shown yet
    private var statusListPending: Boolean = false
    /**
     * scheduleEntriesTip clears this after its tip shows, and the preference flag it stores keeps
     * later onCreate calls from setting it again.
     */
    private var statusEntriesPending: Boolean = false

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires; any result other than RESULT_OK, or one without a data intent,
     * is ignored.
     */
    private val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            result.data?.let { data ->
                handleImageIntent(data)
            }
        }
    }


    /**
     * Reads statusId from the detail fragment at adapter index 1, the second fragment from
     * createTabFragments. Any failure on the way, such as a missing adapter or a cast that does
     * not match, is printed and yields 0L instead of null, so null comes back only when the
     * fragment itself holds no id.
     */
    private val currentStatusId: Long?
        get() {
            return try {
                val viewPager = findViewById<ViewPager>(R.id.vpStatusViewPager)
                val adapter = viewPager.adapter as TabsPagerAdapter
                (adapter.getItem(1) as StatusDetailFragment).statusId
            } catch (e: Exception) {
                e.printStackTrace()
                0L
            }
        }

    /**
     * These tags line up by index with the fragments from createTabFragments, and each fragment
     * also receives its tag through newInstance.
     */
    private fun getTabTags(): List<String> = listOf("STATUS_LIST", "STATUS_ENTRIES")

    private fun createTabFragments(): List<Fragment> = listOf(
        StatusListFragment.newInstance("STATUS_LIST"),
        StatusDetailFragment.newInstance("STATUS_ENTRIES", null)
    )

    /**
     * Tells the picker where to store the image: a sub-directory named after the current status id
     * (id 42 gives "42"), plus the STATUS image type that clearStatusData deletes.
     */
    private fun createStatusBundle(): Bundle = Bundle().apply {
        putString("SUB_DIR", currentStatusId.toString())
        putSerializable("IMAGE_TYPE", ImageCache.Companion.ImageType.STATUS)
    }

    /**
     * rlTouchOverlay is clickable only while the menu is expanded, so a tap beside the open menu
     * reaches onClick and collapses it.
     */
    private fun setupFloatingMenu() {
        findViewById<FloatingActionsMenu>(R.id.floatingActionsMenu).apply {
            setOnFloatingActionsMenuUpdateListener(object : com.getbase.floatingactionbutton.FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
                override fun onMenuCollapsed() {
                    findViewById<RelativeLayout>(R.id.rlTouchOverlay).isClickable = false
                }

                override fun onMenuExpanded() {
                    findViewById<RelativeLayout>(R.id.rlTouchOverlay).isClickable = true
                }
            })

            // closeMenuWithButton stores the clicked id with setClickedButtonId before collapsing
            // the menu. Of the two buttons wired below, only btnStatusImage has an action here.
            setFloatingMenuListener { buttonId ->
                if (buttonId == R.id.btnStatusImage) {
                    showImageSourceDialog()
                }
            }
        }

        // The activity is the click listener for the fab and both menu buttons, and onClick
        // dispatches on the view id.
        findViewById<FloatingActionButton>(R.id.fabSupport).setOnClickListener(this)
        setViewListeners(R.id.btnStatusPhoto)
        setViewListeners(R.id.btnStatusImage)

        findViewById<RelativeLayout>(R.id.rlTouchOverlay).apply {
            setOnClickListener(this@EditStatusActivity)
            isClickable = false
        }
    }

    // Lets the user pick the image for a new status entry from the camera or the gallery
    private fun showImageSourceDialog() {
        // Request code 1 comes back in onOptionSelected and is ignored here. Camera and gallery
        // differ only in the final flag passed to openCameraOrMediaPicker, and any other option
        // does nothing.
        val dialog = ImageSourceDialog.newInstance(1, object : ImageSourceDialog.ImageSourceListener {
            override fun onOptionSelected(requestCode: Int, option: ImageSourceDialog.ImageSource) {
                when (option) {
                    ImageSourceDialog.ImageSource.OPTION_CAMERA -> ActivityNavigator.openCameraOrMediaPicker(
                        this@EditStatusActivity,
                        createStatusBundle(),
                        imagePickerLauncher,
                        true
                    )
                    ImageSourceDialog.ImageSource.OPTION_GALLERY -> ActivityNavigator.openCameraOrMediaPicker(
                        this@EditStatusActivity,
                        createStatusBundle(),
                        imagePickerLauncher,
                        false
                    )
                    else -> {}
                }
            }
        })
        dialog.show(supportFragmentManager, ImageSourceDialog::class.java.simpleName)
    }

    private fun showStatusOptionsDialog() {
        // Opens a contact picker with request code 1; the chosen contact arrives in
        // onContactClicked, which inserts a new status for it.
        val dialog = ContactSelectDialog.newInstance(1, this)
        dialog.show(supportFragmentManager, ContactSelectDialog::class.java.simpleName)
    }

    private fun confirmClearStatuses() {
        // The dialog can be cancelled and No does nothing, so only Yes reaches clearStatusData.
        ThemedDialogBuilder(this)
            .setCancelable(true)
            .setTitle(R.string.clear_all_statuses_msg)
            .setPositiveButton(R.string.yes) { _, _ -> clearStatusData() }
            .setNegativeButton(R.string.no) { _, _ -> }
            .show()
    }

    private fun confirmClearEntries() {
        ThemedDialogBuilder(this)
            .setCancelable(true)
            .setTitle(R.string.clear_entries_msg)
            .setPositiveButton(R.string.yes) { _, _ -> clearCurrentEntries() }
            .setNegativeButton(R.string.no) { _, _ -> }
            .show()
    }

    /**
     * Each clean-up has its own try block, so a failure clearing the database rows still lets the
     * stored STATUS images be deleted, and the other way round.
     */
    private fun clearStatusData() {
        try {
            DataRepository.StatusRepository.clearStatuses(applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            ImageCache.deleteFilesOfTypeAsync(applicationContext, null, ImageCache.Companion.ImageType.STATUS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delegates to the detail fragment at adapter index 1, which holds the open status; errors are
     * printed and otherwise ignored.
     */
    private fun clearCurrentEntries() {
        try {
            val viewPager = findViewById<ViewPager>(R.id.vpStatusViewPager)
            val adapter = viewPager.adapter as TabsPagerAdapter
            (adapter.getItem(1) as StatusDetailFragment).clearEntries()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The picker returns the stored file under IMAGE_NAME and an optional caption under
     * IMAGE_CAPTION; without a path nothing is saved.
     */
    private fun handleImageIntent(intent: Intent) {
        val path = intent.getStringExtra("IMAGE_NAME")
        val caption = intent.getStringExtra("IMAGE_CAPTION")
        if (path != null) {
            saveImageStatus(path, caption)
        }
    }

    private fun saveImageStatus(path: String, caption: String?) {
        // Builds an IMAGE entry timestamped now, linked through refStatusId to whatever
        // currentStatusId yields at save time.
        val entry = StatusEntryEntity().apply {
            text = caption
            imageUrl = path
            entryType = StatusEntryEntity.StatusEntryType.IMAGE
            date = Date()
            refStatusId = currentStatusId
        }
        DataRepository.StatusRepository.insertStatusEntry(applicationContext, entry)
    }

    /**
     * Called from clearSelectedMedia with media chosen through the base class; a null item, or one
     * without a path, is skipped.
     */
    private fun saveStatusFromModel(item: MediaItem?) {
        item ?: return
        val path = item.path
        val caption = item.caption
        if (path != null) {
            saveImageStatus(path, caption)
        }
    }

    /**
     * Both pages hide the floating actions menu, so the single fab is the visible action button
     * and its icon marks the page, e.g. page 1 shows the touch-outline icon. Any other page number
     * only makes the fab visible.
     */
    private fun updateFabState(page: Int) {
        val fab = findViewById<FloatingActionButton>(R.id.fabSupport)
        fab.visibility = View.VISIBLE
        when (page) {
            0 -> {
                findViewById<FloatingActionsMenu>(R.id.floatingActionsMenu).visibility = View.GONE
                fab.isClickable = true
                fab.setImageResource(R.drawable.ic_wallpaper_fab)
            }
            1 -> {
                findViewById<FloatingActionsMenu>(R.id.floatingActionsMenu).visibility = View.GONE
                fab.isClickable = true
                fab.setImageResource(R.drawable.ic_touch_outline_white_24dp)
            }
        }
    }

    private fun setupViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.vpStatusViewPager)
        // Every lookup of the detail fragment elsewhere in this class goes through getItem(1) of
        // this adapter.
        viewPager.adapter = TabsPagerAdapter(supportFragmentManager, createTabFragments(), getTabTags())
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Each page change updates the fab, the header colors and that page's tip, in the same
            // order onCreate uses for page 0.
            override fun onPageSelected(position: Int) {
                updateFabState(position)
                updateTabColors(position)
                showTipForPage(position)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun scheduleStatusListTip(delay: Long) {
        try {
            val fab = findViewById<FloatingActionButton>(R.id.fabSupport)
            // The tip is shown after the given delay through the fab's message queue. The outer
            // try covers a missing fab, and the inner one covers failures when the posted block
            // runs.
            fab.postDelayed({
                try {
                    TapTargetHelper.create().showTarget(
                        this,
                        findViewById(R.id.fabSupport),
                        getString(R.string.msg_status_list_tap_target),
                        "",
                        true,
                        false,
                        false,
                        this
                    )
                    // Stores the flag under StatusListFragment's simple name, the same key
                    // onCreate checks, so the tip is not pending on later launches.
                    GeneralPreferences.getInstance().setClassFlag(
                        applicationContext,
                        StatusListFragment::class.java.simpleName,
                        true
                    )
                    // Clearing the in-memory flag stops showTipForPage from scheduling this tip
                    // again when the user returns to page 0.
                    statusListPending = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, delay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same scheme as scheduleStatusListTip, but for page 1, with its own message and
     * StatusDetailFragment's flag.
     */
    private fun scheduleEntriesTip(delay: Long) {
        try {
            val fab = findViewById<FloatingActionButton>(R.id.fabSupport)
            fab.postDelayed({
                try {
                    TapTargetHelper.create().showTarget(
                        this,
                        findViewById(R.id.fabSupport),
                        getString(R.string.msg_status_entries_tap_target),
                        "",
                        true,
                        false,
                        false,
                        this
                    )
                    GeneralPreferences.getInstance().setClassFlag(
                        applicationContext,
                        StatusDetailFragment::class.java.simpleName,
                        true
                    )
                    statusEntriesPending = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, delay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: on a first launch with no stored flags both tips are pending, so onCreate schedules
     * the list tip after 100 ms, and swiping to page 1 schedules the entries tip.
     */
    private fun showTipForPage(page: Int) {
        when (page) {
            0 -> if (statusListPending) scheduleStatusListTip(100)
            1 -> if (statusEntriesPending) scheduleEntriesTip(100)
        }
    }

    /**
     * Page 0 marks rlMyStatus active and rlMyFriendsStatus inactive, and page 1 swaps them. The ?.
     * skips a header that is missing from the layout.
     */
    private fun updateTabColors(page: Int) {
        when (page) {
            0 -> {
                findViewById<RelativeLayout>(R.id.rlMyFriendsStatus)?.setBackgroundColor(
                    ContextCompat.getColor(applicationContext, R.color.tab_color_inactive)
                )
                findViewById<RelativeLayout>(R.id.rlMyStatus)?.setBackgroundColor(
                    ContextCompat.getColor(applicationContext, R.color.tab_color_active)
                )
            }
            1 -> {
                findViewById<RelativeLayout>(R.id.rlMyFriendsStatus)?.setBackgroundColor(
                    ContextCompat.getColor(applicationContext, R.color.tab_color_active)
                )
                findViewById<RelativeLayout>(R.id.rlMyStatus)?.setBackgroundColor(
                    ContextCompat.getColor(applicationContext, R.color.tab_color_inactive)
                )
            }
        }
    }

    /**
     * Sets both listeners. onLongClick returns false, so long presses are not consumed.
     */
    private fun setViewListeners(viewId: Int) {
        findViewById<View>(viewId)?.run {
            setOnLongClickListener(this@EditStatusActivity)
            setOnClickListener(this@EditStatusActivity)
        }
    }

    /**
     * Only an expanded menu records the clicked button and collapses; a click while it is
     * collapsed is dropped.
     */
    private fun closeMenuWithButton(buttonId: Int) {
        findViewById<FloatingActionsMenu>(R.id.floatingActionsMenu)?.run {
            if (isExpanded) {
                setClickedButtonId(buttonId)
                collapse()
            }
        }
    }

    override fun clearSelectedMedia(item: MediaItem?) {
        // The item is saved as a status entry before it is handed to the base class.
        saveStatusFromModel(item)
        super.clearSelectedMedia(item)
    }

    override fun onContactClicked(contact: ContactEntity) {
        // Creates a status for the contact dated now, with no entries; entries are added later
        // from page 1.
        val status = StatusEntity().apply {
            refUserId = contact.id
            date = Date()
        }
        DataRepository.StatusRepository.insertStatus(applicationContext, status)
    }

    /**
     * Forwards the deleted status to the detail fragment at index 1; failures are printed.
     */
    override fun onStatusDeleted(status: Status) {
        try {
            val viewPager = findViewById<ViewPager>(R.id.vpStatusViewPager)
            (viewPager.adapter as TabsPagerAdapter)
                .let { it.getItem(1) as StatusDetailFragment }
                .onStatusDeleted(status)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        val pager = findViewById<ViewPager>(R.id.vpStatusViewPager)
        // Back on the entries page returns to the list instead of leaving, and only page 0 passes
        // back to the default handling.
        if (pager.currentItem == 1) {
            pager.currentItem = 0
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        // v!! in the first branch cannot meet a null view, because a null view gives a null id,
        // which matches no branch.
        when (v?.id) {
            R.id.btnStatusPhoto, R.id.btnStatusImage -> closeMenuWithButton(v!!.id)
            R.id.rlTouchOverlay -> findViewById<FloatingActionsMenu>(R.id.floatingActionsMenu).collapse()
            R.id.rlMyStatus -> {
                val pager = findViewById<ViewPager>(R.id.vpStatusViewPager)
                if (pager.currentItem != 0) pager.currentItem = 0
            }
            R.id.rlMyFriendsStatus -> {
                val pager = findViewById<ViewPager>(R.id.vpStatusViewPager)
                if (pager.currentItem != 1) pager.currentItem = 1
            }
            // Acts on the visible page, clearing the entries of the open status on page 1 or every
            // status on page 0, each behind a confirmation.
            R.id.ibDelete -> {
                val pager = findViewById<ViewPager>(R.id.vpStatusViewPager)
                when {
                    pager.currentItem == 1 -> confirmClearEntries()
                    pager.currentItem == 0 -> confirmClearStatuses()
                }
            }
            R.id.fabSupport -> {
                val pager = findViewById<ViewPager>(R.id.vpStatusViewPager)
                if (pager.currentItem == 0) showStatusOptionsDialog()
                else showImageSourceDialog()
            }
        }
    }

    override fun onLongClick(v: View): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setReloadOnResume(true)
        setContentView(R.layout.activity_edit_status)

        // A tip is pending when its fragment's flag has never been stored, as on a first launch.
        statusListPending = !GeneralPreferences.getInstance()
            .isClassFlagSet(applicationContext, StatusListFragment::class.java.simpleName)

        statusEntriesPending = !GeneralPreferences.getInstance()
            .isClassFlagSet(applicationContext, StatusDetailFragment::class.java.simpleName)

        findViewById<RelativeLayout>(R.id.rlMyStatus).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlMyFriendsStatus).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ibDelete).setOnClickListener(this)

        // setupViewPager must run before anything reads the adapter. The last three calls apply
        // page 0's state themselves, because the page listener does not report the initial page.
        setupViewPager()
        setupFloatingMenu()
        updateFabState(0)
        updateTabColors(0)
        showTipForPage(0)
    }

    /**
     * Only delegates to the base class.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Outer-circle taps, cancels and long presses on a tip are ignored; only onTargetClick acts.
     */
    override fun onOuterCircleClick(v: View) {}

    /**
     * Tapping the tip does what the highlighted control would do: on either page it clicks the
     * fab.
     */
    override fun onTargetClick(v: View) {
        try {
            val pager = findViewById<ViewPager>(R.id.vpStatusViewPager)
            if (pager.currentItem == 0) {
                findViewById<FloatingActionButton>(R.id.fabSupport).performClick()
            } else {
                findViewById<FloatingActionButton>(R.id.fabSupport).performClick()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTargetCancel(v: View) {}

    override fun onTargetLongClick(v: View) {}

    /**
     * Points the detail fragment at the tapped status before switching to page 1, so
     * currentStatusId and later image entries refer to it.
     */
    override fun onStatusClicked(status: Status) {
        try {
            val pager = findViewById<ViewPager>(R.id.vpStatusViewPager)
            (pager.adapter as TabsPagerAdapter)
                .let { it.getItem(1) as StatusDetailFragment }
                .setStatus(status)
            pager.currentItem = 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
