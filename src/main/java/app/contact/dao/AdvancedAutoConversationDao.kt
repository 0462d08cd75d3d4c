package app.contact.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.relations.ConversationWrapper
import com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity

/**
 * Messages sent when their trigger fires (table advanced_auto_conversation). The trigger lists are
 * consumed from their end, so the entry to send first comes last.
 */
@Dao
@JvmSuppressWildcards
interface AdvancedAutoConversationDao {

    @Query("SELECT * FROM advanced_auto_conversation WHERE refContactId = :contactId AND triggerType = :triggerType ORDER BY autoConversationId DESC")
    fun getByTrigger(contactId: Long, triggerType: AdvancedAutoConversationEntity.TriggerType): LiveData<List<AdvancedAutoConversationEntity>>

    /** Entries of the trigger type (TIME) whose time of day has not passed, the soonest last. */
    @Query("SELECT * FROM advanced_auto_conversation WHERE refContactId = :contactId AND triggerType = :triggerType AND triggerTime >= :time ORDER BY triggerTime DESC")
    fun getByTime(contactId: Long, time: Long, triggerType: AdvancedAutoConversationEntity.TriggerType): LiveData<List<AdvancedAutoConversationEntity>>

    /** Entries of the trigger type (WORD) with a trigger word contained in the message (any case). */
    @Query("SELECT DISTINCT advanced_auto_conversation.* FROM advanced_auto_conversation INNER JOIN auto_trigger_words ON auto_trigger_words.refAutoConversationId = advanced_auto_conversation.autoConversationId WHERE advanced_auto_conversation.refContactId = :contactId AND advanced_auto_conversation.triggerType = :triggerType AND auto_trigger_words.word IS NOT NULL AND auto_trigger_words.word != '' AND instr(lower(:word), lower(auto_trigger_words.word)) > 0 ORDER BY advanced_auto_conversation.autoConversationId DESC")
    fun getByWord(contactId: Long, word: String, triggerType: AdvancedAutoConversationEntity.TriggerType): LiveData<List<AdvancedAutoConversationEntity>>

    @Query("SELECT * FROM advanced_auto_conversation WHERE autoConversationId = :id")
    fun liveById(id: Long): LiveData<AdvancedAutoConversationEntity>

    /** The contact's entries in the order they were added, each with its trigger words. */
    @Transaction
    @Query("SELECT * FROM advanced_auto_conversation WHERE refContactId = :contactId ORDER BY autoConversationId ASC")
    fun liveForContact(contactId: Long): LiveData<List<ConversationWrapper>>

    @Insert
    fun insertConversation(conversation: AdvancedAutoConversationEntity): Long

    @Update
    fun updateConversation(conversation: AdvancedAutoConversationEntity)

    @Delete
    fun deleteConversation(conversation: AdvancedAutoConversationEntity)

    @Delete
    fun deleteConversations(conversations: List<AdvancedAutoConversationEntity>)

    @Query("DELETE FROM advanced_auto_conversation WHERE autoConversationId = :id")
    fun deleteConversationById(id: Long)
}
