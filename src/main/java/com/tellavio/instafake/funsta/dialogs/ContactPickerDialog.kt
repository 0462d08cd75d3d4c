/*
 * Shows a list of contacts in a dialog and reports the tapped one to a caller-supplied listener.
 * newInstance stores the flags and listener; onViewCreated then sets up the list and subscribes to
 * contacts from DataRepository. Each emission rebuilds the shared contacts list, and refreshList
 * pushes it to the adapter on the UI thread. A tap on a row tagged with a ContactEntity calls the
 * listener and closes the dialog; the create-user button opens profile editing instead.
 */
package com.tellavio.instafake.funsta.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import ads.UserProfileStore
import app.adapters.ContactAdapter2
import app.common.ActivityNavigator
import app.repository.DataRepository
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager

class ContactPickerDialog : BaseDialogFragment(), View.OnClickListener {

    interface ContactSelectionListener {
        fun onContactSelected(contact: ContactEntity)
    }

    private var listener: ContactSelectionListener? = null
    private var contactAdapter: ContactAdapter2? = null
    /**
     * Backing list reused across emissions: it is cleared and refilled each time rather than
     * replaced.
     */
    private val contacts = ArrayList<ContactEntity>()
    private var showGroups: Boolean = false
    private var showNewContact: Boolean = false

    private fun setupViews(view: View) {
        activity?.run {
            // The layout manager is set only while the dialog is attached to an activity, which
            // also supplies its context.
            requireView().findViewById<RecyclerView>(R.id.rvContact).layoutManager = WrapContentLinearLayoutManager(this)
        }
        requireView().findViewById<TextView>(R.id.tvCreateUser).setOnClickListener(this)
    }

    private fun loadContacts() {
        try {
            // The adapter starts empty and receives this dialog; row taps are handled by the
            // rlContact branch of onClick.
            contactAdapter = ContactAdapter2(ArrayList(), this@ContactPickerDialog)
            requireView().findViewById<RecyclerView>(R.id.rvContact).adapter = contactAdapter
            activity?.let { context ->
                DataRepository.getContactsByState(context, showGroups).observe(viewLifecycleOwner, Observer {
                    contacts.apply {
                        clear()
                        // With showNewContact set, the user's own entry comes first, so three
                        // stored contacts yield four rows.
                        if (showNewContact) {
                            // Entry for the app user's own profile
                            val contactEntity = UserProfileStore.getInstance().let {
                                ContactEntity().apply {
                                    // Id -1 marks the entry built from the user profile, and its
                                    // phone field carries the profile's avatar value.
                                    id = -1
                                    name = it.userName
                                    phone = it.getUserAvatar()
                                }
                            }
                            add(contactEntity)
                        }
                        // A null emission leaves only the optional own-profile entry, or an empty
                        // list that shows the empty-state text.
                        if (it != null) {
                            addAll(it)
                        }
                    }
                    refreshList()
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the creation arguments on the instance; newInstance calls it before the dialog is
     * shown.
     */
    private fun configure(id: Int, showNewContact: Boolean, showGroups: Boolean, listener: ContactSelectionListener) {
        dialogId = id
        this.showNewContact = showNewContact
        this.showGroups = showGroups
        this.listener = listener
        fullscreen = false
    }

    private fun refreshList() {
        if (contactAdapter != null) {
            if (activity != null) {
                // Adapter and view updates are posted to the UI thread. Nothing happens if the
                // adapter is unset or the dialog has no activity.
                activity?.runOnUiThread {
                    contactAdapter?.setContacts(contacts)
                    contactAdapter?.notifyDataSetChanged()
                    if (contacts.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvNoContacts).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvNoContacts).visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvCreateUser -> {
                // Opens profile editing with no contact, and this dialog stays open.
                ActivityNavigator.openEditProfileForContact(activity, null, null)
            }
            R.id.rlContact -> {
                if (view.tag is ContactEntity) {
                    val contact = view.tag as ContactEntity
                    // With no listener the tap does nothing and the dialog is not dismissed.
                    listener?.run {
                        onContactSelected(contact)
                        dismiss()
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131558509, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        loadContacts()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(id: Int, showNewContact: Boolean, showGroups: Boolean, listener: ContactSelectionListener): ContactPickerDialog {
            val dialog = ContactPickerDialog()
            dialog.configure(id, showNewContact, showGroups, listener)
            return dialog
        }
    }
}
