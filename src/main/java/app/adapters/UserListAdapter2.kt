/*
 * Shows a list of PlayUser rows with avatar, user name and name, plus either a follow button or a
 * remove button. showFollowButton is fixed at construction and decides which of the two every row
 * shows. addUsers puts new users at the front, and removeUser drops one and signals its removal.
 * The shared click listener is attached to the row, follow and remove views, each tagged with the
 * PlayUser so the handler knows which user was tapped.
 */
package app.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ads.AppSettingsStore
import app.common.ImageLoader
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.tellavio.library.play_bot.models.PlayUser

class UserListAdapter2(
        private val showFollowButton: Boolean,
        private val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<UserListAdapter2.UserViewHolder>() {

    companion object UserListFactory

    //================================================================================
    // Member variables
    //================================================================================

    private val users = arrayListOf<PlayUser>()


    /**
     * Sets the Following or Follow text, color and background. The Following text is white or
     * black depending on the AppSettingsStore legacy flag. It always returns true, so it can sit
     * inside the visibility condition in onBindViewHolder.
     */
    private fun bindFollowState(context: Context, folowrs: Boolean, followView: TextView): Boolean {

        followView.apply {
            if (folowrs) {
                text = context.getString(R.string.following_name)
                setTextColor(ContextCompat.getColor(context.applicationContext,
                        if (AppSettingsStore.getInstance().isLegacyFlag) R.color.white else R.color.black))
                setBackgroundResource(R.drawable.button_following_border)
            }
            else {
                text = context.getString(R.string.follow_name)
                setTextColor(ContextCompat.getColor(context.applicationContext, R.color.white))
                setBackgroundResource(R.drawable.button_follow_background)
            }
        }

        return true
    }

    //================================================================================
    // Helper methods
    //================================================================================

    fun addUsers(users: List<PlayUser>?) {
        users?.let {
            // The new users are inserted as one block ahead of the existing ones and keep their
            // own order. Null adds nothing, and nothing is notified here.
            this.users.addAll(0, it)
        } ?: return
    }

    //================================================================================
    // RecyclerView.Adapter implementation
    //================================================================================

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        if (position >= users.size) {
            return
        }

        val contact = users[position]

        val context = holder.itemView.context

        // Show the placeholder first
        holder.avatarView.setImageResource(R.drawable.ic_placeholder)

        // Bind the avatar
        val thumbResId = contact.profilePic
        val thumbUri = contact.profilePicPath
        // The avatar source is chosen in this order: bundled resource id, then stored profile
        // image path through ImageCache, then just the placeholder.
        if (thumbResId != null) {
            ImageLoader.loadResourceWithPlaceholder(holder.avatarView, thumbResId, R.drawable.ic_placeholder)
        } else if (thumbUri != null) {
            ImageCache.loadImage(context,
                    thumbUri,
                    null,
                    ImageType.BOT_PROFILE,
                    R.drawable.ic_placeholder,
                    holder.avatarView,
                    true)
        } else {
            ImageLoader.loadResourceId(holder.avatarView, R.drawable.ic_placeholder)
        }

        // Bind normal views
        holder.usernameView.text = contact.userName
        holder.nameView.text = contact.name
        // With short-circuit evaluation, bindFollowState runs only when showFollowButton is true.
        // Because it returns true, the visibility then depends on showFollowButton alone.
        holder.followView.visibility = if (showFollowButton && bindFollowState(context, contact.areYouFollowing, holder.followView)) View.VISIBLE else View.GONE
        // Remove is shown exactly when follow is hidden, so each row shows one of the two buttons.
        holder.removeView.visibility = if (holder.followView.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        // Set tags
        holder.followView.tag = contact
        holder.removeView.tag = contact
        // The position is stored under a second tag key and reset on every bind, because recycled
        // holders move between positions.
        holder.followView.setTag(com.github.appintro.R.id.position, position)
        holder.itemView.tag = contact
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.layout_users_item, parent, false)
        itemView.setOnClickListener(onClickListener)

        return UserViewHolder(itemView, onClickListener)
    }

    fun removeUser(playUser: PlayUser) {
        try {
            // The index is read before removal so the notification uses the row's old position.
            // Both indexOf and remove match by equals.
            val index = users.indexOf(playUser)

            users.remove(playUser)
            notifyItemRemoved(index)
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return users.size
    }

    inner class UserViewHolder(itemView: View, onClickListener: View.OnClickListener) :
            RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.ivProfileImage)
        val usernameView: TextView = itemView.findViewById(R.id.tvUserName)
        val nameView: TextView = itemView.findViewById(R.id.tvName)
        val followView: TextView = itemView.findViewById(R.id.tvFollow)
        val removeView: TextView = itemView.findViewById(R.id.tvRemove)

        init {
            // The bold user name and the visible name view are set once per holder at creation,
            // not on each bind.
            usernameView.setTypeface(null, Typeface.BOLD)
            nameView.visibility = View.VISIBLE
            followView.setOnClickListener(onClickListener)
            removeView.setOnClickListener(onClickListener)
        }
    }
}
