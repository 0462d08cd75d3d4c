package com.tellavio.library.play_bot.room.db

import androidx.room.RoomDatabase
import dao.CommentDao
import dao.UserDao

/**
 * Room database exposing the user and comment DAOs.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao
    abstract fun commentDao(): CommentDao

}
