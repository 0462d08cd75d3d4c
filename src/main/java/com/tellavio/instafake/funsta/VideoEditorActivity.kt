/*
 * Records one short video with the camera view into a cache file and hands its path back to the
 * calling activity. onCreate reserves the file path, picks a bit rate and wires the buttons and
 * camera listener. A record tap starts capture, the listener's start callback begins a
 * once-a-second counter, and onVideoTaken switches the screen to a recorded state. From there, the
 * record button returns the path and the other control deletes the file. The hasRecording flag,
 * the seconds counter and videoPath are shared between the click handlers, the listener and the
 * timer.
 */
package com.tellavio.instafake.funsta

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.CamcorderProfile
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.common.AppUtils
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Mode
import com.tellavio.instafake.funsta.utils.ImageCache
import kotlinx.android.synthetic.main.activity_video_editor.*
import java.io.File
import java.util.Timer
import java.util.TimerTask

class VideoEditorActivity : AppCompatActivity(), View.OnClickListener {

  // Video meta data
  private var videoBitRate: Int = 2400000

  // Variables for recording
  private var timer: Timer? = null
  /**
   * Set by showRecordedState and cleared by discardRecording; it decides whether the record button
   * confirms the clip or records a new one.
   */
  private var hasRecording: Boolean = false
  private lateinit var videoPath: String
  /**
   * Incremented on the Timer's background thread and read on the main thread through timerHandler.
   */
  private var seconds: Int = 0

  @SuppressLint("HandlerLeak")
  private val timerHandler: Handler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      tvTimer.text = seconds.toString()
    }
  }

  private val recordListener: CameraListener = object : CameraListener() {
    override fun onVideoRecordingEnd() {
      super.onVideoRecordingEnd()
      progress.visibility = View.GONE
    }

    override fun onVideoRecordingStart() {
      super.onVideoRecordingStart()
      ivFlipCamera.visibility = View.GONE
      scheduleTimer()
    }

    override fun onVideoTaken(result: VideoResult) {
      super.onVideoTaken(result)
      showRecordedState()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_video_editor)
    // If the path lookup throws, including when the !! meets null, the screen closes at once; the
    // return keeps the unset lateinit videoPath from being used.
    try {
      videoPath = ImageCache.getFilePath(applicationContext, AppUtils.generateVideoFileName(), null,
          ImageCache.Companion.ImageType.REEL_VIDEO, true)!!
    } catch (e: Exception) {
      finish()
      return
    }
    loadVideoBitRate()
    setupCamera()
  }

  /**
   * Get video bit rate set for quality
   */
  private fun loadVideoBitRate() {
    try {
      val camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P)
      videoBitRate = camcorderProfile.videoBitRate
    } catch (e: Exception) {
      // Restores the default in case the lookup throws.
      videoBitRate = 2400000
    }
  }

  /**
   * Setup camera listen events
   */
  private fun setupCamera() {
    ivBack.setOnClickListener(this)
    ivRecord.setOnClickListener(this)
    ivFlipCamera.setOnClickListener(this)
    ivFlash.setOnClickListener(this)
    // 30000 ms is 30 seconds, the same limit the tick counter clamps to.
    cameraView.videoMaxDuration = 30000
    cameraView.videoBitRate = videoBitRate
    cameraView.addCameraListener(recordListener)
    cameraView.mode = Mode.VIDEO
    refreshControls()
  }

  override fun onResume() {
    super.onResume()
    setCameraActive(true)
  }

  override fun onPause() {
    // The camera is closed before the activity finishes pausing and is reopened in onResume.
    setCameraActive(false)
    super.onPause()
  }

  private fun setCameraActive(active: Boolean) {
    if (active) {
      if (!cameraView.isOpened) {
        cameraView.open()
      }
    } else {
      if (cameraView.isOpened) {
        cameraView.close()
      }
    }
  }

  /**
   * While recording, back stops the recording instead of leaving the screen;
   * otherwise a recorded video is discarded before leaving
   */
  override fun onBackPressed() {
    try {
      // While capturing, back only stops the recording and stays on screen; onVideoTaken later
      // moves to the recorded state.
      if (cameraView.isTakingVideo) {
        progress.visibility = View.VISIBLE
        cameraView.stopVideo()
        stopTimer()
        return
      }
      // Deletes the recorded file so leaving does not keep an unconfirmed clip.
      if (hasRecording) {
        discardRecording()
      }
    } catch (e: Exception) {
    }
    super.onBackPressed()
  }

  /**
   * Handle click events of video screen
   */
  override fun onClick(view: View?) {
    when (view?.id) {
      R.id.ivBack -> {
        onBackPressed()
      }
      R.id.ivRecord -> {
        // After a take, this button confirms and returns the clip instead of recording again.
        if (hasRecording) {
          returnVideoResult()
          return
        }
        if (cameraView.isTakingVideo) {
          // The spinner stays visible until onVideoRecordingEnd hides it.
          progress.visibility = View.VISIBLE
          cameraView.stopVideo()
        } else {
          startRecording()
        }
      }
      R.id.ivFlipCamera -> {
        // Switches between front and back cameras, but only while the camera is open.
        stopRecording()
      }
      R.id.ivFlash -> {
        // In the recorded state, this control deletes the take.
        if (hasRecording) {
          discardRecording()
        } else {
          refreshControls()
        }
      }
    }
  }

  private fun returnVideoResult() {
    val intent = Intent()
    // The caller reads the file location from the "VIDEO_PATH" extra.
    intent.putExtra("VIDEO_PATH", videoPath)
    setResult(Activity.RESULT_OK, intent)
    finish()
  }

  private fun refreshControls() {

  }

  private fun showRecordedState() {
    stopTimer()
    hasRecording = true
    progress.visibility = View.GONE
    ivFlash.setImageResource(2131231069)
    ivFlash.visibility = View.VISIBLE
    ivFlipCamera.visibility = View.GONE
    updateRecordButton(false)
  }

  private fun startRecording() {
    updateRecordButton(true)
    cameraView.takeVideo(File(videoPath))
  }

  private fun stopRecording() {
    if (cameraView.isOpened) {
      cameraView.toggleFacing()
      refreshControls()
    }
  }

  private fun updateRecordButton(show: Boolean) {
    if (show) {
      ivRecord.setBackgroundResource(R.drawable.video_record_btn_active_bg)
      ivRecord.setImageResource(R.drawable.round_stop_24)
    } else {
      if (hasRecording) {
        // In the recorded state, the button gets a primary-coloured confirm icon; otherwise the
        // tint is cleared and the default record look returns.
        ivRecord.setImageResource(2131231067)
        ivRecord.setColorFilter(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
      } else {
        ivRecord.colorFilter = null
        ivRecord.setImageResource(R.drawable.video_record_btn_bg)
      }
    }
  }

  private fun scheduleTimer() {
    resetTimer()
    timer = Timer()
    // The first tick comes after one second and then every second. For example, after 31 ticks
    // seconds is still 30 because of the clamp.
    timer?.scheduleAtFixedRate(object : TimerTask() {
      override fun run() {
        seconds++
        if (seconds > 30) {
          seconds = 30
        }
        timerHandler.obtainMessage(1).sendToTarget()
      }
    }, 1000, 1000)
  }

  private fun stopTimer() {
    // Only stops further ticks; tvTimer keeps its last value until resetTimer clears it.
    timer?.cancel()
  }

  private fun resetTimer() {
    tvTimer.text = ""
    seconds = 0
  }

  /**
   * Delete current recorded video and reset to initial condition
   */
  private fun discardRecording() {
    // Reset timer
    resetTimer()
    // Cleared before updateRecordButton so the button falls back to the record look instead of the
    // confirm icon.
    hasRecording = false
    ImageCache.deleteFileAtPath(videoPath)
    // Reset views
    updateRecordButton(false)
    refreshControls()
    ivFlipCamera.visibility = View.VISIBLE
    ivFlash.visibility = View.GONE
    ivFlipCamera.visibility = View.VISIBLE
  }

  companion object {

  }
}
