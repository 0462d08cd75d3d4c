/*
 * Room entity for the play_user table that is also Parcelable. Reels is left out of the table, but
 * data class equality and hashing still include it.
 */
package com.tellavio.library.play_bot.models

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "play_user", indices = [Index("userId")])
data class PlayUser(
    @PrimaryKey(autoGenerate = true) var userId: Long,
    val userName: String?,
    val name: String?,
    val profilePic: Int?,
    val profilePicPath: String?,
    val male: Boolean,
    var followers: Long,
    var following: Long,
    var likes: Long,
    var areYouFollowing: Boolean,
    @Ignore var reels: ArrayList<Int>?,
) : Parcelable {
    /**
     * Takes every stored column except reels, which it sets to null. It defaults userId to 0, so
     * Room's autogeneration assigns an id on insert, and defaults counts to zero and following to
     * false.
     */
    constructor(
        userId: Long = 0,
        userName: String?,
        name: String?,
        profilePic: Int?,
        profilePicPath: String?,
        male: Boolean,
        followers: Long = 0,
        following: Long = 0,
        likes: Long = 0,
        areYouFollowing: Boolean = false,
    ) : this(
        userId,
        userName,
        name,
        profilePic,
        profilePicPath,
        male,
        followers,
        following,
        likes,
        areYouFollowing,
        null
    )
}
