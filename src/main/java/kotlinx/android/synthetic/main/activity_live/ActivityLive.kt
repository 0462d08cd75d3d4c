/*
 * Gives an Activity the views of the live-broadcast screen as extension properties: the camera
 * preview and its cover, containers for before and after going live, the countdown, online count,
 * likes, comments and the controls. Each read calls findViewById on the activity's current
 * content, so reading in a tight loop repeats the search every time.
 */
package kotlinx.android.synthetic.main.activity_live

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.otaliastudios.cameraview.CameraView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.views.LiveLikesView

/**
 * Same name and type as cameraView in the call and video-editor packages; only the imported one is
 * used.
 */
val Activity.cameraView: CameraView get() = findViewById<CameraView>(R.id.cameraView)
val Activity.viewTranslucentCameraCover: View get() = findViewById<View>(R.id.viewTranslucentCameraCover)
/**
 * The two containers are typed as View, so switching between them goes through visibility rather
 * than layout-specific calls.
 */
val Activity.clBeforeLiveContainer: View get() = findViewById<View>(R.id.clBeforeLiveContainer)
val Activity.clAfterLiveContainer: View get() = findViewById<View>(R.id.clAfterLiveContainer)
val Activity.tvCountdown: TextView get() = findViewById<TextView>(R.id.tvCountdown)
val Activity.tvOnline: TextView get() = findViewById<TextView>(R.id.tvOnline)
val Activity.likesView: LiveLikesView get() = findViewById<LiveLikesView>(R.id.likesView)
val Activity.rvComments: RecyclerView get() = findViewById<RecyclerView>(R.id.rvComments)
val Activity.ivProfilePic: ImageView get() = findViewById<ImageView>(R.id.ivProfilePic)
val Activity.tvActiveFollowers: TextView get() = findViewById<TextView>(R.id.tvActiveFollowers)
/**
 * Three separate ids, so each picture has to be set on its own.
 */
val Activity.ivActiveNowProfilePic1: ImageView get() = findViewById<ImageView>(R.id.ivActiveNowProfilePic1)
val Activity.ivActiveNowProfilePic2: ImageView get() = findViewById<ImageView>(R.id.ivActiveNowProfilePic2)
val Activity.ivActiveNowProfilePic3: ImageView get() = findViewById<ImageView>(R.id.ivActiveNowProfilePic3)
val Activity.ivSettings: ImageView get() = findViewById<ImageView>(R.id.ivSettings)
/**
 * Several controls come in pairs with separate ids (ivClose1/2, ivEmoji/2, ivFlipCamera/2,
 * ivHelp/2); a listener set on one does not reach the other.
 */
val Activity.ivClose1: ImageView get() = findViewById<ImageView>(R.id.ivClose1)
val Activity.ivClose2: ImageView get() = findViewById<ImageView>(R.id.ivClose2)
val Activity.ivEmoji: ImageView get() = findViewById<ImageView>(R.id.ivEmoji)
val Activity.ivEmoji2: ImageView get() = findViewById<ImageView>(R.id.ivEmoji2)
val Activity.ivFlipCamera: ImageView get() = findViewById<ImageView>(R.id.ivFlipCamera)
val Activity.ivFlipCamera2: ImageView get() = findViewById<ImageView>(R.id.ivFlipCamera2)
val Activity.ivSend: ImageView get() = findViewById<ImageView>(R.id.ivSend)
val Activity.ivHelp: ImageView get() = findViewById<ImageView>(R.id.ivHelp)
val Activity.ivHelp2: ImageView get() = findViewById<ImageView>(R.id.ivHelp2)
val Activity.rlGoLive: View get() = findViewById<View>(R.id.rlGoLive)
val Activity.tvEnd: TextView get() = findViewById<TextView>(R.id.tvEnd)
