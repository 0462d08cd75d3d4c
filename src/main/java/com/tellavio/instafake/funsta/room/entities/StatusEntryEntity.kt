/*
 * Holds one status entry with its text, image, link, type, numeric values, seen mark, time and
 * archived mark, and passes it between Android components as a Parcelable. writeToParcel reads
 * each field through its alias, and each alias reads and writes a constructor property, so
 * createFromParcel can pass the values straight back into the constructor. Nullable Longs and the
 * entry type each go as an int flag followed by the value only when it is set. createFromParcel
 * must read them in the same order.
 */
package com.tellavio.instafake.funsta.room.entities

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * statusEntryId, refStatusId and type default to null, so a default instance parcels each of them
 * as a lone 0 flag.
 */
class StatusEntryEntity constructor(var statusEntryId: Long? = null,
                                    var refStatusId: Long? = null,
                                    var data: String? = null,
                                    var imageUrl: String? = null,
                                    var fontPath: String? = null,
                                    var type: StatusEntryType? = null,
                                    var viewCount: Int = 0,
                                    var bgColor: Int = 0,
                                    var isSeen: Boolean = false,
                                    var time: Date? = null,
                                    var archived: Boolean = false) : Parcelable{
    // Other names callers use for the columns (archived is no column: a selection mark).
    var entryId: Long? get() = statusEntryId; set(value) { statusEntryId = value }
    var text: String? get() = data; set(value) { data = value }
    var linkUrl: String? get() = fontPath; set(value) { fontPath = value }
    var entryType: StatusEntryType? get() = type; set(value) { type = value }
    /**
     * backgroundColor is another name for viewCount and textColor for bgColor, so setting
     * backgroundColor to 7 makes viewCount 7.
     */
    var backgroundColor: Int get() = viewCount; set(value) { viewCount = value }
    var textColor: Int get() = bgColor; set(value) { bgColor = value }
    var date: Date? get() = time; set(value) { time = value }

    enum class StatusEntryType { TEXT, IMAGE;
        companion object lookup {
            /**
             * The ordinal may be null; null matches no constant and, like 2 or -1, falls back to
             * TEXT.
             */
            fun fromOrdinal(ordinal: Int?): StatusEntryType = StatusEntryType.values()
                .firstOrNull { it.ordinal == ordinal } ?: TEXT
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField final val CREATOR: Parcelable.Creator<StatusEntryEntity> = StatusEntryCreator()

        class StatusEntryCreator : Parcelable.Creator<StatusEntryEntity> {

            override fun createFromParcel(src: Parcel): StatusEntryEntity {

                val entryId         = if (src.readInt() == 0) null else src.readLong()
                val refStatusId     = if (src.readInt() == 0) null else src.readLong()
                val text            = src.readString()
                val imageUrl        = src.readString()
                val linkUrl         = src.readString()
                // A 0 flag means there is no type and no string follows; otherwise the name is
                // read, and valueOf throws if it names no constant.
                val entryType       = if (src.readInt() == 0) null else StatusEntryType.valueOf(src.readString()!!)
                val backgroundColor = src.readInt()
                val textColor       = src.readInt()
                val isSeen          = src.readInt() != 0
                @Suppress("unchecked_cast")
                val date            = src.readSerializable() as Date?
                val archived        = src.readInt() != 0

                return StatusEntryEntity(
                    entryId, refStatusId, text, imageUrl, linkUrl, entryType, backgroundColor, textColor, isSeen, date, archived)
            }

            override fun newArray(size: Int): Array<StatusEntryEntity?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) { with(out) {

        if (entryId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(entryId!!)
        }
        if (refStatusId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(refStatusId!!)
        }
        writeString(text)
        writeString(imageUrl)
        writeString(linkUrl)
        if (entryType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // This branch is reached only when entryType was non-null at the check above, so the
            // name is written.
            writeString(entryType?.name)
        }
        // These writes send viewCount and bgColor through their aliases, and the reader puts them
        // back into the same constructor slots.
        writeInt(backgroundColor)
        writeInt(textColor)
        writeInt(if (isSeen) 1 else 0)
        writeSerializable(date)
        writeInt(if (archived) 1 else 0)
    }}
}
