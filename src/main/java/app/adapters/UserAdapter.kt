/*
 * Binds bot users to rows showing a profile picture, user name and formatted follower and
 * following counts. The row and its delete button share one click listener and carry the user as
 * their tag, while the edit button is hidden in every row.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.library.play_bot.models.PlayUser
import app.common.ImageLoader
import app.common.formatCount

class UserAdapter(
    private val users: List<PlayUser>,
    private val clickListener: View.OnClickListener
) : RecyclerView.Adapter<UserAdapter.UserViewHolder>() {

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        // A position past the end of the list is ignored, leaving the reused row unchanged.
        if (position < users.size) {
            val user = users[position]
            val context = holder.itemView.context

            // Load profile image
            holder.profileImage.setImageResource(R.drawable.pic1)
            val profilePicResId = user.profilePic
            val profilePicPath = user.profilePicPath

            // A stored picture path wins over a resource id, and with neither the default picture
            // is loaded; the default set just above keeps a reused row from showing the previous
            // user's picture while a path loads.
            if (!TextUtils.isEmpty(profilePicPath)) {
                ImageCache.loadImage(
                    context, profilePicPath, null,
                    ImageCache.Companion.ImageType.BOT_PROFILE, R.drawable.pic1, holder.profileImage, true
                )
            } else if (profilePicResId != null) {
                ImageLoader.loadResourceId(holder.profileImage, profilePicResId)
            } else {
                ImageLoader.loadResourceId(holder.profileImage, R.drawable.pic1)
            }

            // Set user details
            holder.userNameView.text = user.userName
            // Both counts are turned into display text by formatCount, which is given the context.
            holder.followersView.text = formatCount(user.followers, context)
            holder.followingView.text = formatCount(user.following, context)

            holder.itemView.tag = user
            holder.deleteButton.tag = user
            holder.editButton.tag = user
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_user, parent, false)
        // The listener is attached to the row here and to the delete button in the holder, so it
        // can receive either view and read the user from its tag.
        view.setOnClickListener(clickListener)
        return UserViewHolder(view, clickListener)
    }

    inner class UserViewHolder(itemView: View, onClickListener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
        val profileImage: ImageView = itemView.findViewById(R.id.ivProfileImage)
        val userNameView: TextView = itemView.findViewById(R.id.tvUserName)
        val followersView: TextView = itemView.findViewById(R.id.tvFollowers)
        val followingView: TextView = itemView.findViewById(R.id.tvFollowing)
        val deleteButton: ImageView = itemView.findViewById(R.id.ivDelete)
        val editButton: ImageView = itemView.findViewById(R.id.ivEdit)

        init {
            deleteButton.setOnClickListener(onClickListener)
            editButton.visibility = View.GONE
        }
    }
}
