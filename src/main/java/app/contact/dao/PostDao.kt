/*
 * Room DAO for post rows: four annotated calls write or delete rows, and three unannotated reads
 * return observable Post models.
 */
package app.contact.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.tellavio.instafake.funsta.models.Post
import com.tellavio.instafake.funsta.room.entities.PostEntity

/**
 * Feed posts (table post), read with their comments and poster. Implemented by PostDao2.
 */
@Dao
interface PostDao {

    /**
     * An insert whose key already exists is dropped silently.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertPost(post: PostEntity)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updatePost(post: PostEntity)

    @Delete
    fun deletePost(post: PostEntity)

    /**
     * Removes every row at once.
     */
    @Query("DELETE FROM post")
    fun deleteAllPosts()

    fun getAllPosts(): LiveData<List<Post>>

    fun getPostsByContactId(contactId: Long): LiveData<List<Post>>

    /**
     * The LiveData can hold null for an id with no post.
     */
    fun getPostById(postId: Long): LiveData<Post?>
}
