/*
 * Carries a live-stream record through Android Parcels. writeToParcel writes the thirteen
 * properties in declaration order, and UserLiveCreator reads them back positionally into the
 * primary constructor. CREATOR exposes that creator to the framework.
 */
package com.tellavio.instafake.funsta.room.entities

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class UserLiveEntity(
    val userLiveId: Long = 0,

    var refContactId: Long = 0,
    var title: String? = null,
    var isLive: Boolean = true,
    var liveVideoUrl: String? = null,
    var liveVideoThumbUrl: String? = null,
    var isVideo: Boolean = false,
    var watchingCount: Long = 0,
    val maxWatching: Long = 0,
    var likesCount: Long = 0,

    val startDate: Date? = null,
    val endDate: Date? = null,
    var date: Date? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(userLiveId)
        out.writeLong(refContactId)
        out.writeString(title)
        // Parcels here take Booleans as ints: true becomes 1 and false becomes 0. The reader
        // treats any nonzero value as true.
        out.writeInt(if (isLive) 1 else 0)
        out.writeString(liveVideoUrl)
        out.writeString(liveVideoThumbUrl)
        out.writeInt(if (isVideo) 1 else 0)
        out.writeLong(watchingCount)
        out.writeLong(maxWatching)
        out.writeLong(likesCount)
        // Dates go through Java serialization, which keeps null as null. They are cast back to
        // Date? on read.
        out.writeSerializable(startDate)
        out.writeSerializable(endDate)
        out.writeSerializable(date)
    }

    class UserLiveCreator : Parcelable.Creator<UserLiveEntity> {

        override fun createFromParcel(source: Parcel): UserLiveEntity {
            // There are no named arguments, so each read must line up with the constructor
            // parameter at the same position. For example, the second readInt maps to isVideo only
            // because seven values come before it on both sides.
            return UserLiveEntity(
                source.readLong(),
                source.readLong(),
                source.readString(),
                source.readInt() != 0,
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                source.readLong(),
                source.readLong(),
                source.readLong(),
                source.readSerializable() as Date?,
                source.readSerializable() as Date?,
                source.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int): Array<UserLiveEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * As a static field, CREATOR can be found by the framework when it unparcels this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserLiveEntity> = UserLiveCreator()
    }

}
