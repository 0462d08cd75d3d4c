package pe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.views.LiveLikesView
import layoutbinding.BindingBase

/**
 * Views of R.layout.user_live, the screen that plays another user's live, under the short names
 * UserLiveViewActivity reads.
 */
class UserLiveBinding private constructor(private val rootView: View) : BindingBase {
    /** The bottom sheet (n) and its content (b). */
    val n: View = rootView.findViewById(R.id.addLiveSheet)
    val b: AddLiveBinding = AddLiveBinding.bind(n)
    /** Header and controls over the video, shown once watching starts. */
    val c: View = rootView.findViewById(R.id.clLiveOverlay)
    /** Buttons: close, show the like buttons, show or hide comments, reels, close the sheet. */
    val f: View = rootView.findViewById(R.id.closeLive)
    val g: View = rootView.findViewById(R.id.openLikes)
    val h: View = rootView.findViewById(R.id.openComments)
    val i: View = rootView.findViewById(R.id.openReels)
    val l: View = rootView.findViewById(R.id.btnCloseSheet)
    /** Still image or video thumbnail, hidden once the video plays. */
    val j: ImageView = rootView.findViewById(R.id.ivLiveThumb)
    /** Avatar of the live's user. */
    val k: ImageView = rootView.findViewById(R.id.ivLiveAvatar)
    /** Flying likes. */
    val m: LiveLikesView = rootView.findViewById(R.id.likesView)
    /** Row of the like buttons. */
    val o: LinearLayout = rootView.findViewById(R.id.llLikeButtons)
    /** The video. */
    val p: PlayerView = rootView.findViewById(R.id.playerView)
    /** Comments. */
    val q: RecyclerView = rootView.findViewById(R.id.rvComments)
    /** Viewer count and title. */
    val s: TextView = rootView.findViewById(R.id.tvViewerCount)
    val t: TextView = rootView.findViewById(R.id.tvLiveTitle)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): UserLiveBinding =
            UserLiveBinding(inflater.inflate(R.layout.user_live, parent, attachToParent))
    }
}
