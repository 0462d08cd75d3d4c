/*
 * Gives a Fragment its rvPosts list; requireView() throws IllegalStateException when the fragment
 * has no view.
 */
package kotlinx.android.synthetic.main.cb_fragment_grid_posts_layout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R

val Fragment.rvPosts get() = requireView().findViewById<RecyclerView>(R.id.rvPosts)
