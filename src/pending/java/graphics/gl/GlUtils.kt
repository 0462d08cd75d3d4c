/*
 * Thin wrappers over Android GLU, Matrix and Java helpers for error text, hex formatting, array
 * copies and in-place identity at offset 0.
 */
package graphics.gl

import android.opengl.GLU
import android.opengl.Matrix

fun errorString(value: Int): String = GLU.gluErrorString(value)

fun toHexString(value: Int): String = Integer.toHexString(value)

fun copy(matrix: FloatArray): FloatArray = matrix.clone()

fun setIdentity(matrix: FloatArray) = Matrix.setIdentityM(matrix, 0)
