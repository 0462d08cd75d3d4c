package app.contact.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.tellavio.instafake.funsta.models.ReelComment
import com.tellavio.instafake.funsta.room.entities.ReelsCommentsEntity

/**
 * Comments of reels (table reels_comment). Implemented by ReelCommentDaoImpl.
 */
@Dao
interface ReelCommentDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(comment: ReelsCommentsEntity)

    /** The reel's last comments, each with its author's name and picture. */
    fun getCommentsForReel(id: Long): LiveData<List<ReelComment>>
}
