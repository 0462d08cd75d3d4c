/*
 * Shows a list of ContactEntity records in which entries with a negative id act as section headers
 * and the rest as user rows. A user row shows a picture, handle, follower and following counts,
 * and edit and delete buttons. getItemViewType decides the row kind from the id,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. One click
 * listener serves the row, the edit button and the delete button. All three views carry the
 * contact as their tag, so the listener can recover it from whichever view was clicked.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ContactMenuHelper
import app.common.formatCount
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.ImageCache

class UserListAdapter(
    private val contacts: List<ContactEntity>,
    private val listener: View.OnClickListener,
) : RecyclerView.Adapter<UserListAdapter.BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Returns without binding when the position is past the end of the list.
        if (position >= contacts.size) return
        
        val contact = contacts[position]
        val ctx = holder.itemView.context

        if (holder is UserViewHolder) {
            // Default placeholder
            holder.profileImage.setImageResource(R.drawable.ic_profile_placeholder)

            val uri = contact.imageUrl
            
            if (!TextUtils.isEmpty(uri)) {
                // Use PROFILE type for loading profile images
                ImageCache.loadImage(ctx, uri, null, ImageCache.Companion.ImageType.PROFILE, R.drawable.ic_profile_placeholder, holder.profileImage, true)
            } else {
                holder.profileImage.setImageResource(R.drawable.ic_profile_placeholder)
            }

            // Username
            ContactMenuHelper.bindHandle(ctx, contact.userHandle, holder.userNameView, null)

            // Followers
            val followersText = "${contact.followers.formatCount(ctx)}\n${ctx.getString(R.string.followers_count)}"
            holder.followersView.text = followersText

            // Following
            val formattedTxt = "${contact.following.formatCount(ctx)}\n${ctx.getString(R.string.following_count)}"
            holder.followingView.text = formattedTxt

            var displayName = contact.name
            // The self row gets the you string appended in parentheses. Its delete button is
            // hidden below, so no delete action is offered for it.
            if (contact.isSelf) displayName += " (" + ctx.getString(R.string.you) + ")"
            holder.userNameView.text = displayName



            // Delete button logic


            holder.deleteView.visibility = if (contact.isSelf) View.GONE else View.VISIBLE
            
            holder.itemView.tag = contact // Store contact for listener

            holder.deleteView.tag = contact
            holder.editView.tag = contact

        } else if (holder is SeparatorViewHolder) {
            // Separator logic
            if (contact.id == -1L) {
                holder.separatorText.text = ctx.getString(R.string.genuine_accounts)
            } else {
                holder.separatorText.text = ctx.getString(R.string.friends)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 1) {
            // Separator
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_list_separator, parent, false)
            SeparatorViewHolder(view)
        } else {
            // Normal User
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_list, parent, false)
            // Separator rows get no listener, so only user rows and their buttons report clicks.
            view.setOnClickListener(listener)
            // The same listener also handles the delete and edit buttons
            UserViewHolder(view, listener)
        }
    }

    override fun getItemCount(): Int = contacts.size

    override fun getItemViewType(position: Int): Int {
        // Negative ids mark separator rows (type 1); zero and positive ids are user rows (type 2).
        return if (contacts[position].id < 0) 1 else 2
    }

    open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    open inner class SeparatorViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val separatorText: TextView = itemView.findViewById(R.id.tvSeparatorText)
    }

    inner class UserViewHolder(itemView: View, clickListener: View.OnClickListener) : BaseViewHolder(itemView) {
        val profileImage: ImageView = itemView.findViewById(R.id.ivProfileImage)
        val userNameView: TextView = itemView.findViewById(R.id.tvUserName)
        val followersView: TextView = itemView.findViewById(R.id.tvFollowers)
        val followingView: TextView = itemView.findViewById(R.id.tvFollowing)
        val deleteView: ImageView = itemView.findViewById(R.id.ivDelete)
        val editView: ImageView = itemView.findViewById(R.id.ivEdit)
        
        init {
             // The buttons share the row's listener, which tells them apart by the clicked view,
             // and each reads the contact from that view's tag.
             deleteView.setOnClickListener(clickListener)
             editView.setOnClickListener(clickListener)
        }
    }
}
