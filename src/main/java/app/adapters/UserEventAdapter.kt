/*
 * Renders a feed of PlayUserEvent rows. Each row shows the acting user's avatar, a styled line
 * with the name, event text and elapsed time, and either a follow button or a media thumbnail. The
 * caller passes in the event list, and addEvents grows it at the front while capping its length.
 * Liked events show a randomly picked entry from reels, which is filled from outside; while reels
 * is empty, every event uses the follow layout. The row and its follow button share one click
 * listener, and both carry the user as tag.
 */
package app.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import app.common.ContactMenuHelper
import app.common.ImageLoader
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.ReelsEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.tellavio.library.play_bot.models.PlayUserEvent
import ads.AppSettingsStore

class UserEventAdapter(
        private val userEvents: MutableList<PlayUserEvent>,
        context: Context,
        private val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<UserEventAdapter.UserEventViewHolder>() {

    companion object UserEventFactory

    //================================================================================
    // Member variables
    //================================================================================

    private val accentColor = ContextCompat.getColor(context, R.color.colorAccent)
    /**
     * Scratch buffer used only while trimming in addEvents, and cleared before each use.
     */
    private val pendingEvents = arrayListOf<PlayUserEvent>()
    /** The user's own reels, filled by EventsFragment; like rows pick one of them. */
    val reels = arrayListOf<ReelsEntity>()


    /**
     * Resolved once from the theme's secondary text color when the adapter is built. It falls back
     * to white or black, by the AppSettingsStore legacy flag, only if resolving throws. It colors
     * the Following state.
     */
    private val defaultTextColor: Int = try {
        val typedValue = TypedValue()
        context.getTheme().resolveAttribute(R.attr.textColorSecondary, typedValue, true)
        typedValue.data
    } catch (e: Exception) {
        if (AppSettingsStore.getInstance().isLegacyFlag) Color.WHITE else Color.BLACK
    }


    /**
     * Switches the button between the Following look (theme text color, bordered background) and
     * the Follow look (white text on the notification follow background), depending on whether the
     * contact is already followed.
     */
    private fun bindFollowState(context: Context, folowrs: Boolean, followView: TextView) {
        followView.apply {
            if (folowrs) {
                text = context.getString(R.string.following_name)
                setTextColor(defaultTextColor)
                setBackgroundResource(R.drawable.button_following_border)
            }
            else {
                text = context.getString(R.string.follow_name)
                setTextColor(ContextCompat.getColor(context.applicationContext, R.color.white))
                setBackgroundResource(R.drawable.button_follow_background_notification)
            }
        }
    }



    //================================================================================
    // Helper methods
    //================================================================================

    fun addEvents(events: List<PlayUserEvent>?) {
        events?.let {
            // New events go in front of the existing ones, so the newest block starts at position
            // 0. Nothing here notifies the RecyclerView.
            this.userEvents.addAll(0, it)

            // Above 100 entries, only the first 99 are kept. Example: 95 stored plus 10 new gives
            // 105, so the 10 new events and the first 89 older ones remain.
            if (this.userEvents.size > 100) {
                pendingEvents.clear()

                pendingEvents.addAll(this.userEvents.filterIndexed { index, _ ->
                    index < 99
                })

                // Clearing and refilling keeps the same list object that the caller passed into
                // the constructor.
                this.userEvents.clear()
                this.userEvents.addAll(pendingEvents)
            }
        } ?: return
    }

    //================================================================================
    // RecyclerView.Adapter implementation
    //================================================================================

    override fun onBindViewHolder(holder: UserEventViewHolder, position: Int) {
        // A position past the end leaves the recycled view untouched.
        if (position >= userEvents.size) {
            return
        }

        val event = userEvents[position]
        val contact = event.user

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

        val timeString = StringBuilder()
        val eventStringResId: Int
        // The liked layout is used only when reels has entries. With no reels, a liked event is
        // shown with the follow wording and button.
        if (event.eventType == PlayUserEvent.EventType.LIKED && reels.isNotEmpty()) {
            eventStringResId = R.string.edit_txt_like_reel

            // The follow button turns INVISIBLE, so it keeps its space, while the media thumbnail
            // is shown.
            holder.followView.visibility = View.INVISIBLE
            holder.mediaView.visibility = View.VISIBLE

            // A new random reel is picked on every bind, so a row can show a different reel after
            // it scrolls back into view.
            val index = (0 until reels.size).random()
            val reel = reels[index]

            val mediaUrl: String?
            var imageType = ImageType.VIDEO_THUMB
            // Image reels show reelUrl itself, and all other reel types show reelThumbUrl.
            if (reel.reelType == ReelsEntity.ReelType.IMAGE) {
                mediaUrl = reel.reelUrl
                imageType = ImageType.REEL_VIDEO
            } else {
                mediaUrl = reel.reelThumbUrl
                imageType = ImageType.VIDEO_THUMB
            }

            if (mediaUrl != null) {
                ContactMenuHelper.showMedia(context, holder.mediaView, imageType, mediaUrl)
            }
        } else {
            eventStringResId = R.string.edit_txt_follow

            holder.followView.visibility = View.VISIBLE
            bindFollowState(context, contact.areYouFollowing, holder.followView)

            // GONE, unlike the INVISIBLE follow button above, so the hidden thumbnail takes no
            // space.
            holder.mediaView.visibility = View.GONE
        }

        // The event text, one space, then the short time since event.time.
        timeString.append(context.getString(eventStringResId)).append(' ').append(AppUtils.formatShortTimeSince(event.time))

        // A null user name becomes an empty string, so the line then begins with the space before
        // the event text.
        setStyledText(holder.userNameView,
                contact.userName ?: "",
                timeString.toString(),
                accentColor)

        holder.followView.tag = contact
        // The position goes under a second tag key next to the contact. It is reset on every bind
        // because recycled holders change position.
        holder.followView.setTag(com.github.appintro.R.id.position, position)
        holder.itemView.tag = contact
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserEventViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.layout_notifications_list, parent, false)
        itemView.setOnClickListener(onClickListener)

        return UserEventViewHolder(itemView, onClickListener)
    }

    // Bold user name followed by the event text in the given color
    fun setStyledText(textView: TextView, userName: String, event: String, color: Int) {
        // The name and event text are joined by a single space.
        val scl = SpannableStringBuilder("$userName $event")

        // The color span starts at that space and, being end-inclusive, would also cover text
        // appended later. The bold span covers just the name. Example: name "ann" and event "x 2h"
        // give "ann x 2h", bold over 0 to 3 and colored from 3 to 8.
        scl.setSpan(ForegroundColorSpan(color), userName.length, scl.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        scl.setSpan(StyleSpan(Typeface.BOLD), 0, userName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        textView.text = scl
    }

    override fun getItemCount(): Int {
        return userEvents.size
    }

    inner class UserEventViewHolder(itemView: View, onClickListener: View.OnClickListener) :
            RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.ivProfileImage)
        val userNameView: TextView = itemView.findViewById(R.id.tvUserName)
        val eventView: TextView = itemView.findViewById(R.id.tvEvent)
        val followView: TextView = itemView.findViewById(R.id.tvFollow)
        val mediaView: ImageView = itemView.findViewById(R.id.ivMedia)

        init {
            // The row gets the same listener in onCreateViewHolder, so a click on the row and a
            // click on the follow button reach one handler and differ only by the clicked view.
            followView.setOnClickListener(onClickListener)
        }
    }
}
