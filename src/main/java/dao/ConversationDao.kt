package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.tellavio.instafake.funsta.room.entities.ConversationEntity

/**
 * Chat messages and dividers (table conversation).
 */
@Dao
@JvmSuppressWildcards
interface ConversationDao {

    @Query("SELECT * FROM conversation WHERE refContactId = :contactId ORDER BY conversationId ASC")
    fun liveForContact(contactId: Long): LiveData<List<ConversationEntity>>

    /** The contact's rows, read once (the only caller passes a contact id). */
    @Query("SELECT * FROM conversation WHERE refContactId = :contactId ORDER BY conversationId ASC")
    fun conversationsByType(contactId: Int): List<ConversationEntity>

    @Insert
    fun insertConversation(conversation: ConversationEntity): Long

    @Update
    fun updateConversation(conversation: ConversationEntity)

    @Update
    fun updateConversations(conversations: List<ConversationEntity>)

    @Delete
    fun deleteConversations(conversations: List<ConversationEntity>)

    @Query("DELETE FROM conversation WHERE conversationId = :id")
    fun deleteConversationById(id: Long)

    @Query("DELETE FROM conversation WHERE refContactId = :contactId")
    fun deleteConversationsForContact(contactId: Long)

    /** The lines a group member sent (groupMemberId); removing the member removes them. */
    @Query("DELETE FROM conversation WHERE groupMemberId = :memberId")
    fun deleteConversationsOfMember(memberId: Long)
}
