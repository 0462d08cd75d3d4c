/*
 * Time picker dialog themed the same way as the date picker. The context given to TimePickerDialog
 * is wrapped in the Holo light dialog theme only on API 22 and below for one manufacturer. show
 * then paints the decor view with a tint picked from a settings flag. show and dismiss print and
 * swallow exceptions, so a failed call does not stop the caller.
 */
package com.tellavio.instafake.funsta.dialogs

import android.app.TimePickerDialog
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import ads.AppSettingsStore
import com.tellavio.instafake.funsta.R

class ThemedTimePickerDialog
/**
 * @param callBack             How the parent is notified that the time is set.
 * @param hourOfDay            The initial hour.
 * @param minute               The initial minute.
 * @param is24HourView         Whether this is a 24 hour view, or AM/PM.
 */
(context: Context,
        callBack: TimePickerDialog.OnTimeSetListener,
        hourOfDay: Int,
        minute: Int,
        is24HourView: Boolean) : TimePickerDialog(wrapWithTheme(context), callBack, hourOfDay, minute, is24HourView) {

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Tinting runs after super.show; its catch block is empty, so a missing resource or window
    // error is dropped without a trace.
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()

        }

        try {
            // The settings flag selects tint_flag; otherwise tint_brand_primary is used.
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
         * Its result goes straight to the superclass constructor; if wrapping throws, the plain
         * context is used.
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
         * The manufacturer check ignores capitalization and also requires SDK_INT of 22 or lower;
         * everywhere else the caller's context keeps its own theme.
         */
        private fun isSamsungLegacy(): Boolean {
            return Build.MANUFACTURER.equals(
                "samsung",
                ignoreCase = true
            ) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
        }
    }
}
