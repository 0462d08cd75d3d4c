/*
 * Copies GLES20 enums into top-level values in the types callers pass on. The filter modes become
 * Float, most other enums become UInt, and clampToEdge, one and zero stay Int. textureExternalOes
 * is given as a literal converted to UInt.
 */
package graphics.gl

import android.opengl.GLES20

val linear = GLES20.GL_LINEAR.toFloat()
val nearest = GLES20.GL_NEAREST.toFloat()

val clampToEdge = GLES20.GL_CLAMP_TO_EDGE

val magFilter = GLES20.GL_TEXTURE_MAG_FILTER.toUInt()
val minFilter = GLES20.GL_TEXTURE_MIN_FILTER.toUInt()
val wrapS = GLES20.GL_TEXTURE_WRAP_S.toUInt()
val wrapT = GLES20.GL_TEXTURE_WRAP_T.toUInt()

val compileStatus = GLES20.GL_COMPILE_STATUS.toUInt()
val linkStatus = GLES20.GL_LINK_STATUS.toUInt()

val texture0 = GLES20.GL_TEXTURE0.toUInt()
val textureExternalOes = 0x8D65.toUInt()

val vertexShader = GLES20.GL_VERTEX_SHADER.toUInt()
val fragmentShader = GLES20.GL_FRAGMENT_SHADER.toUInt()
val floatType = GLES20.GL_FLOAT.toUInt()
val triangleStrip = GLES20.GL_TRIANGLE_STRIP.toUInt()
val one = GLES20.GL_ONE
val zero = GLES20.GL_ZERO
