/*
 * Starts outside screens: a URL viewer, the privacy policy screen, or the app's store listing with
 * a web fallback. Each method catches its own exceptions and prints them, so a missing handler
 * never reaches the caller.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import com.tellavio.library.play_policy.ui.PlayPrivacyActivity

object PlayStoreLauncher {
    /**
     * Does nothing when the activity is null or the url is empty.
     */
    fun openUrl(activity: Activity?, url: String) {
        activity?.let {
            try {
                if (!TextUtils.isEmpty(url)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    it.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun launchPrivacyPolicy(activity: Activity, launcher: ActivityResultLauncher<Intent>?) {
        try {
            val intent = Intent(activity, PlayPrivacyActivity::class.java)
            // With a launcher the result goes to its registered callback; without one the screen
            // is started directly and no result is delivered.
            launcher?.launch(intent) ?: activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openAppInPlayStore(context: Context?, packageName: String) {
        try {
            if (context == null || TextUtils.isEmpty(packageName)) return

            val uri = Uri.parse("market://details?id=$packageName")
            val goToMarket =
                Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            try {
                // If no app handles the market scheme, the exception switches to the web store
                // page.
                context.startActivity(goToMarket)
            } catch (e: Exception) {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
