package app.contact.dao;

import androidx.room.i0_2;

import app.contact.converters.EnumConverters;

import com.tellavio.instafake.funsta.room.entities.ReceiveCallEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReceiveCallDao implements ReceiveCallDao2 {
  private final i0_2 __db;

  private final EnumConverters __callTypeConverter = new EnumConverters();

  private final k0.l_2 __preparedStmtOfDeleteByScheduleCode;

  public ReceiveCallDao(final i0_2 __db) {
    this.__db = __db;
    new k0.g_2<ReceiveCallEntity>(__db) {
      @Override
      public String d() {
        return "INSERT OR IGNORE INTO `receive_call` (`receiveCallId`,`callDate`,`refContactId`,`scheduleCode`,`callType`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void g(o0.k_2 stmt, ReceiveCallEntity value) {
        stmt.I(1, value.getReceiveCallId());
        stmt.I(2, value.getCallDate());
        stmt.I(3, value.getRefContactId());
        stmt.I(4, value.getScheduleCode());
        final Integer _tmp;
        _tmp = __callTypeConverter.fromCallType(value.getCallType());
        if (_tmp == null) {
          stmt.d0(5);
        } else {
          stmt.I(5, _tmp);
        }
      }
    };
    new k0.f_2<ReceiveCallEntity>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `receive_call` WHERE `receiveCallId` = ?";
      }

      @Override
      public void g(o0.k_2 stmt, ReceiveCallEntity value) {
        stmt.I(1, value.getReceiveCallId());
      }
    };
    new k0.f_2<ReceiveCallEntity>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `receive_call` SET `receiveCallId` = ?,`callDate` = ?,`refContactId` = ?,`scheduleCode` = ?,`callType` = ? WHERE `receiveCallId` = ?";
      }

      @Override
      public void g(o0.k_2 stmt, ReceiveCallEntity value) {
        stmt.I(1, value.getReceiveCallId());
        stmt.I(2, value.getCallDate());
        stmt.I(3, value.getRefContactId());
        stmt.I(4, value.getScheduleCode());
        final Integer _tmp;
        _tmp = __callTypeConverter.fromCallType(value.getCallType());
        if (_tmp == null) {
          stmt.d0(5);
        } else {
          stmt.I(5, _tmp);
        }
        stmt.I(6, value.getReceiveCallId());
      }
    };
    new k0.l_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM receive_call WHERE receiveCallId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByScheduleCode = new k0.l_2(__db) {
      @Override
      public String d() {
        // Matches every row with that scheduleCode, so one call may delete many rows or none.
        final String _query = "DELETE FROM receive_call WHERE scheduleCode=?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // callScheduleId is bound to scheduleCode, not to receiveCallId.
  @Override
  public void deleteByScheduleCode(final int callScheduleId) {
    __db.d();
    // The statement from a() goes back through f() in the finally, even if s() throws.
    final o0.k_2 _stmt = __preparedStmtOfDeleteByScheduleCode.a();
    int _argIndex = 1;
    _stmt.I(_argIndex, callScheduleId);
    __db.e();
    try {
      _stmt.s();
      __db.C();
    } finally {
      __db.i();
      __preparedStmtOfDeleteByScheduleCode.f(_stmt);
    }
  }
}
