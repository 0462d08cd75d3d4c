/*
 * Lists every status from the repository and hands user actions to the host activity. After the
 * view is created, the list observes the repository's statuses, drops null items and replaces the
 * adapter rows on the UI thread. Clicks reach this fragment through view tags. The delete button
 * asks for confirmation, then deletes the status and tells the listener, while any other click
 * with a Status tag is passed on as a selection. The listener is set only when the attached
 * context implements StatusActionListener, and it is cleared on detach.
 */
package com.tellavio.instafake.funsta.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import ads.TapTargetHelper
import app.adapters.StatusAdapter2
import app.repository.DataRepository
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager

class StatusListFragment : BaseContactFragment(R.layout.fragment_status_list),
    View.OnClickListener, View.OnLongClickListener {

    /**
     * Callbacks for the host: a selected status, and a status whose delete has just been issued.
     */
    interface StatusActionListener {
        fun onStatusClicked(status: Status)
        fun onStatusDeleted(status: Status)
    }

    companion object Factory {
        fun newInstance(title: String): Fragment {
            val fragment = StatusListFragment()
            val args = Bundle()
            args.putString(getTitle(), title)
            fragment.arguments = args
            return fragment
        }
    }

    private var listener: StatusActionListener? = null
    private var statuses: List<Status>? = null
    private var adapter: StatusAdapter2? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface gets no callbacks, but deletes still run
        // here.
        if (context is StatusActionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun showDeleteDialog(status: Status) {
        val context = context ?: return
        ThemedDialogBuilder(context)
            .setCancelable(true)
            .setMessage(R.string.delete_confirmation)
            .setTitle(R.string.delete)
            .setPositiveButton(R.string.yes) { _, _ -> deleteStatus(status) }
            .setNegativeButton(R.string.no) { _, _ -> }
            .show()
    }

    private fun deleteStatus(status: Status) {
        val activity = activity ?: return
        // A status without an entity is neither deleted nor reported.
        status.entity?.let { entity ->
            DataRepository.StatusRepository.deleteStatus(activity, entity)
            listener?.onStatusDeleted(status)
        }
    }

    private fun setupRecyclerView(view: View) {
        val context = context
        if (context != null) {
            val rvStatus = requireView().findViewById<RecyclerView>(R.id.rvStatus)
            val layoutManager = WrapContentLinearLayoutManager(context)
            rvStatus.layoutManager = layoutManager
        }
    }

    private fun setupAdapter() {
        // The adapter is attached before the activity check, so when detached the list stays empty
        // and nothing is observed.
        adapter = StatusAdapter2(ArrayList(), this, this)
        val rvStatus = requireView().findViewById<RecyclerView>(R.id.rvStatus)
        rvStatus.adapter = adapter

        val activity = activity ?: return
        DataRepository.StatusRepository.getStatuses(activity)
            .observe(viewLifecycleOwner, Observer { statusList ->
                statuses = statusList?.filterNotNull()
                refreshAdapterOnUi()
                // The FAB shows when the list is null or holds exactly one status; 0 or 2 statuses
                // hide it.
                TapTargetHelper.getInstance().setFabVisible(
                    statuses == null || statuses!!.size == 1
                )
            })
    }

    private fun refreshAdapterOnUi() {
        if (adapter != null) {
            val activity = activity
            activity?.runOnUiThread {
                // The whole list is replaced and redrawn on every emission.
                adapter!!.replaceStatuses(statuses)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(view)
        setupAdapter()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // Delete needs a Status tag with an entity. Any other view with a Status tag counts as a
        // selection.
        if (id == R.id.ibDelete) {
            val tag = v?.tag
            if (tag is Status && tag.entity != null) {
                showDeleteDialog(tag)
            }
        } else {
            val tag = v?.tag
            if (tag is Status) {
                listener?.onStatusClicked(tag)
            }
        }
    }

    override fun onLongClick(v: View): Boolean {
        return false
    }
}
