/*
 * Shows one reel, found by an id in the fragment arguments. It binds the author, counts,
 * description, music and media into the views, and hands video playback to the parent
 * ReelsFragment. onViewCreated wires the listeners and starts observing the reel; each emission
 * replaces `reels` and rebinds the whole view. Tapping the comment icon swaps the options overlay
 * for a comments panel, which is filled first with generated bot comments and then with stored
 * comments. Likes, follows and posted comments are written through DataRepository, and the views
 * update from local state or later emissions.
 */
package com.tellavio.instafake.funsta.fragments

import app.adapters.CommentListAdapter
import ads.UserProfileStore
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.models.ReelComment
import com.tellavio.instafake.funsta.models.Reels
import com.tellavio.instafake.funsta.room.entities.ReelsCommentsEntity
import com.tellavio.instafake.funsta.room.entities.ReelsEntity
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.tellavio.instafake.funsta.utils.ScaleMode
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.library.play_bot.models.PlayUserComment
import app.common.ActivityNavigator
import app.common.AppInstallHelper
import app.common.ContactMenuHelper
import app.common.formatCount
import app.common.loadResource
import app.common.setTextOrHide
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_reels_view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import fake.playbot.CommentCatalog
import app.repository.DataRepository

class ReelsViewFragment : BaseContactFragment(R.layout.fragment_reels_view), View.OnClickListener {

    companion object {
        /**
         * The id is stored under "REEL_DATA_ID", the same key onViewCreated reads with getLong,
         * which returns 0 if the key is absent.
         */
        fun newInstance(reelDataId: Long): ReelsViewFragment {
            val args = Bundle().apply {
                putLong("REEL_DATA_ID", reelDataId)
            }
            val fragment = ReelsViewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Latest value emitted by observeReel, null until the first emission. That is why readers use
     * safe calls with fallbacks such as reel id 0 or share count 0.
     */
    private var reels: Reels? = null
    /**
     * Set by bindReel: the reel URL for non-image reels, null for image reels. setupVideoPlayer
     * passes it to the parent's player.
     */
    private var videoUrl: String? = null
    private var commentsAdapter: CommentListAdapter? = null
    /**
     * Kept across openings of the comments panel, so reopening reuses the same non-empty generated
     * list instead of generating a new one.
     */
    private var randomComments: List<PlayUserComment>? = null
    /**
     * Kept so observeComments can detach its old observers before subscribing to a fresh query.
     */
    private var commentsLiveData: LiveData<List<ReelComment>>? = null
    private var commentsJob: Job? = null
    /**
     * Reset to false each time the panel opens. The first non-empty emission after that fills the
     * list, and later emissions only add one comment.
     */
    private var commentsInitialized = false
    /**
     * Built in onCreate, which runs before onViewCreated installs the touch listener that uses it.
     */
    private lateinit var gestureDetector: GestureDetector

    /**
     * Saves the typed text as a comment by the profile user, dated now, under the loaded reel's id
     * or 0 if no reel is loaded. Blank input is ignored. The new comment reaches the list only
     * through the comments LiveData observer.
     */
    private fun sendComment() {
        if (!TextUtils.isEmpty(etAddComment?.text)) {
            val entity = ReelsCommentsEntity()
            entity.text = etAddComment?.text.toString()
            entity.date = Calendar.getInstance().time
            entity.userId = UserProfileStore.instance.userId
            entity.reelId = reels?.entity?.reelId ?: 0
            DataRepository.ReelCommentRepository.insertReelComment(context, entity)
            etAddComment?.setText("")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gestureDetector = GestureDetector(context, gestureListener)
    }

    /**
     * The comment-loading job is cancelled before the view goes away, because its main-thread
     * block touches the adapter and viewLifecycleOwner.
     */
    override fun onDestroyView() {
        commentsJob?.cancel()
        clearListeners()
        super.onDestroyView()
    }

    /**
     * The player belongs to the parent ReelsFragment, so pausing goes through it.
     */
    override fun onPause() {
        pauseParentVideo()
        super.onPause()
    }

    /**
     * On the first resume the reel may not be loaded yet. Then setupVideoPlayer does nothing, and
     * playback starts later from bindReel.
     */
    override fun onResume() {
        setupVideoPlayer()
        super.onResume()
    }

    private val gestureListener: SimpleOnGestureListener = object : SimpleOnGestureListener() {

        // Double tap only likes, never unlikes. If the reel is already liked or not loaded,
        // isYouLiked == false is false, so nothing changes.
        override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
            val reelsEntity = reels?.entity
            if (reelsEntity?.isYouLiked == false) {
                toggleLike()
            }
            return super.onDoubleTap(motionEvent)
        }

        // Fires only for a tap not followed by a second one, and shows the pulsing play/pause
        // icon.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            updateVolume(true);
            return super.onSingleTapConfirmed(e)
        }
    }

    /**
     * Every click is routed to onClick by view id. This method also creates the comments adapter,
     * so it must run before any comments are loaded.
     */
    private fun setupClickListeners() {
        tvAccount?.setOnClickListener(this)
        ivProfilePic?.setOnClickListener(this)
        ivViewLike?.setOnClickListener(this)
        ivViewComment?.setOnClickListener(this)
        tvComment?.setOnClickListener(this)
        ivShare?.setOnClickListener(this)
        tvShare?.setOnClickListener(this)
        tvFollowing?.setOnClickListener(this)
        ivCommentsBack?.setOnClickListener(this)
        tvPost?.setOnClickListener(this)
        rvComments?.layoutManager = WrapContentLinearLayoutManager(rvComments.context)
        commentsAdapter = CommentListAdapter(this)
        rvComments?.adapter = commentsAdapter

        // The gesture detector's result decides whether the overlay consumes the touch.
        clOptionsContainer?.setOnTouchListener { _: View, event: MotionEvent ->
            return@setOnTouchListener gestureDetector.onTouchEvent(event)
        }

        // A long press opens the reel creation screen with the current entity. Returning false
        // reports the long click as not consumed.
        clOptionsContainer?.setOnLongClickListener {
            reels?.let { item ->
                item.entity?.let {
                    ActivityNavigator.openCreateReels(activity, it)
                }
            }
            return@setOnLongClickListener false
        }

        // An exception from the background colour lookup is swallowed, so the text colour below is
        // still applied.
        context?.let {
            try {
                rlAddCommentsContainer?.setBackgroundColor(ContextCompat.getColor(it, R.color.colorDefaultAlpha))
            } catch (e: java.lang.Exception) { }
            etAddComment?.setTextColor(ContextCompat.getColor(it, R.color.primary))
        }
    }

    // Treated as active when the visibility checks themselves throw.
    @SuppressLint("RestrictedApi")
    private fun isFragmentActive(): Boolean {
        // All three flags must hold. bindReel uses this to decide whether to start playback after
        // an update.
        return try {
            isMenuVisible && isVisible && isResumed
        } catch (e: Exception) {
            true
        }
    }

    // Generates the bot comments once, at most 50 of them, then observes the stored comments.
    private suspend fun loadRandomComments() {
        // Caps the bot comments at the reel's comment count, up to 50: 12 gives 12, 300 gives 50,
        // and a missing count gives 50.
        val numComments = (reels?.commentCount ?: 50L).coerceAtMost(50L)
        randomComments = randomComments?.takeIf { it.isNotEmpty() }
            ?: CommentCatalog.generateUserComments(numComments.toInt())

        // LiveData.observe and adapter changes must run on the main thread, while generation above
        // runs on Default.
        withContext(Dispatchers.Main) {
            commentsAdapter?.replaceWithBotComments(randomComments)
            commentsAdapter?.notifyDataSetChanged()
            // Runs after the bot comments are in place, so stored comments are placed above them.
            observeComments()
        }
    }

    private fun observeComments() {
        // Returns without subscribing if the fragment is detached.
        var unType = context ?: return
        // Without this removal, each reopening would add another observer, and each one would
        // insert the same new comment.
        commentsLiveData?.removeObservers(viewLifecycleOwner)
        commentsLiveData = DataRepository.ReelCommentRepository.getReelComments(unType, reels?.entity?.reelId ?: 0)
        observeCommentsData(commentsLiveData)
    }

    /**
     * A null id observes nothing, so the views stay unbound. Each emission replaces `reels` and
     * rebinds everything.
     */
    private fun observeReel(reelId: Long?) {
        reelId?.let {
            val reelLiveData = DataRepository.ReelsRepository.getReelWithDetails(context, it)
            reelLiveData?.observe(viewLifecycleOwner) { newReels ->
                reels = newReels
                activity?.runOnUiThread {
                    bindReel()
                }
            }
        }
    }

    /**
     * Does nothing when the parent is not a ReelsFragment.
     */
    private fun pauseParentVideo() {
        (parentFragment as? ReelsFragment)?.pauseVideos()
    }

    @SuppressLint("RestrictedApi")
    private fun callSetupVideoPlayer() {
        setupVideoPlayer()
    }

    /**
     * Only VIDEO reels are played. The parent gets the container, the thumbnail view, the volume
     * icon and videoUrl. Image reels, or a reel not yet loaded, leave playback untouched.
     */
    private fun setupVideoPlayer() {
        if (reels?.entity?.reelType == ReelsEntity.ReelType.VIDEO) {
            (parentFragment as? ReelsFragment)?.let {
                it.playReel(videoContainer, ivReel, ivVolume, videoUrl)

            }
        }
    }

    /**
     * Fills every view from `reels`, and may run many times as the LiveData re-emits.
     */
    private fun bindReel() {
        val entity = reels?.entity
        val account = reels?.userDisplayName
        setTextOrHide(tvAccount, account)
        ContactMenuHelper.setBadge(context, reels?.isUserVerified ?: false, tvAccount, -1)
        tvVideoDescription?.setMaxCollapsedLine(1)

        val description = entity?.reelDescription
        if (TextUtils.isEmpty(description)) {
            tvVideoDescription?.visibility = View.GONE
        } else {
            tvVideoDescription?.visibility = View.VISIBLE
            tvVideoDescription?.text = description
        }

        tvMusicTitle?.text = entity?.musicCoverTitle
        // The comment count comes from `reels` and likes from the entity. A null count leaves the
        // text empty.
        tvComment?.text = reels?.commentCount?.let { formatCount(it, context) }
        tvLike?.text = entity?.likesCount?.let { formatCount(it, context) }
        val total = reels?.entity?.shareCount ?: 0L
        // A share count of 0 shows the plain share label; 1500 would show formatCount's form
        // instead. onClick uses the same zero test to choose the share action.
        tvShare?.text = if (total == 0L) getString(R.string.share) else formatCount(total, context)
        val contactInstance = ContactMenuHelper

        // loadImage returning false means no image could be loaded, so the placeholder avatar is
        // used.
        if (!contactInstance.loadImage(context, ivProfilePic, ImageType.PROFILE, reels?.userAvatarUrl)) {
            ivProfilePic?.setImageResource(R.drawable.placeholder_boy)
        }

        if (reels?.entity?.isYouLiked == true) {
            ivViewLike?.setImageResource(R.drawable.like_enable)
        } else {
            ivViewLike?.setImageResource(R.drawable.like_disable)
        }

        // The default thumbnail is set first. It is replaced by the music cover, or by the
        // author's avatar if the cover fails.
        loadResource(ivAlbumView, R.drawable.album_thumbnail)
        if (!contactInstance.loadImage(context, ivAlbumView, ImageType.ALBUM, entity?.musicCoverImageLink)) {
            contactInstance.loadImage(context, ivAlbumView, ImageType.PROFILE, reels?.userAvatarUrl)
        }

        // Reads as the follow text, two spaces, then the following or not-following text.
        val text = "${getString(R.string.follow)}  ${if (reels?.isFollowingUser == true) getString(R.string.following) else getString(R.string.not_following)}"
        tvFollowing?.text = text
        tvMusicTitle?.isSelected = true

        // Image reels show the reel URL itself. Video reels show the thumbnail, fitted to centre,
        // until the parent starts playback.
        if (entity?.reelType == ReelsEntity.ReelType.IMAGE) {
            contactInstance.loadImage(context, ivReel, ImageType.REEL_VIDEO, entity.reelUrl)
            ivReel?.visibility = View.VISIBLE
            videoUrl = null
        } else {
            contactInstance.loadImage(context, ivReel, ImageType.VIDEO_THUMB, entity?.reelThumbUrl, ScaleMode.FIT_CENTER)
            ivReel?.visibility = View.VISIBLE
            videoUrl = entity?.reelUrl
        }

        // Restricts playback to the page that is visible and resumed, so data updates on other
        // pages do not start their videos.
        if (isFragmentActive()) {
            callSetupVideoPlayer()
        }
    }

    /**
     * Opening hands pager input to the parent, hides the overlay, starts a fresh load (replacing
     * the commentsJob reference) and shows the user's avatar by the input. Closing reverses the
     * visibility and pager settings.
     */
    private fun toggleCommentsView(visible: Boolean) {
        if (visible) {
            commentsInitialized = false
            clCommentsContainer?.visibility = View.VISIBLE
            (parentFragment as? ReelsFragment)?.setPagerInputEnabled(true)
            clOptionsContainer?.visibility = View.GONE
            // Bot comments are generated off the main thread; the adapter is only touched inside
            // the withContext(Dispatchers.Main) block. The job is cancelled with the view.
            commentsJob = CoroutineScope(Dispatchers.Default).launch {
                loadRandomComments()
            }
            ContactMenuHelper.loadImage(context, civProfileImage, ImageType.PROFILE, UserProfileStore.instance.getUserAvatar())
        } else {
            clCommentsContainer?.visibility = View.GONE
            (parentFragment as? ReelsFragment)?.setPagerInputEnabled(false)
            clOptionsContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * The icon reflects whether the parent reports a playing video.
     */
    private fun updateVolume(animated: Boolean) {
        (parentFragment as? ReelsFragment)?.let {
            updateVolumeIcon(it.hasPlayingVideo(), animated)
        }
    }

    /**
     * A playing video shows ic_play, otherwise ic_pause. From a click the icon is shown and
     * pulsed; otherwise it is hidden. Any exception is swallowed.
     */
    private fun updateVolumeIcon(hasVideo: Boolean, fromClick: Boolean) {
        try {
            if (hasVideo) {
                ivVolume?.setImageResource(R.drawable.ic_play)
            } else {
                ivVolume?.setImageResource(R.drawable.ic_pause)
            }

            ivVolume?.visibility = if (fromClick) View.VISIBLE else View.GONE
            if (fromClick) {
                ivVolume?.clearAnimation()
                ContactMenuHelper.pulse(ivVolume, 1000, 2000)
            }
        } catch (e: Exception) { }
    }

    // The first non-empty result fills the list; later ones only add the newest comment on top.
    private fun observeCommentsData(commentsLiveData: LiveData<List<ReelComment>>?) {
        // Emissions are ignored when the fragment is detached or being removed, and when the list
        // is null or empty.
        commentsLiveData?.observe(viewLifecycleOwner) {
            try {
                if (!isAdded || isRemoving) return@observe
                if (it == null || it.isEmpty()) return@observe
                if (!commentsInitialized) {
                    commentsInitialized = true
                    commentsAdapter?.prependComments(it)
                } else {
                    // Takes the list's last element as the newest comment, inserts it at position
                    // 0, then scrolls to the top after layout.
                    commentsAdapter?.addComment(it[it.size - 1])
                    commentsAdapter?.notifyItemInserted(0)
                    rvComments?.post {
                        try {
                            rvComments?.scrollToPosition(0)
                        } catch (ignored: Exception) { }
                    }
                }
                // A full refresh is posted after either branch.
                rvComments?.post {
                    try {
                        commentsAdapter?.notifyDataSetChanged()
                    } catch (ignored: Exception) { }
                }
            } catch (ignored: Exception) { }
        }
    }

    private fun clearListeners() {}

    /**
     * Stores the new liked state, swaps the icon and flips the in-memory flag. A double tap right
     * afterwards sees the new state before the LiveData re-emits.
     */
    private fun toggleLike() {
        reels?.entity?.let {
            if (it.isYouLiked) {
                DataRepository.ReelsRepository.setReelLiked(ivViewLike.context, it.reelId, false)
                ivViewLike?.setImageResource(R.drawable.like_disable)
                it.isYouLiked = false
            } else {
                DataRepository.ReelsRepository.setReelLiked(ivViewLike.context, it.reelId, true)
                ivViewLike?.setImageResource(R.drawable.like_enable)
                it.isYouLiked = true
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvAccount, R.id.ivProfilePic -> {
                reels?.let {
                    // For the user's own reel the parent's inbox tab is selected, and only when
                    // the parent is a HomeTutorialFragment. Otherwise the author's profile opens.
                    if (it.isCurrentUser) {
                        (parentFragment as? HomeTutorialFragment)?.selectInboxTab()
                    } else {
                        ActivityNavigator.openProfile(activity, it.contactId, null)
                    }
                }
            }
            R.id.ivViewComment, R.id.tvComment -> toggleCommentsView(true)
            R.id.tvShare, R.id.ivShare -> {
                val total = reels?.entity?.shareCount ?: 0L
                if (total == 0L) {
                    AppInstallHelper.shareApp(context)
                } else {
                    showOptionsDialog()
                }
            }
            R.id.tvFollowing -> {
                // The label changes right away; the following flag is stored only when a reel is
                // loaded.
                val favorite = !(reels?.isFollowingUser ?: false)
                // The label shows only the following or not-following text, without bindReel's
                // follow prefix.
                tvFollowing?.text = if (favorite) getString(R.string.following) else getString(R.string.not_following)
                reels?.let {
                    val contactId = it.contactId
                    it.isFollowingUser = favorite
                    DataRepository.setFollowing(context, contactId, favorite)
                }
            }
            R.id.tvPost -> sendComment()
            R.id.ivViewLike -> toggleLike()
            R.id.ivCommentsBack -> toggleCommentsView(false)
            R.id.ivYouLiked -> {
                try {
                    // The row position comes from the view tag. A non-Int tag is skipped;
                    // otherwise that comment's liked flag flips and only its row is refreshed.
                    val position = view?.tag as? Int
                    position?.let {
                        commentsAdapter?.getComment(it)?.let { comment ->
                            comment.liked = !comment.liked
                            commentsAdapter?.notifyItemChanged(it)
                        }
                    }
                } catch (ignored: Exception) { }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The id is null only if the fragment has no arguments, and then observeReel does nothing.
        val reelDataId = arguments?.getLong("REEL_DATA_ID")
        setupClickListeners()
        observeReel(reelDataId)
    }
}
