package com.tellavio.instafake.funsta.room.entities

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class StatusEntryEntity constructor(var entryId: Long? = null,
                                    var refUserId: Long? = null,
                                    var text: String? = null,
                                    var imageUrl: String? = null,
                                    var linkUrl: String? = null,
                                    var entryType: StatusEntryType? = null,
                                    var backgroundColor: Int = 0,
                                    var textColor: Int = 0,
                                    var highlighted: Boolean = false,
                                    var date: Date? = null,
                                    var archived: Boolean = false) : Parcelable{

    enum class StatusEntryType { TEXT, IMAGE;
        companion object lookup {
            /**
             * Accepts null. A null or out-of-range ordinal gives TEXT.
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

                // Each nullable Long is preceded by a presence flag: 0 means null and nothing
                // follows.
                val entryId         = if (src.readInt() == 0) null else src.readLong()
                val refUserId       = if (src.readInt() == 0) null else src.readLong()
                val text            = src.readString()
                val imageUrl        = src.readString()
                val linkUrl         = src.readString()
                // entryType has its own flag before its name, so null survives the round trip. An
                // unknown name makes valueOf throw.
                val entryType       = if (src.readInt() == 0) null else StatusEntryType.valueOf(src.readString()!!)
                // Colours are stored as raw Ints, with 0 as the default.
                val backgroundColor = src.readInt()
                val textColor       = src.readInt()
                val highlighted     = src.readInt() != 0
                @Suppress("unchecked_cast")
                val date            = src.readSerializable() as Date?
                val archived        = src.readInt() != 0

                return StatusEntryEntity(
                    entryId, refUserId, text, imageUrl, linkUrl, entryType, backgroundColor, textColor, highlighted, date, archived)
            }

            override fun newArray(size: Int): Array<StatusEntryEntity?> = arrayOfNulls(size)
        }
    }

    /**
     * The field order and flags here must mirror createFromParcel exactly, or every later read is
     * misaligned.
     */
    override fun writeToParcel(out: Parcel, flags: Int) { with(out) {

        if (entryId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(entryId!!)
        }
        if (refUserId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(refUserId!!)
        }
        writeString(text)
        writeString(imageUrl)
        writeString(linkUrl)
        if (entryType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(entryType?.name)
        }
        writeInt(backgroundColor)
        writeInt(textColor)
        writeInt(if (highlighted) 1 else 0)
        writeSerializable(date)
        writeInt(if (archived) 1 else 0)
    }}
}
