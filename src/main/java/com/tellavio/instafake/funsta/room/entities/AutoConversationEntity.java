package com.tellavio.instafake.funsta.room.entities;

/**
 * Row of table `auto_conversation`: a message queued for an auto conversation. Its key is
 * autoConversationId; conversationId and the message columns are those of ConversationEntity.
 */
public class AutoConversationEntity extends ConversationEntity {

    public AutoConversationEntity() {
    }

    public AutoConversationEntity(ConversationEntity other) {
        super(other);
    }

    @Override
    public long getId() { return getAutoConversationId(); }

    @Override
    public void setId(long id) { setAutoConversationId(id); }
}
