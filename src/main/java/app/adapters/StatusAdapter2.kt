/*
 * Binds status groups to rows that show a profile picture, a title, an entry count and a border
 * split into as many parts as there are entries. The backing list comes from the caller and is
 * refilled in place by replaceStatuses, while onBindViewHolder reads it per position and branches
 * on whether the status entity carries a user id. Rows and their delete buttons share one click
 * listener and carry the status as their tag.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.SplitBorderLayout
import java.io.File
import ads.PermissionManager

class StatusAdapter2(
    private val statuses: MutableList<Status>?,
    private val clickListener: View.OnClickListener,
    onLongClickListener: View.OnLongClickListener
) : RecyclerView.Adapter<StatusAdapter2.StatusViewHolder>() {

    /**
     * Clears and refills the same list instance rather than swapping the reference, so the caller
     * and adapter keep sharing it, and a null argument just empties it; callers must notify the
     * adapter afterwards for rows to refresh.
     */
    fun replaceStatuses(newStatuses: List<Status>?) {
        statuses?.clear()
        newStatuses?.let { statuses?.addAll(it) }
    }

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        // Any exception while binding is printed and swallowed, so the row stays partly bound
        // instead of the list crashing.
        try {
            statuses?.let { statuses ->
                val status: Status? = statuses[position]
                val context = holder.itemView.context

                // Starts from the default picture because holders are reused.
                holder.profilePic.setImageResource(R.drawable.pic1)
                if (status != null) {
                    // userId stays null when the entity is null or has no refUserId, and that null
                    // later selects the dutter title and hides the delete button.
                    var userId: Long? = null

                    status.entity?.also { entity ->
                        userId = entity.refUserId

                        // With a user id the thumbnail URL is loaded through ImageCache, or the
                        // default picture is shown when the URL is empty; without one, the stored
                        // own profile picture is read from local storage, and only when storage
                        // permission is granted.
                        if (userId != null) {
                            val profileUrl = status.thumbnailUrl
                            if (profileUrl.isNullOrEmpty()) {
                                holder.profilePic.setImageResource(R.drawable.pic1)
                            } else {
                                ImageCache.loadImage(
                                    context, profileUrl, null,
                                    ImageCache.Companion.ImageType.PROFILE, R.drawable.pic1, holder.profilePic, true
                                )
                                holder.profilePic.borderWidth = 0
                            }
                        } else if (PermissionManager.getInstance().hasStoragePermission(holder.profilePic.context)) {
                            val path = ImageCache.getFilePath(
                                context, "my_profile_pic.png", null,
                                ImageCache.Companion.ImageType.PROFILE, false
                            )
                            if (!path.isNullOrEmpty()) {
                                val f = File(path)
                                // Files of 50 bytes or fewer are skipped and the default picture
                                // stays; larger ones are decoded sampled for a 150 by 150 size.
                                if (f.exists() && f.length() > 50) {
                                    holder.profilePic.setImageBitmap(
                                        ImageCache.decodeSampledBitmap(path, 150, 150)
                                    )
                                }
                            }
                        }
                    }

                    if (userId == null) {
                        holder.dateView.text = holder.dateView.context.getString(R.string.dutter)
                        holder.deleteButton.visibility = View.GONE
                    } else {
                        // A null user name leaves the title the reused row already had; otherwise
                        // the title is the name followed by the statuses label in parentheses.
                        if (status.userName != null) {
                            val title = status.userName + " (" + holder.dateView.context.getString(R.string.statuses) + ")"
                            holder.dateView.text = title
                        }
                        holder.deleteButton.visibility = View.VISIBLE
                    }

                    // A null entries list counts as zero. With zero entries the row shows the
                    // tap-to-start text and no border; with 3 entries the text reads 3 followed by
                    // the set_favorite string and the border is split into 3 parts, none seen.
                    val statusCount = status.entries?.size ?: 0
                    if (statusCount == 0) {
                        holder.statusCountView.setText(R.string.tabe_tap_to_start)
                        holder.profilePicContainer.setShowBorder(false)
                        holder.profilePicContainer.setTotalSplits(0)
                        holder.profilePicContainer.setSeen(0)
                    } else {
                        val text = "$statusCount ${holder.statusCountView.context.getString(R.string.set_favorite)}"
                        holder.statusCountView.text = text
                        holder.profilePicContainer.setTotalSplits(statusCount)
                        holder.profilePicContainer.setShowBorder(true)
                        holder.profilePicContainer.setSeen(0)
                    }
                } else {
                    holder.dateView.text = ""
                    holder.profilePicContainer.setTotalSplits(0)
                    holder.profilePicContainer.setShowBorder(false)
                }

                // Tags are set even when status is null, so the click listener can receive a null
                // tag.
                holder.deleteButton.tag = status
                holder.itemView.tag = status
                // Only the last row shows the bottom spacer.
                holder.dummyBottom.visibility = if (position == statuses.size - 1) View.VISIBLE else View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_status_contact_2, null)
        return StatusViewHolder(view, clickListener)
    }

    override fun getItemCount(): Int = statuses?.size ?: 0

    /**
     * The status count view is made visible once per holder, while its text is set on every bind.
     */
    inner class StatusViewHolder(itemView: View, onClickListener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
        val profilePic: CircleImageView = itemView.findViewById(R.id.civProfilePic)
        val profilePicContainer: SplitBorderLayout = itemView.findViewById(R.id.rlProfilePicContainer)
        val dateView: TextView = itemView.findViewById(R.id.tvDate)
        val statusCountView: TextView = itemView.findViewById(R.id.tvStatusCount)
        val deleteButton: ImageButton = itemView.findViewById(R.id.ibDelete)
        val dummyBottom: RelativeLayout = itemView.findViewById(R.id.rlDummyBottom)

        init {
            deleteButton.setOnClickListener(onClickListener)
            itemView.setOnClickListener(onClickListener)
            statusCountView.visibility = View.VISIBLE
        }
    }
}
