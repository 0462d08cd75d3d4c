package app.common

/**
 * Told the name of a saved image (null when saving failed).
 */
interface SaveCallback {
    fun onImageSaved(imageName: String?)
}
