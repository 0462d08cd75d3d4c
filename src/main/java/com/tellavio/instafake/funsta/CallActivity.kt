/*
 * Runs a simulated voice or video call screen for one stored contact, driven by the extras of the
 * launching intent. onCreate reads the contact id and call options, loads the contact through
 * DataRepository and shows its name and photo. A single main-looper Handler drives timerRunnable,
 * which shows a connecting phase and then a one-second call clock; outgoing calls start it on
 * their own, incoming calls only on accept. The camera preview and a looping receiver video are
 * opened or closed from the isVideoCall flag, and the camera is also closed in onStop and reopened
 * in onStart. Start and end of the call are written as divider messages to the contact's
 * conversation.
 */
package com.tellavio.instafake.funsta

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import androidx.palette.graphics.Palette

import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Facing
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.utils.ImageCache

import java.util.Calendar
import java.util.Locale

import app.common.AppUtils
import app.repository.DataRepository

import kotlinx.android.synthetic.main.activity_call.*

class CallActivity : BaseActivity() {

    // Dispatches on view id; the rlSwitchCamera case is reached through the else of the third
    // branch, taken only when the id equals rlSwitchCamera.
    override fun onClick(view: View?) {
        val id: Int? = view?.id
        if (id != null && id == R.id.ivEndCall) {
            addTextMessage(getString(R.string.video_chat_ended))
            closeActivity()
        } else if (id != null && id == R.id.ivVideoToggle) {
            isVideoCall = !isVideoCall
            refreshVideoView()
        } else if (id == null || id != R.id.rlSwitchCamera) {
            if (id != null && id == R.id.rlRejectCall) {
                closeActivity()
            } else if (id != null && id == R.id.rlAcceptCall && handler == null) {
                scheduleTimer(0)
                if (isVideoCall) refreshVideoView()
            }
        } else switchCamera()
    }

    private fun closeActivity() {
        finish()
    }

    override fun onCreate(bundle: Bundle?) {
        try {
            // Window flags are added before super.onCreate and setContentView, and failures are
            // only logged so the screen still opens.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onCreate(bundle)
        active = true
        setContentView(R.layout.activity_call)

        try {
            val decorView = window.decorView
            decorView.systemUiVisibility = 4
            actionBar?.hide()
        } catch (th: Throwable) {
            th.printStackTrace()
        }

        intent?.let { i ->
            if (i.hasExtra("CONTACT_ID")) contactId = i.getLongExtra("CONTACT_ID", -1L)
            if (i.hasExtra("IS_VIDEO_CALL")) isVideoCall = i.getBooleanExtra("IS_VIDEO_CALL", isVideoCall)
            if (i.hasExtra("IS_INCOMMING_CALL")) isIncomingCall = i.getBooleanExtra("IS_INCOMMING_CALL", isIncomingCall)
            if (i.hasExtra("VIDEO_URI")) videoUri = i.getStringExtra("VIDEO_URI")
            if (i.hasExtra("SCHEDULE_CODE")) {
                val code = i.getIntExtra("SCHEDULE_CODE", -1)
                // A schedule code removes the matching scheduled call record, since this call is
                // now being shown; -1 marks a missing code.
                if (code != -1) DataRepository.MessageRepository.deleteScheduledCall(applicationContext, code)
            }
        }

        if (contactId == -1L) {
            finish()
            return
        }

        initViews()
        loadContact()
        cpivImage.setImage(R.drawable.ic_call_default)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A relaunch of the running screen only clears its schedule code; contact and call options
        // are not read again.
        if (intent != null && intent.hasExtra("SCHEDULE_CODE")) {
            val code = intent.getIntExtra("SCHEDULE_CODE", -1)
            if (code != -1) DataRepository.MessageRepository.deleteScheduledCall(applicationContext, code)
        }
    }

    override fun onStart() {
        super.onStart()
        // The camera is reopened only if onStop closed it and the call is still in video mode.
        if (cameraClosedOnStop) {
            cameraClosedOnStop = false
            if (isVideoCall && !cameraView.isOpened) cameraView.open()
        }
    }

    override fun onStop() {
        super.onStop()
        cleanupCall()
    }

    private fun cleanupCall() {
        try {
            if (cameraView.isOpened) {
                cameraView.close()
                cameraClosedOnStop = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        try {
            // The camera is closed and destroyed only if it was opened, or closed at onStop; any
            // error is ignored so the rest of teardown still runs.
            if (cameraView.isOpened || cameraClosedOnStop) {
                cameraView.close()
                cameraView.destroy()
            }
        } catch (ignored: Exception) {
        }

        try {
            // Passing null removes every pending post of timerRunnable, which stops the clock
            // after the screen is gone.
            handler?.removeCallbacksAndMessages(null)
            handler = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        active = false
        super.onDestroy()
    }

    // The view is made visible before opening and closed before hiding, so the preview is never
    // open while gone.
    private fun setCameraState(cameraView: CameraView, open: Boolean) {
        if (open) {
            cameraView.setVisibility(View.VISIBLE)
            if (!cameraView.isOpened) cameraView.open()
        } else {
            if (cameraView.isOpened) cameraView.close()
            cameraView.setVisibility(View.GONE)
        }
    }

    private fun initViews() {
        ivEndCall.setOnClickListener(this)
        ivVideoToggle.setOnClickListener(this)
        rlSwitchCamera.setOnClickListener(this)
        rlAcceptCall.setOnClickListener(this)
        rlRejectCall.setOnClickListener(this)

        // Outgoing calls show the calling text and get their first tick after 3000 ms; incoming
        // calls wait for accept.
        if (!isIncomingCall) {
            tvCallTime.setText(getString(R.string.funsta_calling))
            scheduleTimer(3000)
            if (isVideoCall) refreshVideoView()
        }
    }

    // Each call creates a new Handler and replaces the field, and onClick reads that field to tell
    // whether the timer has started.
    private fun scheduleTimer(delay: Long) {
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed(timerRunnable, delay)
    }

    private fun loadContact() {
        // The observer is bound to this activity's lifecycle; a null contact ends the screen,
        // otherwise the name and photo are shown and a start divider is enqueued.
        DataRepository.getContactById(applicationContext, contactId).observe(this) { contact ->
            if (contact != null) {
                contactId = contact.id
                callerName = contact.name
                profileImageId = contact.profileImage
                loadProfileImage()
                addTextMessage(getString(R.string.you_started_a_video_chat))
            } else {
                finish()
            }
        }
    }

    private fun loadProfileImage() {
        if (!TextUtils.isEmpty(callerName)) tvCallerName.setText(callerName)

        profileImageId?.let { imageId ->
            val imagePath = ImageCache.getFilePath(applicationContext, imageId, null, ImageCache.Companion.ImageType.PROFILE, false)
            imagePath?.let { path ->
                BitmapFactory.decodeFile(path)?.let { bitmap ->
                    civProfilePic.setImageBitmap(bitmap)
                    cpivImage.ivImage.setImageBitmap(bitmap)
                    // Palette works asynchronously, and WHITE is the fallback for any missing
                    // swatch; if the dark vibrant swatch is missing, a is WHITE and the background
                    // is left unchanged.
                    Palette.from(bitmap).generate { palette: Palette? ->
                        val a = palette?.getDarkVibrantColor(Color.WHITE) ?: Color.WHITE
                        val b = palette?.getVibrantColor(Color.WHITE) ?: Color.WHITE
                        palette?.getMutedColor(Color.WHITE)

                        if (a != Color.WHITE) {
                            // In a radial gradient the first color sits at the center, so the
                            // vibrant color fades out to dark vibrant at a radius of half the
                            // screen height.
                            val gd = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(b, a))
                            gd.setGradientType(GradientDrawable.RADIAL_GRADIENT)
                            gd.setGradientRadius(AppUtils.getScreenHeight() / 2f)
                            fullScreenGradient.background = gd
                        }
                    }
                }
            }
        }
    }

    private fun refreshVideoView() {
        // Posting to cameraView runs the update after the view is attached and laid out; any
        // exception is dropped.
        cameraView.post {
            try {
                if (isVideoCall) {
                    setCameraState(cameraView, true)
                    ivVideoToggle.setImageResource(R.drawable.ic_videocall)
                    rlSwitchCamera.setVisibility(View.VISIBLE)
                    civProfilePic.setVisibility(View.GONE)
                } else {
                    setCameraState(cameraView, false)
                    ivVideoToggle.setImageResource(R.drawable.ic_voice_call)
                    rlProfilePicContainer.setVisibility(View.VISIBLE)
                    rlSwitchCamera.setVisibility(View.GONE)
                    if (seconds > 0) civProfilePic.setVisibility(View.VISIBLE)
                }

                // seconds above 0 is taken as the call being connected, so the caller placeholder
                // is hidden and the receiver video is started.
                if (seconds > 0) {
                    rlProfilePicContainer.setVisibility(View.GONE)
                    toggleVideoPlayback(true)
                }
            } catch (ignored: Exception) {}
        }
    }

    private fun toggleVideoPlayback(enable: Boolean) {
        if (enable) {
            if (videoUri != null) {
                // The video loops by seeking to 0 and restarting on completion, and the camera
                // preview is brought in front so it stays visible over it; a null videoUri plays
                // nothing.
                vvReceiverVideo.post {
                    vvReceiverVideo.setVideoPath(videoUri)
                    vvReceiverVideo.setOnPreparedListener { mp -> vvReceiverVideo.start() }
                    vvReceiverVideo.setOnCompletionListener { mp ->
                        vvReceiverVideo.seekTo(0)
                        vvReceiverVideo.start()
                    }
                    cameraView.post { cameraView.bringToFront() }
                }
            }
        } else {
            vvReceiverVideo.stopPlayback()
        }
    }

    // The first tick shows the connecting text, later ticks advance the call clock.
    private val timerRunnable: Runnable = object : Runnable {
        override fun run() {
            // isRinging starts true, so an outgoing call reads connecting at 3 s and connects at 6
            // s, while an accepted call reads connecting at once and connects 3 s later.
            if (isRinging) {
                try {
                    tvCallTime.setText(getString(R.string.connecting))
                    handler?.postDelayed(this, 3000)
                    isRinging = false
                } catch (e: Exception) {}
            } else {
                try {
                    // The connected UI is shown once, while the whole clock is still 0. Because the display is updated
                    // before the clock increments, the first connected tick reads 00:00.
                    if (seconds == 0 && minutes == 0 && hours == 0) showConnectedUi()
                    updateTimeDisplay()
                    incrementClock()
                    handler?.postDelayed(this, 1000)
                } catch (e: Exception) {}
            }
        }
    }

    private fun showConnectedUi() {
        // The profile picture is shown only for voice calls, since in video mode the camera
        // preview takes its place.
        if (!isVideoCall) civProfilePic.setVisibility(View.VISIBLE)
        llBottomButtonContainer.setVisibility(View.VISIBLE)
        cpivImage.setSpinning(false)
        rlProfilePicContainer.setVisibility(View.GONE)
        rlReceiverVideo.setVisibility(View.VISIBLE)
        toggleVideoPlayback(true)
    }

    // Hours appear only when above 0: 1 h 5 min 9 s shows 01:05:09, 5 min 9 s shows 05:09.
    private fun updateTimeDisplay() {
        var t = ""
        if (hours > 0) t = String.format(Locale.getDefault(), "%02d:", hours)
        t += String.format(Locale.getDefault(), "%02d:", minutes)
        t += String.format(Locale.getDefault(), "%02d", seconds)
        tvCallTime.setText(t)
    }

    // Carries overflow upwards: 59 s becomes 0 s and one more minute, and reaching 60 minutes adds
    // one hour and sets minutes to 0.
    private fun incrementClock() {
        seconds += 1
        if (seconds >= 60) {
            minutes += 1
            seconds = 0
        }
        if (minutes >= 60) {
            hours += 1
            minutes = 0
        }
    }

    // Builds a divider text entry stamped with the current time for the current contact and hands
    // it to the repository queue.
    private fun addTextMessage(text: String) {
        val msg = ConversationEntity()
        msg.direction = ConversationEntity.Direction.DIVIDER
        msg.messageType = ConversationEntity.MessageType.TEXT
        msg.date = Calendar.getInstance().time
        msg.contactId = contactId
        msg.text = text
        DataRepository.enqueueConversation(applicationContext, msg)
    }

    private fun switchCamera() {
        // The facing is flipped only while the camera is open; on a closed camera the tap does
        // nothing.
        if (cameraView.isOpened) {
            if (cameraView.facing == Facing.BACK) {
                cameraView.setFacing(Facing.FRONT)
            } else {
                cameraView.setFacing(Facing.BACK)
            }
        }
    }

    // Call clock fields, changed only by incrementClock and read by the display, the connected
    // check and refreshVideoView.
    private var seconds = 0
    private var minutes = 0
    private var hours = 0
    private var callerName: String? = null
    private var profileImageId: String? = null
    private var contactId: Long = 0L
    private var isVideoCall = false
    private var isIncomingCall = false
    private var videoUri: String? = null
    private var handler: Handler? = null
    // Set when onStop closed an open camera, so onStart knows to reopen it and onDestroy still
    // destroys it.
    private var cameraClosedOnStop = false
    // Cleared by the first timer tick, which separates the connecting phase from the counting
    // phase.
    private var isRinging = true

    companion object {
        // True from onCreate to onDestroy, so a scheduled call is not shown over a call screen.
        private var active = false
        fun isActive(): Boolean = active
    }
}
