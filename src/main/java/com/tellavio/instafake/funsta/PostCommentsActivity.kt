/*
 * Shows the comments of one post, whose id comes from the POST_ID extra, and lets the user add a
 * comment or open other screens to add or edit one. onCreate finishes the activity when the id is
 * missing; otherwise it sets up the list, loads the user's avatar and observes the post from
 * DataRepository. Each post emission stores the post and starts observing its comments. Each
 * comment emission rebuilds the comments list passed to the adapter, then notifies the adapter. A
 * tap-target hint over the direct icon appears once, tracked by a per-class flag in
 * GeneralPreferences.
 */
package com.tellavio.instafake.funsta

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import ads.GeneralPreferences
import ads.TapTargetHelper
import ads.UserProfileStore
import app.adapters.PostCommentAdapter
import app.common.ActivityNavigator
import app.repository.DataRepository
import com.tellavio.instafake.funsta.models.Post
import com.tellavio.instafake.funsta.models.PostComment
import com.tellavio.instafake.funsta.room.entities.PostCommentsEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.instafake.funsta.views.CircleImageView
import java.util.Calendar

class PostCommentsActivity : AdBannerActivity(), TapTargetHelper.OnTargetListener {

    private var postId: Long? = null
    private var post: Post? = null
    private var commentsAdapter: PostCommentAdapter? = null
    /**
     * True while the hint still has to be shown.
     */
    private var showHint = false

    /**
     * Filled only by observeComments, which clears and refills it on every emission.
     */
    private val comments = ArrayList<PostComment>()

    private fun observeComments(data: LiveData<List<PostComment>>) {
        data.observe(this) {
            try {
                comments.clear()
                // When the post has a caption, an entry built from the post goes first, with the
                // caption and the post's creation time in its entity, so the caption heads the
                // list; with an empty or null caption only the stored comments appear.
                if (!TextUtils.isEmpty(post?.entity?.caption)) {
                    val comment = PostComment()
                    comment.liked = true
                    comment.text = post?.authorAvatarUrl
                    comment.username = post?.authorName
                    comment.avatarUrl = post?.mediaUrl
                    val newEntity = PostCommentsEntity()
                    newEntity.text = post?.entity?.caption
                    newEntity.createdAt = post?.entity?.createdAt
                    comment.entity = newEntity
                    comments.add(comment)
                }
                // A null emission leaves only the caption entry, if there is one.
                comments.addAll(it ?: emptyList())
                notifyCommentsChanged()
            } catch (e: Exception) {
            }
        }
    }

    private fun loadProfileImage() {
        val imageUrl = UserProfileStore.getInstance().getUserAvatar()
        if (imageUrl != null) {
            ImageCache.loadImage(applicationContext
                                 , imageUrl
                                 , null
                                 , ImageCache.Companion.ImageType.PROFILE
                                 , R.drawable.pp_holder
                                 , findCachedView(R.id.civProfileImage) as CircleImageView
                                 , true)
        }
    }

    private fun postComment() {
        // Empty input is ignored; otherwise the comment is saved with the current time and user
        // id, and the field is cleared. Nothing is added to comments here: the list changes only
        // when the observed data emits.
        if (!TextUtils.isEmpty((findCachedView(R.id.etAddComment) as EditText).text)) {
            val newEntity = PostCommentsEntity()
            newEntity.text = (findCachedView(R.id.etAddComment) as EditText).text.toString()
            newEntity.createdAt = Calendar.getInstance().time
            newEntity.userId = UserProfileStore.getInstance().getUserId()
            newEntity.postId = postId ?: 0L
            DataRepository.PostCommentRepository.insertPostComment(applicationContext, newEntity)
            (findCachedView(R.id.etAddComment) as EditText).setText("")
        }
    }

    private val commentWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            // Dims the Post label to 30% opacity while the field is empty, matching postComment
            // ignoring empty input.
            if (TextUtils.isEmpty((findCachedView(R.id.etAddComment) as EditText).text)) {
                (findCachedView(R.id.tvPost) as TextView).alpha = 0.3f
            } else {
                (findCachedView(R.id.tvPost) as TextView).alpha = 1f
            }
        }

        override fun beforeTextChanged(p0: CharSequence?,
                                       p1: Int,
                                       p2: Int,
                                       p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?,
                                   p1: Int,
                                   p2: Int,
                                   p3: Int) {
        }

    }

    private fun setupRecyclerView() {
        (findCachedView(R.id.rvComments) as RecyclerView).layoutManager = WrapContentLinearLayoutManager(this@PostCommentsActivity)
        commentsAdapter = PostCommentAdapter(comments,
                                             this@PostCommentsActivity,
                                             null)
        (findCachedView(R.id.rvComments) as RecyclerView).adapter = commentsAdapter
        (findCachedView(R.id.ivDirect) as AppCompatImageView).setOnClickListener(this@PostCommentsActivity)
        (findCachedView(R.id.tvPost) as TextView).setOnClickListener(this@PostCommentsActivity)
        (findCachedView(R.id.etAddComment) as EditText).addTextChangedListener(commentWatcher)
    }

    private fun loadPostComments() {
        if (applicationContext != null) {
            // postId has already been checked against null and -1 in onCreate, so the 0 fallback
            // is not reached from there.
            val livePostComments = DataRepository.PostCommentRepository.getPostComments(applicationContext, postId ?: 0)
            observeComments(livePostComments)
        }
    }

    private fun observePost() {
        // When the post emits null, the activity finishes instead of showing comments.
        DataRepository.PostRepository.getPostById(applicationContext, postId ?: 0).observe(this) {
            this.post = it
            if (post != null) {
                loadPostComments()
            } else {
                finish()
            }
        }
    }

    private fun notifyCommentsChanged() {
        // The adapter stays null until setupRecyclerView runs, which onCreate does before
        // observePost starts any loading.
        if (commentsAdapter != null) {
            runOnUiThread {
                commentsAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun markHintShown() {
        showHint = false
        GeneralPreferences.getInstance()
            .setClassFlag(applicationContext, PostCommentsActivity::class.java.simpleName, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_comment)
        // The stored flag means the hint was already shown, so the value is inverted on the next
        // line; on a first launch the flag is unset, isClassFlagSet gives false and showHint ends
        // up true.
        showHint = GeneralPreferences.getInstance()
            .isClassFlagSet(applicationContext, PostCommentsActivity::class.java.simpleName)
        showHint = !showHint
        if (intent.hasExtra("POST_ID")) {
            // getLongExtra returns -1 when the value is absent, and the check below treats -1 like
            // a missing id and finishes.
            postId = intent.getLongExtra("POST_ID", -1)
        }
        if (postId != null && postId != -1L) {
            setupRecyclerView()
            loadProfileImage()
            observePost()

            if (showHint) {
                showHintAfterDelay(100)
            }
        } else {
            finish()
        }
    }

    private fun showHintAfterDelay(delay: Long) {
        showTargetHint(findCachedView(R.id.ivDirect) as AppCompatImageView, getString(R.string.click_here_to_add_a_comment), delay)
        // The flag is saved as soon as the hint is scheduled, before the delayed call runs.
        markHintShown()
    }

    private fun showTargetHint(targetView: View, description: String, delay: Long) {
        try {
            // The display is posted to the target view's queue after the delay; an exception
            // thrown inside the delayed call is caught by the inner try, because the outer try
            // only covers the scheduling.
            targetView.postDelayed({
                                       try {
                                           TapTargetHelper.getInstance().show(this@PostCommentsActivity, targetView, description, "", true, false, true, 35, this@PostCommentsActivity)
                                       } catch (e: Exception) {
                                           e.printStackTrace()
                                       }
                                   }, delay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view if there is one; null lookups are not stored and are retried on the
     * next call.
     */
    fun findCachedView(id: Int): View? {
        var v: View? = viewCache[id]
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivDirect -> {
                ActivityNavigator.openAddComment(this@PostCommentsActivity, null, postId)
            }
            R.id.tvPost -> {
                postComment()
            }
            R.id.tvEdit -> {
                // Edit goes ahead only when the tapped view carries a PostCommentsEntity tag; any
                // other tag is ignored.
                if (v.tag is PostCommentsEntity) {
                    val selectedComment = v.tag as PostCommentsEntity
                    ActivityNavigator.openAddComment(this@PostCommentsActivity, selectedComment, postId)
                }
            }
        }
    }

    override fun onTargetCancel(view: View?) {
    }

    override fun onTargetClick(view: View?) {
        // Tapping the highlighted icon in the hint does the same as tapping the icon itself: it
        // opens the add comment screen with no comment to edit.
        if (view == findCachedView(R.id.ivDirect) as AppCompatImageView) {
            ActivityNavigator.openAddComment(this@PostCommentsActivity, null, postId)
        }
    }

    override fun onOuterCircleClick(view: View?) {
    }

    override fun onTargetLongClick(view: View?) {
    }
}
