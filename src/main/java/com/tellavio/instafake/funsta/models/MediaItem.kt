package com.tellavio.instafake.funsta.models

import com.tellavio.instafake.funsta.utility_activities.MediaPickerActivity
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType

/**
 * A media pick of the legacy picker: what BaseActivity.openMediaItem asks for (source, image
 * type) and what comes back through onMediaSelected / clearSelectedMedia (saved name, type, size).
 */
class MediaItem {
    enum class MediaSource { CAMERA, GALLERY, CAMERA_GALLERY }

    /** Saved image name (MediaPickerActivity's IMAGE_NAME result). */
    var path: String? = null
    var fileName: String? = null
    var caption: String? = null
    var mediaType: MediaPickerActivity.MediaType? = null
    var width: Int? = null
    var height: Int? = null
    var mediaSource: MediaSource = MediaSource.CAMERA_GALLERY
    var imageType: ImageType? = null

    /** The same value as mediaType. */
    var type: MediaPickerActivity.MediaType?
        get() = mediaType
        set(value) {
            mediaType = value
        }

    /** The same value as mediaSource. */
    var source: MediaSource
        get() = mediaSource
        set(value) {
            mediaSource = value
        }
}
