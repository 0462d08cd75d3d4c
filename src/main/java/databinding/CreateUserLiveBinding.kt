package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.tellavio.instafake.funsta.R
import layoutbinding.BindingBase

/**
 * Views of R.layout.create_user_live, under the short names CreateUserLiveActivity reads.
 */
class CreateUserLiveBinding private constructor(private val rootView: View) : BindingBase {
    /** The toolbar: title, save icon, delete icon. */
    val o: ToolbarBinding = ToolbarBinding.bind(rootView.findViewById(R.id.toolBar))
    /** The contact's avatar (tap to pick the contact) and name. */
    val k: ImageView = rootView.findViewById(R.id.add_contact_imageview)
    val s: TextView = rootView.findViewById(R.id.tvContactName)
    /** The live's video thumbnail (tap to pick the video). */
    val j: ImageView = rootView.findViewById(R.id.post_thumbnail)
    /** Title, likes and watching counts, each count with its formatted preview. */
    val h: EditText = rootView.findViewById(R.id.etLiveTitle)
    val g: EditText = rootView.findViewById(R.id.etLikesCount)
    val q: TextView = rootView.findViewById(R.id.tvLikesPreview)
    val i: EditText = rootView.findViewById(R.id.etWatchingCount)
    val t: TextView = rootView.findViewById(R.id.tvWatchingPreview)
    /** The live on/off switch. */
    val c: SwitchCompat = rootView.findViewById(R.id.swLive)
    /** The create / update button. */
    val p: TextView = rootView.findViewById(R.id.create_new_user_button)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): CreateUserLiveBinding =
            CreateUserLiveBinding(inflater.inflate(R.layout.create_user_live, parent, attachToParent))
    }
}
