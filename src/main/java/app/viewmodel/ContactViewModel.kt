/*
 * Android ViewModel that owns a ContactStore and forwards contact and status updates to it
 * unchanged.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.contacts.ContactWithConversation
import com.tellavio.instafake.funsta.models.Status

class ContactViewModel(
    application: Application
) : AndroidViewModel(application) {
    private val store = ContactStore()

    /**
     * The getters only return existing fields, so this block changes no state.
     */
    init {
        store.getContacts()
        store.getStatuses()
        store.getPosts()
    }

    fun updateContacts(data: List<ContactWithConversation>?) {
        store.updateContacts(data)
    }

    fun updateStatuses(data: List<Status>?) {
        store.updateStatuses(data)
    }
}
