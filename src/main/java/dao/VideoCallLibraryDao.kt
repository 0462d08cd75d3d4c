package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.tellavio.instafake.funsta.room.entities.VideoCallLibraryEntity

/**
 * Videos of the fake video call (table video_call_library).
 */
@Dao
interface VideoCallLibraryDao {

    // Newest first: the library selects the first row after an add as the clip just added.
    @Query("SELECT * FROM video_call_library ORDER BY videoLibraryId DESC")
    fun liveAll(): LiveData<List<VideoCallLibraryEntity>>

    @Query("SELECT * FROM video_call_library WHERE videoLibraryId = :id")
    fun liveById(id: Long): LiveData<VideoCallLibraryEntity?>

    @Insert
    fun insertItem(item: VideoCallLibraryEntity): Long

    @Delete
    fun deleteItem(item: VideoCallLibraryEntity)
}
