/*
 * Room data access for the receive_call table. The method offered here, deleteByScheduleCode,
 * removes every row with a given scheduleCode inside one transaction, using a prepared statement
 * that the constructor builds once and each call acquires and releases.
 */
package app.contact.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import converters.EnumConverters;

import com.tellavio.instafake.funsta.room.entities.ReceiveCallEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReceiveCallDao implements dao.ReceiveCallDao {
  private final RoomDatabase __db;

  private final EnumConverters __callTypeConverter = new EnumConverters();

  // Shared DELETE with one placeholder for scheduleCode; it is bound afresh on each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByScheduleCode;

  public ReceiveCallDao(final RoomDatabase __db) {
    this.__db = __db;
    new EntityInsertionAdapter<ReceiveCallEntity>(__db) {
      @Override
      public String createQuery() {
        // A receiveCallId of 0 is bound through nullif as NULL, and a row that breaks a constraint
        // is skipped by OR IGNORE.
        return "INSERT OR IGNORE INTO `receive_call` (`receiveCallId`,`callDate`,`refContactId`,`scheduleCode`,`callType`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReceiveCallEntity value) {
        stmt.bindLong(1, value.getReceiveCallId());
        stmt.bindLong(2, value.getCallDate());
        stmt.bindLong(3, value.getRefContactId());
        stmt.bindLong(4, value.getScheduleCode());
        final Integer _tmp;
        _tmp = __callTypeConverter.fromCallType(value.getCallType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<ReceiveCallEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `receive_call` WHERE `receiveCallId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReceiveCallEntity value) {
        stmt.bindLong(1, value.getReceiveCallId());
      }
    };
    new EntityDeletionOrUpdateAdapter<ReceiveCallEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops with an error on a constraint conflict instead of skipping the
        // row.
        return "UPDATE OR ABORT `receive_call` SET `receiveCallId` = ?,`callDate` = ?,`refContactId` = ?,`scheduleCode` = ?,`callType` = ? WHERE `receiveCallId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReceiveCallEntity value) {
        stmt.bindLong(1, value.getReceiveCallId());
        stmt.bindLong(2, value.getCallDate());
        stmt.bindLong(3, value.getRefContactId());
        stmt.bindLong(4, value.getScheduleCode());
        final Integer _tmp;
        _tmp = __callTypeConverter.fromCallType(value.getCallType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        stmt.bindLong(6, value.getReceiveCallId());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM receive_call WHERE receiveCallId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByScheduleCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on scheduleCode rather than the row id, so one call can remove several rows, or
        // none without error.
        final String _query = "DELETE FROM receive_call WHERE scheduleCode=?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteByScheduleCode(final int callScheduleId) {
    __db.assertNotSuspendingTransaction();
    // The statement from acquire() goes back through release() in the finally, even if executeUpdateDelete() throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByScheduleCode.acquire();
    int _argIndex = 1;
    // The int argument fills the scheduleCode placeholder; binding comes after acquire() and
    // before executeUpdateDelete() because the statement is shared between calls.
    _stmt.bindLong(_argIndex, callScheduleId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Reached only when the delete succeeds; a throw skips it, so endTransaction() rolls the
      // delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByScheduleCode.release(_stmt);
    }
  }
}
