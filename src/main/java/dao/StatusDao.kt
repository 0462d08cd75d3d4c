package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.room.entities.StatusEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity

/**
 * Statuses (stories) and their entries (tables status, status_entry). A Status carries its owner's
 * name, picture and online status; the user's own status has no owner (refContactId NULL).
 */
@Dao
@JvmSuppressWildcards
interface StatusDao {

    /** The user's own status, read once; null when there is none. */
    @Query("SELECT status.*, contact.name AS userName, contact.profilePic AS thumbnailUrl, contact.onlineStatus AS privacy FROM status LEFT JOIN contact ON status.refContactId = contact.contactId WHERE status.refContactId IS NULL ORDER BY status.statusId ASC LIMIT 1")
    fun getStatus(): Status?

    /** Own status first, then the others, newest first. */
    @Query("SELECT status.*, contact.name AS userName, contact.profilePic AS thumbnailUrl, contact.onlineStatus AS privacy FROM status LEFT JOIN contact ON status.refContactId = contact.contactId ORDER BY status.refContactId IS NOT NULL, status.time DESC")
    fun liveStatuses(): LiveData<List<Status?>>

    /** The status added last. */
    @Query("SELECT status.*, contact.name AS userName, contact.profilePic AS thumbnailUrl, contact.onlineStatus AS privacy FROM status LEFT JOIN contact ON status.refContactId = contact.contactId ORDER BY status.statusId DESC LIMIT 1")
    fun getLatestStatusLive(): LiveData<Status?>

    @Query("SELECT status.*, contact.name AS userName, contact.profilePic AS thumbnailUrl, contact.onlineStatus AS privacy FROM status LEFT JOIN contact ON status.refContactId = contact.contactId WHERE status.statusId = :id")
    fun liveById(id: Long): LiveData<Status?>

    @Insert
    fun insertStatus(status: StatusEntity): Long

    @Update
    fun updateStatus(status: StatusEntity)

    @Delete
    fun deleteStatus(status: StatusEntity)

    @Query("DELETE FROM status")
    fun deleteAllStatuses()

    @Insert
    fun insertEntry(entry: StatusEntryEntity): Long

    @Update
    fun updateEntry(entry: StatusEntryEntity)

    @Update
    fun updateEntries(entries: List<StatusEntryEntity>)

    @Delete
    fun deleteEntry(entry: StatusEntryEntity)

    @Query("DELETE FROM status_entry")
    fun deleteAllEntries()
}
