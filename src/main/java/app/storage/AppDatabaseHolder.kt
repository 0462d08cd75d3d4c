/*
 * Keeps one shared holder that lazily builds the Room database named play-bot-db and runs comment
 * and user reads, inserts and deletes against it. getInstance hands out that single holder,
 * created under a lock with a double check on a volatile field. Every data method is synchronized
 * on the holder and first reads the database property, which rebuilds the database when it is
 * missing or closed, so calls through the holder run one at a time.
 */
package app.storage

import android.content.Context
import androidx.room.Room
import com.tellavio.library.play_bot.models.PlayUser
import com.tellavio.library.play_bot.models.PlayUserComment
import com.tellavio.library.play_bot.room.db.AppDatabase

class AppDatabaseHolder private constructor(private val context: Context) {

    companion object InstanceProvider {
        @Volatile
        private var currentInstance: AppDatabaseHolder? = null

        fun getInstance(context: Context): AppDatabaseHolder {
            return currentInstance ?: synchronized(this) {
                // Only the application context is kept, so the shared holder never holds on to an
                // activity or another short-lived context passed in.
                currentInstance ?: createInstance(context.applicationContext).also {
                    currentInstance = it
                }
            }
        }

        private fun createInstance(context: Context): AppDatabaseHolder {
            return AppDatabaseHolder(context)
        }
    }

    private lateinit var appDatabase: AppDatabase

    // Built on first use, and built again whenever isOpen is false (Room opens the file on the first query)
    @get:Synchronized
    val database: AppDatabase
        get() {
            if (!::appDatabase.isInitialized || !appDatabase.isOpen) {
                appDatabase =
                    Room.databaseBuilder(context, AppDatabase::class.java, "play-bot-db").build()
            }
            return appDatabase
        }

    @Synchronized
    fun getCommentsByType(commentType: PlayUserComment.CommentType): List<PlayUserComment> {
        val database = database
        // The query is keyed by the enum's ordinal, so the result depends on the declaration order
        // of the CommentType constants.
        return database.commentDao().getByType(commentType.ordinal)
    }

    @Synchronized
    fun insertComment(postEntity: PlayUserComment) {
        // Insert failures are printed and then passed to the caller, as deletes and reads pass
        // exceptions to the caller.
        try {
            val database = database
            // The value returned by the DAO insert is written into commentId of the caller's own
            // object, so that object carries it afterwards.
            postEntity.commentId = database.commentDao().insert(postEntity)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    @Synchronized
    fun insertUser(userEntity: PlayUser) {
        try {
            val database = database
            userEntity.userId = database.userDao().insert(userEntity)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    @get:Synchronized
    val allUsers: List<PlayUser>
        get() {
            val database = database
            return database.userDao().getAll()
        }

    @Synchronized
    fun deleteComment(postEntity: PlayUserComment) {
        val database = database
        database.commentDao().delete(postEntity)
    }

    @Synchronized
    fun deleteUser(userEntity: PlayUser) {
        val database = database
        database.userDao().delete(userEntity)
    }
}
