/*
 * Wraps a nullable Android EGLContext so data-class equality compares the wrapped handle.
 */
package graphics.gl

import android.opengl.EGLContext

data class EglContext(val native: EGLContext?)
