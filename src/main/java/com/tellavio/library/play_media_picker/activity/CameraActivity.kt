/*
 * Shows a camera that takes one photo, saves it to a temp file, then opens GalleryPickerActivity
 * with its path and passes that activity's successful result back to the caller. Options read from
 * the starting intent are kept in fields and forwarded unchanged to the picker. The captured flag
 * drives the screen: before a save the capture button shoots and onResume opens the camera, and
 * after a save it launches the picker while ivFlash returns to the preview.
 */
package com.tellavio.library.play_media_picker.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.tellavio.library.play_media_picker.R
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.controls.Mode
import ads.PermissionManager.InstanceProvider.permissionManager
import image.picker.BitmapUtils
import java.io.File

class CameraActivity : AppCompatActivity(), View.OnClickListener {

    private var requestCode: Int = 0
    /**
     * Directory name passed to BitmapUtils.getTempFile for the photo. handleCapture falls back to
     * the same default if it is null.
     */
    private var rootDir: String? = "RootDir"
    private var mediaType: String? = "Image"
    private var subDir: String? = null
    private var isSquareImage: Boolean = false
    private var imageWidth: Int = 1024
    private var imageHeight: Int = 1024
    /**
     * Absolute path of the last saved photo, sent to the picker as IMAGE_PATH. It stays null until
     * a save succeeds.
     */
    private var imagePath: String? = null

    /**
     * True from a successful save until resetToCameraPreview runs. It switches what ivCapture,
     * ivFlash, back and onResume do.
     */
    private var captured: Boolean = false

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires.
     */
    private val pickerLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        handleActivityResult(result)
    }

    private val takePictureCallback: CameraListener = object : CameraListener() {
        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            handleCapture(result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.play_picker_activity_camera)

        // Each option keeps its field default when the extra is absent, and the string options
        // also keep it when the extra is null.
        if (intent.hasExtra("REQUEST_CODE")) {
            requestCode = intent.getIntExtra("REQUEST_CODE", requestCode)
        }

        if (intent.hasExtra("ROOT_DIR")) {
            rootDir = intent.getStringExtra("ROOT_DIR") ?: rootDir
        }

        if (intent.hasExtra("ROOT_DIR")) {
            rootDir = intent.getStringExtra("ROOT_DIR") ?: rootDir
        }

        if (intent.hasExtra("IMAGE_TYPE")) {
            mediaType = intent.getStringExtra("IMAGE_TYPE") ?: mediaType
        }

        if (intent.hasExtra("SUB_DIR")) {
            subDir = intent.getStringExtra("SUB_DIR") ?: subDir
        }

        if (intent.hasExtra("IS_SQUARE_IMAGE")) {
            isSquareImage = intent.getBooleanExtra("IS_SQUARE_IMAGE", isSquareImage)
        }

        if (intent.hasExtra("IMAGE_WIDTH")) {
            imageWidth = intent.getIntExtra("IMAGE_WIDTH", imageWidth)
        }

        if (intent.hasExtra("IMAGE_HEIGHT")) {
            imageHeight = intent.getIntExtra("IMAGE_HEIGHT", imageHeight)
        }

        setupViews()
    }

    private fun setupViews() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCapture).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivFlipCamera).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivFlash).setOnClickListener(this)

        findViewById<CameraView>(R.id.cameraView).addCameraListener(takePictureCallback)
        findViewById<CameraView>(R.id.cameraView).mode = Mode.PICTURE

        refreshControls()
        updateCaptureButton(recording = false)
    }

    private fun refreshControls() {
    }

    private fun handleCapture(result: PictureResult) {
        // If no temp file can be made, nothing is saved, onImageSaved is never called and captured
        // stays false.
        val imageFile = BitmapUtils.getTempFile(applicationContext, rootDir ?: "RootDir", "captured.jpg")
        imageFile?.let { result.toFile(it) { file -> onImageSaved(file) } }
        updateCameraState(enabled = false, canRequestPermission = true)
    }

    private fun onImageSaved(file: File?) {
        // A null file or path leaves every field and view as it was.
        file?.absolutePath?.let {
            imagePath = it
            captured = true

            findViewById<ProgressBar?>(R.id.progress).visibility = View.GONE
            // ivFlash is reused as a close button while a photo is held, and clicking it then
            // calls resetToCameraPreview.
            findViewById<ImageView?>(R.id.ivFlash).setImageResource(R.drawable.ic_close_24)
            findViewById<ImageView?>(R.id.ivFlash).visibility = View.VISIBLE
            findViewById<ImageView?>(R.id.ivFlipCamera).visibility = View.GONE

            updateCaptureButton(recording = false)
        }
    }

    /**
     * When enabled is true, it opens the camera only if both camera and storage permission are
     * held. Otherwise it asks for them, or finishes when asking is not allowed. When enabled is
     * false, it closes the camera if it is open.
     */
    private fun updateCameraState(enabled: Boolean, canRequestPermission: Boolean) {
        if (enabled) {
            if (permissionManager.hasCameraPermission(applicationContext) && permissionManager.hasStoragePermission(applicationContext)) {
                if (!findViewById<CameraView>(R.id.cameraView).isOpened) {
                    findViewById<CameraView>(R.id.cameraView).open()
                }
            } else {
                if (canRequestPermission) {
                    permissionManager.requestCameraAndStorage(this, "Camera Permission required", 1003)
                } else {
                    finish()
                }
            }
        } else {
            if (findViewById<CameraView>(R.id.cameraView).isOpened) {
                findViewById<CameraView>(R.id.cameraView).close()
            }
        }
    }

    private fun handleActivityResult(result: ActivityResult) {
        // Only RESULT_OK is passed on, and any other result leaves this activity open with the
        // photo still captured.
        if (result.resultCode == RESULT_OK) {
            finishWithResult(result.data)
        }
    }

    private fun finishWithResult(data: Intent?) {
        // A null intent returns without setting a result or finishing.
        if (data == null) return
        setResult(RESULT_OK, data)
        finish()
    }

    private fun flipCamera() {
        // Flipping does nothing while the camera is closed, as it is after a capture.
        if (findViewById<CameraView?>(R.id.cameraView).isOpened) {
            findViewById<CameraView?>(R.id.cameraView).toggleFacing()
            refreshControls()
        }
    }

    /**
     * Chooses one of three looks: the stop icon when recording is true, the check after a capture,
     * and the record shape otherwise.
     */
    private fun updateCaptureButton(recording: Boolean) {
        if (recording) {
            findViewById<ImageView>(R.id.ivCapture).setBackgroundResource(R.drawable.play_picker_shape_circle_white_fill)
            findViewById<ImageView>(R.id.ivCapture).setImageResource(R.drawable.ic_stop_48)
        } else {
            if (captured) {
                findViewById<ImageView>(R.id.ivCapture).setBackgroundResource(R.drawable.play_picker_shape_circle_white_fill)
                findViewById<ImageView>(R.id.ivCapture).setImageResource(R.drawable.ic_check_24dp)
            } else {
                findViewById<ImageView?>(R.id.ivCapture).colorFilter = null
                findViewById<ImageView>(R.id.ivCapture).setImageResource(R.drawable.play_picker_shape_oval_record_button)
            }
        }
    }

    override fun onBackPressed() {
        // When a photo is held, the preview is restored before the back press is handled. Any
        // exception there is swallowed so the back press still goes ahead.
        try {
            if (captured) {
                resetToCameraPreview()
            }
        } catch (ignored: Exception) {
        }
        super.onBackPressed()
    }

    private fun startGalleryPicker() {
        val bundle = Bundle()
        bundle.putInt("INTENT_TYPE", 1004)
        bundle.putSerializable("REQUEST_CODE", requestCode)
        bundle.putSerializable("ROOT_DIR", rootDir)
        bundle.putSerializable("IMAGE_TYPE", mediaType)
        bundle.putString("SUB_DIR", subDir)
        // This is set whenever the picker opens, because onClick launches the picker only while
        // captured is true, and captured is set only together with imagePath.
        bundle.putString("IMAGE_PATH", imagePath)
        bundle.putBoolean("IS_SQUARE_IMAGE", isSquareImage)
        bundle.putInt("IMAGE_WIDTH", imageWidth)
        bundle.putInt("IMAGE_HEIGHT", imageHeight)
        val intent = Intent(this, GalleryPickerActivity::class.java)
        intent.putExtras(bundle)
        pickerLauncher.launch(intent)
    }

    private fun resetToCameraPreview() {
        // Cleared first so that the updateCaptureButton call below shows the record shape rather
        // than the check.
        captured = false

        updateCameraState(enabled = true, canRequestPermission = true)
        updateCaptureButton(recording = false)
        refreshControls()

        findViewById<ImageView>(R.id.ivFlipCamera).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivFlash).visibility = View.GONE
        findViewById<ImageView>(R.id.ivFlipCamera).visibility = View.VISIBLE
    }

    /**
     * ivCapture and ivFlash each have two roles chosen by captured: ivCapture shoots or opens the
     * picker, and ivFlash refreshes the controls or returns to the preview.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id

        if (viewId != null && viewId == R.id.ivBack) {
            onBackPressed()
        } else if (viewId != null && viewId == R.id.ivCapture) {
            if (captured) {
                startGalleryPicker()
            } else {
                findViewById<CameraView>(R.id.cameraView).takePicture()
            }
        } else if (viewId != null && viewId == R.id.ivFlipCamera) {
            flipCamera()
        } else if (viewId != null && viewId == R.id.ivFlash) {
            if (captured) {
                resetToCameraPreview()
            } else {
                refreshControls()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // While a photo is held the camera stays closed, so coming back to the screen keeps
        // showing the captured state.
        if (!captured) {
            updateCameraState(enabled = true, canRequestPermission = true)
        }
    }

    override fun onPause() {
        updateCameraState(enabled = false, canRequestPermission = true)
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Asking is turned off here, so if either permission is still missing after the dialog,
        // the activity finishes instead of asking again.
        updateCameraState(enabled = true, canRequestPermission = false)
    }

    companion object
}
