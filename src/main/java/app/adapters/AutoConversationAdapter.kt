/*
 * Binds a list of automatic conversation entries to rows that show an optional sender name, a text
 * summary and a thumbnail preview. The contact passed in, or given later through applyContact,
 * sets contactId and isGroup, and onBindViewHolder reads both on every bind. isGroup decides
 * whether a group member's name is looked up, and contactId keys the media loads in bindPreview.
 * Each row and its delete button report to the one click listener, which finds the entry through
 * the tags set at bind time.
 */
package app.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.collection.LongSparseArray
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.AutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.utils.ImageCache

class AutoConversationAdapter(
    private val conversations: List<AutoConversationEntity>?,
    contact: ContactEntity?,
    private val groupMembers: LongSparseArray<GroupMemberEntity>?,
    private val clickListener: View.OnClickListener,
    listener: View.OnLongClickListener?
) : RecyclerView.Adapter<AutoConversationAdapter.AutoConversationViewHolder>() {

    /**
     * These stay 0 and false until a non-null contact is applied, and media is looked up under
     * this id as a string.
     */
    private var contactId: Long = 0
    private var isGroup: Boolean = false

    init {
        applyContact(contact)
    }

    /**
     * A null contact leaves the earlier id and group flag as they were; rows already on screen
     * only pick up a change when they are bound again.
     */
    fun applyContact(contact: ContactEntity?) {
        if (contact != null) {
            contactId = contact.contactId
            isGroup = contact.isGroup
            contact.avatarPath
        }
    }

    /**
     * Resets the play icon and thumbnail first because holders are reused, so a row that last
     * showed a video does not keep its icon or image. Image and video entries with a media path
     * load through ImageCache under the contact id, and without a path they keep the placeholder.
     */
    private fun bindPreview(context: Context, conversation: ConversationEntity, holder: AutoConversationViewHolder) {
        holder.playIcon?.setVisibility(View.GONE)
        holder.thumbnail?.setImageResource(R.drawable.placeholder_image)
        if (conversation.type == ConversationEntity.Type.IMAGE || conversation.type == ConversationEntity.Type.VIDEO) {
            if (!TextUtils.isEmpty(conversation.mediaPath)) {
                ImageCache.loadImage(
                    context,
                    conversation.mediaPath,
                    this.contactId.toString(),
                    ImageCache.Companion.ImageType.MEDIA,
                    0,
                    holder.thumbnail,
                    true
                )
            }
        } else if (conversation.type == ConversationEntity.Type.FAVOURITE) {
            holder.thumbnail?.setImageResource(R.drawable.ic_like)
        } else {
            holder.thumbnail?.setImageResource(R.drawable.placeholder_image)
        }
        // Only video entries get the play icon, shown over whichever thumbnail was chosen above.
        if (conversation.type == ConversationEntity.Type.VIDEO) {
            holder.playIcon?.setVisibility(View.VISIBLE)
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound.
        return conversations?.size ?: 0
    }

    override fun onBindViewHolder(holder: AutoConversationViewHolder, position: Int) {
        conversations?.let { conversations ->
            val conversation = conversations[position]
            val context = holder.itemView.context
            if (isGroup) {
                if (groupMembers != null) {
                    // Members are keyed by groupMemberId; an id missing from the array gives null,
                    // and the name view is then left as the reused row had it.
                    val member = groupMembers[conversation.groupMemberId]
                    if (member != null && holder.nameView != null) {
                        val namedMember = member
                        holder.nameView?.text = namedMember.name
                        holder.nameView?.setTextColor(namedMember.color)
                        // In a group, only incoming entries show the sender name and outgoing ones
                        // hide it.
                        if (!conversation.isOutgoing) {
                            holder.nameView?.setVisibility(View.VISIBLE)
                        } else {
                            holder.nameView?.setVisibility(View.GONE)
                        }
                    }
                }
            } else {
                holder.nameView?.setVisibility(View.GONE)
            }
            // For image and video entries the entry's own text wins, and an empty text falls back
            // to the localized photo or video label, so an image with text "" shows the photo
            // string.
            val builder = StringBuilder()
            if (conversation.type == ConversationEntity.Type.IMAGE) {
                if (!TextUtils.isEmpty(conversation.text)) {
                    builder.append(conversation.text)
                } else {
                    builder.append(holder.messageView?.context?.getString(R.string.photo))
                }
            } else if (conversation.type == ConversationEntity.Type.VIDEO) {
                if (!TextUtils.isEmpty(conversation.text)) {
                    builder.append(conversation.text)
                } else {
                    builder.append(holder.messageView?.context?.getString(R.string.video))
                }
            } else if (conversation.type == ConversationEntity.Type.FAVOURITE) {
                // Favourite entries always show the fixed word Heart, whatever their text.
                builder.append("Heart")
            } else {
                builder.append(conversation.text)
            }
            bindPreview(context, conversation, holder)
            holder.messageView?.text = builder
            // The entry and its position go into the row's tags so the shared click listener can
            // tell which entry and row were tapped; the delete button carries the entry too.
            holder.itemView?.tag = conversation
            holder.itemView?.setTag(R.id.position, position)
            holder.deleteButton?.setTag(conversation)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoConversationViewHolder {
        return AutoConversationViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_auto_conversation, parent, false)
        )
    }

    /**
     * Inner so that init can reach the adapter's clickListener; every view lookup is nullable, so
     * a layout without one of these ids only skips that part of binding.
     */
    inner class AutoConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deleteButton: ImageButton? = itemView.findViewById(R.id.deleteButton)
        val thumbnail: ImageView? = itemView.findViewById(R.id.thumbnail)
        val playIcon: ImageView? = itemView.findViewById(R.id.playIcon)
        val messageView: TextView? = itemView.findViewById(R.id.messageView)
        val nameView: TextView? = itemView.findViewById(R.id.nameView)
        val rootLayout: RelativeLayout? = itemView.findViewById(R.id.rootLayout)

        init {
            itemView.setOnClickListener(clickListener)
            deleteButton?.setOnClickListener(clickListener)
        }
    }
}
