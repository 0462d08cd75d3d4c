/*
 * Wraps a nullable Android EGLDisplay so data-class equality compares the wrapped handle.
 */
package graphics.gl

import android.opengl.EGLDisplay

data class EglDisplay(val native: EGLDisplay?)
