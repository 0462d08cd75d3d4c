/*
 * Declares Room access to reels: insert returning the new row id, delete, update, a one-column
 * like toggle, and live reads by id or by contact.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.tellavio.instafake.funsta.models.Reels
import com.tellavio.instafake.funsta.room.entities.ReelsEntity

/**
 * Reels (table reels) and reels with poster and comments. Implemented by
 * app.contact.dao.ReelsDaoImpl.
 */
@Dao
interface ReelsDao {

    @Insert
    fun insert(reels: ReelsEntity): Long

    @Delete
    fun delete(reels: ReelsEntity)

    @Update
    fun update(reels: ReelsEntity)

    /**
     * Changes only youLiked and leaves every other column as it is; an unknown reelId updates
     * nothing.
     */
    @Query("UPDATE reels SET youLiked = :youLiked WHERE reelId = :reelId")
    fun updateYouLiked(reelId: Long, youLiked: Boolean)

    /**
     * Emits null while no row has that reelId.
     */
    @Query("SELECT * FROM reels WHERE reelId = :reelId")
    fun getReelById(reelId: Long): LiveData<ReelsEntity?>

    @Query("SELECT * FROM reels WHERE refContactId = :refContactId")
    fun getReelsByContactId(refContactId: Long): LiveData<List<ReelsEntity>>

    fun getReelWithDetails(reelId: Long): LiveData<Reels>

    fun getAllReelsWithDetails(): LiveData<List<Reels>>
}
