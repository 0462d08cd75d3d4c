/*
 * Reads the saved image name and request code from a returned Intent's extras, using 0 when the
 * code is absent.
 */
package image.picker

import android.content.Intent

class PickerResult(private val intent: Intent) {

    val imageName: String? get() {
        return intent.extras?.getString("IMAGE_NAME")
    }

    val requestCode: Int get() {
        return intent.extras?.getInt("REQUEST_CODE", 0) ?: 0
    }
}
