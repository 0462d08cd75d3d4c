/*
 * Room entity for play_user_comment that is also Parcelable. Only commentId, comment and type are
 * stored, while the user and time live only in memory and in parcels.
 */
package com.tellavio.library.play_bot.models

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import fake.playbot.FakeUserGenerator
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
@Entity(tableName = "play_user_comment", indices = [Index("commentId")])
class PlayUserComment(
    @PrimaryKey(autoGenerate = true) var commentId: Long = 0,
    @Ignore val playUser: PlayUser,
    val comment: String,
    @Ignore val time: Date,
    var type: CommentType = CommentType.COMMENT,
) : Parcelable {
    /**
     * Builds a comment from the stored columns alone. It fills playUser from
     * FakeUserGenerator.generateUser and time with the current moment, so a comment rebuilt this
     * way does not keep its earlier user or time.
     */
    constructor(commentId: Long, comment: String, type: CommentType) : this(
        commentId,
        FakeUserGenerator.generateUser(),
        comment,
        Date(),
        type
    )

    /**
     * Compares all five properties, including the unstored user and time, so two instances with
     * the same row data can differ, and hashCode mixes the same five.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayUserComment) return false

        if (commentId != other.commentId) return false
        if (playUser != other.playUser) return false
        if (comment != other.comment) return false
        if (time != other.time) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = commentId.hashCode()
        result = 31 * result + playUser.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayUserComment(commentId=$commentId, playUser=$playUser, comment=$comment, time=$time, type=$type)"
    }

    enum class CommentType {
        COMMENT,
        LIVE_COMMENT,
        JOIN,
        GREETING_COMMENT,
        QUESTION,
        HATE_COMMENT;

        companion object {
            /**
             * Looks an ordinal up among the values and falls back to COMMENT when none matches: 2
             * gives JOIN, while -1 or 6 give COMMENT.
             */
            fun fromOrdinal(kindOrdinal: Int): CommentType =
                values().filter { it.ordinal == kindOrdinal }.getOrNull(0) ?: COMMENT
        }
    }
}
