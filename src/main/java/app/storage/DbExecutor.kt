/*
 * Sends user and comment saves and deletes to a background executor, while reads go straight to
 * AppDatabaseHolder on the calling thread. getThreadPool hands out one shared executor with a
 * single thread and an unbounded queue, so submitted tasks run one after another in submission
 * order. UserOps and CommentOps wrap each holder call in a Runnable, submit it and return at once,
 * dropping the Future, so the caller gets no result or exception from the task.
 */
package app.storage

import android.content.Context
import com.tellavio.library.play_bot.models.PlayUser
import com.tellavio.library.play_bot.models.PlayUserComment
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object DbExecutor {
    /**
     * Assigned only by getThreadPool; since it is lateinit, reading it before the first submit
     * throws.
     */
    lateinit var dbThreadPool: ThreadPoolExecutor

    // Single-threaded pool, created again once it has been shut down
    @Synchronized
    private fun getThreadPool(): ThreadPoolExecutor {
        if ((!::dbThreadPool.isInitialized) || dbThreadPool.isShutdown)
            // Core and maximum size are both 1, so the 60-second keep-alive never retires the lone
            // worker by default, and a LinkedBlockingDeque built without a capacity never rejects
            // a task for being full.
            dbThreadPool = ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, LinkedBlockingDeque())
        return dbThreadPool
    }

    object UserOps {

        private fun insertUserTask(context: Context, userEntity: PlayUser) {
            AppDatabaseHolder.getInstance(context).insertUser(userEntity)
        }

        fun saveUser(context: Context, userEntity: PlayUser) {
            val insertTask = Runnable {
                insertUserTask(context, userEntity)
            }
            DbExecutor.getThreadPool().submit(insertTask)
        }

        /**
         * Runs on the calling thread rather than the pool, so it can read before earlier queued
         * saves have run.
         */
        fun getAllUsers(context: Context): List<PlayUser> {
            return AppDatabaseHolder.getInstance(context).allUsers
        }

        fun removeUser(context: Context, user: PlayUser?) {
            if (user == null) return
            val removeTask = Runnable {
                deleteUserTask(context, user)
            }
            DbExecutor.getThreadPool().submit(removeTask)
        }

        private fun deleteUserTask(context: Context, user: PlayUser) {
            val instance = AppDatabaseHolder.getInstance(context)
            instance.deleteUser(user)
        }
    }

    object CommentOps {
        val instance get() = this

        private fun insertCommentTask(context: Context, comment: PlayUserComment) {
            AppDatabaseHolder.getInstance(context).insertComment(comment)
        }

        fun getCommentsByType(
            context: Context, commentType: PlayUserComment.CommentType
        ): List<PlayUserComment> {
            return AppDatabaseHolder.getInstance(context).getCommentsByType(commentType)
        }

        fun saveComment(context: Context?, comment: PlayUserComment?) {
            // A null context or a null comment makes this a no-op, while removeComment checks only
            // the comment.
            if (context == null || comment == null) {
                return
            }
            val insertTask = Runnable {
                insertCommentTask(context, comment)
            }
            DbExecutor.getThreadPool().submit(insertTask)
        }



        fun removeComment(context: Context, comment: PlayUserComment?) {
            if (comment == null) {
                return
            }
            val removeTask = Runnable {
                deleteCommentTask(context, comment)
            }
            DbExecutor.getThreadPool().submit(removeTask)
        }

        private fun deleteCommentTask(context: Context, comment: PlayUserComment) {
            AppDatabaseHolder.getInstance(context).deleteComment(comment)
        }
    }

}
