/*
 * Creates or edits a stored live entry that pairs a video with a chosen contact, a title, a live
 * flag, and likes and watching counts. An entry id in the intent loads an existing entry for
 * editing, and a contact id preselects only the contact. The picker launchers feed their results
 * into the shared fields videoPath, thumbPath and isGalleryPick, which saveUserLive later copies
 * into the entity. Gallery and recorded videos get a thumbnail generated on an IO coroutine, and
 * the fields are written back on the main thread. Saving inserts or updates depending on whether
 * an entry was loaded, and deleting also removes the entry's files.
 */
package com.tellavio.instafake.funsta

import android.content.DialogInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ReelsEntity
import com.tellavio.instafake.funsta.room.entities.UserLiveEntity
import app.common.Logger
import app.common.AppUtils
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import app.common.ContactMenuHelper
import databinding.CreateUserLiveBinding
import databinding.ToolbarBinding
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog.ImageSource
import com.tellavio.instafake.funsta.dialogs.MediaTypeSheet
import app.common.formatCount
import app.common.ImageLoader
import helpers.MediaPickerHelper
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ads.PermissionManager
import ads.GeneralPreferences
import image.picker.PickerResult
import image.picker.PickerRequest.PickerType
import repository.LiveRepository
import repository.LiveRepository.LiveActions

class CreateUserLiveActivity : AdActivity<CreateUserLiveBinding>(), View.OnClickListener,
    ImageSourceDialog.ImageSourceListener {
    private lateinit var toolBarBinding: ToolbarBinding
    /**
     * True for gallery or recorded videos, which show a generated thumbnail; false for media from
     * the reel picker, which is shown directly. It is saved as isVideo and decides how
     * bindUserLive reloads the preview.
     */
    private var isGalleryPick: Boolean = false
    /**
     * Non-null only after loadUserLiveById delivers an entry. It decides update versus insert in
     * saveUserLive and is what confirmDelete removes.
     */
    private var userLiveEntity: UserLiveEntity? = null
    private var videoPath: String? = null
    /**
     * Cleared whenever a new gallery or recorded video is chosen, and set again only once its
     * thumbnail has been saved.
     */
    private var thumbPath: String? = null
    private var contact: ContactEntity? = null
    override fun createBinding(): CreateUserLiveBinding = CreateUserLiveBinding.inflate(layoutInflater)

    companion object {
        private const val PERMISSION_REQUEST_CODE = 101
        private const val ALBUM_REQUEST_CODE = 100
    }

    /**
     * Loads the entry id first, so a contact id is used only when no entry id is present. Both
     * default to -1 when the extra is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAdsPending(true)
        toolBarBinding = binding.o
        val liveId =
            if (intent.hasExtra("USER_LIVE_ENTITY_ID")) intent.getLongExtra(
                "USER_LIVE_ENTITY_ID", -1L
            ) else -1L
        val contactId =
            if (intent.hasExtra("USER_ID")) intent.getLongExtra(
                "USER_ID", -1L
            ) else -1L
        // Runs before any load so the text watchers and the check listener are already attached
        // when bindUserLive fills the fields. As a result, the count previews and the toggle label
        // update from the loaded values.
        setupToolbarAndInputs()
        if (liveId != -1L) {
            loadUserLiveById(liveId)
        } else if (contactId != -1L) {
            loadContactById(contactId)
        }
        if (!GeneralPreferences.getInstance().isAlertShown("CREATE_USER_LIVE")) {
            showTutorial()
        }
    }

    /**
     * Called after PermissionManager's request. Passing false means a denied permission shows an
     * error dialog instead of asking again, which avoids a request loop.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PermissionManager.requestCode()) {
            requestCameraPermission(false)
        }
    }

    /**
     * The launchers are property initializers, so they are registered during construction, before
     * the activity starts, as the Activity Result API requires.
     */
    private val imagePickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onImagePicked(result)
        }

    private val reelPickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onReelPicked(result)
        }

    private val videoCaptureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onVideoRecorded(result)
        }
    private val contactPickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onContactPicked(result)
        }

    /**
     * On Android 13 and later the class-typed getParcelableExtra is used. Older versions use the
     * untyped form. A missing extra leaves contact null, so the name is cleared and a later save
     * is refused.
     */
    private fun onContactPicked(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && result.data != null) {
            contact = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data!!.getParcelableExtra<ContactEntity?>(
                    "USER_ENTITY",
                    ContactEntity::class.java
                )
            } else {
                result.data!!.getParcelableExtra("USER_ENTITY")
            }
            bindContactView()
        }
    }

    /**
     * Receives gallery results from pickFromGallery. The two negative codes only map to error
     * dialogs. A returned URI is resolved and thumbnailed off the main thread.
     */
    private fun onImagePicked(result: ActivityResult) {
        when (result.resultCode) {
            -1002 -> {
                showDescriptionDialog(getString(R.string.error_capturing_image))
            }

            -1001 -> {
                showDescriptionDialog(getString(R.string.no_camera_error))
            }

            RESULT_OK -> {
                val uri = result.data?.data
                if (uri != null) {
                    CoroutineScope(Dispatchers.IO).launch {
                        handlePickedUri(uri)
                    }
                }
            }
        }

    }

    /**
     * Receives results from the reel picker started by launchCameraGallery. Only the picked file
     * name is used, and it becomes the video path with isGalleryPick cleared.
     */
    private fun onReelPicked(result: ActivityResult) {
        when (result.resultCode) {
            -1002 -> {
                showDescriptionDialog(getString(R.string.error_capturing_image))
            }

            -1001 -> {
                showDescriptionDialog(getString(R.string.no_camera_error))
            }

            RESULT_OK -> {
                val data = result.data
                if (data != null) {
                    PickerResult(data).imageName?.let {
                        handleReelPath(it, ImageType.REEL_VIDEO)
                    }
                }
            }
        }

    }

    /**
     * The recorded file's path arrives in the VIDEO_PATH extra. A missing extra is ignored.
     */
    private fun onVideoRecorded(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val path = result.data?.getStringExtra("VIDEO_PATH")
            if (path != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    handlePickedPath(path)
                }
            }
        }
    }


    private suspend fun loadVideoPath(path: String) {
        try {
            // On decode or save failure the exception is only printed, and thumbPath stays
            // cleared.
            val bitmap = AppUtils.getVideoThumbnail(this, path)
            // This local shadows the field. The field is only assigned in showVideoThumb on the
            // main thread.
            val thumbPath =
                ImageCache.saveBitmapIn(applicationContext, bitmap, null, null, ImageType.VIDEO_THUMB, null)
            withContext(Dispatchers.Main) {
                showVideoThumb(thumbPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The observer stays attached for the activity's lifecycle, so later changes to the contact
     * row rebind the view. A null emission leaves the current contact unchanged.
     */
    private fun loadContactById(contactId: Long) {
        val liveData = LiveRepository.getContactById(applicationContext, contactId)
        liveData.observe(this) { contactEntity ->
            if (contactEntity != null) {
                contact = contactEntity
                bindContactView()
            }
        }
    }

    private fun bindContactView() {
        binding.s.text = contact?.name
        val profileImage = contact?.profileImage
        // With no profile image the previous image is left in place rather than cleared.
        if (profileImage != null) {
            ContactMenuHelper.loadImage(applicationContext, binding.k, ImageType.PROFILE, profileImage)
        }
    }

    private fun setupToolbarAndInputs() {
        toolBarBinding.h.text = getString(R.string.live_label)
        ImageLoader.showImageResourceWithTint(
            toolBarBinding.d,
            R.drawable.lab_correct_outline_02,
            ContextCompat.getColor(this, R.color.green)
        )
        toolBarBinding.f.setOnClickListener(this)
        toolBarBinding.f.visibility = View.VISIBLE
        // Mirrors the typed value as a formatted preview. Empty text, non-numeric text, or a
        // number beyond the Long range (which makes toLong throw) all show "0". This matches the
        // fallback saveUserLive uses for likesCount.
        binding.g.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    if (binding.g.text.isNullOrEmpty().not()) {
                        val liveVideoLikesCount = binding.g.text.toString().toLong()
                        binding.q.text =
                            formatCount(liveVideoLikesCount, applicationContext)
                    } else {
                        binding.q.text = "0"
                    }
                } catch (e: Exception) {
                    binding.q.text = "0"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        // Same preview logic for the value saved as watchingCount.
        binding.i.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    if (binding.i.text.isNullOrEmpty().not()) {
                        val liveVideoWatchingCount = binding.i.text.toString().toLong()
                        binding.t.text =
                            formatCount(liveVideoWatchingCount, applicationContext)
                    } else {
                        binding.t.text = "0"
                    }
                } catch (e: Exception) {
                    binding.t.text = "0"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.j.setOnClickListener(this)
        binding.k.setOnClickListener(this)
        binding.p.setOnClickListener(this)
        // The label and colour follow the checked state. Because of that, programmatic changes
        // from bindUserLive, showVideoThumb and setReelVideo also update the label.
        binding.c.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.c.text =
                if (isChecked) getString(R.string.show_label).also {
                    binding.c.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.callselected
                        )
                    )
                } else getString(R.string.not_show_label).also {
                    binding.c.setTextColor(ContextCompat.getColor(this, R.color.grey))
                }
        }

    }

    /**
     * A null emission sets userLiveEntity to null. In that case bindUserLive does nothing, and a
     * later save inserts a new row instead of updating.
     */
    private fun loadUserLiveById(userLiveEntityId: Long) {
        val liveData = LiveRepository.LiveActions.getUserLiveById(applicationContext, userLiveEntityId)
        liveData.observe(this) { userLive ->
            userLiveEntity = userLive
            runOnUiThread {
                bindUserLive()
            }
        }
    }

    /**
     * Shows the delete action only when an entry exists, so confirmDelete is reachable only in
     * edit mode. Setting the count texts triggers the watchers, so their previews reflect the
     * stored values.
     */
    private fun bindUserLive() {
        userLiveEntity?.let { userLive ->
            ImageLoader.showImageResourceWithTint(
                toolBarBinding.c,
                R.drawable.trash_alt,
                ContextCompat.getColor(this, R.color.callselected)
            )
            toolBarBinding.e.setOnClickListener(this)
            toolBarBinding.e.visibility = View.VISIBLE
            binding.c.isChecked = userLive.isLive
            videoPath = userLive.liveVideoUrl
            thumbPath = userLive.liveVideoThumbUrl

            isGalleryPick = userLive.isVideo
            // Reel-picker media is loaded from the video path itself. Gallery or recorded media is
            // loaded from its saved thumbnail.
            if (!isGalleryPick) {
                ContactMenuHelper.loadImage(
                    applicationContext, binding.j, ImageType.REEL_VIDEO, videoPath
                )
            } else {
                ContactMenuHelper.loadImage(
                    applicationContext, binding.j, ImageType.VIDEO_THUMB, thumbPath
                )
            }
            binding.h.setText(userLive.title)
            binding.g.setText(userLive.likesCount.toString())
            binding.i.setText(userLive.watchingCount.toString())
            binding.p.text = getString(R.string.update_label)
            // Loads the owning contact by the stored reference, replacing any contact preselected
            // from the intent.
            loadContactById(userLive.refContactId)
        }

    }

    /**
     * With permission already held, it starts video capture straight away. Otherwise newRequest
     * decides between asking the user and showing the capture error.
     */
    private fun requestCameraPermission(newRequest: Boolean) {
        val permissionManager = PermissionManager.instance()
        if (permissionManager.hasPermission(applicationContext)) {
            MediaPickerHelper.captureVideo(
                this, null, true, videoCaptureLauncher
            )
        } else if (newRequest) {
            permissionManager.requestPermission(this, "Permission Required")
        } else {
            showDescriptionDialog(getString(R.string.error_capturing_image))
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Both save triggers finish the screen only when validation passes. A missing video or
            // contact shows a toast and keeps the screen open.
            R.id.rlToolbarIcon1, R.id.create_new_user_button -> {
                if (saveUserLive()) {
                    finish()
                }
            }

            R.id.rlToolbarIcon2 -> {
                confirmDelete(userLiveEntity)
            }

            // An IMAGE choice opens the reel picker. A VIDEO choice opens the source dialog, whose
            // answer comes back through onOptionSelected.
            R.id.post_thumbnail -> {
                MediaTypeSheet.newInstance(object : MediaTypeSheet.MediaTypeListener {
                    override fun onOptionSelected(reelType: ReelsEntity.ReelType) {
                        when(reelType){
                            ReelsEntity.ReelType.IMAGE -> {
                                pickMediaFromSource(1, ImageType.REEL_VIDEO)
                            }

                            ReelsEntity.ReelType.VIDEO -> {
                                showPickerOptions(ALBUM_REQUEST_CODE)
                            }
                            else ->{}
                        }
                    }
                }).show(supportFragmentManager,MediaTypeSheet::class.java.simpleName)
            }

            R.id.add_contact_imageview -> {
                MediaPickerHelper.pickContact(
                    this, true, false, true, contactPickLauncher
                )
            }
        }
    }

    /**
     * The video is checked before the contact, so at most one toast appears per attempt. The date
     * is reset to now on every save, including updates.
     */
    private fun saveUserLive(): Boolean {
        if (videoPath == null) {
            Logger.toast(applicationContext, getString(R.string.please_pick_video))
            return false
        }
        if (contact == null) {
            Logger.toast(applicationContext, getString(R.string.please_select_contact))
            return false
        }
        // The new entity's isVideo is overwritten a few lines below by isGalleryPick.
        val entity = userLiveEntity ?: UserLiveEntity().also { it.isVideo = true }

        entity.date = Calendar.getInstance().time
        entity.liveVideoUrl = videoPath
        entity.liveVideoThumbUrl = thumbPath
        entity.isVideo = isGalleryPick
        entity.isLive = binding.c.isChecked
        // Unreachable as 0 in practice, because a null contact already returned false above.
        entity.refContactId = contact?.id ?: 0
        entity.title =
            if (TextUtils.isEmpty(binding.h.text).not()) binding.h.text.toString() else null

        // An empty or unparsable field saves as 0, matching the preview watchers.
        entity.likesCount =
            if (TextUtils.isEmpty(binding.g.text).not()) binding.g.text.toString().toLongOrNull() ?: 0L else 0L

        entity.watchingCount =
            if (TextUtils.isEmpty(binding.i.text).not()) binding.i.text.toString().toLongOrNull() ?: 0L else 0L

        // Returns true as soon as the insert or update has been handed to LiveActions, without
        // waiting for any result.
        if (userLiveEntity != null) {
            updateLive(entity)
        } else {
            insertLive(entity)
        }
        return true
    }

    private fun insertLive(entity: UserLiveEntity) {
        LiveActions.insert(applicationContext, entity)
    }

    private fun updateLive(entity: UserLiveEntity) {
        LiveActions.update(applicationContext, entity)
    }

    /**
     * The shown flag is stored right after the dialog opens, so the tutorial appears only once,
     * even if it is dismissed without pressing OK.
     */
    private fun showTutorial() {
        val title = getString(R.string.how_to_do_title_live_label)
        val message = getString(R.string.how_show_live_description)
        showAlertDialog(
            1,
            title,
            message,
            getString(R.string.ok_label),
            null,
            null,
            R.drawable.ic_live_user,
            null
        )
        GeneralPreferences.getInstance().setAlertShown("CREATE_USER_LIVE", true)
    }

    /**
     * Falls back to the URI string when no file path can be resolved. The fields are written on
     * the main thread so they cannot interleave with UI reads such as saveUserLive. thumbPath is
     * cleared first, so saving before the thumbnail is ready stores no thumbnail.
     */
    private suspend fun handlePickedUri(uri: Uri) {
        val path = AppUtils.getFilePathFromUri(uri, contentResolver)
        withContext(Dispatchers.Main) {
            videoPath = path ?: uri.toString()
            isGalleryPick = true
            thumbPath = null
        }
        loadVideoUri(uri)
    }

    /**
     * Same sequence as handlePickedUri, but for a file path returned by the recorder.
     */
    private suspend fun handlePickedPath(path: String) {
        withContext(Dispatchers.Main) {
            videoPath = path
            isGalleryPick = true
            thumbPath = null
        }
        loadVideoPath(path)
    }

    /**
     * On a failed decode or save, the exception is only printed and thumbPath stays cleared.
     */
    private suspend fun loadVideoUri(uri: Uri) {
        try {
            val bitmap = AppUtils.getVideoThumbnail(this, uri.toString())
            val thumbPath =
                ImageCache.saveBitmapIn(applicationContext, bitmap, null, null, ImageType.VIDEO_THUMB, null)
            withContext(Dispatchers.Main) {
                showVideoThumb(thumbPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs on the main thread. It is the only place a generated thumbnail path reaches the
     * thumbPath field.
     */
    private fun showVideoThumb(path: String?) {
        thumbPath = path
        ContactMenuHelper.loadImage(this, binding.j, ImageType.VIDEO_THUMB, path)
        binding.c.isChecked = true
    }

    /**
     * ALBUM allows multi-selection with a limit of 100. Any other type gets a single pick with
     * 1024. For example, the REEL_VIDEO call from onClick passes folder REEL_VIDEO.label, no
     * multi-select, and 1024.
     */
    private fun pickMediaFromSource(requestCode: Int, mediaType: ImageType) {
        val maxFileSize = if (mediaType == ImageType.ALBUM) 100 else 1024
        val folderPath = mediaType.label
        val enableMultiSelection = mediaType == ImageType.ALBUM
        launchCameraGallery(requestCode, folderPath, enableMultiSelection, maxFileSize)
    }

    private fun launchCameraGallery(
        requestCode: Int, folderPath: String?, multiSelect: Boolean, maxFileSizeKb: Int
    ) {
        pickImage(
            requestCode,
            null,
            folderPath,
            null,
            multiSelect,
            maxFileSizeKb,
            PickerType.CAMERA_GALLERY,
            reelPickLauncher
        )
    }


    /**
     * The request code 1 and the GALLERY type route the result to imagePickLauncher and then
     * onImagePicked.
     */
    private fun pickFromGallery() {
        pickVideo(1, PickerType.GALLERY, imagePickLauncher)
    }

    /**
     * Null or empty paths are ignored, and only REEL_VIDEO is acted on. Any other type does
     * nothing.
     */
    private fun handleReelPath(path: String?, mediaType: ImageType) {
        if (TextUtils.isEmpty(path).not()) {
            when (mediaType) {
                ImageType.REEL_VIDEO -> setReelVideo(path)
                else -> {}
            }
        }
    }

    /**
     * Marks the media as not from the gallery, so it is saved with isVideo false and previewed
     * from its own path. Any earlier thumbPath is left as it was.
     */
    private fun setReelVideo(path: String?) {
        videoPath = path
        isGalleryPick = false
        ContactMenuHelper.loadImage(this, binding.j, ImageType.REEL_VIDEO, path)
        binding.c.isChecked = true
    }

    /**
     * Does nothing when no entry is loaded. Deletion happens only after the positive button is
     * pressed.
     */
    private fun confirmDelete(userLiveEntity: UserLiveEntity?) {
        if (userLiveEntity != null) {
            ThemedDialogBuilder(this).setTitle(getString(R.string.delete_live_label))
                .setMessage(getString(R.string.delete_story_or_live_confirmation_message))
                .setCancelable(true).setPositiveButton(getString(R.string.delete_live_label)) {
                    dialog: DialogInterface, which: Int ->
                    deleteLive(userLiveEntity, dialog, which)
                }.setNegativeButton(getString(R.string.cancel), null).show()
        }
    }

    /**
     * Each file cleanup has its own try block, so a failure removing the thumbnail still lets the
     * video cleanup and finish run. If the row delete itself throws, the screen stays open.
     */
    private fun deleteLive(
        userLiveEntityId: UserLiveEntity, dialog: DialogInterface, which: Int
    ) {
        try {
            LiveActions.delete(applicationContext, userLiveEntityId)
            try {
                val thumbUrl = userLiveEntityId.liveVideoThumbUrl
                ImageCache.deleteFile(applicationContext, thumbUrl, ImageType.VIDEO_THUMB)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val liveVideoUrl = userLiveEntityId.liveVideoUrl
                if (liveVideoUrl != null) {
                    // Only video paths containing the app's package name are deleted. Paths not
                    // containing it, such as a raw URI string fallback, are left untouched.
                    if (liveVideoUrl.contains(applicationContext.packageName)) {
                        ImageCache.deleteFileAtPath(liveVideoUrl)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Camera first checks or requests permission before capturing. Gallery opens the video picker
     * directly.
     */
    override fun onOptionSelected(position: Int, option: ImageSource) {
        when (option) {
            ImageSource.OPTION_CAMERA -> {
                requestCameraPermission(true)
            }

            ImageSource.OPTION_GALLERY -> {
                pickFromGallery()
            }

            else -> {}
        }
    }

    /**
     * The request code is handed to the dialog, and this activity is registered as its listener.
     */
    private fun showPickerOptions(requestCode: Int) {
        val dialog = ImageSourceDialog.newInstance(requestCode, this)
        dialog.show(supportFragmentManager, ImageSourceDialog::class.java.simpleName)
    }


}
