/*
 * Feeds a list with a stories strip at position 0 and post rows after it, filling each post row's
 * name, image, likes line, caption, date and comment preview from a Post and its entity. All rows
 * share one ExoPlayer and one StyledPlayerView. When the list reports a new current item through
 * onCurrentItemChanged, bindVideo moves the player view into that row's video container, loads the
 * entity's video and starts it. detachPlayerView and resetVideoHolder take the view out again.
 * playingItemView, playingPosition, playingCover and playerAttached together record which row owns
 * the player, and destroyPlayer releases the player without rebuilding it.
 */
package app.adapters

import ads.GeneralPreferences
import ads.TapTargetHelper
import ads.UserProfileStore
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import app.common.ContactMenuHelper
import app.common.Logger
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.models.Post
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.room.entities.PostEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.CustomRecyclerView
import com.tellavio.instafake.funsta.views.PostImageView
import java.util.ArrayList
import kotlin.math.abs

/**
 * A null posts list gives a count of zero, and binding then returns early. The TapTargetHelper
 * listener is passed only to the edit hint.
 */
class PostRecyclerAdapter(
    context: Context,
    private val posts: MutableList<Post>?,
    private val itemClickListener: View.OnClickListener,
    private val itemLongClickListener: View.OnLongClickListener
) : RecyclerView.Adapter<PostRecyclerAdapter.BaseViewHolder>(), TapTargetHelper.OnTargetListener {
     /**
      * Adapter position of the row that owns the player, or NO_POSITION when none does. bindVideo
      * measures non-video rows against it to decide whether to stop playback.
      */
     private var playingPosition = RecyclerView.NO_POSITION
     /**
      * Compared by identity in bindVideo and onViewRecycled to tell whether a row already holds
      * the player view.
      */
     private var playingItemView: View? = null
     /**
      * setStories refills this list in place, and each StatusAdapter3 built in onBindViewHolder
      * receives it.
      */
     private val stories = ArrayList<Status>()
    private val storyClickListener = itemClickListener
    private val storyLongClickListener = itemLongClickListener
    /**
     * Read from preferences once, in onCreateViewHolder. markHintShown clears it after the first
     * post row that shows the hint.
     */
    private var showHint = false
     private var firstBind = true
     private val placeholderRes = ContactMenuHelper.getPlaceholderImage()
     /**
      * Built once per adapter and released in destroyPlayer. Nothing here builds it again, so the
      * adapter cannot play after release.
      */
     private val player: ExoPlayer = SimpleExoPlayer.Builder(context).build()
     private val playerView: StyledPlayerView = StyledPlayerView(context)
     /**
      * The postImage of the row that is playing. The listener below hides it, and bindVideo makes
      * it visible again when another row takes over.
      */
     private var playingCover: ImageView? = null
     /**
      * One mute state for every row. setMuted changes it when a volume button is tapped, and
      * bindVideo applies it as the volume of each new video.
      */
     private var muted = false
        private set
     /**
      * Set by attachPlayer and cleared only when detachPlayerView actually removes the view.
      * resumePlayback and resetVideoHolder act only while it is true.
      */
     private var playerAttached = false

    // Hides the image lying over the video once playback is ready
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                playingCover?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Videos loop, zoom mode crops them to fill the container, and the controller is hidden
     * because taps on the row go to itemClickListener instead.
     */
    init {
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.addListener(playerListener)
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        playerView.useController = false
        playerView.player = player
    }





    override fun getItemCount(): Int {
        return posts?.size ?: 0
    }

    /**
     * Replaces the contents in place; a null argument, or a null posts list, changes nothing. No
     * notify method is called here.
     */
    fun updatePosts(newPosts: List<Post>?) {
        if (newPosts != null) {
            posts?.clear()
            posts?.addAll(newPosts)
        }
    }

    /**
     * The whole bind is inside a try, so any exception is printed and the row keeps whatever it
     * had already been given.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        try {
            // Position 0 is bound as the stories row, so the Post at index 0 is looked up but
            // never shown as a post.
            val post = posts?.get(position) ?: return
            val entity = post.entity
            val context = holder.itemView.context
            when (holder) {
                is PostViewHolder -> {
                    // An empty or null author name falls back to the current user's profile name.
                    if (!TextUtils.isEmpty(post.authorName)) {
                        holder.nameText.text = post.authorName
                    } else {
                        holder.nameText.text = UserProfileStore.instance.userName
                    }
                    if (TextUtils.isEmpty(post.mediaUrl)) {
                        holder.subtitleText.visibility = View.GONE
                    } else {
                        holder.subtitleText.visibility = View.VISIBLE
                        holder.subtitleText.text = post.mediaUrl
                    }
                    var thumbnailEmpty = true
                    var thumbUrl: String? = null
                    if (entity != null) {
                        thumbnailEmpty = TextUtils.isEmpty(entity.thumbnailUrl)
                        thumbUrl = entity.thumbnailUrl
                    }

                    // Only an entity with a non-empty thumbnail URL gets here. The image load is
                    // posted to the view's queue, so it runs after this bind returns.
                    if (!thumbnailEmpty) {
                        holder.postImage.visibility = View.VISIBLE
                        val ratio = entity?.heightRatio ?: 0f
                        holder.postImage.setHeightRatio(ratio)
                        holder.postImage.post { openPost(context, thumbUrl, this, holder) }
                    } else {
                        // A ratio of 0 together with the placeholder is used for rows without a
                        // thumbnail.
                        holder.postImage.setHeightRatio(0f)
                        holder.postImage.setImageResource(placeholderRes)
                    }
                    // Both flags are reset to GONE first because holders are reused, and a video
                    // or IGTV row must not pass its badges to the next post.
                    updateVolumeIcon(holder.volumeButton)
                    holder.igtvContainer.visibility = View.GONE
                    holder.volumeButton.visibility = View.GONE
                    if (entity?.type == PostEntity.PostType.VIDEO) {
                        holder.volumeButton.visibility = View.VISIBLE
                    }
                    if (entity != null && entity.isIgtv) {
                        holder.igtvContainer.visibility = View.VISIBLE
                    }
                    // The avatar depends only on whether authorName is null. The name above uses an
                    // emptiness test, so an empty, non-null authorName shows the user name with the
                    // post's avatar.
                    val thumbnailUrl = if (post.authorName != null) {
                        post.authorAvatarUrl
                    } else {
                        UserProfileStore.instance.getUserAvatar()
                    }
                    // The default image is set first, so a reused avatar does not show the
                    // previous post's picture while the new one loads.
                    holder.avatar.setImageResource(R.drawable.default_dp)
                    if (!TextUtils.isEmpty(thumbnailUrl)) {
                        ImageCache.loadImage(
                            context,
                            thumbnailUrl,
                            null,
                            ImageCache.Companion.ImageType.PROFILE,
                            R.drawable.default_dp,
                            holder.avatar,
                            true
                        )
                    } else {
                        holder.avatar.setImageResource(R.drawable.default_dp)
                    }
                    if (entity != null && entity.isLiked) {
                        holder.favouriteButton.setImageResource(R.drawable.ic_favorite)
                    } else {
                        holder.favouriteButton.setImageResource(R.drawable.ic_favorite_border)
                    }
                    val likesCount = if (entity != null) entity.likesCount else 0L
                    val resources = context.resources
                    var likesText = ""
                    val likedBy = entity?.likedBy
                    var countText: String
                    // countText holds the HTML form, likesText the plain fallback
                    if (!TextUtils.isEmpty(likedBy)) {
                        countText = if (likesCount > 0) {
                            resources.getQuantityString(
                                R.plurals.likes, likesCount.toInt(), likesCount
                            )
                        } else {
                            ""
                        }
                        val formattedCount = if (likesCount > 0) "<b>$countText</b>" else ""
                        val formattedLikedBy = "<b>$likedBy</b>"
                        likesText = context.getString(R.string.liked) + " " + likedBy +
                                (if (likesCount > 0) " " + context.getString(R.string.and) + " " + countText else "")
                        countText = context.getString(R.string.liked) + " " + formattedLikedBy +
                                (if (likesCount > 0) " " + context.getString(R.string.and) + " " + formattedCount else "")
                    } else if (likesCount > 0) {
                        likesText = resources.getQuantityString(
                            R.plurals.like, likesCount.toInt(), likesCount
                        )
                        countText = "<b>$likesText</b>"
                    } else {
                        countText = ""
                        likesText = ""
                    }
                    // Visibility follows the plain text. The HTML form is tried first, and the
                    // plain text is used only if setHtmlText reports it did not handle it.
                    if (TextUtils.isEmpty(likesText)) {
                        holder.likesText.visibility = View.GONE
                    } else {
                        holder.likesText.visibility = View.VISIBLE
                        val handled = ContactMenuHelper.setHtmlText(countText, holder.likesText)
                        if (!handled) {
                            holder.likesText.text = likesText
                        }
                    }
                    if (!TextUtils.isEmpty(entity?.caption)) {
                        holder.captionText.visibility = View.VISIBLE
                        holder.captionText.text = entity?.caption
                    } else {
                        holder.captionText.visibility = View.GONE
                    }
                    holder.dateText.text = AppUtils.formatTimeAgoVerbose(context, entity?.date)
                    // The first-comment preview is shown only when the total count is above zero
                    // and a first comment exists; otherwise both views are hidden.
                    val totalCount = post.totalCount ?: 0
                    if (totalCount > 0) {
                        holder.commentsCountText.visibility = View.VISIBLE
                        val postCommentsEntity = post.firstComment
                        if (postCommentsEntity != null) {
                            holder.commentContainer.visibility = View.VISIBLE
                            holder.firstCommentText.text = postCommentsEntity.text
                            if (postCommentsEntity.isLiked) {
                                holder.youLikedIcon.setImageResource(R.drawable.ic_favorite)
                            } else {
                                holder.youLikedIcon.setImageResource(R.drawable.ic_favorite_border)
                            }
                        } else {
                            holder.commentContainer.visibility = View.GONE
                        }
                        val quantityString = context.resources.getQuantityString(
                            R.plurals.post_comments_label,
                            totalCount.toInt(),
                            totalCount
                        )
                        holder.commentsCountText.text = quantityString
                    } else {
                        holder.commentsCountText.visibility = View.GONE
                        holder.commentContainer.visibility = View.GONE
                    }
                    // The entity is stored on each clickable view so the shared click listener can
                    // tell which post was touched. onCurrentItemChanged reads it back from
                    // optionsButton, and favouriteButton also carries the position.
                    holder.optionsButton.tag = entity
                    holder.favouriteButton.tag = entity
                    holder.favouriteButton.setTag(com.github.appintro.R.id.position, position)
                    holder.commentButton.tag = entity
                    holder.shareButton.tag = entity
                    holder.commentsCountText.tag = entity
                    holder.commentContainer.tag = entity
                    holder.nameText.tag = entity
                    holder.postImage.setTag(R.id.postImageView, entity)
                    // Runs on every post bind while showHint is true, but showEditHint clears it
                    // at once, so only one row starts the hint.
                    if (showHint) {
                        showEditHint(holder.optionsButton, 100)
                    }
                    val view = holder.itemView
                    // The item view's tag is the view itself.
                    view.tag = view
                }
                is StoriesViewHolder -> {
                    // A new StatusAdapter3 is made on every bind of row 0. It shares the stories
                    // list, so setStories followed by rebinding row 0 shows the new stories.
                    val adapter = StatusAdapter3(
                        stories, storyClickListener, storyLongClickListener
                    )
                    holder.storiesList.adapter = adapter
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 0 is the stories row and 1 is every post row; onCreateViewHolder relies on these values.
        return if (position == 0) 0 else 1
    }





    /**
     * Only post rows get the item click and long-click listeners on their root view. The hint
     * preference is read on the first post row created, not on the stories row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_contacts_list_stories, parent, false)
            return StoriesViewHolder(view, itemClickListener)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_post_list_item, parent, false)
        view.setOnClickListener(itemClickListener)
        view.setOnLongClickListener(itemLongClickListener)
        if (firstBind) {
            firstBind = false
            val context = view.context
            showHint =
                !GeneralPreferences.instance.isClassFlagSet(context, PostRecyclerAdapter::class.java.simpleName)
        }
        return PostViewHolder(view, itemClickListener)
    }

    fun releasePlayerView() {
        destroyPlayer()
    }

    /**
     * The entity comes from the tag set in onBindViewHolder. A stories holder, or a row bound
     * without an entity, is ignored.
     */
    fun onCurrentItemChanged(currentItemViewHolder: CustomRecyclerView.CurrentItemHolder, position: Int) {
        val holder = currentItemViewHolder as? PostViewHolder
        if (holder != null) {
            val entity = holder.optionsButton.tag as? PostEntity
            if (entity != null) {
                bindVideo(holder, entity, position)
            }
        }
    }



    /**
     * Releases the shared player; after this, bindVideo can no longer play videos with it.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        destroyPlayer()
    }

    /**
     * Only clears playWhenReady, so the player keeps its media and position for resumePlayback.
     */
    fun pausePlayback() {
        player.playWhenReady = false
    }

    /**
     * Has no effect unless the player view currently sits in a row.
     */
    fun resumePlayback() {
        if (playerAttached) {
            player.play()
            player.playWhenReady = true
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * When the row holding the player is recycled, the player view is taken out, so it does not
     * stay in a container that will be rebound to another post.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        if (holder is PostViewHolder && holder.itemView === playingItemView) {
            resetVideoHolder(holder)
        }
    }

    /**
     * Refills the shared list and rebinds row 0, which builds a new StatusAdapter3 with the new
     * contents.
     */
    fun setStories(newStories: List<Status>?) {
        stories.clear()
        if (newStories != null) {
            stories.addAll(newStories)
        }
        if (itemCount > 0) {
            notifyItemChanged(0)
        }
    }



    /**
     * The icon reflects the adapter-wide muted flag, not any per-row state.
     */
    private fun updateVolumeIcon(imageView: ImageView) {
        try {
            if (muted) {
                imageView.setImageResource(R.drawable.ic_volume_off_light)
            } else {
                imageView.setImageResource(R.drawable.ic_volume_up_light)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Requires that playerView has no parent, which is why bindVideo calls detachPlayerView first.
     */
    private fun attachPlayer(holder: PostViewHolder) {
        holder.videoContainer.addView(playerView)
        playerAttached = true
        playerView.requestFocus()
        playerView.visibility = View.VISIBLE
        playerView.alpha = 1f
    }

    /**
     * Re-reporting the row that already owns the player does nothing, so playback is not
     * restarted. A video entity with a null URL still takes ownership and stops the previous
     * video, but nothing is attached and the cover stays visible.
     */
    private fun bindVideo(holder: PostViewHolder, postEntity: PostEntity, position: Int) {
        if (postEntity.type == PostEntity.PostType.VIDEO) {
            if (playingItemView !== holder.itemView) {
                if (playingCover != null) {
                    playingCover?.visibility = View.VISIBLE
                }
                playingCover = holder.postImage
                playingPosition = position
                // Detaching has to happen before playingItemView is replaced. It restores the item
                // click listener on the previous item view, and a view can have only one parent, so
                // addView would fail if the player view were still attached elsewhere.
                detachPlayerView(playerView)
                playingItemView = holder.itemView
                val videoUrl = postEntity.videoUrl
                if (videoUrl != null) {
                    updateVolumeIcon(holder.volumeButton)
                    Logger.debug("CustomRecyclerView url $videoUrl")
                    playerView.player = player
                    attachPlayer(holder)
                    // Passing true to setMediaItem starts the new video from its beginning.
                    player.clearMediaItems()
                    player.setMediaItem(MediaItem.fromUri(videoUrl), true)
                    player.prepare()
                    player.volume = if (muted) 0f else 1f
                    player.playWhenReady = true
                }
            }
        } else if (abs(position - playingPosition) >= 2) {
            if (playingCover != null) {
                playingCover?.visibility = View.VISIBLE
            }
            resetVideoHolder(holder)
        }
    }

    /**
     * Called from onDetachedFromRecyclerView and releasePlayerView. The player object stays in
     * place, but it is released.
     */
    private fun destroyPlayer() {
        player.playWhenReady = false
        player.release()
        playingItemView = null
    }

    /**
     * Playback is paused even when the view has no parent. Removing the view gives the previous
     * item view its click listener back, rewinds the player and unbinds it from the view;
     * bindVideo binds it again before attaching.
     */
    private fun detachPlayerView(playerView: StyledPlayerView) {
        player.playWhenReady = false
        val parent = playerView.parent
        val parentView = if (parent is ViewGroup) parent else null
        if (parentView == null) return
        val index = parentView.indexOfChild(playerView)
        if (index >= 0) {
            parentView.removeViewAt(index)
            playerAttached = false
            playingItemView?.setOnClickListener(itemClickListener)
            player.seekTo(0)
            playerView.player = null
        }
    }

    /**
     * Has no effect while the player is not attached. Otherwise it pauses, detaches, clears
     * ownership and shows the given holder's image again.
     */
    private fun resetVideoHolder(holder: PostViewHolder) {
        if (playerAttached) {
            player.playWhenReady = false
            detachPlayerView(playerView)
            playingPosition = RecyclerView.NO_POSITION
            playerView.visibility = View.INVISIBLE
            holder.postImage.visibility = View.VISIBLE
            playingItemView = null
        }
    }

    /**
     * The flag is stored under the adapter's simple class name. Once set, later adapters read it
     * in onCreateViewHolder and skip the hint.
     */
    private fun markHintShown(context: Context) {
        showHint = false
        GeneralPreferences.instance.setClassFlag(context, PostRecyclerAdapter::class.java.simpleName, true)
    }

    /**
     * The hint is marked shown right away, before the delayed display runs, so it is not shown
     * again even if that display later fails.
     */
    private fun showEditHint(view: View?, delay: Long) {
        if (view != null) {
            val hint = view.context.getString(R.string.click_here_to_edit_the_post)
            showHintDelayed(view, hint, delay)
            val context = view.context
            markHintShown(context)
        }
    }

    /**
     * The cast needs an Activity context. Otherwise the exception is caught and logged and no hint
     * appears.
     */
    private fun showHintDelayed(view: View, hint: String, delay: Long) {
        try {
            val ac = view.context as Activity
            view.postDelayed({ showHintAfterDelay(ac, view, hint, this) }, delay)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(view.context, "Exception${e.stackTrace}")
        }
    }

    /**
     * None of the tap-target callbacks do anything here; the adapter is passed to TapTargetHelper
     * only as its listener.
     */
    override fun onTargetClick(view: View) {
    }

    override fun onTargetLongClick(view: View) {
    }

    override fun onTargetCancel(view: View) {
    }

    override fun onOuterCircleClick(view: View) {
    }

    companion object {
        /**
         * In the companion, so the adapter is passed in explicitly to reach placeholderRes. Load
         * errors are swallowed and the view keeps what it had.
         */
        private fun openPost(context: Context, thumbUrl: String?, adapter: PostRecyclerAdapter, holder: BaseViewHolder) {
            try {
                ImageCache.loadImage(context, thumbUrl, null, ImageCache.Companion.ImageType.POST,
                    adapter.placeholderRes, (holder as PostViewHolder).postImage, false, true)
            } catch (e: Exception) {
            }
        }



        /**
         * Changes the volume of the shared player and the icon of the tapped button only. Other
         * rows pick up the new icon the next time they are bound.
         */
        private fun setMuted(adapter: PostRecyclerAdapter, mute: Boolean, icon: ImageView) {
            try {
                adapter.muted = mute
                adapter.player.volume = if (mute) 0f else 1f
                adapter.updateVolumeIcon(icon)
            } catch (e: Exception) {
            }
        }



        /**
         * Runs on the view's message queue after the delay set in showHintDelayed. The adapter is
         * passed as the tap-target listener.
         */
        private fun showHintAfterDelay(ac: Activity, targetView: View, hint: String, adapter: PostRecyclerAdapter) {
            try {
                TapTargetHelper.instance.show(ac, targetView, hint, "", true,
                    false, true, 35, adapter)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Inner so that holders can read adapter state such as muted and call setMuted.
     */
    abstract inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Implements CurrentItemHolder so the list can hand it to onCurrentItemChanged, and
     * getItemImage exposes its post image.
     */
    inner class PostViewHolder(itemView: View, itemClickListener: View.OnClickListener) :
        BaseViewHolder(itemView), CustomRecyclerView.CurrentItemHolder {
        val avatar: CircleImageView = itemView.findViewById(R.id.civContactImage)
        val nameText: TextView = itemView.findViewById(R.id.tvContactName)
        val subtitleText: TextView = itemView.findViewById(R.id.tvContactDescription)
        val optionsButton: ImageView = itemView.findViewById(R.id.ivOptions)
        val postImage: PostImageView = itemView.findViewById(R.id.pivImage)
        val videoContainer: FrameLayout = itemView.findViewById(R.id.flVideoViewContainer)
        val volumeButton: ImageView = itemView.findViewById(R.id.ivVolume)
        val favouriteButton: ImageView = itemView.findViewById(R.id.ivFavourite)
        val commentButton: ImageView = itemView.findViewById(R.id.ivComment)
        val shareButton: ImageView = itemView.findViewById(R.id.ivShare)
        val saveButton: ImageView = itemView.findViewById(R.id.ivSaveToCollection)
        val likesText: TextView = itemView.findViewById(R.id.tvLikes)
        val captionText: TextView = itemView.findViewById(R.id.tvCaption)
        val commentsCountText: TextView = itemView.findViewById(R.id.tvComments)
        val dateText: TextView = itemView.findViewById(R.id.tvDate)
        val commentContainer: RelativeLayout = itemView.findViewById(R.id.rlCommentContainer)
        val firstCommentText: TextView = itemView.findViewById(R.id.tvComment1)
        val youLikedIcon: ImageView = itemView.findViewById(R.id.ivYouLiked)
        val igtvContainer: RelativeLayout = itemView.findViewById(R.id.rlIgtvContainer)

        init {
            avatar.setOnClickListener(itemClickListener)
            nameText.setOnClickListener(itemClickListener)
            subtitleText.setOnClickListener(itemClickListener)
            optionsButton.setOnClickListener(itemClickListener)
            postImage.setOnClickListener(itemClickListener)
            favouriteButton.setOnClickListener(itemClickListener)
            commentButton.setOnClickListener(itemClickListener)
            shareButton.setOnClickListener(itemClickListener)
            saveButton.setOnClickListener(itemClickListener)
            likesText.setOnClickListener(itemClickListener)
            captionText.setOnClickListener(itemClickListener)
            commentsCountText.setOnClickListener(itemClickListener)
            dateText.setOnClickListener(itemClickListener)
            commentContainer.setOnClickListener(itemClickListener)
            // Toggles from the adapter's current muted value, so every row's button flips the same
            // shared state.
            volumeButton.setOnClickListener { setMuted(this@PostRecyclerAdapter, !muted, volumeButton) }
        }

        override fun getItemImage(): ImageView {
            return postImage
        }
    }

    /**
     * The horizontal layout manager is set once, when the holder is created; the adapter is
     * replaced on every bind.
     */
    inner class StoriesViewHolder(itemView: View, itemClickListener: View.OnClickListener) :
        BaseViewHolder(itemView) {
        val storiesList: RecyclerView = itemView.findViewById(R.id.rvStories)

        init {
            val context = storiesList.context
            storiesList.layoutManager = WrapContentLinearLayoutManager(
                context, RecyclerView.HORIZONTAL, false)
        }
    }
}
