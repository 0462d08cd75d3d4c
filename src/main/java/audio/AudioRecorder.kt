package audio

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.MediaStore
import app.common.Logger

/**
 * Opens the device's sound recorder for a voice message; the result comes back to the activity
 * under the given request code.
 */
object AudioRecorder {
    fun open(activity: Activity, requestCode: Int, outputPath: String?) {
        val intent = Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)
        if (outputPath != null) intent.putExtra(MediaStore.EXTRA_OUTPUT, outputPath)
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            Logger.showToast(activity.applicationContext, "No sound recorder found")
        }
    }
}
