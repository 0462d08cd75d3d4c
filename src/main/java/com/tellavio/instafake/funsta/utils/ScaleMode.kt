/*
 * Two scaling choices, FIT_CENTER and CENTER_CROP; no behavior is attached here.
 */
package com.tellavio.instafake.funsta.utils

enum class ScaleMode {
    FIT_CENTER,
    CENTER_CROP
}
