/*
 * Runs conversation storage requests on a background worker. The companion helpers pack one
 * ConversationEntity or a list of them into an Intent with an action string and start the service.
 * onHandleIntent reads the action and extras back and sends them to one private method per action,
 * each of which calls the FunstaRepository singleton. Only the load path replies, through the
 * caller's ResultReceiver. Sender and handler must use the same companion constants.
 */
package com.tellavio.instafake.funsta.service

import android.annotation.SuppressLint
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.os.ResultReceiver
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import app.repository.FunstaRepository

/**
 * As an IntentService, it handles queued intents one at a time, in arrival order, on a single
 * worker thread.
 */
class ConversationIntentService : IntentService("ConversationIntentService") {

    private fun insertConversation(conversationEntity: ConversationEntity?) {
        // A missing extra, or one stored under a different key, arrives as null, so nothing is
        // saved and no error is raised.
        if (conversationEntity != null) {
            FunstaRepository.getInstance(applicationContext).saveConversation(conversationEntity)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun loadConversations(userId: Int, receiver: ResultReceiver?) {
        // -1 is the default given to getIntExtra in onHandleIntent, so a request without a contact
        // id returns without ever calling the receiver.
        if (userId == -1) return
        val conversations = FunstaRepository.getInstance(applicationContext)
                .getConversationsByType(userId)
        if (receiver != null) {
            val bundle = Bundle()
            // If the repository returns null, the receiver still gets code -1 with an empty
            // bundle, so readers must handle a missing EXTRA_CONVERSATION key.
            if (conversations != null) {
                // putParcelableArrayList accepts only an ArrayList, so the result is copied into
                // one.
                val conversationEntities = ArrayList<ConversationEntity>()
                conversationEntities.addAll(conversations)
                bundle.putParcelableArrayList(EXTRA_CONVERSATION, conversationEntities)
            }
            receiver.send(-1, bundle)
        }
    }

    private fun deleteConversations(list: ArrayList<ConversationEntity>?) {
        if (list != null) {
            FunstaRepository.getInstance(applicationContext).deleteConversations(list)
        }
    }

    private fun updateConversations(list: ArrayList<ConversationEntity>?) {
        if (list != null) {
            FunstaRepository.getInstance(applicationContext).updateConversations(list)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        try {
            if (intent == null) return
            val action = intent.action
            // A null or unknown action matches no branch, and the intent is dropped without
            // effect.
            if (ACTION_LOAD == action) {
                val userId = intent.getIntExtra(EXTRA_CONTACT_ID, -1)
                val receiver = intent.getParcelableExtra<ResultReceiver?>(EXTRA_LOAD_RECEIVER)
                loadConversations(userId, receiver)
            } else if (ACTION_ADD == action) {
                val conversationEntity = intent.getParcelableExtra<ConversationEntity?>(
                        EXTRA_CONVERSATION)
                insertConversation(conversationEntity)
            } else if (ACTION_UPDATE == action) {
                val conversationEntities = intent.getParcelableArrayListExtra<ConversationEntity>(
                        EXTRA_CONVERSATION)
                updateConversations(conversationEntities)
            } else if (ACTION_REMOVE == action) {
                val conversationEntities = intent.getParcelableArrayListExtra<ConversationEntity>(
                        EXTRA_CONVERSATION)
                deleteConversations(conversationEntities)
            }

        } catch (t: Throwable) {
            // Any failure, repository errors included, is printed and swallowed so later queued
            // intents still run; a failed load never replies to its receiver.
            t.printStackTrace()
        }

    }

    companion object {


        private const val ACTION_ADD = "com.fakecenter.whatsfakeapp.service.action.ADD"
        private const val ACTION_UPDATE = "com.fakecenter.whatsfakeapp.service.action.UPDATE"
        private const val ACTION_REMOVE = "com.fakecenter.whatsfakeapp.service.action.REMOVE"
        private const val EXTRA_CONVERSATION = "com.fakecenter.whatsfakeapp.service.extra.CONVERSATION"
        private const val ACTION_LOAD = "com.fakecenter.whatsfakeapp.service.action.LOAD"
        private const val EXTRA_CONTACT_ID = "com.fakecenter.whatsfakeapp.service.extra.EXTRA_CONTACT_ID"
        private const val EXTRA_LOAD_RECEIVER = "com.fakecenter.whatsfakeapp.service.extra.LOAD_RECEIVER"


        /**
         * Exposes the private key so code holding the load bundle can read the conversation list
         * from it.
         */
        fun getExtraConversation(): String {
            return EXTRA_CONVERSATION
        }

        fun enqueueConversation(context: Context, conversationEntity: ConversationEntity) {
            val intent = Intent(context, ConversationIntentService::class.java)
            intent.action = ACTION_ADD
            // The cast makes the call use the putExtra(String, Parcelable) overload.
            intent.putExtra(getExtraConversation(), conversationEntity as android.os.Parcelable)
            context.startService(intent)
        }

        /**
         * Sends ACTION_REMOVE, so the listed conversations are deleted through
         * deleteConversations.
         */
        fun enqueueConversations(context: Context, conversationEntity: ArrayList<ConversationEntity>) {
            val intent = Intent(context, ConversationIntentService::class.java)
            intent.action = ACTION_REMOVE
            intent.putParcelableArrayListExtra(getExtraConversation(), conversationEntity)
            context.startService(intent)
        }

        /**
         * Sends ACTION_UPDATE, so the list is passed to updateConversations.
         */
        fun dispatchConversations(context: Context, conversationEntities: ArrayList<ConversationEntity>) {
            val intent = Intent(context, ConversationIntentService::class.java)
            intent.action = ACTION_UPDATE
            intent.putParcelableArrayListExtra(getExtraConversation(), conversationEntities)
            context.startService(intent)
        }

    }
}
