/*
 * Links one trigger word to an advanced auto reply rule through refAutoConversationId, with
 * wordType recording how the word is matched. It moves between screens as a Parcelable that wraps
 * Java serialization of the whole object, so every field crosses a parcel together. The short
 * names getId, getConversationId and getText read and write the same three fields as the column
 * accessors.
 */
package com.tellavio.instafake.funsta.room.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of table `auto_trigger_words`: a word that fires an advanced auto conversation
 * (refAutoConversationId). Other names are plain aliases of the columns.
 */
public class AutoConversationTriggerWordEntity implements Parcelable, Serializable {

    /**
     * triggerWordId is this row's own key; refAutoConversationId holds the autoConversationId of
     * the rule the word belongs to.
     */
    private long triggerWordId;
    private long refAutoConversationId;
    private String word;
    private int wordType;

    public AutoConversationTriggerWordEntity() {
    }

    public long getTriggerWordId() { return triggerWordId; }
    public void setTriggerWordId(long triggerWordId) { this.triggerWordId = triggerWordId; }
    public long getRefAutoConversationId() { return refAutoConversationId; }
    public void setRefAutoConversationId(long refAutoConversationId) { this.refAutoConversationId = refAutoConversationId; }
    public String getWord() { return word; }
    public void setWord(String word) { this.word = word; }
    /** The MatchMode ordinal. */
    public int getWordType() { return wordType; }
    public void setWordType(int wordType) { this.wordType = wordType; }

    // Aliases: other names callers use for the same columns.
    public long getId() { return triggerWordId; }
    public void setId(long id) { triggerWordId = id; }
    /**
     * getConversationId returns refAutoConversationId, the owning rule's key, under a shorter
     * name.
     */
    public long getConversationId() { return refAutoConversationId; }
    public void setConversationId(long conversationId) { refAutoConversationId = conversationId; }
    public String getText() { return word; }
    public void setText(String text) { word = text; }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The whole object travels as one Serializable. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the object as one value, so no field order is written here. CREATOR below
        // must read it back with readSerializable.
        dest.writeSerializable(this);
    }

    public static final Creator<AutoConversationTriggerWordEntity> CREATOR = new Creator<AutoConversationTriggerWordEntity>() {
        @Override
        public AutoConversationTriggerWordEntity createFromParcel(Parcel source) {
            // The cast succeeds because writeToParcel put this object in the parcel.
            return (AutoConversationTriggerWordEntity) source.readSerializable();
        }

        @Override
        public AutoConversationTriggerWordEntity[] newArray(int size) {
            return new AutoConversationTriggerWordEntity[size];
        }
    };
}
