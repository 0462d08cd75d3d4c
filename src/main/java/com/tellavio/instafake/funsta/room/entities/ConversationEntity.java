/*
 * Holds one chat row: a text or media message, a typing indicator or a divider. Each row carries
 * its direction, delivery state, time, media length, likes, and the contact and group member it
 * belongs to. The auto conversation tables reuse these columns through subclasses; the copy
 * constructor moves rows between them, and the subclasses override getId and setId to point at
 * autoConversationId. Nested holder classes and a long alias list give callers several names for
 * the three enums and for each field, and every alias reads or writes the same field as its column
 * accessor. Rows pass between screens as a Parcelable built on Java serialization of the whole
 * object.
 */
package com.tellavio.instafake.funsta.room.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of table `conversation` (one chat message or divider). Java class: callers use both the
 * property form (entity.type) and the accessor form (entity.setType(..)). The column properties
 * keep the column names; the other names callers use are plain aliases of the same columns.
 * AutoConversationEntity and AdvancedAutoConversationEntity reuse these columns.
 */
public class ConversationEntity implements Parcelable, Serializable {

    /** Column `type`. Stored as its ordinal. */
    public enum MessageType {
        /**
         * Because the column stores ordinals, only appending keeps old rows valid. For example, a
         * constant inserted before DATE would make a stored 7, which used to mean DATE, read as
         * the new constant.
         */
        TEXT, IMAGE, VIDEO, AUDIO, MUSIC, FAVOURITE, TYPING, DATE;

        /**
         * Matches the exact, case-sensitive text of mediaType.toString(). An object printing
         * "VIDEO" gives VIDEO, while null, "GIF" or "video" give TEXT. FAVOURITE, TYPING and DATE
         * are never returned.
         */
        public static MessageType fromMediaType(Object mediaType) {
            if (mediaType == null) return TEXT;
            switch (mediaType.toString()) {
                case "IMAGE": return IMAGE;
                case "VIDEO": return VIDEO;
                case "AUDIO": return AUDIO;
                case "MUSIC": return MUSIC;
                default: return TEXT;
            }
        }
    }

    /** Column `messageDirection`. Stored as its ordinal. */
    public enum Direction { INCOMING, OUTGOING, DIVIDER }

    /** Column `deliveryStatus`. Stored as its ordinal. */
    public enum ConversationState { SENT, SEEN }

    /** Other names callers use for MessageType. */
    public static final class ContentType {
        /**
         * The constants are the MessageType instances themselves, so ContentType.IMAGE ==
         * MessageType.IMAGE, and == checks and switches can mix the names freely.
         */
        public static final MessageType TEXT = MessageType.TEXT, IMAGE = MessageType.IMAGE, VIDEO = MessageType.VIDEO,
                AUDIO = MessageType.AUDIO, MUSIC = MessageType.MUSIC, FAVOURITE = MessageType.FAVOURITE,
                TYPING = MessageType.TYPING, DATE = MessageType.DATE;
        public static MessageType fromMediaType(Object mediaType) { return MessageType.fromMediaType(mediaType); }
    }
    public static final class Type {
        public static final MessageType TEXT = MessageType.TEXT, IMAGE = MessageType.IMAGE, VIDEO = MessageType.VIDEO,
                AUDIO = MessageType.AUDIO, MUSIC = MessageType.MUSIC, FAVOURITE = MessageType.FAVOURITE,
                TYPING = MessageType.TYPING, DATE = MessageType.DATE;
        public static MessageType fromMediaType(Object mediaType) { return MessageType.fromMediaType(mediaType); }
    }
    public static final class Kind {
        public static final MessageType TEXT = MessageType.TEXT, IMAGE = MessageType.IMAGE, VIDEO = MessageType.VIDEO,
                AUDIO = MessageType.AUDIO, MUSIC = MessageType.MUSIC, FAVOURITE = MessageType.FAVOURITE,
                TYPING = MessageType.TYPING, DATE = MessageType.DATE;
        public static MessageType fromMediaType(Object mediaType) { return MessageType.fromMediaType(mediaType); }
    }
    /**
     * SubType exposes only TEXT and DATE; any other kind has to be named through MessageType or
     * another holder.
     */
    public static final class SubType {
        public static final MessageType TEXT = MessageType.TEXT, DATE = MessageType.DATE;
    }

    /** Other names callers use for Direction. */
    public static final class ConversationType {
        /**
         * Each holder's constants are the same Direction instances, so INCOMING from any holder
         * equals Direction.INCOMING.
         */
        public static final Direction INCOMING = Direction.INCOMING, OUTGOING = Direction.OUTGOING, DIVIDER = Direction.DIVIDER;
    }
    public static final class MessageDirection {
        public static final Direction INCOMING = Direction.INCOMING, OUTGOING = Direction.OUTGOING, DIVIDER = Direction.DIVIDER;
    }
    public static final class RowType {
        public static final Direction INCOMING = Direction.INCOMING, OUTGOING = Direction.OUTGOING, DIVIDER = Direction.DIVIDER;
    }

    /** Other names callers use for ConversationState. */
    public static final class MessageStatus {
        /**
         * Both holders hand out the two ConversationState instances themselves.
         */
        public static final ConversationState SENT = ConversationState.SENT, SEEN = ConversationState.SEEN;
    }
    public static final class State {
        public static final ConversationState SENT = ConversationState.SENT, SEEN = ConversationState.SEEN;
    }

    private long conversationId;
    private String data;
    private String imageUrl;
    /** A new row is a text message unless the caller sets another kind (the chat's typed lines set none). */
    private MessageType type = MessageType.TEXT;
    /**
     * messageDirection and deliveryStatus have no default, so both are null on a new row until
     * set, and isOutgoing then returns false.
     */
    private Direction messageDirection;
    private ConversationState deliveryStatus;
    private Date time;
    private String mediaLength;
    private boolean isExtended;
    /**
     * groupMemberId is exposed under three alias names (GroupId, SenderId, MemberId), all backed
     * by this one field.
     */
    private long refContactId;
    private long groupMemberId;
    private boolean isDownloaded;
    private boolean isStarred;
    private boolean isRemoved;
    private boolean youLiked;
    private boolean friendLiked;
    private int likedCount;
    /**
     * videoUri has no alias, unlike imageUrl, which is also used for media paths and file names.
     */
    private String videoUri;
    /** Key of the auto tables (auto_conversation, advanced_auto_conversation); no conversation column. */
    private long autoConversationId;

    public ConversationEntity() {
    }

    /** Copy of the message columns of another row (an auto conversation becoming a message, or back). */
    public ConversationEntity(ConversationEntity other) {
        // A null source leaves the defaults: type TEXT, and every other field zero, null or false.
        if (other == null) return;
        // Both keys are copied, so the copy carries the same conversationId and autoConversationId
        // as its source until the caller changes them.
        conversationId = other.conversationId;
        data = other.data;
        imageUrl = other.imageUrl;
        type = other.type;
        messageDirection = other.messageDirection;
        deliveryStatus = other.deliveryStatus;
        // Date is mutable and only the reference is copied, so the copy and the source share one
        // Date object; changing it through either changes both.
        time = other.time;
        mediaLength = other.mediaLength;
        isExtended = other.isExtended;
        refContactId = other.refContactId;
        groupMemberId = other.groupMemberId;
        isDownloaded = other.isDownloaded;
        isStarred = other.isStarred;
        isRemoved = other.isRemoved;
        youLiked = other.youLiked;
        friendLiked = other.friendLiked;
        likedCount = other.likedCount;
        videoUri = other.videoUri;
        autoConversationId = other.autoConversationId;
    }

    public long getConversationId() { return conversationId; }
    public void setConversationId(long conversationId) { this.conversationId = conversationId; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public MessageType getType() { return type; }
    public void setType(MessageType type) { this.type = type; }
    public Direction getMessageDirection() { return messageDirection; }
    public void setMessageDirection(Direction messageDirection) { this.messageDirection = messageDirection; }
    public ConversationState getDeliveryStatus() { return deliveryStatus; }
    public void setDeliveryStatus(ConversationState deliveryStatus) { this.deliveryStatus = deliveryStatus; }
    public Date getTime() { return time; }
    public void setTime(Date time) { this.time = time; }
    public String getMediaLength() { return mediaLength; }
    public void setMediaLength(String mediaLength) { this.mediaLength = mediaLength; }
    public boolean isExtended() { return isExtended; }
    public void setExtended(boolean extended) { isExtended = extended; }
    public long getRefContactId() { return refContactId; }
    public void setRefContactId(long refContactId) { this.refContactId = refContactId; }
    public long getGroupMemberId() { return groupMemberId; }
    public void setGroupMemberId(long groupMemberId) { this.groupMemberId = groupMemberId; }
    public boolean isDownloaded() { return isDownloaded; }
    public void setDownloaded(boolean downloaded) { isDownloaded = downloaded; }
    public boolean isStarred() { return isStarred; }
    public void setStarred(boolean starred) { isStarred = starred; }
    public boolean isRemoved() { return isRemoved; }
    public void setRemoved(boolean removed) { isRemoved = removed; }
    public boolean getYouLiked() { return youLiked; }
    public void setYouLiked(boolean youLiked) { this.youLiked = youLiked; }
    public boolean getFriendLiked() { return friendLiked; }
    public void setFriendLiked(boolean friendLiked) { this.friendLiked = friendLiked; }
    public int getLikedCount() { return likedCount; }
    public void setLikedCount(int likedCount) { this.likedCount = likedCount; }
    public String getVideoUri() { return videoUri; }
    public void setVideoUri(String videoUri) { this.videoUri = videoUri; }
    public long getAutoConversationId() { return autoConversationId; }
    public void setAutoConversationId(long autoConversationId) { this.autoConversationId = autoConversationId; }

    // Aliases: other names callers use for the same columns.
    public long getId() { return conversationId; }
    public void setId(long id) { conversationId = id; }
    public long getContactId() { return refContactId; }
    public void setContactId(long contactId) { refContactId = contactId; }
    public long getGroupId() { return groupMemberId; }
    public void setGroupId(long groupId) { groupMemberId = groupId; }
    public long getSenderId() { return groupMemberId; }
    public void setSenderId(long senderId) { groupMemberId = senderId; }
    public long getMemberId() { return groupMemberId; }
    public void setMemberId(long memberId) { groupMemberId = memberId; }
    public String getText() { return data; }
    public void setText(String text) { data = text; }
    public String getLabel() { return data; }
    public void setLabel(String label) { data = label; }
    public String getMediaPath() { return imageUrl; }
    public void setMediaPath(String mediaPath) { imageUrl = mediaPath; }
    /**
     * setPath has no matching getter; read the value back through getImageUrl or any of its
     * aliases.
     */
    public void setPath(String path) { imageUrl = path; }
    public String getMediaName() { return imageUrl; }
    public void setMediaName(String mediaName) { imageUrl = mediaName; }
    public String getFileName() { return imageUrl; }
    public void setFileName(String fileName) { imageUrl = fileName; }
    public MessageType getMessageType() { return type; }
    public void setMessageType(MessageType messageType) { type = messageType; }
    public MessageType getContentType() { return type; }
    public void setContentType(MessageType contentType) { type = contentType; }
    public MessageType getSubType() { return type; }
    public void setSubType(MessageType subType) { type = subType; }
    public MessageType getKind() { return type; }
    public void setKind(MessageType kind) { type = kind; }
    public Direction getDirection() { return messageDirection; }
    public void setDirection(Direction direction) { messageDirection = direction; }
    public Direction getConversationType() { return messageDirection; }
    public void setConversationType(Direction conversationType) { messageDirection = conversationType; }
    public Direction getRowType() { return messageDirection; }
    public void setRowType(Direction rowType) { messageDirection = rowType; }
    /**
     * Returns true only for OUTGOING; INCOMING, DIVIDER and a null direction all return false.
     */
    public boolean isOutgoing() { return messageDirection == Direction.OUTGOING; }
    public ConversationState getState() { return deliveryStatus; }
    public void setState(ConversationState state) { deliveryStatus = state; }
    public ConversationState getMessageStatus() { return deliveryStatus; }
    public void setMessageStatus(ConversationState messageStatus) { deliveryStatus = messageStatus; }
    public Date getDate() { return time; }
    public void setDate(Date date) { time = date; }
    public Date getTimestamp() { return time; }
    public void setTimestamp(Date timestamp) { time = timestamp; }
    public String getDuration() { return mediaLength; }
    public void setDuration(String duration) { mediaLength = duration; }
    /**
     * Returns mediaLength as stored, with no formatting.
     */
    public String getDurationText() { return mediaLength; }
    /** isExtended: the message continues a run of messages from the same side. */
    public boolean isContinued() { return isExtended; }
    public void setContinued(boolean continued) { isExtended = continued; }
    public boolean isLikedByMe() { return youLiked; }
    public void setLikedByMe(boolean likedByMe) { youLiked = likedByMe; }
    public boolean isLikedByContact() { return friendLiked; }
    public void setLikedByContact(boolean likedByContact) { friendLiked = likedByContact; }
    public int getLikesCount() { return likedCount; }
    public void setLikesCount(int likesCount) { likedCount = likesCount; }
    public int getGroupLikeCount() { return likedCount; }
    public void setGroupLikeCount(int groupLikeCount) { likedCount = groupLikeCount; }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The whole object (of its actual class) travels as one Serializable. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The serialized form records the runtime class, so an AutoConversationEntity or
        // AdvancedAutoConversationEntity comes back as that subclass, with its extra fields
        // intact.
        dest.writeSerializable(this);
    }

    public static final Creator<ConversationEntity> CREATOR = new Creator<ConversationEntity>() {
        @Override
        public ConversationEntity createFromParcel(Parcel source) {
            // The cast to ConversationEntity also accepts the subclasses written by writeToParcel.
            return (ConversationEntity) source.readSerializable();
        }

        @Override
        public ConversationEntity[] newArray(int size) {
            return new ConversationEntity[size];
        }
    };
}
