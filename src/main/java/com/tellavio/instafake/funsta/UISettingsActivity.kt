/*
 * Lets the user choose one of three options in a radio group and stores the choice as writeType 1,
 * 2 or 3 in AppSettingsStore. onCreate sets reloadOnResume, then selectCurrentWriteType checks the
 * saved option. Only after that is the change listener attached, so restoring the choice does not
 * write it back. Back press reports RESULT_OK to the caller.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import ads.AppSettingsStore

class UISettingsActivity : AdBannerActivity(), RadioGroup.OnCheckedChangeListener {
    /**
     * A null writeType, or any value other than 1 to 3, leaves no button checked.
     */
    private fun selectCurrentWriteType() {
        val writeType = AppSettingsStore.instance.writeType
        if (writeType != null && writeType == 1) {
            findViewById<RadioButton>(R.id.rbWriteMessageOld1).isChecked = true
        } else if (writeType != null && writeType == 2) {
            findViewById<RadioButton>(R.id.rbWriteMessageOld2).isChecked = true
        } else if (writeType != null && writeType == 3) {
            findViewById<RadioButton>(R.id.rbWriteMessageNew).isChecked = true
        }
        findViewById<RadioGroup>(R.id.rgWriteMessageType).setOnCheckedChangeListener(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Only changes in rgWriteMessageType are handled; the checked button is mapped back to 3, 2 or
     * 1, and the new option is tested first.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
        if (radioGroup === findViewById<View>(R.id.rgWriteMessageType)) {
            if (findViewById<RadioButton>(R.id.rbWriteMessageNew).isChecked) {
                AppSettingsStore.instance.writeType = 3
            } else if (findViewById<RadioButton>(R.id.rbWriteMessageOld2).isChecked) {
                AppSettingsStore.instance.writeType = 2
            } else if (findViewById<RadioButton>(R.id.rbWriteMessageOld1).isChecked) {
                AppSettingsStore.instance.writeType = 1
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reloadOnResume = true
        setContentView(R.layout.ui_settings)
        selectCurrentWriteType()
    }
}
