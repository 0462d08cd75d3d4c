/*
 * Holds the views of the user-lives list layout, each found once when the binding is built;
 * instances come only from inflate, because the constructor is private.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import layoutbinding.BindingBase

/**
 * Views of R.layout.user_live_list: the toolbar and the list of the user's lives.
 */
class UserLiveListBinding private constructor(private val rootView: View) : BindingBase {
    /**
     * The toolbar is an included layout, so it gets its own binding from the view with id toolBar.
     */
    val toolBar: ToolbarBinding = ToolbarBinding.bind(rootView.findViewById(R.id.toolBar))
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): UserLiveListBinding =
            UserLiveListBinding(inflater.inflate(R.layout.user_live_list, parent, attachToParent))
    }
}
