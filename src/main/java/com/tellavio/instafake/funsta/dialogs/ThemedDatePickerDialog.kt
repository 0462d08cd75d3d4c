/*
 * Date picker dialog that, on older API levels for one device manufacturer, wraps its context in
 * the Holo light dialog theme. After showing, it paints its window's decor view with a tint chosen
 * by a settings flag. Exceptions from show and dismiss are printed and swallowed.
 */
package com.tellavio.instafake.funsta.dialogs

import android.app.DatePickerDialog
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import ads.AppSettingsStore
import com.tellavio.instafake.funsta.R

open class ThemedDatePickerDialog(context: Context,
                                  listener: DatePickerDialog.OnDateSetListener?, year: Int,
                                  monthOfYear: Int, dayOfMonth: Int) : DatePickerDialog(wrapWithTheme(context), listener, year, monthOfYear, dayOfMonth) {
    public override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The tint is applied after super.show, in its own try block, so a failure while tinting is
     * ignored silently and leaves the shown dialog as it is.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // The settings flag selects tint_flag; otherwise the brand primary tint is used.
            val colorId: Int =
                if (AppSettingsStore.instanceHolder.getInstance().isLegacyFlag()) {
                    R.color.tint_flag
                } else {
                    R.color.tint_brand_primary
                }

            window?.decorView?.setBackgroundColor(ContextCompat.getColor(context, colorId))
        } catch (e: Exception) {
        }

    }

    companion object {

        /**
         * Called inside the superclass constructor call, so it lives in the companion; any
         * exception falls back to the unwrapped context.
         */
        private fun wrapWithTheme(context: Context): Context {
            return try {
                if (isSamsungLegacy()) {
                    androidx.appcompat.view.ContextThemeWrapper(
                    context,
                    android.R.style.Theme_Holo_Light_Dialog
                )} else {
                    context
                }
            } catch (e: Exception) {
                e.printStackTrace()
                context
            }
        }

        /**
         * True only when the manufacturer string matches ignoring case and the API level is 22
         * (LOLLIPOP_MR1) or lower.
         */
        private fun isSamsungLegacy(): Boolean {
            return Build.MANUFACTURER.equals(
                "samsung",
                ignoreCase = true
            ) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
        }
    }
}
