/*
 * Shows the conversation list, one row per ContactWithConversation. Each row has a name, a
 * last-message preview, a relative time, unread styling, online and verified marks, and either one
 * picture or a two-picture group avatar. The caller's mutable list is used in place:
 * setConversations replaces its contents, and onBindViewHolder reads the entry at each position.
 * All rows share one click listener and one long-click listener, attached when the row is
 * inflated. Each bound row stores its conversation under a keyed tag on both the row and its
 * picture, so code holding either View can recover it.
 */
package app.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ads.AppSettingsStore
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.ContactMenuHelper
import app.contacts.ContactWithConversation
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.SplitBorderLayout
import java.util.Calendar
import java.util.Date

class ConversationAdapter2(
    private val conversations: MutableList<ContactWithConversation>?,
    private val clickListener: View.OnClickListener,
    private val longClickListener: View.OnLongClickListener
) : RecyclerView.Adapter<ConversationAdapter2.ConversationViewHolder>() {

    /**
     * Builds a label from a string-resource prefix plus an age rounded down. Under a minute gives
     * another string resource, up to and including one hour gives minutes, under a day gives
     * hours, and under a week gives days. For example, 150000 ms gives "2 m", exactly 3600000 ms
     * gives "60 m", and 7200000 ms gives "2 h". A null time, a time not in the past, or an age of
     * a week or more leaves only the prefix followed by a space.
     */
    private fun formatTimeAgo(context: Context, lastOnlineTime: Date?): String {
        var s: String? = null
        if (lastOnlineTime != null) {
            val currentTime = Calendar.getInstance().timeInMillis
            val lastTime = lastOnlineTime.time
            if (currentTime > lastTime) {
                val diffMs = currentTime - lastTime
                s = when {
                    diffMs < 60000L -> context.getString(2131952126)
                    diffMs <= 3600000L -> (diffMs / 60000).toString() + " m"
                    diffMs < 86400000L -> (diffMs / 3600000).toString() + " h"
                    diffMs < 604800000L -> (diffMs / 86400000).toString() + " d"
                    else -> null
                }
            }
        }
        return context.getString(2131951851) + " " + (s ?: "")
    }

    inner class ConversationViewHolder(view: View, clickListener: View.OnClickListener) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val lastMessage: TextView = view.findViewById(R.id.tvLastMessage)
        val time: TextView = view.findViewById(R.id.tvTime)
        val profilePic: CircleImageView = view.findViewById(R.id.civProfilePic)
        val profilePicGroup1: CircleImageView = view.findViewById(R.id.civProfilePicGroup1)
        val profilePicGroup2: CircleImageView = view.findViewById(R.id.civProfilePicGroup2)
        val deliveryStatus: ImageButton = view.findViewById(R.id.ibDeliveryStatus)
        val mediaButton: ImageButton = view.findViewById(R.id.ibMedia)
        val unreadIndicator: RelativeLayout = view.findViewById(R.id.rlUnreadIndicator)
        val verifiedIndicator: ImageView = view.findViewById(R.id.ivVerified)
        val cameraView: ImageView = view.findViewById(R.id.ivCamera)
        val topLayout: RelativeLayout = view.findViewById(R.id.rlTopLayout)
        val splitBorderLayout: SplitBorderLayout = view.findViewById(R.id.splitBorderLayout)
        val onlineIndicator: View = view.findViewById(R.id.onlineIndicator)
        val groupPicContainer: RelativeLayout = view.findViewById(2131362702)
    }

    /**
     * Replaces the list's contents in place. A null argument leaves the list as it is, and no
     * change notification is sent.
     */
    fun setConversations(list: List<ContactWithConversation>?) {
        if (list != null) {
            conversations?.clear()
            conversations?.addAll(list)
        }
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        try {
            conversations?.let {
                // The visibility is set in both branches because holders are recycled. A holder
                // that once showed the first row would otherwise keep the top layout visible
                // further down.
                if (position == 0) {
                    holder.topLayout.visibility = View.VISIBLE
                } else {
                    holder.topLayout.visibility = View.GONE
                }

                val convo = it[position]
                val contact = convo.contact
                holder.name.text = contact?.name
                val context = holder.itemView.context
                var msg = it[position].lastMessage

                holder.deliveryStatus.visibility = View.GONE
                holder.mediaButton.visibility = View.GONE

                // A missing contact counts as read. Otherwise the row is unread whenever
                // unreadCount is anything but zero.
                var isRead = true
                if (contact != null) {
                  isRead = contact.unreadCount == 0
                }

                holder.itemView.findViewById<RelativeLayout>(R.id.rlUnreadIndicator).visibility = if (isRead) View.GONE else View.VISIBLE
                // Each branch sets both typefaces and the camera tint, so a recycled row never
                // keeps the other state's styling. The bold branch keeps the current typeface
                // family, and the unread tint depends on the legacy setting.
                if (isRead) {
                    holder.name.setTypeface(null, Typeface.NORMAL)
                    holder.lastMessage.setTypeface(null, Typeface.NORMAL)
                    ContactMenuHelper.tintImage(holder.cameraView, ContextCompat.getColor(context, 2131099869))
                } else {
                    holder.name.setTypeface(holder.name.typeface, Typeface.BOLD)
                    holder.lastMessage.setTypeface(holder.lastMessage.typeface, Typeface.BOLD)
                    if (AppSettingsStore.getInstance().isLegacyFlag()) {
                        ContactMenuHelper.tintImage(holder.cameraView, ContextCompat.getColor(context, 2131100446))
                    } else {
                        ContactMenuHelper.tintImage(holder.cameraView, ContextCompat.getColor(context, 2131099718))
                    }
                }

                if (contact?.onlineStatus == ContactEntity.OnlineStatus.ACTIVE_NOW) {
                    holder.onlineIndicator.visibility = View.VISIBLE
                } else {
                    holder.onlineIndicator.visibility = View.GONE
                }

                if (contact?.isVerified == true) {
                    // setCompoundDrawables uses the drawable's bounds as given, so the bounds are
                    // first set to a 17 dp square. The else branch clears the badge that a
                    // recycled row may still carry.
                    val dp17 = ContactMenuHelper.dpToPx(context, 17.0f)
                    val drawable = ContextCompat.getDrawable(context, 2131231460)
                    drawable?.setBounds(0, 0, dp17.toInt(), dp17.toInt())
                    holder.name.setCompoundDrawables(null, null, drawable, null)
                    holder.name.compoundDrawablePadding = 10
                } else {
                    holder.name.setCompoundDrawables(null, null, null, null)
                }

                val timeAgo = formatTimeAgo(context, convo.time)
                // A row with no message type, or one with the divider direction, shows a fixed
                // string resource and an empty time. Non-text messages replace the preview with
                // one of two string resources, chosen by whether the message came in or went out.
                // Text rows keep lastMessage.
                if (convo.messageType == null || convo.direction == ConversationEntity.Direction.DIVIDER) {
                    msg = context.getString(2131952294)
                    holder.time.text = ""
                } else {
                    if (convo.messageType != ConversationEntity.MessageType.TEXT) {
                        msg = if (convo.direction == ConversationEntity.Direction.INCOMING) {
                            context.getString(2131952259)
                        } else {
                            context.getString(2131952378)
                        }
                    }
                    holder.time.text = timeAgo
                }

                holder.lastMessage.text = msg

                // If a group conversation
                if (contact?.isGroup == true) {
                    // Group rows hide the single picture and load the contact's two pictures into
                    // the pair of group views, each with the same fallback drawable.
                    holder.groupPicContainer.visibility = View.VISIBLE
                    holder.profilePic.visibility = View.GONE
                    ContactMenuHelper.loadProfileImage(
                        context, // Pass the context here
                        holder.profilePicGroup1,
                        contact.profilePic,
                        2131230913
                    )
                    ContactMenuHelper.loadProfileImage(
                        context, // Pass the context here
                        holder.profilePicGroup2,
                        contact.secondProfilePic,
                        2131230913
                    )
                } else {
                    // These visibilities are restored here, so a holder recycled from a group row
                    // shows the single picture again.
                    holder.groupPicContainer.visibility = View.GONE
                    holder.profilePic.visibility = View.VISIBLE

                    ContactMenuHelper.loadProfileImage(
                        context, // Pass the context here
                        holder.profilePic,
                        contact?.profilePic,
                        2131230913
                    )
                }

                // A missing contact means no split border.
                val needSplitBorder = contact?.isBorderShown ?: false
                holder.splitBorderLayout.setShowBorder(needSplitBorder)

                // One listener serves every row, so this keyed tag is how the bound conversation
                // travels with the View.
                holder.itemView.setTag(2131361996, convo)
                holder.profilePic.setTag(2131361996, convo)
            }
        } catch (e: Exception) {
            // Any failure while binding, such as a position past the list end, is printed, and the
            // row may be left only partly updated.
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        val layoutInflatedView = LayoutInflater.from(parent.context).inflate(2131558538, parent, false)
        // Listeners are attached once per inflated row, not on each bind, so every row reports to
        // the same pair of listeners.
        layoutInflatedView.setOnClickListener(clickListener)
        layoutInflatedView.setOnLongClickListener(longClickListener)
        return ConversationViewHolder(layoutInflatedView, clickListener)
    }

    override fun getItemCount(): Int {
        return if (conversations != null) conversations.size else 0
    }
}
