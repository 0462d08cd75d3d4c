/*
 * Lets the user pick an image, rotate or flip it in a crop view, save the crop through ImageCache
 * and return the saved name to the caller. onCreate reads the image type and an optional target
 * name from the launching intent, and on first creation opens a chooser built by
 * createPickerIntent. onActivityResult decides whether the result is the temporary camera file or
 * a returned URI, and handlePickedUri sends it to one of three loaders that fill the
 * CropImageView. The save button scales the crop and saves it on an IO coroutine, then
 * onImageSaved sets the result and finishes on the main thread.
 */
package com.tellavio.instafake.funsta.utility_activities

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import app.common.Logger
import ads.PermissionManager
import com.tellavio.instafake.funsta.BaseActivity
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.theartofdev.edmodo.cropper.CropImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

class ProfileImagePickerActivity : BaseActivity() {
    private var cropImageView: CropImageView? = null
    /**
     * Stays PROFILE unless the launching intent carries an "IMAGE_TYPE" extra.
     */
    private var imageType: ImageType = ImageType.PROFILE
    /**
     * Target name from the caller's IMAGE_NAME extra; when non-empty, saveImageAsync saves over
     * this name.
     */
    private var imagePath: String? = null
    /**
     * Fallback URI used when the picker returns no data URI; it is set each time the chooser is
     * built and again on recreation.
     */
    private var cameraImageUri: Uri? = null

    companion object {
        /**
         * The same key names the incoming target-name extra and the outgoing saved-name extra.
         */
        private val IMAGE_NAME_EXTRA = "IMAGE_NAME"
        fun getImageNameExtra() = IMAGE_NAME_EXTRA
        val imageNameExtra: String @JvmName("imageNameExtra") get() = IMAGE_NAME_EXTRA
    }

    private fun finishWithCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun createTempImageUri(): Uri? {
        // Returns null when external cache storage is unavailable, which leaves cameraImageUri
        // null.
        val base = externalCacheDir ?: return null
        // The fixed file name means every call points at the same file.
        return Uri.fromFile(File(base.path, "profile.png"))
    }

    /**
     * Reads one column from the first row the content resolver returns; a null uri, a null cursor
     * or any exception gives null, and the finally block closes the cursor on every path.
     */
    private fun queryFilePath(uri: Uri?, column: String): String? {
        var resolved: String? = null
        var cursor: Cursor? = null
        try {
            val projection = arrayOf(column)
            val resolver = contentResolver
            cursor = resolver.query(uri ?: return null, projection, null, null, null)
            var index: Int? = null
            // Moves to the first row so that getString reads real data.
            cursor?.moveToFirst()
            if (cursor != null) index = cursor.getColumnIndex(projection[0])
            if (cursor != null) {
                if (index == null) return null
                resolved = cursor.getString(index)
            }
            cursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return resolved
    }

    private fun bindViews() {
        // The cast throws if the view with this id is not a CropImageView; the activity itself
        // handles all four clicks in onClick.
        cropImageView = findViewById<View>(R.id.CropImageView) as CropImageView
        findViewById<View>(R.id.btn_rotate).setOnClickListener(this)
        findViewById<View>(R.id.btn_rotate_left).setOnClickListener(this)
        findViewById<View>(R.id.btn_rotate_right).setOnClickListener(this)
        findViewById<View>(R.id.save).setOnClickListener(this)
    }

    private fun launchPickerIntent() {
        // Request code 6003 must match the check in onActivityResult.
        startActivityForResult(createPickerIntent(), 6003)
    }

    private fun deliverResult(success: Boolean, data: Intent) {
        setResult(when {
            success -> Activity.RESULT_OK
            else -> Activity.RESULT_CANCELED
        }, data)
        finish()
    }

    /**
     * Decodes the file, bounded by 1024 x 1024, then passes the bitmap and the same path to
     * ImageCache.fixOrientation; an empty path cancels instead.
     */
    private fun loadImageFromPath(path: String?) {
        if (!TextUtils.isEmpty(path)) {
            if (path != null) {
                val bmp = ImageCache.fixOrientation(
                    ImageCache.decodeSampledBitmap(path, 1024, 1024),
                    path
                )
                cropImageView?.setImageBitmap(bmp)
            }
        }
        else finishWithCancel()
    }

    private fun loadImageFromUri(uri: Uri?) {
        if (uri != null) {
            try {
                // A decode IOException cancels the activity rather than leaving an empty crop
                // view.
                val bmp = ImageCache.decodeUriSampled(this, uri, 1024, 1024)
                cropImageView?.setImageBitmap(bmp)
            } catch (e: IOException) {
                e.printStackTrace()
                finishWithCancel()
            }
        }
        else finishWithCancel()
    }

    private fun saveImage() {
        // The crop is read and scaled with 256 on the main thread, before the IO coroutine starts.
        val img = ImageCache.scaleBitmap(cropImageView?.croppedImage, 256)
        CoroutineScope(Dispatchers.IO).launch {
            saveImageAsync(img)
        }
    }

    suspend private fun saveImageAsync(img: Bitmap?) {
        // Stays null when saving throws, and onImageSaved reports that as a failure.
        var saveResultName: String? = null

        try {
            // A name given by the caller is saved over, and otherwise ImageCache picks the name.
            saveResultName =
                if (!TextUtils.isEmpty(imagePath)) ImageCache.saveBitmapIn(applicationContext, img, null, imagePath, imageType, null)
                else ImageCache.saveBitmap(applicationContext, img, null, imageType, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Results are handed back on the main thread.
        withContext(Dispatchers.Main) {
            onImageSaved(saveResultName)
        }
    }

    private fun handlePickedUri(uri: Uri?, fromCamera: Boolean) {
        if (!fromCamera) {
            if (uri != null && uri.toString().contains("com.google.android.apps.photos")) loadImageFromUri(uri)
            else if (uri.toString().contains("/images/")) loadImageFromPath(queryFilePath(uri, "_data"))
            else cropImageView?.setImageUriAsync(uri)
        }
        else loadImageFromPath(File(uri?.path).absolutePath)
    }

    /**
     * The result is RESULT_OK only for a non-null name, and the name, null included, goes into the
     * result intent under IMAGE_NAME.
     */
    override fun onImageSaved(localImageName: String?) {
        var fileExists = false

        if (localImageName != null) {
            fileExists = true
            Logger.echo(applicationContext, "Image saved $localImageName")
        }
        else Logger.echo(applicationContext, "Image save failed...")

        val data = Intent()
        data.putExtra(getImageNameExtra(), localImageName)

        // The caller is already on the main thread, so this runs at once.
        runOnUiThread {
            deliverResult(fileExists, data)
        }
    }

    /**
     * Creates one explicit ACTION_GET_CONTENT image intent for each activity that can handle it,
     * and also refreshes cameraImageUri.
     */
    fun createPickerIntent(): Intent {
        cameraImageUri = createTempImageUri()
        val list = java.util.ArrayList<Intent>()

        val getContentIntent = Intent(Intent.ACTION_GET_CONTENT)
        getContentIntent.setType("image/*")
        val listGallery = packageManager.queryIntentActivities(getContentIntent, 0)

        for (res in listGallery) {
            val intent = Intent(getContentIntent)
            val info = res.activityInfo
            intent.setComponent(ComponentName(info.packageName, info.name))
            intent.setPackage(res.activityInfo.packageName)
            list.add(intent)
        }

        // With handlers A, B and C and no DocumentsActivity among them, C becomes the main intent
        // and A and B go in as initial intents.
        var mainIntent: Intent = if (list.isEmpty()) getContentIntent else list.get(list.size - 1)

        for (intent in list) {
            val component = intent.getComponent()

            if (component?.getClassName() == "com.android.documentsui.DocumentsActivity") {
                mainIntent = intent
                break
            }
        }

        // Removing the main intent keeps it from appearing twice in the chooser.
        list.remove(mainIntent)
        val chooserIntent = Intent.createChooser(mainIntent, "Select source")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toTypedArray<Parcelable>())
        return chooserIntent
    }

    /**
     * A result that is not OK, a different request code, or any exception during loading cancels
     * the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 6003) {
                    var fromCamera = true
                    // A null data intent counts as camera output; otherwise only the
                    // ACTION_IMAGE_CAPTURE action does.
                    val isFromCamera = if (data == null) true
                                       else data.getAction()?.let { it == MediaStore.ACTION_IMAGE_CAPTURE } ?: false

                    var imageUri = if (isFromCamera) cameraImageUri else data?.data
                    // Without a returned URI the camera output file is used instead
                    if (imageUri == null) imageUri = cameraImageUri
                    else fromCamera = isFromCamera

                    if (imageUri != null) handlePickedUri(imageUri, fromCamera)
                }
                else finishWithCancel()
            }
            else finishWithCancel()
        } catch (e: Exception) {
            e.printStackTrace()
            finishWithCancel()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // A negative angle rotates counter-clockwise by a quarter turn.
            R.id.btn_rotate_left -> cropImageView?.rotateImage(-90)
            R.id.btn_rotate_right -> cropImageView?.rotateImage(90)
            // This button mirrors the image horizontally rather than rotating it.
            R.id.btn_rotate -> cropImageView?.flipImageHorizontally()
            R.id.save -> saveImage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.picture_upload_activity)
        // Storage permission is requested with request code 1 when it is missing.
        if (!PermissionManager.instance.hasStoragePermission(applicationContext))
            PermissionManager.instance.requestStoragePermission(this, "", 1)
        val intent = getIntent()

        if (intent != null) {
            // The cast throws if "IMAGE_TYPE" holds a value that is not an ImageType.
            if (intent.hasExtra("IMAGE_TYPE")) imageType = (intent.getSerializableExtra("IMAGE_TYPE") as ImageType)
            if (intent.hasExtra(getImageNameExtra())) imagePath = intent.getStringExtra(getImageNameExtra())
        }

        bindViews()
        // After recreation the chooser is not reopened, but cameraImageUri is rebuilt because the
        // field does not survive recreation.
        if (savedInstanceState == null) launchPickerIntent()
        else cameraImageUri = createTempImageUri()
    }
}
