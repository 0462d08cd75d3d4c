/*
 * Keeps the database handle for a DAO interface that declares no queries, so it runs no SQL.
 */
package dao;

import androidx.room.RoomDatabase;
import java.lang.Class;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of HighlightEntryDao, which declares no calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HighlightEntryDao_Impl implements HighlightEntryDao {
  private final RoomDatabase __db;

  public HighlightEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Empty, because this DAO needs no type converters from the database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
