/*
 * Holds one contact, group or own profile with its display data: name, handle, pictures, counters,
 * bio, status text, chat wallpaper, unread count, and the id of the video used for its video
 * calls. Rows come from the database and are passed between screens as a Parcelable that
 * serializes the whole object. Two fields are transient and live only in memory: selected for
 * chooser lists and hasStatus for the status border. The long alias list maps every name callers
 * use onto these fields, so a field such as profilePic has many getters and setters, and writing
 * through any one of them changes what all of them return.
 */
package com.tellavio.instafake.funsta.room.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Row of table `contact`: a fake contact, a group (isGroup) or one of the user's own profiles
 * (isProfileUser; the active one is isCurrentUser). Java class: callers use both the property
 * form and the accessor form. The column properties keep the column names; the other names
 * callers use are plain aliases of the same columns.
 */
public class ContactEntity implements Parcelable, Serializable {

    /** Column `onlineStatus`. Stored as its ordinal. */
    public enum OnlineStatus { NONE, ACTIVE_NOW }

    /**
     * contactId is the key. The id constructor and the getId, setId and getUserId aliases all use
     * it.
     */
    private long contactId;
    private String name;
    /** The user name (handle) shown under the name. */
    private String about;
    private String number;
    private boolean verified;
    private String aboutDate;
    /**
     * lastUpdated is read and written under four alias families (timestamp, last seen, last
     * modified, updated at), so all of them always agree.
     */
    private long lastUpdated;
    /**
     * Unlike ConversationEntity.type, this field has no default, so a new contact has a null
     * onlineStatus until one is set.
     */
    private OnlineStatus onlineStatus;
    private String profilePic;
    /**
     * profilePic2 is a separate second picture; its aliases getSecondProfilePic and getPhotoUrl2
     * never touch profilePic.
     */
    private String profilePic2;
    /**
     * followers, following and posts are longs, while messageUnread below is an int.
     */
    private long followers;
    private long following;
    private long posts;
    private String bio;
    private String email;
    private boolean isFollowing;
    private boolean isCurrentUser;
    private boolean isProfileUser;
    private String wallpaper;
    private String customStatus;
    private int messageUnread;
    private boolean isGroup;
    /**
     * videoCallVideoId is also reached as getVideoCallId and setVideoCallId.
     */
    private long videoCallVideoId;

    /** Not stored: selection state of a chooser list. */
    private transient boolean selected;
    /** Not stored: set while the contact list is shown when the contact has a status. */
    public transient boolean hasStatus;

    /**
     * Leaves every field at its default: ids and counts 0, strings null, flags false, and
     * onlineStatus null.
     */
    public ContactEntity() {
    }

    /** A row with only an id (the lists use negative ids as section headers). */
    public ContactEntity(long contactId) {
        // Only the key is set; every other field stays at its default.
        this.contactId = contactId;
    }

    public long getContactId() { return contactId; }
    public void setContactId(long contactId) { this.contactId = contactId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAbout() { return about; }
    public void setAbout(String about) { this.about = about; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    /**
     * getVerified and isVerified both return verified, for callers that use either naming.
     */
    public boolean getVerified() { return verified; }
    public void setVerified(boolean verified) { this.verified = verified; }
    public String getAboutDate() { return aboutDate; }
    public void setAboutDate(String aboutDate) { this.aboutDate = aboutDate; }
    public long getLastUpdated() { return lastUpdated; }
    public void setLastUpdated(long lastUpdated) { this.lastUpdated = lastUpdated; }
    public OnlineStatus getOnlineStatus() { return onlineStatus; }
    public void setOnlineStatus(OnlineStatus onlineStatus) { this.onlineStatus = onlineStatus; }
    public String getProfilePic() { return profilePic; }
    public void setProfilePic(String profilePic) { this.profilePic = profilePic; }
    public String getProfilePic2() { return profilePic2; }
    public void setProfilePic2(String profilePic2) { this.profilePic2 = profilePic2; }
    public long getFollowers() { return followers; }
    public void setFollowers(long followers) { this.followers = followers; }
    public long getFollowing() { return following; }
    public void setFollowing(long following) { this.following = following; }
    public long getPosts() { return posts; }
    public void setPosts(long posts) { this.posts = posts; }
    public String getBio() { return bio; }
    public void setBio(String bio) { this.bio = bio; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public boolean isFollowing() { return isFollowing; }
    /**
     * The overloads are told apart only by argument type: setFollowing(boolean) sets the
     * isFollowing flag, while setFollowing(long) above sets the following count.
     */
    public void setFollowing(boolean following) { isFollowing = following; }
    public boolean isCurrentUser() { return isCurrentUser; }
    public void setCurrentUser(boolean currentUser) { isCurrentUser = currentUser; }
    public boolean isProfileUser() { return isProfileUser; }
    public void setProfileUser(boolean profileUser) { isProfileUser = profileUser; }
    public String getWallpaper() { return wallpaper; }
    public void setWallpaper(String wallpaper) { this.wallpaper = wallpaper; }
    public String getCustomStatus() { return customStatus; }
    public void setCustomStatus(String customStatus) { this.customStatus = customStatus; }
    public int getMessageUnread() { return messageUnread; }
    public void setMessageUnread(int messageUnread) { this.messageUnread = messageUnread; }
    public boolean isGroup() { return isGroup; }
    public void setGroup(boolean group) { isGroup = group; }
    public long getVideoCallVideoId() { return videoCallVideoId; }
    public void setVideoCallVideoId(long videoCallVideoId) { this.videoCallVideoId = videoCallVideoId; }

    /**
     * selected and hasStatus are transient, so after a trip through writeToParcel and CREATOR both
     * come back false.
     */
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    /**
     * Both border getters read hasStatus, so the border shows only after the contact list has set
     * it to true.
     */
    public boolean getShowBorder() { return hasStatus; }
    public boolean isBorderShown() { return hasStatus; }

    // Aliases: other names callers use for the same columns.
    public long getId() { return contactId; }
    public void setId(long id) { contactId = id; }
    public long getUserId() { return contactId; }
    public String getFullName() { return name; }
    public void setFullName(String fullName) { name = fullName; }
    /**
     * Four getters (getUsername, getUserName, getUserHandle, getDisplayName) all return about, the
     * handle. getDisplayName does not return name; use getFullName for that.
     */
    public String getUsername() { return about; }
    public void setUsername(String username) { about = username; }
    public String getUserName() { return about; }
    public void setUserName(String userName) { about = userName; }
    public String getUserHandle() { return about; }
    public String getDisplayName() { return about; }
    public String getPhone() { return number; }
    public void setPhone(String phone) { number = phone; }
    public boolean isVerified() { return verified; }
    public long getTimestamp() { return lastUpdated; }
    public long getLastSeen() { return lastUpdated; }
    public void setLastSeen(long lastSeen) { lastUpdated = lastSeen; }
    public long getLastModified() { return lastUpdated; }
    public void setLastModified(long lastModified) { lastUpdated = lastModified; }
    public long getUpdatedAt() { return lastUpdated; }
    public void setUpdatedAt(long updatedAt) { lastUpdated = updatedAt; }
    /**
     * Every accessor from getImageUrl down to setPhotoUrl maps to profilePic. getAvatarPath and
     * getAvatar have no matching setters.
     */
    public String getImageUrl() { return profilePic; }
    public void setImageUrl(String imageUrl) { profilePic = imageUrl; }
    public String getProfilePicUrl() { return profilePic; }
    public void setProfilePicUrl(String profilePicUrl) { profilePic = profilePicUrl; }
    public String getProfilePicPath() { return profilePic; }
    public void setProfilePicPath(String profilePicPath) { profilePic = profilePicPath; }
    public String getProfileImageUrl() { return profilePic; }
    public void setProfileImageUrl(String profileImageUrl) { profilePic = profileImageUrl; }
    public String getProfileImage() { return profilePic; }
    public void setProfileImage(String profileImage) { profilePic = profileImage; }
    public String getProfilePath() { return profilePic; }
    public void setProfilePath(String profilePath) { profilePic = profilePath; }
    public String getAvatarPath() { return profilePic; }
    public String getAvatar() { return profilePic; }
    public String getPhotoUrl() { return profilePic; }
    public void setPhotoUrl(String photoUrl) { profilePic = photoUrl; }
    public String getSecondProfilePic() { return profilePic2; }
    public void setSecondProfilePic(String secondProfilePic) { profilePic2 = secondProfilePic; }
    public String getPhotoUrl2() { return profilePic2; }
    public void setPhotoUrl2(String photoUrl2) { profilePic2 = photoUrl2; }
    /**
     * The two spellings FollowerCount and FollowersCount are backed by the same followers field.
     */
    public long getFollowerCount() { return followers; }
    public void setFollowerCount(long followerCount) { followers = followerCount; }
    public long getFollowersCount() { return followers; }
    public void setFollowersCount(long followersCount) { followers = followersCount; }
    public long getFollowingCount() { return following; }
    public void setFollowingCount(long followingCount) { following = followingCount; }
    public long getPostCount() { return posts; }
    public void setPostCount(long postCount) { posts = postCount; }
    /**
     * getStatus returns the customStatus text, not onlineStatus.
     */
    public String getStatus() { return customStatus; }
    public void setStatus(String status) { customStatus = status; }
    public int getUnreadCount() { return messageUnread; }
    public void setUnreadCount(int unreadCount) { messageUnread = unreadCount; }
    public long getVideoCallId() { return videoCallVideoId; }
    public void setVideoCallId(long videoCallId) { videoCallVideoId = videoCallId; }
    /**
     * isSelf reads isCurrentUser, the active profile, not isProfileUser.
     */
    public boolean isSelf() { return isCurrentUser; }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The whole object travels as one Serializable. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization writes every non-transient field and the runtime class, so the two
        // transient fields are left behind.
        dest.writeSerializable(this);
    }

    public static final Creator<ContactEntity> CREATOR = new Creator<ContactEntity>() {
        @Override
        public ContactEntity createFromParcel(Parcel source) {
            // readSerializable rebuilds a new object from the written bytes, and the cast restores
            // the type CREATOR promises.
            return (ContactEntity) source.readSerializable();
        }

        @Override
        public ContactEntity[] newArray(int size) {
            return new ContactEntity[size];
        }
    };
}
