/*
 * Keeps the RoomDatabase given to its constructor and needs no type converters.
 */
package app.contact.dao;

import androidx.room.RoomDatabase;
import java.lang.Class;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of StatusEntryDao, which declares no calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StatusEntryDao_Impl implements StatusEntryDao {
  private final RoomDatabase __db;

  public StatusEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Room asks this static list for the converter classes to supply; it is empty here.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
