/*
 * Holds one reel comment row as a mutable bean. It records the reel, an optional author contact,
 * an optional parent comment for replies, the text, a stored like count and the user's like flag.
 * Alias accessors give each field several names, and some aliases are read-only, such as
 * getSourceId and getLikeCount. Writes through any name change the one field. The comment is
 * parceled by Java-serializing itself whole, and CREATOR rebuilds a new object.
 */
package com.tellavio.instafake.funsta.room.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of table `reels_comment`: a comment on a reel (refReelId) by a contact (refContactId; null
 * for the user), optionally a reply (parentCommentId). Other names are plain aliases of the
 * columns.
 */
public class ReelsCommentsEntity implements Parcelable, Serializable {

    /**
     * Primitive, so it is 0 until assigned; getId and setId alias it.
     */
    private long reelsCommentId;
    private long refReelId;
    /**
     * getUserId, getContactId and getSourceId all return this field, and getSourceId has no
     * setter, so the author changes through setRefContactId, setUserId or setContactId.
     */
    private Long refContactId;
    /**
     * Null for a top-level comment; nothing here checks that the parent is on the same reel.
     */
    private Long parentCommentId;
    private String comment;
    /**
     * Not tied to youLiked, so toggling a like through setLiked leaves this count unchanged.
     */
    private long likes;
    private Date date;
    private boolean youLiked;

    public ReelsCommentsEntity() {
    }

    public long getReelsCommentId() { return reelsCommentId; }
    public void setReelsCommentId(long reelsCommentId) { this.reelsCommentId = reelsCommentId; }
    public long getRefReelId() { return refReelId; }
    public void setRefReelId(long refReelId) { this.refReelId = refReelId; }
    public Long getRefContactId() { return refContactId; }
    public void setRefContactId(Long refContactId) { this.refContactId = refContactId; }
    public Long getParentCommentId() { return parentCommentId; }
    public void setParentCommentId(Long parentCommentId) { this.parentCommentId = parentCommentId; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public long getLikes() { return likes; }
    public void setLikes(long likes) { this.likes = likes; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public boolean isYouLiked() { return youLiked; }
    public void setYouLiked(boolean youLiked) { this.youLiked = youLiked; }

    // Aliases: other names callers use for the same columns.
    public long getId() { return reelsCommentId; }
    public void setId(long id) { reelsCommentId = id; }
    public long getReelId() { return refReelId; }
    public void setReelId(long reelId) { refReelId = reelId; }
    public Long getUserId() { return refContactId; }
    public void setUserId(Long userId) { refContactId = userId; }
    public Long getContactId() { return refContactId; }
    public void setContactId(Long contactId) { refContactId = contactId; }
    public Long getSourceId() { return refContactId; }
    public String getText() { return comment; }
    public void setText(String text) { comment = text; }
    public long getLikesCount() { return likes; }
    public void setLikesCount(long likesCount) { likes = likesCount; }
    public long getLikeCount() { return likes; }
    /**
     * getLiked and isLiked both read youLiked, and setLiked and setYouLiked both write it.
     */
    public boolean getLiked() { return youLiked; }
    public void setLiked(boolean liked) { youLiked = liked; }
    public boolean isLiked() { return youLiked; }
    public Date getCreatedAt() { return date; }
    public void setCreatedAt(Date createdAt) { date = createdAt; }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The whole object travels as one Serializable. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<ReelsCommentsEntity> CREATOR = new Creator<ReelsCommentsEntity>() {
        @Override
        public ReelsCommentsEntity createFromParcel(Parcel source) {
            // Deserializes a fresh object, so edits on the receiving side stay local.
            return (ReelsCommentsEntity) source.readSerializable();
        }

        @Override
        public ReelsCommentsEntity[] newArray(int size) {
            return new ReelsCommentsEntity[size];
        }
    };
}
