package dao

import androidx.room.Dao

/**
 * Table highlight_entry. The entries are written and read through HighlightDao; this DAO has no
 * calls of its own.
 */
@Dao
interface HighlightEntryDao
