/*
 * Declares Room access to highlights and their entries: single-row insert, delete and update of a
 * highlight, a live read of one contact's highlights, and a batch write of entries.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.tellavio.instafake.funsta.models.Highlight
import com.tellavio.instafake.funsta.room.entities.HighlightEntity
import com.tellavio.instafake.funsta.room.entities.HighlightEntryEntity

/**
 * Highlights and their entries (tables highlight, highlight_entry). Implemented by
 * app.contact.dao.HighlightDaoImpl.
 */
@Dao
@JvmSuppressWildcards
interface HighlightDao {

    /**
     * IGNORE turns a conflicting insert into a no-op, and Room then returns -1 instead of a row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertHighlight(highlight: HighlightEntity): Long

    @Delete
    fun deleteHighlight(highlight: HighlightEntity)

    @Update
    fun updateHighlight(highlight: HighlightEntity)

    /** The contact's highlights, each with its entries. */
    @Query("SELECT highlight.*,contact.about as uname, contact.profilePic as userImage FROM highlight LEFT JOIN contact ON highlight.refContactId=contact.contactId WHERE contact.contactId = :contactId")
    fun getHighlightsByContact(contactId: Long): LiveData<List<Highlight>>

    /**
     * REPLACE deletes any row whose key clashes and writes the new one, so sending the same
     * entries again overwrites them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHighlightEntries(entries: List<HighlightEntryEntity>)
}
