package app.contact.dao

import androidx.room.Dao

/**
 * Table status_entry. The entries are written and read through StatusDao; this DAO has no calls
 * of its own.
 */
@Dao
interface StatusEntryDao
