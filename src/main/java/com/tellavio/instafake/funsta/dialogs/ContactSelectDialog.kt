/*
 * A dialog built on BaseDialogFragment that shows every contact from DataRepository.getAllContacts
 * and hands the tapped one to a ContactClickListener. newInstance stores the dialog id and
 * listener and turns fullscreen off. onViewCreated then sets the layout manager and the adapter.
 * The LiveData observer stores each new list in contacts and calls updateContacts, which refreshes
 * the adapter and shows tvNoContacts when the list is empty or null. A click on an rlContact view
 * whose tag is a ContactEntity calls the listener and then dismisses. Without a listener, the
 * dialog stays open.
 */
package com.tellavio.instafake.funsta.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ContactAdapter2
import app.repository.DataRepository
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager

class ContactSelectDialog : BaseDialogFragment(), View.OnClickListener {

    private var listener: ContactClickListener? = null
    private var adapter: ContactAdapter2? = null
    /**
     * Latest list from the observer. It is null before the first emission or when the repository
     * emits null, and updateContacts treats null the same as an empty list.
     */
    private var contacts: List<ContactEntity>? = null


    companion object {

        fun newInstance(dialogId: Int, contactSelectionListener: ContactClickListener): ContactSelectDialog {

            val dialog = ContactSelectDialog()

            dialog.configure(

                dialogId,
                contactSelectionListener
            )

            return dialog
        }
    }

    /**
     * Uses the hosting activity as the context. When the fragment has no activity, the
     * RecyclerView gets no layout manager.
     */
    private fun setupLayoutManager(view: View) {

        val c = this.activity
        if (c != null) {

            requireView().findViewById<RecyclerView>(R.id.rvContact).layoutManager =
                WrapContentLinearLayoutManager(c)
        }
    }

    /**
     * The adapter starts with an empty list, so the RecyclerView has one before any data arrives.
     * Any exception while wiring or subscribing is printed and swallowed, which leaves the list
     * empty.
     */
    private fun setupAdapter() {

        try {

            adapter = ContactAdapter2(ArrayList(), this)
            requireView().findViewById<RecyclerView>(R.id.rvContact).adapter = adapter

            val c = this.activity
            if (c != null) {

                // Bound to viewLifecycleOwner, so emissions stop with the view and the
                // requireView() calls in updateContacts find a view.
                DataRepository.getAllContacts(c).observe(
                    viewLifecycleOwner
                ) { contactEntities: List<ContactEntity>? ->

                    this.contacts = contactEntities
                    updateContacts()
                }
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    /**
     * Does nothing until the adapter exists and an activity is attached. The work goes through
     * runOnUiThread, which runs it at once when already on the main thread and otherwise posts it.
     */
    private fun updateContacts() {

        val c = this.activity
        if (adapter != null) {

            if (c != null) {

                c.runOnUiThread {

                    if (contacts != null) {

                        adapter?.setContacts(contacts)
                        adapter?.notifyDataSetChanged()

                        // Example: a list of size 0 shows the empty label, while three contacts
                        // hide it.
                        if (contacts?.size == 0) {

                            requireView().findViewById<TextView>(R.id.tvNoContacts).visibility = View.VISIBLE
                        } else {

                            requireView().findViewById<TextView>(R.id.tvNoContacts).visibility = View.GONE
                        }
                    } else requireView().findViewById<TextView>(R.id.tvNoContacts).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Called only from newInstance, before the dialog is shown. dialogId and fullscreen are
     * inherited from BaseDialogFragment.
     */
    private fun configure(dialogId: Int, listener: ContactClickListener?) {

        this.dialogId = dialogId
        this.listener = listener

        this.fullscreen = false
    }

    override fun onClick(view: View) {

        when (view.id) {

            R.id.rlContact -> {

                if (view.tag is ContactEntity) {

                    val entity: ContactEntity = view.tag as ContactEntity

                    if (listener != null) {

                        // The listener runs before dismiss, while the dialog is still showing.
                        listener?.onContactClicked(entity)
                        dismiss()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLayoutManager(view)
        setupAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(2131558509, container, false)
    }

    interface ContactClickListener {

        fun onContactClicked(contact: ContactEntity)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
