/*
 * Shows a list of content-creation entries and routes taps to the matching screens.
 * createContentItems builds the entries and setupViews hands them to CreateContentAdapter. onClick
 * reads the tapped entry from the view's tag and passes it to handleItemClick, which dispatches on
 * the entry's id. The activity is also the click listener for the back arrow and the toolbar icon.
 */
package com.tellavio.instafake.funsta

import android.os.Bundle
import android.view.View
import ads.PermissionManager
import app.adapters.CreateContentAdapter
import app.common.ActivityNavigator
import app.common.ImageLoader
import app.common.Logger
import app.rate.AppRater
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import kotlinx.android.synthetic.main.activity_create_content.*

class CreateContentActivity : AdBannerActivity()
{
	// One menu entry. The id is an R.id value that handleItemClick switches on, not a view that is
	// looked up, and icon is a drawable resource id.
	data class ContentCreationData(val id: Int, val title: String, val description: String, val icon: Int)

	// The order of additions is the display order, and each id needs a matching branch in
	// handleItemClick or tapping it does nothing.
	private fun createContentItems(): List<ContentCreationData> = with(ArrayList<ContentCreationData>())
	{
		add(
			ContentCreationData(R.id.layoutPost, getString(R.string.add_post), getString(R.string.create_a_video_post),
			R.drawable.ic_post_image))
		add(
			ContentCreationData(R.id.layoutReel, getString(R.string.create_a_reel), getString(R.string.create_a_reel),
			R.drawable.ic_reels))
		add(
			ContentCreationData(R.id.layoutLive, getString(R.string.live_simulator), getString(R.string.simulate_yourself_going_live),
			R.drawable.ic_live_menu))
		add(
			ContentCreationData(R.id.layoutFakeLiveVideo, getString(R.string.create_live), getString(R.string.create_live_for_other_users),
			R.drawable.ic_live_play))
		add(
			ContentCreationData(R.id.layoutPlayBotConversation, getString(R.string.play_bot_settings), getString(R.string.customize_your_play_bot_settings),
				R.drawable.ic_2fa_menu))
		add(
			ContentCreationData(R.id.layoutEditProfile, getString(R.string.create_contact),
			getString(R.string.create_fake_contact_users), R.drawable.ic_chat))
		add(
			ContentCreationData(R.id.layoutStatus, getString(R.string.create_a_status),
			getString(R.string.create_a_status), R.drawable.ic_status))
		add(
			ContentCreationData(R.id.layoutContacts, getString(R.string.contacts),
			getString(R.string.list_of_all_users), R.drawable.ic_contacts))
		/**
		 * This icon comes from the com.applovin.sdk R class rather than the app's own R.
		 */
		add(
			ContentCreationData(R.id.layoutSettings, getString(R.string.settings),
			getString(R.string.customize_your_settings), com.applovin.sdk.R.drawable.exo_ic_settings))
		add(
			ContentCreationData(R.id.layoutFollowUs, getString(R.string.follow_us),
			getString(R.string.follow_us), R.drawable.ic_follow))
		add(
			ContentCreationData(R.id.layoutPrivacy, getString(R.string.app_info),
			getString(R.string.app_info), R.drawable.ic_warning))
		add(
			ContentCreationData(R.id.layoutRate, getString(R.string.rate_this_app),
			getString(R.string.rate_this_app), R.drawable.ic_like))
		/**
		 * Returns the filled list as the result of the with block.
		 */
		this
	}

	private fun handleItemClick(item: ContentCreationData)
	{
		// An id with no branch here is ignored without any feedback.
		when (item.id)
		{
			R.id.layoutPost -> ActivityNavigator.openAddPost(this, null)
			R.id.layoutReel -> ActivityNavigator.openCreateReels(this, null)
			R.id.layoutStatus -> ActivityNavigator.openEditStatus(this, null)
			// Live needs camera permission. Without it, only the request is made and the screen is
			// not opened, so the user must tap again after granting.
			R.id.layoutLive ->
			{
				if (PermissionManager.instance.hasCameraPermission(this))
				{
					ActivityNavigator.openLive(this)
				}
				else
				{
					PermissionManager.instance.requestCamera(this, "")
				}
			}
			R.id.layoutRate -> AppRater.showDialog(this, 1, null)
			// This entry is listed but only shows a not-supported toast.
			R.id.layoutFakeLiveVideo -> Logger.showToast(this,
					getString(R.string.not_supported))
			R.id.layoutEditProfile ->
			{
				ActivityNavigator.openEditProfileForContact(this, null, null)
			}
			R.id.layoutPlayBotConversation ->
				{
					ActivityNavigator.openPlayBotSettings(this)
				}
			R.id.layoutSettings -> ActivityNavigator.openSettings(this)
			R.id.layoutPrivacy -> ActivityNavigator.openInfo(this)
			R.id.layoutContacts -> ActivityNavigator.openContacts(this)
			R.id.layoutFollowUs -> showFollowUs()
		}
	}

	private fun setupViews()
	{
		tvTitle.text = getString(R.string.create)
		ivBack.setOnClickListener(this)
		ImageLoader.showImageResource(ivToolbarIcon1, R.drawable.ic_settings)
		ivToolbarIcon1.setOnClickListener(this)
		rvCreate.layoutManager = WrapContentLinearLayoutManager(this)
		rvCreate.adapter = CreateContentAdapter(this).apply { setItems(createContentItems()) }
	}

	override fun onClick(view: View?)
	{
		when (view?.id)
		{
			// A tapped layoutContent view is mapped to its entry through its tag. The safe cast
			// drops a missing tag or one that is not ContentCreationData.
			R.id.layoutContent -> (view?.tag as? ContentCreationData)?.let { item: ContentCreationData -> handleItemClick(item) }
			R.id.ivBack -> onBackPressed()
			// The toolbar icon opens the same screen as the Settings entry.
			R.id.ivToolbarIcon1 -> ActivityNavigator.openSettings(this)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_create_content)

		// setupViews must come after setContentView, because the synthetic view properties resolve
		// against the inflated layout.
		setupViews()
	}
}
