/*
 * Kotlin extensions for compact counts and optional text, with plain-function forms accepting a
 * null view or context.
 */
package app.common

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

fun Long.formatCount(context: Context): String {
    return AppUtils.formatCompactCount(context, this)
}

fun AppCompatTextView.setTextOrHide(content: String?) {
    // Blank or null content hides the view, keeping its old text.
    if (!content.isNullOrBlank()) {
        text = content
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}

/**
 * Long.formatCount and setTextOrHide called as plain functions.
 */
fun formatCount(value: Number, context: Context?): String = AppUtils.formatCompactCount(context, value.toLong())

/**
 * Prevents a JVM signature clash with the extension.
 */
@JvmName("setTextOrHideOn")
fun setTextOrHide(view: AppCompatTextView?, content: String?) {
    view?.setTextOrHide(content)
}
