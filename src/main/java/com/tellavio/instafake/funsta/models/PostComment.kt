package com.tellavio.instafake.funsta.models

import android.os.Parcel
import android.os.Parcelable
import com.tellavio.instafake.funsta.room.entities.PostCommentsEntity

/**
 * The order of fields in writeToParcel is the parcel format, and PostCommentCreator reads the same
 * sequence. Add or reorder fields in both places together.
 */
class PostComment(
    /** The PostComment entity. */
    var entity: PostCommentsEntity? = null,

    /** The username of the commenter. */
    var username: String? = null,

    /** The avatar URL of the commenter. */
    var avatarUrl: String? = null,

    /** The text of the comment. */
    var text: String? = null,

    /** The liked flag of the comment. */
    var liked: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The entity needs the 0/1 flag because it is nested. The three strings go through
     * writeString, which keeps null on its own.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write the PostComment entity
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

        // Write the text
        out.writeString(text)

        // Write the liked flag
        out.writeInt(if (liked) 1 else 0)
    }

    private class PostCommentCreator : Parcelable.Creator<PostComment> {
        /**
         * Any nonzero int reads back as true for liked. The writer only emits 1 or 0.
         */
        override fun createFromParcel(parcel: Parcel): PostComment {
            // Read the PostComment entity
            val entity = if (parcel.readInt() == 0) null else PostCommentsEntity.CREATOR.createFromParcel(parcel)

            // Read the username
            val username = parcel.readString()

            // Read the avatar URL
            val avatarUrl = parcel.readString()

            // Read the text
            val text = parcel.readString()

            // Read the liked flag
            val liked = parcel.readInt() != 0

            // Return the PostComment object
            return PostComment(
                entity = entity,
                username = username,
                avatarUrl = avatarUrl,
                text = text,
                liked = liked
            )
        }

        override fun newArray(size: Int): Array<PostComment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostComment> = PostCommentCreator()
    }
}
