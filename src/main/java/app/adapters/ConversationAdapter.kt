/*
 * Shows a list of scripted conversation messages in a RecyclerView, each row with its text, a
 * media thumbnail, message and typing delays, and the trigger that fires it. The constructor
 * passes the contact to applyContact, which records the contact id and group flag; binding reads
 * these to decide on member names and to key media images. onBindViewHolder fills every view, tags
 * the row, delete button and trigger buttons, and only then checks the matching trigger radio
 * button. The holder's checked-change listener writes a changed trigger type back through
 * DataRepository, while row and delete clicks go to the caller's shared listener.
 */
package app.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.collection.LongSparseArray
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import app.relations.ConversationWrapper
import app.repository.DataRepository
import com.ironsource.adapters.adcolony.R
import com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.utils.ImageCache

class ConversationAdapter(
    private val items: List<ConversationWrapper>?,
    contact: ContactEntity?,
    private val groupMembers: LongSparseArray<GroupMemberEntity>?,
    private val clickListener: View.OnClickListener,
    longClickListener: View.OnLongClickListener?
) : RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder>() {
    /**
     * Written only by applyContact; they stay false and 0 until a non-null contact is applied.
     */
    private var isGroup: Boolean = false
    private var contactId: Long = 0

    init {
        applyContact(contact)
    }

    inner class ConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        CompoundButton.OnCheckedChangeListener {
        /**
         * Declared nullable and null-checked in binding, so a row layout without this view still
         * binds.
         */
        val memberName: TextView? = itemView.findViewById(R.id.member_name)
        val messageText: TextView = itemView.findViewById(R.id.tvText)
        val image: ImageView = itemView.findViewById(R.id.ivImage)
        val imageType: ImageView = itemView.findViewById(R.id.ivImageType)
        val deleteButton: ImageButton = itemView.findViewById(R.id.ibDeleteConversation)

        val triggerWords: TextView =
            itemView.findViewById(R.id.tvTriggerWords)
        val messageDelay: TextView =
            itemView.findViewById(R.id.tvMessageDelay)
        val typingDelay: TextView =
            itemView.findViewById(R.id.tvTypingDelay)
        val triggerTime: TextView =
            itemView.findViewById(R.id.tvTriggerTime)
        val triggerType: TextView =
            itemView.findViewById(R.id.tvTriggerType)
        val typingDelayLabel: TextView = itemView.findViewById(R.id.tvTypingDelayLabel)
        val triggerTimeContainer: RelativeLayout =
            itemView.findViewById(R.id.rlTriggerTimeContainer)
        val triggerWordContainer: RelativeLayout =
            itemView.findViewById(R.id.rlTriggerWordContainer)
        private val contentContainer: RelativeLayout =
            itemView.findViewById(R.id.rlTextContainer)
        val chooseTime: RadioGroup = itemView.findViewById(R.id.rgTriggerType)
        val chooseWordsButton: CompoundButton = itemView.findViewById(R.id.choose_words)
        val chooseTimeButton: CompoundButton = itemView.findViewById(R.id.choose_time)

        /**
         * The row and its delete button share one listener, which tells them apart by view. Both
         * carry the bound item as their tag. The two trigger buttons carry the row's entity.
         */
        init {
            itemView.setOnClickListener(clickListener)
            deleteButton.setOnClickListener(clickListener)
            chooseWordsButton.setOnCheckedChangeListener(this)
            chooseTimeButton.setOnCheckedChangeListener(this)
        }



        /**
         * Reacts only when a button becomes checked, never on uncheck. The tagged entity is
         * changed in place, so the bound list item sees the new type too. The early returns skip
         * saving when the type already matches, so the check() call in onBindViewHolder, which
         * re-selects the stored type, does not save again.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                // Relies on onBindViewHolder having tagged both trigger buttons with the row's
                // entity.
                val savedEntity = buttonView.tag as AdvancedAutoConversationEntity
                if (buttonView.id == R.id.choose_words) {
                    if (savedEntity.triggerType == AdvancedAutoConversationEntity.TriggerType.WORD) {
                        return
                    }
                    savedEntity.triggerType = AdvancedAutoConversationEntity.TriggerType.WORD
                } else if (buttonView.id == R.id.choose_time) {
                    if (savedEntity.triggerType == AdvancedAutoConversationEntity.TriggerType.TIME) {
                        return
                    }
                    savedEntity.triggerType = AdvancedAutoConversationEntity.TriggerType.TIME
                }
                // Reached only when the trigger type actually changed to WORD or TIME.
                DataRepository.AdvancedAutoConversationRepository
                    .saveAdvancedAutoConversation(buttonView.context, savedEntity)
            }
        }
    }

    /**
     * Starts by hiding the video badge and setting the placeholder, because recycled holders would
     * otherwise keep the previous row's thumbnail and badge. Image and video messages load their
     * media from mediaPath, favourites get a heart, and all other types keep the placeholder. An
     * image or video without a path also keeps the placeholder.
     */
    private fun updateMediaIcon(context: Context, entity: ConversationEntity?, holder: ConversationViewHolder?) {
        holder?.imageType?.visibility = View.GONE
        holder?.image?.setImageResource(R.drawable.ic_account_square)

        if (entity?.messageType == ConversationEntity.MessageType.IMAGE ||
            entity?.messageType == ConversationEntity.MessageType.VIDEO
        ) {
            if (!TextUtils.isEmpty(entity.mediaPath)) {
                // The image is cached under the current contact id with the MEDIA type, so it
                // depends on applyContact having run with a non-null contact.
                ImageCache.loadImage(
                    context,
                    entity.mediaPath,
                    contactId.toString(),
                    ImageCache.Companion.ImageType.MEDIA,
                    0,
                    holder?.image,
                    true
                )
            }
        } else if (entity?.messageType == ConversationEntity.MessageType.FAVOURITE) {
            holder?.image?.setImageResource(R.drawable.ic_heart_fav)
        } else {
            holder?.image?.setImageResource(R.drawable.ic_account_square)
        }

        // Only video rows show the type badge over the thumbnail.
        if (entity?.messageType == ConversationEntity.MessageType.VIDEO) {
            holder?.imageType?.visibility = View.VISIBLE
        }
    }

    /**
     * Binds nothing when the list is null; getItemCount then reports no rows anyway.
     */
    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        if (items != null) {
            val item = items[position]
            val entity = item.entity
            val context: Context = holder.itemView.context
            if (isGroup) {
                // The member is looked up by the entity's groupId, falling back to key 0 when the
                // entity is null.
                val member = groupMembers?.get(entity?.groupId ?: 0)
                if (member != null && holder.memberName != null) {
                    holder.memberName.text = member.name
                    holder.memberName.setTextColor(member.textColor)
                    if (entity?.isEnabled == false) {
                        holder.memberName.visibility = View.VISIBLE
                    }
                }
            } else {
                holder.memberName?.visibility = View.GONE
            }
            // Builds the row text. Audio and music get a fixed label, image and video use their
            // caption or a fixed fallback, favourites get no text, and every other type uses the
            // entity's text.
            val sb = StringBuilder()

            if (entity?.messageType == ConversationEntity.MessageType.AUDIO) {
                sb.append(holder.messageText.getContext().getString(R.string.audio))
            } else if (entity?.messageType == ConversationEntity.MessageType.MUSIC) {
                sb.append(holder.messageText.getContext().getString(R.string.music))
            } else if (entity?.messageType == ConversationEntity.MessageType.IMAGE) {
                if (!TextUtils.isEmpty(entity.text)) {
                    sb.append(entity.text)
                } else {
                    sb.append(holder.messageText.getContext().getString(R.string.picture))
                }
            } else if (entity?.messageType == ConversationEntity.MessageType.VIDEO) {
                if (!TextUtils.isEmpty(entity.text)) {
                    sb.append(entity.text)
                } else {
                    sb.append(holder.messageText.getContext().getString(R.string.video))
                }
            } else if (entity?.messageType != ConversationEntity.MessageType.FAVOURITE) {
                sb.append(entity?.text)
            }

            updateMediaIcon(context, entity, holder)


            // Media with a length gets its duration in brackets, e.g. a video captioned "Hi" with
            // durationText "0:12" reads "Hi (0:12)".
            if (entity?.messageType == ConversationEntity.MessageType.MUSIC
                || entity?.messageType == ConversationEntity.MessageType.AUDIO
                || entity?.messageType == ConversationEntity.MessageType.VIDEO
            ) {
                sb.append(" ").append("(")
                sb.append(entity.durationText).append(")")
            }
            holder.messageText.text = sb
            holder.triggerTime.text = AppUtils.formatDuration(entity?.triggerTime)
            // The trigger words come from the wrapper's time value, not from the entity.
            holder.triggerWords.text = AdvancedAutoConversationEntity.formatTrigger(item.time)
            // Reset on every bind so a recycled audio row's "recording" label does not carry over
            // to other types.
            holder.typingDelayLabel.text = holder.typingDelayLabel.context.getString(R.string.typing_delay)
            if (entity?.messageType == ConversationEntity.MessageType.AUDIO) {
                holder.typingDelayLabel.text = holder.typingDelayLabel.context.getString(R.string.recording_delay)
            }
            // Shown as whole-value seconds, e.g. messageDelaySeconds 3 becomes "3 s".
            holder.messageDelay.text = "${entity?.messageDelaySeconds} s"
            holder.typingDelay.text = "${entity?.typingDelaySeconds} s"
            // Both containers start hidden; the when below shows only the one matching a WORD or
            // TIME trigger.
            holder.triggerWordContainer.visibility = View.GONE
            holder.triggerTimeContainer.visibility = View.GONE
            // Stays "not set" for a null trigger type or any type not listed below.
            var typeText = R.string.not_set
            when (entity?.triggerType) {
                AdvancedAutoConversationEntity.TriggerType.AUDIO -> {
                    typeText = R.string.trigger_audio
                }

                AdvancedAutoConversationEntity.TriggerType.MUSIC -> {
                    typeText = R.string.trigger_music
                }

                AdvancedAutoConversationEntity.TriggerType.VIDEO -> {
                    typeText = R.string.trigger_video
                }

                AdvancedAutoConversationEntity.TriggerType.IMAGE -> {
                    typeText = R.string.trigger_image
                }

                AdvancedAutoConversationEntity.TriggerType.WORD -> {
                    typeText = R.string.trigger_words
                    holder.triggerWordContainer.visibility = View.VISIBLE
                }

                AdvancedAutoConversationEntity.TriggerType.TIME -> {
                    typeText = R.string.trigger_time
                    holder.triggerTimeContainer.visibility =
                        View.VISIBLE
                }

                else -> {
                    holder.triggerWordContainer.visibility = View.GONE
                    holder.triggerTimeContainer.visibility = View.GONE
                }
            }
            holder.triggerType.setText(typeText)
            // The shared click listener reads the wrapper from this tag and the adapter position
            // from the second tag.
            holder.itemView.tag = item
            holder.itemView.setTag(com.github.appintro.R.id.position, position)
            holder.deleteButton.tag = item
            // Tagged before the check, so the checked-change it fires finds the type already set.
            holder.chooseWordsButton.tag = entity
            holder.chooseTimeButton.tag = entity
            // NO_ID clears the radio selection, so rows with media or no trigger show neither
            // button checked.
            holder.chooseTime.check(when (entity?.triggerType) {
                AdvancedAutoConversationEntity.TriggerType.WORD -> R.id.choose_words
                AdvancedAutoConversationEntity.TriggerType.TIME -> R.id.choose_time
                else -> View.NO_ID
            })
        }
    }

    /**
     * Inflated against the parent for its layout params but not attached, since RecyclerView adds
     * the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_message, parent, false)
        return ConversationViewHolder(view)
    }

    /**
     * A null contact leaves the previous id and group flag in place. Nothing is rebound here, so
     * rows already on screen keep their old values until they are bound again.
     */
    fun applyContact(contact: ContactEntity?) {
        if (contact != null) {
            contactId = contact.id
            isGroup = contact.isGroup
        }

    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
