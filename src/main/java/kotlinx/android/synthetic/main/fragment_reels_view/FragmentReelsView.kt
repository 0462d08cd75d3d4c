/*
 * Gives a Fragment the views of the reels screen: the reel image and video container, volume,
 * like, comment and share controls, the account and music texts, and the comments panel with its
 * input. Each getter calls requireView(), which throws IllegalStateException before the view is
 * created or after it is destroyed, so reads belong between those points.
 */
package kotlinx.android.synthetic.main.fragment_reels_view

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.views.ExpandableTextView

/**
 * The types are inferred from findViewById rather than declared, so unlike the Activity properties
 * the getter does no null check of its own.
 */
val Fragment.etAddComment get() = requireView().findViewById<EditText>(R.id.etAddComment)
val Fragment.tvAccount get() = requireView().findViewById<AppCompatTextView>(R.id.tvAccount)
/**
 * The Activity properties named ivProfilePic have a different receiver, so both can be imported
 * and resolve by receiver type.
 */
val Fragment.ivProfilePic get() = requireView().findViewById<ImageView>(R.id.ivProfilePic)
val Fragment.ivViewLike get() = requireView().findViewById<ImageView>(R.id.ivViewLike)
val Fragment.ivViewComment get() = requireView().findViewById<ImageView>(R.id.ivViewComment)
val Fragment.tvComment get() = requireView().findViewById<TextView>(R.id.tvComment)
val Fragment.ivShare get() = requireView().findViewById<ImageView>(R.id.ivShare)
val Fragment.tvShare get() = requireView().findViewById<TextView>(R.id.tvShare)
val Fragment.tvFollowing get() = requireView().findViewById<TextView>(R.id.tvFollowing)
val Fragment.ivCommentsBack get() = requireView().findViewById<ImageView>(R.id.ivCommentsBack)
val Fragment.tvPost get() = requireView().findViewById<TextView>(R.id.tvPost)
val Fragment.rvComments get() = requireView().findViewById<RecyclerView>(R.id.rvComments)
val Fragment.clOptionsContainer get() = requireView().findViewById<ConstraintLayout>(R.id.clOptionsContainer)
val Fragment.clCommentsContainer get() = requireView().findViewById<ConstraintLayout>(R.id.clCommentsContainer)
val Fragment.rlAddCommentsContainer get() = requireView().findViewById<RelativeLayout>(R.id.rlAddCommentsContainer)
val Fragment.videoContainer get() = requireView().findViewById<FrameLayout>(R.id.videoContainer)
val Fragment.ivReel get() = requireView().findViewById<ImageView>(R.id.ivReel)
val Fragment.ivVolume get() = requireView().findViewById<ImageView>(R.id.ivVolume)
/**
 * Typed as ExpandableTextView, so that view's own members are reachable without a cast.
 */
val Fragment.tvVideoDescription get() = requireView().findViewById<ExpandableTextView>(R.id.tvVideoDescription)
val Fragment.tvMusicTitle get() = requireView().findViewById<TextView>(R.id.tvMusicTitle)
val Fragment.tvLike get() = requireView().findViewById<TextView>(R.id.tvLike)
/**
 * ShapeableImageView, unlike the other images here, which are typed as plain ImageView.
 */
val Fragment.ivAlbumView get() = requireView().findViewById<ShapeableImageView>(R.id.ivAlbumView)
val Fragment.civProfileImage get() = requireView().findViewById<ImageView>(R.id.civProfileImage)
