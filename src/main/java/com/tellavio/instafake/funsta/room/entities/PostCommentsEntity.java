/*
 * Holds one post comment row as a mutable bean. It records the post it belongs to, an optional
 * author contact, an optional parent comment and the comment text. It also keeps a stored like
 * count and whether the user liked it. Alias accessors expose the same fields under names such as
 * getPostId, getUserId and getText, so a write through any name changes the one field. The comment
 * is sent between components as a Parcel holding its Java-serialized bytes, and CREATOR rebuilds a
 * new instance.
 */
package com.tellavio.instafake.funsta.room.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of table `post_comment`: a comment on a post (refPostId) by a contact (refContactId; null
 * for the user), optionally a reply (parentCommentId). Other names are plain aliases of the
 * columns.
 */
public class PostCommentsEntity implements Parcelable, Serializable {

    /**
     * Primitive, so it reads 0 until assigned; getId and setId alias it.
     */
    private long postCommentId;
    private long refPostId;
    /**
     * getContactId and getUserId both return this field, so both aliases yield the same null for
     * the user's own comment.
     */
    private Long refContactId;
    /**
     * Null for a top-level comment; the class does not check that the parent belongs to the same
     * post.
     */
    private Long parentCommentId;
    private String comment;
    /**
     * Kept apart from youLiked, so setLiked or setYouLiked leaves this count unchanged and a
     * caller toggling a like updates both.
     */
    private long likes;
    private Date date;
    private boolean youLiked;

    public PostCommentsEntity() {
    }

    public long getPostCommentId() { return postCommentId; }
    public void setPostCommentId(long postCommentId) { this.postCommentId = postCommentId; }
    public long getRefPostId() { return refPostId; }
    public void setRefPostId(long refPostId) { this.refPostId = refPostId; }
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
    public long getId() { return postCommentId; }
    public void setId(long id) { postCommentId = id; }
    public long getPostId() { return refPostId; }
    public void setPostId(long postId) { refPostId = postId; }
    public Long getContactId() { return refContactId; }
    public void setContactId(Long contactId) { refContactId = contactId; }
    public Long getUserId() { return refContactId; }
    public void setUserId(Long userId) { refContactId = userId; }
    public String getText() { return comment; }
    public void setText(String text) { comment = text; }
    public long getLikeCount() { return likes; }
    public void setLikeCount(long likeCount) { likes = likeCount; }
    public boolean isLiked() { return youLiked; }
    public void setLiked(boolean liked) { youLiked = liked; }
    public Date getCreatedAt() { return date; }
    public void setCreatedAt(Date createdAt) { date = createdAt; }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only serialized bytes.
        return 0;
    }

    /** The whole object travels as one Serializable. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<PostCommentsEntity> CREATOR = new Creator<PostCommentsEntity>() {
        @Override
        public PostCommentsEntity createFromParcel(Parcel source) {
            // Deserializes a fresh copy, so the receiver's changes do not reach the sender's
            // object.
            return (PostCommentsEntity) source.readSerializable();
        }

        @Override
        public PostCommentsEntity[] newArray(int size) {
            return new PostCommentsEntity[size];
        }
    };
}
