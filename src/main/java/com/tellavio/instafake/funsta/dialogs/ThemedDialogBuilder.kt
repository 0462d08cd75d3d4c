/*
 * Builds an AlertDialog whose window background drawable is picked from two resources by the
 * legacy flag in AppSettingsStore.
 */
package com.tellavio.instafake.funsta.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import ads.AppSettingsStore

class ThemedDialogBuilder : AlertDialog.Builder {

    constructor(context: Context) : super(context)

    override fun create(): AlertDialog {
        val instance = super.create()

        // Any exception while setting the background is ignored, and the dialog keeps its default
        // look.
        try {
            if (AppSettingsStore.getInstance().isLegacyFlag()) {
                instance?.window?.setBackgroundDrawableResource(2131231376)
            } else {
                instance?.window?.setBackgroundDrawableResource(2131231375)
            }
        } catch (e: Exception) {
            // do nothing
        }

        return instance
    }

}
