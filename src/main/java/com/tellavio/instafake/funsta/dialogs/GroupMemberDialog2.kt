/*
 * Shows a conversation's group members in a dialog and hands the picked member back to a listener.
 * The create factory stores the dialog id, conversation, self flag and listener before the dialog
 * is shown. onViewCreated then sets up the list and starts observing the repository's member query
 * on the view lifecycle. Each emitted list goes through onMembersLoaded, which either refreshes
 * the adapter or, after a member was submitted from the nested GroupMemberDialog, reports the last
 * member and dismisses. Tapping a row reports that member; tapping the empty-state or add text
 * opens the nested dialog with this dialog as its submit listener.
 */
package com.tellavio.instafake.funsta.dialogs

import app.adapters.GroupMemberAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import app.repository.DataRepository

class GroupMemberDialog2 : BaseDialogFragment(), View.OnClickListener,
    GroupMemberDialog.MemberSubmitListener {
    private var listener: OnMemberSelectedListener? = null
    private var conversation: ConversationEntity? = null
    private var adapter: GroupMemberAdapter? = null
    /**
     * When true, a "Me" entry is passed to the adapter together with the loaded members, and the
     * empty-state text stays hidden even with no members.
     */
    private var showSelf: Boolean = false
    /**
     * This is the registry that getLifecycle returns, but the member query is observed on
     * viewLifecycleOwner instead.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Set by onMemberSubmitted. After that, the next non-empty list from the observer selects a
     * member instead of refreshing the list.
     */
    private var memberAdded: Boolean = false

    interface OnMemberSelectedListener {
        fun onMemberSelected(dialogId: Int, member: GroupMemberEntity?, conversation: ConversationEntity?)
    }

    override fun getLifecycle(): LifecycleRegistry = lifecycleRegistry

    /**
     * Built fresh on each read: a "Me" entry with black colour and id -1 when showSelf is set,
     * otherwise null.
     */
    private val selfMember: GroupMemberEntity?
        private get() {
            return if (showSelf) {
                val selfMember = GroupMemberEntity()
                selfMember.name = "Me"
                selfMember.color = Color.BLACK
                selfMember.id = -1L
                selfMember
            } else {
                null
            }
        }

    /**
     * Sets only the layout manager and the two click targets. The adapter is attached later, when
     * the first member list arrives.
     */
    private fun setupRecyclerView() {
        val activity = activity
        if (activity != null) {
            val listView: RecyclerView = requireView().findViewById(R.id.rvGroupMembers)
            listView.layoutManager = WrapContentLinearLayoutManager(activity.applicationContext)
            requireView().findViewById<TextView>(R.id.tvNoMembers).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvAddNewMember).setOnClickListener(this)
        }
    }

    /**
     * Called by create before the dialog is shown, so these values are in place when onViewCreated
     * runs. It also clears the base class's fullscreen flag.
     */
    private fun initDialog(
        dialogId: Int,
        conversation: ConversationEntity?,
        showSelf: Boolean,
        listener: OnMemberSelectedListener
    ) {
        this.dialogId = dialogId
        this.conversation = conversation
        this.showSelf = showSelf
        this.listener = listener
        fullscreen = false
    }

    private fun loadMembers() {
        try {
            val activity = activity
            if (activity != null) {
                // With no conversation the query uses id -1. The observer is bound to this
                // dialog's view lifecycle.
                DataRepository.GroupMemberRepository
                    .getGroupMembers(activity, conversation?.refContactId ?: -1L)
                    .observe(viewLifecycleOwner) { list -> onMembersLoaded(list) }
            }
        } catch (e: Exception) {
            // If starting the query fails, the error is only printed and the dialog stays open
            // with no adapter attached.
            e.printStackTrace()
        }
    }

    private fun onMembersLoaded(groupMembers: List<GroupMemberEntity>?) {
        // After a member was added, the newest one is selected right away
        if (memberAdded && groupMembers != null && !groupMembers.isEmpty()) {
            // Takes the last element: for a list of 3 members it reports index 2. An empty list
            // after an add falls through to showMembers instead.
            listener?.onMemberSelected(dialogId, groupMembers[groupMembers.size - 1], conversation)
            dismiss()
        } else {
            showMembers(groupMembers)
        }
    }

    private fun showMembers(groupMembers: List<GroupMemberEntity>?) {
        if (activity != null) {
            val activity = activity
            if (activity != null) {
                // The adapter and view changes run through runOnUiThread.
                activity.runOnUiThread { updateMemberList(groupMembers) }
            }
        }
    }

    private fun updateMemberList(members: List<GroupMemberEntity>?) {
        // The adapter is created on the first list, and later emissions reuse it. It receives this
        // dialog, the same object whose onClick handles R.id.llRoot rows.
        if (adapter == null) {
            adapter = GroupMemberAdapter(false, this)
            val listView: RecyclerView = requireView().findViewById(R.id.rvGroupMembers)
            listView.adapter = adapter
        }
        adapter?.resetMembers(selfMember, members)
        adapter?.notifyDataSetChanged()
        // Example: zero members with showSelf false shows tvNoMembers. In that branch
        // tvAddNewMember keeps whatever visibility it had.
        if ((members != null && !members.isEmpty()) || showSelf) {
            requireView().findViewById<TextView>(R.id.tvNoMembers).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvAddNewMember).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvNoMembers).visibility = View.VISIBLE
        }
    }

    /**
     * Result from the nested dialog. index and isEdit are ignored: every submit is inserted as a
     * new row, then the flag is raised for the next emission.
     */
    override fun onMemberSubmitted(index: Int, member: GroupMemberEntity, isEdit: Boolean) {
        val context = context
        if (context != null) {
            // With no conversation the member is stored under contact id 0.
            member.refContactId = if (conversation != null) conversation!!.refContactId else 0L
            DataRepository.GroupMemberRepository.insertGroupMember(context, member)
            memberAdded = true
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvNoMembers, R.id.tvAddNewMember -> {
                // Nothing opens while the fragment has no fragment manager.
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    // The nested dialog gets 1 and this dialog, so its result comes back through
                    // onMemberSubmitted.
                    GroupMemberDialog.createForNew(
                        1,
                        this
                    ).show(fragmentManager, GroupMemberDialog::class.java.simpleName)
                }
            }
            R.id.llRoot -> {
                // A row view with this id must carry its GroupMemberEntity as its tag; the cast
                // throws on any other tag.
                val member = view.tag as GroupMemberEntity
                listener?.onMemberSelected(dialogId, member, conversation)
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_group_member, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        loadMembers()
    }

    companion object FACTORY {
        /**
         * The conversation must be non-null here, although the field and the load and submit paths
         * also handle null.
         */
        fun create(
            dialogId: Int,
            conversation: ConversationEntity,
            showSelf: Boolean,
            listener: OnMemberSelectedListener
        ): GroupMemberDialog2 {
            val dialog = GroupMemberDialog2()
            dialog.initDialog(dialogId, conversation, showSelf, listener)
            return dialog
        }
    }
}
