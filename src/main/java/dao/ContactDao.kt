/*
 * Reads and writes contact rows through Room. It offers plain insert, update and delete calls,
 * targeted UPDATE queries for the following flag and the current-user flag, and SELECTs returned
 * either as LiveData or read once. upsertContactReturningId ties the writes together: it picks
 * insert or update by id, then calls setCurrentUser so that at most one row stays flagged. Several
 * list queries sort the current user first, then profile users, then by name or by lastUpdated.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.contacts.ContactWithConversation
import com.tellavio.instafake.funsta.room.entities.ContactEntity

/**
 * Contacts of the app database (table contact). Implemented by app.contact.dao.ContactDaoImpl.
 */
@Dao
interface ContactDao {

    /** Single contacts that are neither the current user nor the owner of a status. */
    @Query("SELECT * FROM contact WHERE isGroup = 0 AND isCurrentUser = 0 AND contact.contactId NOT IN (SELECT refContactId FROM status WHERE refContactId IS NOT NULL)")
    fun getNonStatusContactsLive(): LiveData<List<ContactEntity>>

    /**
     * With IGNORE, a row that breaks a constraint is skipped instead of throwing, and Room then
     * returns -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertContact(contact: ContactEntity): Long

    /**
     * Inserts a contact without id, else updates it; a contact flagged as current user becomes
     * the only current user. Returns the contact's id.
     */
    @Transaction
    fun upsertContactReturningId(contact: ContactEntity): Long {
        // A contactId of 0 marks a new contact: it is inserted, and the returned id is used. Any
        // other id updates that row and keeps its id. Because of @Transaction, the write and the
        // later setCurrentUser commit or roll back together.
        val id = if (contact.contactId == 0L) insertContact(contact) else {
            updateContact(contact)
            contact.contactId
        }
        // Runs only for a contact flagged as current. Saving contact 5 with the flag set writes 1
        // on row 5 and 0 on every other row. Saving with the flag clear leaves the other rows
        // untouched.
        if (contact.isCurrentUser) setCurrentUser(id)
        return id
    }

    @Update
    fun updateContact(contact: ContactEntity)

    /**
     * Same write as upsertContactReturningId, for callers that do not need the id.
     */
    fun upsertContact(contact: ContactEntity) {
        upsertContactReturningId(contact)
    }

    @Query("UPDATE contact SET isFollowing = :isFollowing where contactId = :id")
    fun updateFollowing(id: Long, isFollowing: Boolean)

    @Query("DELETE FROM contact")
    fun deleteAllContacts()

    /**
     * Touches every row: the CASE writes 1 where contactId matches and 0 everywhere else. An id
     * that matches no row clears the flag on all contacts.
     */
    @Query("UPDATE contact SET isCurrentUser = CASE contactId WHEN :contactId THEN 1 ELSE 0 END")
    fun setCurrentUser(contactId: Long)

    @Delete
    fun deleteContact(contact: ContactEntity)

    /**
     * Under DESC, flag value 1 sorts before 0, so the current user comes first, then profile
     * users. Names follow case-insensitively, so "ann" sorts before "Bob".
     */
    @Query("SELECT * FROM contact WHERE isGroup=0 ORDER BY isCurrentUser DESC, isProfileUser DESC, name COLLATE NOCASE ASC")
    fun getNonGroupContactsByNameLive(): LiveData<List<ContactEntity>>

    @Query("SELECT * FROM contact WHERE isGroup=0 ORDER BY isCurrentUser DESC, isProfileUser DESC, lastUpdated DESC")
    fun getNonGroupContactsByUpdateLive(): LiveData<List<ContactEntity>>

    @Query("SELECT * FROM contact ORDER BY isCurrentUser DESC, isProfileUser DESC, name COLLATE NOCASE ASC")
    fun getAllContactsByNameLive(): LiveData<List<ContactEntity>>

    @Query("SELECT * FROM contact ORDER BY isCurrentUser DESC, isProfileUser DESC, lastUpdated DESC")
    fun getAllContactsByUpdateLive(): LiveData<List<ContactEntity>>

    /** Each contact with its last conversation row (none for a contact without messages). */
    fun getContactsWithConversations(): LiveData<List<ContactWithConversation>>

    @Query("SELECT * FROM contact WHERE isProfileUser=1")
    fun getProfileUsersLive(): LiveData<List<ContactEntity>>

    /**
     * The LiveData holds null when no contact has this id.
     */
    @Query("SELECT * FROM contact WHERE contactId=:id")
    fun getContactByIdLive(id: Long): LiveData<ContactEntity?>

    /**
     * LIMIT 1 yields one row even if several are flagged, and null when none are.
     */
    @Query("SELECT * FROM contact WHERE isCurrentUser=1 LIMIT 1")
    fun getCurrentUserLive(): LiveData<ContactEntity?>

    @Query("SELECT * FROM contact WHERE isGroup = 0 ORDER BY isCurrentUser DESC, isProfileUser DESC, lastUpdated DESC")
    fun getNonGroupContacts(): List<ContactEntity>

    @Query("SELECT * FROM contact ORDER BY lastUpdated DESC")
    fun getAllContactsSync(): List<ContactEntity>
}
