/*
 * Shows the contacts loaded from DataRepository in a list, and lets the user tick entries in and
 * out of selectedContacts. A running label lists the selected names, and a send icon appears only
 * while the selection is not empty. Send puts the selection in the result under CONTACTS and
 * finishes. Adding a contact through the profile editor and getting an OK back reloads the list.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ContactAdapter
import app.common.ActivityNavigator
import app.repository.FunstaRepository.ContactLoadTask.ContactLoadListener
import app.repository.DataRepository
import androidx.activity.result.contract.ActivityResultContracts
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager

class ContactsChooserActivity : AdBannerActivity(), ContactLoadListener  {
    private var adapter: ContactAdapter? = null
    private var contacts: MutableList<ContactEntity>? = null
    private var selectedContacts: ArrayList<ContactEntity>? = null

    private val contactPickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            loadContacts()
        }
    }

    /**
     * Replaces the adapter with an empty one on each load, and the loaded rows arrive later in
     * onContactsLoaded. The selection list is kept across reloads.
     */
    private fun loadContacts() {
        adapter = ContactAdapter(this, ArrayList(), this, null)
        findViewById<RecyclerView>(R.id.rvContact).adapter = adapter
        DataRepository.loadContacts(applicationContext, false, this)
    }

    /**
     * Posts to the UI thread, so it works whichever thread delivers the contacts.
     */
    private fun refreshAdapter() {
        if (adapter != null) {
            runOnUiThread { adapter?.notifyDataSetChanged() }
        }
    }

    /**
     * With nothing selected no result is set, so finish returns the default cancelled result.
     */
    private fun returnSelectedContacts() {
        val selected = selectedContacts
        if (selected != null && selected.size > 0) {
            val intent = Intent()
            intent.putParcelableArrayListExtra("CONTACTS", selectedContacts)
            setResult(Activity.RESULT_OK, intent)
        }
    }

    /**
     * Flips the entity's own flag and mirrors it into selectedContacts, and remove depends on
     * ContactEntity equality. The position check keeps notifyItemChanged within the loaded list.
     */
    private fun toggleContactSelection(contactEntity: ContactEntity?, position: Int) {
        if (contactEntity == null) {
            return
        }
        try {
            contactEntity.isSelected = !contactEntity.isSelected
            if (selectedContacts == null) {
                selectedContacts = ArrayList()
            }
            if (contactEntity.isSelected) {
                selectedContacts?.add(contactEntity)
            } else {
                selectedContacts?.remove(contactEntity)
            }
            if (position < (contacts?.size ?: 0)) {
                adapter?.notifyItemChanged(position)
            }
            updateSelectedLabel()
            if ((selectedContacts?.size ?: 0) == 0) {
                findViewById<AppCompatImageView>(R.id.ivSend).visibility = View.GONE
            } else {
                findViewById<AppCompatImageView>(R.id.ivSend).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Joins the names with ", ". For example, [A, B, C] gives size 2, so the loop appends "A, "
     * and "B, ", and the last name follows: "A, B, C".
     */
    private fun updateSelectedLabel() {
        if ((selectedContacts?.size ?: 0) > 0) {
            val sb = StringBuilder()
            val size = (selectedContacts?.size ?: 0) - 1
            for (i in 0 until size) {
                sb.append(selectedContacts?.get(i)?.name).append(", ")
            }
            sb.append(selectedContacts?.get((selectedContacts?.size ?: 0) - 1)?.name)
            findViewById<TextView>(R.id.tvSelectedContacts).text = sb
        } else {
            findViewById<TextView>(R.id.tvSelectedContacts).text = ""
        }
    }

    /**
     * An empty load shows the no-contacts view and returns without touching the adapter. Otherwise
     * the adapter gets this activity's own contacts list.
     */
    override fun onContactsLoaded(contactEntities: List<ContactEntity>) {
        if (contacts == null) {
            contacts = ArrayList()
        }
        contacts?.clear()
        if (contactEntities.isEmpty()) {
            findViewById<RelativeLayout>(R.id.rlNoContacts).visibility = View.VISIBLE
            return
        }
        contacts?.addAll(contactEntities)
        findViewById<RelativeLayout>(R.id.rlNoContacts).visibility = View.GONE
        if (adapter != null) {
            adapter?.updateContacts(contacts)
            refreshAdapter()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {

            // Row clicks carry the entity in the view tag and its index under R.id.position.
            2131362686 ->{
                val contact = view!!.tag as ContactEntity
                val position = view.getTag(R.id.position) as Int
                toggleContactSelection(contact, position)
            }

            R.id.ivSend -> {
                returnSelectedContacts()
                finish()
            }
            // Opens the profile editor with no contact. An OK result reloads the list through
            // contactPickerLauncher.
            2131362964 -> ActivityNavigator.openEditProfileForContact(this, null, contactPickerLauncher)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reloadOnResume = true
        setContentView(2131558439)
        // The layout manager is set before loadContacts attaches the adapter.
        findViewById<RecyclerView>(R.id.rvContact).layoutManager = WrapContentLinearLayoutManager(
            this
        )
        findViewById<AppCompatImageView>(R.id.ivSend).setOnClickListener(this)
        loadContacts()
    }

}
