/*
 * Holds the toolbar and the recycler, each looked up once in the inflated live_now layout, so a
 * screen reads them as fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import layoutbinding.BindingBase

/**
 * Views of R.layout.live_now: the toolbar and the grid of lives going on now.
 */
class LiveNowBinding private constructor(private val rootView: View) : BindingBase {
    /**
     * The included toolbar is wrapped by ToolbarBinding.bind, so its title and icons are reached
     * through that binding.
     */
    val toolBar: ToolbarBinding = ToolbarBinding.bind(rootView.findViewById(R.id.toolBar))
    val recycler: RecyclerView = rootView.findViewById(R.id.recycler)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With the defaults the layout is inflated detached; a parent only supplies layout params
         * unless attachToParent is true.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): LiveNowBinding =
            LiveNowBinding(inflater.inflate(R.layout.live_now, parent, attachToParent))
    }
}
