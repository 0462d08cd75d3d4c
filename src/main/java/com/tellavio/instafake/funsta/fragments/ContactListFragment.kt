/*
 * Shows the stored contacts with their conversations in a RecyclerView, filtered by the search
 * query saved in Settings. Data arrives through onViewCreated, setupViews, loadContacts and
 * bindContacts, which observes DataRepository.getStatusSummaries. Each emission goes to
 * onContactsLoaded, which passes the list to the activity-scoped ContactViewModel and then to
 * updateContactList. updateContactList toggles the empty label and calls filterContacts, which
 * refills filteredContacts and posts updateFilteredList to the UI thread so the adapter can be
 * refreshed. Row clicks and long presses read the ContactWithConversation stored under the
 * R.id.contact view tag. Two popup menus cover per-contact and app-level actions, and a one-time
 * tutorial highlights the add button until a preference flag records that it was shown.
 */
package com.tellavio.instafake.funsta.fragments

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ads.AnalyticsManager
import ads.AppSettingsStore
import ads.GeneralPreferences
import ads.TapTargetHelper
import app.adapters.ConversationAdapter2
import app.common.ActivityNavigator
import app.common.AppInstallHelper
import app.common.ContactMenuHelper
import app.repository.DataRepository
import app.viewmodel.ContactViewModel
import com.tellavio.instafake.funsta.AdBannerActivity
import com.tellavio.instafake.funsta.BaseActivity
import com.tellavio.instafake.funsta.MainActivity
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import app.contacts.ContactWithConversation
import settings.Settings
import java.util.Locale

class ContactListFragment : BaseContactFragment(R.layout.fragment_contact_list), View.OnClickListener, View.OnLongClickListener, TapTargetHelper.OnTargetListener {

    private var adapter: ConversationAdapter2? = null
    /**
     * Holds the unfiltered list from the last emission and may be null. filterContacts reads it
     * every time it rebuilds filteredContacts.
     */
    private var contacts: List<ContactWithConversation>? = null
    /**
     * Cleared and refilled in place on each filterContacts call, inside a lock on this list, and
     * then passed to the adapter through setConversations.
     */
    private val filteredContacts = ArrayList<ContactWithConversation>()
    private var viewModel: ContactViewModel? = null
    /**
     * Set in onCreate from the TUTORIAL_CREATE_CONTACT flag and cleared by showTutorial. While it
     * is true, every visible hint schedules the tutorial again.
     */
    private var tutorialPending: Boolean = false

    companion object {
        fun newInstance(title: String): ContactListFragment {
            val fragment = ContactListFragment()
            val args = Bundle()
            // getTitle returns the argument key rather than a title, so the title is stored under
            // FRAGMENT_TITLE.
            args.putString(BaseContactFragment.getTitle(), title)
            fragment.arguments = args
            return fragment
        }

        /**
         * Only the edit and delete ids do anything, and the listener returns false even for the
         * items it handles.
         */
        private fun onContactMenuItem(fragment: ContactListFragment, contact: ContactEntity?, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.action_edit -> fragment.openContactEditor(contact)
                R.id.action_delete -> fragment.confirmDeleteContact(contact)
            }
            return false
        }

        private fun onDeleteConfirmed(fragment: ContactListFragment, contact: ContactEntity?, dialog: DialogInterface, which: Int) {
            fragment.deleteContact(contact)
        }

        private fun onDialogCancel(dialog: DialogInterface, which: Int) {}

        /**
         * Exceptions thrown while notifying the adapter are printed and swallowed.
         */
        private fun refreshAdapter(fragment: ContactListFragment) {
            try {
                fragment.adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * viewModel is null if onCreate ran without an activity. In that case only the list update
         * runs.
         */
        private fun onContactsLoaded(fragment: ContactListFragment, contactList: List<ContactWithConversation>?) {
            fragment.viewModel?.updateContacts(contactList)
            fragment.updateContactList(contactList)
        }

        private fun updateFilteredList(fragment: ContactListFragment) {
            val adapter = fragment.adapter
            if (adapter != null) {
                adapter.setConversations(fragment.filteredContacts)
                fragment.notifyAdapterChanged()
            }
        }

        private fun closeSearchFromMenu(fragment: ContactListFragment) {
            fragment.closeSearch()
        }

        private fun onClearAllMenuClicked(fragment: ContactListFragment) {
            fragment.showClearAllDialog()
        }

        /**
         * Does nothing if the fragment is no longer attached when the button is pressed. Otherwise
         * it clears contacts, statuses and posts through the host's application context, then
         * clears the image cache.
         */
        private fun clearAllData(fragment: ContactListFragment, hostActivity: FragmentActivity, dialog: DialogInterface, which: Int) {
            if (fragment.activity != null) {
                DataRepository.clearContacts(hostActivity.applicationContext)
                DataRepository.StatusRepository.clearStatuses(hostActivity.applicationContext)
                DataRepository.PostRepository.clearPosts(hostActivity.applicationContext)
                ImageCache.clearCache(fragment.context, true)
            }
        }

        private fun onDialogDismiss(dialog: DialogInterface, which: Int) {}

        /**
         * Writes the flag and clears tutorialPending right after showing the target, so the
         * tutorial appears only once even if the user dismisses it. TapTargetHelper is disabled
         * once the target is shown.
         */
        private fun showTutorial(fragment: ContactListFragment) {
            try {
                val addButton = fragment.view?.findViewById<AppCompatImageView>(R.id.ibAdd)
                TapTargetHelper.getInstance().showTarget(fragment.activity, addButton, fragment.getString(R.string.tip_tap_to_add_contact), "", true, false, false, 40, fragment)
                TapTargetHelper.getInstance().setEnabled(false)
                val contextApp = fragment.context?.applicationContext
                if (contextApp != null) {
                    GeneralPreferences.instanceHolder.getInstance().setClassFlag(contextApp, "TUTORIAL_CREATE_CONTACT", true)
                }
                fragment.tutorialPending = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the tutorial flag before any view exists. The ViewModel is scoped to the host
     * activity, so other fragments of that activity share the same instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appContext = context?.applicationContext
        if (appContext != null) {
            tutorialPending = !GeneralPreferences.instanceHolder.getInstance().isClassFlagSet(appContext, "TUTORIAL_CREATE_CONTACT")
        }
        val activityHost = activity
        if (activityHost != null) {
            viewModel = ViewModelProvider(activityHost).get(ContactViewModel::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    @Suppress("deprecation")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && tutorialPending) {
            showTutorialDelayed(200L)
        }
    }

    override fun onResume() {
        super.onResume()
        // MainActivity's pager resumes only the page that shows and never sets the visible hint.
        setUserVisibleHint(true)
    }

    /**
     * A missing or wrongly typed R.id.contact tag makes the cast throw, and the try block catches
     * it.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ibBack -> openNavigationDrawer()
            R.id.ibAdd -> showContactMenu(view!!)
            R.id.rlBottomContainer -> ActivityNavigator.openInfo(activity)
            R.id.rlContainer -> {
                try {
                    val selected = view?.getTag(R.id.contact) as ContactWithConversation
                    val contactEntity = selected.getContact()
                    if (contactEntity != null) {
                        ActivityNavigator.openConversation(activity, contactEntity)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.ivVideo -> showOptionsDialog()
        }
    }

    override fun onLongClick(view: View?): Boolean {
        if (view != null && view.id == R.id.rlContainer) {
            val act = activity
            if (act != null) {
                // The tag is read the same way as in onClick, but here the cast is not inside a
                // try block.
                val selected = view.getTag(R.id.contact)!!
                val contactEntity = (selected as ContactWithConversation).getContact()
                val popupMenu = PopupMenu(act, view)
                popupMenu.inflate(R.menu.menu_contact)
                // When the legacy flag is set, ContactMenuHelper adds its own entries to the
                // inflated contact menu.
                if (AppSettingsStore.instanceHolder.getInstance().isLegacyFlag()) {
                    val popup = popupMenu.menu
                    ContactMenuHelper.populateMenu(context, popup)
                }
                popupMenu.setOnMenuItemClickListener { item -> onContactMenuItem(this@ContactListFragment, contactEntity, item) }
                popupMenu.show()
                return true
            }
        }
        // Reports the long press as not consumed unless the popup was shown.
        return false
    }

    /**
     * The highlighted target is the add button, so tapping it, or long-pressing it, runs onClick
     * and opens the contact menu.
     */
    override fun onTargetClick(view: View?) {
        view?.performClick()
    }

    override fun onTargetLongClick(view: View?) {
        view?.performClick()
    }

    override fun onOuterCircleClick(view: View?) {
        // no-op
    }

    override fun onTargetCancel(view: View?) {
        // no-op
    }

    /**
     * Only MainActivity hosts react, by switching to their home tab; under any other host this
     * does nothing.
     */
    private fun openNavigationDrawer() {
        if (activity is MainActivity) {
            (activity as MainActivity).showHomeTab()
        }
    }

    /**
     * A group or a null contact both go to the group screen. For example, contact = null leads to
     * openAddGroup(activity, null, null).
     */
    private fun openContactEditor(contact: ContactEntity?) {
        try {
            if (contact != null && !contact.isGroup) {
                ActivityNavigator.openEditProfileForContact(activity, contact, null)
            } else {
                ActivityNavigator.openAddGroup(activity, contact, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * MenuBuilder and MenuPopupHelper are restricted appcompat classes, which is why the lint
     * check is suppressed. The legacy flag decides whether ContactMenuHelper adds entries or icons
     * are forced to show.
     */
    @SuppressLint("RestrictedApi")
    private fun showContactMenu(anchor: View) {
        val act = activity
        if (act != null) {
            val menu = MenuBuilder(act)
            MenuInflater(act).inflate(R.menu.menu_base, menu)
            val popup = MenuPopupHelper(act, menu, anchor)
            if (AppSettingsStore.instanceHolder.getInstance().isLegacyFlag()) {
                ContactMenuHelper.populateMenu(context, menu)
            } else {
                popup.setForceShowIcon(true)
            }
            try {
                val closeItem = menu.findItem(R.id.action_close_search)
                val title = SpannableString(getString(R.string.close_search))
                // Colours the whole title red by spanning from 0 to its length. A missing item is
                // caught in the surrounding try block.
                title.setSpan(ForegroundColorSpan(Color.RED), 0, title.length, 0)
                closeItem.setTitle(title)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val isLegacy = menu.findItem(R.id.action_hide_gdpr)
            // The checkbox shows the current legacy flag.
            isLegacy.setChecked(AppSettingsStore.instanceHolder.getInstance().isLegacyFlag())
            menu.setCallback(object : MenuBuilder.Callback {
                override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                    when (item.itemId) {
                        R.id.action_create_contact -> ActivityNavigator.openEditProfileForContact(activity, null, null)
                        R.id.action_create_group -> ActivityNavigator.openAddGroup(activity, null, null)
                        R.id.action_rate -> {
                            AppInstallHelper.rateApp(activity)
                            AnalyticsManager.instanceHolder.getInstance().trackScreen(MainActivity::class.java.simpleName)
                        }
                        // Sets show-ads to the opposite of the legacy flag as it stands now, for
                        // example true leads to setShowAds(false). It then restarts at the main
                        // screen if the host is a BaseActivity.
                        R.id.action_hide_gdpr -> {
                            val settings = AppSettingsStore.instanceHolder.getInstance()
                            settings.setShowAds(!settings.isLegacyFlag())
                            val actr = activity
                            if (actr is BaseActivity) {
                                actr.navigateToMain()
                            }
                        }
                        R.id.action_close_search -> closeSearchFromMenu(this@ContactListFragment)
                        R.id.action_clear -> onClearAllMenuClicked(this@ContactListFragment)
                        R.id.action_share -> {
                            AppInstallHelper.shareApp(activity)
                            AnalyticsManager.instanceHolder.getInstance().trackEvent(AnalyticsManager.Event.SHARE_INTENT)
                        }
                        R.id.action_setting -> ActivityNavigator.openSettings(activity)
                        R.id.action_more -> showOptionsDialog()
                        else -> return false
                    }
                    return true
                }

                override fun onMenuModeChange(menu: MenuBuilder) {}
            })
            popup.show()
        }
    }

    /**
     * The layout manager is set only when a context exists. The click targets all route to
     * onClick, and loadContacts runs last so that the adapter and observer attach after the
     * listeners.
     */
    private fun setupViews() {
        val context = context
        if (context != null) {
            requireView().findViewById<RecyclerView>(R.id.rvContact).setLayoutManager(WrapContentLinearLayoutManager(context))
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivVideo).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ibAdd).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ibBack).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlBottomContainer).setOnClickListener(this)
        loadContacts()
    }

    /**
     * Null and empty lists are treated the same: the empty label shows and TapTargetHelper is
     * enabled. Re-filtering with the saved query keeps the search applied when the data changes.
     */
    private fun updateContactList(contactList: List<ContactWithConversation>?) {
        contacts = contactList
        if (contactList == null || contactList.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tvNoContacts).setVisibility(View.VISIBLE)
            TapTargetHelper.getInstance().setEnabled(true)
        } else {
            requireView().findViewById<TextView>(R.id.tvNoContacts).setVisibility(View.GONE)
            TapTargetHelper.getInstance().setEnabled(false)
        }
        filterContacts(Settings.instanceHolder.getInstance().getSearchQuery())
    }

    /**
     * Nothing is bound when there is no context, which leaves the list without an adapter.
     */
    private fun loadContacts() {
        val context = context
        if (context != null) {
            val appContext = context.applicationContext
            if (appContext != null) {
                bindContacts(DataRepository.getStatusSummaries(appContext))
            }
        }
    }

    /**
     * Hops to the UI thread through the activity, and does nothing when there is no adapter or the
     * fragment is detached.
     */
    private fun notifyAdapterChanged() {
        if (adapter != null) {
            val actr = activity
            actr?.runOnUiThread { refreshAdapter(this@ContactListFragment) }
        }
    }

    /**
     * Of the three buttons, only the positive one deletes; the neutral and negative buttons just
     * close the dialog.
     */
    private fun confirmDeleteContact(contact: ContactEntity?) {
        val act = activity
        if (act != null) {
            ThemedDialogBuilder(act)
                .setCancelable(true)
                .setMessage(R.string.feed_delete_message)
                .setNeutralButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete) { dialog, which -> onDeleteConfirmed(this@ContactListFragment, contact, dialog, which) }
                .setNegativeButton(R.string.no) { dialog, which -> onDialogCancel(dialog, which) }
                .show()
        }
    }

    /**
     * Images are removed before the repository row. A null contact is ignored.
     */
    private fun deleteContact(contact: ContactEntity?) {
        if (contact != null) {
            ImageCache.deleteContactImages(context, contact)
            DataRepository.deleteContact(context, contact)
        }
    }

    private fun showTutorialDelayed(delayMs: Long) {
        try {
            val addButton = requireView().findViewById<AppCompatImageView>(R.id.ibAdd)
            addButton.postDelayed({ showTutorial(this@ContactListFragment) }, delayMs)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates a fresh adapter with an empty list on each call. The observer is tied to
     * viewLifecycleOwner, so it stops when the view is destroyed and is bound again when the view
     * is recreated.
     */
    private fun bindContacts(data: LiveData<List<ContactWithConversation>>) {
        adapter = ConversationAdapter2(ArrayList(), this, this)
        requireView().findViewById<RecyclerView>(R.id.rvContact).setAdapter(adapter)
        data.observe(viewLifecycleOwner, Observer<List<ContactWithConversation>> { contactList -> onContactsLoaded(this@ContactListFragment, contactList) })
    }

    private fun closeSearch() {
        val act = activity
        val base = if (act is AdBannerActivity) act else null
        base?.showProUpgradeAlert(false)
    }

    private fun showClearAllDialog() {
        val act = activity
        if (act != null) {
            // The activity captured here is the one passed to clearAllData for its application
            // context.
            ThemedDialogBuilder(act)
                .setPositiveButton(getString(R.string.delete)) { dialog, which -> clearAllData(this@ContactListFragment, act, dialog, which) }
                .setNegativeButton(getString(R.string.no)) { dialog, which -> onDialogDismiss(dialog, which) }
                .setNeutralButton(getString(R.string.cancel), null)
                .setTitle(getString(R.string.clear_all_confirmation))
                .setCancelable(true)
                .show()
        }
    }

    /**
     * A null or empty query copies every contact. Otherwise a contact matches when its lowercased
     * name, in the default locale, contains the lowercased query, and contacts with null or empty
     * names are dropped. For example, the query "An" matches "Joanna", because "joanna" contains
     * "an". If contacts is null, the filtered list stays empty.
     */
    private fun filterContacts(query: String?) {
        synchronized(filteredContacts) {
            filteredContacts.clear()
            if (!TextUtils.isEmpty(query)) {
                if (contacts != null && !contacts!!.isEmpty()) {
                    for (item in contacts!!) {
                        val contactEntity = item.getContact()
                        if (!TextUtils.isEmpty(contactEntity?.name) &&
                            contactEntity!!.name!!.lowercase(Locale.getDefault()).contains(query?.lowercase(Locale.getDefault()) ?: "", ignoreCase = false)
                        ) {
                            filteredContacts.add(item)
                        }
                    }
                }
            } else if (contacts != null) {
                filteredContacts.addAll(contacts!!)
            }

            // Posted while the lock is held, but it runs later on the UI thread, where the adapter
            // receives the rebuilt list.
            activity?.runOnUiThread { updateFilteredList(this@ContactListFragment) }
        }
    }
}
