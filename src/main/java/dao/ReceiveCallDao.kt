package dao

import androidx.room.Dao
import androidx.room.Query

/**
 * Scheduled fake incoming calls (table receive_call). Implemented by
 * app.contact.dao.ReceiveCallDao.
 */
@Dao
interface ReceiveCallDao {

    @Query("DELETE FROM receive_call WHERE scheduleCode=:callScheduleId")
    fun deleteByScheduleCode(callScheduleId: Int)
}
