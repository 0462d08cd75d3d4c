/*
 * Binds a read-only list of UserLive rows. Each bind fills the avatar, name, start date and on/off
 * label, then gives the content area and the media label one shared click listener. The listener
 * receives the clicked view, so comparing it with contentLayout or media tells which part was
 * tapped.
 */
package adapters

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ContactMenuHelper
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.models.UserLive
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import java.util.Date

/**
 * Rows of the user's lives: contact avatar, name and date (contentLayout) and the live's on/off
 * state (media). Taps on either part go to the listener with the view, so it can tell them apart.
 */
class UserLiveAdapter(
    private val items: List<UserLive>,
    private val listener: UserLiveActionListener?
) : RecyclerView.Adapter<UserLiveAdapter.UserLiveViewHolder>() {

    interface UserLiveActionListener {
        fun onItemAction(view: View?, position: Int, item: UserLive?)
    }

    /**
     * content and media are the only views given click listeners; taps elsewhere in the row do
     * nothing.
     */
    class UserLiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val content: View = itemView.findViewById(R.id.contentLayout)
        val avatar: ImageView = itemView.findViewById(R.id.ivLiveAvatar)
        val name: TextView = itemView.findViewById(R.id.tvLiveName)
        val date: TextView = itemView.findViewById(R.id.tvLiveDate)
        val media: TextView = itemView.findViewById(R.id.media)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserLiveViewHolder =
        UserLiveViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_live, parent, false))

    override fun onBindViewHolder(holder: UserLiveViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        // A live with no contact, or a contact with no picture, gets the default avatar.
        ContactMenuHelper.loadImage(context, holder.avatar, ImageType.PROFILE, item.contact?.profilePic)
        // The live's own display name wins and the contact's name is the fallback; if both are
        // null, the text is left empty.
        holder.name.text = item.displayName ?: item.contact?.name
        // A start time of 0 or less shows no date, which also clears a date left on a recycled
        // row.
        holder.date.text = if (item.startedAt > 0L) DateFormat.getDateFormat(context).format(Date(item.startedAt)) else ""
        holder.media.text = context.getString(if (item.live) R.string.live_label else R.string.live_off_label)
        // The selected state lets the label's state-based drawables or colors mark live versus
        // off.
        holder.media.isSelected = item.live
        // The position is read at tap time, so a moved row reports its current index; getOrNull
        // turns NO_POSITION into a null item.
        val click = View.OnClickListener { view ->
            listener?.onItemAction(view, holder.adapterPosition, items.getOrNull(holder.adapterPosition))
        }
        holder.content.setOnClickListener(click)
        holder.media.setOnClickListener(click)
    }

    override fun getItemCount(): Int = items.size
}
