package com.tellavio.instafake.funsta.models

import android.os.Parcel
import android.os.Parcelable
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity

/**
 * privacy defaults to NONE but may be set to null, and the parcel keeps that difference with its
 * own 0/1 flag. seen defaults to true.
 */
class Status(
    /** The Status entity. */
    var entity: StatusEntity? = null,

    /** The list of StatusEntryEntity inside this Status. */
    var entries: List<StatusEntryEntity>? = null,

    /** The username of the Status. */
    var userName: String? = null,

    /** The URL of the thumbnail for the Status. */
    var thumbnailUrl: String? = null,

    /** The online status shown with the Status. */
    var privacy: ContactEntity.OnlineStatus? = ContactEntity.OnlineStatus.NONE,

    /** Whether the Status has been seen. */
    var seen: Boolean = true,

    /** The duration of the Status. */
    var duration: Int = 0
) : Parcelable {
    /** Other name callers use for seen. */
    var isSeen: Boolean get() = seen; @JvmName("setIsSeen") set(value) { seen = value }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the order StatusCreator reads them: entity, entries, userName,
     * thumbnailUrl, privacy, seen, duration.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write the Status entity
        if (entity == null) {
            out.writeInt(0) // Indicate null
        } else {
            out.writeInt(1) // Indicate non-null
            entity!!.writeToParcel(out, flags)
        }

        // Write the list of StatusEntryEntity
        if (entries == null) {
            out.writeInt(0) // Indicate null
        } else {
            out.writeInt(1) // Indicate non-null
            out.writeInt(entries!!.size) // Write the size of the list
            entries!!.forEach { entry -> entry.writeToParcel(out, flags) }
        }

        // Write the user name
        out.writeString(userName)

        // Write the thumbnail URL
        out.writeString(thumbnailUrl)

        // Write the Status privacy
        if (privacy == null) {
            out.writeInt(0) // Indicate null
        } else {
            out.writeInt(1) // Indicate non-null
            // The enum is written by name. Renaming an OnlineStatus constant makes valueOf throw
            // on parcels written with the old name, while reordering constants does no harm.
            out.writeString(privacy?.name)
        }

        // Write the Status seen
        out.writeInt(if (seen) 1 else 0)

        // Write the duration
        out.writeInt(duration)
    }

    private class StatusCreator : Parcelable.Creator<Status> {
        /**
         * A 1 flag for privacy is always followed by a non-null name, which the !! on readString
         * relies on.
         */
        override fun createFromParcel(parcel: Parcel): Status {
            // Read the Status entity
            val entity = if (parcel.readInt() == 0) null else StatusEntity.CREATOR.createFromParcel(parcel)

            // Read the list of StatusEntryEntity
            val entries = if (parcel.readInt() == 0) null else ArrayList<StatusEntryEntity>().apply {
                // An empty entry list is written as flag 1 and size 0, and it comes back empty
                // rather than null.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(StatusEntryEntity.CREATOR.createFromParcel(parcel))
                }
            }

            // Read the user name
            val userName = parcel.readString()

            // Read the thumbnail URL
            val thumbnailUrl = parcel.readString()

            // Read the Status privacy
            val privacy = if (parcel.readInt() == 0) null else ContactEntity.OnlineStatus.valueOf(parcel.readString()!!)

            // Read the Status seen
            val seen = parcel.readInt() != 0

            // Read the duration
            val duration = parcel.readInt()

            // Return the Status object
            return Status(
                entity = entity,
                entries = entries,
                userName = userName,
                thumbnailUrl = thumbnailUrl,
                privacy = privacy,
                seen = seen,
                duration = duration
            )
        }

        override fun newArray(size: Int): Array<Status?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Status> = StatusCreator()
    }
}
