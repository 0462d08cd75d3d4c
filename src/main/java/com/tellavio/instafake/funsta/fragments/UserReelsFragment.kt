/*
 * Shows one user's reels as a three-column grid, chosen by fragment arguments in the same way as
 * the posts grid. A non-zero USER_ID observes the repository's reels for that user, caches an
 * image per reel and writes the cached path back into the reel before handing the entities to a
 * ReelAdapter. Without an id, a PLAY_USER is read and its reels list, or a random set of avatars,
 * is loaded on a background coroutine and attached on the main thread. The factory stores exactly
 * one argument, and onDestroyView cancels the background job.
 */
package com.tellavio.instafake.funsta.fragments

import android.os.Bundle
import android.view.View
import app.adapters.ReelAdapter
import app.repository.DataRepository
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.ReelsEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.tellavio.instafake.funsta.utils.WrapContentGridLayoutManager
import com.tellavio.library.play_bot.models.PlayUser
import fake.playbot.AvatarPicker
import kotlinx.android.synthetic.main.cb_fragment_grid_posts_layout.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserReelsFragment : BaseContactFragment(R.layout.cb_fragment_grid_posts_layout),
    View.OnClickListener {

    /**
     * Only set on the PLAY_USER path; cancelled and cleared in onDestroyView so the coroutine does
     * not outlive the view.
     */
    private var loadJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLayoutManager()

        // A missing id reads as 0 and is treated as absent, sending control to the PLAY_USER
        // branch; if that argument is absent too, loadReelsForUser returns at once.
        val userId = arguments?.getLong("USER_ID", 0L)

        if (userId != null && userId != 0L) {
            loadUserReels(userId)
        }else{
            val user = arguments?.getParcelable<PlayUser>("PLAY_USER")
            loadJob = CoroutineScope(Dispatchers.Default).launch {
                loadReelsForUser(user)
            }
        }
    }


    private fun setupLayoutManager(){
        rvPosts.layoutManager = WrapContentGridLayoutManager(rvPosts.context, 3)
    }

    private suspend fun loadReelsForUser(user: PlayUser?){
        if (user == null){
            return
        }
        // A user without images gets a random set of dummy ones
        val images = if (user.reels != null) {
            user.reels
        } else {
            // Picks between 0 and 15 avatars inclusive and saves them on user.reels, so this same
            // object shows the same set next time.
            val picked = AvatarPicker.pickAvatars((0..15).random())
            user.reels = ArrayList()
            user.reels?.addAll(picked)
            picked
        }
        withContext(Dispatchers.Main){
            val reelAdapter = ReelAdapter(this@UserReelsFragment)
            reelAdapter.addImages(images)
            rvPosts.adapter = reelAdapter
        }
    }


    private fun loadUserReels(userId: Long) {
        // The repository may return null here, in which case nothing is observed and the grid
        // stays empty.
        context?.let { it ->
            val repo = DataRepository.ReelsRepository.getReelsByUser(it, userId)
            if (repo != null){
                repo.observe(viewLifecycleOwner) { posts ->
                    if (posts.isNotEmpty()) {
                        // Show reels in the adapter
                        showReels(posts)
                    }
                }
            }
        }
    }

    private fun showReels(reels: List<ReelsEntity>) {
        // Run on UI thread
        activity?.runOnUiThread {
            showReelsOnUi(reels)
        }
    }

    private fun showReelsOnUi(reels: List<ReelsEntity>) {
        for (reel in reels){
            // IMAGE reels cache their reelUrl as REEL_VIDEO, while every other type caches
            // reelThumbUrl as VIDEO_THUMB.
            val type = if (reel.reelType == ReelsEntity.ReelType.IMAGE) ImageType.REEL_VIDEO else ImageType.VIDEO_THUMB
            val img = if (reel.reelType == ReelsEntity.ReelType.IMAGE) reel.reelUrl else reel.reelThumbUrl
            img?.let {
                val cached = ImageCache.cacheImage(context, it, null, type, false)
                if (cached != null){
                    // The cached path overwrites mediaTitle on the same entity objects passed to
                    // the adapter; a reel whose URL is null or fails to cache keeps its old
                    // mediaTitle and is still shown, unlike posts, which are dropped.
                    reel.mediaTitle = cached
                }
            }
        }
        // Every non-empty emission replaces the grid's adapter with a new one holding all reels
        // from that emission.
        val reelAdapter = ReelAdapter(this)
        reelAdapter.addReels(reels)
        rvPosts.adapter = reelAdapter
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(userId: Long?, user: PlayUser?) = UserReelsFragment().apply {
            if (userId != null){
                arguments = Bundle().apply {
                    putLong("USER_ID", userId)
                }
            }else if (user != null){
                arguments = Bundle().apply {
                    putParcelable("PLAY_USER", user)
                }
            }
        }
    }
}
