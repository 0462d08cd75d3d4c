package app.contacts;

import com.tellavio.instafake.funsta.room.entities.ContactEntity;
import com.tellavio.instafake.funsta.room.entities.ConversationEntity;

import java.util.Date;

/**
 * Row of the chat list: a contact with its last conversation row (null when it has none). The
 * getters after the two fields read the last message.
 */
public class ContactWithConversation {

    private ContactEntity contact;

    private ConversationEntity conversation;

    public ContactEntity getContact() { return contact; }
    public void setContact(ContactEntity contact) { this.contact = contact; }
    public ConversationEntity getConversation() { return conversation; }
    public void setConversation(ConversationEntity conversation) { this.conversation = conversation; }

    /** Other name callers use for the contact. */
    public ContactEntity getEntity() { return contact; }
    public void setEntity(ContactEntity entity) { contact = entity; }

    public String getLastMessage() { return conversation != null ? conversation.getData() : null; }
    public Date getTime() { return conversation != null ? conversation.getTime() : null; }
    public ConversationEntity.MessageType getMessageType() { return conversation != null ? conversation.getType() : null; }
    public ConversationEntity.Direction getDirection() { return conversation != null ? conversation.getMessageDirection() : null; }
}
