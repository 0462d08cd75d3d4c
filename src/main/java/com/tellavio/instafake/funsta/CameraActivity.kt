/*
 * Runs a camera screen that takes either one photo or one video of up to 30 seconds, with the mode
 * fixed by the IS_VIDEO extra in onCreate. Taps go through onClick to the CameraView, and the
 * library calls back into cameraListener, which saves the photo or ends the recording. Those
 * callbacks set the shared captured flag, and updateCaptureButton and the click handlers read it.
 * On confirm, a video returns its path at once. A photo first goes to the editor through launcher,
 * and the editor's OK result is passed back as this activity's result. onCreate must assign
 * isVideo and videoPath before setupViews runs, because both are read from then on.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.content.Intent
import android.media.CamcorderProfile
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.common.ActivityNavigator
import app.common.AppUtils
import app.common.loadUrl
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Mode
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import ads.PermissionManager
import java.io.File
import java.util.Timer
import java.util.TimerTask

class CameraActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set only once a photo has been written to its file, and passed to the editor as IMAGE_PATH.
     */
    private var imagePath: String? = null
    /**
     * A TimerTask thread increments this and the main thread reads it through timerHandler. The
     * task caps it at 30.
     */
    private var elapsedSeconds = 0
    /**
     * Each startTimer replaces this timer. stopTimer cancels it but keeps the reference.
     */
    private var recordingTimer: Timer? = null
    /**
     * Used as the default, and kept when the 480p profile lookup fails.
     */
    private var videoBitRate = 2400000
    /**
     * Read from the IS_VIDEO extra, and fixed for the life of the activity.
     */
    private var isVideo = false

    /**
     * Assigned in onCreate, and every recording writes here. If the path lookup throws or returns
     * null, the activity finishes before this can be read.
     */
    private lateinit var videoPath: String
    /**
     * Overwritten only in photo mode, from the IMAGE_TYPE extra.
     */
    private var imageType: ImageType = ImageType.MEDIA
    private var subDir: String? = null


    /**
     * Bound to the main looper so the timer's background thread can update the label. The message
     * itself is ignored; any message just redraws elapsedSeconds.
     */
    private val timerHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            findViewById<TextView>(R.id.tvTimer).text = elapsedSeconds.toString()
        }
    }


    private val cameraListener: CameraListener = object : CameraListener() {
        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            takePicture(result)
        }

        // Hides the progress bar that the stop paths in onClick and onBackPressed show.
        override fun onVideoRecordingEnd() {
            super.onVideoRecordingEnd()
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        }

        // The counter starts when the library reports that recording began, not when the button is
        // tapped.
        override fun onVideoRecordingStart() {
            super.onVideoRecordingStart()
            findViewById<ImageView>(R.id.ivFlipCamera).visibility = View.GONE
            startTimer()
        }

        override fun onVideoTaken(result: VideoResult) {
            super.onVideoTaken(result)
            showVideoPreview()
        }
    }


    /**
     * The editor's answer comes back through launcher. Only an OK result with data ends this
     * activity.
     */
    private fun openEditor() {
        val bundle = Bundle()
        bundle.putInt("INTENT_TYPE", 1004)
        bundle.putSerializable("IMAGE_TYPE", imageType)
        bundle.putString("IMAGE_PATH", imagePath)
        bundle.putString("SUB_DIR", subDir)
        ActivityNavigator.openMediaPicker(this, bundle, launcher)
    }



    /**
     * Discards the current capture. For video, it clears the counter and deletes the file at
     * videoPath, and the next recording reuses that path. For a photo, it hides the preview and
     * reopens the camera, asking for permissions if they are missing.
     */
    private fun retake() {
        captured = false
        if (isVideo) {
            resetTimer()
            ImageCache.deleteFileAtPath(videoPath)
        } else {
            findViewById<ImageView>(R.id.ivCapturedImage).visibility = View.GONE
            findViewById<ImageView>(R.id.ivCapturedImage).setImageDrawable(null)
            toggleCamera(turnOn = true, true)
        }
        updateCaptureButton(false)
        onStateReset()
        findViewById<ImageView>(R.id.ivFlipCamera).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivFlash).visibility = View.GONE
        findViewById<ImageView>(R.id.ivFlipCamera).visibility = View.VISIBLE
    }

    /**
     * Registers the listener and sets the mode once. In video mode, 30000 ms caps recordings at 30
     * seconds, which matches the counter's cap.
     */
    private fun setupViews() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCapture).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivFlipCamera).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivFlash).setOnClickListener(this)
        findViewById<CameraView>(R.id.cameraView).addCameraListener(cameraListener)
        if (isVideo) {
            findViewById<CameraView>(R.id.cameraView).videoMaxDuration = 30000
            findViewById<CameraView>(R.id.cameraView).videoBitRate = videoBitRate
            findViewById<CameraView>(R.id.cameraView).mode = Mode.VIDEO
        } else {
            findViewById<CameraView>(R.id.cameraView).mode = Mode.PICTURE
        }
        onStateReset()
        updateCaptureButton(false)
    }

    /**
     * Takes the bit rate from the device's 480p camcorder profile. Any exception keeps 2400000.
     */
    private fun loadVideoBitRate() {
        try {
            val camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P)
            videoBitRate = camcorderProfile.videoBitRate
        } catch (unused: Exception) {
            videoBitRate = 2400000
        }
    }

    /**
     * True once a photo is saved or a video has finished. While it is set, the capture button
     * confirms and the flash button retakes.
     */
    private var captured = false
    /**
     * Writes the picture to a temp file with a fixed name, so each capture overwrites the last
     * one. The camera is closed right after the asynchronous write starts, without waiting for it
     * to finish. If no temp file is returned, nothing is shown and captured stays false.
     */
    private fun takePicture(result: PictureResult) {
        val file = ImageCache.getTmpFile(applicationContext, "captured.jpg")
        if (file != null) result.toFile(file) {
            if (it != null) {
                val absolutePath = it.absolutePath
                if (absolutePath != null) {
                    imagePath = absolutePath
                    findViewById<ImageView>(R.id.ivCapturedImage).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivCapturedImage)!!.loadUrl(absolutePath, null, false)
                    captured = true
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivFlash).setImageResource(2131231081)
                    findViewById<ImageView>(R.id.ivFlash).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivFlipCamera).visibility = View.GONE
                    updateCaptureButton(false)
                }
            }
        }
        toggleCamera(false, true)
    }

    /**
     * Puts video into the same captured state a photo reaches, and also stops the counter.
     */
    private fun showVideoPreview() {
        stopTimer()
        captured = true
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        findViewById<ImageView>(R.id.ivFlash).setImageResource(2131231081)
        findViewById<ImageView>(R.id.ivFlash).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivFlipCamera).visibility = View.GONE
        updateCaptureButton(false)
    }

    /**
     * Opening needs both camera and audio permission, even in photo mode. If permission is
     * missing, requestPermissions chooses between asking and finishing. onRequestPermissionsResult
     * passes false, so a denial closes the screen instead of asking again.
     */
    private fun toggleCamera(turnOn: Boolean, requestPermissions: Boolean) {
        if (turnOn) {
            val inst = PermissionManager
            if (inst.instance.hasCameraPermission(applicationContext) && inst.instance.hasAudioPermission(
                    applicationContext
                )
            ) {
                if (!findViewById<CameraView>(R.id.cameraView).isOpened) {
                    findViewById<CameraView>(R.id.cameraView).open()
                }
            } else if (requestPermissions) {
                inst.instance.requestCameraAndAudio(
                    this,
                    "Camera Permission required"
                )
            } else {
                finish()
            }
        } else if (findViewById<CameraView>(R.id.cameraView).isOpened) {
            findViewById<CameraView>(R.id.cameraView).close()
        }
    }

    private fun onStateReset() {}

    private fun resetTimer() {
        findViewById<TextView>(R.id.tvTimer).text = ""
        elapsedSeconds = 0
    }

    /**
     * Registered in a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. A result that is not OK leaves this screen open.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                finishWithResult(it.data)
            }
        }
    /**
     * Null data is ignored and the activity stays open.
     */
    private fun finishWithResult(intent: Intent?) {
        if (intent == null) return
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun finishWithVideo() {
        val intent = Intent()
        intent.putExtra("VIDEO_PATH", videoPath)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The button switches to its recording look first. The counter is started later by
     * onVideoRecordingStart.
     */
    private fun startVideoRecording() {
        updateCaptureButton(true)
        findViewById<CameraView>(R.id.cameraView).takeVideo(File(videoPath))
    }

    // Counts recorded seconds once per second, capped at the 30 s video limit.
    private fun startTimer() {
        resetTimer()
        recordingTimer = Timer()
        // The first tick comes after 1000 ms, then one each second. For example, on the 31st tick
        // the value goes from 30 to 31 and is set back to 30.
        recordingTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                elapsedSeconds++
                if (elapsedSeconds > 30) {
                    elapsedSeconds = 30
                }
                timerHandler.obtainMessage(1).sendToTarget()
            }
        }, 1000L, 1000L)
    }

    /**
     * Cancelling stops future ticks, and the label keeps its last value until resetTimer.
     */
    private fun stopTimer() {
        val timer = recordingTimer
        timer?.cancel()
    }

    /**
     * Does nothing while the camera is closed, for example after a photo has been taken.
     */
    private fun flipCamera() {
        if (findViewById<CameraView>(R.id.cameraView).isOpened) {
            findViewById<CameraView>(R.id.cameraView).toggleFacing()
            onStateReset()
        }
    }

    /**
     * Shows one of three looks: recording, captured (a confirm icon with a tint), or idle, where
     * the icon depends on the mode and the tint is cleared.
     */
    private fun updateCaptureButton(isRecording: Boolean) {
        if (isRecording) {
            findViewById<ImageView>(R.id.ivCapture).setBackgroundResource(2131231398)
            findViewById<ImageView>(R.id.ivCapture).setImageResource(2131231162)
            return
        }
        if (captured) {
            findViewById<ImageView>(R.id.ivCapture).setBackgroundResource(2131231398)
            findViewById<ImageView>(R.id.ivCapture).setImageResource(2131231078)
            // A colour filter, which the idle state clears again with colorFilter = null.
            findViewById<ImageView>(R.id.ivCapture).setColorFilter(
                ContextCompat.getColor(
                    applicationContext,
                    2131099718
                )
            )
        } else {
            findViewById<ImageView>(R.id.ivCapture).colorFilter = null
            if (isVideo) {
                findViewById<ImageView>(R.id.ivCapture).setImageResource(2131231407)
            } else {
                findViewById<ImageView>(R.id.ivCapture).setImageResource(2131231406)
            }
        }
    }

    override fun onBackPressed() {
        try {
            // While a video is being recorded, back stops it, shows progress and stops the counter, then
            // returns without leaving. Any exception is swallowed so that back still reaches
            // super.
            if (findViewById<CameraView>(R.id.cameraView).isTakingVideo) {
                findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                findViewById<CameraView>(R.id.cameraView).stopVideo()
                stopTimer()
                return
            }
            // A held capture is discarded (a video file is deleted), and back then still reaches
            // super and leaves.
            if (captured) {
                retake()
            }
        } catch (unused: Exception) {
        }
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> onBackPressed()
            // After a capture this button retakes. Before a capture it only calls the empty reset.
            R.id.ivFlash -> if (captured) {
                retake()
            } else {
                onStateReset()
            }

            // ivCapture has three roles. After a capture it confirms: video returns its path and
            // photo opens the editor. In video mode it starts or stops recording, and in photo
            // mode it takes a picture.
            R.id.ivCapture -> if (captured) {
                if (isVideo) {
                    finishWithVideo()
                } else {
                    openEditor()
                }
            } else if (isVideo) {
                // Stopping only shows progress here. The counter stops and the captured state is
                // set later, in onVideoTaken.
                if (findViewById<CameraView>(R.id.cameraView).isTakingVideo) {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                    findViewById<CameraView>(R.id.cameraView).stopVideo()
                    return
                }
                startVideoRecording()
            } else {
                findViewById<CameraView>(R.id.cameraView).takePicture()
            }

            R.id.ivFlipCamera -> flipCamera()
        }
    }

    /**
     * videoPath is generated in both modes. IMAGE_TYPE is read only for photos, and the bit rate
     * is loaded only for videos.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(2131558467)
        isVideo = intent.getBooleanExtra("IS_VIDEO", isVideo)
        try {
            videoPath = ImageCache.getFilePath(applicationContext, AppUtils.generateVideoFileName(), null, ImageType.REEL_VIDEO, true)!!
        } catch (unused: Exception) {
            finish()
            return
        }
        if (intent.hasExtra("SUB_DIR")) {
            subDir = intent.getStringExtra("SUB_DIR")
        }
        if (isVideo) {
            loadVideoBitRate()
        } else if (intent.hasExtra("IMAGE_TYPE")) {
            imageType = intent.getSerializableExtra("IMAGE_TYPE") as ImageType
        }
        setupViews()
    }


    /**
     * The camera is closed while paused, and onResume reopens it unless a photo is held.
     */
    override fun onPause() {
        toggleCamera(turnOn = false, true)
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes false, so if permission is still denied the activity finishes instead of asking
        // in a loop.
        toggleCamera(turnOn = true, false)
    }

    override fun onResume() {
        super.onResume()
        // In video mode the camera reopens even after a recording, so the flip and record controls
        // work again after retake.
        if (isVideo || !captured) toggleCamera(turnOn = true, true)
    }


}
