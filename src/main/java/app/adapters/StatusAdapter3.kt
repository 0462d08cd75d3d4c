/*
 * Binds a list of Status objects into avatar rows. Position 0 is the current user's own entry,
 * which uses a header layout, and every later position is another user's status. getItemViewType
 * picks the layout, and onBindViewHolder sets the picture through ImageCache. It also sets the
 * SplitBorderLayout state: border on or off, seen flag and width, with width 1 for unseen and 0.5
 * for seen. Each row root carries the caller's click and long-click listeners plus the bound
 * Status as a tag, and any exception while binding is caught and printed.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import ads.UserProfileStore
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.SplitBorderLayout

class StatusAdapter3(private val statuses: List<Status>?, private val listener: View.OnClickListener?, private val listener2: View.OnLongClickListener?) :
    RecyclerView.Adapter<StatusAdapter3.StatusViewHolder>() {

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        try {
            val status = statuses?.get(position) ?: return
            val entries = status.entries
            val context = holder.itemView.context

            // getItemViewType gives position 0 view type 0, so this branch always runs on the
            // header layout.
            if (position == 0) {
                // Special handling for "My Status"
                holder.topLayout?.visibility = View.VISIBLE
                holder.bottomLayout?.visibility = View.VISIBLE
                // Clearing the bitmap first keeps a recycled header from showing an older image
                // before the branches below decide what to draw.
                holder.profileImage.setImageBitmap(null)

                // With at least one own entry, the border is drawn unseen at width 1. The empty
                // layouts are hidden only when the first entry has an image URL. For example, an
                // entry with an empty imageUrl keeps them visible and leaves the picture cleared.
                if (entries != null && entries.isNotEmpty()) {
                    // Show "My Status" with image
                    holder.splitBorderLayout?.showBorder = true
                    holder.splitBorderLayout?.seen = false
                    holder.splitBorderLayout?.updateBorderWidth(1f)
                    val entry = entries[0]
                    if (!TextUtils.isEmpty(entry.imageUrl)) {
                        holder.topLayout?.visibility = View.GONE
                        holder.bottomLayout?.visibility = View.GONE

                        // The status id string goes in as the third argument for STATUS images,
                        // whereas the PROFILE loads in this class pass null there.
                        ImageCache.loadImage(
                            context,
                            entry.imageUrl,
                            status.entity?.statusId.toString(),
                            ImageCache.Companion.ImageType.STATUS,
                            R.drawable.ic_profile_placeholder,
                            holder.profileImage,
                            true
                        )

                    } else {
                        holder.profileImage.setImageBitmap(null)
                    }
                } else {
                    // Evaluate the profile picture of the user

                    holder.splitBorderLayout?.showBorder = false
                    holder.profileImage.setImageResource(R.drawable.ic_profile_placeholder)
                    // With no own entries, the user's profile picture is looked up. If there is no
                    // avatar or no resolved path, the placeholder stays, the border stays off and
                    // the empty layouts stay visible.
                    val avatar = UserProfileStore.getInstance().getUserAvatar()
                    val imagePath = if (avatar != null) {
                        ImageCache.resolvePath(
                            context,
                            avatar,
                            null,
                            ImageCache.Companion.ImageType.PROFILE,
                            false
                        )
                    } else {
                        null
                    }
                    if(avatar!=null && !TextUtils.isEmpty(imagePath)){
                        holder.topLayout?.visibility = View.GONE
                        holder.bottomLayout?.visibility = View.GONE
                        ImageCache.loadImage(
                            context,
                            avatar,
                            null,
                            ImageCache.Companion.ImageType.PROFILE,
                            R.drawable.ic_profile_placeholder,
                            holder.profileImage,
                            true
                        )
                        // A loaded avatar gets a seen-style border at width 0.5, thinner than the
                        // width 1 used when own entries exist.
                        holder.splitBorderLayout?.showBorder = true
                        holder.splitBorderLayout?.seen = true
                        holder.splitBorderLayout?.updateBorderWidth(0.5f)
                    }

                }
            } else {
                // Normal item (not "My Status")
                holder.nameView.text = status.userName
                holder.profileImage.setImageResource(R.drawable.ic_profile_placeholder)
                // The first entry's image is used when present. With no entries, the status
                // thumbnail is loaded as a PROFILE image instead. An empty URL in either case
                // leaves the placeholder.
                if (entries != null && entries.isNotEmpty()) {
                    holder.splitBorderLayout?.showBorder = true
                    val entry = entries[0]
                    if (!TextUtils.isEmpty(entry.imageUrl)) {
                        ImageCache.loadImage(
                            context,
                            entry.imageUrl,
                            status.entity?.statusId.toString(),
                            ImageCache.Companion.ImageType.STATUS,
                            R.drawable.ic_profile_placeholder,
                            holder.profileImage,
                            true
                        )

                    } else {
                        holder.profileImage.setImageResource(R.drawable.ic_profile_placeholder)
                    }
                } else {
                    // No entries: fall back to the profile picture
                    holder.splitBorderLayout?.showBorder = true
                    if (!TextUtils.isEmpty(status.thumbnailUrl)) {
                        ImageCache.loadImage(
                            context,
                            status.thumbnailUrl,
                            null,
                            ImageCache.Companion.ImageType.PROFILE,
                            R.drawable.ic_profile_placeholder,
                            holder.profileImage,
                            true
                        )
                    } else {
                        holder.profileImage.setImageResource(R.drawable.ic_profile_placeholder)
                    }
                }
                // Flag and width are set together on every bind: isSeen true gives seen=true at
                // 0.5, and false gives seen=false at 1. This way a recycled row never keeps the
                // previous item's border.
                if (status.isSeen) {
                    holder.splitBorderLayout?.seen = true
                    holder.splitBorderLayout?.updateBorderWidth(0.5f)
                } else {
                    holder.splitBorderLayout?.seen = false
                    holder.splitBorderLayout?.updateBorderWidth(1f)
                }
            }
            // The tag holds the Status object under the key the story click handler reads.
            holder.itemView.setTag(R.id.status, status)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        // View type 0 comes only from position 0 and selects the header layout; every other
        // position gets the plain avatar layout.
        val view: View = if (viewType == 0) {
            LayoutInflater.from(parent.context).inflate(R.layout.item_status_avatar_header, null)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.item_status_avatar, null)
        }
        // Listeners sit on the row root, so a handler receives itemView and can read the Status
        // stored under R.id.status in onBindViewHolder.
        view.setOnClickListener(listener)
        view.setOnLongClickListener(listener2)
        return StatusViewHolder(view,listener)
    }

    override fun getItemCount(): Int = statuses?.size ?: 0
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return 0
        } else {
            return 1
        }
    }

    inner class StatusViewHolder(itemView: View,listener: View.OnClickListener?) : RecyclerView.ViewHolder(itemView) {
        val profileImage: CircleImageView = itemView.findViewById(R.id.civProfilePic)
        val nameView: android.widget.TextView = itemView.findViewById(R.id.tvName)
        /**
         * These three lookups are nullable, so a layout lacking those ids still binds; every use
         * goes through ?.
         */
        val splitBorderLayout: SplitBorderLayout? = itemView.findViewById(R.id.split_border_layout)
        val topLayout  : RelativeLayout? = itemView.findViewById(R.id.emptyTopLayout)
        val bottomLayout  : RelativeLayout? = itemView.findViewById(R.id.emptyBottomLayout)

    }
}
