/*
 * Builds an AlertDialog around a TimePicker that also carries seconds, and shows the chosen time
 * as HH:mm:ss in its title. The constructor seeds the picker and the title and registers for time
 * changes so the title follows the picker. It also wires the positive button to report hour,
 * minute and seconds to the TimeSetListener; the negative button only closes. Picker state is
 * saved in onSaveInstanceState and read back in onRestoreInstanceState under the Defaults keys.
 * show() then recolours the window's decor view based on an app setting.
 */
package com.tellavio.instafake.funsta.dialogs

import ads.AppSettingsStore
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import com.tellavio.instafake.funsta.R
import java.util.Calendar

class TimePickerDialog2 : AlertDialog, DialogInterface.OnClickListener,
    TimePicker.OnTimeChangedListener {
    /**
     * Assigned from the inflated layout in the constructor. The cast fails if the view with id
     * time_picker is of another type.
     */
    private val picker: TimePicker
    /**
     * When null, the positive button does nothing beyond closing the dialog.
     */
    private val callback: TimeSetListener?
    private var hour: Int
    /**
     * These fields hold the constructor values only. Results and saved state are read from the
     * picker, not from them.
     */
    private var minute: Int
    private var seconds: Int
    private var is24hour: Boolean

    /**
     * Delegates with theme 0, so the dialog uses the context's default alert dialog theme.
     */
    constructor(
        context: Context,
        callBack: TimeSetListener,
        hour: Int,
        minute: Int,
        seconds: Int,
        is24hour: Boolean
    ) : this(context, 0, callBack, hour, minute, seconds, is24hour)

    constructor(
        context: Context,
        theme: Int,
        callBack: TimeSetListener?,
        hour: Int,
        minute: Int,
        seconds: Int,
        is24hour: Boolean
    ) : super(context, theme) {
        this.callback = callBack
        this.hour = hour
        this.minute = minute
        this.seconds = seconds
        this.is24hour = is24hour

        // Window features have to be requested before content is added, so this call comes before
        // setView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        DateFormat.getTimeFormat(context)
        Calendar.getInstance()

        // Seeds the title from the constructor values before the picker exists.
        updateTitle(hour, minute, seconds)

        setButton(BUTTON_POSITIVE, context.getText(R.string.date_time_set), this)
        // A null listener makes the negative button simply close the dialog.
        setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), null as DialogInterface.OnClickListener?)

        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.time_picker_dialog, null)
        setView(view)
        picker = view.findViewById<View>(R.id.time_picker) as TimePicker
        picker.currentHour = hour
        picker.currentMinute = minute
        picker.setCurrentSecond(seconds)
        picker.setIs24HourView(is24hour)
        // The change listener is registered after the initial values are set.
        picker.setOnTimeChangedListener(this)
    }

    private fun updateTitle(hour: Int, minute: Int, seconds: Int) {
        // Each part is zero-padded to two digits. For example, 7, 5 and 9 give "07:05:09", and 100
        // or more prints in full.
        val hString = String.format("%02d", hour)
        val mString = String.format("%02d", minute)
        val sString = String.format("%02d", seconds)
        setTitle("$hString:$mString:$sString")
    }

    override fun onTimeChanged(view: TimePicker, hour: Int, minute: Int, seconds: Int) {
        updateTitle(hour, minute, seconds)
    }

    /**
     * Only the positive button reaches this method, because the negative button has no listener. A
     * null getter value is reported as 0.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (callback != null) {
            picker.clearFocus()
            callback.onTimeSet2(
                picker,
                picker.currentHour ?: 0,
                picker.currentMinute ?: 0,
                picker.currentSeconds ?: 0
            )
        }
    }

    /**
     * Restores the picker from the bundle, re-registers the listener and rebuilds the title. A
     * missing key reads as 0 or false.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val hour = savedInstanceState.getInt(HOUR)
        val minute = savedInstanceState.getInt(MINUTE)
        val seconds = savedInstanceState.getInt(SECONDS)
        picker.currentHour = hour
        picker.currentMinute = minute
        picker.setCurrentSecond(seconds)
        picker.setIs24HourView(savedInstanceState.getBoolean(IS24HOUR))
        picker.setOnTimeChangedListener(this)
        updateTitle(hour, minute, seconds)
    }

    /**
     * The same four keys are read back in onRestoreInstanceState. A null picker value is saved as
     * 0.
     */
    override fun onSaveInstanceState(): Bundle {
        val state = super.onSaveInstanceState()
        state.putInt(HOUR, picker.currentHour ?: 0)
        state.putInt(MINUTE, picker.currentMinute ?: 0)
        state.putInt(SECONDS, picker.currentSeconds ?: 0)
        state.putBoolean(IS24HOUR, picker.isIs24HourFormat)
        return state
    }

    interface TimeSetListener {
        fun onTimeSet2(view: TimePicker, hour: Int, minute: Int, seconds: Int)
    }

    /**
     * If super.show fails, the error is printed and the recolour is still attempted.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Background colour resource, picked by the app setting
            val resId = if (AppSettingsStore.getInstance().isLegacyFlag) {
                2131099714
            } else {
                2131100446
            }
            val window = this.window
            val decorView = window?.decorView
            // Nothing changes while the dialog has no window. Any exception, such as an unknown
            // colour resource, is swallowed.
            decorView?.setBackgroundColor(ContextCompat.getColor(context, resId))
        } catch (ignore: Exception) {
        }
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
     */
    companion object Defaults {
        private const val HOUR = "hour"
        private const val MINUTE = "minute"
        private const val SECONDS = "seconds"
        private const val IS24HOUR = "is24hour"
    }
}
