/*
 * Runs a single image pick from start to finish. onCreate reads the caller's extras, and
 * handleRequest checks permissions before routing by intent type to the camera, one of two gallery
 * choosers, or a path to crop. onActivityResult passes the result to the load helpers. The load
 * helpers fill the CropImageView and record imagePath or imageUri as the source for a later
 * full-image save. Rotate and flip clicks update both the view and the rotation and flipped
 * fields. A save click builds a bitmap, writes it on an IO coroutine through saveBitmap, and
 * returns to the main thread in onImageSaved, which sets the result and finishes.
 */
package com.tellavio.instafake.funsta.utility_activities

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.FileProvider
import com.tellavio.instafake.funsta.BaseActivity
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.theartofdev.edmodo.cropper.CropImageView
import ads.PermissionManager
import app.common.AppUtils
import image.picker.BitmapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.ArrayList

/**
 * Gets one image from the camera, a gallery picker or a path passed in, lets the user crop or
 * rotate it, saves it through ImageCache and returns the saved name, media type and size as the
 * activity result.
 */
class MediaPickerActivity :
    BaseActivity() {

    private var outputFileUri: Uri? = null

    /**
     * Adds up whole 90-degree steps without wrapping to 0–360, so left, left, right gives -90.
     * Only the full-image save reads it.
     */
    private var rotation = 0
    private var flipped = false
    /**
     * Limits the camera permission request to once per activity, so a second denial cancels
     * instead of asking again.
     */
    private var cameraPermissionRequested = false
    private var mediaType: MediaType? = null
    /**
     * imagePath takes precedence over imageUri in the full-image save, which is why
     * loadImageFromUri clears imagePath.
     */
    private var imagePath: String? = null
    private var imageUri: Uri? = null
    private var subDir: String? = null
    private var isWallpaper = false
    private var imageName: String? = null
    private var imageType = ImageType.MEDIA
    /**
     * imageHeight and imageWidth stay 0 until saveBitmap records the size of the bitmap actually
     * written.
     */
    private var imageHeight = 0
    private var imageWidth = 0
    /**
     * Kept as a field because onRequestPermissionsResult reruns handleRequest with the same type.
     */
    private var intentType = IntentType.PICK

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // If getExternalFilesDir returns null, createTempFile falls back to the default temporary
        // directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile puts random characters between the prefix and suffix, so each capture
        // gets a new file.
        val image = File.createTempFile("Camera_tmp", ".jpg", storageDir)
        outputFileUri = Uri.fromFile(image)
        return image
    }

    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun getDataColumn(
        uri: Uri?,
        column: String
    ): String? {
        var result: String? = null
        try {
            val projection = arrayOf(
                column
            )
            // A null URI returns null without querying.
            val cursor = contentResolver.query(uri ?: return null, projection, null, null, null)
            // With no rows, or without the requested column (index -1), getString throws, and the
            // catch turns this into a null result.
            cursor?.moveToFirst()
            val columnIndex = cursor?.getColumnIndex(projection[0])
            if (cursor != null) {
                result = cursor.use { it.getString(columnIndex ?: return null) }
            }
            cursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun initViews() {
        findViewById<View>(R.id.ibFlip).setOnClickListener(this)
        findViewById<View>(R.id.ibRotateLeft).setOnClickListener(this)
        findViewById<View>(R.id.ibRotateRight).setOnClickListener(this)
        findViewById<View>(R.id.tvSave).setOnClickListener(this)
        findViewById<View>(R.id.tvSaveFullImage).setOnClickListener(this)

        // In wallpaper mode only the crop can be saved, and the crop frame is held to the screen's
        // ratio. For example, a 1080×2340 screen gives a 1080:2340 frame.
        if (isWallpaper) {
            findViewById<View>(R.id.tvSaveFullImage).visibility = View.GONE
            val width = AppUtils.getScreenWidth()
            val height = AppUtils.getScreenHeight()
            findViewById<CropImageView>(R.id.cropImageView)?.setAspectRatio(width, height)
        }
    }

    // --- Intent Handlers ---
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no camera app resolves, or the temporary file cannot be created, no intent is
        // started.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            val photo: File? = try {
                createImageFile()
            } catch (ex: IOException) {
                null
            }
            photo?.also {
                // The authority must match a FileProvider declared for this package. The camera
                // app writes to this content URI.
                val photoURI = FileProvider.getUriForFile(this, "$packageName.provider", it)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, RequestCode.CAMERA_REQUEST)
            }
        }
    }

    private fun openGallery() {
        val galleryIntent = Intent()
        galleryIntent.type = "image/*"
        galleryIntent.action = Intent.ACTION_GET_CONTENT
        // Used for the GALLERY type. The PICK type instead goes through createGalleryChooser,
        // which lists each app explicitly.
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), RequestCode.GALLERY_REQUEST)
    }

    // --- Source Picker Logic ---
    private fun startGalleryPicker() {
        startActivityForResult(createGalleryChooser(), RequestCode.GALLERY_REQUEST)
    }

    private fun finishWithResult(isSuccess: Boolean, intent: Intent) {
        setResult(if (isSuccess) Activity.RESULT_OK else Activity.RESULT_CANCELED, intent)
        // Hides the spinner shown by the save clicks before the activity closes.
        findViewById<ProgressBar?>(R.id.progressBar)?.visibility = View.GONE
        finish()
    }

    /**
     * On the first pass missing permissions are requested; camera may also be requested on the pass
     * after storage is granted. Each is asked for at most once; after that the activity cancels
     * instead, so it cannot loop on requests.
     */
    private fun handleRequest(requestType: Int, isInitial: Boolean) {
        // Storage is checked before anything else, so camera permission is only considered once
        // storage has been granted.
        if (PermissionManager.getInstance().hasStoragePermission(applicationContext)) {
            when (requestType) {
                IntentType.CAMERA -> {
                    if (PermissionManager.getInstance().hasCameraPermission(applicationContext)) openCamera()
                    else if (!cameraPermissionRequested) { cameraPermissionRequested = true; PermissionManager.getInstance().requestCamera(this, "Permission Required") } else cancelAndFinish()
                }
                IntentType.GALLERY -> openGallery()
                IntentType.PICK -> startGalleryPicker()
                IntentType.CROP -> {
                    // The CROP type skips picking entirely and edits the file whose path the
                    // caller passed under MEDIA_PATH_KEY.
                    val path = intent.getStringExtra(Constants.MEDIA_PATH_KEY)
                    mediaType = MediaType.IMAGE
                    if (path != null) loadImageFromPath(path) else cancelAndFinish()
                }
            }
        } else {
            // Uses request code 100. onRequestPermissionsResult ignores the code and calls back
            // with isInitial false, so a refusal cancels instead of asking again.
            if (isInitial) PermissionManager.getInstance().requestStoragePermission(this, "Permission Required", 100) else cancelAndFinish()
        }
    }

    private fun loadImageFromPath(path: String) {
        // The save bar and task bar are shown before the empty check, but an empty path finishes
        // the activity anyway.
        findViewById<View?>(R.id.rlSaveContainer)?.visibility = View.VISIBLE
        findViewById<View?>(R.id.rlTaskBar)?.visibility = View.VISIBLE
        if (TextUtils.isEmpty(path)) {
            cancelAndFinish(); return
        }
        // Decodes with 1024 as the bound for each side and applies the same orientation step as
        // the full-image save, so the preview and the saved full image start from the same upright
        // picture.
        val bitmap = ImageCache.decodeSampledBitmap(path, 1024, 1024)
        imagePath = path
        val correctedBitmap = ImageCache.fixOrientation(bitmap, path)
        findViewById<CropImageView?>(R.id.cropImageView)?.setImageBitmap(correctedBitmap)
    }

    private fun loadImageFromUri(uri: Uri?) {
        findViewById<View?>(R.id.rlSaveContainer)?.visibility = View.VISIBLE
        findViewById<View?>(R.id.rlTaskBar)?.visibility = View.VISIBLE
        if (uri == null) { cancelAndFinish(); return }
        try {
            imageUri = uri
            // Clearing imagePath makes a later full-image save decode from this URI.
            imagePath = null
            val bitmap = ImageCache.decodeUriSampled(this@MediaPickerActivity, uri, 1024, 1024)
            findViewById<CropImageView?>(R.id.cropImageView)?.setImageBitmap(bitmap)
        } catch (e: Exception) { e.printStackTrace(); cancelAndFinish() }
    }

    private fun launchSaveImage(bitmap: Bitmap?) {
        // Moves decoding, writing and naming off the main thread. Only the result handling comes
        // back to it.
        CoroutineScope(Dispatchers.IO).launch {
            saveBitmap(bitmap)
        }
    }

    private suspend fun saveBitmap(bitmap: Bitmap?) {
        // cancelAndFinish touches the activity, so it has to run on the main thread even when the
        // bitmap is null.
        if (bitmap == null) { withContext(Dispatchers.Main) { cancelAndFinish() }; return }
        // Records the size of the bitmap being saved.
        imageHeight = bitmap?.height ?: 0
        imageWidth = bitmap?.width ?: 0
        // Uses the caller's name when one was given; otherwise ImageCache chooses the name.
        val imageName = if (!TextUtils.isEmpty(this.imageName)) {
            ImageCache.saveBitmapIn(applicationContext, bitmap, subDir, this.imageName, imageType, null)
        } else {
            ImageCache.saveBitmap(applicationContext, bitmap, subDir, imageType, null)
        }
        // onImageSaved sets the result and finishes, so it runs on the main thread.
        withContext(Dispatchers.Main) {
            onImageSaved(imageName)
        }
    }

    private fun handleImageResult(uri: Uri?, isCamera: Boolean) {
        if (uri == null) { cancelAndFinish(); return }
        if (!isCamera) {
            val uriPath = uri.toString()
            // URIs from the Photos app are decoded straight from the URI, without looking up a
            // file path.
            if (uri != null && uriPath.contains("com.google.android.apps.photos")) {
                loadImageFromUri(uri)
                mediaType = MediaType.IMAGE
            } else if(uri.toString().contains("/images/")){
                mediaType = MediaType.IMAGE
                // MediaStore image URIs are resolved to a file path through the _data column, and
                // the image is loaded only when that column yields a path.
                getDataColumn(uri, "_data")?.let { loadImageFromPath(it) }
            } else {
                // This branch sets neither imagePath nor imageUri, which leaves the full-image
                // save without a source, so that button is hidden and only the crop can be saved.
                findViewById<View>(R.id.tvSaveFullImage).visibility = View.GONE
                mediaType = MediaType.IMAGE
                findViewById<View?>(R.id.rlSaveContainer)?.visibility = View.VISIBLE
                findViewById<View?>(R.id.rlTaskBar)?.visibility = View.VISIBLE
                findViewById<CropImageView?>(R.id.cropImageView)?.setImageUriAsync(uri)
            }
        }
    }

    override fun onImageSaved(imageName: String?) {
        // A null name from ImageCache becomes RESULT_CANCELED, but the other extras are still
        // attached.
        val isSuccess = imageName != null
        val intent = Intent().apply {
            putExtra(Constants.IMAGE_NAME_KEY, imageName)
            putExtra(Constants.MEDIA_TYPE_KEY, mediaType)
            putExtra(Constants.IS_WALLPAPER_KEY, isWallpaper)
            putExtra(Constants.IMAGE_WIDTH_KEY, imageWidth)
            putExtra(Constants.IMAGE_HEIGHT_KEY, imageHeight)
        }

        // runOnUiThread runs the block at once when called on the main thread, which is the case
        // when saveBitmap calls it through withContext.
        runOnUiThread {
            finishWithResult(isSuccess, intent)
        }
    }

    /**
     * Creates a gallery picker with the Files app prioritized and exposed.
     */
    fun createGalleryChooser(): Intent {
        val galleryIntents = ArrayList<Intent>()
        val mainIntent = Intent(Intent.ACTION_GET_CONTENT).apply { type = "image/*" }

        // 1. Standard Query to get all apps
        val resolveInfos = packageManager.queryIntentActivities(mainIntent, 0)
        // Builds one explicit intent per app that handles image GET_CONTENT, so each app can be
        // shown as its own entry.
        for (resolveInfo in resolveInfos) {
            val intent = Intent(mainIntent).apply {
                component = ComponentName(
                    resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name
                )
                setPackage(resolveInfo.activityInfo.packageName)
            }
            galleryIntents.add(intent)
        }

        // 2. Prefer the system documents UI, otherwise use the last resolved app, or the plain
        // request when none resolves
        val filesIntent = galleryIntents.find {
            it.component?.className == "com.android.documentsui.DocumentsActivity"
        } ?: galleryIntents.lastOrNull() ?: mainIntent

        // Removes the chosen intent so it does not appear twice, once as the chooser target and
        // again among the initial intents. When mainIntent was chosen, nothing is removed.
        galleryIntents.remove(filesIntent)

        // 3. Create Chooser
        val chooserTitle = "Select source"
        val chooserIntent = Intent.createChooser(filesIntent, chooserTitle)
        // Intents in EXTRA_INITIAL_INTENTS are shown in the chooser ahead of its own resolved
        // targets.
        chooserIntent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            galleryIntents.toTypedArray<Parcelable>()
        )
        return chooserIntent
    }

    // --- System Integration ---
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any exception while decoding or loading cancels instead of leaving an empty editor.
        try {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    RequestCode.CAMERA_REQUEST -> {
                        outputFileUri?.let { outputFileUri ->
                            mediaType = MediaType.IMAGE
                            val imagePath = File(outputFileUri.path).absolutePath
                            loadImageFromPath(imagePath)
                        }
                    }
                    RequestCode.GALLERY_REQUEST -> {
                        // A missing result intent is treated as a camera capture
                        val isCameraAction = data == null || data.action == MediaStore.ACTION_IMAGE_CAPTURE
                        handleImageResult(
                            if (isCameraAction) outputFileUri else data?.data,
                            isCameraAction
                        )
                    }
                    else -> { cancelAndFinish() }
                }
            } else cancelAndFinish()
        } catch (e: Exception) { e.printStackTrace(); cancelAndFinish() }
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.ibRotateLeft -> {
                // The field and the view are updated in step so that a full-image save can
                // reproduce what the view shows.
                rotation -= 90
                findViewById<CropImageView?>(R.id.cropImageView)?.rotateImage(-90)
            }
            R.id.ibRotateRight -> {
                rotation += 90
                findViewById<CropImageView?>(R.id.cropImageView)?.rotateImage(90)
            }
            R.id.ibFlip -> {
                // The full-image save mirrors the source before turning it, so a flip also turns
                // the rotation made so far the other way.
                flipped = !flipped
                rotation = -rotation
                findViewById<CropImageView?>(R.id.cropImageView)?.flipImageHorizontally()
            }
            R.id.tvSave -> {
                findViewById<View?>(R.id.progressBar)?.visibility = View.VISIBLE
                // The crop comes from the view, which has already applied its own rotation and
                // flip, so the rotation and flipped fields are not read here.
                val bitmap = findViewById<CropImageView?>(R.id.cropImageView)?.croppedImage
                val finalImage = ImageCache.scaleBitmap(bitmap, 1024)
                launchSaveImage(finalImage)
            }
            R.id.tvSaveFullImage -> {
                findViewById<View?>(R.id.progressBar)?.visibility = View.VISIBLE
                // Decodes from the path when one is recorded, and from imageUri otherwise.
                imagePath?.let { path ->
                    try {
                        val bitmap = ImageCache.decodeSampledBitmap(path, 1024, 1024)
                        // EXIF orientation is corrected first, so the user's flip and rotation are
                        // applied on top of the upright image. The URI branch below has no EXIF step.
                        val correctedBitmap = ImageCache.fixOrientation(bitmap, path)
                        // The flip is applied before the rotation. For example, after a right turn
                        // and then a flip, rotation is -90, so the mirrored image is turned -90
                        // degrees.
                        val finalImage = ImageCache.rotateBitmap(BitmapUtils.flipBitmap(correctedBitmap, flipped), rotation)
                        launchSaveImage(finalImage)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        cancelAndFinish()
                    }
                } ?: run {
                    imageUri?.let { uri ->
                        try {
                            val bitmap = ImageCache.decodeUriSampled(this@MediaPickerActivity, uri, 1024, 1024)
                            val finalImage = ImageCache.rotateBitmap(BitmapUtils.flipBitmap(bitmap, flipped), rotation)
                            launchSaveImage(finalImage)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            cancelAndFinish()
                        }
                    }
                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_picker)
        // Extras are read before initViews, because isWallpaper changes the layout, and before
        // handleRequest, because intentType chooses the route.
        intent?.let{i ->
            if (i.hasExtra("IMAGE_TYPE"))
                // The IMAGE_TYPE extra has to hold an ImageCache ImageType for this cast to
                // succeed.
                imageType = i.getSerializableExtra("IMAGE_TYPE") as ImageType
            if (i.hasExtra("SUB_DIR"))
                subDir = i.getStringExtra("SUB_DIR")
            if (i.hasExtra("IS_WALLPAPER"))
                isWallpaper = i.getBooleanExtra("IS_WALLPAPER", false)
            if (i.hasExtra("IMAGE_NAME"))
                imageName = i.getStringExtra("IMAGE_NAME")
            if (i.hasExtra("INTENT_TYPE"))
                intentType = i.getIntExtra("INTENT_TYPE", IntentType.PICK)
        }
        initViews()
        handleRequest(intentType, true)
    }

    /**
     * Every permission result, whichever request it answers, reruns the routing as a non-initial
     * pass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handleRequest(intentType, false)
    }

    /**
     * This activity only ever assigns IMAGE.
     */
    enum class MediaType { IMAGE, VIDEO, AUDIO; companion object }

    companion object {
        /**
         * Keys for the result extras. MEDIA_PATH_KEY is the input key read by CROP requests.
         */
        object Constants {
            const val MEDIA_TYPE_KEY = "MEDIA_TYPE"
            const val IMAGE_NAME_KEY = "IMAGE_NAME"
            const val IS_WALLPAPER_KEY = "IS_WALLPAPER"
            const val IMAGE_WIDTH_KEY = "IMAGE_WIDTH"
            const val IMAGE_HEIGHT_KEY = "IMAGE_HEIGHT"
            const val MEDIA_PATH_KEY = "IMAGE_PATH"
        }

        /**
         * Values the caller passes under INTENT_TYPE. They are separate from the request codes
         * used with startActivityForResult.
         */
        object IntentType {
            const val PICK = 1003
            const val CAMERA = 1002
            const val GALLERY = 1001
            const val CROP = 1004
        }

        /**
         * Matched in onActivityResult. Any other code that reaches it cancels.
         */
        object RequestCode {
            const val CAMERA_REQUEST = 6009
            const val GALLERY_REQUEST = 6003
        }
    }
}
