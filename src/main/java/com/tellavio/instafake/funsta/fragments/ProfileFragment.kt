/*
 * Shows one contact's profile screen. When onContactLoaded is called with a contact, it fills the
 * header views, starts observing that contact's highlights and rebuilds the four-tab pager. The
 * highlight adapter installed by setupViews reads the shared highlights list, which each observer
 * update rewrites before refreshHighlights redraws it. Clicks go to ActivityNavigator or open a
 * ContactPickerSheet, whose choice is saved through DataRepository.updateContact. Long-pressing a
 * highlight offers a delete menu, and onViewCreated schedules a one-time hint on the profile name
 * while FeatureFlags reports it pending.
 */
package com.tellavio.instafake.funsta.fragments

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.dialogs.ContactPickerSheet
import com.tellavio.instafake.funsta.models.Highlight
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.ExpandableTextView
import com.tellavio.instafake.funsta.views.SplitBorderLayout
import ads.AppSettingsStore
import ads.FeatureFlags
import ads.TapTargetHelper
import app.adapters.FragmentsPagerAdapter
import app.adapters.HighlightAdapter
import app.common.ActivityNavigator
import app.common.AppUtils
import app.repository.DataRepository
import com.tellavio.instafake.funsta.fragments.EmptyTabFragment

class ProfileFragment : BaseContactFragment(R.layout.fragment_profile), View.OnClickListener, View.OnLongClickListener, ContactPickerSheet.ContactSelectedListener {
    /**
     * Created in setupViews; while it is null, refreshHighlights does nothing because of the safe
     * call.
     */
    private var highlightAdapter: HighlightAdapter? = null
    /**
     * The contact last passed to onContactLoaded; before that it is null, so tabs and navigation
     * calls receive a null id.
     */
    private var contact: ContactEntity? = null
    /**
     * The adapter holds this same list, so it is changed in place and never replaced; each
     * observer update puts a blank Highlight() at index 0 ahead of the stored items.
     */
    private val highlights = ArrayList<Highlight>()
    /**
     * Kept so that a later contact can detach the previous source's observers before a new source
     * is attached.
     */
    private var highlightsSource: LiveData<List<Highlight>>? = null

    /**
     * Icons are assigned by position and must follow the order in createTabFragments; getTabAt
     * returns null for a missing index, so that icon is skipped. Tint and indicator changes apply
     * only with the legacy flag, and any exception they throw is ignored.
     */
    private fun setupTabIcons() {
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tab)
        tabLayout.getTabAt(0)?.setIcon(R.drawable.ic_top_grid)
        tabLayout.getTabAt(1)?.setIcon(R.drawable.ic_reels)
        tabLayout.getTabAt(2)?.setIcon(R.drawable.ic_tag)
        tabLayout.getTabAt(3)?.setIcon(R.drawable.ic_profile_feed)
        if (AppSettingsStore.getInstance().isLegacyFlag) {
            try {
                tabLayout.setTabIconTint(ContextCompat.getColorStateList(requireContext(), R.color.text_secondary))
                tabLayout.setSelectedTabIndicatorColor(-0x1)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Runs on every onContactLoaded, so each contact gets a new adapter with new tab fragments.
     * setupTabIcons comes last because the tabs are only created once the pager has its adapter.
     */
    private fun setupViewPager() {
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tab)
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = FragmentsPagerAdapter(childFragmentManager, createTabFragments())
        setupTabIcons()
    }

    private fun showCreateProfileHint(delayMillis: Long) {
        val target: View = requireView().findViewById(R.id.tvProfileName)
        val hint = getString(R.string.create_multiple_profile)
        showHintDelayed(target, hint, delayMillis)
    }

    /**
     * postDelayed queues the call on the view, so even a delay of 0 shows the hint on a later
     * message-loop pass, not during this call.
     */
    private fun showHintDelayed(target: View, hint: String, delayMillis: Long) {
        try {
            target.postDelayed({ showHintNow(target, hint) }, delayMillis)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Any failure from the helper is printed and not rethrown, so a hint that cannot be shown
     * never crashes the screen.
     */
    private fun showHintNow(target: View, hint: String) {
        try {
            TapTargetHelper.getInstance().showHint(activity, target, hint, "", true, false, true, 40, null)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Both clears stop an earlier contact's data from still filling the shared list after the
     * contact changes. Each emission rebuilds the list: two stored highlights give [placeholder,
     * h1, h2], and a null result gives only [placeholder].
     */
    private fun observeHighlights(highlightsLiveData: LiveData<List<Highlight>>) {
        highlights.clear()
        highlightsSource?.removeObservers(viewLifecycleOwner)
        highlightsSource = highlightsLiveData
        highlightsLiveData.observe(viewLifecycleOwner) { items ->
            highlights.clear()
            highlights.add(Highlight())
            if (items != null) {
                highlights.addAll(items)
            }
            refreshHighlights()
        }
    }

    /**
     * The order here must match the icon order in setupTabIcons: posts, reels, then two empty
     * tabs. The ids are null if no contact has loaded yet.
     */
    private fun createTabFragments(): List<Fragment> {
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(UserPostsFragment.newInstance(contact?.id, null))
        fragments.add(UserReelsFragment.newInstance(contact?.id, null))
        fragments.add(EmptyTabFragment())
        fragments.add(EmptyTabFragment())
        return fragments
    }

    /**
     * Returns early when there is no activity, which leaves highlightAdapter null. The placeholder
     * keeps the strip non-empty before any highlights arrive. This fragment handles both clicks
     * and long clicks on highlight items.
     */
    private fun setupViews() {
        val activity = activity ?: return

        requireView().findViewById<RecyclerView>(R.id.rvMyHighlight).layoutManager =
                WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        highlights.add(Highlight())
        highlightAdapter = HighlightAdapter(highlights, this, this)

        requireView().findViewById<RecyclerView>(R.id.rvMyHighlight).adapter = highlightAdapter
        requireView().findViewById<SplitBorderLayout>(R.id.splitBorderLayout)?.seen = true
        requireView().findViewById<SplitBorderLayout>(R.id.splitBorderLayout).updateBorderWidth(0.5f)

        requireView().findViewById<AppCompatImageView>(R.id.ibMore).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ivAdd).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvEditProfile).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvProfileName).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlFollowersContainer).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlFollowingContainer).setOnClickListener(this)
    }

    /**
     * Skipped when the fragment has no context, so the previous source stays observed.
     */
    private fun loadHighlights(forContactId: Long) {
        val context = context ?: return
        observeHighlights(DataRepository.HighlightRepository.getHighlights(context, forContactId))
    }

    /**
     * Only a redraw is requested, because the adapter already reads the shared highlights list.
     * Exceptions from the notify are printed.
     */
    private fun refreshHighlights() {
        val activity = activity ?: return
        activity.runOnUiThread {
            try {
                highlightAdapter?.notifyDataSetChanged()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * A null selection opens profile editing with a null id. Picking the contact that is already
     * current and already shown is ignored; any other choice is marked selected and current and
     * saved through the application context.
     */
    override fun onContactSelected(contactEntity: ContactEntity?) {
        if (contactEntity == null) {
            ActivityNavigator.openEditProfile(activity, null, true)
            return
        }
        val context = context ?: return
        if (contactEntity.isCurrentUser && contact != null && contactEntity.id == contact!!.id) return
        contactEntity.isSelected = true
        contactEntity.isCurrentUser = true
        DataRepository.updateContact(context.applicationContext, contactEntity)
    }

    /**
     * Counts are shown through AppUtils.getFormatNumberWithDot, and the verified badge is GONE
     * unless isVerified. Highlights and the pager are then rebuilt for this contact, and a pager
     * failure is printed instead of thrown.
     */
    override fun onContactLoaded(contactEntity: ContactEntity) {
        contact = contactEntity
        ImageCache.loadImage(context, contactEntity.getImageUrl(), null, ImageType.PROFILE, R.drawable.ic_person_place_holder, requireView().findViewById<CircleImageView>(R.id.civProfileImage), true)
        requireView().findViewById<TextView>(R.id.tvPostCount).text = AppUtils.getFormatNumberWithDot(context, contactEntity.getPostCount())
        requireView().findViewById<TextView>(R.id.tvFollowersCount).text = AppUtils.getFormatNumberWithDot(context, contactEntity.getFollowerCount())
        requireView().findViewById<TextView>(R.id.tvFollowingCount).text = AppUtils.getFormatNumberWithDot(context, contactEntity.getFollowingCount())
        requireView().findViewById<TextView>(R.id.tvProfileName).text = contactEntity.username
        requireView().findViewById<TextView>(R.id.tvName).text = contactEntity.fullName
        requireView().findViewById<ExpandableTextView>(R.id.etvBio).setText(contactEntity.bio)
        requireView().findViewById<AppCompatImageView>(R.id.ivVerified).setVisibility(if (contactEntity.isVerified) View.VISIBLE else View.GONE)
        loadHighlights(contactEntity.id)
        try {
            setupViewPager()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Nothing happens without an activity. The followers and following containers open the same
     * screen and differ only in the last argument: 0 for followers, 1 for following.
     */
    override fun onClick(view: View?) {
        val activity = activity ?: return
        when (view?.id) {
            R.id.ibMore -> ContactPickerSheet.getInstance(this).show(childFragmentManager, ContactPickerSheet::class.java.simpleName)
            R.id.tvEditProfile -> ActivityNavigator.openEditProfile(activity, contact?.id, true)
            R.id.ivAdd -> ActivityNavigator.openHighlightPicker(activity)
            R.id.rlFollowingContainer -> ActivityNavigator.openFollowers(activity, contact?.id, null, 1)
            R.id.rlFollowersContainer -> ActivityNavigator.openFollowers(activity, contact?.id, null, 0)
            R.id.setting -> ActivityNavigator.openSettings(activity)
            R.id.ivStory -> ActivityNavigator.openCreateContent(activity)
        }
    }

    /**
     * Only ivHighLight views whose tag is a Highlight get the menu; any other tag returns false
     * before a menu is built. Every path returns false, including the one that shows the menu.
     */
    override fun onLongClick(view: View?): Boolean {
        if (view?.id == R.id.ivHighLight) {
            val context = context ?: return false
            val highlight = (if (view.tag is Highlight) view.tag else null) as Highlight? ?: return false

            val popupMenu = PopupMenu(context, view)
            popupMenu.inflate(R.menu.menu_highlight_item)
            popupMenu.setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.action_delete) deleteHighlight(highlight)
                false
            }
            popupMenu.show()
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * setupViews runs before observeContact so the list and adapter exist before contact data
     * arrives. The hint is scheduled with no delay and marked seen right away; any exception from
     * the flags is ignored.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeContact()
        try {
            val flags = FeatureFlags
            if (flags.isMultipleProfilePending) {
                showCreateProfileHint(0)
                flags.markMultipleProfileSeen()
            }
        } catch (ignored: Exception) {
        }
    }

    private fun deleteHighlight(highlight: Highlight) {
        try {
            // The highlight record is deleted first, then its files are removed asynchronously;
            // any exception is swallowed.
            DataRepository.HighlightRepository.deleteHighlight(context, highlight.entity)
            ImageCache.deleteHighlightFilesAsync(context, highlight)
        } catch (ignored: Exception) {
        }
    }
}
