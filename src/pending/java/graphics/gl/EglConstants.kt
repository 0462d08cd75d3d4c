/*
 * Gathers EGL attribute names, bit flags and status codes as top-level values, mostly taken from
 * EGL14 with a few written as literals. It also wraps the no-display, no-context and no-surface
 * values in this package's data classes.
 */
package graphics.gl

import android.opengl.EGL14

val openGlEs2Bit = 4

val contextClientVersion = 0x3098

val openGlEs3Bit = 0x40

val none = EGL14.EGL_NONE
val renderableType = EGL14.EGL_RENDERABLE_TYPE
val surfaceType = EGL14.EGL_SURFACE_TYPE
val redSize = EGL14.EGL_RED_SIZE
val blueSize = EGL14.EGL_BLUE_SIZE
val greenSize = EGL14.EGL_GREEN_SIZE
val alphaSize = EGL14.EGL_ALPHA_SIZE
val pbufferBit = EGL14.EGL_PBUFFER_BIT
val success = EGL14.EGL_SUCCESS
val windowBit = 4
val width = 0x3057
val height = 0x3056
val draw = 0x3059

val noContext = EglContext(EGL14.EGL_NO_CONTEXT)
val noDisplay = EglDisplay(EGL14.EGL_NO_DISPLAY)
val noSurface = EglSurface(EGL14.EGL_NO_SURFACE)
