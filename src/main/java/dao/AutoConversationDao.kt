/*
 * Room DAO for queued auto conversation messages. Its two reads return LiveData that Room
 * refreshes when the table changes. Its writes take one entity or a list, and a delete by id needs
 * no loaded entity.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.tellavio.instafake.funsta.room.entities.AutoConversationEntity

/**
 * Messages queued for a contact's auto conversation (table auto_conversation).
 */
@Dao
@JvmSuppressWildcards
interface AutoConversationDao {

    /**
     * All rows of one contact, in ascending id order.
     */
    @Query("SELECT * FROM auto_conversation WHERE refContactId = :contactId ORDER BY autoConversationId ASC")
    fun liveForContact(contactId: Long): LiveData<List<AutoConversationEntity>>

    /**
     * The LiveData holds null while no row has this id.
     */
    @Query("SELECT * FROM auto_conversation WHERE autoConversationId = :id")
    fun liveById(id: Long): LiveData<AutoConversationEntity?>

    /**
     * Returns the row id the new row received.
     */
    @Insert
    fun insertConversation(conversation: AutoConversationEntity): Long

    @Update
    fun updateConversation(conversation: AutoConversationEntity)

    @Update
    fun updateConversations(conversations: List<AutoConversationEntity>)

    @Delete
    fun deleteConversation(conversation: AutoConversationEntity)

    @Delete
    fun deleteConversations(conversations: List<AutoConversationEntity>)

    /**
     * Deletes without first loading the entity; an unknown id deletes nothing.
     */
    @Query("DELETE FROM auto_conversation WHERE autoConversationId = :id")
    fun deleteConversationById(id: Long)
}
