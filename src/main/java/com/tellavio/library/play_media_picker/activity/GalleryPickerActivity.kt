/*
 * Obtains one image from a chooser, the gallery, the camera or a file path given in the intent,
 * shows it in a crop view with rotate and flip controls, saves the result on a background
 * coroutine and returns the saved name to the caller. onCreate reads the request extras, and
 * handleRequest checks permissions and starts the right source. The launcher callbacks route the
 * returned uri or file into loadImageFromPath, loadImageFromUri or the crop view's own async load.
 * onClick keeps rotation and flipped in step with the view, because a full-image save repeats
 * those edits on a fresh decode. saveBitmapSuspend writes the file and then sendResult finishes
 * the activity.
 */
package com.tellavio.library.play_media_picker.activity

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
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.tellavio.instafake.funsta.BaseActivity
import com.tellavio.library.play_media_picker.R
import com.theartofdev.edmodo.cropper.CropImageView
import image.picker.BitmapUtils
import image.picker.PickerRequest.MediaType
import ads.PermissionManager.InstanceProvider.permissionManager
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own click listener for the edit and save controls, and also implements
 * BitmapUtils.ImageSaveCallback.
 */
internal class GalleryPickerActivity :
    BaseActivity(), View.OnClickListener, BitmapUtils.ImageSaveCallback {

    /**
     * Both launchers are registered as field initialisers because androidx requires registration
     * before the activity reaches STARTED. This one serves the chooser and the gallery.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> this.onGalleryResult(result) }
    /**
     * Receives the camera app's result; the photo itself is written to the file behind
     * outputFileUri.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> this.onCameraResult(result) }
    /**
     * imageType, rootDir and subDir are passed to BitmapUtils.saveBitmap and echoed back in the
     * result intent.
     */
    private var imageType = "Image"
    private var rootDir = "RootDir"
    private var subDir: String? = null
    private var imageName: String? = null
    /**
     * Selects the branch in handleRequest: 1003 chooser, 1001 gallery, 1002 camera, 1004 file path
     * from the IMAGE_PATH extra.
     */
    private var pickerRequestType = 1003
    /**
     * The caller's code, returned as the REQUEST_CODE extra; it is not the permission request code
     * seen in onRequestPermissionsResult.
     */
    private var requestCode = 0
    private var outputFileUri: Uri? = null
    private var mediaType: MediaType? = null
    /**
     * maxWidth bounds both save modes; maxHeight bounds only the full-image decode.
     */
    private var maxWidth = 1024
    private var maxHeight = 1024
    /**
     * Filled from the bitmap being saved and reported as IMAGE_WIDTH and IMAGE_HEIGHT.
     */
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    /**
     * Signed sum of quarter turns in degrees, never wrapped; for example, right, right, left gives
     * 90.
     */
    private var rotation = 0
    private var flipped = false
    /**
     * Source for a full-image save. loadImageFromUri clears imagePath, and when both are set the
     * path wins.
     */
    private var imageUri: Uri? = null
    private var imagePath: String? = null

    private fun onCameraResult(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK && outputFileUri != null) {
                mediaType = MediaType.IMAGE
                val filePath = File(outputFileUri!!.path!!).absolutePath
                loadImageFromPath(filePath)
            }
        } catch (e: Exception) {
            // Any failure, including a missing uri path, cancels the whole pick.
            finishCancelled()
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val imageFileName =
            "Camera_tmp"
        // File.createTempFile inserts generated characters between the prefix and ".jpg", so
        // repeated captures do not reuse one name.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageFile = File.createTempFile(imageFileName, ".jpg", storageDir)
        outputFileUri = Uri.fromFile(imageFile)
        return imageFile
    }

    private fun finishCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun queryColumn(uri: Uri?, columnName: String): String? {
        var value: String? = null
        try {
            val column = arrayOf(columnName)
            // A null uri returns from the whole function; the query asks only for the requested
            // column.
            val cursor = contentResolver.query(uri ?: return null, column, null, null, null)
            cursor?.moveToFirst()
            // getColumnIndex yields -1 for an unknown column. That, or an empty cursor, makes
            // getString throw, which the catch turns into a null return.
            val columnIndex = cursor?.getColumnIndex(column[0])
            if (cursor != null) {
                // use closes the cursor after reading the first row's value.
                value = cursor.use { it.getString(columnIndex ?: return null) }
            }
            cursor?.close()
        } catch (t: Exception) {
            t.printStackTrace()
        }
        return value
    }

    private fun createChooserIntent(): Intent? {
        try {
            val galleryIntents = ArrayList<Intent>()
            val captureIntent = Intent(Intent.ACTION_GET_CONTENT)
            captureIntent.type = "image/*"
            // One explicit intent is built for every activity that handles image GET_CONTENT.
            val listCam = packageManager.queryIntentActivities(captureIntent, 0)
            for (res in listCam) {
                val intent = Intent(captureIntent)
                intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                intent.setPackage(res.activityInfo.packageName)
                galleryIntents.add(intent)
            }
            // The last handler is the default main intent, but the documents UI activity is
            // preferred when present. With handlers A, B and DocumentsActivity, the chooser's main
            // intent is DocumentsActivity and A and B become initial intents. With no handlers the
            // index is -1 and throws, so null is returned.
            var mainIntent = galleryIntents[galleryIntents.size - 1]
            for (intent in galleryIntents) {
                if (intent.component?.className == "com.android.documentsui.DocumentsActivity") {
                    mainIntent = intent
                    break
                }
            }
            galleryIntents.remove(mainIntent)
            val chooserIntent = Intent.createChooser(mainIntent, "Select source")
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                galleryIntents.toTypedArray<Parcelable>()
            )
            return chooserIntent
        } catch (e: java.lang.Exception) {
            return null
        }
    }

    private fun initViews() {
        val ibFlip = findViewById<ImageButton>(R.id.ibFlip)
        val ibRotateLeft = findViewById<ImageButton>(R.id.ibRotateLeft)
        val ibRotateRight = findViewById<ImageButton>(R.id.ibRotateRight)
        val tvSave = findViewById<TextView>(R.id.tvSave)
        val tvSaveFullImage = findViewById<TextView>(R.id.tvSaveFullImage)

        ibFlip.setOnClickListener(this)
        ibRotateLeft.setOnClickListener(this)
        ibRotateRight.setOnClickListener(this)
        tvSave.setOnClickListener(this)
        tvSaveFullImage.setOnClickListener(this)


        // IS_SQUARE_IMAGE locks the crop frame to a 1:1 ratio.
        if (intent.getBooleanExtra("IS_SQUARE_IMAGE", false)) {
            findViewById<CropImageView>(R.id.cropImageView).setAspectRatio(1, 1)
            findViewById<CropImageView>(R.id.cropImageView).setFixedAspectRatio(true)

        }
    }

    private fun launchCamera() {
        try {
            val intent =
                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // If no app handles image capture, or the temp file cannot be created, nothing is
            // launched.
            if (intent.resolveActivity(this.packageManager) != null) {
                var imageFile: File? = null
                try {
                    imageFile = createImageFile()
                } catch (ignored: IOException) {
                }

                if (imageFile != null) {
                    intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                            this,
                            this.packageName + ".provider",
                            imageFile
                        )
                    )
                    cameraLauncher.launch(intent)
                }
            }
        } catch (e: Exception) {
            finishCancelled()
        }
    }

    private fun launchGallery() {
        try {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            galleryLauncher.launch(Intent.createChooser(intent, "Select Picture"))
        } catch (e: Exception) {
            finishCancelled()
        }
    }

    private fun launchPicker() {
        // Falls back to a plain system chooser when createChooserIntent returns null.
        createChooserIntent()?.let {
            galleryLauncher.launch(it)
        } ?: launchGallery()
    }

    private fun onGalleryResult(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                val intentData = result.data
                // A result with no data intent is treated as a camera capture, so the stored
                // outputFileUri is used in place of a returned uri.
                val isCamera =
                    intentData == null || intentData.action == MediaStore.ACTION_IMAGE_CAPTURE
                handleResultUri(if (isCamera) outputFileUri else intentData?.data, isCamera)
            }
        } catch (e: Exception) {
            finishCancelled()
        }
    }

    private fun setResultAndFinish(successed: Boolean, resultIntent: Intent) {
        setResult(
            if (successed) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            resultIntent
        )
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        // Hides the spinner that the save buttons showed before the activity closes.
        progressBar?.visibility = View.GONE
        finish()
    }

    /**
     * Storage permission is required for every type, and camera permission is also required for
     * 1002. requestPermission is true from onCreate, and after storage is granted so that the
     * camera can still be asked for. Otherwise the re-run passes false, so a denial cancels
     * instead of asking again.
     */
    private fun handleRequest(intentType: Int, requestPermission: Boolean) {
        // Storage permission gates every type. For 1004 the image comes from the IMAGE_PATH extra
        // rather than from another app.
        if (permissionManager.hasStoragePermission(applicationContext)) {
            when (intentType) {
                1003 -> {
                    launchPicker()
                }

                1001 -> {
                    launchGallery()
                }

                1002 -> {
                    if (permissionManager.hasCameraPermission(applicationContext)) {
                        launchCamera()
                    } else if (requestPermission) {
                        permissionManager.requestCamera(
                            this,
                            "Permission Required"
                        )
                    } else {
                        finishCancelled()
                    }
                }

                1004 -> {
                    val imagePath = intent.getStringExtra("IMAGE_PATH")
                    mediaType = MediaType.IMAGE
                    if (imagePath != null)
                        loadImageFromPath(imagePath)
                    else
                        finishCancelled()
                }

                else -> {

                }
            }
        } else if (requestPermission) {
            // Request code 100 is the value onRequestPermissionsResult checks before allowing a
            // follow-up camera request.
            permissionManager.requestStoragePermission(
                this,
                "Permission Required",
                100
            )
        } else {
            finishCancelled()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.play_picker_activity_gallery)
        // Each extra overrides its default only when present; INTENT_TYPE falls back to 1003, the
        // chooser.
        intent?.let {
            if (it.hasExtra("ROOT_DIR")) {
                rootDir = it.getStringExtra("ROOT_DIR") ?: rootDir
            }
            if (it.hasExtra("REQUEST_CODE")) {
                requestCode = it.getIntExtra("REQUEST_CODE", requestCode)
            }
            if (it.hasExtra("IMAGE_TYPE")) {
                imageType = it.getStringExtra("IMAGE_TYPE") ?: imageType
            }
            if (it.hasExtra("SUB_DIR")) {
                subDir = it.getStringExtra("SUB_DIR")
            }
            if (it.hasExtra("IMAGE_NAME")) {
                imageName = it.getStringExtra("IMAGE_NAME")
            }
            if (it.hasExtra("IMAGE_WIDTH")) {
                maxWidth = it.getIntExtra("IMAGE_WIDTH", maxWidth)
            }
            if (it.hasExtra("IMAGE_HEIGHT")) {
                maxHeight = it.getIntExtra("IMAGE_HEIGHT", maxHeight)
            }
            if (it.hasExtra("INTENT_TYPE")) {
                pickerRequestType = it.getIntExtra("INTENT_TYPE", 1003)
            }
        }
        initViews()
        // Passing true lets the first check prompt for missing permissions.
        handleRequest(pickerRequestType, true)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Any permission result re-runs the pending request. Only a granted storage request (code
        // 100) may go on to ask for the camera; any other result does not ask again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If storage is denied, requestCode is 100 but the permission is still missing, so false
        // is passed and the request is cancelled. If storage is granted but the camera is not, the
        // camera prompt follows once.
        handleRequest(pickerRequestType, requestCode == 100 && permissionManager.hasStoragePermission(applicationContext))
    }

    private fun loadImageFromPath(path: String) {
        // The save and edit bars are shown before the path is validated, so they are visible even
        // if the request is about to cancel.
        findViewById<RelativeLayout>(R.id.rlSaveContainer)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlTaskBar)?.visibility = View.VISIBLE
        if (TextUtils.isEmpty(path)) {
            finishCancelled()
            return
        }

        // The preview is decoded within 2048 by 2048 regardless of maxWidth and maxHeight. Those
        // bounds apply only when saving.
        val bitmap = BitmapUtils.decodeSampledFile(path, 2048, 2048)
        // Recorded so that a full-image save can decode the original file again.
        imagePath = path
        val newBitmap = BitmapUtils.fixOrientation(bitmap, path)
        findViewById<CropImageView>(R.id.cropImageView)?.setImageBitmap(newBitmap)
    }

    private fun loadImageFromUri(uri: Uri?) {
        findViewById<RelativeLayout>(R.id.rlSaveContainer)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlTaskBar)?.visibility = View.VISIBLE

        if (uri == null) {
            finishCancelled()
            return
        }
        try {
            imageUri = uri
            // Clearing the path makes a full-image save use this uri.
            imagePath = null
            val bitmap = BitmapUtils.decodeSampledUri(this, uri, 2048, 2048)
            findViewById<CropImageView>(R.id.cropImageView)?.setImageBitmap(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
            finishCancelled()
        }
    }

    private fun saveImage(bitmap: Bitmap?) {
        // Runs the save off the main thread; saveBitmapSuspend switches back to Main for
        // finishing.
        CoroutineScope(Dispatchers.IO).launch {
            saveBitmapSuspend(bitmap)
        }

    }

    private suspend fun saveBitmapSuspend(bitmap: Bitmap?) {
        // A null crop or decode cancels the pick on the main thread.
        if (bitmap == null) {
            withContext(Dispatchers.Main) { finishCancelled() }
            return
        }
        bitmapHeight = bitmap?.height ?: 0
        bitmapWidth = bitmap?.width ?: 0

        // The returned value becomes IMAGE_NAME; null marks failure in sendResult. Quality 70 is
        // passed in both cases.
        val imagePath: String? =
            if (!TextUtils.isEmpty(imageName)) BitmapUtils.saveBitmap(
                applicationContext,
                bitmap,
                rootDir,
                imageType,
                subDir,
                imageName,
                70
            ) else BitmapUtils.saveBitmap(
                applicationContext,
                bitmap,
                rootDir,
                imageType,
                subDir,
                imageName,
                70
            )

        withContext(Dispatchers.Main) {
            sendResult(imagePath)
        }
    }

    private fun handleResultUri(uri: Uri?, isCamera: Boolean) {
        if (uri == null) {
            finishCancelled()
            return
        }
        // Only non-camera results are routed here: a Google Photos uri is decoded directly, a uri
        // containing "/images/" is resolved to a file path through the DATA column, and anything
        // else is handed to the crop view.
        if (!isCamera) {
            val isGooglePhotosUri = uri?.toString()?.contains("com.google.android.apps.photos") == true
            if (isGooglePhotosUri) {
                loadImageFromUri(uri)
                mediaType = MediaType.IMAGE
            } else if (uri.toString().contains("/images/")) {
                mediaType = MediaType.IMAGE
                val path = queryColumn(uri, MediaStore.Images.Media.DATA)
                // When the DATA column yields null, nothing is loaded and no result is set at this
                // point.
                if (path != null) {
                    loadImageFromPath(path)
                }
            } else {
                // This branch records neither imagePath nor imageUri, so the full-image save is
                // hidden because it would have no source.
                findViewById<TextView>(R.id.tvSaveFullImage).visibility = View.GONE
                mediaType = MediaType.IMAGE
                findViewById<RelativeLayout>(R.id.rlSaveContainer)?.visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlTaskBar)?.visibility = View.VISIBLE
                findViewById<CropImageView>(R.id.cropImageView)?.setImageUriAsync(uri)
            }
        }
    }

    fun sendResult(savedName: String?) {

        // A null savedName yields RESULT_CANCELED but still carries all the request extras.
        val successed = savedName != null
        val resultIntent = Intent()
        resultIntent.putExtra("REQUEST_CODE", requestCode)
        resultIntent.putExtra("ROOT_DIR", rootDir)
        resultIntent.putExtra("IMAGE_TYPE", imageType)
        resultIntent.putExtra("SUB_DIR", subDir)
        resultIntent.putExtra("IMAGE_NAME", savedName)
        resultIntent.putExtra("MEDIA_TYPE", mediaType)
        resultIntent.putExtra("IMAGE_WIDTH", bitmapWidth)
        resultIntent.putExtra("IMAGE_HEIGHT", bitmapHeight)

        runOnUiThread {
            setResultAndFinish(successed, resultIntent)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ibFlip -> {
                // The full-image save mirrors the source before turning it, so a flip also turns
                // the rotation made so far the other way.
                flipped = !flipped
                // For example, right then flip leaves rotation at -90, and the full save mirrors
                // the image before turning it -90.
                rotation = -rotation
                findViewById<CropImageView>(R.id.cropImageView)?.flipImageHorizontally()
            }

            R.id.ibRotateLeft -> {
                rotation -= 90
                findViewById<CropImageView>(R.id.cropImageView)?.rotateImage(-90)
            }

            R.id.ibRotateRight -> {
                // The sum is passed to rotateBitmap unreduced; four right turns give 360.
                rotation += 90
                findViewById<CropImageView>(R.id.cropImageView)?.rotateImage(90)
            }

            R.id.tvSave -> {
                findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                val croppedImage = findViewById<CropImageView>(R.id.cropImageView)?.getCroppedImage()
                // Only maxWidth is applied to the cropped image; maxHeight is not used on this
                // path.
                val bitmap = BitmapUtils.scaleBitmap(croppedImage, maxWidth)
                saveImage(bitmap)
            }

            R.id.tvSaveFullImage -> {
                findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                // A file path takes precedence over a uri. The source image is re-decoded within
                // maxWidth by maxHeight, orientation-fixed, mirrored if flipped, then turned by the
                // accumulated rotation.
                if (imagePath != null) {
                    try {
                        // The decode, flip and rotation run on the main thread, and only the file
                        // write moves to IO.
                        val rotated = BitmapUtils.rotateBitmap(
                            BitmapUtils.flipBitmap(BitmapUtils.fixOrientation(
                                BitmapUtils.decodeSampledFile(
                                    imagePath!!,
                                    maxWidth, maxHeight
                                ), imagePath!!
                            ), flipped), rotation
                        )
                        saveImage(rotated)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        finishCancelled()
                    }
                } else if (imageUri != null) {
                    try {
                        // A uri source gets no fixOrientation step, since that helper takes a file
                        // path.
                        val rotated = BitmapUtils.rotateBitmap(
                            BitmapUtils.flipBitmap(BitmapUtils.decodeSampledUri(
                                this@GalleryPickerActivity,
                                imageUri!!,
                                maxWidth,
                                maxHeight
                            ), flipped), rotation
                        )
                        saveImage(rotated)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        finishCancelled()
                    }
                }
            }
        }
    }
}
