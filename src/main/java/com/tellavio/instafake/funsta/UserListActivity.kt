/*
 * Shows the saved contacts in a RecyclerView, split into profile users and other contacts under
 * header rows. When started with the SELECT_USER extra, tapping a row returns that contact to the
 * caller; otherwise rows can be edited or deleted. onCreate reads the mode, then setupViews binds
 * the adapter to the shared users list, then loadUsers observes the repository and refills that
 * same list in place. Toolbar and row clicks all go through onClick, dispatched by view id, with
 * the row's contact read from the view's tag.
 */
package com.tellavio.instafake.funsta

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.UserListAdapter
import app.common.ActivityNavigator
import app.repository.DataRepository
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import app.common.ImageLoader

class UserListActivity : AdBannerActivity(), View.OnClickListener {

    private var selectMode = false
    /**
     * The adapter holds this exact list, so it is cleared and refilled rather than replaced; a new
     * list would leave the adapter showing stale rows.
     */
    private val users: MutableList<ContactEntity> = ArrayList()
    private var adapter: UserListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list)

        selectMode = intent.getBooleanExtra("SELECT_USER", false)
        setupViews()
        loadUsers()
    }

    private fun returnSelectedUser(entity: ContactEntity) {
        val data = Intent()
        // The cast picks the Parcelable overload of putExtra, so the caller reads the contact back
        // under USER_ENTITY.
        data.putExtra("USER_ENTITY", entity as Parcelable)
        setResult(RESULT_OK, data)
        finish()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.tvTitle).text =
            if (selectMode) getString(R.string.text_select_user) else getString(R.string.text_users_list)

        findViewById<RecyclerView>(R.id.rvUsers).layoutManager =
            WrapContentLinearLayoutManager(this)

        // Must run before loadUsers, since the observer notifies this adapter.
        adapter = UserListAdapter(users, this)
        findViewById<RecyclerView>(R.id.rvUsers).adapter = adapter

        ImageLoader.showImageResource(findViewById<ImageView>(R.id.ivToolbarIcon1), R.drawable.ic_add_contact)
        findViewById<ImageView>(R.id.ivToolbarIcon1).setOnClickListener(this)
    }

    private fun loadUsers() {
        DataRepository.getContactsFiltered(applicationContext, false)
            .observe(this) { contactEntities ->
                synchronized(users) {
                    // The list is rebuilt on every emission; a null emission leaves it empty and
                    // skips the notify.
                    users.clear()
                    if (contactEntities != null) {
                        // Placeholder rows with ids -1 and -2 act as section headers
                        users.add(ContactEntity(-1L))

                        users.addAll(contactEntities.filter { it.isProfileUser })

                        // Example: 2 profile users and 3 others give 7 rows (-1, 2 profile, -2, 3
                        // others); with no others only the -1 header and profile rows remain.
                        val localUsers = contactEntities.filter { !it.isProfileUser }
                        if (localUsers.isNotEmpty()) {
                            users.add(ContactEntity(-2L))
                            users.addAll(localUsers)
                        }

                        runOnUiThread {
                            // The notify is queued on the RecyclerView's message queue rather than
                            // run inside the observer.
                            findViewById<RecyclerView>(R.id.rvUsers).post {
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivDelete -> {
                // A missing tag, or one that is not a ContactEntity, makes the tap do nothing.
                val entity = v?.tag as? ContactEntity
                if (entity != null) {
                    ThemedDialogBuilder(this)
                        .setTitle(getString(R.string.text_delete))
                        .setMessage(getString(R.string.lbl_delete_conversation))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.text_delete)) { _, _ ->
                            DataRepository.deleteContact(applicationContext, entity)
                        }
                        .setNegativeButton(getString(R.string.text_cancel), null)
                        .show()
                }
            }
            R.id.ivToolbarIcon1 -> {
                // Passes no contact, unlike the ivEdit branch, which passes the row's contact.
                ActivityNavigator.openEditProfileForContact(this, null, null)
            }
            R.id.llInfo -> {
                // In browse mode tapping a row's info area does nothing.
                if (selectMode) {
                    val entity = v?.tag as? ContactEntity
                    if (entity != null) returnSelectedUser(entity)
                }
            }
            R.id.ivEdit -> {
                val entity = v?.tag as? ContactEntity
                if (entity != null) {
                    ActivityNavigator.openEditProfileForContact(this, entity, null)
                }
            }
        }
    }
}
