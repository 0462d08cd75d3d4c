package app.relations;

import com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity;
import com.tellavio.instafake.funsta.room.entities.AutoConversationTriggerWordEntity;

import java.util.List;

/**
 * An advanced auto conversation with its trigger words (auto_trigger_words rows whose
 * refAutoConversationId is its autoConversationId).
 */
public class ConversationWrapper {

    private AdvancedAutoConversationEntity conversation;

    private List<AutoConversationTriggerWordEntity> triggerWords;

    public AdvancedAutoConversationEntity getConversation() { return conversation; }
    public void setConversation(AdvancedAutoConversationEntity conversation) { this.conversation = conversation; }
    public List<AutoConversationTriggerWordEntity> getTriggerWords() { return triggerWords; }
    public void setTriggerWords(List<AutoConversationTriggerWordEntity> triggerWords) { this.triggerWords = triggerWords; }

    /** Other names callers use for the two fields. */
    public AdvancedAutoConversationEntity getEntity() { return conversation; }
    public void setEntity(AdvancedAutoConversationEntity entity) { conversation = entity; }
    public List<AutoConversationTriggerWordEntity> getTime() { return triggerWords; }
}
