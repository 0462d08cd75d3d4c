/*
 * Parcelable record of one live entry: an optional contact, an id, a display name, start and end
 * times, and a mutable live flag. UserLiveListActivity flips that flag when the entry's media view
 * is tapped. writeToParcel and CREATOR share one fixed field order.
 */
package com.tellavio.instafake.funsta.models

import android.os.Parcel
import android.os.Parcelable
import com.tellavio.instafake.funsta.room.entities.ContactEntity

class UserLive(
    val contact: ContactEntity?,
    val liveId: Long,
    val displayName: String?,
    val startedAt: Long,
    val endedAt: Long,
    var live: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker 1 means contact data follows. Marker 0 means the contact is null and nothing more
        // is written for it.
        if (contact == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            contact!!.writeToParcel(dest, flags)
        }

        dest.writeLong(liveId)
        dest.writeString(displayName)
        dest.writeLong(startedAt)
        dest.writeLong(endedAt)
        dest.writeInt(if (live) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserLive> {
            override fun createFromParcel(source: Parcel): UserLive {
                val contact: ContactEntity? = if (source.readInt() != 0) {
                    ContactEntity.CREATOR.createFromParcel(source)
                } else null

                // Reads mirror the write order: liveId, displayName, startedAt, endedAt, then
                // live, where any nonzero int counts as true.
                return UserLive(
                    contact,
                    source.readLong(),
                    source.readString(),
                    source.readLong(),
                    source.readLong(),
                    source.readInt() != 0,

                    )
            }

            override fun newArray(size: Int): Array<UserLive?> = arrayOfNulls(size)
        }
    }
}
