/*
 * Holds one live entry for a user: an optional entity, an id, a display name, a subtitle, and
 * watched and selected flags. writeToParcel and CREATOR must keep the same field order, because
 * Parcel reads are positional.
 */
package com.tellavio.instafake.funsta.models

import android.os.Parcel
import android.os.Parcelable
import com.tellavio.instafake.funsta.room.entities.UserLiveEntity

class LiveItem(
    var liveEntity: UserLiveEntity? = null,
    var userId: Long = 0,
    var userDisplayName: String = "",
    var subtitle: String? = null,
    var watched: Boolean = false,
    var selected: Boolean = false

) : Parcelable {



    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0/1 marker comes before the entity so the reader knows whether entity data follows. A
        // null entity writes only the 0.
        if (liveEntity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            liveEntity!!.writeToParcel(dest, flags)
        }
        dest.writeLong(userId)
        dest.writeString(userDisplayName)
        dest.writeString(subtitle)
        // Booleans are written as ints with 1 for true, and the reader treats any nonzero value as
        // true.
        dest.writeInt(if (watched) 1 else 0)
        dest.writeInt(if (selected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveItem> = object : Parcelable.Creator<LiveItem> {
            override fun createFromParcel(source: Parcel): LiveItem {
                val entity = if (source.readInt() != 0) {
                    UserLiveEntity.CREATOR.createFromParcel(source)
                } else {
                    null
                }
                val userId = source.readLong()
                // userDisplayName is a non-null field, so a parcel written by writeToParcel always
                // holds a string here.
                val userDisplayName = source.readString()!!
                val subtitle = source.readString()
                val watched = source.readInt() != 0
                val selected = source.readInt() != 0
                return LiveItem(
                    entity,
                    userId,
                    userDisplayName,
                    subtitle,
                    watched,
                    selected
                 )
            }

            override fun newArray(size: Int): Array<LiveItem?> = arrayOfNulls(size)
        }
    }
}
