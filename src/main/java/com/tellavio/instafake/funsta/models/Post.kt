package com.tellavio.instafake.funsta.models

import android.os.Parcel
import android.os.Parcelable
import com.tellavio.instafake.funsta.room.entities.PostCommentsEntity
import com.tellavio.instafake.funsta.room.entities.PostEntity

/**
 * PostCreator must read the fields in exactly the order written below. Otherwise every later field
 * is read from the wrong bytes.
 */
class Post (
    /** The Post entity. */
    val entity: PostEntity? = null,

    /** The list of PostCommentsEntity inside this Post. */
    private val comments: List<PostCommentsEntity>? = null,

    /** The display name of the post's contact. */
    val authorName: String? = null,

    /** The URL of the media (image or video) for the Post. */
    val mediaUrl: String? = null,

    /** The avatar URL of the post's contact. */
    val authorAvatarUrl: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write the Post entity
        if (entity == null) {
            out.writeInt(0) // Indicate null
        } else {
            out.writeInt(1) // Indicate non-null
            entity.writeToParcel(out, flags)
        }

        // Write the list of PostCommentsEntity
        if (comments == null) {
            out.writeInt(0) // Indicate null
        } else {
            out.writeInt(1) // Indicate non-null
            out.writeInt(comments.size) // Write the size of the list
            comments.forEach { comment -> comment.writeToParcel(out, flags) }
        }

        // Write the author name
        out.writeString(authorName)

        // Write the media URL
        out.writeString(mediaUrl)

        //Write the thumbnail URL
        out.writeString(authorAvatarUrl)
    }

    /**
     * Adds the loaded comments to the entity's stored comment count. For example, 2 loaded and a
     * stored count of 5 give 7. A missing list or entity counts as 0, so this never returns null.
     */
    val totalCount: Int? get() {
        return (comments?.size ?: 0) + (entity?.getCommentCount()?.toInt() ?: 0)
    }

    /**
     * Returns null when comments are missing or empty. Otherwise it returns the first comment in
     * list order.
     */
    val firstComment: PostCommentsEntity? get() {
        return try {
            if ((comments?.size ?: 0) > 0)
                comments?.get(0) else null
        } catch (e: Exception) {
            null
        }
    }

    private class PostCreator : Parcelable.Creator<Post> {
        override fun createFromParcel(parcel: Parcel): Post {
            // Read the Post entity
            val entity = if (parcel.readInt() == 0) null else PostEntity.CREATOR.createFromParcel(parcel)

            // Read the list of PostCommentsEntity
            val comments = if (parcel.readInt() == 0) null else ArrayList<PostCommentsEntity>().apply {
                // This is read only after a 1 flag. A size of 0 gives an empty list rather than
                // null.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(PostCommentsEntity.CREATOR.createFromParcel(parcel))
                }
            }

            // Read the author name
            val authorName = parcel.readString()

            // Read the media URL
            val mediaUrl = parcel.readString()

            //Read the thumbnail URL
            val authorAvatarUrl = parcel.readString()

            // Return the Post object
            return Post(
                entity = entity,
                comments = comments,
                authorName = authorName,
                mediaUrl = mediaUrl,
                authorAvatarUrl = authorAvatarUrl
            )
        }

        override fun newArray(size: Int): Array<Post?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Post> = PostCreator()
    }
}
