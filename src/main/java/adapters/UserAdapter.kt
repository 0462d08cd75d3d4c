package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ContactMenuHelper
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.models.LiveItem
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType

/**
 * Rows of the lives to pick while watching one: avatar, name, title and whether the row is
 * picked; the live being watched (currentLiveId) says so in place of its title. A tap reports the
 * row to the listener, which picks or unpicks it.
 */
class UserAdapter(
    private val context: Context,
    private val items: List<LiveItem>,
    private val currentLiveId: Long,
    private val listener: Listener?
) : RecyclerView.Adapter<UserAdapter.LiveViewHolder>() {

    interface Listener {
        fun onItemSelected(view: View?, position: Int, item: LiveItem?)
    }

    class LiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.ivLiveAvatar)
        val name: TextView = itemView.findViewById(R.id.tvLiveName)
        val title: TextView = itemView.findViewById(R.id.tvLiveTitle)
        val picked: CheckBox = itemView.findViewById(R.id.cbLiveSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveViewHolder =
        LiveViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_pick, parent, false))

    override fun onBindViewHolder(holder: LiveViewHolder, position: Int) {
        val item = items[position]
        val watching = item.liveEntity?.userLiveId == currentLiveId
        ContactMenuHelper.loadImage(context, holder.avatar, ImageType.PROFILE, item.subtitle)
        holder.name.text = item.userDisplayName
        holder.title.text = if (watching) context.getString(R.string.watching_now_label) else item.liveEntity?.title
        holder.picked.isChecked = item.selected
        holder.itemView.setOnClickListener { view ->
            listener?.onItemSelected(view, holder.adapterPosition, items.getOrNull(holder.adapterPosition))
        }
    }

    override fun getItemCount(): Int = items.size
}
