/*
 * Collects picker options through chained setters and starts a camera or gallery activity, passing
 * those options as Intent extras. With the combined type, launch first shows a source dialog; the
 * choice overwrites pickerType and launch runs again, this time taking the direct path. Results
 * reach the caller through the given launcher, or not at all when none is passed.
 */
package image.picker

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.tellavio.library.play_media_picker.activity.CameraActivity
import com.tellavio.library.play_media_picker.activity.GalleryPickerActivity
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog.ImageSource

class PickerRequest {

    /**
     * Defaults apply when no setter runs: request code 1, a 1024x1024 target size, non-square
     * output, and the source dialog.
     */
    private var requestCode: Int = 1
    private var imagePath: String? = null
    private var imageName: String? = null
    private var rootDir: String? = null
    private var imageDir: String? = null
    private var subDir: String? = null
    private var imageWidth: Int = 1024
    private var imageHeight: Int = 1024
    private var squareImage: Boolean = false
    private var pickerType: PickerType = PickerType.CAMERA_GALLERY

    enum class PickerType { CAMERA, GALLERY, CAMERA_GALLERY }

    enum class MediaType {
        IMAGE, VIDEO, AUDIO;

        companion object
    }

    fun setPickerType(pickerType: PickerType) = apply {
        this.pickerType = pickerType
    }

    fun setImageDir(imageDir: String) = apply {
        this.imageDir = imageDir
    }

    fun setImageName(imageName: String?) = apply {
        this.imageName = imageName
    }

    fun setRootDir(rootDir: String) = apply {
        this.rootDir = rootDir
    }

    fun setSubDir(subDir: String) = apply {
        this.subDir = subDir
    }

    fun setRequestCode(requestCode: Int) = apply {
        this.requestCode = requestCode
    }

    fun setImageHeight(imageHeight: Int) = apply {
        this.imageHeight = imageHeight
    }

    fun setImageWidth(imageWidth: Int) = apply {
        this.imageWidth = imageWidth
    }

    fun setSquareImage(squareImage: Boolean) = apply {
        this.squareImage = squareImage
    }

    fun launch(activity: AppCompatActivity?, launcher: ActivityResultLauncher<Intent>?) {
        // A null activity skips the launch silently.
        if (activity == null) return

        if (pickerType == PickerType.CAMERA_GALLERY) {
            val dialog = ImageSourceDialog.newInstance(1, object : ImageSourceDialog.ImageSourceListener {
                override fun onOptionSelected(position: Int, option: ImageSource) {
                    // Overwrites the stored type, so any later launch of this same request goes
                    // straight to the chosen source without showing the dialog.
                    this@PickerRequest.pickerType = when (option) {
                        ImageSource.OPTION_CAMERA -> {
                            PickerType.CAMERA
                        }
                        ImageSource.OPTION_GALLERY -> {
                            PickerType.GALLERY
                        }
                    }
                    // The recursion ends after one step, because pickerType is no longer
                    // CAMERA_GALLERY.
                    launch(activity, launcher)
                }
            })

            dialog.show(activity.supportFragmentManager, ImageSourceDialog::class.java.simpleName)
        } else {
            var intent = if (pickerType == PickerType.CAMERA) {
                Intent(activity, CameraActivity::class.java)
            } else {
                Intent(activity, GalleryPickerActivity::class.java)
            }

            // Keys are fixed strings; IMAGE_NAME and REQUEST_CODE match the ones PickerResult
            // reads. The image folder travels under IMAGE_TYPE, and null options are left out
            // rather than sent as null.
            intent.putExtra("REQUEST_CODE", requestCode)

            imagePath?.let {
                intent.putExtra("IMAGE_PATH", it)
            }
            imageName?.let {
                intent.putExtra("IMAGE_NAME", it)
            }
            rootDir?.let {
                intent.putExtra("ROOT_DIR", it)
            }
            imageDir?.let {
                intent.putExtra("IMAGE_TYPE", it)
            }
            subDir?.let {
                intent.putExtra("SUB_DIR", it)
            }

            // The size and square flag are always sent, falling back to the defaults above.
            intent.putExtra("IS_SQUARE_IMAGE", squareImage)
            intent.putExtra("IMAGE_WIDTH", imageWidth)
            intent.putExtra("IMAGE_HEIGHT", imageHeight)

            // startActivity gives no result callback, so only the launcher path returns a result
            // to the caller.
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
