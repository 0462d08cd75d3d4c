package com.tellavio.instafake.funsta.models

import android.os.Parcel
import android.os.Parcelable
import com.tellavio.instafake.funsta.room.entities.HighlightEntity
import com.tellavio.instafake.funsta.room.entities.HighlightEntryEntity

/**
 * Parcelable wrapper. The order of fields in writeToParcel is the parcel format, and
 * HighlightCreator must read them in that same order.
 */
class Highlight(
    /** The Highlight entity. */
    var entity: HighlightEntity? = null,

    /** The list of HighlightEntryEntity inside this Highlight. */
    var entries: List<HighlightEntryEntity>? = null,

    /** The title/name of the Highlight. */
    var title: String? = null,

    /** The URL of the cover image for the Highlight. */
    var coverUrl: String? = null,

    /** The visibility of the highlight. */
    private var visible: Boolean = true,

    /** The order/position of the highlight. */
    private var order: Int = 0
) : Parcelable {
    /** The owner's user name and picture, read with the highlight (not parcelled). */
    var uname: String? = null
    var userImage: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable nested object gets a leading 0/1 flag so the reader knows whether its bytes
     * follow. The strings need no flag because writeString keeps null itself.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write the HighlightEntity
        if (entity == null) {
            out.writeInt(0) // Indicate null
        } else {
            out.writeInt(1) // Indicate non-null
            entity!!.writeToParcel(out, flags)
        }

        // Write the list of HighlightEntryEntity
        if (entries == null) {
            out.writeInt(0) // Indicate null
        } else {
            out.writeInt(1) // Indicate non-null
            // The count comes before the entries so the reader knows how many to read. A non-null
            // empty list is written as flag 1 and size 0, and it comes back empty, not null.
            out.writeInt(entries!!.size) // Write the size of the list
            entries!!.forEach { entry -> entry.writeToParcel(out, flags) }
        }

        // Write the title
        out.writeString(title)

        // Write the cover URL
        out.writeString(coverUrl)

        // Write the visible flag
        out.writeInt(if (visible) 1 else 0)

        // Write the order
        out.writeInt(order)
    }

    private class HighlightCreator : Parcelable.Creator<Highlight> {
        override fun createFromParcel(parcel: Parcel): Highlight {
            // Read the HighlightEntity
            val entity = if (parcel.readInt() == 0) null else HighlightEntity.CREATOR.createFromParcel(parcel)

            // Read the list of HighlightEntryEntity
            val entries = if (parcel.readInt() == 0) null else ArrayList<HighlightEntryEntity>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(HighlightEntryEntity.CREATOR.createFromParcel(parcel))
                }
            }

            // Read the title
            val title = parcel.readString()

            // Read the cover URL
            val coverUrl = parcel.readString()

            // Read the visible flag
            val visible = parcel.readInt() != 0

            // Read the order
            val order = parcel.readInt()

            // Return the Highlight object
            return Highlight(
                entity = entity,
                entries = entries,
                title = title,
                coverUrl = coverUrl,
                visible = visible,
                order = order
            )
        }

        override fun newArray(size: Int): Array<Highlight?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Highlight> = HighlightCreator()
    }
}
