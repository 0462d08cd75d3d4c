package com.tellavio.instafake.funsta.models

import android.os.Parcel
import android.os.Parcelable
import com.tellavio.instafake.funsta.room.entities.ReelsCommentsEntity

/**
 * Same layout as PostComment without the comment text, which the entity holds. ReelCommentCreator must mirror writeToParcel
 * field for field.
 */
class ReelComment(
    /** The ReelComment entity. */
    var entity: ReelsCommentsEntity? = null,

    /** The username of the commenter. */
    var username: String? = null,

    /** The commenter's avatar URL. */
    var avatarUrl: String? = null,

    /** The liked flag of the comment. */
    var liked: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is flag, entity, username, avatarUrl, liked. A flag of 0 means no entity bytes follow.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write the ReelComment entity
        if (entity == null) {
            out.writeInt(0) // Indicate null
        } else {
            out.writeInt(1) // Indicate non-null
            entity!!.writeToParcel(out, flags)
        }

        // Write the username
        out.writeString(username)

        // Write the avatar URL
        out.writeString(avatarUrl)

        // Write the liked flag
        out.writeInt(if (liked) 1 else 0)
    }

    private class ReelCommentCreator : Parcelable.Creator<ReelComment> {
        override fun createFromParcel(parcel: Parcel): ReelComment {
            // Read the ReelComment entity
            val entity = if (parcel.readInt() == 0) null else ReelsCommentsEntity.CREATOR.createFromParcel(parcel)

            // Read the username
            val username = parcel.readString()

            // Read the avatar URL
            val avatarUrl = parcel.readString()

            // Read the liked flag
            val liked = parcel.readInt() != 0

            // Return the ReelComment object
            return ReelComment(
                entity = entity,
                username = username,
                avatarUrl = avatarUrl,
                liked = liked,
            )
        }

        /**
         * Returns an array of nulls only; callers fill the slots.
         */
        override fun newArray(size: Int): Array<ReelComment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReelComment> = ReelCommentCreator()
    }
}
