/*
 * Holds one scheduled incoming-call row as a mutable bean: its time, the calling contact, the call
 * type, and an integer scheduleCode. It has no alias accessors. It is parceled by Java-serializing
 * the whole object, and CREATOR rebuilds a new instance from those bytes.
 */
package com.tellavio.instafake.funsta.room.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of table `receive_call`: a scheduled fake incoming call from a contact (refContactId); the
 * alarm is found again by its scheduleCode.
 */
public class ReceiveCallEntity implements Parcelable, Serializable {

    /** Column `callType`. Stored as its ordinal. */
    public enum Type { AUDIO, VIDEO }

    private long receiveCallId;
    /**
     * Kept as a long rather than a Date, so no conversion happens here; it is 0 until set.
     */
    private long callDate;
    private long refContactId;
    /**
     * Nothing here keeps codes unique across rows, so two calls given the same code cannot be told
     * apart by it.
     */
    private int scheduleCode;
    /**
     * Null until set when built with the no-argument constructor.
     */
    private Type callType;

    public ReceiveCallEntity() {
    }

    public long getReceiveCallId() { return receiveCallId; }
    public void setReceiveCallId(long receiveCallId) { this.receiveCallId = receiveCallId; }
    public long getCallDate() { return callDate; }
    public void setCallDate(long callDate) { this.callDate = callDate; }
    public long getRefContactId() { return refContactId; }
    public void setRefContactId(long refContactId) { this.refContactId = refContactId; }
    public int getScheduleCode() { return scheduleCode; }
    public void setScheduleCode(int scheduleCode) { this.scheduleCode = scheduleCode; }
    public Type getCallType() { return callType; }
    public void setCallType(Type callType) { this.callType = callType; }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The whole object travels as one Serializable. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<ReceiveCallEntity> CREATOR = new Creator<ReceiveCallEntity>() {
        @Override
        public ReceiveCallEntity createFromParcel(Parcel source) {
            // Returns a newly deserialized copy, not the sender's instance.
            return (ReceiveCallEntity) source.readSerializable();
        }

        @Override
        public ReceiveCallEntity[] newArray(int size) {
            return new ReceiveCallEntity[size];
        }
    };
}
