/*
 * Turns a nullable list of ConversationEntity into chat rows for a RecyclerView. getItemViewType
 * gives each item a code: 50–54 for image or video, favourite and typing rows, and otherwise the
 * direction ordinal. onCreateViewHolder inflates a layout and holder class for that code, and
 * onBindViewHolder fills it. setContact fills contactId, isGroup and profilePicUrl, and binding
 * reads them, while groupMembers supplies sender avatars and names in groups. The caller's click
 * and long-click listeners are attached to row roots and some child views, and each bound view is
 * tagged with its entity and position under R.id.view_tag and R.id.position so a listener can tell
 * which item was touched.
 */
package app.adapters

import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import app.common.ContactMenuHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.appintro.R
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.CircleImageView
import java.io.File

/**
 * A null conversations list gives zero rows, and every bind then does nothing. groupMembers is
 * keyed by sender ID and read with conversation.senderId; the contact argument only goes through
 * setContact.
 */
class ConversationAdapter3(
    private val conversations: List<ConversationEntity>?,
    contact: ContactEntity?,
    private val groupMembers: LongSparseArray<GroupMemberEntity>?,
    private val clickListener: View.OnClickListener,
    private val longClickListener: View.OnLongClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed as a string to ImageCache.getCachedImagePath when media rows resolve their file; it
     * stays 0 until a non-null contact is set.
     */
    private var contactId: Long = 0
    /**
     * When true, incoming avatars and names come from groupMembers, likesCount can add extra like
     * avatars, and the seen label on the last row is never shown.
     */
    private var isGroup = false
    private var profilePicUrl: String? = null

    /**
     * Example: a screen width of 1080 gives 702.0f, which becomes a 702 by 702 bound in the Glide
     * request.
     */
    private val bubbleMaxWidth = AppUtils.getScreenWidth() * 0.65f
    /**
     * Used both as the Glide placeholder and as the image shown when a media row has no mediaPath.
     */
    private val mediaSize = ContactMenuHelper.getDefaultAvatarRes()

    /**
     * With a null contact, setContact changes nothing and the fields keep their defaults.
     */
    init {
        AppUtils.getScreenHeight()
        setContact(contact)
    }

    /**
     * Every lookup is nullable because the holders use different layouts and a view missing from a
     * layout comes back null, so binding uses ?. throughout. The action button and detail label
     * get the shared clickListener here, so every message holder subtype wires them the same way.
     */
    abstract inner class MessageViewHolder : RecyclerView.ViewHolder {
        val avatar: CircleImageView?
        val secondAvatar: CircleImageView?
        val thirdAvatar: CircleImageView?
        val countLabel: TextView?
        val actionButton: ImageButton?
        private val detailLabel: TextView?
        val actionLayout: LinearLayout?
        val dateLabel: TextView?
        val textLabel: TextView?

        constructor(itemView: View) : super(itemView) {
            avatar = itemView.findViewById<CircleImageView?>(R.id.avatar)
            secondAvatar = itemView.findViewById<CircleImageView?>(R.id.avatar2)
            thirdAvatar = itemView.findViewById<CircleImageView?>(R.id.avatar3)
            countLabel = itemView.findViewById<TextView?>(R.id.count)
            actionButton = itemView.findViewById<ImageButton?>(R.id.action_button)
            detailLabel = itemView.findViewById<TextView?>(R.id.details_button)
            actionLayout = itemView.findViewById<LinearLayout?>(R.id.action_layout)
            dateLabel = itemView.findViewById<TextView?>(R.id.label_date)
            textLabel = itemView.findViewById<TextView?>(R.id.label_text)

            actionButton?.setOnClickListener(clickListener)
            detailLabel?.setOnClickListener(clickListener)
        }
    }

    /**
     * Used for any view type that is neither 50–54 nor the INCOMING or OUTGOING ordinal.
     */
    inner class DateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateLabel: TextView? = itemView.findViewById<TextView?>(R.id.date)
    }

    /**
     * Adds no views of its own, so favourite rows are bound only by the shared MessageViewHolder
     * part of onBindViewHolder.
     */
    inner class FavouriteHolder : MessageViewHolder {
        constructor(itemView: View) : super(itemView)
    }

    /**
     * Typing rows are also bound only by the shared MessageViewHolder part.
     */
    inner class TypingHolder : MessageViewHolder {
        constructor(itemView: View) : super(itemView)
    }

    /**
     * onBindViewHolder sets textView to conversation.text.
     */
    inner class TextMessageHolder : MessageViewHolder {
        val textView: TextView?

        constructor(
            itemView: View,
            clickHandler: View.OnClickListener,
            longClickHandler: View.OnLongClickListener
        ) : super(itemView) {
            textView = itemView.findViewById<TextView?>(R.id.text)
        }
    }

    /**
     * secondImageView is shown for video rows and hidden for image rows during binding.
     */
    inner class MediaMessageHolder : MessageViewHolder {
        val imageView: ImageView?
        val secondImageView: ImageView?

        constructor(
            itemView: View,
            clickHandler: View.OnClickListener,
            longClickHandler: View.OnLongClickListener
        ) : super(itemView) {
            imageView = itemView.findViewById<ImageView?>(R.id.image)
            secondImageView = itemView.findViewById<ImageView?>(R.id.image_second)

            if (imageView != null) {
                imageView.setOnClickListener(clickHandler)
                imageView.setOnLongClickListener(longClickHandler)
                // Every media row gets the same transition name, so the view clicked at the time
                // of a transition is the one matched as the shared element.
                ViewCompat.setTransitionName(imageView, "transition_name_conversation_image")
            }
        }
    }

    /**
     * A null contact leaves the previous values in place. Nothing here notifies the adapter, so
     * rows bound earlier keep their old avatar and group layout until they are bound again.
     */
    fun setContact(contact: ContactEntity?) {
        if (contact != null) {
            contactId = contact.id
            isGroup = contact.isGroup
            profilePicUrl = contact.profilePicUrl
        }
    }

    override fun getItemCount(): Int {
        return if (conversations != null) conversations.size else 0
    }

    // Media, favourite and typing rows use fixed view types; other rows use the direction ordinal
    override fun getItemViewType(position: Int): Int {
        // Stays 0 when the list is null.
        var typeNum = 0
        if (conversations != null) {
            val conversation = conversations[position]
            // Example: an incoming VIDEO row gives 51 and an outgoing IMAGE row gives 50. Any
            // direction other than INCOMING, including null, gets the outgoing code.
            if (conversation.contentType == ConversationEntity.ContentType.IMAGE || conversation.contentType == ConversationEntity.ContentType.VIDEO) {
                typeNum =
                    if (conversation.direction === ConversationEntity.Direction.INCOMING) 51 else 50
            } else if (conversation.contentType == ConversationEntity.ContentType.FAVOURITE) {
                typeNum =
                    if (conversation.direction === ConversationEntity.Direction.INCOMING) 53 else 52
            } else if (conversation.contentType == ConversationEntity.ContentType.TYPING) {
                typeNum = 54
            } else {
                // A null direction falls back to 0. These ordinals must stay below 50 so they
                // never clash with the fixed codes above.
                typeNum = conversation.direction?.ordinal ?: 0
            }
        }
        return typeNum
    }

    /**
     * Holders are recycled, so the shared views are reset to their default state before each bind.
     * The whole bind sits in a try block, so a failure is logged and the row is still tagged at
     * the end.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (conversations != null) {
            val conversation = conversations[position]
            var showName = false
            try {
                val context = holder.itemView.context

                if (holder is MessageViewHolder) {
                    holder.dateLabel?.visibility = View.GONE
                    holder.textLabel?.visibility = View.GONE

                    // Only incoming rows touch the avatar and sender name. Outgoing rows leave the
                    // avatar as the layout provides it.
                    if (conversation.direction === ConversationEntity.Direction.INCOMING) {
                        var discussant: GroupMemberEntity? = null
                        // In a one-to-one chat every incoming row shows the contact's profile
                        // picture.
                        if (!isGroup) {
                            ImageCache.loadImage(
                                context,
                                profilePicUrl,
                                null,
                                ImageCache.Companion.ImageType.PROFILE,
                                R.drawable.menu_icon_user,
                                holder.avatar,
                                true
                            )
                        } else {
                            // The default icon is set first so a recycled row never keeps the
                            // previous sender's face. If the sender is missing from groupMembers,
                            // the icon stays.
                            holder.avatar?.setImageResource(R.drawable.menu_icon_user)
                            if (groupMembers != null) {
                                // LongSparseArray.get returns null for an unknown key, which skips
                                // the avatar load and the name below.
                                discussant = groupMembers.get(conversation.senderId)
                            }
                            if (discussant != null) {
                                ImageCache.loadImage(
                                    context,
                                    discussant.avatarUrl,
                                    null,
                                    ImageCache.Companion.ImageType.PROFILE,
                                    R.drawable.menu_icon_user,
                                    holder.avatar,
                                    true
                                )
                            }
                            val discussantId = conversation.senderId
                            // The name is shown unless the previous row is incoming from the same
                            // sender. For example, if rows 3 and 4 are both incoming from sender
                            // 7, only row 3 shows the name. At position 0 this branch is
                            // always incoming, so the name is always shown there.
                            if (position > 0) {
                                val lastConversation = conversations[position - 1]
                                showName =
                                    !(lastConversation.direction === ConversationEntity.Direction.INCOMING && lastConversation.senderId == discussantId)
                            } else if (conversation.direction === ConversationEntity.Direction.INCOMING) {
                                showName = true
                            }

                            if (showName) {
                                val discussantName = if (discussant != null) discussant.name else null
                                // An empty or missing name leaves textLabel GONE from the reset at
                                // the top.
                                if (!TextUtils.isEmpty(discussantName)) {
                                    holder.textLabel?.visibility = View.VISIBLE
                                    holder.textLabel?.text = discussantName
                                }
                            }
                        }

                        // INVISIBLE keeps the avatar's space, so bubbles stay aligned. Example: if
                        // rows 5 and 6 are continued, rows 4 and 5 hide their avatars and row 6
                        // shows it, unless row 7 is also continued. The last row always shows its
                        // avatar.
                        if (position + 1 < conversations.size && conversations[position + 1].isContinued) {
                            holder.avatar?.visibility = View.INVISIBLE
                        } else {
                            holder.avatar?.visibility = View.VISIBLE
                        }
                    }

                    // Cleared on every bind so like avatars and counts from a recycled row never
                    // carry over.
                    holder.secondAvatar?.visibility = View.GONE
                    holder.thirdAvatar?.visibility = View.GONE
                    holder.countLabel?.visibility = View.GONE

                    var showActions = false
                    // && binds tighter than ||. A group row qualifies only when likesCount is
                    // positive.
                    if (conversation.isLikedByMe || conversation.isLikedByContact || isGroup && conversation.likesCount > 0) {
                        showActions = true
                    }

                    holder.secondAvatar?.setImageResource(R.drawable.menu_icon_user)
                    holder.thirdAvatar?.setImageResource(R.drawable.menu_icon_user)

                    if (showActions) {
                        holder.actionLayout?.visibility = View.VISIBLE

                        // Counts the like-avatar slots already taken by the user's own like. With
                        // isLikedByMe, slot 0 (secondAvatar) shows the user's own picture, and the
                        // contact's picture moves to slot 1 (thirdAvatar).
                        var offset = 0
                        if (conversation.isLikedByMe) {
                            offset = 1
                            holder.actionButton?.setImageResource(R.drawable.ic_detail_arrow)
                            holder.actionButton?.setColorFilter(
                                ContextCompat.getColor(
                                    context,
                                    R.color.text_selected
                                ), PorterDuff.Mode.SRC_IN
                            )
                            loadAvatar(holder, 0, "my_profile_pic.png")
                        } else {
                            holder.actionButton?.setImageResource(R.drawable.msg_receipt_icon)
                            holder.actionButton?.setColorFilter(
                                ContextCompat.getColor(
                                    context,
                                    R.color.red
                                ), PorterDuff.Mode.SRC_IN
                            )
                        }

                        // With offset 0 the contact's picture goes to secondAvatar, and with
                        // offset 1 it goes to thirdAvatar.
                        if (conversation.isLikedByContact) {
                            loadAvatar(holder, offset, profilePicUrl)
                        }

                        // This group branch can reload the same slots filled above, so in groups
                        // the member avatars loaded here replace those pictures.
                        if (isGroup && conversation.likesCount > 0) {
                            // Example: likesCount 5 with offset 0 shows both extra avatars and
                            // "+3".
                            if (conversation.likesCount + offset > 2) {
                                holder.secondAvatar?.visibility = View.VISIBLE
                                holder.thirdAvatar?.visibility = View.VISIBLE
                                holder.countLabel?.text = "+" + AppUtils.formatCount(
                                    conversation.likesCount - 2
                                )
                                holder.countLabel?.visibility = View.VISIBLE

                                if (groupMembers != null) {
                                    // LongSparseArray keeps its keys in ascending order, so these
                                    // are the members with the two smallest sender IDs.
                                    val first = if (groupMembers.size() > 0) groupMembers.get(groupMembers.keyAt(0)) else null
                                    val firstUrl = first?.avatarUrl
                                    val second = if (groupMembers.size() > 1) groupMembers.get(groupMembers.keyAt(1)) else null
                                    val secondUrl = second?.avatarUrl

                                    loadAvatar(holder, offset, firstUrl)
                                    loadAvatar(holder, offset + 1, secondUrl)
                                }
                            } else if (conversation.likesCount + offset > 1) {
                                holder.secondAvatar?.visibility = View.VISIBLE
                                holder.thirdAvatar?.visibility = View.VISIBLE
                                if (offset == 0 && groupMembers != null) {
                                    val first = if (groupMembers.size() > 0) groupMembers.get(groupMembers.keyAt(0)) else null
                                    val firstUrl = first?.avatarUrl
                                    val second = if (groupMembers.size() > 1) groupMembers.get(groupMembers.keyAt(1)) else null
                                    val secondUrl = second?.avatarUrl
                                    loadAvatar(holder, offset, firstUrl)
                                    loadAvatar(holder, offset + 1, secondUrl)
                                }
                            } else if (conversation.likesCount + offset > 0) {
                                holder.secondAvatar?.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // The button icon and tint go back to the non-liked style so a recycled
                        // row does not keep the liked look.
                        holder.actionLayout?.visibility = View.GONE
                        holder.actionButton?.setImageResource(R.drawable.msg_receipt_icon)
                        holder.actionButton?.setColorFilter(
                            ContextCompat.getColor(
                                context,
                                R.color.red
                            ), PorterDuff.Mode.SRC_IN
                        )
                    }

                    // The date label appears only on the last row of a one-to-one chat, and only
                    // when that row is outgoing and SEEN. Otherwise it stays GONE from the reset.
                    if (!isGroup && position == conversations.size - 1) {
                        if (conversation.direction === ConversationEntity.Direction.OUTGOING) {
                            if (conversation.state === ConversationEntity.ConversationState.SEEN) {
                                holder.dateLabel?.visibility = View.VISIBLE
                            }
                        }
                    }

                    // clickListener on the action button reads these tags to find the entity and
                    // its position.
                    holder.actionButton?.setTag(R.id.view_tag, conversation)
                    holder.actionButton?.setTag(R.id.position, position)
                }

                // Text and media holders are subclasses of MessageViewHolder, so these branches
                // run after the shared part above has finished.
                if (holder is TextMessageHolder) {
                    holder.textView?.text = conversation.text
                } else if (holder is MediaMessageHolder) {
                    // Only IMAGE and VIDEO reach a media holder, so this else branch covers video
                    // rows.
                    if (conversation.contentType === ConversationEntity.ContentType.IMAGE) {
                        if (holder.secondImageView != null) {
                            holder.secondImageView?.visibility = View.GONE
                        }
                    } else {
                        if (holder.secondImageView != null) {
                            holder.secondImageView?.visibility = View.VISIBLE
                        }
                    }
                    if (conversation.mediaPath != null && holder.imageView != null) {
                        try {
                            // Resolves the file through ImageCache, using contactId as a string
                            // argument. Glide then loads that file.
                            val path = ImageCache.getCachedImagePath(
                                context,
                                conversation.mediaPath,
                                contactId.toString(),
                                ImageCache.Companion.ImageType.MEDIA,
                                false
                            )

                            // Decode at the bubble size to keep memory use bounded
                            Glide.with(context)
                                .load(File(path))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(
                                    RequestOptions()
                                        .placeholder(mediaSize)
                                        .override(bubbleMaxWidth.toInt(), bubbleMaxWidth.toInt())
                                )
                                .into(holder.imageView!!)

                        } catch (ignored: Exception) {
                        }
                    } else if (holder.imageView != null) {
                        // With no media path, the row shows the placeholder resource instead.
                        holder.imageView?.setImageResource(mediaSize)
                    }
                    // The image's own click listener reads this tag to find the entity.
                    holder.imageView?.setTag(R.id.view_tag, conversation)
                } else if (holder is DateHolder) {
                    // DATE rows format conversation.date. Any other content type that lands in a
                    // DateHolder shows its text as is.
                    var label: String?
                    if (conversation.contentType === ConversationEntity.ContentType.DATE) {
                        label = AppUtils.formatMessageTime(context, conversation.date)
                    } else {
                        label = conversation.text
                    }
                    holder.dateLabel?.text = label
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // These tags are set even when binding threw, so the row-level listeners still find
            // their item.
            holder.itemView.setTag(R.id.view_tag, conversation)
            holder.itemView.setTag(R.id.position, position)
        }
    }

    /**
     * Index 0 maps to secondAvatar and index 1 to thirdAvatar, and any other index does nothing.
     * The chosen view is made visible and handed to ImageCache with the default user icon as
     * fallback, and a null url is passed through unchanged.
     */
    private fun loadAvatar(holder: MessageViewHolder, avatarIndex: Int, url: String?) {
        val holderContext = holder.itemView.context
        when (avatarIndex) {
            0 -> {
                val second = holder.secondAvatar
                if (second != null) {
                    second.visibility = View.VISIBLE
                    ImageCache.loadImage(
                        holderContext, url, null, ImageCache.Companion.ImageType.PROFILE,
                        R.drawable.menu_icon_user, second, true
                    )
                }
            }
            1 -> {
                val third = holder.thirdAvatar
                if (third != null) {
                    third.visibility = View.VISIBLE
                    ImageCache.loadImage(
                        holderContext, url, null, ImageCache.Companion.ImageType.PROFILE,
                        R.drawable.menu_icon_user, third, true
                    )
                }
            }
        }
    }

    /**
     * Codes 50–54 come from getItemViewType. Each one inflates its own fixed layout, attaches both
     * caller listeners to the root, and picks the holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var rootView: View
        when (viewType) {
            // 50 is an outgoing media row and 51 an incoming one. Both use MediaMessageHolder,
            // which also wires the image view.
            50 -> {
                rootView = LayoutInflater.from(parent.context).inflate(2131558548, parent, false)
                rootView.setOnLongClickListener(longClickListener)
                rootView.setOnClickListener(clickListener)
                return MediaMessageHolder(rootView, clickListener, longClickListener)
            }
            51 -> {
                rootView = LayoutInflater.from(parent.context).inflate(2131558545, parent, false)
                rootView.setOnLongClickListener(longClickListener)
                rootView.setOnClickListener(clickListener)
                return MediaMessageHolder(rootView, clickListener, longClickListener)
            }
            // 52 is an outgoing favourite row and 53 an incoming one.
            52 -> {
                rootView = LayoutInflater.from(parent.context).inflate(2131558547, parent, false)
                rootView.setOnLongClickListener(longClickListener)
                rootView.setOnClickListener(clickListener)
                return FavouriteHolder(rootView)
            }
            53 -> {
                rootView = LayoutInflater.from(parent.context).inflate(2131558544, parent, false)
                rootView.setOnLongClickListener(longClickListener)
                rootView.setOnClickListener(clickListener)
                return FavouriteHolder(rootView)
            }
            54 -> {
                rootView = LayoutInflater.from(parent.context).inflate(2131558549, parent, false)
                rootView.setOnLongClickListener(longClickListener)
                rootView.setOnClickListener(clickListener)
                return TypingHolder(rootView)
            }
        }

        // The default layout covers any code that matches neither direction ordinal. Such rows get
        // a DateHolder below.
        var layoutResId = 2131558542
        if (viewType == ConversationEntity.Direction.INCOMING.ordinal) {
            layoutResId = 2131558543
        } else if (viewType == ConversationEntity.Direction.OUTGOING.ordinal) {
            layoutResId = 2131558546
        }

        rootView = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)

        // The INCOMING and OUTGOING ordinals get a TextMessageHolder, and every other code gets a
        // DateHolder. Both kinds of root get the same listeners.
        if (viewType == ConversationEntity.Direction.INCOMING.ordinal || viewType == ConversationEntity.Direction.OUTGOING.ordinal) {
            rootView.setOnClickListener(clickListener)
            rootView.setOnLongClickListener(longClickListener)
            return TextMessageHolder(rootView, clickListener, longClickListener)
        } else {
            rootView.setOnClickListener(clickListener)
            rootView.setOnLongClickListener(longClickListener)
            return DateHolder(rootView)
        }
    }
}
