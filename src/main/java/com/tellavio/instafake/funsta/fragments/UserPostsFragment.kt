/*
 * Shows one user's posts as a three-column image grid, fed from one of two sources chosen by the
 * fragment arguments. A non-zero USER_ID makes it observe the repository's posts for that user,
 * cache each post's media URL through ImageCache and pass the cached paths to a PostAdapter.
 * Otherwise a PLAY_USER is read and, on a background coroutine, its reels list or a random set of
 * avatars is handed to a PostAdapter on the main thread. newInstance writes exactly one of the two
 * arguments, preferring the id, and onDestroyView cancels the background load.
 */
package com.tellavio.instafake.funsta.fragments

import android.os.Bundle
import android.view.View
import app.adapters.PostAdapter
import app.repository.DataRepository
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.models.Post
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

class UserPostsFragment : BaseContactFragment(R.layout.cb_fragment_grid_posts_layout),
    View.OnClickListener {

    /**
     * Holds the coroutine started for the PLAY_USER path so onDestroyView can cancel it; on the
     * USER_ID path it stays null and updates are bound to viewLifecycleOwner instead.
     */
    private var loadJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLayoutManager()

        // A missing key reads as 0, and 0 counts as no id, so newInstance(0L, user) stores only
        // USER_ID=0, takes the else branch, finds no PLAY_USER and shows nothing.
        val userId = arguments?.getLong("USER_ID", 0L)

        if (userId != null && userId != 0L) {
            loadUserPosts(userId)
        }else{
            val user = arguments?.getParcelable<PlayUser>("PLAY_USER")
            // The picking runs on Dispatchers.Default, and only the adapter swap moves to the main
            // thread, where RecyclerView must be touched.
            loadJob = CoroutineScope(Dispatchers.Default).launch {
                loadPostsForUser(user)
            }
        }
    }


    private fun setupLayoutManager(){
        rvPosts.layoutManager = WrapContentGridLayoutManager(rvPosts.context, 3)
    }

    private suspend fun loadPostsForUser(user: PlayUser?){
        if (user == null){
            return
        }
        // A user without images gets a random set of dummy ones
        val images = if (user.reels != null) {
            user.reels
        } else {
            // The range is inclusive, so 0 to 15 avatars are picked and 0 gives an empty grid;
            // storing them on user.reels lets a later call with this same object reuse the set
            // instead of drawing again.
            val picked = AvatarPicker.pickAvatars((0..15).random())
            user.reels = ArrayList()
            user.reels?.addAll(picked)
            picked
        }
        withContext(Dispatchers.Main){
            val postAdapter = PostAdapter(this@UserPostsFragment)
            postAdapter.addImages(images)
            rvPosts.adapter = postAdapter
        }
    }


    private fun loadUserPosts(userId: Long) {
        // Nothing is observed while the fragment has no context; an empty emission is ignored, so
        // the grid keeps whatever adapter it had.
        context?.let { it ->
            DataRepository.PostRepository.getPostsByUser(it, userId)
                .observe(viewLifecycleOwner) { posts ->
                    if (posts.isNotEmpty()) {
                        // Show posts in the adapter
                        showPosts(posts)
                    }
                }
        }
    }

    private fun showPosts(posts: List<Post>) {
        // Run on UI thread
        activity?.runOnUiThread {
            showPostsOnUi(posts)
        }
    }

    private fun showPostsOnUi(posts: List<Post>) {
        val postImages = ArrayList<String>()
        for (p in posts) {
            // Posts with no entity or mediaUrl, or whose image cacheImage returns null for, are
            // dropped, so 5 posts with 2 lacking a URL give a 3-cell grid.
            p.entity?.mediaUrl?.let { img ->
                val cached = ImageCache.cacheImage(
                    context,
                    img,
                    null,
                    ImageType.POST,
                    false
                )
                if(cached != null){
                    postImages.add(cached)
                }
            }
        }
        // Each emission builds a new adapter that replaces the previous one rather than updating
        // it.
        val postAdapter = PostAdapter(this)
        postAdapter.addPosts(postImages)
        rvPosts.adapter = postAdapter
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(userId: Long?, user: PlayUser?) = UserPostsFragment().apply {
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
