/*
 * Shows a library of saved videos, lets the user add one from the device gallery, and assigns the
 * chosen video to the contact passed in the intent. onCreate reads the tutorial flag and the
 * CONTACT extra, builds the list, and observes the repository's LiveData, which is the only path
 * that fills the adapter. Adding a video runs from the picker result into an IO coroutine that
 * resolves a file path, writes a thumbnail, raises awaitingNewVideo and inserts a row. The next
 * observer emission then selects the first video in the list. Every adapter update happens inside
 * a synchronized block on lock.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import app.adapters.VideoLibraryAdapter
import app.common.AppUtils
import app.repository.DataRepository

import ads.GeneralPreferences
import ads.PermissionManager
import ads.TapTargetHelper

import com.tellavio.instafake.funsta.dialogs.MessageDialog2
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.VideoCallLibraryEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.util.UUID

/**
 * The adapter receives this activity, and onClick routes taps from list rows by view id, with the
 * row's entity carried in the view tag.
 */
class VideoCallLibraryActivity : AdBannerActivity(),
    TapTargetHelper.OnTargetListener, MessageDialog2.ButtonListener {

    /**
     * Each code tells one callback from another: the tutorial dialog, the picker result and the
     * storage permission request.
     */
    companion object{
        private const val TUTORIAL_REQUEST_CODE = 600
        private const val PICK_REQUEST_CODE = 100
        private const val PERMISSION_REQUEST_CODE = 6015
    }
    private var adapter: VideoLibraryAdapter? = null
    /**
     * Guards adapter updates made from the observer, from a selection and from the thumbnail
     * callback.
     */
    private val lock = Any()
    // When set, the next library update selects the newest video
    private var awaitingNewVideo = false
    /**
     * True until the class flag has been stored, which happens only in onButtonClicked.
     */
    private var showTutorial = false
    private var contact: ContactEntity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackButtonVisible(true)
        setContentView(R.layout.video_call_library_activity)
        // The flag is keyed by this class's simple name, so it persists per screen rather than per
        // contact.
        showTutorial = !GeneralPreferences.getInstance().isClassFlagSet(
            applicationContext, VideoCallLibraryActivity::class.java.simpleName
        )
        if (intent != null && intent
                .hasExtra("CONTACT")
        ) {
            // If the extra is missing, contact stays null; a selection still sets the result, but
            // the contact update receives null.
            contact = intent.getParcelableExtra("CONTACT")
        }
        // The contact must be read before setupViews so the adapter can mark its current
        // videoCallId as selected.
        setupViews()
        initializeHints()
        observeVideos()
        if (showTutorial) {
            showTutorialDialog()
        }
    }

    private fun initializeHints() {}
    /**
     * Saves the entity id on the contact, stores the entity under VIDEO_ENTITY as the activity
     * result and highlights it in the list. No finish call is made here, so the caller receives
     * the result only when this screen is closed.
     */
    private fun returnSelectedVideo(entity: VideoCallLibraryEntity) {
        contact?.videoCallId = entity.id
        DataRepository.updateContact(applicationContext, contact)
        val returnIntent = Intent()
        returnIntent.putExtra("VIDEO_ENTITY", entity as android.os.Parcelable)
        setResult(Activity.RESULT_OK, returnIntent)
        synchronized(lock) {
            adapter?.setSelectedId(entity.id)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun showLibraryHint() {
        try {
            // A failure to show the hint is printed and ignored, so the screen stays usable.
            TapTargetHelper.getInstance().showTarget(
                this,
                findViewById(R.id.ibVideoLibrary),
                getString(R.string.default_video_tap_hint),
                "",
                true,
                true,
                false,
                30,
                this
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Passing this as the listener routes the button press to onButtonClicked with
     * TUTORIAL_REQUEST_CODE.
     */
    private fun showTutorialDialog() {
        showAlertDialog(
            TUTORIAL_REQUEST_CODE,
            getString(R.string.select_video),
            getString(R.string.video_library_tutorial),
            getString(R.string.label_got_it),
            null,
            null,
            R.drawable.ic_yellow_bulb,
            this
        )
    }

    private fun setupViews() {
        // Passing true allows the picker to ask for storage permission on this first attempt.
        findViewById<LinearLayout>(R.id.llButtonContainer).setOnClickListener { launchVideoPicker(true) }
        findViewById<RecyclerView>(R.id.rvVideos).layoutManager = WrapContentLinearLayoutManager(this)
        // Starts empty; the observer supplies the real list.
        adapter = VideoLibraryAdapter(ArrayList(), this, null)
        adapter?.setSelectedId(contact?.videoCallId)
        findViewById<RecyclerView>(R.id.rvVideos).adapter = adapter
    }

    private fun observeVideos() {
        DataRepository.VideoCallRepository.getVideoCalls(applicationContext)
            .observe(this, object : Observer<List<VideoCallLibraryEntity>?> {
                override fun onChanged(t: List<VideoCallLibraryEntity>?) {
                    // A null or empty list shows the placeholder image; for example, two videos
                    // hide it.
                    if ((t?.size ?: 0) > 0) {
                        findViewById<AppCompatImageView>(R.id.ivNoVideos).visibility = View.GONE
                    } else {
                        findViewById<AppCompatImageView>(R.id.ivNoVideos).visibility = View.VISIBLE
                    }
                    synchronized(lock) {
                        adapter?.setVideos(t)
                        adapter?.notifyDataSetChanged()
                    }
                    // The flag is cleared before checking the list, so only one emission after an
                    // insert can auto-select. If that emission is empty, nothing is selected and
                    // the flag is still consumed.
                    if (awaitingNewVideo) {
                        awaitingNewVideo = false
                        if ((t?.size ?: 0) > 0 && t != null) {
                            returnSelectedVideo(t[0])
                        }
                    }
                }

            })
    }

    /**
     * When requestPermission is false, a missing permission does nothing. This stops the
     * permission request from repeating after a denial.
     */
    private fun launchVideoPicker(requestPermission: Boolean) {
        val permissionManager = PermissionManager.getInstance()
        if (permissionManager.hasStoragePermission(applicationContext)) {
            val intent = Intent(
                Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            )
            startActivityForResult(
                Intent.createChooser(intent, "Select Video"),
                PICK_REQUEST_CODE
            )
        } else if (requestPermission) {
            permissionManager.requestStoragePermission(
                this,
                "Permission Required",
                PERMISSION_REQUEST_CODE
            )
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        val tag = v?.tag
        // Each branch acts only when the view's tag holds a VideoCallLibraryEntity; other tags are
        // ignored.
        if (id != null && id == R.id.ibDelete) {
            if (tag is VideoCallLibraryEntity) {
                showDeleteConfirmation(tag)
            }
        } else if (id != null && id == R.id.ibPlay) {
            if (tag is VideoCallLibraryEntity) {
                val videoIntent = Intent(this, FullScreenVideoActivity::class.java)
                videoIntent.putExtra("VIDEO_URI", tag.videoUri)
                startActivity(videoIntent)
            }
        } else if (id != null && id == R.id.rlVideoLibraryItem) {
            if (tag is VideoCallLibraryEntity) {
                returnSelectedVideo(tag)
            }
        }
    }

    private fun showDeleteConfirmation(entity: VideoCallLibraryEntity) {
        try {
            ThemedDialogBuilder(this)
                .setTitle(R.string.delete_video)
                .setMessage(R.string.are_you_sure_delete_video)
                .setPositiveButton(
                    R.string.yes
                ) { dialog: DialogInterface?, which: Int ->
                    try {
                        // Deleting the contact's current video resets its id to -1 and sets an OK
                        // result with no VIDEO_ENTITY extra, so the caller can tell the assignment
                        // was removed.
                        if (contact?.videoCallId == entity.id) {
                            contact?.videoCallId = -1
                            setResult(Activity.RESULT_OK, Intent())
                            DataRepository.updateContact(applicationContext, contact)
                        }
                        // The list is not edited here; the observer receives the shorter list
                        // after the repository deletes the row.
                        DataRepository.VideoCallRepository
                            .deleteVideoCall(applicationContext, entity)
                        ImageCache.deleteFile(
                            applicationContext, entity.thumbName, ImageCache.Companion.ImageType.VIDEO_THUMB
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                .setNegativeButton(
                    R.string.no, null
                )
                .show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reads the DATA column for the URI. It returns null when the cursor is null, when the column
     * is missing or when the query throws.
     */
    private fun getVideoPath(uri: Uri): String? {
        var path: String? = null
        try {
            val projection = arrayOf(MediaStore.Video.Media.DATA)
            val cursor = contentResolver.query(uri, projection, null, null, null)
            if (cursor != null) {
                try {
                    cursor.moveToFirst()
                    val column_index = cursor.getColumnIndexOrThrow(projection[0])
                    path = cursor.getString(column_index)
                } finally {
                    cursor.close()
                }
            }
        } catch (ex: Exception) {
        }
        return path
    }

    private suspend fun createAndSaveVideoThumb(videoPath: String, thumbName: String) {
        try {
            val videoFile = File(videoPath)
            // From Q on, the File-and-size overload is used; older versions use the path with
            // MINI_KIND.
            val thumb = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ThumbnailUtils.createVideoThumbnail(videoFile, AppUtils.getThumbnailSize(), null)
            } else {
                ThumbnailUtils.createVideoThumbnail(
                    videoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND
                )
            }
            // The returned name is what gets passed to onImageSaved, and it may differ from the
            // requested thumbName.
            val finalThumbName=ImageCache.saveBitmapIn(
                applicationContext,
                thumb,
                null,
                thumbName,
                ImageCache.Companion.ImageType.VIDEO_THUMB,
                this
            )
            // The callback touches the adapter, so it must run on the main thread.
            withContext(Dispatchers.Main){
                onImageSaved(finalThumbName)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Only refreshes the rows so they can load the new thumbnail file; the name itself is not
     * used.
     */
    override fun onImageSaved(thumbName: String?) {
        synchronized(lock) {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Runs on an IO thread. The thumbnail name is a random UUID with a .jpg suffix, and it is
     * stored on the entity before the thumbnail exists.
     */
    private suspend fun saveVideoInLibrary(videoUri: Uri) {
        val libraryVideoEntity = VideoCallLibraryEntity()
        val finalVideoName = UUID.randomUUID().toString() + ".jpg"
        libraryVideoEntity.thumbName = finalVideoName
        libraryVideoEntity.mediaType = "Video"
        val videoPath = getVideoPath(videoUri)
        // If no file path resolves, the URI string is stored instead and no thumbnail is created.
        if (videoPath != null) {
            libraryVideoEntity.videoUri = videoPath
        } else {
            libraryVideoEntity.videoUri = videoUri.toString()
        }
        if (videoPath != null) {
            createAndSaveVideoThumb(videoPath, finalVideoName)
        }
        // Set before the insert so the emission caused by this insert triggers the auto-selection
        // in observeVideos.
        awaitingNewVideo = true
        DataRepository.VideoCallRepository
            .insertVideoCall(applicationContext, libraryVideoEntity)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs whatever the grant result is; launchVideoPicker opens the picker only if the
        // permission is now held, and does not ask again.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            launchVideoPicker(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other result code leaves the library unchanged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == PICK_REQUEST_CODE) {
                    val videoUri = data?.data
                    if (videoUri != null) {
                        // The content query and file writes in saveVideoInLibrary run on the IO
                        // dispatcher, off the main thread.
                        CoroutineScope(Dispatchers.IO).launch {
                            saveVideoInLibrary(videoUri)
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Tapping the highlighted target forwards a click to the targeted view, so the hint acts like
     * the real button.
     */
    override fun onTargetClick(view: View?) {
        view?.performClick()
    }

    override fun onOuterCircleClick(view: View?) {}
    override fun onTargetCancel(view: View?) {}
    override fun onTargetLongClick(view: View?) {}
    /**
     * Only button 201 of the tutorial dialog stores the flag and shows the hint; any other button
     * leaves the tutorial to appear on the next launch.
     */
    override fun onButtonClicked(requestCode: Int, button: Int) {
        if (requestCode == TUTORIAL_REQUEST_CODE) {
            if (button == 201) {
                GeneralPreferences.getInstance().setClassFlag(
                    applicationContext,
                    VideoCallLibraryActivity::class.java.simpleName,
                    true
                )
                showLibraryHint()
            }
        }
    }
}
