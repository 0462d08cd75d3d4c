/*
 * Holds a status id, a time and an optional reference id, and passes them between Android
 * components as a Parcelable. The parcel holds statusId, then the date as a serializable, then an
 * int flag followed by the Long only when refContactId is set. createFromParcel reads these back
 * in that same order.
 */
package com.tellavio.instafake.funsta.room.entities

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class StatusEntity constructor(val statusId: Long = 0,
                              var time: Date? = null,
                              var refContactId: Long? = null) : Parcelable{
    // Other names callers use for the columns time and refContactId.
    var date: Date? get() = time; set(value) { time = value }
    /**
     * Reads and writes refContactId, so writeToParcel's use of refUserId sends refContactId's
     * value.
     */
    var refUserId: Long? get() = refContactId; set(value) { refContactId = value }

    override fun describeContents() = 0

    companion object {

        @JvmField final val CREATOR: Parcelable.Creator<StatusEntity> = StatusCreator()

        class StatusCreator : Parcelable.Creator<StatusEntity> {

            override fun createFromParcel(src: Parcel): StatusEntity {

                val statusId    = src.readLong()
                // A null date written by writeSerializable comes back as null through the nullable
                // cast.
                @Suppress("unchecked_cast")
                val date        = src.readSerializable() as Date?
                val refUserId   = if (src.readInt() == 0) null else src.readLong()

                return StatusEntity(statusId, date, refUserId)
            }

            override fun newArray(size: Int): Array<StatusEntity?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) { with(out) {
        writeLong(statusId)
        writeSerializable(date)

        if (refUserId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(refUserId!!)
        }
    }}
}
