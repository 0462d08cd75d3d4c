/*
 * Lets the user create or edit a contact, or the app's own profile user, and save it through
 * DataRepository. onCreate reads the USER_ID and PROFILE_USER extras, picks the title, wires the
 * views and loads the contact once, and populateFields copies that contact into the form. While
 * the user types, each count field is mirrored into a formatted preview label. A picture change
 * flows from the image tap through the storage-permission check and a picker to updateProfilePic,
 * which stores the chosen path in pendingPicPath. saveProfile checks the form, writes every field
 * onto the loaded or a new ContactEntity, inserts or updates it, and closes the screen.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import ads.AppSettingsStore
import ads.PermissionManager
import app.common.ActivityNavigator
import app.common.Logger
import app.common.formatCount
import app.repository.DataRepository
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog
import com.tellavio.instafake.funsta.models.MediaItem
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import kotlinx.android.synthetic.main.activity_new_edit_profile.*
import image.picker.PickerRequest.PickerType
import image.picker.PickerResult

class EditProfileActivity : AdBannerActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * Entity loaded for USER_ID; when it stays null, saveProfile builds a new entity and inserts
     * it instead of updating.
     */
    private var contact: ContactEntity? = null
    /**
     * Holds only the last image picked on this screen, never the stored picture, so picking again
     * deletes the replaced file.
     */
    private var profilePicPath: String? = null
    /**
     * The picture that saveProfile will store; null or empty means no picture, and a null value
     * also makes saveProfile delete the stored file.
     */
    private var pendingPicPath: String? = null
    private var profileUser = false

    private val pickImageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The picker's result Intent is read for the saved image name, and a cancelled or
                // empty result leaves the picture as it was.
                result.data?.let { data -> updateProfilePic(PickerResult(data).imageName) }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setReloadOnResume(true)
        setContentView(R.layout.activity_new_edit_profile)

        // -1 means no existing contact; updateTitle uses it to choose a create or add title.
        val userId = intent.getLongExtra("USER_ID", -1L)
        profileUser = intent.getBooleanExtra("PROFILE_USER", profileUser)

        setupListeners()
        updateTitle(userId)

        observeContact(userId)
    }

    private fun updateTitle(userId: Long) {
        // Four cases: profile user with an id gets update_profile, without one create_profile; a
        // contact with an id gets edit_contact, without one add_contact.
        tvTitle.text = if (profileUser) {
            if (userId != -1L) getString(R.string.update_profile) else getString(R.string.create_profile)
        } else {
            if (userId != -1L) getString(R.string.edit_contact) else getString(R.string.add_contact)
        }
    }

    private fun setupListeners() {
        rlImageContainer.setOnClickListener(this)
        ivDeleteProfilePic.setOnClickListener(this)
        ivDone.setOnClickListener(this)
        rlSettingsContainer.setOnClickListener(this)

        cbOnline.visibility = if (profileUser) View.GONE else View.VISIBLE
        cbOnline.setOnCheckedChangeListener(this)
        // Posted so it runs after the view is ready; applyOnlineStatus is posted later to the same
        // queue, so a loaded contact's status overrides this default.
        cbOnline?.post { initOnlineCheckbox() }

        etPostCount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                try {
                    if (!TextUtils.isEmpty(etPostCount.text)) {
                        // Example: "0012" parses to 12 before formatting. A value too long for a
                        // Long throws NumberFormatException and the label falls back to "0".
                        tvPostCount.text = formatCount(etPostCount.text.toString().toLong(), applicationContext)
                    } else {
                        tvPostCount.text = "0"
                    }
                } catch (exception: Exception) {
                    tvPostCount.text = "0"
                }
            }
        })

        etFollowersCount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                try {
                    if (!TextUtils.isEmpty(etFollowersCount.text)) {
                        tvFollowersCount.text = formatCount(etFollowersCount.text.toString().toLong(), applicationContext)
                    } else {
                        tvFollowersCount.text = "0"
                    }
                } catch (exception: Exception) {
                    tvFollowersCount.text = "0"
                }
            }
        })

        etFollowingCount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                try {
                    if (!TextUtils.isEmpty(etFollowingCount.text)) {
                        tvFollowingCount.text = formatCount(etFollowingCount.text.toString().toLong(), applicationContext)
                    } else {
                        tvFollowingCount.text = "0"
                    }
                } catch (exception: Exception) {
                    tvFollowingCount.text = "0"
                }
            }
        })

    }

    private fun initOnlineCheckbox() {
        try {
            // Defaults to online for ordinary contacts and offline for the profile user, whose
            // checkbox is hidden; setChecked only fires onCheckedChanged when the state actually
            // changes.
            cbOnline.isChecked = !profileUser
        } catch (ignored: Exception) {
        }
    }

    private fun observeContact(userId: Long) {
        val liveData = DataRepository.getContactById(applicationContext, userId)
        liveData.observe(this) { contactEntity ->
            contact = contactEntity
            populateFields()
            // The contact is only loaded once
            liveData.removeObservers(this)
        }
    }

    private fun populateFields() {
        // Covers a new contact or a lookup that delivered null: the form keeps its defaults.
        val contact = contact ?: return

        cbVerified.isChecked = contact.verified
        cbOnline.post { applyOnlineStatus(contact) }

        etName.setText(contact.name ?: "")
        etUserName.setText(contact.username ?: "")
        etBio.setText(contact.bio ?: "")

        etPostCount.setText(contact.postCount.toString())
        etFollowersCount.setText(contact.followersCount.toString())
        etFollowingCount.setText(contact.followingCount.toString())

        // The stored picture becomes the pending one, so saving without touching the image keeps
        // it.
        pendingPicPath = contact.profilePic
        refreshProfilePicView()
    }

    private fun applyOnlineStatus(contact: ContactEntity) {
        try {
            cbOnline.isChecked = contact.onlineStatus === ContactEntity.OnlineStatus.ACTIVE_NOW
        } catch (ignored: Exception) {
        }
    }

    private fun saveProfile() {
        // Name and username are required; a toast is shown and nothing is saved or closed.
        if (TextUtils.isEmpty(etName.text)) {
            Logger.showToast(applicationContext, getString(R.string.enter_name))
            return
        }
        if (TextUtils.isEmpty(etUserName.text)) {
            Logger.showToast(applicationContext, getString(R.string.enter_username))
            return
        }

        val name = etName.text.toString()
        val username = etUserName.text.toString()
        // Local copy so a new entity can be filled in, while this.contact still tells below
        // whether to update or insert.
        var contact = contact
        if (contact == null) {
            contact = ContactEntity()
        }

        contact.verified = cbVerified.isChecked
        contact.name = name
        contact.username = username
        contact.onlineStatus = if (cbOnline.isChecked) ContactEntity.OnlineStatus.ACTIVE_NOW else ContactEntity.OnlineStatus.NONE

        // When the picture was removed, the file recorded on the entity is deleted before the path
        // is overwritten with null.
        if (pendingPicPath == null) ImageCache.deleteImageFile(applicationContext, contact.profilePic, ImageCache.Companion.ImageType.PROFILE)
        contact.profilePic = pendingPicPath

        if (!TextUtils.isEmpty(etBio.text))
            contact.bio = etBio.text.toString()
        else
            contact.bio = ""

        contact.postCount = if (!TextUtils.isEmpty(etPostCount.text))
            // Text that is not a number, or too large such as "99999999999999999999", saves as 0
            // rather than failing.
            etPostCount.text.toString().toLongOrNull() ?: 0L
        else
            0

        contact.followersCount = if (!TextUtils.isEmpty(etFollowersCount.text))
            etFollowersCount.text.toString().toLongOrNull() ?: 0L
        else
            0

        contact.followingCount = if (!TextUtils.isEmpty(etFollowingCount.text))
            etFollowingCount.text.toString().toLongOrNull() ?: 0L
        else
            0

        contact.isProfileUser = profileUser

        // Only a contact loaded from the repository is updated; otherwise the filled-in new entity
        // is inserted.
        if (this.contact != null)
            DataRepository.updateContact(applicationContext, contact)
        else {
            // isCurrentUser is written only when the contact is created, while isProfileUser is
            // rewritten on every save.
            contact.isCurrentUser = profileUser
            DataRepository.insertContact(applicationContext, contact)
        }

        finish()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The online dot follows the checkbox, including changes made in code by the posted
        // initialisers.
        onlineIndicator.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rlImageContainer -> pickImage(true)

            R.id.ivDone ->
                saveProfile()

            R.id.ivDeleteProfilePic -> {
                // Clears only the pending picture and the preview; the stored file is deleted only
                // if the user then saves.
                pendingPicPath = null
                refreshProfilePicView()
            }

            R.id.rlSettingsContainer ->
                ActivityNavigator.openSettings(this)
        }
    }

    /**
     * askIfDenied stops a loop: after the permission answer this runs again with false, so a
     * second denial ends quietly.
     */
    private fun pickImage(askIfDenied: Boolean) {
        val permissionManager = PermissionManager.instance

        if (permissionManager.hasStoragePermission(applicationContext)) {
            // Legacy mode goes straight to the combined camera and gallery picker; otherwise the
            // user first chooses a source in a dialog.
            if (AppSettingsStore.instance.isLegacyMode) {
                val media = MediaItem().apply {
                    mediaSource = MediaItem.MediaSource.CAMERA_GALLERY
                    imageType = ImageCache.Companion.ImageType.PROFILE
                }
                launchMediaPicker(media)
            } else {
                showImageSourceDialog()
            }
        } else if (askIfDenied) {
            permissionManager.requestStoragePermission(
                this,
                "Permission Required",
                5001
            )
        }
    }

    private fun showImageSourceDialog() {
        val fragment = ImageSourceDialog.newInstance(1, object : ImageSourceDialog.ImageSourceListener {
            override fun onOptionSelected(mode: Int, option: ImageSourceDialog.ImageSource) {
                // Any choice other than the camera option opens the gallery.
                launchPicker(if (option === ImageSourceDialog.ImageSource.OPTION_CAMERA) PickerType.CAMERA else PickerType.GALLERY)
            }
        })
        fragment.show(supportFragmentManager, ImageSourceDialog::class.java.simpleName)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 5001 matches the code passed to requestStoragePermission, so only that request retries
        // the pick.
        if (requestCode == 5001) {
            pickImage(false)
        }
    }

    private fun launchPicker(pickerType: PickerType?) {
        // The picked image comes back through pickImageLauncher and reaches updateProfilePic.
        openMediaPicker(
            1,
            ImageCache.Companion.ImageType.PROFILE.dirName,
            null,
            true,
            256,
            pickerType,
            pickImageLauncher
        )
    }

    private fun updateProfilePic(path: String?) {
        pendingPicPath = path
        // Deletes the image picked earlier on this screen, which is now replaced; the contact's
        // stored picture is not touched here.
        ImageCache.deleteImageFile(applicationContext, profilePicPath, ImageCache.Companion.ImageType.PROFILE)
        profilePicPath = path
        refreshProfilePicView()
    }

    private fun refreshProfilePicView() {
        val profilePicPath = pendingPicPath
        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder and hide the
        // delete button.
        if (!TextUtils.isEmpty(profilePicPath)) {
            ivDeleteProfilePic.visibility = View.VISIBLE
            ImageCache.loadImage(
                applicationContext,
                profilePicPath,
                null,
                ImageCache.Companion.ImageType.PROFILE,
                R.drawable.placeholder_profile_pic,
                civProfilePic,
                true
            )
            civProfilePic.setBorderWidth(0)
        } else {
            ivDeleteProfilePic.visibility = View.GONE
            civProfilePic.setImageResource(R.drawable.placeholder_profile_pic)
        }
    }

    override fun clearSelectedMedia(media: MediaItem?) {
        // A null media item passes a null path, which clears the pending picture before the base
        // class handles the media.
        updateProfilePic(media?.path)
        super.clearSelectedMedia(media)
    }

}
