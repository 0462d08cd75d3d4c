/*
 * Lists where media may be picked from: gallery, camera, or both.
 */
package media.source

enum class PickSource {
    GALLERY,
    CAMERA,
    BOTH
}
