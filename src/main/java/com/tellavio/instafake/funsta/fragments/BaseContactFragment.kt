/*
 * Keeps a fragment informed of the primary contact held by DataRepository and gives subclasses
 * shared helpers for the storage permission and the social links dialog. A subclass calls
 * observeContact while its view exists, and stopObservingContact to detach. Each non-null emission
 * reaches the overridable onContactLoaded hook through the companion's onContactChanged. A null
 * emission instead makes AppUtils insert the current user. The companion's title key is the
 * argument key that subclasses use when they build their arguments.
 */
package com.tellavio.instafake.funsta.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import ads.PermissionManager
import app.common.AppUtils
import app.repository.DataRepository
import com.tellavio.instafake.funsta.dialogs.SocialLinksDialog
import com.tellavio.instafake.funsta.room.entities.ContactEntity

abstract class BaseContactFragment : Fragment {

    /**
     * Holds the LiveData that observeContact last registered, so that stopObservingContact removes
     * the observer from the same source. It stays null until a call to observeContact succeeds.
     */
    private var contactLiveData: LiveData<ContactEntity?>? = null

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Kept as one instance because removeObserver only detaches the exact observer that was passed
     * to observe.
     */
    private val contactObserver = Observer<ContactEntity?> { contactEntity ->
        onContactChanged(this@BaseContactFragment, contactEntity)
    }

    open fun onContactLoaded(contactEntity: ContactEntity) {}

    /**
     * Needs a live view, because viewLifecycleOwner throws before the view is created and after it
     * is destroyed. That exception, or a missing context, leaves contactLiveData unchanged.
     */
    protected fun observeContact() {
        try {
            val context = context ?: return
            val liveData = DataRepository.getPrimaryContact(context)
            liveData.observe(viewLifecycleOwner, contactObserver)
            contactLiveData = liveData
        } catch (e: Exception) {
            // ignore
        }
    }

    protected fun stopObservingContact() {
        try {
            if (contactLiveData != null) {
                contactLiveData!!.removeObserver(contactObserver)
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Does nothing when the fragment is detached or the permission is already held. Otherwise it
     * shows the rationale when the manager asks for one, and requests the permission directly when
     * it does not.
     */
    fun requestStoragePermission() {
        val act = activity
        if (act != null) {
            val permMgr = PermissionManager.instanceHolder.getInstance()
            if (!permMgr.hasStoragePermission(act)) {
                if (permMgr.shouldShowRationale(act, PermissionManager.PermissionType.READ_EXTERNAL_STORAGE)) {
                    permMgr.showRationale(act, PermissionManager.PermissionType.READ_EXTERNAL_STORAGE)
                } else {
                    permMgr.requestStoragePermission(act, "", 0)
                }
            }
        }
    }

    protected fun showOptionsDialog() {
        try {
            val dialog = SocialLinksDialog.newInstance(1)
            dialog.show(childFragmentManager, SocialLinksDialog::class.java.simpleName)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null && args.containsKey(titleKey)) {
            args.getString(titleKey)
        }
    }

    companion object {
        private val titleKey = "FRAGMENT_TITLE"
        val TITLE_KEY: String get() = titleKey

        fun getTitle(): String = titleKey

        /**
         * Because of this branch, onContactLoaded never receives null: a missing primary contact
         * leads to inserting the current user instead.
         */
        private fun onContactChanged(fragment: BaseContactFragment, contactEntity: ContactEntity?) {
            if (contactEntity != null) {
                fragment.onContactLoaded(contactEntity)
            } else {
                AppUtils.insertCurrentUser(fragment.context)
            }
        }
    }
}
