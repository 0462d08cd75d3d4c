/*
 * Shows ContactEntity rows in a RecyclerView, each with a name, a group-or-mobile label, a profile
 * picture loaded through ImageCache and a background colour chosen by the entity's isSelected
 * flag. The two theme colours are resolved once at construction and reused on every bind.
 * onCreateViewHolder wires the caller's click and long-click listeners to each row root.
 * onBindViewHolder stores the entity and its position as tags on that root, so those listeners can
 * tell which contact was touched. updateContacts refills the same list the adapter reads from.
 */
package app.adapters

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.CircleImageView

class ContactAdapter(
    private val context: Context,
    private val contacts: MutableList<ContactEntity>?,
    private val listener: View.OnClickListener,
    private val listener2: View.OnLongClickListener?
) :
    RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {
    /**
     * Colour ints read from the theme in init: normalBg for unselected rows and highlightBg for
     * rows whose entity is selected.
     */
    private val normalBg: Int
    private val highlightBg: Int

    init {
        // One TypedValue serves both lookups, so each data value is copied into its field before
        // the next resolveAttribute call overwrites it.
        val value = TypedValue()
        context.theme.resolveAttribute(R.attr.overviewBackGroundColor, value, true)
        normalBg = value.data
        context.theme.resolveAttribute(R.attr.settingsBackgroundColor, value, true)
        highlightBg = value.data
    }

    /**
     * A null argument leaves the current rows unchanged. Otherwise the list given to the
     * constructor is cleared and refilled in place, so it stays the same object. If that
     * constructor list was null, nothing is stored.
     */
    fun updateContacts(contacts: List<ContactEntity>?) {
        if (contacts != null) {
            this.contacts?.clear()
            this.contacts?.addAll(contacts)
        }
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        try {
            val entity = contacts?.get(position)
            val ctx = holder.itemView.context
            if (entity != null) {
                holder.nameView.text  = entity.name
                // Reset to a single space before appending, so a recycled row does not build up
                // labels from earlier binds. The result is that space followed by the lowercased
                // group or mobile string.
                holder.lastMessageView.text = " "

                if(entity.isGroup){
                    holder.lastMessageView.append(holder.lastMessageView.context.getString(R.string.group).lowercase())
                }else{
                    holder.lastMessageView.append(holder.lastMessageView.context.getString(R.string.mobile).lowercase())
                }

                holder.profileImage.setBorderWidth(0)

                // The placeholder goes in first so a recycled row never shows the previous
                // contact's picture while ImageCache loads the new one.
                holder.profileImage.setImageResource(R.drawable.ic_profile_placeholder)

                if (!TextUtils.isEmpty(entity.imageUrl)) {


                    ImageCache.loadImage(
                        ctx,
                        entity.imageUrl,
                        null,
                        ImageCache.Companion.ImageType.PROFILE,
                        R.drawable.ic_profile_placeholder,
                        holder.profileImage,
                        true
                    )
                    holder.profileImage.setBorderWidth(0)


                } else {
                    holder.profileImage.setImageResource(R.drawable.ic_profile_placeholder)
                }

                // Handle highlight if needed
                if (entity.isSelected) {
                    holder.itemView.setBackgroundColor(highlightBg)
                } else {
                    holder.itemView.setBackgroundColor(normalBg)
                }

                holder.itemView.setTag(entity)
                holder.itemView.setTag(R.id.position, position)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_contact, parent, false)
        view.setOnClickListener(listener)
        view.setOnLongClickListener(listener2)
        return ContactViewHolder(view)
    }

    override fun getItemCount(): Int = contacts?.size ?: 0

    inner class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImage: CircleImageView = itemView.findViewById(R.id.civProfilePic)
        val nameView: android.widget.TextView = itemView.findViewById(R.id.tvName)
        val lastMessageView: android.widget.TextView = itemView.findViewById(R.id.tvLastMessage)

        init {
            // Hide the views this list does not use
            itemView.findViewById<View>(R.id.status_wrapper).visibility = View.GONE
            itemView.findViewById<View>(R.id.status_border).visibility = View.GONE
        }
    }
}
