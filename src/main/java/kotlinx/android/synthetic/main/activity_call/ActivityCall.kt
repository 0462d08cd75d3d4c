/*
 * Gives an Activity the views of the call screen as extension properties: the call buttons, the
 * caller's name, picture and call time, the camera preview and a VideoView for the other side.
 * Each getter runs findViewById anew, so keeping a reference in a local is cheaper when one is
 * used often.
 */
package kotlinx.android.synthetic.main.activity_call

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import com.otaliastudios.cameraview.CameraView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.views.CallProfileImageView

val Activity.ivEndCall: ImageView get() = findViewById<ImageView>(R.id.ivEndCall)
val Activity.ivVideoToggle: ImageView get() = findViewById<ImageView>(R.id.ivVideoToggle)
val Activity.rlSwitchCamera: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlSwitchCamera)
val Activity.rlAcceptCall: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlAcceptCall)
val Activity.rlRejectCall: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlRejectCall)
val Activity.cpivImage: CallProfileImageView get() = findViewById<CallProfileImageView>(R.id.cpivImage)
/**
 * cameraView is also declared in the live and video-editor packages with the same type; the import
 * picks the layout.
 */
val Activity.cameraView: CameraView get() = findViewById<CameraView>(R.id.cameraView)
val Activity.tvCallTime: TextView get() = findViewById<TextView>(R.id.tvCallTime)
val Activity.tvCallerName: TextView get() = findViewById<TextView>(R.id.tvCallerName)
/**
 * Typed here as ImageView, while the edit-profile package types civProfilePic as CircleImageView;
 * code using CircleImageView members needs that package's property.
 */
val Activity.civProfilePic: ImageView get() = findViewById<ImageView>(R.id.civProfilePic)
val Activity.fullScreenGradient: View get() = findViewById<View>(R.id.fullScreenGradient)
val Activity.vvReceiverVideo: VideoView get() = findViewById<VideoView>(R.id.vvReceiverVideo)
val Activity.rlProfilePicContainer: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlProfilePicContainer)
val Activity.llBottomButtonContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.llBottomButtonContainer)
val Activity.rlReceiverVideo: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlReceiverVideo)
