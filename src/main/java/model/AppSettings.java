package model;

import com.tellavio.instafake.funsta.room.entities.ConversationEntity;

/**
 * App-wide settings kept by ads.AppSettingsStore as one JSON string (Moshi reads and writes the
 * public fields). A Java class, because Moshi's reflective adapter refuses Kotlin classes.
 */
public class AppSettings {
    public int settingCount;
    /** Whether the home screen shows its fake inbox bubble (HomeTutorialFragment); on unless turned off. */
    public boolean locked = true;
    public boolean muted;
    public long lastSyncTime;
    public long lastOpenTime;
    public String appName = "Instagram";
    public int themeIndex;
    public boolean darkMode;
    /** The legacy (dark) look: light text on dark backgrounds. */
    public boolean legacyFlag;
    public ConversationEntity.ConversationState conversationState = ConversationEntity.ConversationState.SENT;
    public boolean premium;
    /** Token of the purchase that made the app pro; null until one is made. */
    public String purchaseToken;
    public boolean seenReceipts;
    public Boolean boolSetting;
    public Integer launchTimestamp;
    public int launchCount;
    public boolean notificationsEnabled;
    /** Whether times are shown on the 24-hour clock. */
    public boolean timeFormat;
    /** The message-writing style chosen in UISettingsActivity (1, 2 or 3); the chat starts with 3. */
    public Integer writeType = 3;
    /** Sender mode of the chat screen (auto replies answer typed messages); off until toggled (the chat's toggle flips a stored false). */
    public Boolean autoConversationEnabled = false;
    /** Whether sent text auto replies are kept for reuse; null (never set) keeps them. */
    public Boolean repeatAutoConversation;
    /** Viewers a live starts towards, how long the live runs (ms), and how fast comments come. */
    public long onlineCount = 1000;
    public long liveDuration = 10000;
    public int speedMode = 2;
    public boolean restricted;

    public static AppSettings createDefault() {
        return new AppSettings();
    }
}
