/*
 * Shows a list of contacts followed by one extra trailing row that offers to create a new chat.
 * setContacts copies the given contacts and appends an empty entity as that row. Binding treats
 * the last position as the placeholder and every earlier one as a real contact. Each row view
 * shares the constructor's click listener and is tagged with its contact, or with null for the
 * placeholder, so the listener can tell the two apart.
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
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType

class ContactListAdapter(private val onClickListener: View.OnClickListener) : RecyclerView.Adapter<ContactListAdapter.ContactViewHolder>() {


    private val contacts = ArrayList<ContactEntity>()

    /**
     * A null list leaves everything unchanged. Any non-null list, even an empty one, ends with the
     * placeholder, so three contacts give four rows with the placeholder at position 3.
     */
    fun setContacts(contacts: List<ContactEntity>?) {
        if (contacts == null) return

        this.contacts.clear()
        this.contacts.addAll(contacts)
        // Placeholder entry shown as the trailing "create a new chat" item
        this.contacts.add(ContactEntity())
    }

    inner class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImage: ImageView = itemView.findViewById(R.id.ivProfileImage)
        val userNameView: TextView = itemView.findViewById(R.id.tvUserName)
        val nameView: TextView = itemView.findViewById(R.id.tvName)
        val checkIcon: ImageView = itemView.findViewById(R.id.ivCheck)


    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {

        // Only the last position is the placeholder, matching the entity that setContacts appends.
        if ((position < this.contacts.size - 1)) {
            val contact = this.contacts[position]

            val context = holder.itemView.context

            // Load profile image
            if (!TextUtils.isEmpty(contact.profilePicUrl)) {
                ImageCache.loadImage(
                    context,
                    contact.profilePicUrl,
                    null,
                    ImageType.PROFILE,
                    R.drawable.blank_profile,
                    holder.profileImage,
                    true
                )
            } else {
                // Load default profile image
                holder.profileImage.setImageResource(R.drawable.blank_profile)
            }
            // Visibility is restored here because a recycled view may last have been bound as the
            // placeholder, which hides these views.
            holder.nameView.visibility = View.VISIBLE
            holder.checkIcon.visibility = View.VISIBLE
            holder.userNameView.setText(contact.username)
            holder.nameView.setText(contact.fullName)

            // The current user's check uses the primary round background, and everyone else gets
            // the plain circle.
            if (contact.isCurrentUser) {
                holder.checkIcon.setBackgroundResource(R.drawable.round_view_primary)
            } else {
                holder.checkIcon.setBackgroundResource(R.drawable.circle_view)
            }
            holder.itemView.tag = contact


        } else {

            val context = holder.itemView.context

            holder.checkIcon.visibility = View.GONE

            holder.profileImage.setImageResource(R.drawable.plus_without_circle)


            holder.userNameView.text = context.getString(R.string.create_a_new_chat)

            // Hide contact name
            holder.nameView.visibility = View.GONE
            // The placeholder row carries no contact tag.
            holder.itemView.tag = null

        }


    }

    override fun getItemCount(): Int {
        return this.contacts.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        // Inflate the item layout
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat_contact, parent, false)
        // The listener sits on the whole row, so the tag set during binding identifies what was
        // tapped.
        itemView.setOnClickListener(onClickListener)
        return ContactViewHolder(itemView)
    }
}
