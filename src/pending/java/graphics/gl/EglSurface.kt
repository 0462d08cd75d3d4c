/*
 * Wraps a nullable Android EGLSurface so data-class equality compares the wrapped handle.
 */
package graphics.gl

import android.opengl.EGLSurface

data class EglSurface(val native: EGLSurface?)
