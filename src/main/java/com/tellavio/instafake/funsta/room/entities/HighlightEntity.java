/*
 * Holds one highlight row as a mutable bean with both a no-argument constructor and a full
 * constructor. The alias accessors read and write the same five fields under other names, so a
 * value set through one name is seen through every other. Nothing is checked or copied on set, so
 * null text, cover, date or contact pass straight through. The bean crosses component boundaries
 * as a Parcel holding its Java-serialized bytes, and CREATOR rebuilds a new instance from them.
 */
package com.tellavio.instafake.funsta.room.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of table `highlight`: a named story highlight of a contact (refContactId), its entries in
 * highlight_entry. Other names are plain aliases of the columns.
 */
public class HighlightEntity implements Parcelable, Serializable {

    private long highlightId;
    private String highlightText;
    private String coverImage;
    private Date time;
    /**
     * Boxed so it can be null; getRefContactId and getContactId both return this field, null
     * included.
     */
    private Long refContactId;

    public HighlightEntity() {
    }

    /**
     * Stores each argument as passed, with no checks or defaults.
     */
    public HighlightEntity(long highlightId, String highlightText, String coverImage, Date time, Long refContactId) {
        this.highlightId = highlightId;
        this.highlightText = highlightText;
        this.coverImage = coverImage;
        this.time = time;
        this.refContactId = refContactId;
    }

    public long getHighlightId() { return highlightId; }
    public void setHighlightId(long highlightId) { this.highlightId = highlightId; }
    public String getHighlightText() { return highlightText; }
    public void setHighlightText(String highlightText) { this.highlightText = highlightText; }
    public String getCoverImage() { return coverImage; }
    public void setCoverImage(String coverImage) { this.coverImage = coverImage; }
    public Date getTime() { return time; }
    public void setTime(Date time) { this.time = time; }
    public Long getRefContactId() { return refContactId; }
    public void setRefContactId(Long refContactId) { this.refContactId = refContactId; }

    // Aliases: other names callers use for the same columns.
    public long getId() { return highlightId; }
    public void setId(long id) { highlightId = id; }
    public String getTitle() { return highlightText; }
    public void setTitle(String title) { highlightText = title; }
    public String getCoverUrl() { return coverImage; }
    public void setCoverUrl(String coverUrl) { coverImage = coverUrl; }
    /**
     * Read-only alias, since there is no setFileName; the cover changes through setCoverImage or
     * setCoverUrl.
     */
    public String getFileName() { return coverImage; }
    public Date getDate() { return time; }
    public void setDate(Date date) { time = date; }
    public Long getContactId() { return refContactId; }
    public void setContactId(Long contactId) { refContactId = contactId; }

    @Override
    public int describeContents() {
        // Zero because the parcel carries only serialized bytes and no file descriptors.
        return 0;
    }

    /** The whole object travels as one Serializable. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<HighlightEntity> CREATOR = new Creator<HighlightEntity>() {
        @Override
        public HighlightEntity createFromParcel(Parcel source) {
            // Deserializes a fresh object, so edits on the receiving side do not reach the
            // sender's instance.
            return (HighlightEntity) source.readSerializable();
        }

        @Override
        public HighlightEntity[] newArray(int size) {
            return new HighlightEntity[size];
        }
    };
}
