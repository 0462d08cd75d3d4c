/*
 * Holds one row of the video call library: an id, a video URI, a thumbnail reference and a name,
 * each behind a getter and setter. The alias accessors read and write the same four fields, so a
 * value set under one name is seen under the other. Parcelling sends the whole object through Java
 * serialization rather than field by field.
 */
package com.tellavio.instafake.funsta.room.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of table `video_call_library`: a video the fake video call can play. Other names are plain
 * aliases of the columns.
 */
public class VideoCallLibraryEntity implements Parcelable, Serializable {

    /**
     * The single key field; getId and setId read and write it too.
     */
    private long videoLibraryId;
    private String videoUri;
    private String thumbUrl;
    private String videoName;

    public VideoCallLibraryEntity() {
    }

    public long getVideoLibraryId() { return videoLibraryId; }
    public void setVideoLibraryId(long videoLibraryId) { this.videoLibraryId = videoLibraryId; }
    public String getVideoUri() { return videoUri; }
    public void setVideoUri(String videoUri) { this.videoUri = videoUri; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public String getVideoName() { return videoName; }
    public void setVideoName(String videoName) { this.videoName = videoName; }

    // Aliases: other names callers use for the same columns.
    public long getId() { return videoLibraryId; }
    public void setId(long id) { videoLibraryId = id; }
    public String getVideoPath() { return videoUri; }
    public void setVideoPath(String videoPath) { videoUri = videoPath; }
    public String getThumbName() { return thumbUrl; }
    public void setThumbName(String thumbName) { thumbUrl = thumbName; }
    public String getName() { return videoName; }
    public void setName(String name) { videoName = name; }
    public String getMediaType() { return videoName; }
    public void setMediaType(String mediaType) { videoName = mediaType; }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /** The whole object travels as one Serializable. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization writes every non-transient field, so a field added later must also be
        // Serializable or this call throws.
        dest.writeSerializable(this);
    }

    public static final Creator<VideoCallLibraryEntity> CREATOR = new Creator<VideoCallLibraryEntity>() {
        @Override
        public VideoCallLibraryEntity createFromParcel(Parcel source) {
            // Reads the object back in the same way it was written; the receiver gets a new copy,
            // not the sender's instance.
            return (VideoCallLibraryEntity) source.readSerializable();
        }

        @Override
        public VideoCallLibraryEntity[] newArray(int size) {
            return new VideoCallLibraryEntity[size];
        }
    };
}
