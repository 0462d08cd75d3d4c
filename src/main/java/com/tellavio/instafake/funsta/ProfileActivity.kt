/*
 * Shows a profile screen for one person, taken either from a stored contact looked up by the
 * USER_ID extra or from a PlayUser passed as the PLAY_USER extra. onCreate picks the source and
 * runs setupViews once to wire listeners and fixed visibility. It then either observes the
 * repository through loadContact, which calls bindContact on each emission, or calls bindPlayUser
 * directly. Both bind paths fill the header and then build the four-tab pager. The nullable
 * contact and playUser fields decide which branch onClick takes, with a loaded contact checked
 * first, and views are looked up through a small id cache.
 */
package com.tellavio.instafake.funsta

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.tellavio.instafake.funsta.fragments.UserPostsFragment
import com.tellavio.instafake.funsta.fragments.UserReelsFragment
import com.tellavio.instafake.funsta.models.Highlight
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.ExpandableTextView
import com.tellavio.instafake.funsta.views.SplitBorderLayout
import com.tellavio.library.play_bot.models.PlayUser

import app.adapters.FragmentsPagerAdapter
import app.adapters.HighlightAdapter

import com.tellavio.instafake.funsta.fragments.EmptyTabFragment

import ads.AppSettingsStore
import ads.GeneralPreferences

import app.repository.DataRepository

import app.common.ActivityNavigator
import app.common.AppUtils
import app.common.formatCount
import app.common.ImageLoader

import app.rate.AppRater

/**
 * Long clicks are handled only for views with the id rlHighlightContainer; taps on the views
 * registered in setupViews go to onClick.
 */
class ProfileActivity : AdBannerActivity(), View.OnLongClickListener {
    /**
     * Set only by the repository observer in loadContact, so it stays null when the screen was
     * opened with just a PlayUser.
     */
    private var contact: ContactEntity? = null
    /**
     * Read from the intent once in onCreate, and the follow button changes its following flag in
     * place.
     */
    private var playUser: PlayUser? = null
    private var highlightAdapter: HighlightAdapter? = null

    /**
     * Backing list handed to the highlight adapter; after setupViews it holds one default
     * Highlight.
     */
    private val highlights: ArrayList<Highlight> = arrayListOf()

    /**
     * Maps view ids to views already found, and only non-null lookups are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private fun findViewCached(viewId: Int): View? {
        // The return inside the lambda leaves findViewCached itself, so a missing view yields
        // null, nothing is cached, and the next call for that id searches again.
        return viewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }

    /**
     * The order must match the icon indices in setupTabIcons: 0 posts, 1 reels, 2 and 3 empty
     * placeholders. Both real tabs receive the contact id and the PlayUser, and either one can be
     * null.
     */
    private fun setupPostsTab(): List<Fragment> {
        val fragments = mutableListOf<Fragment>()
        fragments.add(
            UserPostsFragment.newInstance(
                contact?.id,
                playUser
            )
        )
        fragments.add(
            UserReelsFragment.newInstance(
                contact?.id,
                playUser
            )
        )
        fragments.add(EmptyTabFragment())
        fragments.add(EmptyTabFragment())
        return fragments
    }

    private fun setupViews() {
        (findViewCached(R.id.rvMyHighlight) as RecyclerView).apply {
            layoutManager = WrapContentLinearLayoutManager(this@ProfileActivity, LinearLayoutManager.HORIZONTAL, false)
            // Adds a default entry each time this runs; onCreate calls it once, so the list starts
            // with one item.
            highlights.add(Highlight())
            highlightAdapter = HighlightAdapter(highlights, this@ProfileActivity, this@ProfileActivity)
            adapter = highlightAdapter
        }
        findViewCached(R.id.splitBorderLayout)?.apply {
            this as SplitBorderLayout
            this.setSeen(true)
        }
        (findViewCached(R.id.splitBorderLayout) as SplitBorderLayout).updateBorderWidth(0.5f)
        // Every view registered here routes to onClick, and the !! requires the layout to contain
        // each of these ids.
        findViewCached(R.id.rlHome)!!.setOnClickListener(this)
        findViewCached(R.id.ibMore)!!.setOnClickListener(this)
        findViewCached(R.id.ivAdd)!!.setOnClickListener(this)
        findViewCached(R.id.rlReels)!!.setOnClickListener(this)
        findViewCached(R.id.rlSearch)!!.setOnClickListener(this)
        findViewCached(R.id.rlFavourite)!!.setOnClickListener(this)
        findViewCached(R.id.tvEditProfile)!!.setOnClickListener(this)
        findViewCached(R.id.tvFollow)!!.setOnClickListener(this)
        findViewCached(R.id.tvMessage)!!.setOnClickListener(this)
        findViewCached(R.id.ivDropDown)!!.setOnClickListener(this)
        findViewCached(R.id.tvProfileName)!!.setOnClickListener(this)
        findViewCached(R.id.rlFollowersContainer)!!.setOnClickListener(this)
        findViewCached(R.id.rlFollowingContainer)!!.setOnClickListener(this)
        (findViewCached(R.id.ivHome) as AppCompatImageView).setImageResource(R.drawable.ic_home_normal)
        (findViewCached(R.id.ivProfile) as AppCompatImageView).setImageResource(R.drawable.ic_username_active)
        // Final state for the profile: follow and message buttons are shown, while the edit button
        // and the highlight row are hidden even though they have a listener or an adapter.
        findViewCached(R.id.clFollowMessageContainer)!!.visibility = View.VISIBLE
        findViewCached(R.id.tvEditProfile)!!.visibility = View.GONE
        findViewCached(R.id.rvMyHighlight)!!.visibility = View.GONE
    }

    /**
     * Observes with this activity as lifecycle owner, and each emission replaces contact and
     * rebinds everything, including a new pager adapter.
     */
    private fun loadContact(userId: Long) {
        DataRepository.getContactById(applicationContext, userId)
            .observe(this) { contact ->
                this.contact = contact
                bindContact()
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The last argument picks the list, 0 for followers and 1 for following, and a loaded
            // contact is checked before the PlayUser.
            R.id.rlFollowersContainer -> {
                if (contact != null) {
                    ActivityNavigator.openFollowers(this, contact?.id, null, 0)
                } else if (playUser != null) {
                    ActivityNavigator.openFollowers(this, null, playUser, 0)
                }
            }

            R.id.rlFollowingContainer -> {
                if (contact != null) {
                    ActivityNavigator.openFollowers(this, contact?.id, null, 1)
                } else if (playUser != null) {
                    ActivityNavigator.openFollowers(this, null, playUser, 1)
                }
            }

            R.id.rlHome -> finish()

            R.id.ibMore -> ActivityNavigator.openMoreOptions(this)

            R.id.ivAdd -> ActivityNavigator.openAddPost(this, null)

            R.id.rlReels -> {
            }

            R.id.rlSearch -> showInfoDialog()

            // The rating dialog appears only while the watermark setting is off.
            R.id.rlFavourite -> {
                if (!GeneralPreferences.instance.isShowWatermark) {
                    AppRater.showDialog(this, 1, null)
                }
            }

            // Acts only once a contact is loaded, so on a PlayUser profile these taps do nothing.
            R.id.tvEditProfile, R.id.tvProfileName -> contact?.let { ActivityNavigator.openEditProfileForContact(this, it, null) }

            R.id.ivDropDown -> ActivityNavigator.openSettings(this)

            // The contact branch flips the flag in memory and stores it through the repository,
            // and it leaves the button as it is, which is redrawn only by bindContact. The
            // PlayUser branch redraws the button at once and changes only the in-memory object.
            R.id.tvFollow -> {
                if (contact != null) {
                    contact?.isFollowing = !(contact?.isFollowing ?: false)
                    contact?.let {
                        DataRepository.setFollowing(applicationContext, it.id, contact?.isFollowing ?: false)
                    }
                } else if (playUser != null) {
                    playUser?.areYouFollowing = !(playUser?.areYouFollowing ?: false)
                    updateFollowButton(playUser?.areYouFollowing ?: false)
                }
            }

            R.id.tvMessage -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // -1 marks a missing USER_ID.
        val userId = intent.getLongExtra("USER_ID", -1L)
        playUser = intent.getParcelableExtra("PLAY_USER")
        if (userId == -1L && playUser == null) {
            finish()
            return
        }
        setupViews()
        // When both extras are present, the contact path wins and the PlayUser is never bound to
        // the header, though it still reaches the fragments and the onClick fallbacks.
        if (userId != -1L) {
            loadContact(userId)
            return
        }
        bindPlayUser(playUser)
    }

    /**
     * Returns false in every case, so the long press is never reported as consumed.
     */
    override fun onLongClick(v: View?): Boolean {
        if (v != null) {
            when (v.id) {
                R.id.rlHighlightContainer -> {
                    // The row's tag carries its Highlight, and rows without one are ignored.
                    val highlight = v.tag
                    if (highlight is Highlight) {
                        val popupMenu = PopupMenu(this, v)
                        popupMenu.inflate(R.menu.my_highlight)
                        popupMenu.setOnMenuItemClickListener { item ->
                            when (item.itemId) {
                                R.id.itemDelete -> deleteHighlight(highlight)
                            }
                            // The menu listener also reports every item as unhandled.
                            false
                        }
                        popupMenu.show()
                    }
                }
            }
        }
        return false
    }

    private fun deleteHighlight(highlight: Highlight) {
        // Failures are swallowed, so a failed delete leaves the screen unchanged without crashing.
        // The files are removed asynchronously after the entity delete.
        try {
            DataRepository.HighlightRepository.deleteHighlight(applicationContext, highlight.entity)
            ImageCache.deleteHighlightFilesAsync(applicationContext, highlight)
        } catch (_: Exception) {
        }
    }

    /**
     * getTabAt returns null for an index with no tab, so with fewer tabs the extra icon calls are
     * skipped.
     */
    private fun setupTabIcons() {
        (findViewCached(R.id.tab) as TabLayout).getTabAt(0)?.setIcon(R.drawable.ic_tab_normal)
        (findViewCached(R.id.tab) as TabLayout).getTabAt(1)?.setIcon(R.drawable.ic_reels_normal)
        (findViewCached(R.id.tab) as TabLayout).getTabAt(2)?.setIcon(R.drawable.ic_tag_normal)
        (findViewCached(R.id.tab) as TabLayout).getTabAt(3)?.setIcon(R.drawable.ic_username_normal)
        // The legacy flag turns the icon tint and the indicator white, matching the white
        // following text in updateFollowButton.
        if (AppSettingsStore.instance.isLegacyFlag) {
            (findViewCached(R.id.tab) as TabLayout).setTabIconTint(ContextCompat.getColorStateList(this, R.color.white))
            (findViewCached(R.id.tab) as TabLayout).setSelectedTabIndicatorColor(Color.WHITE)
        }
    }

    /**
     * setupWithViewPager runs before the adapter is set, and with its default auto-refresh it
     * rebuilds the tabs when the adapter arrives. setupTabIcons must run after that rebuild, or
     * the new tabs would have no icons.
     */
    private fun setupViewPager() {
        (findViewCached(R.id.tab) as TabLayout).setupWithViewPager(findViewCached(R.id.viewPager) as ViewPager)
        (findViewCached(R.id.viewPager) as ViewPager).adapter = FragmentsPagerAdapter(supportFragmentManager, setupPostsTab())
        setupTabIcons()
    }

    /**
     * Following shows the following label in white under the legacy flag or black otherwise, on
     * followings_bg. Not following shows a white follow label on follow_bg.
     */
    private fun updateFollowButton(isFollowing: Boolean) {
        if (isFollowing) {
            (findViewCached(R.id.tvFollow) as TextView).apply {
                text = getString(R.string.following)
                val textColor = if (AppSettingsStore.instance.isLegacyFlag) {
                    Color.WHITE
                } else {
                    Color.BLACK
                }
                setTextColor(textColor)
                setBackgroundResource(R.drawable.followings_bg)
            }
            return
        }
        (findViewCached(R.id.tvFollow) as TextView).apply {
            text = getString(R.string.follow)
            setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
            setBackgroundResource(R.drawable.follow_bg)
        }
    }

    private fun bindContact() {
        // Does nothing until the observer has delivered a non-null contact.
        contact?.let { item ->
            ImageCache.loadImage(applicationContext, item.profilePicPath, null, ImageCache.Companion.ImageType.PROFILE, R.drawable.unknown_person_img, findViewCached(R.id.civProfileImage) as CircleImageView, cropCenter = true)
            (findViewCached(R.id.tvPostCount) as TextView).text = AppUtils.formatCompactCount(applicationContext, item.postCount)
            (findViewCached(R.id.tvFollowersCount) as TextView).text = AppUtils.formatCompactCount(applicationContext, item.followersCount)
            (findViewCached(R.id.tvFollowingCount) as TextView).text = AppUtils.formatCompactCount(applicationContext, item.followingCount)
            (findViewCached(R.id.tvProfileName) as TextView).apply {
                text = item.userName
            }
            (findViewCached(R.id.tvName) as TextView).text = item.name
            (findViewCached(R.id.etvBio) as ExpandableTextView).text = item.bio
            (findViewCached(R.id.ivVerified) as AppCompatImageView).visibility = if (item.isVerified) View.VISIBLE else View.GONE
            updateFollowButton(item.isFollowing)
            // A pager failure is only printed, and the header stays filled.
            try {
                setupViewPager()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun bindPlayUser(playUser: PlayUser?) {
        if (playUser == null) return
        // The post count slot shows the PlayUser's likes, no bio is set, and the verified badge
        // appears only above 100000 followers: 100000 hides it, 100001 shows it.
        ImageLoader.loadResourceId(findViewCached(R.id.civProfileImage) as CircleImageView, playUser.profilePic)
        (findViewCached(R.id.tvPostCount) as TextView).text = formatCount(playUser.likes, applicationContext)
        (findViewCached(R.id.tvFollowersCount) as TextView).text = formatCount(playUser.followers, applicationContext)
        (findViewCached(R.id.tvFollowingCount) as TextView).text = formatCount(playUser.following, applicationContext)
        (findViewCached(R.id.tvProfileName) as TextView).text = playUser.userName
        (findViewCached(R.id.tvName) as TextView).text = playUser.name
        (findViewCached(R.id.ivVerified) as AppCompatImageView).visibility = if (playUser.followers > 100000L) View.VISIBLE else View.GONE
        updateFollowButton(playUser.areYouFollowing)
        // As in bindContact, a pager failure is only printed.
        try {
            setupViewPager()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
