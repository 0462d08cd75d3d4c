/*
 * Holds one feed post row as a mutable bean. It covers the media (image path, optional video path,
 * IGTV flag, height ratio and media type) and the stored counters for likes, views and comments.
 * It also keeps the user's like flag and a likedBy text. The nested PostType and MediaType holders
 * re-export the two PostMediaType constants, so PostType.IMAGE, MediaType.IMAGE and
 * PostMediaType.IMAGE are one object and compare equal with ==. Many alias accessors map onto the
 * same fields. The post travels as a Parcel holding its Java-serialized form.
 */
package com.tellavio.instafake.funsta.room.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of table `post`: a feed post of a contact (refContactId; null for the user's own post).
 * Java class: callers use both the property and the accessor form; other names are plain aliases
 * of the columns.
 */
public class PostEntity implements Parcelable, Serializable {

    /** Column `postType`. Stored as its ordinal. */
    public enum PostMediaType { IMAGE, VIDEO }

    /** Other names callers use for PostMediaType. */
    public static final class PostType {
        /**
         * Plain constants rather than a separate enum, so a value taken from here is a
         * PostMediaType and matches case IMAGE or case VIDEO in a switch over getPostType.
         */
        public static final PostMediaType IMAGE = PostMediaType.IMAGE, VIDEO = PostMediaType.VIDEO;
    }
    public static final class MediaType {
        /**
         * The same two constants under a second holder name.
         */
        public static final PostMediaType IMAGE = PostMediaType.IMAGE, VIDEO = PostMediaType.VIDEO;
    }

    private long postId;
    private Long refContactId;
    private String description;
    /**
     * getImagePath, getThumbnailUrl, getMediaPath, getMediaFileName and getMediaUrl all return
     * this field, never video, whatever postType holds.
     */
    private String image;
    /**
     * Only getVideo, getVideoPath and getVideoUrl read this field.
     */
    private String video;
    private boolean isIGTV;
    /**
     * getAspectRatio and getHeightRatio return this same number; it is 0 until set, since nothing
     * here derives it from the image.
     */
    private float imageHeightRatio;
    /**
     * Defaults to IMAGE, so a post built with the no-argument constructor is an image post until
     * setPostType, setType or setMediaType changes it; any of them accepts null.
     */
    private PostMediaType postType = PostMediaType.IMAGE;
    /**
     * Separate from youLiked: setLiked and setYouLiked leave this count as it is.
     */
    private long likes;
    private boolean youLiked;
    /**
     * A plain string; nothing here links it to a contact row.
     */
    private String likedBy;
    private long views;
    /**
     * A stored number; this class does not derive it from post_comment rows, and getComments,
     * getCommentsCount and getCommentCount all return it.
     */
    private long comments;
    private Date date;

    public PostEntity() {
    }

    public long getPostId() { return postId; }
    public void setPostId(long postId) { this.postId = postId; }
    public Long getRefContactId() { return refContactId; }
    public void setRefContactId(Long refContactId) { this.refContactId = refContactId; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public boolean isIGTV() { return isIGTV; }
    /**
     * setIGTV and setIgtv write the same field, just as isIGTV and isIgtv read it.
     */
    public void setIGTV(boolean IGTV) { isIGTV = IGTV; }
    public float getImageHeightRatio() { return imageHeightRatio; }
    public void setImageHeightRatio(float imageHeightRatio) { this.imageHeightRatio = imageHeightRatio; }
    public PostMediaType getPostType() { return postType; }
    public void setPostType(PostMediaType postType) { this.postType = postType; }
    public long getLikes() { return likes; }
    public void setLikes(long likes) { this.likes = likes; }
    public boolean isYouLiked() { return youLiked; }
    public void setYouLiked(boolean youLiked) { this.youLiked = youLiked; }
    public String getLikedBy() { return likedBy; }
    public void setLikedBy(String likedBy) { this.likedBy = likedBy; }
    public long getViews() { return views; }
    public void setViews(long views) { this.views = views; }
    public long getComments() { return comments; }
    public void setComments(long comments) { this.comments = comments; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }

    // Aliases: other names callers use for the same columns.
    public long getId() { return postId; }
    public void setId(long id) { postId = id; }
    public Long getContactId() { return refContactId; }
    public void setContactId(Long contactId) { refContactId = contactId; }
    public Long getUserId() { return refContactId; }
    public void setUserId(Long userId) { refContactId = userId; }
    public String getCaption() { return description; }
    public void setCaption(String caption) { description = caption; }
    public String getImagePath() { return image; }
    public void setImagePath(String imagePath) { image = imagePath; }
    public String getThumbnailUrl() { return image; }
    public String getMediaPath() { return image; }
    public String getMediaFileName() { return image; }
    public String getMediaUrl() { return image; }
    public String getVideoPath() { return video; }
    public void setVideoPath(String videoPath) { video = videoPath; }
    public String getVideoUrl() { return video; }
    public boolean isIgtv() { return isIGTV; }
    public void setIgtv(boolean igtv) { isIGTV = igtv; }
    public float getAspectRatio() { return imageHeightRatio; }
    public void setAspectRatio(float aspectRatio) { imageHeightRatio = aspectRatio; }
    public float getHeightRatio() { return imageHeightRatio; }
    public PostMediaType getType() { return postType; }
    public void setType(PostMediaType type) { postType = type; }
    public PostMediaType getMediaType() { return postType; }
    public void setMediaType(PostMediaType mediaType) { postType = mediaType; }
    public long getLikesCount() { return likes; }
    public void setLikesCount(long likesCount) { likes = likesCount; }
    public boolean isLiked() { return youLiked; }
    public void setLiked(boolean liked) { youLiked = liked; }
    public long getViewsCount() { return views; }
    public void setViewsCount(long viewsCount) { views = viewsCount; }
    public long getCommentsCount() { return comments; }
    public void setCommentsCount(long commentsCount) { comments = commentsCount; }
    public long getCommentCount() { return comments; }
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

    public static final Creator<PostEntity> CREATOR = new Creator<PostEntity>() {
        @Override
        public PostEntity createFromParcel(Parcel source) {
            // Deserializes a new object, so later edits on either side stay separate.
            return (PostEntity) source.readSerializable();
        }

        @Override
        public PostEntity[] newArray(int size) {
            return new PostEntity[size];
        }
    };
}
