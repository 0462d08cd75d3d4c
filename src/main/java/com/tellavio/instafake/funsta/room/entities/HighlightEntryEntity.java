/*
 * Holds one highlight entry row as a mutable bean, with type marking it TEXT or IMAGE. The class
 * itself does not tie type to which of data or imageUrl is filled, and fontPath and bgColor are
 * set independently of both. Alias accessors such as getText, getFileName and getHighlightId read
 * the same fields as the primary ones, so writes through any name change the one field. The entry
 * is parceled by Java-serializing the whole object, and CREATOR rebuilds it as a new instance.
 */
package com.tellavio.instafake.funsta.room.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of table `highlight_entry`: one story entry (text or image) kept in a highlight
 * (refHighlightId). Other names are plain aliases of the columns.
 */
public class HighlightEntryEntity implements Parcelable, Serializable {

    /** Column `type`. Stored as its ordinal. */
    public enum EntryType { TEXT, IMAGE }

    /**
     * Boxed, unlike highlightId in HighlightEntity, so an entry built with the no-argument
     * constructor has a null id until one is set; getEntryId, getHighlightEntryId and getId all
     * return it.
     */
    private Long entryId;
    private Long refHighlightId;
    private String data;
    private String imageUrl;
    private String fontPath;
    /**
     * Null until set when built with the no-argument constructor, so a switch on getType or
     * getEntryType throws NullPointerException for such an entry.
     */
    private EntryType type;
    private int viewCount;
    private int bgColor;
    /**
     * Its accessors are isSeen and setSeen, not isIsSeen.
     */
    private boolean isSeen;
    private Date time;

    public HighlightEntryEntity() {
    }

    /**
     * Stores every argument unchecked; viewCount and bgColor are primitives, so they cannot be
     * left unset and default to 0 only through the no-argument constructor.
     */
    public HighlightEntryEntity(Long entryId, Long refHighlightId, String data, String imageUrl, String fontPath,
                                EntryType type, int viewCount, int bgColor, boolean isSeen, Date time) {
        this.entryId = entryId;
        this.refHighlightId = refHighlightId;
        this.data = data;
        this.imageUrl = imageUrl;
        this.fontPath = fontPath;
        this.type = type;
        this.viewCount = viewCount;
        this.bgColor = bgColor;
        this.isSeen = isSeen;
        this.time = time;
    }

    /** Column `highlightEntryId`. */
    public Long getEntryId() { return entryId; }
    public void setEntryId(Long entryId) { this.entryId = entryId; }
    public Long getRefHighlightId() { return refHighlightId; }
    public void setRefHighlightId(Long refHighlightId) { this.refHighlightId = refHighlightId; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getFontPath() { return fontPath; }
    public void setFontPath(String fontPath) { this.fontPath = fontPath; }
    public EntryType getType() { return type; }
    public void setType(EntryType type) { this.type = type; }
    public int getViewCount() { return viewCount; }
    public void setViewCount(int viewCount) { this.viewCount = viewCount; }
    public int getBgColor() { return bgColor; }
    public void setBgColor(int bgColor) { this.bgColor = bgColor; }
    public boolean isSeen() { return isSeen; }
    public void setSeen(boolean seen) { isSeen = seen; }
    public Date getTime() { return time; }
    public void setTime(Date time) { this.time = time; }

    // Aliases: other names callers use for the same columns.
    public Long getHighlightEntryId() { return entryId; }
    public Long getId() { return entryId; }
    public Long getHighlightId() { return refHighlightId; }
    public void setHighlightId(Long highlightId) { refHighlightId = highlightId; }
    public EntryType getEntryType() { return type; }
    public void setEntryType(EntryType entryType) { type = entryType; }
    public String getText() { return data; }
    public void setText(String text) { data = text; }
    /**
     * Read-only alias of imageUrl; the image is set through setImageUrl.
     */
    public String getFileName() { return imageUrl; }
    public Date getDate() { return time; }
    public void setDate(Date date) { time = date; }

    @Override
    public int describeContents() {
        // Zero because only serialized bytes are written.
        return 0;
    }

    /** The whole object travels as one Serializable. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<HighlightEntryEntity> CREATOR = new Creator<HighlightEntryEntity>() {
        @Override
        public HighlightEntryEntity createFromParcel(Parcel source) {
            // Returns a newly deserialized object, not the sender's instance.
            return (HighlightEntryEntity) source.readSerializable();
        }

        @Override
        public HighlightEntryEntity[] newArray(int size) {
            return new HighlightEntryEntity[size];
        }
    };
}
