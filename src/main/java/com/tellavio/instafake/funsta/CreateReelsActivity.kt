/*
 * Creates a new reel record or edits a stored one: the user picks a cover (a video from the
 * gallery or camera, or an image), an album image, a contact and four counts, then posts. Results
 * from the launchers write the shared fields mediaPath, thumbPath, reelType, albumPath and
 * contact, and saveReel reads them into the entity. Video results are handled on an IO coroutine
 * that sets the media fields on the main thread and then builds and stores a thumbnail. Image
 * results pass through handleMediaResult. When an id is passed in, loadReel observes the stored
 * row and populateFields copies it into the fields and views.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.content.Intent
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.common.ActivityNavigator
import app.common.AppUtils
import app.common.ContactMenuHelper
import app.common.ImageLoader
import app.common.Logger
import app.common.formatCount
import app.repository.DataRepository
import ads.FeatureFlags
import ads.PermissionManager
import com.google.android.material.imageview.ShapeableImageView
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog
import com.tellavio.instafake.funsta.dialogs.MediaTypeSheet
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ReelsEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.tellavio.instafake.funsta.views.TextInputEditTextNoAutofill
import image.picker.PickerRequest.PickerType
import image.picker.PickerResult
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself as the listener for the video source dialog, so camera or gallery choices for a
 * video cover arrive in onOptionSelected. Every view given setOnClickListener(this) is routed
 * through onClick.
 */
class CreateReelsActivity : AdBannerActivity(), ImageSourceDialog.ImageSourceListener {

    /**
     * Null while creating a reel. Once loaded it holds the stored entity, and saveReel updates
     * that entity instead of inserting a new one.
     */
    private var reel: ReelsEntity? = null
    /**
     * Path or URI string of the chosen video or image. saveReel refuses to save while it is null.
     */
    private var mediaPath: String? = null
    /**
     * Saved thumbnail file for a video reel. It is set to null when an image cover is chosen.
     */
    private var thumbPath: String? = null
    /**
     * Album image picked earlier in this session. It is deleted when another album image replaces
     * it.
     */
    private var previousAlbumPath: String? = null
    private var albumPath: String? = null
    /**
     * Owner of the reel. saveReel requires it and stores its contactId.
     */
    private var contact: ContactEntity? = null
    /**
     * Starts as VIDEO. It is switched by the cover choice or copied from a loaded reel.
     */
    private var reelType: ReelsEntity.ReelType = ReelsEntity.ReelType.VIDEO

    /**
     * Receives the gallery video pick. It acts only on RESULT_OK with a data URI and resolves the
     * URI off the main thread.
     */
    private val pickVideoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                CoroutineScope(Dispatchers.IO).launch {
                    processVideoUri(uri)
                }
            }
        }
    }

    /**
     * Receives the camera or editor result, which carries a file path in the VIDEO_PATH extra
     * instead of a URI.
     */
    private val videoEditorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra("VIDEO_PATH")?.let { path ->
                CoroutineScope(Dispatchers.IO).launch {
                    processVideoPath(path)
                }
            }
        }
    }

    private val contactPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing USER_ENTITY extra leaves contact null, and updateContactLabel then shows
            // no name.
            contact = result.data?.getParcelableExtra("USER_ENTITY")
            updateContactLabel()
        }
    }

    private val mediaPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val pickerResult = PickerResult(data)
                // The request code tells a reel cover pick apart from an album pick
                val type = if (pickerResult.requestCode == reelRequestCode) ImageType.REEL_VIDEO else ImageType.ALBUM
                // A missing image name becomes an empty string, which handleMediaResult ignores.
                handleMediaResult(pickerResult.imageName ?: "", type)
            }
        }
    }

    companion object {
        /**
         * Only an exact 1000 maps to a reel cover. Any other request code, including 1001, is
         * treated as an album pick.
         */
        private const val reelRequestCode = 1000
        private const val albumRequestCode = 1001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusBar(true)
        setContentView(R.layout.activity_create_reels)

        // -1 marks a new reel, so loadReel is skipped and saveReel inserts.
        val reelId = if (intent.hasExtra("REEL_ENTITY_ID")) intent.getLongExtra("REEL_ENTITY_ID", -1L) else -1L
        
        initViews()
        if (reelId != -1L) {
            loadReel(reelId)
        }

        // The one-time notice is checked after the views exist, because showCreateReelAlert builds
        // a dialog over them.
        if (FeatureFlags.isCreateReelPending()) {
            showCreateReelAlert()
        }
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.create_a_reel)

        // Mirrors the typed likes count into the preview label through formatCount. For example,
        // typing 1500 shows formatCount(1500). Empty text shows "0", and text that toLong rejects,
        // such as a value beyond Long range, falls into the catch and also shows "0".
        findViewById<TextInputEditTextNoAutofill>(R.id.etLikes).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    findViewById<TextView>(R.id.tvLikes).text = if (!TextUtils.isEmpty(findViewById<TextInputEditTextNoAutofill>(R.id.etLikes).text)) {
                        formatCount(findViewById<TextInputEditTextNoAutofill>(R.id.etLikes).text.toString().toLong(), applicationContext)
                    } else "0"
                } catch (e: Exception) { findViewById<TextView>(R.id.tvLikes).text = "0" }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Same mirroring as for likes, applied to the comments count.
        findViewById<TextInputEditTextNoAutofill>(R.id.etComments).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    findViewById<TextView>(R.id.tvComments).text = if (!TextUtils.isEmpty(findViewById<TextInputEditTextNoAutofill>(R.id.etComments).text)) {
                        formatCount(findViewById<TextInputEditTextNoAutofill>(R.id.etComments).text.toString().toLong(), applicationContext)
                    } else "0"
                } catch (e: Exception) { findViewById<TextView>(R.id.tvComments).text = "0" }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Same mirroring as for likes, applied to the views count.
        findViewById<TextInputEditTextNoAutofill>(R.id.etViews).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    findViewById<TextView>(R.id.tvViews).text = if (!TextUtils.isEmpty(findViewById<TextInputEditTextNoAutofill>(R.id.etViews).text)) {
                        formatCount(findViewById<TextInputEditTextNoAutofill>(R.id.etViews).text.toString().toLong(), applicationContext)
                    } else "0"
                } catch (e: Exception) { findViewById<TextView>(R.id.tvViews).text = "0" }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Same mirroring, for the share count on a plain EditText.
        findViewById<EditText>(R.id.etShare).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    findViewById<TextView>(R.id.tvShare).text = if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etShare).text)) {
                        formatCount(findViewById<EditText>(R.id.etShare).text.toString().toLong(), applicationContext)
                    } else "0"
                } catch (e: Exception) { findViewById<TextView>(R.id.tvShare).text = "0" }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // These four views report their clicks to onClick. The delete icon is wired only later, in
        // populateFields.
        findViewById<ImageView>(R.id.ivCover).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSelectUser).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clAlbumPhoto).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPost).setOnClickListener(this)
    }

    /**
     * The LiveData observer fires again whenever the stored row changes. Each emission re-runs
     * populateFields, which resets fields and views from the row. A null entity leaves everything
     * unchanged, because populateFields does nothing then.
     */
    private fun loadReel(reelId: Long) {
        DataRepository.ReelsRepository.getReelEntity(applicationContext, reelId).observe(this) { entity ->
            reel = entity
            runOnUiThread { populateFields() }
        }
    }

    /**
     * A null id skips the lookup, and a null result leaves the current contact in place.
     */
    private fun loadContact(contactId: Long?) {
        contactId?.let { id ->
            DataRepository.getContactById(applicationContext, id).observe(this) { entity ->
                entity?.let {
                    contact = it
                    updateContactLabel()
                }
            }
        }
    }

    /**
     * ivToolbarIcon1 receives this listener only after a reel is loaded, so delete is offered only
     * when editing. Post closes the screen only when saveReel returns true.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivCover -> showMediaTypeDialog()
            R.id.tvSelectUser -> ActivityNavigator.openUserListForResult(this, true, contactPickerLauncher)
            R.id.clAlbumPhoto -> showMediaSourceDialog(ImageType.ALBUM)
            R.id.tvPost -> if (saveReel()) finish()
            R.id.ivToolbarIcon1 -> confirmDeleteReel(reel)
        }
    }

    /**
     * A VIDEO choice goes through the source dialog to onOptionSelected and then to the camera or
     * gallery video flow. An IMAGE choice goes to the image picker as a reel cover.
     */
    private fun showMediaTypeDialog() {
        MediaTypeSheet.newInstance(object : MediaTypeSheet.MediaTypeListener {
            override fun onOptionSelected(reelType: ReelsEntity.ReelType) {
                when (reelType) {
                    ReelsEntity.ReelType.VIDEO -> showUserSelectionDialog()
                    ReelsEntity.ReelType.IMAGE -> showMediaSourceDialog(ImageType.REEL_VIDEO)
                    else -> {}
                }
            }
        }).show(supportFragmentManager, MediaTypeSheet::class.java.simpleName)
    }

    private fun showUserSelectionDialog() {
        // The request code 100 is not read by onOptionSelected, which branches only on the chosen
        // option.
        val dialog = ImageSourceDialog.newInstance(100, this)
        dialog.show(supportFragmentManager, ImageSourceDialog::class.java.simpleName)
    }

    /**
     * Unlike the video dialog, this one routes the choice into launchMediaPicker, keeping the
     * image type captured in the closure.
     */
    private fun showMediaSourceDialog(imageType: ImageType) {
        val dialog = ImageSourceDialog.newInstance(100, object : ImageSourceDialog.ImageSourceListener {
            override fun onOptionSelected(requestCode: Int, option: ImageSourceDialog.ImageSource) {
                launchMediaPicker(if (option == ImageSourceDialog.ImageSource.OPTION_CAMERA) PickerType.CAMERA else PickerType.GALLERY, imageType)
            }
        })
        dialog.show(supportFragmentManager, ImageSourceDialog::class.java.simpleName)
    }

    /**
     * Handles the source choice for a video cover. Passing true requests a missing permission.
     */
    override fun onOptionSelected(requestCode: Int, option: ImageSourceDialog.ImageSource) {
        when (option) {
            ImageSourceDialog.ImageSource.OPTION_CAMERA -> openCamera(true)
            ImageSourceDialog.ImageSource.OPTION_GALLERY -> openGallery(true)
            else -> {}
        }
    }

    /**
     * Album images are cropped and capped at 100, while cover images are uncropped and capped at
     * 1024. For ALBUM this gives code 1001, crop true and maxSize 100. The code lets
     * mediaPickerLauncher route the result back to the right slot.
     */
    private fun launchMediaPicker(type: PickerType, imageType: ImageType) {
        val code = if (imageType == ImageType.ALBUM) albumRequestCode else reelRequestCode
        val crop = imageType == ImageType.ALBUM
        val maxSize = if (imageType == ImageType.ALBUM) 100 else 1024
        openMediaPicker(code, imageType.label, null, crop, maxSize, type, mediaPickerLauncher)
    }

    private fun openCamera(askIfNotProvided: Boolean) {
        if (PermissionManager.getInstance().hasCameraPermission(applicationContext)) {
            // A recorded video comes back through videoEditorLauncher as a file path.
            ActivityNavigator.openCamera(this, null, true, videoEditorLauncher)
        } else if (askIfNotProvided) {
            PermissionManager.getInstance().requestCamera(this, "Permission Required")
        }
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Retries the action that asked for the permission
        when (requestCode) {
            // 6015 is the code openGallery passes with its storage request. The retry passes
            // false, so a second denial does not prompt again.
            6015 -> openGallery(false)
            6019 -> showMediaSourceDialog(ImageType.ALBUM)
            6020 -> showMediaSourceDialog(ImageType.REEL_VIDEO)
        }
    }

    private fun openGallery(askIfNotProvided: Boolean) {
        if (PermissionManager.getInstance().hasStoragePermission(applicationContext)) {
            // Picks from the external video store, wrapped in a chooser.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            pickVideoLauncher.launch(Intent.createChooser(intent, "Select Video"))
        } else if (askIfNotProvided) {
            PermissionManager.getInstance().requestStoragePermission(this, "Permission Required", 6015)
        }
    }

    private fun handleMediaResult(path: String, type: ImageType) {
        // An empty name, produced when the picker gave none, changes nothing.
        if (!TextUtils.isEmpty(path)) {
            when (type) {
                ImageType.REEL_VIDEO -> setCoverImage(path)
                ImageType.ALBUM -> {
                    ContactMenuHelper.loadImage(applicationContext, findViewById<ShapeableImageView>(R.id.ivAlbumImage), ImageType.ALBUM, path)
                    // Only the image picked earlier in this session is deleted here. On the first
                    // pick previousAlbumPath is null, so a stored reel's album image is left for
                    // saveReel to remove.
                    ImageCache.deleteFile(applicationContext, previousAlbumPath, ImageType.ALBUM)
                    previousAlbumPath = path
                    albumPath = path
                }
                else -> {}
            }
        }
    }

    private fun setCoverImage(path: String) {
        mediaPath = path
        // An image cover switches the reel to IMAGE and drops any video thumbnail. A thumbnail
        // not belonging to the stored reel is deleted.
        if (thumbPath != reel?.reelThumbUrl) ImageCache.deleteFile(applicationContext, thumbPath, ImageType.VIDEO_THUMB)
        thumbPath = null
        reelType = ReelsEntity.ReelType.IMAGE
        ContactMenuHelper.loadImage(this, findViewById(R.id.ivCover), ImageType.REEL_VIDEO, path)
    }

    /**
     * The file name is generated before the path is resolved. When the URI cannot be turned into a
     * file path, the URI string is stored as media and no thumbnail is built, so thumbPath keeps
     * its earlier value.
     */
    private suspend fun processVideoUri(uri: Uri) {
        val imageName = AppUtils.generateImageFileName()
        val filePath = AppUtils.getFilePathFromUri(uri, contentResolver)
        // Fields read by the UI thread are written on the main dispatcher.
        withContext(Dispatchers.Main) {
            mediaPath = filePath ?: uri.toString()
            reelType = ReelsEntity.ReelType.VIDEO
        }
        filePath?.let { createAndSaveVideoThumb(it, imageName) }
    }

    /**
     * The editor already supplies a file path, so a thumbnail is always attempted.
     */
    private suspend fun processVideoPath(path: String) {
        val imageName = AppUtils.generateImageFileName()
        withContext(Dispatchers.Main) {
            mediaPath = path
            reelType = ReelsEntity.ReelType.VIDEO
        }
        createAndSaveVideoThumb(path, imageName)
    }

    private fun showCreateReelAlert() {
        showAlertDialog(
            1,
            getString(R.string.create_a_reel),
            getString(R.string.create_reel_alert),
            getString(R.string.str_ok),
            null,
            null,
            R.drawable.ic_reel,
            null
        )
        // The notice is marked seen right after the dialog is shown, not when it is dismissed.
        FeatureFlags.markCreateReelSeen()
    }

    /**
     * Does nothing when reel is null. Image reels show their media on the cover, and video reels
     * show the saved thumbnail. Setting the count texts fires the watchers, so the preview labels
     * update too.
     */
    private fun populateFields() {
        reel?.let {
            ImageLoader.showImageResourceWithTint(findViewById(R.id.ivToolbarIcon1), R.drawable.ic_delete_reel, ContextCompat.getColor(this, R.color.color_theme))
            findViewById<ImageView>(R.id.ivToolbarIcon1).setOnClickListener(this)

            mediaPath = it.reelUrl
            thumbPath = it.reelThumbUrl
            reelType = it.reelType
            
            if (reelType == ReelsEntity.ReelType.IMAGE) {
                ContactMenuHelper.loadImage(applicationContext, findViewById(R.id.ivCover), ImageType.REEL_VIDEO, mediaPath)
            } else {
                ContactMenuHelper.loadImage(applicationContext, findViewById(R.id.ivCover), ImageType.VIDEO_THUMB, thumbPath)
            }

            albumPath = it.musicCoverImageLink
            ContactMenuHelper.loadImage(applicationContext, findViewById(R.id.ivAlbumImage), ImageType.ALBUM, albumPath)

            findViewById<TextInputEditTextNoAutofill>(R.id.etDescription).setText(it.reelDescription)
            findViewById<TextInputEditTextNoAutofill>(R.id.etAlbumTitle).setText(it.musicCoverTitle)
            findViewById<TextInputEditTextNoAutofill>(R.id.etLikes).setText(it.likesCount.toString())
            findViewById<TextInputEditTextNoAutofill>(R.id.etComments).setText(it.commentsCount.toString())
            findViewById<TextInputEditTextNoAutofill>(R.id.etViews).setText(it.viewsCount.toString())
            findViewById<EditText>(R.id.etShare).setText(it.shareCount.toString())
            findViewById<TextView>(R.id.tvPost).text = getString(R.string.str_save)

            loadContact(it.refContactId)
        }
    }

    /**
     * A null contact sets a null text, which clears the label.
     */
    private fun updateContactLabel() {
        findViewById<TextView>(R.id.tvSelectUser).text = contact?.name
    }

    /**
     * Deletes the row, then the thumbnail (errors ignored), then the media file through
     * deleteOwnedFile, and closes. Any other exception in the block skips finish and leaves the
     * screen open.
     */
    private fun confirmDeleteReel(reel: ReelsEntity?) {
        reel?.let { entity ->
            ThemedDialogBuilder(this)
                .setTitle(getString(R.string.str_remove_from_reel_note))
                .setMessage(getString(R.string.str_action_delete))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.str_remove_from_reel_note)) { _, _ ->
                    try {
                        DataRepository.ReelsRepository.deleteReel(applicationContext, entity)
                        try { ImageCache.deleteFileAtPath(entity.reelThumbUrl) } catch (e: Exception) {}
                        AppUtils.deleteOwnedFile(applicationContext, entity.reelUrl)
                        finish()
                    } catch (e: Exception) {}
                }
                .setNegativeButton(getString(R.string.str_exit), null)
                .show()
        }
    }

    /**
     * Saving checks mediaPath and then contact, showing a toast and returning false for the first
     * one missing. It then fills the loaded entity or a new one, writes it, and deletes files that
     * were replaced. For example, editing a reel stored with a.mp4 after picking b.mp4 saves b.mp4
     * and then deletes a.mp4.
     */
    private fun saveReel(): Boolean {
        if (mediaPath == null) {
            Logger.showToast(applicationContext, getString(R.string.empty_reel_url))
            return false
        }
        if (contact == null) {
            Logger.showToast(applicationContext, getString(R.string.empty_reel_contact))
            return false
        }

        val nReel = reel ?: ReelsEntity().also { it.reelType = ReelsEntity.ReelType.VIDEO }
        // oldThumb holds the stored album image link and is null for a new reel. Both old values
        // are captured before the fields below overwrite them.
        val oldThumb = reel?.musicCoverImageLink
        val oldMedia = nReel.reelUrl

        // The date is reset to now on every save, including edits.
        nReel.date = Calendar.getInstance().time
        nReel.reelUrl = mediaPath
        nReel.reelType = reelType
        nReel.reelThumbUrl = thumbPath
        nReel.musicCoverImageLink = albumPath
        nReel.reelDescription = findViewById<TextInputEditTextNoAutofill>(R.id.etDescription).text.toString()
        nReel.musicCoverTitle = findViewById<TextInputEditTextNoAutofill>(R.id.etAlbumTitle).text.toString()
        nReel.refContactId = contact?.contactId ?: 0L
        // toLongOrNull maps non-numeric or out-of-range text to 0, so saving never throws on bad
        // counts.
        nReel.likesCount = if (!TextUtils.isEmpty(findViewById<TextInputEditTextNoAutofill>(R.id.etLikes).text)) 
            findViewById<TextInputEditTextNoAutofill>(R.id.etLikes).text.toString().toLongOrNull() ?: 0L else 0L
        nReel.commentsCount = if (!TextUtils.isEmpty(findViewById<TextInputEditTextNoAutofill>(R.id.etComments).text)) 
            findViewById<TextInputEditTextNoAutofill>(R.id.etComments).text.toString().toLongOrNull() ?: 0L else 0L
        nReel.viewsCount = if (!TextUtils.isEmpty(findViewById<TextInputEditTextNoAutofill>(R.id.etViews).text)) 
            findViewById<TextInputEditTextNoAutofill>(R.id.etViews).text.toString().toLongOrNull() ?: 0L else 0L
        nReel.shareCount = if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etShare).text)) 
            findViewById<EditText>(R.id.etShare).text.toString().toLongOrNull() ?: 0L else 0L

        // The choice between update and insert follows whether a reel was loaded, not whether
        // nReel has an id.
        if (reel != null) {
            DataRepository.ReelsRepository.updateReel(applicationContext, nReel)
        } else {
            DataRepository.ReelsRepository.insertReel(applicationContext, nReel)
        }

        // Deletion happens after the write, and only when the album image actually changed.
        if (oldThumb != null && oldThumb != albumPath) {
            ImageCache.deleteFile(applicationContext, oldThumb, ImageType.ALBUM)
        }
        if (oldMedia != null && oldMedia != mediaPath) {
            AppUtils.deleteOwnedFile(applicationContext, oldMedia)
        }
        return true
    }

    /**
     * On API 29 and above it uses the File-based thumbnail at the preview size, falling back to
     * AppUtils.getVideoThumbnail. Older releases use the MINI_KIND path API. Any exception is only
     * printed, leaving thumbPath unchanged.
     */
    private suspend fun createAndSaveVideoThumb(videoPath: String, imageName: String) {
        try {
            val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    ThumbnailUtils.createVideoThumbnail(File(videoPath), AppUtils.getPreviewSize(), null)
                } catch (e: Exception) {
                    // Fall back to grabbing a frame when the platform thumbnail fails
                    try { AppUtils.getVideoThumbnail(this, videoPath) } catch (e2: Exception) { null }
                }
            } else {
                ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND)
            }
            // The bitmap is stored under the name generated before the video fields were set.
            val savedPath = ImageCache.saveBitmapIn(applicationContext, bitmap, null, imageName, ImageType.VIDEO_THUMB, null)
            withContext(Dispatchers.Main) {
                setVideoThumb(savedPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the saved thumbnail path that saveReel writes as reelThumbUrl, and shows it on the
     * cover.
     */
    private fun setVideoThumb(path: String?) {
        thumbPath = path
        ContactMenuHelper.loadImage(this, findViewById(R.id.ivCover), ImageType.VIDEO_THUMB, path)
    }
}
