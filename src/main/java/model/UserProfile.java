package model;

/**
 * The current user's profile, kept by ads.UserProfileStore as one JSON string (Moshi reads and
 * writes the public fields). A Java class, because Moshi's reflective adapter refuses Kotlin
 * classes.
 */
public class UserProfile {
    public String name;
    public String displayName;
    public String phone;
    /** Path or URL of the profile picture. */
    public String avatar;
    public long id = -1;
    public String email;
    public long timestamp;
    public long created;
    public long pinnedAt;

    public static UserProfile createDefault() {
        return new UserProfile();
    }
}
