/*
 * Shows a feed of posts beneath a header and a row of stories, and handles taps on the header, the
 * stories and each post's controls. onViewCreated creates the adapter, then observes repository
 * LiveData for statuses and posts. Each post emission rebuilds allPosts, and filterPosts then
 * narrows it by the saved search text into filteredPosts for the adapter. Statuses get their seen
 * state worked out and go to both the adapter and the activity-scoped ContactViewModel. The
 * ignoreUpdate flag links toggleLike to the posts observer, so the emission caused by a like
 * written from here is skipped once.
 */
package com.tellavio.instafake.funsta.fragments

import ads.AnalyticsManager
import ads.AppSettingsStore
import ads.GeneralPreferences
import ads.TapTargetHelper
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.adapters.PostRecyclerAdapter
import app.adapters.StatusAdapter3
import app.common.ActivityNavigator
import app.common.AppInstallHelper
import app.common.AppUtils
import app.repository.DataRepository
import settings.Settings
import app.viewmodel.ContactViewModel
import com.tellavio.instafake.funsta.MainActivity
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.StatusViewActivity
import com.tellavio.instafake.funsta.dialogs.TextInputDialog
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.models.Post
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.room.entities.PostEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.instafake.funsta.views.CustomRecyclerView
import java.util.Locale

class PostsFragment : BaseContactFragment(R.layout.fragment_posts),
    TextInputDialog.TextEditListener,
    View.OnClickListener, View.OnLongClickListener {

    /**
     * Fetched from the activity's ViewModelProvider in onCreate, so it is shared with anything
     * else in the same activity that asks for ContactViewModel; bindStatuses pushes the story list
     * into it.
     */
    private var viewModel: ContactViewModel? = null
    /**
     * Null until setupViews runs, which is why callers use safe calls; it is built on the allPosts
     * list itself.
     */
    private var adapter: PostRecyclerAdapter? = null
    /**
     * Cleared and refilled in place by filterPosts on every post emission, then handed to the
     * adapter through updatePosts.
     */
    private var filteredPosts: ArrayList<Post> = ArrayList()
    /**
     * After bindPosts runs, index 0 always holds an empty Post() placeholder, followed by the
     * repository's posts.
     */
    private val allPosts = ArrayList<Post>()
    private val allStatuses = ArrayList<Status>()

    /**
     * Id and time in milliseconds of the last tap on a post image, used to detect a double tap; -1
     * means no tap yet.
     */
    private var lastTappedId = -1L
    private var lastTapTime = 0L
    /**
     * True means the next post emission is processed. toggleLike sets it false just before
     * writing, so the observer drops the emission that write triggers and resets the flag. The
     * icon was already changed by hand, so nothing is lost.
     */
    private var ignoreUpdate = true

    /**
     * Must run before the observers start, because their results only reach the screen through the
     * adapter created here.
     */
    private fun setupViews() {
        activity?.applicationContext?.let { appContext ->
            view?.findViewById<CustomRecyclerView>(R.id.rvPosts)
                ?.layoutManager = WrapContentLinearLayoutManager(appContext)
        }

        // This fragment is passed as both click and long-click listener, so controls inside the
        // rows report to onClick below.
        adapter = PostRecyclerAdapter(requireContext(), allPosts, this, this)
        view?.findViewById<CustomRecyclerView>(R.id.rvPosts)?.adapter = adapter

        view?.findViewById<AppCompatImageView>(R.id.ivAdd)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tvTitle)?.setOnClickListener(this)
        view?.findViewById<AppCompatImageView>(R.id.ivTitle)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.rlDirect)?.setOnClickListener(this)
        view?.findViewById<AppCompatImageView>(R.id.ivTv)?.setOnClickListener(this)
        
        val rvPosts = view?.findViewById<CustomRecyclerView>(R.id.rvPosts)
        // Passes the item the list reports as current to the adapter on each change.
        rvPosts?.onCurrentItemListener = (object : CustomRecyclerView.OnCurrentItemListener {
            override fun onCurrentItemChanged(
                currentItemViewHolder: CustomRecyclerView.CurrentItemHolder,
                position: Int
            ) {
                adapter?.onCurrentItemChanged(currentItemViewHolder, position)
            }
        })
    }

    /**
     * Flips the like, updates the tapped icon at once and saves the entity; position is not used.
     */
    private fun toggleLike(view: View, postEntity: PostEntity, position: Int) {
        postEntity.isLiked = !postEntity.isLiked
        if (view is ImageView) {
            if (postEntity.isLiked) {
                view.setImageResource(R.drawable.ic_liked_orange)
            } else {
                view.setImageResource(R.drawable.ic_like_post)
            }
        }
        // The flag is cleared only when a context exists to write with, so it is never left false
        // without a matching update.
        context?.applicationContext?.let { appContext ->
            ignoreUpdate = false
            DataRepository.PostRepository.updatePost(appContext, postEntity)
        }
    }

    /**
     * Does nothing while the fragment has no activity; otherwise gets the posts LiveData and binds
     * it.
     */
    private fun observePosts() {
        activity?.applicationContext?.let { appContext ->
            val posts = DataRepository.PostRepository.getPosts(appContext)
            bindPosts(posts)
        }
    }

    private fun observeStatuses() {
        activity?.applicationContext?.let { appContext ->
            val statuses = DataRepository.StatusRepository.getStatuses(appContext)
            bindStatuses(statuses)
        }
    }

    /**
     * Runs on the UI thread and then queues notifyDataSetChanged on the recycler itself.
     * requireView throws once the view is gone, and the catch keeps a late call from crashing.
     */
    private fun notifyAdapterOnUiThread() {
        if (adapter == null) return
        activity?.runOnUiThread {
            try {
                val rvPosts = requireView().findViewById<CustomRecyclerView>(R.id.rvPosts)
                rvPosts.post {
                    adapter?.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The confirmation cannot be dismissed by tapping outside. Delete starts removing the cached
     * post files, deletes the file at mediaPath and removes the database row; the posts observer
     * then refreshes the list.
     */
    private fun showDeleteDialog(postEntity: PostEntity) {
        val ctx = context ?: return
        ThemedDialogBuilder(ctx)
            .setCancelable(false)
            .setTitle(R.string.delete)
            .setMessage(R.string.delete_dialog_message)
            .setPositiveButton(R.string.delete) { _, _ ->
                ImageCache.deletePostFilesAsync(context, postEntity.mediaFileName, ImageCache.Companion.ImageType.POST)
                val mediaPath = postEntity.mediaPath
                context?.let { AppUtils.deleteOwnedFile(it, mediaPath) }
                DataRepository.PostRepository.deletePost(ctx, postEntity)
            }
            .setNegativeButton(R.string.no) { _, _ -> }
            .show()
    }

    /**
     * Matches on a case-insensitive substring of the caption in the default locale. For example,
     * search "Cat" matches caption "my cat Tom". An empty or null search, or an empty allPosts,
     * copies everything, placeholder included. With any search text, entries whose caption is
     * empty or missing are dropped.
     */
    private fun filterPosts(searchText: String?) {
        filteredPosts.clear()
        if (TextUtils.isEmpty(searchText) || allPosts.isEmpty()) {
            filteredPosts.addAll(allPosts)
        } else {
            for (post in allPosts) {
                val postEntity = post.entity
                if (TextUtils.isEmpty(postEntity?.caption)) {
                    continue
                }
                val contains = postEntity?.caption?.lowercase(Locale.getDefault())?.contains(
                    searchText?.lowercase(Locale.getDefault()) ?: ""
                ) ?: false
                if (contains) {
                    filteredPosts.add(post)
                }
            }
        }
        
        // Without an adapter the filtered list is built but never shown.
        adapter?.let {
            it.updatePosts(filteredPosts)
            notifyAdapterOnUiThread()
        }
    }

    /**
     * Offers delete and edit for one post; the listener returns false for both items.
     */
    private fun showPostMenu(view: View, postEntity: PostEntity) {
        context?.let { ctx ->
            val popup = PopupMenu(ctx, view)
            popup.inflate(R.menu.post_options_menu)
            popup.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.delete -> {
                        showDeleteDialog(postEntity)
                    }
                    R.id.edit -> {
                        openPost(postEntity)
                    }
                }
                false
            }
            popup.show()
        }
    }

    /**
     * Trims and lowercases before comparing, so " Instagram " also picks the image. Uses
     * requireView, so it may only run while the view exists: from onViewCreated and after the name
     * dialog.
     */
    private fun updateTitle() {
        val settingsStore = AppSettingsStore.getInstance()
        val appName = settingsStore.appName
        // The default app name is shown as the logo image instead of text
        if (appName.trim().lowercase() == "instagram") {
            run {
                requireView().findViewById<TextView>(R.id.tvTitle)
                    .visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.ivTitle)
                    .visibility = View.VISIBLE
            }
        } else {
            run {
                requireView().findViewById<TextView>(R.id.tvTitle)
                    .visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivTitle)
                    .visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvTitle)
                    .text = appName
            }
        }
    }

    /**
     * The placeholder goes in before observing, so the adapter has its leading item even before
     * the first emission arrives.
     */
    private fun bindPosts(postsData: LiveData<List<Post>>) {
        allPosts.clear()
        allPosts.add(Post())
        
        postsData.observe(viewLifecycleOwner) { posts ->
            if (!ignoreUpdate) {
                ignoreUpdate = true
                return@observe
            }
            try {
                allPosts.clear()
                allPosts.add(Post()) // Dummy for UI
                allPosts.addAll(posts ?: emptyList<Post>())
                
                // An empty or null list shows the empty message and sets TapTargetHelper visible.
                // A non-empty one hides both and calls requestStoragePermission.
                if (posts.isNullOrEmpty()) {
                    view?.findViewById<TextView>(R.id.tvNoPosts)?.visibility = View.VISIBLE
                    TapTargetHelper.getInstance().isVisible = true
                } else {
                    view?.findViewById<TextView>(R.id.tvNoPosts)?.visibility = View.GONE
                    TapTargetHelper.getInstance().isVisible = false
                    
                    requestStoragePermission()
                }
                // Reapplies the stored search text on every emission, so new posts respect an
                // active search.
                filterPosts(Settings.getInstance().searchText)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Null statuses are dropped. A null list leaves allStatuses empty, and that empty list is
     * still sent to the adapter and view model.
     */
    private fun bindStatuses(statusesData: LiveData<List<Status?>>) {
        allStatuses.clear()
        statusesData.observe(viewLifecycleOwner) { statuses ->
            allStatuses.clear()
            statuses?.filterNotNull()?.let { statusList ->
                for (status in statusList) {
                    // Each status gets its first unseen index from AppUtils before the seen check
                    // below.
                    AppUtils.setFirstUnseenIndex(status)
                    status.entries?.let { entries ->
                        for (entry in entries) {
                            // A single unseen entry marks the whole status unseen. This
                            // loop never sets isSeen to true.
                            if (!entry.isSeen) {
                                status.isSeen = false
                                break
                            }
                        }
                    }
                }
                allStatuses.addAll(statusList)
            }
            adapter?.setStories(allStatuses)
            viewModel?.updateStatuses(allStatuses)
        }
    }

    /**
     * Returns quietly for a null status, no entries or a null entity. Otherwise it opens
     * StatusViewActivity with the status id, its duration under STATUS_VIEWED_COUNT, and whether
     * it belongs to the user.
     */
    private fun openStatus(status: Status?, isMyStatus: Boolean) {
        if (status == null) return
        
        try {
            val entryCount = status.entries?.size ?: 0
            if (entryCount <= 0) return
            
            if (status.entity == null) return
            val intent = Intent(activity, StatusViewActivity::class.java)
            intent.putExtra("STATUS_ID", status.entity?.statusId)
            intent.putExtra("STATUS_VIEWED_COUNT", status.duration)
            intent.putExtra("IS_MY_STATUS", isMyStatus)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Request code 100 ties this dialog to onTextSubmitted, and the current name is filled in as
     * the starting text.
     */
    private fun showAppNameDialog() {
        val appName = AppSettingsStore.getInstance().appName
        val dialog = TextInputDialog.create(
            100, 
            getString(R.string.app_name_text), 
            "", 
            appName, 
            true, 
            this
        )
        dialog.show(childFragmentManager, "AppNameDialog")
    }

    private fun openPost(postEntity: PostEntity) {
        ActivityNavigator.openAddPost(activity, postEntity)
    }

    /**
     * One dispatcher for the header views wired in setupViews and for the row views the adapter
     * wires to this fragment. Row views carry their PostEntity in the plain tag or a keyed tag,
     * and story views carry their Status under R.id.status.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.ivTv -> {
                ActivityNavigator.openEditStatus(activity, null)
            }
            R.id.rlAddStory -> {
                ActivityNavigator.openEditStatus(activity, null)
            }
            // The user's own story opens the viewer only when it has entries, else the editor; a
            // missing or wrong tag is caught.
            R.id.rlStory -> {
                try {
                    val status = v.getTag(R.id.status) as Status
                    val entryCount = status.entries?.size ?: 0
                    if (entryCount > 0) {
                        openStatus(status, true)
                    } else {
                        ActivityNavigator.openEditStatus(activity, null)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            R.id.rlOtherStory -> {
                try {
                    val status2 = v.getTag(R.id.status) as Status
                    openStatus(status2, false)
                } catch (ex2: Exception) {
                    ex2.printStackTrace()
                }
            }
            R.id.tvTitle, R.id.ivTitle -> {
                showAppNameDialog()
            }
            R.id.ivAdd -> {
                ActivityNavigator.openCreateContent(activity)
            }
            R.id.ivComment, R.id.tvComments, R.id.rlCommentContainer -> {
                if (v.tag is PostEntity) {
                    ActivityNavigator
                        .openPostComments(activity, (v.tag as PostEntity).postId)
                }
            }
            R.id.pivImage -> {
                // A second tap on the same post within 300 ms likes it
                val postEntity = v.getTag(R.id.postImageView) as? PostEntity ?: return
                
                // A double tap only ever likes, never unlikes. Example: taps at 1000 and 1250 ms
                // on the same post pass, since 1250 < 1300; a second tap at 1300 does not.
                if (lastTappedId == postEntity.postId && 
                    System.currentTimeMillis() < lastTapTime + 300 && 
                    !postEntity.isLiked) {
                    
                    postEntity.isLiked = true
                    // Unlike toggleLike, ignoreUpdate stays true here, so the resulting emission
                    // is processed and rebuilds the list.
                    context?.let { DataRepository.PostRepository.updatePost(it, postEntity) }
                }
                
                // Every tap is recorded, so a third quick tap is measured from the second.
                lastTappedId = postEntity.postId
                lastTapTime = System.currentTimeMillis()
            }
            R.id.ivOptions -> {
                val postEntity = v.tag as? PostEntity ?: return
                showPostMenu(v, postEntity)
            }
            R.id.ivFavourite -> {
                if (v.tag is PostEntity) {
                    // The position tag is cast straight to Int; toggleLike does not use it.
                    val position = v.getTag(R.id.position) as Int
                    val postEntity = v.tag as PostEntity
                    toggleLike(v, postEntity, position)
                }
            }
            R.id.ivShare -> {
                AppInstallHelper.shareApp(activity)
                AnalyticsManager.getInstance().track(AnalyticsManager.Event.SHARE_INTENT)
            }
            R.id.tvContactName -> {
                try {
                    val postEntity = v.tag as? PostEntity
                    if (postEntity != null) {
                        ActivityNavigator.openProfile(activity, postEntity.userId, null)
                    }
                } catch (ex5: Exception) {
                    ex5.printStackTrace()
                }
            }
            R.id.rlDirect -> {
                // Switches tabs only when hosted by MainActivity.
                if (activity is MainActivity) {
                    (activity as MainActivity).showDirectTab()
                }
            }
            R.id.ivHome -> {
                view?.findViewById<CustomRecyclerView>(R.id.rvPosts)?.scrollToPosition(0)
            }
            R.id.ivOptions -> {
                showOptionsDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ctx = context
        ctx?.let {
            val prefs = GeneralPreferences.getInstance()
            prefs.isClassFlagSet(ctx, StatusAdapter3::class.java.simpleName)
        }
        activity?.let {
            // Scoped to the activity, not the fragment, so the view model outlives this fragment's
            // view.
            viewModel = ViewModelProvider(it).get(ContactViewModel::class.java)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Player state follows the lifecycle: released with the view, paused in onPause, resumed
        // in onResume.
        adapter?.releasePlayerView()
    }

    override fun onPause() {
        super.onPause()
        adapter?.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        adapter?.resumePlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the adapter must exist before either observer binds, and the title needs
        // the inflated view.
        setupViews()
        observeStatuses()
        observePosts()
        updateTitle()
    }

    override fun onTextSubmitted(requestCode: Int, result: String, data: Any?) {
        // An empty result leaves the stored name unchanged, but code 100 still refreshes the
        // title.
        if (requestCode == 100 && !TextUtils.isEmpty(result)) {
            AppSettingsStore.getInstance().setAppName(result)
        }
        if (requestCode == 100) {
            updateTitle()
        }
    }

    override fun onCancelled(requestCode: Int) {}

    override fun onLongClick(v: View?): Boolean {
        // Returns false, so long clicks are not consumed.
        return false
    }

    companion object
}
