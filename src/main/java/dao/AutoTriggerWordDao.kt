/*
 * Declares batch insert, update and delete of trigger-word rows. Room supplies the bodies, and
 * each call takes a whole list, which the implementation writes inside one transaction.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update
import com.tellavio.instafake.funsta.room.entities.AutoConversationTriggerWordEntity

/**
 * Trigger words of advanced auto conversations (table auto_trigger_words).
 */
@Dao
@JvmSuppressWildcards
interface AutoTriggerWordDao {

    @Insert
    fun insertTriggerWords(words: List<AutoConversationTriggerWordEntity>)

    @Update
    fun updateTriggerWords(words: List<AutoConversationTriggerWordEntity>)

    @Delete
    fun deleteTriggerWords(words: List<AutoConversationTriggerWordEntity>)
}
