/*
 * Declares the Room database at schema version 1 with PlayUser and PlayUserComment tables, and
 * exposes one DAO for each.
 */
package com.tellavio.library.play_bot.room.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.tellavio.library.play_bot.models.PlayUser
import com.tellavio.library.play_bot.models.PlayUserComment
import dao.CommentDao
import dao.UserDao

@Database(entities = [PlayUser::class, PlayUserComment::class], version = 1)
abstract class AppDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao
    abstract fun commentDao(): CommentDao

}
