/*
 * Edits the like state of one conversation. It always shows a "you liked" checkbox, plus either a
 * "friend liked" checkbox or a numeric like count, depending on showLikeCount. newInstance stores
 * the values, and onViewCreated fills the views from the conversation. Tapping OK copies the views
 * back into that same entity, notifies the listener, dispatches the conversation to the repository
 * and dismisses.
 */
package com.tellavio.instafake.funsta.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.views.TextInputEditTextNoAutofill
import app.repository.DataRepository

class LikeDialog : BaseDialogFragment(), View.OnClickListener {
    private var listener: LikeListener? = null
    private var conversation: ConversationEntity? = null
    /**
     * Chooses between the count field and the friend checkbox. In count mode friendLiked is never
     * read or written.
     */
    private var showLikeCount: Boolean = false
    /**
     * Reaches the listener unchanged unless count mode overwrites it with the typed number.
     */
    private var likeCount: Int = 0

    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): LifecycleRegistry = lifecycleRegistry

    interface LikeListener {
        fun onLikesChanged(dialogId: Int, conversation: ConversationEntity?, likeCount: Int)
    }

    /**
     * Views are filled only while the fragment is attached to an activity. Without one, OK also
     * gets no click listener.
     */
    private fun bindViews() {
        val activity = activity
        if (activity != null) {
            if (showLikeCount) {
                requireView().findViewById<CheckBox>(R.id.cbYourFriendLiked).visibility = View.GONE
                requireView().findViewById<TextInputEditTextNoAutofill>(R.id.etLikeCount).visibility = View.VISIBLE
                // append adds to any text already in the field. For example, likesCount 12 in an
                // empty field shows "12", and a missing conversation shows "0".
                requireView().findViewById<TextInputEditTextNoAutofill>(R.id.etLikeCount)
                    .append((if (conversation != null) conversation!!.likesCount else 0).toString())
            } else {
                requireView().findViewById<CheckBox>(R.id.cbYourFriendLiked).visibility = View.VISIBLE
                requireView().findViewById<TextInputEditTextNoAutofill>(R.id.etLikeCount).visibility = View.GONE
                requireView().findViewById<CheckBox>(R.id.cbYourFriendLiked).isChecked =
                    if (conversation != null) conversation!!.friendLiked else false
            }
            requireView().findViewById<CheckBox>(R.id.cbYouLiked).isChecked =
                if (conversation != null) conversation!!.youLiked else false
            requireView().findViewById<TextView>(R.id.tvOk).setOnClickListener(this)
        }
    }

    private fun initDialog(
        dialogId: Int,
        conversation: ConversationEntity?,
        likeCount: Int,
        showLikeCount: Boolean,
        listener: LikeListener
    ) {
        this.dialogId = dialogId
        this.conversation = conversation
        this.likeCount = likeCount
        this.showLikeCount = showLikeCount
        this.listener = listener
        fullscreen = false
    }

    /**
     * The conversation is changed in place before the listener sees it. The caller's entity from
     * newInstance therefore already holds the new values.
     */
    override fun onClick(view: View) {
        if (view.id != R.id.tvOk) return

        if (!showLikeCount) {
            conversation?.friendLiked = requireView().findViewById<CheckBox>(R.id.cbYourFriendLiked).isChecked
        }
        conversation?.youLiked = requireView().findViewById<CheckBox>(R.id.cbYouLiked).isChecked

        if (showLikeCount) {
            var updatedCount: Int
            try {
                updatedCount = requireView().findViewById<TextInputEditTextNoAutofill>(R.id.etLikeCount)
                    .text.toString().toInt()
            } catch (exception: Exception) {
                // Any text that toInt rejects becomes 0 and is stored as the count. Examples are
                // an empty field, "1.5" or "99999999999", which overflows Int.
                updatedCount = 0
            }
            conversation?.likesCount = updatedCount
            likeCount = updatedCount
        }

        // The listener is notified before the repository dispatch, and it receives the
        // conversation even when that conversation is null.
        listener?.onLikesChanged(dialogId, conversation, likeCount)

        val context = context
        if (context != null && conversation != null) {
            val list = arrayListOf<ConversationEntity>()
            list.add(conversation!!)
            // Sent as a one-element list. It is skipped when the dialog has no context or there is
            // no conversation.
            DataRepository.dispatchConversations(context, list)
        }
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_like, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    companion object FACTORY {
        fun newInstance(
            dialogId: Int,
            conversation: ConversationEntity,
            likeCount: Int,
            showLikeCount: Boolean,
            listener: LikeListener
        ): LikeDialog {
            val dialog = LikeDialog()
            dialog.initDialog(dialogId, conversation, likeCount, showLikeCount, listener)
            return dialog
        }
    }
}
