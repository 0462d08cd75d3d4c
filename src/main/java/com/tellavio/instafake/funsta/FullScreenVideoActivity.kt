package com.tellavio.instafake.funsta

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import app.common.ContactMenuHelper
import app.repository.DataRepository
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.views.AudioSeekBar
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Activity that plays a full screen video.
 */
class FullScreenVideoActivity : com.tellavio.instafake.funsta.BaseActivity(), AudioSeekBar.SeekBarUpdateListener {


    /**
     * Either contact plus conversation, or videoUri alone, decides what setupContent plays.
     */
    private var contact: ContactEntity? = null
    private var conversation: ConversationEntity? = null
    private var groupMemberName: String? = null
    private var videoUri: String? = null

    /* Handler for hiding controls after 2 seconds */
    private val hideHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Hides the task bar and the seek bar together. startHideTimer posts this.
     */
    private val hideControlsRunnable = Runnable {
        setControlsVisibility(View.GONE)
    }

    /* Handler used to set/update played video's time */
    private val seekHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every SEEK_UPDATE_INTERVAL_MS until stopSeekUpdates clears the handler, so
     * the position refreshes once a second.
     */
    private val seekRunnable: Runnable = object : Runnable {
        override fun run() {
            updatePlayTime()
            seekHandler.postDelayed(this, SEEK_UPDATE_INTERVAL_MS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try{
            // Lets the window lay out over the whole screen, past its normal limits. A failure
            // here is only logged.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }catch (e: Exception){
            e.printStackTrace()
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_video)

        try {
            val decorView = window.decorView
            val hideFlags = View.SYSTEM_UI_FLAG_FULLSCREEN
            // Replaces all system UI visibility flags with FULLSCREEN alone, which hides the
            // status bar.
            decorView.systemUiVisibility = hideFlags
            val actionBar = actionBar
            actionBar?.hide()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        /* Check for extras that need to be set */
        val fromIntent = intent
        if (fromIntent != null) {
            if (fromIntent.hasExtra("CONTACT")) {
                contact = fromIntent.getParcelableExtra("CONTACT")
            }
            if (fromIntent.hasExtra("CONVERSATION")) {
                conversation = fromIntent.getParcelableExtra("CONVERSATION")
            }
            if (fromIntent.hasExtra("VIDEO_URI")) {
                videoUri = fromIntent.getStringExtra("VIDEO_URI")
            }
        }

        // Without any of the three extras there is nothing to play.
        if (contact == null && conversation == null && videoUri == null) {
            /* Finish activity since there is no media file to load */
            finish()
            return
        }

        // GROUP_MEMBER is read only for a group contact. It names the sender of a received group
        // message.
        if (contact != null && contact!!.isGroup && fromIntent != null && fromIntent.hasExtra("GROUP_MEMBER")) {
            groupMemberName = fromIntent.getStringExtra("GROUP_MEMBER")
        }

        /* Setup views listeners */
        setupListeners()
        /* Setup content to be shown */
        setupContent()
    }

    /**
     * Clears both handlers so no pending tick or hide runs against the views after destroy.
     */
    override fun onDestroy() {
        stopSeekUpdates()
        stopHideTimer()
        super.onDestroy()
    }

    override fun onBackPressed() {
        findViewById<RelativeLayout>(R.id.rlTaskBar).visibility = View.GONE
        super.onBackPressed()
    }

    /**
     * Method used to handle clicks for this activity views
     *
     * @param v view clicked
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // Tapping tvClose shows the controls and restarts the 2 s hide timer. It does not close
        // the screen.
        when (v.id) {
            R.id.rlVideoPlay -> {
                /* Hide play button and start playing */
                findViewById<VideoView>(R.id.vvVideo).start()
                findViewById<RelativeLayout>(R.id.rlVideoPlay).visibility = View.GONE
            }
            R.id.tvClose -> {
                /* Set seek and controls visibility */
                startHideTimer()
                setControlsVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Called when seeking is started to stop timers for hiding views.
     */
    override fun onSeekStart() {
        /* Stop hide timer */
        stopHideTimer()
    }

    /**
     * Called when seek progress was updated to update played video duration shown
     * on screen and set that stop to VideoView.
     *
     * @param playTimeMS seek selected time
     * @param maxTimeMS  seek max value in ms
     */
    override fun onSeekProgress(playTimeMS: Long, maxTimeMS: Long) {
        /* Stop update thread */
        stopSeekUpdates()
        /* Fast forward to selected player time */
        findViewById<VideoView>(R.id.vvVideo).seekTo(playTimeMS.toInt())
        /* Set played time on screen */
        val timeValue = findViewById<TextView>(R.id.tvPlayTime)
        // Periodic updates stop around the seek, so a pending tick cannot overwrite the new
        // position. The restart waits a full interval. playTimeMS is cut to Int for seekTo.
        timeValue.text = ContactMenuHelper.formatDuration(playTimeMS)
        /* Start update timer */
        startSeekUpdates()
    }

    /**
     * Called when seek go stopped.
     * In this case we start the hidePanel timer
     */
    override fun onSeekStop() {
        /* Start hide timer */
        startHideTimer()
    }

    /**
     * Method used to setup views onClick listeners
     */
    private fun setupListeners() {
        /* Set views click listeners */
        findViewById<View>(R.id.rlVideoPlay).setOnClickListener(this)
        findViewById<View>(R.id.tvClose).setOnClickListener(this)
        /* Set seek update listener */
        findViewById<AudioSeekBar>(R.id.seekVideo).setSeekBarUpdateListener(this)
    }

    /**
     * Method used to start playing video after creation
     *
     * @param videoPath video file path
     */
    private fun loadVideo(videoPath: String?) {
        /* Set video full path */
        findViewById<VideoView>(R.id.vvVideo).setVideoPath(videoPath)
        /* Set prepared listener */
        findViewById<VideoView>(R.id.vvVideo).setOnPreparedListener { mp -> onVideoPrepared(mp) }
        /* Set played listener */
        findViewById<VideoView>(R.id.vvVideo).setOnCompletionListener { mp -> onVideoCompleted(mp) }
    }

    /**
     * Called when the video was prepared for playing.
     *
     * @param mp mediaPlayer instance used to play the video
     */
    private fun onVideoPrepared(mp: MediaPlayer) {
        /* Start playing video */
        findViewById<VideoView>(R.id.vvVideo).start()

        /* Set video time */
        findViewById<TextView>(R.id.tvDuration).text = ContactMenuHelper.formatDuration(
            findViewById<VideoView>(R.id.vvVideo).duration.toLong()
        )
        // Once prepared, the labels take the real position and duration, replacing the zero
        // placeholders from setupContent.
        findViewById<TextView>(R.id.tvPlayTime).text = ContactMenuHelper.formatDuration(
            findViewById<VideoView>(R.id.vvVideo).currentPosition.toLong()
        )
        findViewById<AudioSeekBar>(R.id.seekVideo).setCurrentTimeInMS(findViewById<VideoView>(R.id.vvVideo).currentPosition.toLong())
        // Replaces the placeholder maximum of 100 with the real duration in ms.
        findViewById<AudioSeekBar>(R.id.seekVideo).setMaxTimeInMS(findViewById<VideoView>(R.id.vvVideo).duration.toLong())

        /* Start updating seek progress */
        startSeekUpdates()

        /* Start hide timer */
        startHideTimer()

        /* Attempt to correct duration_text if it was not saved */
        try {
            // Fills in a missing duration from the player. For example, 125000 ms gives 125 s and
            // "02:05". Minutes are not capped, so 3725 s gives "62:05".
            val conv = conversation
            if (conv != null && TextUtils.isEmpty(conv.durationText)) {
                /* Get duration in seconds */
                val duration = findViewById<VideoView>(R.id.vvVideo).duration.toLong() / 1000
                // Videos shorter than one second truncate to 0 and are not saved.
                if (duration > 0) {
                    /* Set duration text and save to DB */
                    val durationText = String.format(
                        Locale.getDefault(), "%02d:%02d",
                        duration / 60, duration % 60
                    )
                    conv.duration = durationText
                    // Queues the updated conversation so the duration text is stored.
                    DataRepository.enqueueConversation(applicationContext, conv)
                }
            }
        } catch (e: Exception) {
            // A failure here is only logged and does not stop playback.
            e.printStackTrace()
        }
    }

    /**
     * Called when video playing was completed.
     */
    private fun onVideoCompleted(mp: MediaPlayer) {
        /* Show play button again */
        findViewById<RelativeLayout>(R.id.rlVideoPlay).visibility = View.VISIBLE
    }

    /**
     * Method used to set visibility for the controls on the screen.
     * Controls visibility is done all with one method to be made for
     * all controls at the same time.
     *
     * @param visibility visibility flag: View.VISIBLE or View.GONE
     */
    private fun setControlsVisibility(visibility: Int) {
        /* Set views visibility */
        findViewById<RelativeLayout>(R.id.rlTaskBar).visibility = visibility
        findViewById<RelativeLayout>(R.id.rlSeekContainer).visibility = visibility
    }

    /**
     * Method used to start the timer for updating played time
     * on screen.
     */
    private fun startSeekUpdates() {
        // Clears first, so repeated calls leave one pending tick instead of stacking loops.
        stopSeekUpdates()
        seekHandler.postDelayed(seekRunnable, SEEK_UPDATE_INTERVAL_MS)
    }

    /**
     * Method used to start hide timer to hide controls after 2 s of inactivity
     */
    private fun startHideTimer() {
        // Restarting resets the 2 s countdown from now.
        stopHideTimer()
        hideHandler.postDelayed(hideControlsRunnable, HIDE_CONTROLS_DELAY_MS)
    }

    /**
     * Method used to stop the update time thread
     */
    private fun stopSeekUpdates() {
        // Removes every pending message on this handler. Each timer has its own handler, so
        // stopping one never cancels the other.
        seekHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Method used to stop the hiding controls timer
     */
    private fun stopHideTimer() {
        hideHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Method used to set current video time on screen and
     * move seek bar to current video time
     */
    private fun updatePlayTime() {
        /* Get current video time and set it to TextView and seek bar */
        findViewById<TextView>(R.id.tvPlayTime).text = ContactMenuHelper.formatDuration(
            findViewById<VideoView>(R.id.vvVideo).currentPosition.toLong()
        )
        findViewById<AudioSeekBar>(R.id.seekVideo).setCurrentTimeInMS(findViewById<VideoView>(R.id.vvVideo).currentPosition.toLong())
    }

    /**
     * Method used to setup content to be shown
     */
    private fun setupContent() {
        try {
            /* Set views initial values */
            findViewById<TextView>(R.id.tvDuration).text = ContactMenuHelper.formatDuration(0)
            findViewById<TextView>(R.id.tvPlayTime).text = ContactMenuHelper.formatDuration(0)
            findViewById<AudioSeekBar>(R.id.seekVideo).setCurrentTimeInMS(0)
            // Placeholder range until onVideoPrepared sets the real duration.
            findViewById<AudioSeekBar>(R.id.seekVideo).setMaxTimeInMS(100)

            /* Check if we have a conversation */
            val conv = conversation
            // The conversation path needs both contact and conversation. A conversation without a
            // contact falls through to the videoUri branch.
            if (contact != null && conv != null) {
                val filePath = conv.mediaPath
                // An empty media path loads no video, but the sender and date are still shown.
                if (!TextUtils.isEmpty(filePath)) {
                    loadVideo(filePath)
                }

                /* Set sender name */
                if (conv.direction == ConversationEntity.Direction.OUTGOING) {
                    /* This is a message that was send by me */
                    findViewById<TextView>(R.id.tvContactName).text = "You"
                } else {
                    /* This is a received message */
                    if (contact!!.isGroup) {
                        /* This is a group chat */
                        findViewById<TextView>(R.id.tvContactName).text = groupMemberName
                    } else {
                        /* This is a single chat */
                        findViewById<TextView>(R.id.tvContactName).text = contact!!.name
                    }
                }

                /* Set date */
                if (conv.date != null) {
                    // Month names follow the device locale.
                    val format = SimpleDateFormat("dd MMM, hh:mm", Locale.getDefault())
                    val dateText = format.format(conv.date!!)
                    findViewById<TextView>(R.id.tvDate).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvDate).text = dateText
                }
            } else if (videoUri != null) {
                loadVideo(videoUri)
                // A bare URI has no sender or date, so the task bar stays hidden.
                findViewById<RelativeLayout>(R.id.rlTaskBar).visibility = View.GONE
            }
        } catch (e: Exception) {
            // Any setup failure is only logged, and the screen stays open.
            e.printStackTrace()
        }
    }

    companion object {
        /* Timers constants */
        private const val HIDE_CONTROLS_DELAY_MS: Long = 2000
        private const val SEEK_UPDATE_INTERVAL_MS: Long = 1000
    }
}
