package image.picker

import android.content.Intent

class PickerResult(private val intent: Intent) {

    fun getImageName(): String? {
        return intent.extras?.getString("IMAGE_NAME")
    }

    fun getRequestCode(): Int {
        // Returns 0 when the intent has no extras or no code.
        return intent.extras?.getInt("REQUEST_CODE", 0) ?: 0
    }
}
