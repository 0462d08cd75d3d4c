package pe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import layoutbinding.BindingBase

/**
 * Views of R.layout.add_live, the bottom sheet of the live viewer that lists the lives to pick,
 * under the short names UserLiveViewActivity reads.
 */
class AddLiveBinding private constructor(private val rootView: View) : BindingBase {
    /** Button that adds a new live. */
    val b: View = rootView.findViewById(R.id.btnAddLive)
    /** The lives to pick from. */
    val d: RecyclerView = rootView.findViewById(R.id.rvLives)
    /** Shown when there is no live to pick. */
    val e: View = rootView.findViewById(R.id.tvNoLives)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): AddLiveBinding =
            bind(inflater.inflate(R.layout.add_live, parent, attachToParent))

        /**
         * The sheet included in another layout, found by the include's id.
         */
        fun bind(view: View): AddLiveBinding = AddLiveBinding(view)
    }
}
