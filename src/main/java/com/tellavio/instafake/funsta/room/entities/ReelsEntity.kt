/*
 * Holds one reel's media links, author details, counters and liked state, and carries it between
 * Android components as a Parcelable. writeToParcel and ReelsCreator.createFromParcel must walk
 * the fields in the same order. Each nullable Long goes first as an int flag (0 for null, 1 for
 * present) and then as the value only when present, and the reel type goes by its enum name.
 * equals, hashCode and toString cover every constructor property, while mediaTitle lives only on
 * the instance.
 */
package com.tellavio.instafake.funsta.room.entities

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * refUserId and refContactId default to 0 rather than null, so a default instance parcels both as
 * a present flag followed by the value 0.
 */
class ReelsEntity constructor(val reelId: Long = 0,
                              val refUserId: Long? = 0,
                              var refContactId: Long? = 0,
                              var reelType: ReelType = ReelType.VIDEO,
                              var reelUrl: String? = null,
                              var reelThumbUrl: String? = null,
                              var reelDescription: String? = null,
                              var musicCoverTitle: String? = null,
                              var musicCoverImageLink: String? = null,
                              val userProfilePicUrl: String? = null,
                              val userName: String? = null,
                              var likesCount: Long = 0,
                              var commentsCount: Long = 0,
                              var viewsCount: Long = 0,
                              var shareCount: Long = 0,
                              val contentWarning: String? = null,
                              var youLiked: Boolean = false,
                              var date: Date? = null) : Parcelable{
    /**
     * Not written to the parcel and not compared in equals or hashCode, so an instance rebuilt by
     * createFromParcel has it null, and two reels differing only here are equal.
     */
    var mediaTitle : String? = null
    // Other names callers use for the columns youLiked and commentsCount.
    var isYouLiked: Boolean get() = youLiked; @JvmName("setIsYouLiked") set(value) { youLiked = value }
    fun getCommentCount(): Long = commentsCount
    enum class ReelType(label: String) { IMAGE("Image"), VIDEO("Video");
        companion object lookup {
            /**
             * Resolves a stored ordinal: 0 gives IMAGE, 1 gives VIDEO, and any other value, for
             * example 5 or -1, falls back to VIDEO.
             */
            fun fromOrdinal(ordinal: Int): ReelType = ReelType.values()
                .firstOrNull { it.ordinal == ordinal } ?: VIDEO
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField final val CREATOR: Parcelable.Creator<ReelsEntity> = ReelsCreator()

        class ReelsCreator : Parcelable.Creator<ReelsEntity> {

            // Reads the fields in exactly the order writeToParcel writes them; a change in order
            // or type on either side shifts every later read.
            override fun createFromParcel(src: Parcel): ReelsEntity {

                val reelId      = src.readLong()
                // A flag of 0 means the Long was null and nothing follows; any other flag means a
                // Long follows.
                val refUserId   = if (src.readInt() == 0) null else src.readLong()
                val refContactId= if (src.readInt() == 0) null else src.readLong()
                // valueOf throws IllegalArgumentException for a name with no matching constant,
                // and the !! throws if the string is null.
                val reelType    = ReelType.valueOf(src.readString()!!)
                val reelUrl     = src.readString()
                val reelThumbUrl= src.readString()
                val reelCaption = src.readString()
                val musicCoverTitle = src.readString()
                val musicCoverImageLink = src.readString()
                val userProfilePicUrl = src.readString()
                val userName    = src.readString()
                val likeCount   = src.readLong()
                val commentCount= src.readLong()
                val viewCount   = src.readLong()
                val shareCount  = src.readLong()
                val contentWarning = src.readString()
                val youLikedThis= src.readInt() != 0
                // readSerializable returns a plain object, so the cast restores the Date; a null
                // written by writeSerializable reads back as null.
                @Suppress("unchecked_cast")
                val date        = src.readSerializable() as Date?

                return ReelsEntity(
                    reelId, refUserId, refContactId, reelType, reelUrl, reelThumbUrl, reelCaption,
                    musicCoverTitle, musicCoverImageLink, userProfilePicUrl, userName, likeCount, commentCount, viewCount, shareCount, contentWarning, youLikedThis, date)
            }

            override fun newArray(size: Int): Array<ReelsEntity?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) { with(out) {
        writeLong(reelId)
        // Writes the flag-then-value form for nullable Longs that createFromParcel expects.
        if (refUserId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(refUserId!!)
        }

        if (refContactId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(refContactId!!)
        }
        // The name is sent rather than the ordinal, so reordering the ReelType constants does not
        // change what a parcel means.
        writeString(reelType.name)
        writeString(reelUrl)
        writeString(reelThumbUrl)
        writeString(reelDescription)
        writeString(musicCoverTitle)
        writeString(musicCoverImageLink)
        writeString(userProfilePicUrl)
        writeString(userName)
        writeLong(likesCount)
        writeLong(commentsCount)
        writeLong(viewsCount)
        writeLong(shareCount)
        writeString(contentWarning)
        // The boolean travels as an int, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        writeInt(if (youLiked) 1 else 0)
        writeSerializable(date)
    }}

    /**
     * Compares the constructor properties one by one and returns false at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is ReelsEntity) return false
        if(reelId != other.reelId) return false
        if(refUserId != other.refUserId) return false
        if(refContactId != other.refContactId) return false
        if(reelType != other.reelType) return false
        if(reelUrl != other.reelUrl) return false
        if(reelThumbUrl != other.reelThumbUrl) return false
        if(reelDescription != other.reelDescription) return false
        if(musicCoverTitle != other.musicCoverTitle) return false
        if(musicCoverImageLink != other.musicCoverImageLink) return false
        if(userProfilePicUrl != other.userProfilePicUrl) return false
        if(userName != other.userName) return false
        if(likesCount != other.likesCount) return false
        if(commentsCount != other.commentsCount) return false
        if(viewsCount != other.viewsCount) return false
        if(shareCount != other.shareCount) return false
        if(contentWarning != other.contentWarning) return false
        if(youLiked != other.youLiked) return false
        if(date != other.date) return false
        return true
    }

    /**
     * Folds in the same properties that equals compares, in the same order, multiplying by 31 at
     * each step. Null fields add 0 and youLiked adds 1 or 0, so equal reels hash the same. For
     * example, reelId 5 starts the result at 5.
     */
    override fun hashCode(): Int {
        var result = reelId.hashCode()
        result = 31 * result + (refUserId?.hashCode() ?: 0)
        result = 31 * result + (refContactId?.hashCode() ?: 0)
        result = 31 * result + reelType.hashCode()
        result = 31 * result + (reelUrl?.hashCode() ?: 0)
        result = 31 * result + (reelThumbUrl?.hashCode() ?: 0)
        result = 31 * result + (reelDescription?.hashCode() ?: 0)
        result = 31 * result + (musicCoverTitle?.hashCode() ?: 0)
        result = 31 * result + (musicCoverImageLink?.hashCode() ?: 0)
        result = 31 * result + (userProfilePicUrl?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + likesCount.hashCode()
        result = 31 * result + commentsCount.hashCode()
        result = 31 * result + viewsCount.hashCode()
        result = 31 * result + shareCount.hashCode()
        result = 31 * result + (contentWarning?.hashCode() ?: 0)
        result = 31 * result + (if (youLiked) 1 else 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReelsEntity(reelId=$reelId, refUserId=$refUserId, refContactId=$refContactId, reelType=$reelType, reelUrl=$reelUrl, reelThumbUrl=$reelThumbUrl, reelDescription=$reelDescription, musicCoverTitle=$musicCoverTitle, musicCoverImageLink=$musicCoverImageLink, userProfilePicUrl=$userProfilePicUrl, userName=$userName, likesCount=$likesCount, commentsCount=$commentsCount, viewsCount=$viewsCount, shareCount=$shareCount, contentWarning=$contentWarning, youLiked=$youLiked, date=$date)"
    }
}
