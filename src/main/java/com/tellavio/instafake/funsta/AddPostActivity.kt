/*
 * Lets the user create a new post record, or edit one passed in under KEY_POST, and save it or
 * delete it through DataRepository. Media selection runs from a type sheet to a camera-or-gallery
 * dialog and then to one of three result launchers. Their results all land in the shared fields
 * imagePath, videoPath, mediaType and aspectRatio, which savePost copies into a PostEntity along
 * with the form fields. The contact and the calendar-backed date and time are kept in fields too,
 * and are updated by picker callbacks before saving. In edit mode, onCreate fills every field from
 * the post first, so saving starts from the post's own values.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.common.ActivityNavigator
import app.common.AppUtils
import app.common.ContactMenuHelper
import app.common.Logger
import app.repository.DataRepository
import ads.GeneralPreferences
import ads.PermissionManager
import ads.TapTargetHelper
import ads.UserProfileStore
import image.picker.PickerRequest

import com.tellavio.instafake.funsta.dialogs.BaseDialogFragment
import com.tellavio.instafake.funsta.dialogs.ContactPickerDialog
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog
import com.tellavio.instafake.funsta.dialogs.MediaTypeSheet
import com.tellavio.instafake.funsta.dialogs.ThemedDatePickerDialog
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.dialogs.ThemedTimePickerDialog
import com.tellavio.instafake.funsta.models.MediaItem
import com.tellavio.instafake.funsta.models.PostComment
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.PostCommentsEntity
import com.tellavio.instafake.funsta.room.entities.PostEntity
import com.tellavio.instafake.funsta.room.entities.ReelsEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.PostImageView
import com.tellavio.instafake.funsta.views.TextInputEditTextNoAutofill

import java.io.File
import java.util.Calendar

class AddPostActivity : AdBannerActivity(), ContactPickerDialog.ContactSelectionListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, TapTargetHelper.OnTargetListener, CompoundButton.OnCheckedChangeListener, ImageSourceDialog.ImageSourceListener {

    /**
     * For an image post this holds the name returned by the picker; for a video it holds the path
     * of the saved thumbnail. Both kinds are handed to ImageCache with the POST type, and savePost
     * refuses to save while it is null.
     */
    private var imagePath: String? = null
    /**
     * Holds a file path, or the content URI string when the video's URI could not be resolved to a
     * path; it is set back to null whenever an image is chosen.
     */
    private var videoPath: String? = null
    private var mediaType = PostEntity.MediaType.IMAGE
    /**
     * Height divided by width of the chosen media, with 0 meaning unknown; for example, a
     * 1080-wide, 1350-tall image gives 1.25.
     */
    private var aspectRatio = 0f

    /**
     * Uses sentinels: -2 means no contact has been chosen yet and blocks saving, and -1 means the
     * user's own profile, which savePost stores as a null contactId.
     */
    private var contactId: Long = -2
    private var showTutorial: Boolean = false
    private var post: PostEntity? = null
    /**
     * The single source of the post's date and time; the pickers write into it, updateDateTimeData
     * shows it, and savePost stores calendar.time.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Receives results from the image picker started by launchMediaPicker and hands them to
     * handleImageIntent; a cancelled result changes nothing.
     */
    private val imageResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) handleImageIntent(result.data)
    }

    /**
     * Gallery video result; thumbnail work runs on Dispatchers.Default, and each step that changes
     * the form fields switches back to Main.
     */
    private val videoPickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                CoroutineScope(Dispatchers.Default).launch { loadVideoFromUri(uri) }
            }
        }
    }

    /**
     * The camera screen can return either a recorded video, marked by the VIDEO_PATH extra, or a
     * photo; any result without that extra is handled as an image result.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val recordedPath = result.data?.getStringExtra("VIDEO_PATH")
            if (recordedPath != null) {
                CoroutineScope(Dispatchers.Default).launch { loadVideoFromPath(recordedPath) }
            } else handleImageIntent(result.data)
        }
    }

    // Extracts a thumbnail from the video file and saves it as the post image.
    private suspend fun createAndSaveVideoThumb(tempPath: String, imageName: String) {
        // Any failure here is only printed, which leaves imagePath null, so savePost keeps
        // refusing with the image-not-selected message.
        try {
            val tempFile = File(tempPath)
            // On Android Q and later the File-based API is tried first, with
            // AppUtils.getVideoThumbnail as a fallback; older versions use the path-based
            // MINI_KIND call.
            val thumb = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    ThumbnailUtils.createVideoThumbnail(
                        tempFile,
                        AppUtils.getPreviewSize(),
                        null
                    )
                } catch (e: Exception) {
                    try {
                        AppUtils.getVideoThumbnail(this, tempPath)
                    } catch (e: Exception) {
                        null
                    }
                }
            } else ThumbnailUtils.createVideoThumbnail(tempPath, MediaStore.Video.Thumbnails.MINI_KIND)
            // A missing or zero-sized thumbnail leaves the previous aspectRatio in place, so a
            // division by a zero width cannot happen here.
            if (thumb != null && thumb.height > 0 && thumb.width > 0) {
                aspectRatio = thumb.height / thumb.width.toFloat()
            }
            // The thumbnail is stored under the name generated before the work started, and the
            // returned path becomes the post image.
            val finalPath = ImageCache.saveBitmapIn(applicationContext, thumb, null, imageName, ImageCache.Companion.ImageType.POST, null)

            // The view and imagePath are only touched on the main thread; this is the point at
            // which savePost stops rejecting the video.
            withContext(Dispatchers.Main) {
                loadPostImage(finalPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves the URI to a file path; only then can a thumbnail be made, so an unresolved URI
     * keeps the URI string as videoPath and leaves imagePath unchanged.
     */
    private suspend fun loadVideoFromUri(uri: Uri) {
        val imageName = AppUtils.generateImageFileName()
        val tempPath = AppUtils.getFilePathFromUri(uri, contentResolver)

        withContext(Dispatchers.Main) {
            videoPath = tempPath ?: uri.toString()
            mediaType = PostEntity.MediaType.VIDEO
            // Cleared until the thumbnail is ready, so savePost waits for it.
            if (tempPath != null) imagePath = null
        }

        tempPath?.let { createAndSaveVideoThumb(it, imageName) }
    }

    /**
     * Same as loadVideoFromUri, for a path the camera already wrote, so imagePath is always
     * cleared before the thumbnail is built.
     */
    private suspend fun loadVideoFromPath(path: String) {
        val imageName = AppUtils.generateImageFileName()
        withContext(Dispatchers.Main) {
            videoPath = path
            mediaType = PostEntity.MediaType.VIDEO
            imagePath = null
        }
        createAndSaveVideoThumb(path, imageName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackButtonVisible(true)
        setContentView(R.layout.activity_add_post)

        // The tutorial shows only while the per-class flag is unset, and showTutorialImageIcon
        // sets that flag as soon as the tutorial is scheduled.
        showTutorial = !GeneralPreferences.getInstance().isClassFlagSet(applicationContext, AddPostActivity::class.java.simpleName)

        // Having this extra puts the screen in edit mode; without it, savePost creates a new
        // PostEntity.
        if (intent.hasExtra(KEY_POST))
            post = intent.getParcelableExtra(KEY_POST)

        setViewListeners()
        setupViews()

        // populatePost may replace calendar with the post's date, so updateDateTimeData must run
        // after it to show that date rather than the current time.
        if (null != post) {
            loadContact()
            populatePost()
        }

        updateDateTimeData()
        if (showTutorial) showTutorialImageIcon(100)
    }

    /**
     * Only the date fields change here, so a time already set by onTimeSet is kept; the month is
     * zero-based on both sides, as in Calendar.
     */
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = monthOfYear
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        updateDateTimeData()
    }

    // ! PRIVATE METHODS

    private fun showDeleteConfirmDialog() {
        val alertDialog = ThemedDialogBuilder(this)
        alertDialog.setTitle(R.string.confirm_delete_post_message)
        // Deletion happens only on the positive button; the negative button just closes the
        // dialog.
        alertDialog.setPositiveButton(R.string.yes) { _, _ -> deletePost() }
        alertDialog.setNegativeButton(R.string.no, null)
        alertDialog.show()
    }

    /**
     * Removes the post's image file, then its video file, then the database row, and finally
     * closes the screen; on a new post, post is null and null is passed to each call.
     */
    private fun deletePost() {
        ImageCache.deleteFile(applicationContext, post?.imagePath, ImageCache.Companion.ImageType.POST)
        AppUtils.deleteOwnedFile(applicationContext, post?.videoPath)
        DataRepository.PostRepository.deletePost(this.applicationContext, post)

        finish()
    }

    private fun showDatePicker() {
        ThemedDatePickerDialog(this, this, calendar[Calendar.YEAR],
                calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
    }

    /**
     * Only the hour and minute change, so the chosen date stays; the picker opens in 24-hour mode.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        calendar[Calendar.HOUR_OF_DAY] = hourOfDay
        calendar[Calendar.MINUTE] = minute
        updateDateTimeData()
    }

    private fun showTimePicker() {
        ThemedTimePickerDialog(this, this, calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE], true).show()
    }

    /**
     * ivDelete gets its listener later, in populatePost, so the delete button only responds in
     * edit mode.
     */
    private fun setViewListeners() {
        findViewById<View>(R.id.ivImage).setOnClickListener(this)
        findViewById<View>(R.id.rlSelectContact).setOnClickListener(this)
        findViewById<View>(R.id.etTime).setOnClickListener(this)
        findViewById<View>(R.id.etDate).setOnClickListener(this)
        findViewById<View>(R.id.tvSave).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cbIgtv).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<RelativeLayout>(R.id.rlIgtvContainer).visibility = if (isChecked) View.VISIBLE else View.GONE
        }
    }

    /**
     * Observes the comment list for this post's id, falling back to 0 when there is no post, and
     * refreshes the count text on each change for as long as the activity lives.
     */
    private fun loadComments() {
        applicationContext?.let { context ->
            DataRepository.PostCommentRepository
                .getPostComments(context, post?.id ?: 0)
                .observe(this, Observer { comments -> updateComments(comments) })
        }
    }

    /**
     * A null list counts as 0; the plural resource picks the wording, for example "one" for 1 and
     * "other" for 3 in English.
     */
    private fun updateComments(comments: List<PostComment>?) {
        val count = comments?.size ?: 0
        findViewById<TextInputEditTextNoAutofill>(R.id.etAddComments).setText(
            resources.getQuantityString(R.plurals.no_of_comments, count, count))
    }

    override fun onContactSelected(contactEntity: ContactEntity) {
        contactId = contactEntity.id
        setContactInfo(contactEntity)
    }

    /**
     * A post with a contact id loads that contact asynchronously and updates the form when it
     * arrives; a post without one falls back to -1 and the user's own profile.
     */
    private fun loadContact() {
        if (post == null) return
        post?.contactId?.let {
            DataRepository.getContactById(applicationContext, it).observe(this, Observer { contactEntity ->
                contactEntity?.let {
                    contactId = contactEntity.id
                    setContactInfo(contactEntity)
                }
            })
        } ?: run {
            contactId = post?.contactId ?: -1
            setContactInfo(null)
        }
    }

    private val placeholderRes: Int
        get() = ContactMenuHelper.placeholderResId

    /**
     * Picked media is applied to this form before the base class clears its own selection.
     */
    override fun clearSelectedMedia(result: MediaItem?) {
        setImage(result)
        super.clearSelectedMedia(result)
    }

    /**
     * Central click handler for every view given this listener; Save closes the screen only when
     * savePost accepts the input.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivImage -> openMediaSelectDialog()
            R.id.rlSelectContact -> showSelectContactDialog()
            R.id.etDate -> showDatePicker()
            R.id.etTime -> showTimePicker()
            R.id.ivDelete -> showDeleteConfirmDialog()
            R.id.tvSave -> if (savePost()) finish()
            R.id.etLikesCount -> {
            }
            R.id.etAddComments -> ActivityNavigator.openAddComment(this, null, post?.id)
        }
    }

    // ! PRIVATE METHODS
    private fun setContactInfo(contactEntity: ContactEntity?) {
        if (null != contactEntity) {
            findViewById<TextView>(R.id.tvContactName).text = contactEntity.name
            val imgPath = contactEntity.profilePicUrl
            if (!TextUtils.isEmpty(imgPath)) {
                ImageCache.loadImage(
                    applicationContext, imgPath, null,
                    ImageCache.Companion.ImageType.PROFILE,
                    2131230913,
                    findViewById(R.id.civContactImage), true
                )
                findViewById<CircleImageView>(R.id.civContactImage).setBorderWidth(0)
            } else findViewById<CircleImageView>(R.id.civContactImage).setImageResource(
                2131230913
            )
        } else {
            findViewById<TextView>(R.id.tvContactName).text = UserProfileStore.getInstance().userName
            val imgPath = UserProfileStore.getInstance().getUserAvatar()
            if (!TextUtils.isEmpty(imgPath)) {
                ImageCache.loadImage(
                    applicationContext, imgPath, null,
                    ImageCache.Companion.ImageType.PROFILE,
                    2131230913,
                    findViewById<CircleImageView>(R.id.civContactImage), true
                )
                findViewById<CircleImageView>(R.id.civContactImage).setBorderWidth(0)
            } else findViewById<CircleImageView>(R.id.civContactImage).setImageResource(
                2131230913
            )
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    }

    private fun updateDateTimeData() {
        findViewById<TextInputEditTextNoAutofill>(R.id.etDate).setText(AppUtils.formatShortDate(calendar.time))
        findViewById<TextInputEditTextNoAutofill>(R.id.etTime).setText(AppUtils.formatTime(calendar.time))
    }

    /**
     * The placeholder is shown first so the previous image never stays visible while the new one
     * loads; with no path, the height ratio is reset to 0.
     */
    private fun setPostImage(imagePath: String?, scale: Float) {
        val resId = placeholderRes
        findViewById<PostImageView>(R.id.ivImage).setImageResource(resId)
        if (!TextUtils.isEmpty(imagePath)) {
            ImageCache.loadImage(applicationContext, imagePath, null, ImageCache.Companion.ImageType.POST, resId, findViewById(R.id.ivImage), false, false)
            findViewById<PostImageView>(R.id.ivImage).setHeightRatio(scale)
        } else {
            findViewById<PostImageView>(R.id.ivImage).setImageResource(resId)
            findViewById<PostImageView>(R.id.ivImage).setHeightRatio(0f)
        }
    }

    /**
     * Copies the post's stored values into both the shared fields and the form, so a save without
     * changes writes the same values back.
     */
    private fun populatePost() {

        if (null == post) return

        findViewById<AppCompatImageView>(R.id.ivDelete).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivDelete).setOnClickListener(this)
        aspectRatio = post?.aspectRatio ?: 0f
        imagePath = post?.imagePath
        videoPath = post?.videoPath
        mediaType = post?.mediaType ?: PostEntity.MediaType.IMAGE

        findViewById<CheckBox>(R.id.cbIgtv).isChecked = post?.isIgtv ?: false
        // Appends rather than sets, which also leaves the cursor after the caption text.
        if (!TextUtils.isEmpty(post?.caption)) (findViewById<TextInputEditTextNoAutofill>(R.id.tvCaption)).append(post?.caption ?: "")
        // Zero counts leave their fields empty, and savePost turns an empty field back into 0.
        if ((post?.likesCount ?: 0) > 0) (findViewById<TextInputEditTextNoAutofill>(R.id.etLikesCount)).setText(post?.likesCount.toString())
        if ((post?.viewsCount ?: 0) > 0) (findViewById<TextInputEditTextNoAutofill>(R.id.etViewsCount)).setText(post?.viewsCount.toString())
        if ((post?.commentsCount ?: 0) > 0) (findViewById<TextInputEditTextNoAutofill>(R.id.etCommentCount)).setText(post?.commentsCount.toString())
        setPostImage(imagePath, aspectRatio)

        findViewById<CheckBox>(R.id.cbYouLiked).isChecked = post?.isYouLiked ?: false
        (findViewById<TextInputEditTextNoAutofill>(R.id.etLikedBy)).setText(post?.likedBy)
        (findViewById<TextView>(R.id.tvTitle)).text = getString(R.string.edit_post_details)
        post?.date?.let { calendar.time = it }
        findViewById<View>(R.id.llAddComments).visibility = View.VISIBLE
        findViewById<View>(R.id.etAddComments).setOnClickListener(this)
        loadComments()
    }

    private fun setupViews() {

    }

    private fun showSelectContactDialog() {
        val newFragment: BaseDialogFragment = ContactPickerDialog.newInstance(1, true, false, this)
        newFragment.show(supportFragmentManager, ContactPickerDialog::class.java.simpleName)
    }

    /**
     * Checks run in order, contact first and then media, so only one message is shown per tap; a
     * video still building its thumbnail fails the media check.
     */
    private fun savePost(): Boolean {
        if (contactId == -2L) {
            Logger.showToast(this.applicationContext, getString(R.string.contact_not_selected))
            return false
        } else if (imagePath == null) {
            Logger.showToast(this.applicationContext, getString(R.string.image_not_selected))
            return false
        }

        // Updates the passed post in place, or builds a new entity; the old video path is captured
        // before it is overwritten.
        val postEntity = post ?: PostEntity()
        val oldVideoPath = postEntity.videoPath
        // Maps the -1 "own profile" sentinel to a null contact id; any real contact id is stored
        // unchanged.
        postEntity.contactId = if (contactId == -1L) null else contactId
        postEntity.imagePath = imagePath
        postEntity.videoPath = videoPath
        postEntity.mediaType = mediaType
        postEntity.isIgtv = findViewById<CheckBox>(R.id.cbIgtv).isChecked
        postEntity.aspectRatio = aspectRatio
        postEntity.caption = (findViewById<TextInputEditTextNoAutofill>(R.id.tvCaption)).text.toString()
        postEntity.date = calendar.time
        // An empty field stores 0. The text is parsed as a Long, and text that does not fit stores 0.
        postEntity.likesCount = if (TextUtils.isEmpty((findViewById<TextInputEditTextNoAutofill>(R.id.etLikesCount)).text)) 0 else
            (findViewById<TextInputEditTextNoAutofill>(R.id.etLikesCount)).text.toString().toLongOrNull() ?: 0L
        postEntity.commentsCount = if (TextUtils.isEmpty((findViewById<TextInputEditTextNoAutofill>(R.id.etCommentCount)).text)) 0 else
            (findViewById<TextInputEditTextNoAutofill>(R.id.etCommentCount)).text.toString().toLongOrNull() ?: 0L
        postEntity.viewsCount = if (TextUtils.isEmpty((findViewById<TextInputEditTextNoAutofill>(R.id.etViewsCount)).text)) 0 else
            (findViewById<TextInputEditTextNoAutofill>(R.id.etViewsCount)).text.toString().toLongOrNull() ?: 0L
        postEntity.isYouLiked = findViewById<CheckBox>(R.id.cbYouLiked).isChecked
        postEntity.likedBy = (findViewById<TextInputEditTextNoAutofill>(R.id.etLikedBy)).text.toString()


        // Edit mode updates the existing row, while a new post is inserted.
        if (null != post)
            DataRepository.PostRepository.updatePost(this.applicationContext, postEntity)
        else
            DataRepository.PostRepository.insertPost(this.applicationContext, postEntity)

        // Deletes the previous video once the row points elsewhere; for example, switching an
        // edited video post to an image, or replacing it with another video, removes the old file.
        if (oldVideoPath != null && (mediaType != PostEntity.MediaType.VIDEO || oldVideoPath != videoPath)) {
            AppUtils.deleteOwnedFile(applicationContext, oldVideoPath)
        }

        return true
    }

    /**
     * The ratio is worked out before the null path check, but nothing is stored unless a path
     * exists; for example, 800 wide and 600 tall gives 0.75.
     */
    private fun setImage(mediaItem: MediaItem?) {
        if (mediaItem == null) return

        val path = mediaItem.path
        val width = mediaItem.width ?: 0
        val height = mediaItem.height ?: 0

        var scale = 0f
        if (width > 0 && height > 0) scale = height.toFloat() / width
        if (path == null) return

        // Choosing an image switches the post back to image mode and forgets any earlier video.
        videoPath = null
        mediaType = PostEntity.MediaType.IMAGE
        imagePath = path
        aspectRatio = scale
        setPostImage(imagePath, scale)
    }

    /**
     * Setting imagePath here is what turns a pending video into one that savePost accepts.
     */
    private fun loadPostImage(imagePath: String?) {
        this.imagePath = imagePath
        ContactMenuHelper.loadMenuImage(this, findViewById(R.id.ivImage), ImageCache.Companion.ImageType.POST, imagePath)
    }

    private fun showOptionsDialog(dialogId: Int) {
        val newFragment = ImageSourceDialog.newInstance(dialogId, this)
        newFragment.show(supportFragmentManager, ImageSourceDialog::class.java.simpleName)
    }

    /**
     * Routes the source choice by the dialog id given in openMediaSelectDialog: photos go to the
     * picker and videos to the camera or gallery launchers.
     */
    override fun onOptionSelected(dialogId: Int, option: ImageSourceDialog.ImageSource) {
        when (dialogId) {
            // Photo dialog
            101 -> when (option) {
                ImageSourceDialog.ImageSource.OPTION_CAMERA -> launchMediaPicker(PickerRequest.PickerType.CAMERA)
                ImageSourceDialog.ImageSource.OPTION_GALLERY -> launchMediaPicker(PickerRequest.PickerType.GALLERY)
                else -> {}
            }
            // Video dialog
            100 -> when (option) {
                ImageSourceDialog.ImageSource.OPTION_CAMERA -> openCamera(true)
                ImageSourceDialog.ImageSource.OPTION_GALLERY -> openVideoGallery(true)
                else -> {}
            }
        }
    }

    /**
     * First step of media selection; the chosen type decides which source dialog id is used.
     */
    private fun openMediaSelectDialog() {
        MediaTypeSheet.newInstance(object : MediaTypeSheet.MediaTypeListener {
            override fun onOptionSelected(type: ReelsEntity.ReelType) {
                when (type) {
                    ReelsEntity.ReelType.IMAGE -> showOptionsDialog(101)
                    ReelsEntity.ReelType.VIDEO -> showOptionsDialog(100)
                    else -> {}
                }
            }
        }).show(supportFragmentManager, MediaTypeSheet::class.java.simpleName)
    }

    /**
     * The picked image comes back through imageResultLauncher to handleImageIntent.
     */
    private fun launchMediaPicker(pickerType: PickerRequest.PickerType) {
        openMediaPicker(
            1,
            ImageCache.Companion.ImageType.POST.label,
            null,
            false,
            1024,
            pickerType,
            imageResultLauncher
        )
    }

    /**
     * With storage permission it opens a chooser over the device's video collection; otherwise it
     * asks for permission only when showRequestPermission is true, and it does not open the picker
     * on that call.
     */
    private fun openVideoGallery(showRequestPermission: Boolean) {
        val permissionManager = PermissionManager.getInstance()
        if (permissionManager.hasStoragePermission(applicationContext)) {
            val pickIntent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            )
            videoPickLauncher.launch(Intent.createChooser(pickIntent, "Select Video"))
        } else if (showRequestPermission) {
            permissionManager.requestStoragePermission(
                this,
                "Permission Required",
                6015
            )
        }
    }

    /**
     * Records through the app's camera screen, whose result goes to cameraLauncher; without camera
     * permission it can only request it on this call.
     */
    private fun openCamera(showRequestPermission: Boolean) {
        val permissionManager = PermissionManager.getInstance()
        if (permissionManager.hasCameraPermission(applicationContext)) {
            ActivityNavigator.openCamera(this, null, true, cameraLauncher)
        } else if (showRequestPermission) {
            permissionManager.requestCamera(this, "Permission Required")
        }
    }

    /**
     * A result without IMAGE_NAME is ignored and leaves the current media unchanged; a missing
     * width or height gives a ratio of 0.
     */
    private fun handleImageIntent(data: Intent?) {
        data ?: return

        val imageName = data.getStringExtra("IMAGE_NAME")
        val imageWidth = data.getIntExtra("IMAGE_WIDTH", 0)
        val imageHeight = data.getIntExtra("IMAGE_HEIGHT", 0)
        var scale = 0f
        if (imageWidth > 0 && imageHeight > 0) scale = imageHeight.toFloat() / imageWidth
        if (imageName == null) return

        videoPath = null
        mediaType = PostEntity.MediaType.IMAGE
        imagePath = imageName
        aspectRatio = scale
        setPostImage(imagePath, scale)
    }

    override fun onOuterCircleClick(view: View) {}

    /**
     * Scheduling the target also sets the flag at once, so the tutorial is not offered again even
     * if it never appears.
     */
    private fun showTutorialImageIcon(delay: Long) {
        val imageIconView = findViewById<CircleImageView>(R.id.civContactImage)
        val outerCircleText = getString(R.string.click_to_select_a_contact_for_the_post)
        showTargetTutorial(imageIconView, outerCircleText, delay)
        markTipShown()
    }

    private fun markTipShown() {
        GeneralPreferences.getInstance()
            .setClassFlag(applicationContext, AddPostActivity::class.java.simpleName, true)
    }

    /**
     * Posting on the view delays the target by the given milliseconds, which lets the layout be
     * drawn before it appears.
     */
    private fun showTargetTutorial(imageIcon: View, outerCircleText: String, delay: Long) {
        try {
            imageIcon.postDelayed({ showTutorialTarget(imageIcon, outerCircleText) }, delay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showTutorialTarget(target: View, outerCircleText: String) {
        try {
            TapTargetHelper.getInstance().showTarget(
                this,
                target,
                outerCircleText, "", true, false,
                true, 35, this
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tapping the highlighted contact image opens the contact picker, just as tapping the contact
     * row does.
     */
    override fun onTargetClick(view: View) {
        if (view == findViewById<View>(R.id.civContactImage)) showSelectContactDialog()
    }

    override fun onTargetLongClick(view: View) {
    }

    override fun onTargetCancel(view: View) {
    }

    // ! Keys
    companion object {
        /**
         * Intent extra key for the parcelable post that opens this screen in edit mode.
         */
        const val KEY_POST = "POST"
    }
}
