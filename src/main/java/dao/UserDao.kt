package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.tellavio.library.play_bot.models.PlayUser

/**
 * Bot users of the play-bot database (table play_user).
 */
@Dao
interface UserDao {

    /** Returns the new row id. */
    @Insert
    fun insert(user: PlayUser): Long

    @Delete
    fun delete(user: PlayUser)

    @Query("SELECT * FROM play_user")
    fun getAll(): List<PlayUser>
}
