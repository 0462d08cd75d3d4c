package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tellavio.instafake.funsta.R
import layoutbinding.BindingBase

/**
 * Views of R.layout.layout_toolbar: the title and two icons, each inside a clickable frame.
 * Some screens read the views under short names: h (title), d and f (first icon and its frame),
 * c and e (second icon and its frame); those are the same views.
 */
class ToolbarBinding private constructor(private val rootView: View) : BindingBase {
    val tvToolbarTitle: TextView = rootView.findViewById(R.id.tvToolbarTitle)
    val ivToolbarIcon1: ImageView = rootView.findViewById(R.id.ivToolbarIcon1)
    val rlToolbarIcon1: View = rootView.findViewById(R.id.rlToolbarIcon1)
    val ivToolbarIcon2: ImageView = rootView.findViewById(R.id.ivToolbarIcon2)
    val rlToolbarIcon2: View = rootView.findViewById(R.id.rlToolbarIcon2)

    val title: TextView get() = tvToolbarTitle
    val h: TextView get() = tvToolbarTitle
    val d: ImageView get() = ivToolbarIcon1
    val f: View get() = rlToolbarIcon1
    val c: ImageView get() = ivToolbarIcon2
    val e: View get() = rlToolbarIcon2

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ToolbarBinding =
            bind(inflater.inflate(R.layout.layout_toolbar, parent, attachToParent))

        /**
         * The toolbar included in another layout, found by the include's id.
         */
        fun bind(view: View): ToolbarBinding = ToolbarBinding(view)
    }
}
