/*
 * Carries one media item of a post through Android Parcels. writeToParcel flattens the fields in a
 * fixed order, and PostMediaCreator reads them back in that same order to rebuild the object. The
 * CREATOR field exposes that creator so the framework can unparcel the class.
 */
package com.tellavio.instafake.funsta.room.entities

import android.os.Parcel
import android.os.Parcelable
import com.tellavio.instafake.funsta.room.entities.PostEntity.PostMediaType
import java.util.Date

class PostMediaEntity(

    val postMediaId: Long = 0,
    var postId: Long = 0,
    var sourceId: Long? = 0,
    val url: String? = null,
    val thumbnailUrl: String? = null,
    val postMediaType: PostMediaType = PostMediaType.IMAGE,
    val aspectRatio: Float = 0.6f,
    val createdDate: Date? = null,
    var sortOrder: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(postMediaId)
        out.writeLong(postId)
        // A nullable Long has no direct parcel form, so a 0/1 flag is written first.
        // createFromParcel reads the flag to decide whether to read a Long or to yield null.
        if (sourceId == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(sourceId!!)
        }
        out.writeString(url)
        out.writeString(thumbnailUrl)
        // The enum travels as its name and is rebuilt with valueOf, so both sides must have a
        // constant of that exact name.
        out.writeString(postMediaType.name)
        out.writeFloat(aspectRatio)
        out.writeSerializable(createdDate)
        out.writeInt(sortOrder)
    }

    class PostMediaCreator : Parcelable.Creator<PostMediaEntity> {

        override fun createFromParcel(source: Parcel): PostMediaEntity {
            // Arguments are read positionally in the exact write order. Adding or reordering a
            // field on one side only shifts every later read.
            return PostMediaEntity(
                source.readLong(),
                source.readLong(),
                if (source.readInt() == 0) null else source.readLong(),
                source.readString(),
                source.readString(),
                PostMediaType.valueOf(source.readString()!!),
                source.readFloat(),
                source.readSerializable() as Date?,
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<PostMediaEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostMediaEntity> = PostMediaCreator()
    }

}
