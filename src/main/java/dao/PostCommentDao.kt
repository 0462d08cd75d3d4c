/*
 * Declares Room access to post comments: a live read of one post's comments, plus insert, delete,
 * update and a delete of every row.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.tellavio.instafake.funsta.models.PostComment
import com.tellavio.instafake.funsta.room.entities.PostCommentsEntity

/**
 * Comments of posts (table post_comment). Implemented by app.contact.dao.PostCommentDaoImpl.
 */
@Dao
interface PostCommentDao {

    /** The post's comments, each with its author's name and picture. */
    fun getPostCommentsByPost(postId: Long): LiveData<List<PostComment>>

    /**
     * A conflicting insert is skipped silently rather than throwing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertPostComment(postComment: PostCommentsEntity)

    @Delete
    fun deletePostComment(postComment: PostCommentsEntity)

    /**
     * IGNORE here means an update that breaks a constraint leaves the row unchanged.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updatePostComment(postComment: PostCommentsEntity)

    @Query("DELETE FROM post_comment")
    fun deleteAllPostComments()
}
