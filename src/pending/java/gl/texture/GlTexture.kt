/*
 * Wraps one OpenGL ES texture name together with the unit and target it binds to. Without a given
 * id, init generates a name, may allocate empty level-0 storage, and sets nearest minification,
 * linear magnification and clamp-to-edge wrapping. A given id is adopted as is. bind selects the
 * unit and then binds, unbind clears the binding and returns to the default unit, and release
 * deletes the name.
 */
package gl.texture

import android.opengl.GLES20
import gl.GlBindable
import gl.GlScope
import gl.GlUtils
import graphics.gl.GlConstants

/**
 * OpenGL texture abstraction bound to a specific unit/target.
 */
class GlTexture private constructor(
    private val unit: Int,
    val target: Int,
    textureId: Int?,
    val width: Int?,
    val height: Int?,
    val format: Int?,
    internalFormat: Int?,
    val type: Int?
) : GlBindable {

    val textureId: Int

    /**
     * Passes no size or format, so textures made here get parameters but no storage.
     */
    @JvmOverloads
    constructor(
        unit: Int = GlConstants.texture0,
        target: Int = GlConstants.texture2d,
        textureId: Int? = null
    ) : this(unit, target, textureId, null, null, null, null, null)

    init {
        if (textureId == null) {
            // glGenTextures fills an IntArray, and the single generated name becomes textureId.
            val textures = UIntArray(1)
            val ids = IntArray(textures.size) { textures[it].toInt() }
            GLES20.glGenTextures(1, ids, 0)
            textures[0] = ids[0].toUInt()
            GlUtils.checkError("glGenTextures")
            this.textureId = textures[0].toInt()
        } else {
            this.textureId = textureId
        }

        val isCreated = textureId == null
        if (isCreated) {
            GlScope.scope(this) {
                // Storage is allocated only when all five size and format values are given; the
                // null data reserves memory without uploading pixels.
                if (width != null && height != null
                    && format != null && internalFormat != null && type != null
                ) {
                    GLES20.glTexImage2D(
                        target,
                        0,
                        internalFormat,
                        width,
                        height,
                        0,
                        format,
                        type,
                        null
                    )
                }
                GLES20.glTexParameterf(target, GlConstants.minFilter, GlConstants.nearest.toFloat())
                GLES20.glTexParameterf(target, GlConstants.magFilter, GlConstants.linear.toFloat())
                GLES20.glTexParameteri(target, GlConstants.wrapS, GlConstants.clampToEdge)
                GLES20.glTexParameteri(target, GlConstants.wrapT, GlConstants.clampToEdge)
                GlUtils.checkError("glTexParameter")
            }
        }
    }

    override fun unbind() {
        GLES20.glBindTexture(target, 0)
        // Leaves the default unit active whatever unit this texture used, so later binds must
        // select their own unit.
        GLES20.glActiveTexture(GlConstants.texture0)
        GlUtils.checkError("unbind")
    }

    override fun bind() {
        GLES20.glActiveTexture(unit)
        GLES20.glBindTexture(target, textureId)
        GlUtils.checkError("bind")
    }

    fun release() {
        val textures = uintArrayOf(textureId.toUInt())
        val ids = IntArray(textures.size) { textures[it].toInt() }
        GLES20.glDeleteTextures(1, ids, 0)
        textures[0] = ids[0].toUInt()
    }
}
