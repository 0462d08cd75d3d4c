/*
 * Runs a simulated live-stream screen: it loads a live item by the id in the intent, shows its
 * title, count and avatar, and either plays its video with ExoPlayer or shows a still image. Once
 * the item arrives, startWatchTracking seeds PlayBot with the stored watching count and starts
 * likesUpdateTask, which reschedules itself through mainHandler. Each poll reads PlayBot's
 * settings, updates the viewer count, posts join comments, adds like animations scaled by that
 * count and picks the next delay from the speed mode. PlayBot.setEnabled is called with false in
 * onCreate and with true in onDestroy, which also resets PlayBot and clears mainHandler's pending
 * work. A bottom sheet lists live items, of which up to three can be selected.
 */
package com.tellavio.instafake.funsta

import com.tellavio.instafake.funsta.utils.ScaleMode
import helpers.MediaPickerHelper
import app.common.formatCount
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ironsource.sdk.mediation.R
import com.tellavio.instafake.funsta.models.LiveItem
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import app.common.ContactMenuHelper
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.instafake.funsta.views.LiveLikesView
import com.tellavio.library.play_bot.models.PlayUser
import com.tellavio.library.play_bot.models.PlayUserComment
import fake.playbot.PlayBot
import config.BotConfig
import app.adapters.CommentAdapter2
import adapters.UserAdapter
import pe.AddLiveBinding
import pe.UserLiveBinding
import ads.AppSettingsStore
import ads.GeneralPreferences
import repository.LiveRepository
import java.util.Calendar
import java.util.HashMap

class UserLiveViewActivity : BindingActivity<UserLiveBinding>(), View.OnClickListener,
    UserAdapter.Listener {

    /**
     * Seeded from the entity's watchingCount in trackWatchTime, then overwritten with PlayBot's
     * online count on every poll; updateLikeAnimation picks its tier from it.
     */
    private var viewerCount: Long = 0L
    private lateinit var exoPlayer: SimpleExoPlayer
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    private var commentAdapter: CommentAdapter2? = null
    private lateinit var addLiveBinding: AddLiveBinding
    private var userAdapter: UserAdapter? = null
    /**
     * Shared with userAdapter and refilled in place by fetchLiveUsers, so the adapter must keep
     * this same list instance.
     */
    private val users: MutableList<LiveItem> = ArrayList()
    /**
     * Selected items keyed by userLiveId; onItemSelected keeps this map and each item's selected
     * flag in step and caps it at three entries.
     */
    private val selectedItems = HashMap<Long, LiveItem>()
    private var refreshIntervalMs = 10000L
    /**
     * All delayed work is posted here, so onDestroy can drop it with a single
     * removeCallbacksAndMessages(null) call.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set by bindLiveInfo: null for image lives, the entity's video url otherwise.
     */
    private var currentVideoUrl: String? = null
    /**
     * Filled by loadLiveItem's observer; bindLiveInfo, playStream and trackWatchTime read it and
     * do little until it is set.
     */
    private var currentLive: LiveItem? = null

    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Hide the thumbnail once the player is ready
            if (playbackState == 3) {
                binding.j.visibility = View.INVISIBLE
            }
        }
    }
    /**
     * Two phases: while binding.m is INVISIBLE, the first run shows binding.m and binding.q,
     * starts binding.m's animation and runs again one second later; every later run calls
     * pollLiveStatus, whose posted applyLiveStatus schedules this task again, so the loop keeps
     * going.
     */
    private val likesUpdateTask: Runnable = object : Runnable {
        override fun run() {
            try {
                if (binding.m.visibility == View.INVISIBLE) {
                    binding.m.visibility = View.VISIBLE
                    binding.q.visibility = View.VISIBLE
                    binding.m.startAnimation()
                    postDelayedRunnable(this, 1000L)
                } else {
                    pollLiveStatus()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Kept as one instance so that postDelayedRunnable and cancelCallback find and remove the same
     * pending callback.
     */
    private val hideLikesRunnable = Runnable { scheduleHideLikeButtons() }

    // Picks the next poll delay range from the configured like mode
    private fun computeLikeDelay(defaultDelay: Long): Long {
        val probe = AppSettingsStore.getInstance().getSpeedMode()
        return when (probe) {
            0 -> {
                (4000L..6000L).random()
            }

            1 -> {
                (2000L..4000L).random()
            }

            3 -> {
                (1000L..2000L).random()
            }

            4 -> {
                (500L..1000L).random()
            }

            else -> {
                defaultDelay
            }
        }
    }

    override fun createBinding(): UserLiveBinding {
        return UserLiveBinding.inflate(layoutInflater)
    }

    /**
     * An already selected item is removed; an unselected one is added only while fewer than three
     * are held, otherwise a toast is shown and nothing changes. Only the touched row is redrawn,
     * and null items or entities are ignored.
     */
    override fun onItemSelected(view: View?, position: Int, item: LiveItem?) {
        if (item != null) {
            val entity = item.liveEntity
            if (entity != null) {
                if (selectedItems.containsKey(entity.userLiveId)) {
                    selectedItems.remove(entity.userLiveId)
                    item.selected = false
                    userAdapter?.notifyItemChanged(position)
                } else {
                    if (selectedItems.size < 3) {
                        selectedItems[entity.userLiveId] = item
                        item.selected = true
                        userAdapter?.notifyItemChanged(position)
                    } else {
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.max_three_lives),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * The reaction icons built by addLikeViews carry LikeType view ids, which is how their taps
     * reach the last branch; a click on openReels matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.closeLive) {
            finish()
            return
        } else if (id == R.id.openLikes) {
            // Shows the reaction row and its icons, then hides them after 3 s through
            // hideLikesRunnable; tapping a reaction hides them sooner through sendLike.
            if (binding.o.visibility != View.VISIBLE) {
                binding.o.visibility = View.VISIBLE
                for (view in binding.o.children) {
                    binding.o.post { makeVisible(view) }
                }
                postDelayedRunnable(hideLikesRunnable, 3000L)
            }
        } else if (id == R.id.openComments) {
            try {
                val adapter: RecyclerView.Adapter<*>? = binding.q.adapter
                // The comment list is toggled only when it holds at least one item.
                if ((adapter?.itemCount ?: 0) > 0) {
                    binding.q.visibility =
                        if (binding.q.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (id != R.id.openReels) {
            if (id == R.id.btnAddLive) {
                MediaPickerHelper.openPicker(this)
            } else if (id == R.id.btnCloseSheet) {
                // Hiding is enabled before STATE_HIDDEN is requested, because setupViews turns it
                // off after first hiding the sheet.
                bottomSheetBehavior.isHideable = true
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            } else if (id == R.id.iLove || id == R.id.iLaughingHard ||
                id == R.id.iAngry || id == R.id.iSad || id == R.id.iHeartEyes
            ) {
                // fromId maps the clicked view id back to its LikeType.
                sendLike(LiveLikesView.LikeType.fromId(v!!.id))
            }
        }
    }

    /**
     * Adds one 24 dp icon per LikeType, each with a margin of a third of its size on every side
     * (if dpToPx gives 63 px, the margins are 21 px), all GONE until the openLikes click reveals
     * them.
     */
    private fun addLikeViews() {
        val buttonSize = ContactMenuHelper.dpToPx(applicationContext, 24.0f).toInt()
        LiveLikesView.LikeType.entries.forEach { likeType ->
            val imageView = ImageView(this)
            val params = LinearLayout.LayoutParams(buttonSize, buttonSize)
            val margin = buttonSize / 3
            params.setMargins(margin, margin, margin, margin)
            imageView.layoutParams = params
            imageView.setImageResource(likeType.iconRes)
            imageView.setOnClickListener(this)
            imageView.id = likeType.viewId
            imageView.visibility = View.GONE
            binding.o.addView(imageView)
        }
    }

    private fun setupViews() {
        // Stacking from the end keeps the newest comments at the bottom, next to the input area.
        val layoutManager = WrapContentLinearLayoutManager(this)
        layoutManager.setStackFromEnd(true)
        binding.q.layoutManager = layoutManager
        commentAdapter = CommentAdapter2(this, this)
        binding.q.adapter = commentAdapter
        addLiveBinding.d.layoutManager = WrapContentLinearLayoutManager(this)
        binding.g.setOnClickListener(this)
        binding.i.setOnClickListener(this)
        binding.f.setOnClickListener(this)
        binding.l.setOnClickListener(this)
        binding.h.setOnClickListener(this)
        addLiveBinding.b.setOnClickListener(this)
        ContactMenuHelper.applyBadge(
            applicationContext,
            binding.s,
            2131231186,
            -0x1,
            13.0f,
            10,
            true,
            false,
            false,
            false
        )
        addLikeViews()
        // The sheet starts hidden and not hideable; the btnCloseSheet click turns hiding back on
        // when it closes the sheet.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.n)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.isHideable = false
    }

    /**
     * On every emission of the item LiveData it replaces currentLive, builds a new UserAdapter
     * over the shared users list with the current userLiveId (0 when absent), and then reloads
     * users, binds the info and restarts tracking. So these steps run again whenever the item
     * changes. A null id does nothing.
     */
    private fun loadLiveItem(liveItemId: Long?) {
        if (liveItemId != null) {
            LiveRepository.loadItem(applicationContext, liveItemId).observe(
                this
            ) { item: LiveItem? ->
                currentLive = item
                userAdapter = UserAdapter(
                    this,
                    users,
                    currentLive?.liveEntity?.userLiveId ?: 0L,
                    this
                )
                addLiveBinding.d.adapter = userAdapter
                runOnUiThread {
                    fetchLiveUsers()
                    bindLiveInfo()
                    startWatchTracking()
                }
            }
        }
    }

    /**
     * Each emission replaces the contents of users; the empty-state view addLiveBinding.e is shown
     * only when the result is null or empty.
     */
    private fun fetchLiveUsers() {
        LiveRepository.loadUsers(applicationContext).observe(
            this
        ) { liveItems: List<LiveItem>? ->
            users.clear()
            if (!liveItems.isNullOrEmpty()) {
                users.addAll(liveItems)
                addLiveBinding.e.visibility = View.GONE
            } else {
                addLiveBinding.e.visibility = View.VISIBLE
            }
            userAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Posting to binding.q defers the refresh to the list's next turn on the UI thread.
     */
    private fun refreshComments() {
        synchronized(binding.q) {
            binding.q.post(Runnable { this.updateCommentList() })
        }
    }

    private fun updateCommentList() {
        try {
            if (!isFinishing) {
                commentAdapter?.notifyDataSetChanged()
                // Last index, e.g. five comments give 4 and scroll there; a single comment gives
                // 0, so no scroll happens.
                val itemCount = (commentAdapter?.itemCount ?: 0) - 1
                if (itemCount > 0) {
                    binding.q.smoothScrollToPosition(itemCount)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun makeVisible(view: View) {
        view.visibility = View.VISIBLE
    }

    /**
     * Also rewinds to zero, so onResume restarts the video from the beginning.
     */
    private fun pausePlayback() {
        exoPlayer.setPlayWhenReady(false)
        exoPlayer.seekTo(0L)
    }

    private fun resumePlayback() {
        exoPlayer.setPlayWhenReady(true)
    }

    private fun restartStream() {
        playStream()
    }

    /**
     * Removing first means repeated calls reset the timer instead of stacking extra runs of the
     * same runnable.
     */
    private fun postDelayedRunnable(runnable: Runnable, delay: Long) {
        cancelCallback(runnable)
        mainHandler.postDelayed(runnable, delay)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before setupViews, which wires addLiveBinding's list and button.
        addLiveBinding = binding.b
        try {
            if (window != null) {
                window.addFlags(128)
            }
            hideSystemBars()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Built before setupViews and loadLiveItem because playStream, onPause, onResume and
        // onDestroy all use the lateinit player.
        exoPlayer = SimpleExoPlayer.Builder(applicationContext).build()
        exoPlayer.repeatMode = 2
        exoPlayer.addListener(playerListener)
        PlayBot.setEnabled(false)
        setupViews()
        // A missing extra gives -1 and closes the screen; a null intent gives null, which is not
        // -1, so loadLiveItem runs and ignores it.
        val liveItemId = intent?.getLongExtra("LIVE_ITEM_ID", -1L)
        if (liveItemId == -1L) {
            finish()
        } else {
            loadLiveItem(liveItemId)
        }
        // The tutorial is shown once, because showGuidelines stores the "USER_LIVE_VIEW" flag.
        if (!GeneralPreferences.getInstance().isAlertShown("USER_LIVE_VIEW")) {
            showGuidelines()
        }
    }

    /**
     * Releases binding.m, re-enables and resets PlayBot, releases the player, and then removes
     * everything pending on mainHandler, so likesUpdateTask cannot run again after teardown.
     */
    override fun onDestroy() {
        binding.m.release()
        PlayBot.setEnabled(true)
        PlayBot.reset()
        releasePlayer()
        try {
            mainHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Errors from stop or release are printed and swallowed, so onDestroy still goes on.
     */
    private fun releasePlayer() {
        exoPlayer.setPlayWhenReady(false)
        try {
            exoPlayer.stop()
            exoPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        pausePlayback()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        resumePlayback()
    }

    private fun cancelCallback(runnable: Runnable?) {
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable)
        }
    }

    /**
     * Only video lives with a non-null url are played; image lives leave the player alone. The
     * media item is set with its position reset, and playback starts at once.
     */
    private fun playStream() {
        val liveEntity = currentLive?.liveEntity
        if (liveEntity != null) {
            if (liveEntity.isVideo) {
                val videoUrl = liveEntity.liveVideoUrl
                if (videoUrl == null) {
                    return
                }
                binding.p.setPlayer(exoPlayer)
                exoPlayer.prepare()
                exoPlayer.setMediaItem(MediaItem.fromUri(videoUrl), true)
                exoPlayer.play()
                exoPlayer.setPlayWhenReady(true)
            }
        }
    }

    /**
     * Adds one like of the tapped type, then hides the reaction row at once and cancels the
     * pending 3 s hide.
     */
    private fun sendLike(type: LiveLikesView.LikeType?) {
        binding.m.addLikes(1, type, true)
        scheduleHideLikeButtons()
    }

    private fun scheduleHideLikeButtons() {
        cancelCallback(hideLikesRunnable)
        binding.o.post { this.hideLikeButtonViews() }
    }

    private fun hideLikeButtonViews() {
        for (view in binding.o.children) {
            view.visibility = View.GONE
        }
        binding.o.visibility = View.GONE
    }

    /**
     * An empty title shows the display name and applies setBadge with the watched flag; otherwise
     * the title is shown. Image lives load liveVideoUrl as a REEL_VIDEO image, while video lives
     * load the thumbnail into binding.j, which stays visible until playerListener hides it. It
     * ends by starting playback.
     */
    private fun bindLiveInfo() {
        val liveEntity = currentLive?.liveEntity
        // Null when there is no display name, which leaves the title view empty.
        var subtitle = if (currentLive?.userDisplayName != null) {
            currentLive?.userDisplayName.toString()
        } else {
            null
        }
        binding.t.text =
            if (TextUtils.isEmpty(liveEntity?.title)) {
                ContactMenuHelper.setBadge(
                    applicationContext, currentLive?.watched ?: false,
                    binding.t, ContextCompat.getColor(applicationContext, R.color.white)
                )
                subtitle
            } else {
                liveEntity?.title
            }
        binding.s.text =
            liveEntity?.let { formatCount(
                it.watchingCount,
                applicationContext
            ) }
        val avatarView = binding.k
        // When loadImage reports failure, a fixed drawable is shown instead.
        if (!ContactMenuHelper.loadImage(
                applicationContext,
                avatarView, ImageType.PROFILE, currentLive?.subtitle
            )
        ) {
            binding.k.setImageResource(2131230961)
        }
        if (liveEntity != null && !liveEntity.isVideo) {
            val videoView = binding.j
            ContactMenuHelper.loadImage(
                applicationContext,
                videoView,
                ImageType.REEL_VIDEO,
                liveEntity.liveVideoUrl
            )
            binding.j.visibility = View.VISIBLE
            currentVideoUrl = null
        } else {
            val videoView = binding.j
            ContactMenuHelper.loadImage(
                applicationContext,
                videoView,
                ImageType.VIDEO_THUMB,
                liveEntity?.liveVideoThumbUrl,
                ScaleMode.FIT_CENTER
            )
            binding.j.visibility = View.VISIBLE
            currentVideoUrl = liveEntity?.liveVideoUrl
        }
        restartStream()
    }

    /**
     * No likes are added at two viewers or fewer. Under 20, a coin flip adds one; 30 viewers add
     * 1–2, 300 add 3–7, 2000 add 5–10, and at 5000 or more the cap is raised to 15 and 10–15 are
     * added.
     */
    private fun updateLikeAnimation() {
        val viewerCount = this.viewerCount
        if (viewerCount > 2L) {
            if (viewerCount < 20L) {
                if ((0..1).random() == 0) {
                    binding.m.addLikes(1)
                }
            } else if (viewerCount < 50L) {
                val numLikes = (1..2).random()
                binding.m.addLikes(numLikes)
            } else if (viewerCount < 100L) {
                val numLikes = (2..3).random()
                binding.m.addLikes(numLikes)
            } else if (viewerCount < 1000L) {
                val numLikes = (3..7).random()
                binding.m.addLikes(numLikes)
            } else if (viewerCount < 5000L) {
                val numLikes = (5..10).random()
                binding.m.addLikes(numLikes)
            } else {
                binding.m.maxLikeViewCount = 15
                val numLikes = (10..15).random()
                binding.m.addLikes(numLikes)
            }
        }
    }

    private fun showGuidelines() {
        showAlertDialog(
            1,
            getString(R.string.live_view_tutorial_title), getString(R.string.live_view_tutorial_message),
            getString(R.string.got_it), null, null, 2131231184, null
        )
        GeneralPreferences.getInstance().setAlertShown("USER_LIVE_VIEW", true)
    }

    /**
     * applyLiveStatus is posted rather than run inline, so updateLikeAnimation runs first and uses
     * the viewer count from the previous poll.
     */
    private fun pollLiveStatus() {
        binding.q.post(Runnable { this.applyLiveStatus() })
        updateLikeAnimation()
    }

    /**
     * With no settings, the count becomes 0 and is hidden. When users have joined, only the first
     * two are named, e.g. A, B and C give "A, B" followed by the joined_live text, and the comment
     * uses the first user's picture. It then refreshes the comments and schedules the next
     * likesUpdateTask run.
     */
    private fun applyLiveStatus() {
        try {
            val snapshot = PlayBot.getSettings()
            viewerCount = snapshot?.getOnlineCount() ?: 0L
            binding.s.text = formatCount(viewerCount, applicationContext)
            binding.s.visibility = if (viewerCount > 0L) View.VISIBLE else View.GONE
            if (snapshot != null) {
                val joiners = snapshot.getUsers()
                if (!joiners.isNullOrEmpty()) {
                    val message = StringBuilder()
                    for ((index, element) in joiners.take(2).withIndex()) {
                        if (index == 1) {
                            message.append(", ")
                        }
                        message.append(element.name)
                    }
                    message.append(" ").append(getString(R.string.joined_live))
                    commentAdapter?.addComment(
                        PlayUserComment(
                            0,
                            PlayUser(0, "", "", joiners[0].profilePic, joiners[0].profilePicPath, true),
                            message.toString(),
                            Calendar.getInstance().time,
                            PlayUserComment.CommentType.JOIN
                        )
                    )
                }
            }
            refreshComments()
            postDelayedRunnable(likesUpdateTask, computeLikeDelay(snapshot?.getRefreshDelay() ?: (1000L..2000L).random()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startWatchTracking() {
        runOnUiThread { this.trackWatchTime() }
    }

    /**
     * Seeds viewerCount from watchingCount (0 if absent) and configures PlayBot with that count
     * and one more, e.g. 250 gives (250, 251). It shows binding.c and starts likesUpdateTask after
     * 100 ms; that first run does the reveal phase.
     */
    private fun trackWatchTime() {
        val liveEntity = currentLive?.liveEntity
        viewerCount = liveEntity?.watchingCount ?: 0L
        PlayBot.configure(BotConfig(viewerCount, 1L + viewerCount))
        binding.c.visibility = View.VISIBLE
        postDelayedRunnable(likesUpdateTask, 100L)
    }

    companion object
}
