/*
 * Gives an Activity the camera, record, flip, flash and back controls, the timer text and the
 * progress bar of the video-editor screen, each found with findViewById on every read.
 */
package kotlinx.android.synthetic.main.activity_video_editor

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.otaliastudios.cameraview.CameraView
import com.tellavio.instafake.funsta.R

/**
 * ivBack is declared in the create-content package too; the import decides which layout it belongs
 * to.
 */
val Activity.ivBack: ImageView get() = findViewById<ImageView>(R.id.ivBack)
val Activity.ivRecord: ImageView get() = findViewById<ImageView>(R.id.ivRecord)
val Activity.ivFlipCamera: ImageView get() = findViewById<ImageView>(R.id.ivFlipCamera)
val Activity.ivFlash: ImageView get() = findViewById<ImageView>(R.id.ivFlash)
val Activity.cameraView: CameraView get() = findViewById<CameraView>(R.id.cameraView)
val Activity.tvTimer: TextView get() = findViewById<TextView>(R.id.tvTimer)
val Activity.progress: ProgressBar get() = findViewById<ProgressBar>(R.id.progress)
