/*
 * Lets the user create a new group, or edit the one passed in the CONTACT extra: a name, a status,
 * two profile photos and a list of members. onCreate reads two first-run flags, creates both
 * member lists, wires the views and the adapter, and in edit mode fills the fields and loads the
 * stored members. Photo picks, member dialogs and contact picks return through callbacks that
 * update groupPhotoUrl/groupPhotoUrl2 and the member lists, and refreshMembers redraws the list.
 * Saving writes through DataRepository and deletes replaced image files; backing out deletes
 * unsaved picks. Tap-target tutorials are chained across the callbacks and switched off by class
 * flags in GeneralPreferences.
 */
package com.tellavio.instafake.funsta

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.GroupMemberAdapter
import app.common.ActivityNavigator
import app.common.AppInstallHelper
import app.common.AppUtils
import app.common.Logger
import app.repository.DataRepository

import ads.AnalyticsManager
import ads.AnalyticsManager.AnalyticsEvent
import ads.AppSettingsStore
import ads.GeneralPreferences
import ads.PermissionManager
import ads.TapTargetHelper
import ads.TapTargetHelper.OnTargetListener

import com.tellavio.instafake.funsta.dialogs.BaseDialogFragment
import com.tellavio.instafake.funsta.dialogs.GroupMemberDialog
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.models.MediaItem
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.utility_activities.ProfileImagePickerActivity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.TextInputEditTextNoAutofill

class AddGroupActivity : AdBannerActivity(), GroupMemberDialog.MemberSubmitListener, OnTargetListener {
    /**
     * True until the AddContactActivity class flag is set. In onCreate it takes priority over the
     * group tutorial, and while it is true back shows the save tutorial instead of leaving.
     */
    private var addContactTutorialPending = false
    /**
     * Which photo slot the current pick targets: true for the first circle, false for the second.
     * It is set before any picker or permission prompt and read when the result comes back.
     */
    private var pickingGroupPhoto = false
    /**
     * Members shown in the list. loadGroupMembers refills it with stored members, and new
     * submissions are appended; refreshMembers must follow every change.
     */
    private var groupMembers: MutableList<GroupMemberEntity>? = null
    /**
     * Members submitted in this session. When it is non-empty, saveGroup hands it to
     * replaceGroupMembers; stored members loaded from the database are never put here.
     */
    private var selectedMembers: ArrayList<GroupMemberEntity>? = null
    private var contact: ContactEntity? = null
    private var membersAdapter: GroupMemberAdapter? = null
    /**
     * Last image picked this session for slot one. It is deleted when a newer pick replaces it, so
     * each slot keeps at most one unsaved pick on disk.
     */
    private var previousGroupPhotoUrl: String? = null
    private var previousGroupPhotoUrl2: String? = null
    /**
     * Current photo path for slot one and the value saveGroup stores. It starts as the contact's
     * stored photo when editing and is set to null when the user clears the slot.
     */
    private var groupPhotoUrl: String? = null
    private var groupPhotoUrl2: String? = null
    /**
     * True until the AddGroupActivity class flag is set; it gates the add-members tutorial.
     */
    private var groupTutorialPending = false
    /**
     * Lets onActivityResult schedule the add-members tutorial only once for each instance of the
     * activity.
     */
    private var showTutorialOnResume = true

    /**
     * Asks for confirmation before removeMember runs. The dialog is cancelable, and the negative
     * button does nothing.
     */
    private fun showRemoveMemberDialog(entity: GroupMemberEntity) {
        ThemedDialogBuilder(this)
            .setCancelable(true)
            .setMessage(getString(R.string.delete_group_member))
            .setTitle(getString(R.string.remove_member))
            .setPositiveButton(getString(R.string.remove)) { dialog, which -> confirmRemoveMember(this, entity, dialog, which) }
            .setNegativeButton(getString(R.string.cancel)) { dialog, which -> onDialogCancel(dialog, which) }
            .show()
    }

    private fun confirmRemoveMember(activity: AddGroupActivity, entity: GroupMemberEntity, dialog: DialogInterface, which: Int) {
        activity.removeMember(entity)
    }

    private fun onDialogCancel(dialog: DialogInterface, which: Int) {
    }

    /**
     * Copies the edited contact into the form. An empty name falls back to "Group". The status
     * field is cleared before the append so the contact's status replaces any existing text. Both
     * photo paths are loaded into their circles, and each add icon turns into a check mark only
     * where its path is non-empty.
     */
    private fun populateGroupFields() {
        findViewById<TextView>(R.id.tvCreateGroup).text = getString(R.string.edit_group)
        if (!TextUtils.isEmpty(contact?.name)) {
            findViewById<TextInputEditTextNoAutofill>(R.id.etGroupName).append(if (contact != null) {
                contact!!.name
            } else {
                ""
            })
        } else {
            findViewById<TextInputEditTextNoAutofill>(R.id.etGroupName).append("Group")
        }
        if (!TextUtils.isEmpty(contact?.status)) {
            findViewById<TextInputEditTextNoAutofill>(R.id.etStatus).text?.clear()
            findViewById<TextInputEditTextNoAutofill>(R.id.etStatus).append(if (contact != null) {
                contact!!.status
            } else {
                null
            })
        }
        groupPhotoUrl = if (contact != null) {
            contact!!.photoUrl
        } else {
            null
        }
        groupPhotoUrl2 = if (contact != null) {
            contact!!.photoUrl2
        } else {
            null
        }
        ImageCache.loadImage(applicationContext, groupPhotoUrl, null, ImageType.PROFILE, R.drawable.image_circle_background, findViewById(R.id.civProfilePicGroup1), true, false)
        ImageCache.loadImage(applicationContext, groupPhotoUrl2, null, ImageType.PROFILE, R.drawable.image_circle_background, findViewById(R.id.civProfilePicGroup2), true, false)
        if (!TextUtils.isEmpty(groupPhotoUrl)) {
            findViewById<AppCompatImageView>(R.id.ivAddImage).setImageResource(R.drawable.check_circle)
        }
        if (!TextUtils.isEmpty(groupPhotoUrl2)) {
            findViewById<AppCompatImageView>(R.id.ivAddImage2).setImageResource(R.drawable.check_circle)
        }
    }

    /**
     * Posts the add-members tutorial after delay ms. It sets the AddGroupActivity class flag at
     * once, so later launches skip the tutorial even if this post never shows it.
     */
    private fun scheduleAddMembersTutorial(delay: Long) {
        try {
            findViewById<TextView>(R.id.tvAddMembers).postDelayed({ showAddMembersTutorial(this) }, delay)
            GeneralPreferences.getInstance().setClassFlag(applicationContext, AddGroupActivity::class.java.simpleName, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The null check and the try guard the delayed post in case the view is gone. The activity
     * itself is the listener, so taps on the target reach onTargetClick, onTargetCancel and
     * onOuterCircleClick.
     */
    private fun showAddMembersTutorial(activity: AddGroupActivity) {
        try {
            if (activity.findViewById<TextView>(R.id.tvAddMembers) != null) {
                TapTargetHelper.getInstance().showTarget(activity, activity.findViewById<TextView>(R.id.tvAddMembers), activity.getString(R.string.add_group_members_text), "", true, true, false, activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * First tutorial step while the add-contact tutorial is pending. post delays the target until
     * after the current main-loop work, such as onCreate, has finished.
     */
    private fun scheduleProfilePicTutorial() {
        try {
            val civProfilePicGroup1 = findViewById<ImageView>(R.id.civProfilePicGroup1)
            if (civProfilePicGroup1 != null) {
                findViewById<CircleImageView>(R.id.civProfilePicGroup1).post { showProfilePicTutorial(this) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showProfilePicTutorial(activity: AddGroupActivity) {
        try {
            if (activity.findViewById<ImageView>(R.id.civProfilePicGroup1) != null) {
                TapTargetHelper.getInstance().showTarget(activity, activity.findViewById<ImageView>(R.id.civProfilePicGroup1), activity.getString(R.string.add_group_profile_pic_text), "", true, false, false, activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used from onBackPressed while addContactTutorialPending is true, to point the user at save
     * instead of leaving.
     */
    private fun scheduleSaveTutorial(delay: Long) {
        try {
            findViewById<TextView>(R.id.tvSave).postDelayed({ showSaveTutorial(this) }, delay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showSaveTutorial(activity: AddGroupActivity) {
        try {
            if (activity.findViewById<TextView>(R.id.tvSave) != null) {
                TapTargetHelper.getInstance().showTarget(activity, activity.findViewById<TextView>(R.id.tvSave), activity.getString(R.string.save_group_text), "", true, true, false, activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies a picked path to the slot chosen by pickingGroupPhoto. The slot's earlier unsaved
     * pick is deleted before the new path is remembered. For example, picking A and then B deletes
     * A and leaves previous = B. A null path still sets the slot to null, and the icon then stays
     * as it was, because the check mark is only set for a non-empty path.
     */
    private fun setGroupPhoto(submittedGroupPhotoUrl: String?) {
        if (pickingGroupPhoto) {
            ImageCache.loadImage(applicationContext, submittedGroupPhotoUrl, null, ImageType.PROFILE, R.drawable.image_circle_background, findViewById(R.id.civProfilePicGroup1), true, false)
            groupPhotoUrl = submittedGroupPhotoUrl
            if (previousGroupPhotoUrl != null) {
                ImageCache.deleteImage(applicationContext, previousGroupPhotoUrl, ImageType.PROFILE)
            }
            previousGroupPhotoUrl = submittedGroupPhotoUrl
            if (!TextUtils.isEmpty(groupPhotoUrl)) {
                findViewById<AppCompatImageView>(R.id.ivAddImage).setImageResource(R.drawable.check_circle)
            }
        } else {
            ImageCache.loadImage(applicationContext, submittedGroupPhotoUrl, null, ImageType.PROFILE, R.drawable.image_circle_background, findViewById(R.id.civProfilePicGroup2), true, false)
            groupPhotoUrl2 = submittedGroupPhotoUrl
            if (previousGroupPhotoUrl2 != null) {
                ImageCache.deleteImage(applicationContext, previousGroupPhotoUrl2, ImageType.PROFILE)
            }
            previousGroupPhotoUrl2 = submittedGroupPhotoUrl
            if (!TextUtils.isEmpty(groupPhotoUrl2)) {
                findViewById<AppCompatImageView>(R.id.ivAddImage2).setImageResource(R.drawable.check_circle)
            }
        }
    }

    /**
     * Returns false, after a toast, only when the name field is empty; otherwise it writes the
     * group and returns true. The contact's stored photo paths are read before they are
     * overwritten, so the old files can be deleted after the write.
     */
    private fun saveGroup(): Boolean {
        if (TextUtils.isEmpty(findViewById<TextInputEditTextNoAutofill>(R.id.etGroupName).text)) {
            Logger.toast(applicationContext, "Enter a name")
            return false
        }
        var photoUrl: String? = null
        var photoUrl2: String? = null
        var contact: ContactEntity? = this.contact
        if (contact != null) {
            photoUrl = contact.photoUrl
            photoUrl2 = this.contact!!.photoUrl2
        }
        // An id of 0 is treated as not yet stored and selects insert below.
        if (contact == null) {
            contact = ContactEntity()
        }
        if (contact != null) {
            contact.lastModified = System.currentTimeMillis()
            contact.name = findViewById<TextView>(R.id.etGroupName).text.toString()
            contact.isGroup = true
            contact.photoUrl = groupPhotoUrl
            contact.photoUrl2 = groupPhotoUrl2
            if (findViewById<TextView>(R.id.etStatus).text != null) {
                contact.status = findViewById<TextView>(R.id.etStatus).text.toString()
            }
            // With no newly submitted members, only the contact is inserted or updated. Otherwise
            // the contact and selectedMembers go together to replaceGroupMembers.
            if (selectedMembers == null || selectedMembers!!.size <= 0) {
                if (contact.id == 0L) {
                    DataRepository.insertContact(applicationContext, contact)
                } else {
                    DataRepository.updateContact(applicationContext, contact)
                }
            } else if (selectedMembers != null) {
                DataRepository.replaceGroupMembers(application, contact, selectedMembers!!)
            }
            // Remove previously stored images that were replaced
            if (!(photoUrl == null || photoUrl == groupPhotoUrl)) {
                // Example: stored photo a.jpg and current groupPhotoUrl b.jpg delete a.jpg. If the
                // user cleared the slot, groupPhotoUrl is null and a.jpg is deleted as well.
                ImageCache.deleteImage(applicationContext, photoUrl, ImageType.PROFILE)
            }
            if (!(photoUrl2 == null || photoUrl2 == groupPhotoUrl2)) {
                ImageCache.deleteImage(applicationContext, photoUrl2, ImageType.PROFILE)
            }
        }
        return true
    }

    /**
     * Records the target slot, then opens either the legacy media flow or the profile image
     * picker, whose result comes back under 6004. Without storage permission it asks with request
     * code 5001 only when requestPerm is true. onRequestPermissionsResult calls back with false,
     * so a denial does not prompt again.
     */
    private fun pickGroupPhoto(requestPerm: Boolean, forGroup: Boolean) {
        pickingGroupPhoto = forGroup
        if (PermissionManager.getInstance().hasStoragePermission(applicationContext)) {
            if (AppSettingsStore.getInstance().isLegacyMode()) {
                val mediaItem = MediaItem()
                mediaItem.source = MediaItem.MediaSource.CAMERA_GALLERY
                mediaItem.imageType = ImageType.PROFILE
                openMediaItem(mediaItem)
            } else {
                ActivityNavigator.openProfileImagePicker(this, 6004)
            }
        } else if (requestPerm) {
            PermissionManager.getInstance().requestStoragePermission(this, "Permission Required", 5001)
        }
    }

    private fun removeMember(entity: GroupMemberEntity) {
        try {
            // A non-zero id marks a member that is already stored, so the row is deleted and its
            // conversation archived. New members live only in the lists.
            if (entity.id != 0L) {
                DataRepository.GroupMemberRepository.deleteGroupMember(applicationContext, entity)
                DataRepository.archiveConversation(applicationContext, entity.id)
            }
            selectedMembers?.remove(entity)
            groupMembers?.remove(entity)
            refreshMembers()
            // Deletes only a locally stored image that has no remote URL, and does so after the
            // lists and the UI are updated.
            if (entity.remoteUrl == null && entity.imagePath != null) {
                ImageCache.deleteImage(applicationContext, entity.imagePath, ImageType.PROFILE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the member dialog in edit mode, with this activity passed as its submit listener.
     */
    private fun showMemberOptionsDialog(entity: GroupMemberEntity) {
        val dialog: BaseDialogFragment = GroupMemberDialog.createForEdit(1, entity, this)
        dialog.show(supportFragmentManager, GroupMemberDialog::class.java.simpleName)
    }

    /**
     * Turns off nested scrolling on the member list, attaches a new adapter holding groupMembers,
     * and routes every clickable view to onClick. The install link is hidden when the package it
     * points to is already installed.
     */
    private fun setupViews() {
        try {
            findViewById<RecyclerView>(R.id.rvGroupMembers).isNestedScrollingEnabled = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<RecyclerView>(R.id.rvGroupMembers)?.layoutManager = LinearLayoutManager(this)
        val membersAdapter = GroupMemberAdapter(true, this)
        this.membersAdapter = membersAdapter
        membersAdapter.setMembers(groupMembers)
        findViewById<RecyclerView>(R.id.rvGroupMembers)?.adapter = this.membersAdapter
        findViewById<View>(R.id.tvSave).setOnClickListener(this)
        findViewById<View>(R.id.tvSave2).setOnClickListener(this)
        findViewById<View>(R.id.tvAddMembers).setOnClickListener(this)
        findViewById<View>(R.id.tvNoMembers).setOnClickListener(this)
        findViewById<View>(R.id.civProfilePicGroup1).setOnClickListener(this)
        findViewById<View>(R.id.civProfilePicGroup2).setOnClickListener(this)
        findViewById<View>(R.id.rlAddImage).setOnClickListener(this)
        findViewById<View>(R.id.rlAddImage2).setOnClickListener(this)
        findViewById<View>(R.id.tvInstallWhatsFun).setOnClickListener(this)
        if (AppInstallHelper.isAppInstalled(applicationContext, "com.tellavio.fakechat.fakenger")) {
            findViewById<View>(R.id.tvInstallWhatsFun).visibility = View.GONE
        }
    }

    /**
     * Fetches the stored members of the group with id groupId. They go into groupMembers only, not
     * selectedMembers.
     */
    private fun loadGroupMembers(groupId: Long) {
        val groupMembersLiveData = DataRepository.GroupMemberRepository.getGroupMembers(applicationContext, groupId)
        // Loads the members once, then stops observing
        groupMembersLiveData.observe(this, object : Observer<List<GroupMemberEntity>?> {
            override fun onChanged(members: List<GroupMemberEntity>?) {
                if (members != null) {
                    // Clears before adding, so the list is replaced rather than appended to.
                    groupMembers?.clear()
                    groupMembers?.addAll(members)
                }
                refreshMembers()
                // Removing the observer inside onChanged means later database changes, including
                // writes from this screen, do not reload the list.
                groupMembersLiveData.removeObserver(this)
            }
        })
    }

    /**
     * runOnUiThread runs the update at once when already on the main thread and posts it
     * otherwise.
     */
    private fun refreshMembers() {
        runOnUiThread { updateMembersUi(this) }
    }

    /**
     * Notifies the adapter that the whole list changed, and shows the empty-state text when
     * groupMembers is null or empty.
     */
    private fun updateMembersUi(activity: AddGroupActivity) {
        activity.membersAdapter?.notifyDataSetChanged()
        if (groupMembers == null || groupMembers!!.size == 0) {
            activity.findViewById<TextView>(R.id.tvNoMembers)?.visibility = View.VISIBLE
        } else {
            activity.findViewById<TextView>(R.id.tvNoMembers)?.visibility = View.GONE
        }
    }

    /**
     * Forwards the media's path to setGroupPhoto before the base class handles it; a null item
     * gives a null path.
     */
    override fun clearSelectedMedia(mediaItem: MediaItem?) {
        setGroupPhoto(mediaItem?.path)
        super.clearSelectedMedia(mediaItem)
    }

    /**
     * Any submission marks the group tutorial as done. With addToListOnly, the member is only
     * added to selectedMembers, and it is skipped if already present by GroupMemberEntity
     * equality. Otherwise the member is added to both lists.
     */
    override fun onMemberSubmitted(dialogType: Int, member: GroupMemberEntity, addToListOnly: Boolean) {
        if (groupTutorialPending) {
            GeneralPreferences.getInstance().setClassFlag(applicationContext, AddGroupActivity::class.java.simpleName, true)
        }
        if (addToListOnly) {
            if (selectedMembers?.contains(member) != true) {
                selectedMembers?.add(member)
            }
        } else {
            // For a new group, contact is null and the member's groupId stays as submitted.
            if (contact != null) {
                member.groupId = contact!!.id
            }
            groupMembers?.add(member)
            selectedMembers?.add(member)
        }
        refreshMembers()
    }

    /**
     * 5013 brings a CONTACTS list, and each contact becomes a red member submitted as a full add.
     * 6004 brings the image name from the profile picker. After any result, the add-members
     * tutorial is scheduled once if it is still pending.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5013) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    val contacts: ArrayList<ContactEntity>? = data.getParcelableArrayListExtra<ContactEntity>("CONTACTS")
                    if (contacts != null) {
                        for (contact in contacts) {
                            val member = GroupMemberEntity()
                            member.name = contact.name
                            member.photoUrl = contact.photoUrl
                            member.color = Color.RED
                            member.contactId = contact.id
                            onMemberSubmitted(1, member, false)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } else if (requestCode == 6004 && resultCode == RESULT_OK) {
            var mediaPath: String? = null
            if (data != null) {
                // A missing extra gives a null path, which still goes to setGroupPhoto and clears
                // that slot.
                mediaPath = if (data.hasExtra(ProfileImagePickerActivity.getImageNameExtra())) data.getStringExtra(ProfileImagePickerActivity.getImageNameExtra()) else null
            }
            setGroupPhoto(mediaPath)
        }
        if (groupTutorialPending && showTutorialOnResume) {
            showTutorialOnResume = false
            scheduleAddMembersTutorial(100)
        }
    }

    /**
     * While the add-contact tutorial is pending, back shows the save tutorial, marks that tutorial
     * as done and returns without leaving the screen.
     */
    override fun onBackPressed() {
        try {
            if (addContactTutorialPending) {
                scheduleSaveTutorial(0)
                GeneralPreferences.getInstance().setClassFlag(applicationContext, AddContactActivity::class.java.simpleName, true)
                return
            } else {
                // Otherwise, photos picked in this session are deleted, except a path that still
                // equals the contact's stored photo. For example, editing a group with stored
                // a.jpg and picked b.jpg deletes b.jpg and keeps a.jpg.
                if (groupPhotoUrl != null) {
                    if (contact == null || contact!!.photoUrl == null || contact!!.photoUrl != groupPhotoUrl) {
                        ImageCache.deleteImage(applicationContext, groupPhotoUrl, ImageType.PROFILE)
                    }
                }
                if (groupPhotoUrl2 != null) {
                    if (contact == null || contact!!.photoUrl2 == null || contact!!.photoUrl2 != groupPhotoUrl2) {
                        ImageCache.deleteImage(applicationContext, groupPhotoUrl2, ImageType.PROFILE)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        // The keyboard is hidden before any action, including ones that open a picker or a dialog.
        AppUtils.hideKeyboard(this, view)
        when (view?.id) {
            R.id.civProfilePicGroup1 -> {
                pickGroupPhoto(true, true)
                return
            }
            // The add-image button toggles. With no photo it opens the picker; with a photo it
            // resets the slot to the placeholder. Only the path and the icons are reset here, and
            // no file is deleted.
            R.id.rlAddImage -> {
                if (TextUtils.isEmpty(groupPhotoUrl)) {
                    pickGroupPhoto(true, true)
                    return
                } else {
                    groupPhotoUrl = null
                    findViewById<CircleImageView>(R.id.civProfilePicGroup1).setImageResource(R.drawable.image_circle_background)
                    findViewById<AppCompatImageView>(R.id.ivAddImage).setImageResource(R.drawable.ic_add_photo)
                    return
                }
            }
            R.id.civProfilePicGroup2 -> {
                pickGroupPhoto(true, false)
                return
            }
            R.id.rlAddImage2 -> {
                if (TextUtils.isEmpty(groupPhotoUrl2)) {
                    pickGroupPhoto(true, false)
                    return
                } else {
                    groupPhotoUrl2 = null
                    findViewById<CircleImageView>(R.id.civProfilePicGroup2).setImageResource(R.drawable.image_circle_background)
                    findViewById<AppCompatImageView>(R.id.ivAddImage2).setImageResource(R.drawable.ic_add_photo)
                    return
                }
            }
            // Tutorial flags are set only after a successful save, and then the screen closes. A
            // failed save, from an empty name, keeps the screen open.
            R.id.tvSave, R.id.tvSave2 -> {
                if (saveGroup()) {
                    if (groupTutorialPending) {
                        GeneralPreferences.getInstance().setClassFlag(applicationContext, AddGroupActivity::class.java.simpleName, true)
                        groupTutorialPending = false
                    }
                    if (addContactTutorialPending) {
                        GeneralPreferences.getInstance().setClassFlag(applicationContext, AddContactActivity::class.java.simpleName, true)
                        // Completing the add-contact tutorial also turns analytics on.
                        AnalyticsManager.getInstance().setEnabled(true)
                    }
                    finish()
                    return
                }
                return
            }
            R.id.tvAddMembers, R.id.tvNoMembers -> {
                val dialog: BaseDialogFragment = GroupMemberDialog.createForNew(1, this)
                dialog.show(supportFragmentManager, GroupMemberDialog::class.java.simpleName)
                return
            }
            R.id.tvInstallWhatsFun -> {
                AppInstallHelper.openPlayStore(this, "com.tellavio.fakechat.fakenger")
                AnalyticsManager.getInstance().logEvent(getString(R.string.install_fakenger), AnalyticsEvent.CLICK)
                return
            }
            // Member rows carry their GroupMemberEntity in the view tag; the edit case below
            // relies on this too.
            R.id.ibDeleteMember -> {
                showRemoveMemberDialog(view!!.tag as GroupMemberEntity)
                return
            }
            R.id.ibEditMember -> {
                showMemberOptionsDialog(view!!.tag as GroupMemberEntity)
                return
            }
            else -> return
        }
    }

    /**
     * Reads both first-run flags first, because the tutorial choice at the end depends on them.
     * Both lists are created before setupViews gives groupMembers to the adapter. Edit mode fills
     * the fields and loads the members; new mode prefills the name with "Group". The
     * profile-picture tutorial starts when the add-contact tutorial is pending; otherwise the
     * add-members tutorial does.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEdgeToEdge(true)
        setContentView(R.layout.activity_add_phone_contact)
        groupTutorialPending = !GeneralPreferences.getInstance().isClassFlagSet(applicationContext, AddGroupActivity::class.java.simpleName)
        addContactTutorialPending = !GeneralPreferences.getInstance().isClassFlagSet(applicationContext, AddContactActivity::class.java.simpleName)
        groupMembers = ArrayList()
        selectedMembers = ArrayList()
        val intent = intent
        if (intent != null && intent.hasExtra("CONTACT")) {
            contact = intent.getParcelableExtra("CONTACT")
        }
        setupViews()
        if (contact != null) {
            populateGroupFields()
            loadGroupMembers(if (contact != null) contact!!.id else 0L)
        } else {
            findViewById<TextInputEditTextNoAutofill?>(R.id.etGroupName)?.append("Group")
        }
        if (addContactTutorialPending) {
            scheduleProfilePicTutorial()
        } else if (groupTutorialPending) {
            scheduleAddMembersTutorial(0)
        }
    }

    /**
     * Dismissing the profile-picture tutorial by tapping its outer circle moves on to the
     * add-members tutorial.
     */
    override fun onOuterCircleClick(view: View) {
        if (view == findViewById<View>(R.id.civProfilePicGroup1) && groupTutorialPending) {
            scheduleAddMembersTutorial(100)
        }
    }

    /**
     * After the storage prompt, retries the pick for the same slot without asking for permission
     * again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 5001) {
            pickGroupPhoto(false, pickingGroupPhoto)
        }
    }

    /**
     * Cancelling the profile-picture tutorial also moves on to the add-members tutorial.
     */
    override fun onTargetCancel(view: View) {
        if (view == findViewById<View>(R.id.civProfilePicGroup1) && groupTutorialPending) {
            scheduleAddMembersTutorial(100)
        }
    }

    /**
     * Tapping a highlighted target performs that view's normal click, so tutorial taps act like
     * real ones.
     */
    override fun onTargetClick(view: View) {
        try {
            when (view) {
                findViewById<View>(R.id.tvAddMembers) -> {
                    findViewById<View>(R.id.tvAddMembers).performClick()
                }
                findViewById<View>(R.id.tvSave) -> {
                    findViewById<View>(R.id.tvSave).performClick()
                }
                findViewById<View>(R.id.civProfilePicGroup1) -> {
                    findViewById<View>(R.id.civProfilePicGroup1).performClick()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Long clicks on a tutorial target do nothing.
     */
    override fun onTargetLongClick(view: View) {
    }
}
