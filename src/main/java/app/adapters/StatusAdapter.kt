/*
 * Lists status entries in a RecyclerView, each with a picture, a day-and-time date line, a hidden
 * seen-count label and a delete button. The adapter keeps the mutable list it was given, and
 * updateStatuses swaps its contents in place without notifying the RecyclerView, so the caller has
 * to refresh it. Delete and seen-count clicks go to the caller's listener, with the bound entity
 * as each view's tag.
 */
package app.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import com.ironsource.adapters.adcolony.R
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.CircleImageView

/**
 * A null list means zero rows, and updateStatuses then does nothing.
 */
class StatusAdapter(
    private val statuses: MutableList<StatusEntryEntity>?,
    private val clickListener: View.OnClickListener,
    longClickListener: View.OnLongClickListener
) : RecyclerView.Adapter<StatusAdapter.StatusViewHolder>() {



    inner class StatusViewHolder(itemView: View, clickListener: View.OnClickListener) :
        RecyclerView.ViewHolder(itemView) {
        val profilePic: CircleImageView = itemView.findViewById(R.id.civProfilePic)
        val date: TextView = itemView.findViewById(R.id.tvDate)
        val seenCount: TextView = itemView.findViewById(R.id.tvSeenCount)
        val deleteButton: ImageButton = itemView.findViewById(R.id.ibDelete)

        init {
            deleteButton.setOnClickListener(clickListener)
            // Hidden when the holder is created; binding fills its text but never makes it
            // visible.
            seenCount.visibility = View.GONE
            seenCount.setOnClickListener(clickListener)
        }
    }

    /**
     * Clears first, so passing null leaves the list empty.
     */
    fun updateStatuses(statuses: List<StatusEntryEntity>?) {
        this.statuses?.clear()
        statuses?.let { this.statuses?.addAll(it) }
    }

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        // Any exception during binding is printed and swallowed, leaving the row partly filled
        // instead of crashing the list.
        try {
            if (statuses != null) {
                val entity = statuses[position]
                val context: Context = holder.itemView.context
                // Reset to the placeholder because the holder may be recycled from another entry.
                holder.profilePic.setImageResource(R.drawable.ic_account)
                if (entity.date != null) {
                    val sb = StringBuilder()
                    // The date line is the day label followed by the time; an entry without a date
                    // shows blank text.
                    val value = AppUtils.formatDayLabel(holder.date.context, entity.date, false)
                    sb.append(value).append(" ").append(AppUtils.formatTime(entity.date))
                    holder.date.text = sb
                } else {
                    holder.date.text = ""
                }
                if (!TextUtils.isEmpty(entity.imageUrl)) {
                    // Cached under the entry's refStatusId with the STATUS type, with the account
                    // icon passed as the fallback image.
                    ImageCache.loadImage(
                        context,
                        entity.imageUrl,
                        entity.refStatusId.toString(),
                        ImageCache.Companion.ImageType.STATUS,
                        R.drawable.ic_account,
                        holder.profilePic,
                        true
                    )

                    holder.profilePic.setBorderWidth(0)
                } else {
                    holder.profilePic.setImageResource(R.drawable.ic_account)
                }
                holder.seenCount.text = entity.backgroundColor.toString()
                holder.deleteButton.tag = entity
                holder.seenCount.tag = entity
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.statuses_entry, null)
        return StatusViewHolder(view, clickListener)
    }

    override fun getItemCount(): Int {
        return statuses?.size ?: 0
    }
}
