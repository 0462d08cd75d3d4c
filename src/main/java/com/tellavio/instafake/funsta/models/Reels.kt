package com.tellavio.instafake.funsta.models

import android.os.Parcel
import android.os.Parcelable
import com.tellavio.instafake.funsta.room.entities.ReelsCommentsEntity
import com.tellavio.instafake.funsta.room.entities.ReelsEntity

/**
 * Parcel layout: entity flag and entity, then comments flag, size and items, then contactId as a
 * long, then userDisplayName. After that come userVerified, currentUser and followingUser as 0/1
 * ints, then videoUrl and userAvatarUrl. ReelsCreator reads this exact order.
 */
class Reels(
    /** The Reels entity. */
    val entity: ReelsEntity? = null,

    /** The list of ReelsCommentsEntity inside this Reels. */
    private var comments: List<ReelsCommentsEntity>? = null,

    /** The id of the reel's contact. */
    val contactId: Long = 0,

    /** The display name of the reel's contact. */
    val userDisplayName: String? = null,

    /** Whether the reel's contact is verified. */
    val userVerified: Boolean = false,

    /** Whether the reel's contact is the app user. */
    val currentUser: Boolean = false,

    /** Whether the app user follows the reel's contact. */
    var followingUser: Boolean = false,

    /** The URL of the video for the Reels. */
    private val videoUrl: String? = null,

    /** The avatar URL of the reel's contact. */
    val userAvatarUrl: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * contactId uses writeLong. Reading it back with readInt would misalign every field after it.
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

        // Write the contact id
        out.writeLong(contactId)

        // Write the display name
        out.writeString(userDisplayName)

        // Write the verified flag
        out.writeInt(if (userVerified) 1 else 0)

        // Write the current-user flag
        out.writeInt(if (currentUser) 1 else 0)

        // Write the following flag
        out.writeInt(if (followingUser) 1 else 0)

        // Write the video URL
        out.writeString(videoUrl)

        // Write the avatar URL
        out.writeString(userAvatarUrl)
    }

    /**
     * Adds the loaded comments to the entity's stored count. For example, 3 loaded and 10 stored
     * give 13. A null list or null entity adds 0.
     */
    val commentCount: Long get() {
        return (comments?.size?.toLong() ?: 0) + (entity?.getCommentCount() ?: 0L)
    }

    // Other names callers use for userVerified, currentUser and followingUser.
    val isUserVerified: Boolean get() = userVerified
    val isCurrentUser: Boolean get() = currentUser
    var isFollowingUser: Boolean get() = followingUser; @JvmName("setIsFollowingUser") set(value) { followingUser = value }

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

            // Read the contact id
            val contactId = parcel.readLong()

            // Read the display name
            val userDisplayName = parcel.readString()

            // Read the verified flag
            val userVerified = parcel.readInt() != 0

            // Read the current-user flag
            val currentUser = parcel.readInt() != 0

            // Read the following flag
            val followingUser = parcel.readInt() != 0

            // Read the video URL
            val videoUrl = parcel.readString()

            // Read the avatar URL
            val userAvatarUrl = parcel.readString()

            // Return the Reels object
            return Reels(
                entity = entity,
                comments = comments,
                contactId = contactId,
                userDisplayName = userDisplayName,
                userVerified = userVerified,
                currentUser = currentUser,
                followingUser = followingUser,
                videoUrl = videoUrl,
                userAvatarUrl = userAvatarUrl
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
