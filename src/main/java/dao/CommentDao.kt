package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.tellavio.library.play_bot.models.PlayUserComment

/**
 * Bot comments of the play-bot database (table play_user_comment); type is the ordinal of
 * PlayUserComment.CommentType.
 */
@Dao
interface CommentDao {

    /** Returns the new row id. */
    @Insert
    fun insert(comment: PlayUserComment): Long

    @Delete
    fun delete(comment: PlayUserComment)

    @Query("SELECT * FROM play_user_comment WHERE type = :type")
    fun getByType(type: Int): List<PlayUserComment>
}
