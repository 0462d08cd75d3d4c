/*
 * start() puts the path and a share type in the intent; onCreate reads the path back, turns the
 * file into a content URI under the package's provider authority and opens a chooser titled with
 * the app name.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.FileProvider
import java.io.File

/**
 * Hands a saved screenshot to the system share sheet, then closes.
 */
class ShareActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent?.getStringExtra(IMAGE_PATH)
        try {
            // No path means nothing is shared.
            if (path != null) {
                val uri = FileProvider.getUriForFile(this, "$packageName.provider", File(path))
                val share = Intent(Intent.ACTION_SEND)
                share.type = "image/jpeg"
                share.putExtra(Intent.EXTRA_STREAM, uri)
                // Lets the receiving app read the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(share, getString(R.string.app_name)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached after sharing, a missing path or a caught error alike.
        finish()
    }

    companion object {
        private const val IMAGE_PATH = "IMAGE_PATH"
        private const val SHARE_TYPE = "SHARE_TYPE"

        fun start(activity: Activity, imagePath: String, shareType: Int) {
            val intent = Intent(activity, ShareActivity::class.java)
            intent.putExtra(IMAGE_PATH, imagePath)
            intent.putExtra(SHARE_TYPE, shareType)
            activity.startActivity(intent)
        }
    }
}
