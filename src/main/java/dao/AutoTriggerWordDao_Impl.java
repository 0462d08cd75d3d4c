/*
 * Writes lists of trigger-word rows to the auto_trigger_words table. The constructor builds three
 * statement adapters: an insert keyed on a possibly new triggerWordId, and an update and a delete
 * that both match on triggerWordId. Each public method asserts it is not inside a coroutine
 * transaction, opens a database transaction, runs its adapter over the whole list, and commits
 * only if no row threw. A failure on any row therefore rolls back the rows written before it in
 * the same call.
 */
package dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.tellavio.instafake.funsta.room.entities.AutoConversationTriggerWordEntity;
import converters.DateConverter;
import converters.EnumConverters;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of AutoTriggerWordDao (the code Room 2.3 generates for it).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AutoTriggerWordDao_Impl implements AutoTriggerWordDao {
  // The database that every adapter and transaction below runs against.
  private final RoomDatabase __db;

  private final EnumConverters __enumConverters = new EnumConverters();

  private final DateConverter __dateConverter = new DateConverter();

  private final EntityInsertionAdapter<AutoConversationTriggerWordEntity> __insertionAdapterOfAutoConversationTriggerWordEntity;

  private final EntityDeletionOrUpdateAdapter<AutoConversationTriggerWordEntity> __deletionAdapterOfAutoConversationTriggerWordEntity;

  private final EntityDeletionOrUpdateAdapter<AutoConversationTriggerWordEntity> __updateAdapterOfAutoConversationTriggerWordEntity;

  public AutoTriggerWordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter used by insertTriggerWords; it binds one entity per execution of the
    // statement.
    this.__insertionAdapterOfAutoConversationTriggerWordEntity = new EntityInsertionAdapter<AutoConversationTriggerWordEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a triggerWordId of 0 into NULL, so SQLite assigns the next row id. For
        // example, id 0 is stored under a new id, while id 7 is stored as 7, and an existing 7
        // makes the insert abort.
        return "INSERT OR ABORT INTO `auto_trigger_words` (`triggerWordId`,`refAutoConversationId`,`word`,`wordType`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoConversationTriggerWordEntity value) {
        // Placeholder positions follow the column list in createQuery: 1 id, 2 conversation
        // reference, 3 word, 4 wordType.
        stmt.bindLong(1, value.getTriggerWordId());
        stmt.bindLong(2, value.getRefAutoConversationId());
        // Android's bindString rejects null, so a missing word is written as SQL NULL instead.
        if (value.getWord() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWord());
        }
        stmt.bindLong(4, value.getWordType());
      }
    };
    // The delete adapter binds only the primary key, so the other fields of the entity do not
    // affect which row is removed.
    this.__deletionAdapterOfAutoConversationTriggerWordEntity = new EntityDeletionOrUpdateAdapter<AutoConversationTriggerWordEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `auto_trigger_words` WHERE `triggerWordId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoConversationTriggerWordEntity value) {
        stmt.bindLong(1, value.getTriggerWordId());
      }
    };
    this.__updateAdapterOfAutoConversationTriggerWordEntity = new EntityDeletionOrUpdateAdapter<AutoConversationTriggerWordEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, and the fifth placeholder selects the row by its current
        // triggerWordId.
        return "UPDATE OR ABORT `auto_trigger_words` SET `triggerWordId` = ?,`refAutoConversationId` = ?,`word` = ?,`wordType` = ? WHERE `triggerWordId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoConversationTriggerWordEntity value) {
        stmt.bindLong(1, value.getTriggerWordId());
        stmt.bindLong(2, value.getRefAutoConversationId());
        if (value.getWord() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWord());
        }
        stmt.bindLong(4, value.getWordType());
        // Positions 1 and 5 come from the same getter, so an update can never move a row to a
        // different id.
        stmt.bindLong(5, value.getTriggerWordId());
      }
    };
  }

  @Override
  public void insertTriggerWords(final List<AutoConversationTriggerWordEntity> words) {
    // Throws if called from inside a suspending (coroutine) transaction, where this blocking call
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    // All rows of the list share one transaction. Without setTransactionSuccessful, endTransaction
    // rolls back every row already inserted.
    __db.beginTransaction();
    try {
      // Inserts the elements in list order; an empty list writes nothing and still commits.
      __insertionAdapterOfAutoConversationTriggerWordEntity.insert(words);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTriggerWords(final List<AutoConversationTriggerWordEntity> words) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per element. An element whose id matches no row changes nothing and
      // raises no error.
      __updateAdapterOfAutoConversationTriggerWordEntity.handleMultiple(words);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTriggerWords(final List<AutoConversationTriggerWordEntity> words) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id, one element at a time; ids that are already gone are skipped.
      __deletionAdapterOfAutoConversationTriggerWordEntity.handleMultiple(words);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  // Empty list: this class names no converter that must be provided to the database from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
