/*
 * Holds one advanced auto reply rule. It carries the message columns inherited from
 * ConversationEntity, plus when the rule fires (trigger kind, words, date and time), how long
 * typing shows, the delay before the reply and whether it notifies. The copy constructor turns a
 * plain message row into a rule or clones an existing rule. getId and setId are rerouted to
 * autoConversationId, so code that handles any ConversationEntity by id works on this table's key.
 * Trigger words are kept as AutoConversationTriggerWordEntity rows; formatTrigger joins them into
 * text and maxTriggerWords caps how many a rule may have.
 */
package com.tellavio.instafake.funsta.room.entities;

import java.util.List;

/**
 * Row of table `advanced_auto_conversation`: a message sent when its trigger fires (a word, a
 * time of day, or media sent by the user). Key autoConversationId; the message columns are those
 * of ConversationEntity.
 */
public class AdvancedAutoConversationEntity extends ConversationEntity {

    /** Column `triggerType`. Stored as its ordinal. */
    public enum TriggerType { WORD, TIME, IMAGE, VIDEO, AUDIO, MUSIC, UNDEFINED }

    /**
     * Both delays are ints. setDelaySeconds is the one alias that takes a long and narrows it into
     * messageDelay.
     */
    private int typingDuration;
    private int messageDelay;
    private String triggerWords;
    private long triggerDate;
    private long triggerTime;
    private boolean isCanNotify;
    /**
     * A new object leaves triggerType null, not UNDEFINED, until a caller sets it.
     */
    private TriggerType triggerType;

    public AdvancedAutoConversationEntity() {
    }

    public AdvancedAutoConversationEntity(ConversationEntity other) {
        super(other);
        // When other is only a ConversationEntity, the trigger fields keep their defaults: zero
        // delays, null words, date and time of 0, isCanNotify false and a null triggerType. Such a
        // copy has no trigger until the caller sets one.
        if (other instanceof AdvancedAutoConversationEntity) {
            AdvancedAutoConversationEntity o = (AdvancedAutoConversationEntity) other;
            typingDuration = o.typingDuration;
            messageDelay = o.messageDelay;
            triggerWords = o.triggerWords;
            triggerDate = o.triggerDate;
            triggerTime = o.triggerTime;
            isCanNotify = o.isCanNotify;
            triggerType = o.triggerType;
        }
    }

    /** How many trigger words one advanced auto conversation can have. */
    public static int maxTriggerWords() { return 5; }

    /** The trigger words as one line of text, e.g. "hi, hello". */
    public static String formatTrigger(List<AutoConversationTriggerWordEntity> words) {
        // Worked case: the entries "hi", null, an entry with a null word, and "hello" give "hi,
        // hello". A null or empty list gives "". The comma is added only before the second and
        // later kept words, so no separator leads or trails.
        StringBuilder sb = new StringBuilder();
        if (words != null) {
            for (AutoConversationTriggerWordEntity word : words) {
                if (word == null || word.getWord() == null) continue;
                if (sb.length() > 0) sb.append(", ");
                sb.append(word.getWord());
            }
        }
        return sb.toString();
    }

    /**
     * ConversationEntity.getId returns conversationId; this override returns autoConversationId
     * instead. A row copied from a message therefore keeps its conversationId untouched, and setId
     * writes only the auto key.
     */
    @Override
    public long getId() { return getAutoConversationId(); }

    @Override
    public void setId(long id) { setAutoConversationId(id); }

    public int getTypingDuration() { return typingDuration; }
    public void setTypingDuration(int typingDuration) { this.typingDuration = typingDuration; }
    public int getMessageDelay() { return messageDelay; }
    public void setMessageDelay(int messageDelay) { this.messageDelay = messageDelay; }
    public String getTriggerWords() { return triggerWords; }
    public void setTriggerWords(String triggerWords) { this.triggerWords = triggerWords; }
    public long getTriggerDate() { return triggerDate; }
    public void setTriggerDate(long triggerDate) { this.triggerDate = triggerDate; }
    public long getTriggerTime() { return triggerTime; }
    public void setTriggerTime(long triggerTime) { this.triggerTime = triggerTime; }
    public boolean isCanNotify() { return isCanNotify; }
    public void setCanNotify(boolean canNotify) { isCanNotify = canNotify; }
    public TriggerType getTriggerType() { return triggerType; }
    public void setTriggerType(TriggerType triggerType) { this.triggerType = triggerType; }

    // Aliases: other names callers use for the same columns.
    public int getTypingDelay() { return typingDuration; }
    public void setTypingDelay(int typingDelay) { typingDuration = typingDelay; }
    public int getTypingDelaySeconds() { return typingDuration; }
    public int getReplyDelay() { return messageDelay; }
    public void setReplyDelay(int replyDelay) { messageDelay = replyDelay; }
    public int getMessageDelaySeconds() { return messageDelay; }
    /**
     * The cast keeps the low 32 bits of the long: 5L stores 5, but 2147483648L stores -2147483648.
     */
    public void setDelaySeconds(long delaySeconds) { messageDelay = (int) delaySeconds; }
    /**
     * isEnabled and setEnabled read and write the same flag as isCanNotify.
     */
    public boolean isEnabled() { return isCanNotify; }
    public void setEnabled(boolean enabled) { isCanNotify = enabled; }
    /**
     * Play time and image path live in the inherited mediaLength and imageUrl fields, so setting
     * them here also changes what getMediaLength and getImageUrl return.
     */
    public String getPlayTime() { return getMediaLength(); }
    public void setPlayTime(String playTime) { setMediaLength(playTime); }
    public String getImagePath() { return getImageUrl(); }
    public void setImagePath(String imagePath) { setImageUrl(imagePath); }
}
