package com.tellavio.instafake.funsta.models

import android.os.Parcel
import android.os.Parcelable
import com.tellavio.instafake.funsta.room.entities.ReelsCommentsEntity
import com.tellavio.instafake.funsta.room.entities.ReelsEntity

/**
 * Parcel layout: entity flag and entity, then comments flag, size and items, then viewCount as a
 * long, then caption. After that come pinned, liked and saved as 0/1 ints, then videoUrl and
 * thumbnailUrl. ReelsCreator reads this exact order.
 */
class Reels(
    /** The Reels entity. */
    val entity: ReelsEntity? = null,

    /** The list of ReelsCommentsEntity inside this Reels. */
    private var comments: List<ReelsCommentsEntity>? = null,

    /** The view count of the Reels. */
    val viewCount: Long = 0,

    /** The caption of the Reels. */
    val caption: String? = null,

    /** The pinned status of the Reels. */
    val pinned: Boolean = false,

    /** The liked status of the Reels. */
    val liked: Boolean = false,

    /** The saved status of the Reels. */
    var saved: Boolean = false,

    /** The URL of the video for the Reels. */
    private val videoUrl: String? = null,

    /** The URL of the thumbnail for the Reels. */
    val thumbnailUrl: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * viewCount uses writeLong. Reading it back with readInt would misalign every field after it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write the Reels entity
        if (entity == null) {
            out.writeInt(0) // Indicate null
        } else {
            out.writeInt(1) // Indicate non-null
            entity.writeToParcel(out, flags)
        }

        // Write the list of ReelsCommentsEntity
        if (comments == null) {
            out.writeInt(0) // Indicate null
        } else {
            out.writeInt(1) // Indicate non-null
            // The size comes before the entries so the reader loops exactly that many times. An
            // empty list comes back as an empty list, not null.
            out.writeInt(comments!!.size) // Write the size of the list
            comments!!.forEach { comment -> comment.writeToParcel(out, flags) }
        }

        // Write the view count
        out.writeLong(viewCount)

        // Write the caption
        out.writeString(caption)

        // Write the pinned status
        out.writeInt(if (pinned) 1 else 0)

        // Write the liked status
        out.writeInt(if (liked) 1 else 0)

        // Write the saved status
        out.writeInt(if (saved) 1 else 0)

        // Write the video URL
        out.writeString(videoUrl)

        // Write the thumbnail URL
        out.writeString(thumbnailUrl)
    }

    /**
     * Adds the loaded comments to the entity's stored count. For example, 3 loaded and 10 stored
     * give 13. A null list or null entity adds 0.
     */
    val commentCount: Long get() {
        return (comments?.size?.toLong() ?: 0) + (entity?.getCommentCount() ?: 0L)
    }

    // Other names callers use for pinned, liked and saved.
    val isPinned: Boolean get() = pinned
    val isLiked: Boolean get() = liked
    var isSaved: Boolean get() = saved; @JvmName("setIsSaved") set(value) { saved = value }

    /**
     * Each boolean reads as true for any nonzero int.
     */
    private class ReelsCreator : Parcelable.Creator<Reels> {
        override fun createFromParcel(parcel: Parcel): Reels {
            // Read the Reels entity
            val entity = if (parcel.readInt() == 0) null else ReelsEntity.CREATOR.createFromParcel(parcel)

            // Read the list of ReelsCommentsEntity
            val comments = if (parcel.readInt() == 0) null else ArrayList<ReelsCommentsEntity>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(ReelsCommentsEntity.CREATOR.createFromParcel(parcel))
                }
            }

            // Read the view count
            val viewCount = parcel.readLong()

            // Read the caption
            val caption = parcel.readString()

            // Read the pinned status
            val pinned = parcel.readInt() != 0

            // Read the liked status
            val liked = parcel.readInt() != 0

            // Read the saved status
            val saved = parcel.readInt() != 0

            // Read the video URL
            val videoUrl = parcel.readString()

            // Read the thumbnail URL
            val thumbnailUrl = parcel.readString()

            // Return the Reels object
            return Reels(
                entity = entity,
                comments = comments,
                viewCount = viewCount,
                caption = caption,
                pinned = pinned,
                liked = liked,
                saved = saved,
                videoUrl = videoUrl,
                thumbnailUrl = thumbnailUrl
            )
        }

        override fun newArray(size: Int): Array<Reels?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reels> = ReelsCreator()
    }
}
