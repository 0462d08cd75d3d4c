package com.tellavio.instafake.funsta.room.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Row of table `group_member`: a member of a group contact (refContactId is the group), with the
 * contact it was made from (memberFromContactId, null for a typed-in member). Java class: callers
 * use both the property and the accessor form; other names are plain aliases of the columns.
 */
public class GroupMemberEntity implements Parcelable, Serializable {

    private long groupMemberId;
    private long refContactId;
    private String name;
    private int color;
    private String profilePic;
    private Long memberFromContactId;

    /** Not stored: a picture URL that is not a file of this app (such a file is not deleted). */
    private transient String remoteUrl;

    public GroupMemberEntity() {
    }

    public long getGroupMemberId() { return groupMemberId; }
    public void setGroupMemberId(long groupMemberId) { this.groupMemberId = groupMemberId; }
    public long getRefContactId() { return refContactId; }
    public void setRefContactId(long refContactId) { this.refContactId = refContactId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public String getProfilePic() { return profilePic; }
    public void setProfilePic(String profilePic) { this.profilePic = profilePic; }
    public Long getMemberFromContactId() { return memberFromContactId; }
    public void setMemberFromContactId(Long memberFromContactId) { this.memberFromContactId = memberFromContactId; }
    public String getRemoteUrl() { return remoteUrl; }
    public void setRemoteUrl(String remoteUrl) { this.remoteUrl = remoteUrl; }

    // Aliases: other names callers use for the same columns.
    public long getId() { return groupMemberId; }
    public void setId(long id) { groupMemberId = id; }
    public long getGroupId() { return refContactId; }
    public void setGroupId(long groupId) { refContactId = groupId; }
    public long getConversationId() { return refContactId; }
    public void setConversationId(long conversationId) { refContactId = conversationId; }
    public Long getContactId() { return memberFromContactId; }
    public void setContactId(Long contactId) { memberFromContactId = contactId; }
    /** The member's own id: two members are one sender only when they are the same row. */
    public Long getUserId() { return groupMemberId; }
    public String getDisplayName() { return name; }
    public int getTextColor() { return color; }
    public void setTextColor(int textColor) { color = textColor; }
    public String getAvatarUrl() { return profilePic; }
    public void setAvatarUrl(String avatarUrl) { profilePic = avatarUrl; }
    public String getProfileImage() { return profilePic; }
    public void setProfileImage(String profileImage) { profilePic = profileImage; }
    public String getPhotoUrl() { return profilePic; }
    public void setPhotoUrl(String photoUrl) { profilePic = photoUrl; }
    public String getImagePath() { return profilePic; }
    public void setImagePath(String imagePath) { profilePic = imagePath; }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The whole object travels as one Serializable. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<GroupMemberEntity> CREATOR = new Creator<GroupMemberEntity>() {
        @Override
        public GroupMemberEntity createFromParcel(Parcel source) {
            return (GroupMemberEntity) source.readSerializable();
        }

        @Override
        public GroupMemberEntity[] newArray(int size) {
            return new GroupMemberEntity[size];
        }
    };
}
