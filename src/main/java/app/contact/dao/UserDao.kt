package app.contact.dao

import androidx.room.Dao

/**
 * Table user of the app database (kept by schema version 7; the profiles now live in contact).
 * It has no calls. Not dao.UserDao, which is the play-bot database's DAO.
 */
@Dao
interface UserDao
