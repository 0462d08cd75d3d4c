/*
 * Holds one user row as a mutable bean of profile text, stored counters and two flags, with no
 * alias accessors. It is parceled by Java-serializing the whole object into a Parcel, and CREATOR
 * reads back a new instance.
 */
package com.tellavio.instafake.funsta.room.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of table `user` (schema version 7 keeps it; the app's profiles now live in contact).
 */
public class UserEntity implements Parcelable, Serializable {

    private long userId;
    private String name;
    private String userName;
    private boolean verified;
    private String profilePic;
    private String phoneNumber;
    private String email;
    /**
     * The followers, following and posts counts are stored values; nothing here derives them from
     * other tables.
     */
    private long followers;
    private long following;
    private long posts;
    private String bio;
    /**
     * A plain flag with no uniqueness check, so as far as this class goes several rows could hold
     * true.
     */
    private boolean currentUser;
    private boolean isFollowing;
    private Date date;

    public UserEntity() {
    }

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    /**
     * Uses the get form rather than is for this boolean, and getCurrentUser does the same.
     */
    public boolean getVerified() { return verified; }
    public void setVerified(boolean verified) { this.verified = verified; }
    public String getProfilePic() { return profilePic; }
    public void setProfilePic(String profilePic) { this.profilePic = profilePic; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public long getFollowers() { return followers; }
    public void setFollowers(long followers) { this.followers = followers; }
    public long getFollowing() { return following; }
    public void setFollowing(long following) { this.following = following; }
    public long getPosts() { return posts; }
    public void setPosts(long posts) { this.posts = posts; }
    public String getBio() { return bio; }
    public void setBio(String bio) { this.bio = bio; }
    public boolean getCurrentUser() { return currentUser; }
    public void setCurrentUser(boolean currentUser) { this.currentUser = currentUser; }
    public boolean isFollowing() { return isFollowing; }
    /**
     * Overloads setFollowing(long), so the argument type picks the field: setFollowing(5) widens
     * to long and sets the following count, while setFollowing(true) sets isFollowing.
     */
    public void setFollowing(boolean following) { isFollowing = following; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }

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

    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            // Returns a newly deserialized copy, not the sender's object.
            return (UserEntity) source.readSerializable();
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
