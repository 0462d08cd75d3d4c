/*
 * Shows contacts in a RecyclerView, one row per ContactEntity with the name and a round profile
 * picture. The adapter edits the caller's mutable list in place: setContacts replaces its
 * contents, getItemCount reads its size, and onBindViewHolder fills a row from the entry at that
 * position. Every row shares the one click listener given at construction. Each bound row carries
 * its contact as the view tag, so code holding only the View can tell which contact it belongs to.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.CircleImageView

class ContactAdapter2(private val contacts: MutableList<ContactEntity>?, private val clickListener: View.OnClickListener) : RecyclerView.Adapter<ContactAdapter2.ContactViewHolder>() {
    inner class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val profilePic: CircleImageView = view.findViewById(R.id.civProfilePic)
    }

    /**
     * Replaces the list's contents in place, and a null argument keeps the current contacts. It
     * does not notify the adapter, so the screen changes only when the caller does that.
     */
    fun setContacts(list: List<ContactEntity>?) {
        if (list != null) {
            contacts?.clear()
            contacts?.addAll(list)
        }
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        try {
            contacts?.let {
                val contact = it[position]
                val context = holder.itemView.context
                // The current user's row gets a string resource appended in brackets after the
                // name, as "name (text)".
                val name = if (contact.isCurrentUser) contact.name + " (" + context.getString(2131952375) + ")" else contact.name
                holder.name.text = name
                // A placeholder with a border of width 2 is set on every bind, so a recycled row
                // never shows the previous contact's picture. The border is removed only when a
                // picture name is present and a load is started.
                holder.profilePic.borderWidth = 2
                holder.profilePic.setImageResource(2131230913)
                if (!TextUtils.isEmpty(contact.profilePic)) {
                    ImageCache.loadImage(context, contact.profilePic, null, ImageCache.Companion.ImageType.PROFILE, 2131230913, holder.profilePic, true)
                    holder.profilePic.borderWidth = 0
                } else {
                    holder.profilePic.setImageResource(2131230913)
                }

                holder.itemView.tag = contact
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val layoutInflatedView = LayoutInflater.from(parent.context).inflate(2131558539, parent, false)
        layoutInflatedView.setOnClickListener(clickListener)
        return ContactViewHolder(layoutInflatedView)
    }

    override fun getItemCount(): Int {
        // A null backing list shows no rows.
        return if (contacts != null) contacts.size else 0
    }
}
