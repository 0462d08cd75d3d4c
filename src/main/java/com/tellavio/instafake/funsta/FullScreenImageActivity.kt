/*
 * Shows one cached media image full screen for a contact, given its file name and contact id in
 * the intent. onCreate finishes at once unless both extras are present. loadImage then resolves
 * the file path through ImageCache and loads it with Glide into the image view, falling back to a
 * placeholder drawable when no path or name is available. The Glide listener releases a postponed
 * enter transition whether the load succeeds or fails. Any exception during loading is printed
 * rather than closing the activity.
 */
package com.tellavio.instafake.funsta

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.common.ContactMenuHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.tellavio.instafake.funsta.utils.ImageCache
import java.io.File

class FullScreenImageActivity : AdBannerActivity() {

    // ──────────────────────────────────────────────────────────────────────────
    // State
    // ──────────────────────────────────────────────────────────────────────────
    private var fileName  : String? = null
    /**
     * -1 marks a missing id, and onCreate finishes while it stays -1, so a contact whose real id
     * is -1 cannot be shown.
     */
    private var contactId : Long    = -1L
    /**
     * Resolved once when the activity instance is constructed, then reused by both fallback
     * branches.
     */
    private val placeholderResId = ContactMenuHelper.placeholderResId()

    // ──────────────────────────────────────────────────────────────────────────
    // onCreate
    // ──────────────────────────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_image)

        val extras = intent
        if (extras != null) {
            if (extras.hasExtra("FULLSCREEN_IMAGE_NAME")) {
                fileName = extras.getStringExtra("FULLSCREEN_IMAGE_NAME")
            }
            if (extras.hasExtra("CONTACT_ID")) {
                contactId = extras.getLongExtra("CONTACT_ID", -1L)
            }
        }

        // Both extras are required; for example, a name with no CONTACT_ID leaves contactId at -1
        // and closes the screen.
        if (fileName == null || contactId == -1L) {
            finish()
            return
        }

        loadImage()
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Load image
    // ──────────────────────────────────────────────────────────────────────────
    private fun loadImage() {
        try {
            // Set before loading so that a shared-element transition using this name can target
            // the image view.
            findViewById<View>(R.id.ivImage).transitionName =
                "transition_name_conversation_image"

            val name = fileName
            if (name != null) {
                // The contact id is passed as its decimal string (42L becomes "42"), and the file
                // is looked up under the MEDIA type.
                val path = ImageCache.getFilePath(
                    applicationContext,
                    name,
                    contactId.toString(),
                    ImageCache.Companion.ImageType.MEDIA,
                    false
                )

                // A null path shows the placeholder instead.
                if (path != null) {
                    Glide.with(applicationContext)
                        .load(File(path))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(RequestOptions().centerCrop())
                        .listener(object : RequestListener<Drawable> {

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Called on failure too, so a postponed enter transition still
                                // starts when the image cannot be loaded.
                                supportStartPostponedEnterTransition()
                                // Returning false lets Glide carry on with its usual failure
                                // handling for the target.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                supportStartPostponedEnterTransition()
                                // Returning false lets Glide put the loaded drawable into the
                                // image view itself.
                                return false
                            }
                        })
                        .into(findViewById<AppCompatImageView>(R.id.ivImage))
                } else {
                    findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(placeholderResId)
                }

            } else {
                findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(placeholderResId)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
