/*
 * Simulates a live broadcast screen: a camera preview, a short countdown, then a repeating loop
 * that pulls comments, join messages and an online count from PlayBot and adds animated likes.
 * Timed work runs through one main-looper Handler. scheduleRunnable clears every pending task
 * before posting, so at most one of countdownRunnable or likesRunnable is queued on it at a time.
 * The flow runs startLive, then countdownRunnable (two one-second steps), then endCountdown, then
 * likesRunnable, which afterwards alternates with loadLiveStatus until the activity is destroyed.
 * The contact's picture and follower figures arrive separately through observeContact2. PlayBot is
 * disabled for the life of the screen and re-enabled and reset in onDestroy.
 */
package com.tellavio.instafake.funsta

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import app.adapters.CommentAdapter2
import app.common.ActivityNavigator
import app.common.ContactMenuHelper
import app.common.ImageLoader
import app.common.formatCount
import app.repository.DataRepository
import com.otaliastudios.cameraview.controls.Facing
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.library.play_bot.models.PlayUser
import com.tellavio.library.play_bot.models.PlayUserComment
import ads.AppSettingsStore
import ads.FeatureFlags
import fake.playbot.FakeUserGenerator
import fake.playbot.PlayBot
import java.util.Calendar
import config.BotConfig
import kotlinx.android.synthetic.main.activity_live.*

class LiveActivity : BaseActivity() {
    // Created in setupViews; before that it is null, which the ?. calls throughout tolerate.
    private var commentsAdapter: CommentAdapter2? = null

    // Bound to the main looper, so every scheduled runnable may touch views directly.
    private val handler: Handler = Handler(Looper.getMainLooper())
    // Seeded from settings in startLive and replaced by the bot's count on each refresh;
    // maybeShowLikes reads it to set the like rate.
    private var onlineCount = 0L
    // Steps left before going live; startLive sets 2 and countdownRunnable counts down to 0.
    private var countdown = 0

    // Default only until startLive reads the configured duration and hands it to PlayBot.
    private var liveDurationMs = 10000L

    private var contact: ContactEntity? = null

    // Passing null to removeCallbacksAndMessages drops every pending callback and message on the
    // handler, not just one runnable.
    private fun removeCallbacks(runnable: Runnable?) {
        handler.removeCallbacksAndMessages(runnable)
    }

    // Asks the generator for at least three users, so 1 follower still requests 3. Any of the
    // three avatar slots without a matching user is hidden.
    private fun loadActiveNowPictures(followers: Long) {

        val totalActiveFollowerPics = followers.coerceAtLeast(3L)
        val picList = FakeUserGenerator.generateUsers(totalActiveFollowerPics.toInt())
        if (!picList.isEmpty()) {
            ImageLoader.loadResourceId(
                ivActiveNowProfilePic1,
                picList[0].profilePic
            )
        } else {
            ivActiveNowProfilePic1.visibility = View.GONE
        }
        if (picList.size > 1) {
            ImageLoader.loadResourceId(
                ivActiveNowProfilePic2,
                picList[1].profilePic
            )
        } else {
            ivActiveNowProfilePic2.visibility = View.GONE
        }

        if (picList.size > 2) {
            ImageLoader.loadResourceId(
                ivActiveNowProfilePic3,
                picList[2].profilePic
            )
        } else {
            ivActiveNowProfilePic3.visibility = View.GONE
        }
    }

    // With countdown at 2 it shows the connection text, decrements and re-runs after one second.
    // At 1 it shows the live text and does the same. At 0 it ends the countdown.
    private val countdownRunnable: Runnable = object : Runnable {
        override fun run() {
            try {
                if (countdown <= 0) {
                    endCountdown()
                } else {
                    if (countdown <= 1) {
                        showCountdownText(getString(R.string.you_are_now_live))
                        countdown -= 1
                        scheduleRunnable(this, 1000)
                    } else if (countdown <= 2) {
                        showCountdownText(getString(R.string.checking_connection))
                        countdown -= 1
                        scheduleRunnable(this, 1000)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    // runOnUiThread lets this be called from any thread; on the main thread it runs immediately.
    private fun showCountdownText(text: String) {
        runOnUiThread {
            tvCountdown.visibility = View.VISIBLE
            tvCountdown.text = text
        }
    }

    // The seen flag is recorded as soon as the dialog is requested, whether or not the user ever
    // dismisses it.
    private fun showLiveAlert() {
        showAlertDialog(
            dialogType = 1,
            title = getString(
                R.string.message
            ),
            message = getString(R.string.live_alert),
            getString(
                R.string.done
            ),
            null, null, icon = R.drawable.ic_live_ar_icon, null
        )

        FeatureFlags.markLiveScreenSeen()
    }

    // One refresh cycle. The body is posted to rvComments, so it runs on a later main-loop pass.
    // It appends bot comments, updates the counter, adds a join line, refreshes the list and
    // reschedules likesRunnable, which is what keeps the loop alive. maybeShowLikes runs before
    // that body, so it sees the onlineCount from the previous cycle, or from startLive on the
    // first.
    private fun loadLiveStatus() {
        rvComments.post {
            try {
                val bot = PlayBot.getSettings()
                commentsAdapter?.addComments(bot?.getComments())
                onlineCount = bot?.getOnlineCount() ?: 0L

                tvOnline.text = formatCount(onlineCount, applicationContext)
                // A count of zero hides the counter entirely.
                tvOnline.visibility = if (onlineCount > 0) View.VISIBLE else View.GONE

                val userList = bot?.getUsers()

                userList?.let {
                    if (!it.isEmpty()) {
                        // Lists at most the first two names: users a, b, c gives "a, b" plus the
                        // has_joined string. The avatar comes from the first user only.
                        val sb = StringBuilder()
                        var i = 0
                        for (user in it.take(2)) {
                            if (i == 1) {
                                sb.append(", ")
                            }
                            sb.append(user.userName)
                            i++
                        }
                        sb.append(" ").append(getString(R.string.has_joined))

                        commentsAdapter?.addComment(
                            PlayUserComment(
                                0L,
                                playUser = PlayUser(
                                    0L, "", "",
                                    it[0].profilePic,
                                    it[0].profilePicPath,
                                    true
                                ),
                                comment = sb.toString(),
                                time = Calendar.getInstance().time,
                                type = PlayUserComment.CommentType.JOIN
                            )
                        )
                    }
                }

                notifyCommentsChanged()
                // When the bot supplies no delay, a random 1–2 s is used, which chooseRefreshDelay
                // may still override.
                val reqDelay = bot?.getRefreshDelay() ?: (1000L..2000L).random()
                val newDelay: Long = chooseRefreshDelay(reqDelay)

                scheduleRunnable(likesRunnable, newDelay)

            } catch (e: Exception) {
            }
        }
        maybeShowLikes()
    }

    // The first run after endCountdown finds likesView invisible, so it reveals it and the
    // comments, starts the animation and re-runs after one second. Later runs call loadLiveStatus,
    // which schedules this runnable again.
    private val likesRunnable: Runnable = object : Runnable {
        override fun run() {
            try {
                if (likesView.visibility == View.INVISIBLE) {
                    likesView.visibility = View.VISIBLE
                    rvComments.visibility = View.VISIBLE
                    likesView.startAnimation()
                    scheduleRunnable(this, 1000)
                } else {
                    loadLiveStatus()
                }
            } catch (e: Exception) {
            }
        }
    }

    // The chance of a like per refresh grows with the audience. 20 or fewer viewers get none,
    // 21–99 get 1 in 4 ((0..3) has four values), 100–999 get 1 in 3, 1000–4999 get 1 in 2, and
    // 5000 or more get one every time. For example, 50 viewers means about a 25% chance each
    // cycle.
    private fun maybeShowLikes() {
        // show likes if count greater than 20 and delay between made random
        if (onlineCount > 20) {
            if (onlineCount < 100) {
                if ((0..3).random() == 0) {
                    likesView.addLike()
                }
            } else if (onlineCount < 1000) {
                if ((0..2).random() == 0) {
                    likesView.addLike()
                }
            } else if (onlineCount < 5000) {
                if ((0..1).random() == 0) {
                    likesView.addLike()
                }
            } else {
                likesView.addLike()
            }
        }
    }

    private fun startLive() {
        onlineCount = AppSettingsStore.instance.getOnlineCount()
        liveDurationMs = AppSettingsStore.instance.getLiveDuration()
        // PlayBot receives the settings' count and duration here, well before the first
        // loadLiveStatus reads from it.
        PlayBot.configure(BotConfig(onlineCount, liveDurationMs))

        // Timeline: countdown ticks at about 0.1 s, 1.1 s and 2.1 s. endCountdown then waits 3 s,
        // and the first loadLiveStatus follows one second later, roughly 6.1 s after tapping go
        // live.
        countdown = 2
        clBeforeLiveContainer.visibility = View.GONE
        scheduleRunnable(countdownRunnable, 100)
    }

    // Does nothing while the camera is closed; otherwise it toggles between back and front.
    private fun flipCamera() {
        if (cameraView.isOpened) {
            if (cameraView.getFacing() == Facing.BACK) {
                cameraView.setFacing(Facing.FRONT)
            } else {
                cameraView.setFacing(Facing.BACK)
            }
        }
    }

    private fun resetOnlineCount() {
        tvOnline.text = "0"
    }

    // The grey placeholder is set first, so an old picture is cleared even when profilePic is
    // null. A contact with zero followers leaves the active-followers text and avatars untouched.
    private fun loadContactProfile() {

        contact?.let { nonNullContact ->
            ivProfilePic.setImageResource(R.drawable.bg_split_grey)
            nonNullContact.profilePic?.let {
                ContactMenuHelper.loadImage(
                    context = applicationContext,
                    image = ivProfilePic,
                    type = ImageCache.Companion.ImageType.PROFILE,
                    imagePathOrId = it
                )
            }

            val followers = nonNullContact.followers

            if (followers > 0L) {
                // The shown active count is random between a quarter and a third of the followers,
                // e.g. 1200 followers shows 300–400.
                var fmtFollowers: String = formatCount(
                    (followers / 4..followers / 3).random(),
                    applicationContext
                )
                // The $n placeholder in the string resource is replaced by the formatted count.
                tvActiveFollowers.text =
                    getString(R.string.n_followers_active_now).replace("\$n", fmtFollowers)

                loadActiveNowPictures(followers)
            }
        }
    }

    // The speed mode replaces the requested delay with a random range: 4 gives 0.5–1 s, 3 gives
    // 1–2 s, 1 gives 2–4 s and 0 gives 4–6 s. Any other mode, such as 2, keeps reqDelay.
    private fun chooseRefreshDelay(reqDelay: Long): Long {
        var newDelay: Long = reqDelay

        when (AppSettingsStore.instance.getSpeedMode()) {
            3 -> newDelay = (1000L..2000L).random()
            1 -> newDelay = (2000L..4000L).random()
            0 -> newDelay = (4000L..6000L).random()
            4 -> newDelay = (500L..1000L).random()
            else -> {}
        }

        return newDelay
    }

    // Uncovers the camera, hides the countdown and shows the live controls, then waits 3 s before
    // the likes loop begins.
    private fun endCountdown() {
        runOnUiThread {
            viewTranslucentCameraCover.visibility = View.GONE
            tvCountdown.visibility = View.GONE
            clAfterLiveContainer.visibility = View.VISIBLE

            // Start the likes
            scheduleRunnable(likesRunnable, 3000)
        }
    }

    private fun setupViews() {
        val layoutManager: WrapContentLinearLayoutManager =
            WrapContentLinearLayoutManager(this)
        // Stacking from the end anchors the list to the bottom, so the newest comments appear
        // there.
        layoutManager.setStackFromEnd(true)
        rvComments.setLayoutManager(layoutManager)
        commentsAdapter = CommentAdapter2(this, this)
        rvComments.setAdapter(commentsAdapter)

        // The activity is the listener for every control, and onClick dispatches on the view id.
        ivSettings.setOnClickListener(this)
        ivClose1.setOnClickListener(this)
        ivClose2.setOnClickListener(this)
        ivEmoji.setOnClickListener(this)
        ivFlipCamera.setOnClickListener(this)
        ivFlipCamera2.setOnClickListener(this)
        ivEmoji2.setOnClickListener(this)
        ivSend.setOnClickListener(this)
        rlGoLive.setOnClickListener(this)
        ivHelp.setOnClickListener(this)
        ivHelp2.setOnClickListener(this)
        tvEnd.setOnClickListener(this)

        // Puts the viewers icon to the left of the online counter only.
        ContactMenuHelper.applyBadge(
            context = applicationContext, view = tvOnline,
            fgIconRes = R.drawable.ic_viewers_verified, fgIconColor = Color.WHITE,
            textSize = 13f, px = 10,
            isOnLeft = true,
            isOnRight = false,
            isOnTop = false,
            isOnBottom = false
        )
    }

    // Each emission replaces contact and reloads the profile; a null emission leaves the profile
    // as it was, because loadContactProfile only acts on a non-null contact.
    private fun observeContact2() {
        DataRepository.getPrimaryContact(applicationContext)
            .observe(this@LiveActivity) {
                contact = it
                runOnUiThread { loadContactProfile() }
            }
    }

    // Notification happens in a posted block and is skipped once the activity is finishing. It
    // scrolls only when there are at least two items, since lastPos must exceed 0.
    private fun notifyCommentsChanged() {
        synchronized(rvComments) {
            rvComments.post {
                try {
                    if (!isFinishing) {
                        commentsAdapter?.notifyDataSetChanged()
                        var lastPos: Int = (commentsAdapter?.itemCount ?: 0) - 1
                        if (lastPos > 0) {
                            rvComments.smoothScrollToPosition(lastPos)
                        }
                    }
                } catch (e: Exception) {

                }
            }
        }
    }

    // The isOpened checks turn repeated open or close calls from onResume, onPause and onDestroy
    // into no-ops.
    private fun setCameraOpen(cameraOpen: Boolean) {
        if (cameraOpen) {
            if (!cameraView.isOpened) {
                cameraView.open()
            }
        } else {
            if (cameraView.isOpened) {
                cameraView.close()
            }
        }
    }

    // Clearing first means scheduling one runnable cancels whatever was queued, e.g. posting
    // likesRunnable drops a pending countdown tick.
    private fun scheduleRunnable(runnable: Runnable, delay: Long) {
        removeCallbacks(null)
        handler.postDelayed(runnable, delay)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivSettings -> {
                ActivityNavigator.openSettings(this)
            }
            R.id.ivClose1, R.id.ivClose2, R.id.tvEnd -> finish()
            R.id.ivFlipCamera, R.id.ivFlipCamera2 -> flipCamera()
            R.id.rlGoLive -> startLive()
            // Toggles the comment list's visibility, but only when the adapter holds at least one
            // item.
            R.id.ivHelp -> {
                try {
                    if ((rvComments?.adapter?.itemCount ?: 0) > 0) {
                        rvComments.visibility =
                            if (rvComments.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live)
        try {
            // Keeps the display awake while the screen is shown; a failure here is ignored so the
            // rest of setup still runs.
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            hideSystemBars()
        } catch (e: Exception) {
        }

        // The bot stays disabled while this screen exists; onDestroy re-enables it.
        PlayBot.setEnabled(false)

        setupViews()
        resetOnlineCount()
        observeContact2()

        if (FeatureFlags.isLiveScreenPending()) {
            showLiveAlert()
        }
    }

    // Teardown stops the animation, restores and resets the bot and releases the camera. It then
    // drops every pending handler task, so no scheduled runnable touches views after destruction.
    override fun onDestroy() {
        likesView.stopAnimation()
        PlayBot.setEnabled(true)
        PlayBot.reset()
        try {
            setCameraOpen(false)
            cameraView.destroy()
        } catch (e: Exception) {
        }
        try {
            removeCallbacks(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The camera is opened on resume and closed on pause, matching the foreground lifetime.
        setCameraOpen(true)
    }

    override fun onPause() {
        setCameraOpen(false)
        super.onPause()
    }

    companion object
}
