/*
 * Binds a fixed list of LiveItem rows into RecyclerView cells. onCreateViewHolder inflates a cell
 * and LiveViewHolder looks its four views up once. onBindViewHolder then fills them from the item
 * at each position through ContactMenuHelper.loadImage and formatCount. This adapter only reads
 * the list, so getItemCount is always its current size.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ContactMenuHelper
import app.common.formatCount
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.models.LiveItem
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType

/**
 * Cells of the lives going on now: the live's picture, the user's avatar and name, and the
 * viewer count. A tap reports the cell's live to the listener.
 */
class LiveAdapter(
    private val items: List<LiveItem>,
    private val listener: ItemClickListener?
) : RecyclerView.Adapter<LiveAdapter.LiveViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int, t: LiveItem?)
    }

    /**
     * The views are found once per inflated cell and reused whenever the cell is rebound to
     * another position.
     */
    class LiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumb: ImageView = itemView.findViewById(R.id.ivLiveThumb)
        val avatar: ImageView = itemView.findViewById(R.id.ivLiveAvatar)
        val name: TextView = itemView.findViewById(R.id.tvLiveName)
        val viewers: TextView = itemView.findViewById(R.id.tvViewerCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveViewHolder =
        LiveViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_now, parent, false))

    override fun onBindViewHolder(holder: LiveViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        val live = item.liveEntity
        // A picked video shows its saved thumbnail; a reel shows its own picture.
        if (live?.isVideo == true) {
            // live is non-null here, because isVideo == true can only hold on a non-null entity.
            ContactMenuHelper.loadImage(context, holder.thumb, ImageType.VIDEO_THUMB, live.liveVideoThumbUrl)
        } else {
            // This branch is also taken when liveEntity is null; loadImage then gets a null path
            // and shows the placeholder.
            ContactMenuHelper.loadImage(context, holder.thumb, ImageType.REEL_VIDEO, live?.liveVideoUrl)
        }
        // The avatar path comes from the item's subtitle; an empty one gets the default avatar
        // from loadImage.
        ContactMenuHelper.loadImage(context, holder.avatar, ImageType.PROFILE, item.subtitle)
        holder.name.text = item.userDisplayName
        // A missing live counts as 0 viewers.
        holder.viewers.text = formatCount(live?.watchingCount ?: 0L, context)
        // The position is read at tap time, not at bind time, so a moved cell reports its current
        // row; getOrNull passes null when adapterPosition is NO_POSITION (-1) or past the end.
        holder.itemView.setOnClickListener { view ->
            listener?.onItemClick(view, holder.adapterPosition, items.getOrNull(holder.adapterPosition))
        }
    }

    override fun getItemCount(): Int = items.size
}
