/*
 * Immutable schedule record with a label, owner, start and end times, duration, repeat count and
 * optional type. It can be flattened to a Parcel and rebuilt from one, in one fixed field order.
 */
package com.tellavio.instafake.funsta.models

import android.os.Parcel
import android.os.Parcelable
import com.tellavio.instafake.funsta.room.entities.ReceiveCallEntity

class ReceiveCallSchedule(
    val label: String?,
    val startTime: Long,
    val ownerName: String?,
    val endTime: Long,
    val durationMillis: Long,
    val repeatCount: Int,
    val type: ReceiveCallEntity.Type?
) : Parcelable {



    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeLong(startTime)
        dest.writeString(ownerName)
        dest.writeLong(endTime)
        dest.writeLong(durationMillis)
        dest.writeInt(repeatCount)
        // The type is stored as a presence marker followed by the enum constant's name rather than
        // its ordinal. On read, Type.valueOf throws IllegalArgumentException if that name no
        // longer matches a constant.
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(type.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiveCallSchedule> = object : Parcelable.Creator<ReceiveCallSchedule> {
            override fun createFromParcel(source: Parcel): ReceiveCallSchedule {
                // Arguments are read in exactly the order writeToParcel wrote them. The two
                // readLong calls after ownerName yield endTime and then durationMillis.
                return ReceiveCallSchedule(
                    source.readString(),
                    source.readLong(),
                    source.readString(),
                    source.readLong(),
                    source.readLong(),
                    source.readInt(),
                    if (source.readInt() != 0) ReceiveCallEntity.Type.valueOf(source.readString()!!) else null
                )
            }

            override fun newArray(size: Int): Array<ReceiveCallSchedule?> = arrayOfNulls(size)
        }
    }
}
