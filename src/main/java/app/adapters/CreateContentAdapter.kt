/*
 * Lists content-creation choices as rows, each showing an icon, a title and a description from
 * CreateContentActivity.ContentCreationData. The adapter owns its item list, which is filled
 * through setItems. Every row shares the click listener attached when the row is inflated. The
 * bound data item is stored as the row's tag, so code holding the tapped View can tell which
 * choice it is.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import com.tellavio.instafake.funsta.CreateContentActivity
import com.tellavio.instafake.funsta.R

class CreateContentAdapter(private val clickListener: View.OnClickListener) : RecyclerView.Adapter<CreateContentAdapter.ContentViewHolder>() {
    inner class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivIcon)
        val title: TextView = view.findViewById(R.id.tvTitle)
        val description: TextView = view.findViewById(R.id.tvDescription)
        val container: ConstraintLayout = view.findViewById(R.id.clContainer)
    }

    private val items = ArrayList<CreateContentActivity.ContentCreationData>()

    /**
     * Appends rather than replaces, so calling this twice shows both batches; a null argument is
     * ignored. No change notification is sent.
     */
    fun setItems(list: List<CreateContentActivity.ContentCreationData>?) {
        if (list == null) return
        items.addAll(list)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val contents = items
        val context = holder.itemView.context
        // A position at or past the list end is skipped, and the row keeps whatever it showed
        // before.
        if (position < contents.size) {
            val data = items[position]

            ImageLoader.loadResourceId(holder.icon, data.icon)
            holder.title.text = data.title
            holder.description.text = data.description
            holder.itemView.tag = data
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val itemLayoutView = LayoutInflater.from(parent.context).inflate(2131558541, parent, false)
        itemLayoutView.setOnClickListener(clickListener)
        return ContentViewHolder(itemLayoutView)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
