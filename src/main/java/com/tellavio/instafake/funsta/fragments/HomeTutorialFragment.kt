/*
 * Runs the home screen: it binds the bottom navigation bar to the activity's NavController, walks
 * a first-time user through a chain of tap-target hints, and fills an inbox bubble with random
 * activity counts. onCreate reads the saved tutorial progress from GeneralPreferences.
 * onViewCreated wires the navigation, starts the bubble timer and shows the first hint or the
 * first-run dialog. Each TapTargetHelper callback then calls showNextTutorialStep to show the next
 * hint, and the step index is saved each time so the tutorial resumes after a restart. Navigation
 * changes restyle the tab icons and system bars, and opening the activity tab stops the bubble
 * timer, which runs on one main-thread Handler with one Runnable.
 */
package com.tellavio.instafake.funsta.fragments

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tellavio.instafake.funsta.BaseActivity
import com.tellavio.instafake.funsta.MainActivity
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.dialogs.MessageDialog
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.views.EventsNotificationView
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import ads.AppSettingsStore
import ads.FeatureFlags
import ads.GeneralPreferences
import ads.TapTargetHelper
import app.rate.AppRater

/**
 * Acts as its own listener for the bubble's clicks, navigation changes, MessageDialog results and
 * tap-target events, and each of these callbacks feeds back into the tutorial or the navigation
 * state.
 */
class HomeTutorialFragment : BaseContactFragment(R.layout.home_tutorial_pager),
    View.OnClickListener,
    NavController.OnDestinationChangedListener,
    MessageDialog.ResultListener,
    TapTargetHelper.OnTargetListener {

    /**
     * Index of the next hint to show. The value 999 matches no branch in showNextTutorialStep, so
     * no hint appears unless onCreate loads a saved counter.
     */
    private var tutorialCounter = 999
    /**
     * True only while the PostsFragment class flag is unset, as read once in onCreate; it is not
     * cleared here when the last step runs.
     */
    private var tutorialPending = false

    /**
     * Bound to the main looper so the posted Runnable can touch views; cancelScheduledUpdate
     * clears everything queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Checks the lock state again when it runs, because it can change between scheduling and
     * execution.
     */
    private val rInboxUpdate = Runnable {
        if (AppSettingsStore.getInstance().isLocked)
            updateInboxNotification()
    }

    /**
     * Built once and reused by updateNavIcons on every destination change.
     */
    private val blackDrawable = ColorDrawable(Color.BLACK)
    private val whiteDrawable = ColorDrawable(Color.WHITE)

    private fun showProfileHint(delay: Long) {
        val view = this.view?.findViewById<RelativeLayout>(R.id.rlProfile)
        val hint = getString(R.string.click_here_to_edit_your_profile)
        showHintOnView(view, hint, delay)
    }

    private fun showActivityHint(delay: Long) {
        val view = this.view?.findViewById<AppCompatImageView>(R.id.ivFavourite)
        val hint = getString(R.string.click_here_to_open_activity)
        showHintOnView(view, hint, delay)
    }

    private fun showAppNameHint(delay: Long) {
        val view = this.view?.findViewById<TextView>(R.id.tvTitle)
        val hint = getString(R.string.tap_here_to_change_app_name)
        showHintOnView(view, hint, delay)
    }

    private fun showCreateHint(delay: Long) {
        val view = this.view?.findViewById<AppCompatImageView>(R.id.ivAdd)
        val hint = getString(R.string.click_here_to_create_contents)
        showHintOnView(view, hint, delay)
    }

    private fun showDirectHint(delay: Long) {
        val view = this.view?.findViewById<AppCompatImageView>(R.id.ivDirect)
        val hint = getString(R.string.click_here_to_go_to_direct_chat)
        showHintOnView(view, hint, delay)
    }

    private fun showReelsHint(delay: Long) {
        val view = this.view?.findViewById<AppCompatImageView>(R.id.ivReels)
        val hint = getString(R.string.click_here_to_open_reels)
        showHintOnView(view, hint, delay)
    }

    private fun showFollowHint(delay: Long) {
        val view = this.view?.findViewById<RelativeLayout>(R.id.rlSearch)
        val hint = getString(R.string.follow_us)
        showHintOnView(view, hint, delay)
    }

    /**
     * Sets the same PostsFragment flag that onCreate reads, so the next fragment instance starts
     * with tutorialPending false and shows no hints.
     */
    private fun markPostsTutorialShown() {
        context?.let { ctx ->
            GeneralPreferences.getInstance()
                .setClassFlag(ctx, PostsFragment::class.java.simpleName, true)
        }
    }

    private fun showNextTutorialStep() {
        // Returns silently when the fragment is detached, because the preference and settings
        // calls below need a Context.
        val ctx = context ?: return
        val settingsStore = AppSettingsStore.getInstance()
        val defaultTheme = !settingsStore.isDarkMode
        // Contact observation starts here and stops in onContactLoaded, so it runs only until one
        // contact arrives.
        if (settingsStore.isUpdateNeeded(ctx))
            observeContact()

        // On first run the dialog takes priority and no hint is shown; the first argument is 101
        // unless dark mode is on, in which case it is 100.
        if (settingsStore.checkFirstRun(ctx)) {
            val dialog =
                MessageDialog.newInstance(if (defaultTheme) 101 else 100,
                    null,
                    this@HomeTutorialFragment)
            // Not cancelable, so the user must pick an answer and onDialogResult always decides
            // what happens next.
            dialog.isCancelable = false
            dialog.show(childFragmentManager, HomeTutorialFragment::class.java.simpleName)
        } else if (tutorialPending) {
            // Each branch shows one hint and saves the advanced counter. Example: with a counter
            // of 2, the direct-chat hint is shown and 3 is stored, and that hint's callback then
            // leads to the profile hint. After step 6 the counter is 7 and nothing more is shown.
            when (tutorialCounter) {
                0 -> {
                    showAppNameHint(100)
                    incrementTutorialCounter()
                }

                1 -> {
                    showCreateHint(100)
                    incrementTutorialCounter()
                }

                2 -> {
                    showDirectHint(100)
                    incrementTutorialCounter()
                }

                3 -> {
                    showProfileHint(100)
                    incrementTutorialCounter()
                }

                4 -> {
                    showActivityHint(100)
                    incrementTutorialCounter()
                }

                5 -> {
                    showReelsHint(100)
                    incrementTutorialCounter()
                    // Steps 5 and 6 both mark the tutorial as shown, so it counts as done even if
                    // the user leaves before the final hint.
                    markPostsTutorialShown()
                }

                6 -> {
                    showFollowHint(100)
                    incrementTutorialCounter()
                    markPostsTutorialShown()
                }
            }
        }
    }

    // Shows random activity counts in the inbox bubble and reschedules itself until it is full
    private fun updateInboxNotification() {
        try {
            val notificationView =
                requireView().findViewById<EventsNotificationView>(R.id.inboxNotificationView)
            // Both ranges are inclusive, so each value is between 0 and 30.
            val followers = (0L..30L).random()
            val likes = (0L..30L).random()
            if (AppSettingsStore.getInstance().isLocked) {
                val messages = (0L..10L).random()
                // A bubble that is already showing adds to its totals; a hidden one starts again
                // from the new values.
                if (notificationView.visibility == View.VISIBLE) {
                    notificationView.addCounts(likes, messages, followers)
                } else {
                    notificationView.setCounts(likes, messages, followers)
                }
                notificationView.visibility = View.VISIBLE
            }
            // Keeps polling every 4 seconds until the bubble reports it is maxed, and
            // scheduleInboxUpdate still posts only while the app is locked.
            if (!notificationView.isMaxed())
                scheduleInboxUpdate(4000)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Posts on the target view itself, so a null view (no layout, or id not found) makes the hint
     * a no-op, and the delay waits for the view to be laid out.
     */
    private fun showHintOnView(view: View?, hint: String, delay: Long) {
        try {
            view?.apply {
                postDelayed({
                    showHintNow(view, hint)
                }, delay)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showHintNow(view: View?, hint: String) {
        try {
            TapTargetHelper.getInstance()
                .show(activity, view, hint, "", true, false, true, 40, this@HomeTutorialFragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels first so at most one inbox update is queued; without that, repeated calls would
     * stack Runnables.
     */
    private fun scheduleInboxUpdate(delay: Long) {
        if (AppSettingsStore.getInstance().isLocked) {
            cancelScheduledUpdate()
            try {
                handler.postDelayed(rInboxUpdate, delay)
            } catch (ignore: Exception) {
            }
        }
    }

    private fun cancelScheduledUpdate() {
        try {
            handler.removeCallbacks(rInboxUpdate)
            // Clearing with a null token removes every callback and message on this handler, not
            // only rInboxUpdate.
            handler.removeCallbacksAndMessages(null)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Saved right after the increment so a restart resumes at the following step rather than
     * repeating the current one.
     */
    private fun incrementTutorialCounter() {
        tutorialCounter++
        context?.let { ctx ->
            GeneralPreferences.getInstance()
                .setCounter(ctx, "PostTutorialCounter", tutorialCounter)
        }
    }

    private fun setupBottomNav() {
        activity?.let { act ->
            val navController =
                Navigation.findNavController(act, R.id.nav_host_fragment_activity_main_tabs)
            val navView = requireView().findViewById<BottomNavigationView>(R.id.navView)
            // Selecting a tab now navigates through the NavController, and the listener added next
            // restyles the bar after each change.
            NavigationUI.setupWithNavController(navView, navController)
            navController.addOnDestinationChangedListener(this@HomeTutorialFragment)
            // Reselecting the current tab does not navigate by default, so this branch forces
            // navigation for the add tab.
            navView.setOnItemReselectedListener {
                onNavItemReselected(it)
                // The create screen is an activity, so + stays selected and every later tap is a reselect.
                if (it.itemId == R.id.navAddVideo) NavigationUI.onNavDestinationSelected(it, navController)
            }
            val addMenuItem = navView.menu.findItem(R.id.navAddVideo)
            // Its return value decides whether the menu click is consumed; onAddMenuItemClick
            // always returns false, so the bar still handles the tap.
            addMenuItem.setOnMenuItemClickListener {
                return@setOnMenuItemClickListener onAddMenuItemClick(this, it)
            }
        }
        // A tap on the inbox bubble goes to onClick.
        requireView().findViewById<EventsNotificationView>(R.id.inboxNotificationView)
            .setOnClickListener(this@HomeTutorialFragment)
    }

    /**
     * Resets every tab to its plain icon and then swaps only the current destination's icon for
     * its selected version, so two tabs never look selected at once.
     */
    private fun updateNavIcons(id: Int) {
        val navView = requireView().findViewById<BottomNavigationView>(R.id.navView)
        val itemHome = navView.menu.findItem(R.id.navHome)
        itemHome.setIcon(R.drawable.ic_home)
        navView.menu.findItem(R.id.navAddVideo).setIcon(R.drawable.ic_add)
        navView.menu.findItem(R.id.navReels).setIcon(R.drawable.ic_reels)
        val itemActivity = navView.menu.findItem(R.id.navActivity)
        itemActivity.setIcon(R.drawable.ic_activity)
        val itemNotifications = navView.menu.findItem(R.id.navNotifications)
        itemNotifications.setIcon(R.drawable.ic_event)
        // The legacy flag gives white icons on black; otherwise icons are black on white.
        val colorTint = if (AppSettingsStore.getInstance().isLegacyFlag) {
            Color.WHITE
        } else {
            Color.BLACK
        }
        navView.itemBackground =
            if (AppSettingsStore.getInstance().isLegacyFlag) blackDrawable else whiteDrawable
        navView.itemIconTintList = ColorStateList.valueOf(colorTint)
        when (id) {
            R.id.navActivity -> {
                itemActivity.setIcon(R.drawable.ic_activity_selected)
            }

            R.id.navHome -> {
                itemHome.setIcon(R.drawable.ic_home_selected)
            }

            R.id.navNotifications -> {
                itemNotifications.setIcon(R.drawable.ic_event_selected)
            }

            R.id.navReels -> {
                navView.menu.findItem(R.id.navReels).setIcon(R.drawable.ic_reels_selected)
                // Reels always gets a white tint on black, overriding the colours chosen above
                // whatever the flag is.
                navView.itemIconTintList = ColorStateList.valueOf(Color.WHITE)
                navView.itemBackground = blackDrawable
            }

            R.id.navAddVideo -> {
                navView.menu.findItem(R.id.navAddVideo).setIcon(R.drawable.ic_add_selected)
            }
        }
    }

    fun selectActivityTab() {
        try {
            // Only runs while resumed; setting selectedItemId goes through the NavController,
            // which in turn calls onDestinationChanged.
            if (isAdded && isResumed) {
                val navView =
                    requireView().findViewById<BottomNavigationView>(R.id.navView)
                navView.selectedItemId = R.id.navActivity
            }
        } catch (ignore: Exception) {
        }
    }

    fun selectInboxTab() {
        try {
            if (isAdded && isResumed) {
                val navView =
                    requireView().findViewById<BottomNavigationView>(R.id.navView)
                navView.selectedItemId = R.id.navNotifications
            }
        } catch (ignore: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigation is wired first so the NavController listener is in place before anything
        // selects a tab; the first inbox update follows after 3 seconds.
        setupBottomNav()
        scheduleInboxUpdate(3000)
        showNextTutorialStep()
    }

    /**
     * Request 100 continues the tutorial and request 101 leaves for the main screen; any other id
     * is ignored, and selectionId is not read.
     */
    override fun onDialogResult(requestId: Int, selectionId: Int) {
        when (requestId) {
            100 -> showNextTutorialStep()
            101 -> {
                (activity as? BaseActivity)?.navigateToMain()
            }
        }
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        updateNavIcons(destination.id)
        (activity as? MainActivity)?.setSwipeEnabled(destination.id == R.id.navHome)

        // With the legacy flag set, the system bars are left as they are. Otherwise reels gets
        // black bars and every other destination gets white ones.
        if (!AppSettingsStore.getInstance().isLegacyFlag) {
            if (destination.id == R.id.navReels) {
                (activity as? BaseActivity)?.applyStatusBarColor(R.color.black)
                (activity as? BaseActivity)?.applyNavigationBarColor(R.color.black)
                (activity as? BaseActivity)?.setSystemBarsAppearance(true, true, true)
            } else {
                (activity as? BaseActivity)?.applyStatusBarColor(R.color.white)
                (activity as? BaseActivity)?.applyNavigationBarColor(R.color.white)
                (activity as? BaseActivity)?.setSystemBarsAppearance(false, true, true)
            }
        }

        // Opening the activity tab hides the bubble and stops its timer, so the counts do not grow
        // while the user views the activity screen.
        if (destination.id == R.id.navActivity) {
            requireView().findViewById<EventsNotificationView>(R.id.inboxNotificationView).visibility =
                View.GONE
            cancelScheduledUpdate()

            val flagsInstance = FeatureFlags
            // The alert appears only while isEventsScreenPending is true, and markEventsScreenSeen
            // is called right after it.
            if (flagsInstance.isEventsScreenPending) {
                (activity as? BaseActivity)?.showAlertDialog(
                        1,
                        getString(R.string.activity),
                        getString(R.string.alert_activity),
                        getString(R.string.ok),
                        null,
                        null,
                        R.drawable.ic_alert,
                        null
                    )
                flagsInstance.markEventsScreenSeen()
            }
        }
    }

    /**
     * Stops observing after the first loaded contact, ending the observation that
     * showNextTutorialStep starts when an update is needed.
     */
    override fun onContactLoaded(contactEntity: ContactEntity) {
        super.onContactLoaded(contactEntity)
        stopObservingContact()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes any queued inbox update so it cannot run after the view is gone.
        cancelScheduledUpdate()
    }

    /**
     * The same bubble-hiding and timer-cancelling steps as on the activity tab, then a switch to
     * that tab unless it is already selected.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.inboxNotificationView) {
            requireView().findViewById<EventsNotificationView>(R.id.inboxNotificationView).visibility =
                View.GONE

            cancelScheduledUpdate()

            val navView = requireView().findViewById<BottomNavigationView>(R.id.navView)
            if (navView.selectedItemId != R.id.navActivity)
                selectActivityTab()
        }
    }

    /**
     * A tap on the target, a cancel and a tap on the outer circle all advance the tutorial; a long
     * click does nothing.
     */
    override fun onTargetClick(view: View?) {
        showNextTutorialStep()
    }

    override fun onTargetLongClick(view: View?) {
    }

    override fun onTargetCancel(view: View?) {
        showNextTutorialStep()
    }

    override fun onOuterCircleClick(view: View?) {
        showNextTutorialStep()
    }

    /**
     * Runs before the view exists. When the tutorial is still pending, the saved counter replaces
     * 999 so the hints resume at the stored step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let { ctx ->
            val prefs = GeneralPreferences.getInstance()
            tutorialPending =
                !prefs.isClassFlagSet(ctx, PostsFragment::class.java.simpleName)
            if (tutorialPending) {
                tutorialCounter = prefs.getCounter(ctx, "PostTutorialCounter")
            }
        }
    }

    companion object Factory {
        /**
         * Stores the title in the arguments Bundle under TITLE_KEY, which the fragment keeps
         * across recreation.
         */
        fun newInstance(title: String): HomeTutorialFragment {
            val fragment = HomeTutorialFragment()
            val bundle = Bundle()
            bundle.putString(BaseContactFragment.TITLE_KEY, title)
            fragment.arguments = bundle
            return fragment
        }

        private fun onNavItemReselected(menuItem: MenuItem) {
        }

        // One time in three the add tab opens the rating flow instead of the options dialog
        private fun onAddMenuItemClick(
            fragment: HomeTutorialFragment,
            menuItem: MenuItem,
        ): Boolean {
            val position = (0..2).random()
            if (position == 0) {
                (fragment.activity as? BaseActivity)?.let { activity ->
                    AppRater.showDialog(activity, 1, null)
                }
            } else {
                fragment.showOptionsDialog()
            }
            // False leaves the click unconsumed, so the bottom navigation still performs its
            // normal selection.
            return false
        }
    }
}
