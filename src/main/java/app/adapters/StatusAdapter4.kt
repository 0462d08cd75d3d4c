/*
 * Shows status entries as thumbnail images and marks archived ones with a selection icon and
 * overlay. Each row carries its entity as the tag and its adapter position under the R.id.position
 * tag key, so the shared click listener can recover both. The entries list is taken once at
 * construction and read directly on every bind.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.github.appintro.R
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import app.common.ContactMenuHelper

class StatusAdapter4(
    private val entries: List<StatusEntryEntity>?,
    private val clickListener: View.OnClickListener
) : RecyclerView.Adapter<StatusAdapter4.StatusViewHolder>() {
    private val thumbnailPlaceholder = ContactMenuHelper.thumbnailPlaceholder

    inner class StatusViewHolder(itemView: View, onClickListener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
        internal val image: ImageView = itemView.findViewById(R.id.ivImage)
        internal val selectedIcon: ImageView = itemView.findViewById(R.id.ivSelected)
        internal val selectedOverlay: View = itemView.findViewById(R.id.selectedOverlay)
    }

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        try {
            // A null list ends binding early; an out-of-range index throws and is caught below,
            // which prints the trace.
            val statusEntity = entries?.get(position) ?: return
            val context = holder.itemView.context
            // Cached under refStatusId as a string with type STATUS, using the shared thumbnail
            // placeholder.
            ImageCache.loadImage(
                context, statusEntity.imageUrl, statusEntity.refStatusId.toString(),
                ImageCache.Companion.ImageType.STATUS, thumbnailPlaceholder,
                holder.image, true, true
            )
            // The archived flag drives the selected look: icon and overlay are shown together or
            // hidden together.
            if (statusEntity.archived) {
                holder.selectedIcon.visibility = View.VISIBLE
                holder.selectedOverlay.visibility = View.VISIBLE
            } else {
                holder.selectedIcon.visibility = View.GONE
                holder.selectedOverlay.visibility = View.GONE
            }
            holder.itemView.tag = statusEntity
            holder.itemView.setTag(R.id.position, position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558556, parent, false)
        view?.setOnClickListener(clickListener)
        return StatusViewHolder(view, clickListener)
    }

    override fun getItemCount(): Int = entries?.size ?: 0
}
