/*
 * Keeps LiveData for contacts, statuses and posts, and marks each contact whose user has a status.
 * updateStatuses rebuilds the shared list of status owner ids and then re-marks any contacts
 * already held. updateContacts marks a new contact list against those ids and publishes it, so the
 * flags reflect whichever ids were collected last.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.contacts.ContactWithConversation
import com.tellavio.instafake.funsta.models.Post
import com.tellavio.instafake.funsta.models.Status

class ContactStore {
    private val contacts = MutableLiveData<List<ContactWithConversation>>()
    private val statuses = MutableLiveData<List<Status>>()
    private val posts = MutableLiveData<List<Post>>()
    /**
     * User ids taken from the most recent statuses. A contact is flagged when its userId is in
     * this list, and each lookup scans the whole list.
     */
    private val statusesIds = ArrayList<Long>()

    fun getContacts(): MutableLiveData<List<ContactWithConversation>> {
        return contacts
    }

    fun getPosts(): MutableLiveData<List<Post>> {
        return posts
    }

    fun getStatuses(): MutableLiveData<List<Status>> {
        return statuses
    }

    private fun markContactsWithStatus(data: List<ContactWithConversation>?) {
        if (data != null) {
            for (contact in data) {
                // The profile user's own entry is skipped and keeps whatever hasStatus value it
                // already had.
                if (contact.entity == null || !contact.entity!!.isProfileUser) {
                    contact.entity?.hasStatus = statusesIds.contains(contact.entity!!.userId)
                }
            }
            // LiveData.value must be set on the main thread. A null data list publishes nothing
            // and leaves the old value in place.
            contacts.value = data
        }
    }

    private fun collectStatusIds(it: List<Status>) {
        for (status in it) {
            status.entity?.refUserId?.let { userId -> statusesIds.add(userId) }
        }
    }

    fun updateContacts(data: List<ContactWithConversation>?) {
        markContactsWithStatus(data)
    }

    fun updateStatuses(data: List<Status>?) {
        // Cleared first so that owners of statuses no longer in the list lose their flag, while a
        // null list leaves no ids at all.
        statusesIds.clear()
        data?.let { collectStatusIds(it) }
        // Re-marks only when a contact list has already been published; otherwise the ids wait for
        // the next updateContacts.
        contacts.value?.let { markContactsWithStatus(contacts.value) }
    }
}
