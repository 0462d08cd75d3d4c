/*
 * A bottom sheet that lists contacts from DataRepository and reports the one the user taps.
 * onCreateView inflates the view. onViewCreated then gives the RecyclerView a ContactListAdapter,
 * passing this sheet as a View.OnClickListener, and starts observing the contact list for the life
 * of the view. The listener comes from getInstance, or else onAttach looks for it on the parent
 * fragment or the host context. A click on a view with id clOtherContainer dismisses the sheet and
 * passes that view's tagged ContactEntity, or null, to the listener.
 */
package com.tellavio.instafake.funsta.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ContactListAdapter
import app.repository.DataRepository
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager

class ContactPickerSheet : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Set by getInstance before attach. When it is still null, onAttach fills it, and it may stay
     * null if no host implements the interface.
     */
    private var listener: ContactSelectedListener? = null
    /**
     * Null until setupRecycler runs, so the observer reaches it only through safe calls.
     */
    private var adapter: ContactListAdapter? = null

    companion object {

        fun getInstance(listener: ContactSelectedListener?): ContactPickerSheet {

            val dialog = ContactPickerSheet()

            dialog.setListener(

                listener
            )

            return dialog
        }
    }

    /**
     * Must run before observeUsers so the adapter exists when the first list arrives.
     */
    private fun setupRecycler() {

        requireView().findViewById<RecyclerView>(R.id.rvUsers).layoutManager =
            WrapContentLinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.rvUsers).context)

        adapter = ContactListAdapter(this)

        requireView().findViewById<RecyclerView>(R.id.rvUsers).adapter = adapter
    }

    /**
     * Bound to viewLifecycleOwner, so updates stop when the view is destroyed and requireView() in
     * the callback always finds a view.
     */
    private fun observeUsers() {

        DataRepository.getContactList(requireView().findViewById<RecyclerView>(R.id.rvUsers).context)
            .observe(
                viewLifecycleOwner
            ) { contactEntities: List<ContactEntity>? ->

                adapter?.setContacts(contactEntities)
                // The notify is posted to the RecyclerView's message queue, so the refresh runs
                // after this callback returns rather than inside it.
                requireView().findViewById<RecyclerView>(R.id.rvUsers).post {
                    adapter?.notifyDataSetChanged()
                }
            }
    }

    private fun setListener(listener: ContactSelectedListener?) {

        this.listener = listener
    }

    /**
     * A listener from getInstance is kept. Otherwise the parent fragment is tried first, then the
     * host context, and with neither a click only dismisses.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (listener == null) {
            listener = (parentFragment as? ContactSelectedListener) ?: (context as? ContactSelectedListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecycler()
        observeUsers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(2131558550, container, false)
    }

    override fun onClick(view: View?) {

        when (view?.id) {

            R.id.clOtherContainer -> {

                // Dismissal is requested before the listener is called.
                this.dismiss()

                // Stays null when the clicked view carries no ContactEntity tag, and the listener
                // is still called with that null.
                var entity: ContactEntity? = null
                if (view?.tag is ContactEntity) {

                    entity = view.tag as ContactEntity

                }

                listener?.onContactSelected(entity)
            }
        }
    }

    interface ContactSelectedListener {

        fun onContactSelected(contact: ContactEntity?)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
