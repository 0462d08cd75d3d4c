/*
 * Converts each enum column to and from an Int for Room, in from/to pairs. A value is stored as
 * the constant's ordinal, its position in declaration order. Reordering or inserting constants
 * therefore changes the meaning of rows already saved. Reads go through getOrNull, so an
 * out-of-range number gives null instead of throwing, except where noted.
 */
package converters

import com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.HighlightEntryEntity
import com.tellavio.instafake.funsta.room.entities.PostEntity
import com.tellavio.instafake.funsta.room.entities.ReceiveCallEntity
import com.tellavio.instafake.funsta.room.entities.ReelsEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity

/**
 * Room type converters: each enum column is stored as the constant's ordinal (null for null). An
 * unknown ordinal reads as null, except the NOT NULL columns (postType, reelType), which fall back
 * to their first/default constant.
 */
class EnumConverters {
    /**
     * The ordinal is the position in the enum, so the third constant is stored as 2.
     */
    fun fromOnlineStatus(value: ContactEntity.OnlineStatus?): Int? = value?.ordinal

    /**
     * An ordinal of 9 read against an enum of four constants gives null rather than an exception.
     */
    fun toOnlineStatus(value: Int?): ContactEntity.OnlineStatus? = value?.let { ContactEntity.OnlineStatus.values().getOrNull(it) }

    fun fromMessageType(value: ConversationEntity.MessageType?): Int? = value?.ordinal

    fun toMessageType(value: Int?): ConversationEntity.MessageType? = value?.let { ConversationEntity.MessageType.values().getOrNull(it) }

    fun fromDirection(value: ConversationEntity.Direction?): Int? = value?.ordinal

    fun toDirection(value: Int?): ConversationEntity.Direction? = value?.let { ConversationEntity.Direction.values().getOrNull(it) }

    fun fromConversationState(value: ConversationEntity.ConversationState?): Int? = value?.ordinal

    fun toConversationState(value: Int?): ConversationEntity.ConversationState? = value?.let { ConversationEntity.ConversationState.values().getOrNull(it) }

    fun fromTriggerType(value: AdvancedAutoConversationEntity.TriggerType?): Int? = value?.ordinal

    fun toTriggerType(value: Int?): AdvancedAutoConversationEntity.TriggerType? = value?.let { AdvancedAutoConversationEntity.TriggerType.values().getOrNull(it) }

    /**
     * The writing half of the EntryType pair, despite its name.
     */
    fun toInteger(value: HighlightEntryEntity.EntryType?): Int? = value?.ordinal

    fun toEntryType(value: Int?): HighlightEntryEntity.EntryType? = value?.let { HighlightEntryEntity.EntryType.values().getOrNull(it) }

    fun fromStatusEntryType(value: StatusEntryEntity.StatusEntryType?): Int? = value?.ordinal

    /**
     * Leaves unknown values to StatusEntryType.fromOrdinal.
     */
    fun toStatusEntryType(value: Int?): StatusEntryEntity.StatusEntryType? = value?.let { StatusEntryEntity.StatusEntryType.fromOrdinal(it) }

    fun fromPostType(value: PostEntity.PostMediaType?): Int? = value?.ordinal

    /**
     * Never returns null: NULL reads as ordinal 0, the first constant, and an out-of-range value
     * such as 99 falls back to IMAGE.
     */
    fun toPostType(value: Int?): PostEntity.PostMediaType = PostEntity.PostMediaType.values().getOrNull(value ?: 0) ?: PostEntity.PostMediaType.IMAGE

    fun fromReelType(value: ReelsEntity.ReelType?): Int? = value?.ordinal

    /**
     * NULL is passed on as -1, so ReelType.fromOrdinal decides what a missing value becomes.
     */
    fun toReelType(value: Int?): ReelsEntity.ReelType = ReelsEntity.ReelType.fromOrdinal(value ?: -1)

    fun fromCallType(value: ReceiveCallEntity.Type?): Int? = value?.ordinal

    fun toCallType(value: Int?): ReceiveCallEntity.Type? = value?.let { ReceiveCallEntity.Type.values().getOrNull(it) }
}
