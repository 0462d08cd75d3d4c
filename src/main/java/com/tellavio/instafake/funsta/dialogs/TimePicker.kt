/*
 * Compound view that edits a time of day with hour, minute and second NumberPickers plus an AM/PM
 * button, reporting each change to an OnTimeChangedListener. The hour is kept as 0–23; in 12-hour
 * mode the hour picker shows 1–12, and isAm converts between the two on every change. Setters
 * store a value and refresh its picker, while picker edits update the stored value; both paths end
 * in notifyTimeChanged. Initialization inflates the layout, sets ranges, then loads the current
 * clock time.
 */
package com.tellavio.instafake.funsta.dialogs

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.NumberPicker
import com.tellavio.instafake.funsta.R
import java.text.DateFormatSymbols
import java.util.Calendar

class TimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val hourPicker: NumberPicker
    private val minutePicker: NumberPicker
    private val secondPicker: NumberPicker
    private val amPmButton: Button

    private val amText: String
    private val pmText: String
    /**
     * Starts false, so the view begins in 12-hour mode until setIs24HourView changes it.
     */
    private var is24HourFormat: Boolean? = false
    /**
     * Hour of day in 0–23 regardless of display mode.
     */
    private var hour: Int = 0
    private var minute: Int = 0
    private var second: Int = 0
    /**
     * Derived from hour in updateHourDisplay and flipped by the AM/PM button; onHourChanged reads
     * it to add 12 for PM.
     */
    private var isAm: Boolean = false

    private var timeChangedListener: OnTimeChangedListener? = null

    /**
     * Reporting the hour picker's baseline lets parent layouts align text with it.
     */
    override fun getBaseline(): Int {
        return hourPicker!!.baseline
    }

    var currentHour: Int?
        get() = hour
        set(hourOfDay) {
            var hourOfDay = hourOfDay
            // A null hour becomes 0 (midnight); the value is not range-checked here.
            if (hourOfDay == null) hourOfDay = 0
            hour = hourOfDay
            updateHourDisplay()
        }

    var currentMinute: Int?
        get() = minute
        set(currentMinute) {
            var currentMinute = currentMinute
            if (currentMinute == null) currentMinute = 0
            minute = currentMinute
            updateMinuteDisplay()
        }

    val currentSeconds: Int?
        get() = second

    fun setCurrentSecond(currentSecond: Int) {
        second = currentSecond
        updateSecondDisplay()
    }

    /**
     * Only a real change re-ranges the hour picker and redraws the hour, so repeated calls with
     * the same value do nothing.
     */
    fun setIs24HourView(is24HourFormat: Boolean?) {
        if (this.is24HourFormat != is24HourFormat) {
            this.is24HourFormat = is24HourFormat
            updatePickerRanges()
            updateHourDisplay()
        }
    }

    val isIs24HourFormat: Boolean
        get() = is24HourFormat ?: false

    fun interface OnTimeChangedListener {
        fun onTimeChanged(view: TimePicker, hour: Int, minute: Int, second: Int)
    }

    fun setOnTimeChangedListener(onTimeChangedListener: OnTimeChangedListener) {
        this.timeChangedListener = onTimeChangedListener
    }

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.layout_time_picker, this, true)

        hourPicker = findViewById<View>(R.id.hour) as NumberPicker

        hourPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            onHourChanged(
                    picker, oldVal, newVal
            )
        }

        minutePicker = findViewById<View>(R.id.minute) as NumberPicker
        minutePicker.minValue = 0
        minutePicker.maxValue = 59
        minutePicker.setFormatter(twoDigitFormatter)
        minutePicker.setOnValueChangedListener { picker, oldVal, newVal ->
            onMinuteChanged(
                    picker, oldVal, newVal
            )
        }

        secondPicker = findViewById<View>(R.id.second) as NumberPicker
        secondPicker.minValue = 0
        secondPicker.maxValue = 59
        secondPicker.setFormatter(twoDigitFormatter)
        secondPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            onSecondChanged(
                    picker, oldVal, newVal
            )
        }

        amPmButton = findViewById<View>(R.id.amPm) as Button

        updatePickerRanges()

        val calendar = Calendar.getInstance()

        // Installs a do-nothing listener before the setters below, each of which calls
        // notifyTimeChanged.
        setOnTimeChangedListener(noOpListener)

        currentHour = calendar[Calendar.HOUR_OF_DAY]
        currentMinute = calendar[Calendar.MINUTE]
        setCurrentSecond(calendar[Calendar.SECOND])

        // hour comes from HOUR_OF_DAY, so hour < 12 means morning; for example 14 gives PM.
        isAm = hour < 12

        val symbols = DateFormatSymbols()
        amText = symbols.amPmStrings[Calendar.AM]
        pmText = symbols.amPmStrings[Calendar.PM]

        // Sets the AM/PM label now that the locale's strings have been read.
        amPmButton.text = if (isAm) amText else pmText
        amPmButton.setOnClickListener { v -> onAmPmClicked(v) }

        // Re-applies a disabled state so it reaches the child pickers and button, which exist only
        // after inflation.
        if (!isEnabled) {
            isEnabled = false
        }
    }


    /**
     * Nothing saves a SavedState, so any other state goes to the default restore. Only hour and
     * minute are restored; seconds are not.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val ss = state as? SavedState ?: return super.onRestoreInstanceState(state)
        super.onRestoreInstanceState(ss.superState)

        currentHour = ss.savedHour
        currentMinute = ss.savedMinute
    }

    /**
     * Passes the enabled state to all four child controls.
     */
    public override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        minutePicker.isEnabled = enabled
        secondPicker.isEnabled = enabled
        hourPicker.isEnabled = enabled
        amPmButton.isEnabled = enabled
    }

    /**
     * In 12-hour mode the picked 1–12 value is mapped back to 0–23: 12 first becomes 0, then PM
     * adds 12. So 12 PM gives 12, 12 AM gives 0, and 3 PM gives 15.
     */
    private fun onHourChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        hour = newVal

        if (is24HourFormat == false) {
            if (hour == 12) {
                hour = 0
            }
            if (!isAm) {
                hour += 12
            }
        }

        notifyTimeChanged()
    }

    private fun onMinuteChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        minute = newVal
        notifyTimeChanged()
    }

    private fun onSecondChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        second = newVal
        notifyTimeChanged()
    }

    /**
     * Moves the stored hour across noon without touching the picker: at 9 AM the hour becomes 21,
     * and at 21 it returns to 9, while the 1–12 value shown stays the same.
     */
    private fun onAmPmClicked(view: View) {
        requestFocus()

        if (isAm) {
            if (hour < 12) {
                hour += 12
            }
        } else {
            if (hour >= 12) {
                hour -= 12
            }
        }

        isAm = !isAm
        amPmButton.text = if (isAm) amText else pmText

        notifyTimeChanged()
    }

    /**
     * 24-hour mode uses 0–23 with two-digit labels and hides the AM/PM button; 12-hour mode uses
     * plain 1–12 labels and shows it.
     */
    private fun updatePickerRanges() {
        if (is24HourFormat == true) {
            hourPicker.minValue = 0
            hourPicker.maxValue = 23
            hourPicker.setFormatter(twoDigitFormatter)
            amPmButton.visibility = View.GONE
        } else {
            hourPicker.minValue = 1
            hourPicker.maxValue = 12
            hourPicker.setFormatter(null)
            amPmButton.visibility = View.VISIBLE
        }
    }

    private fun notifyTimeChanged() {
        timeChangedListener?.onTimeChanged(this, hour, minute, second)
    }

    /**
     * Converts the stored hour to the value the picker shows: in 12-hour mode 15 becomes 3, 0
     * becomes 12, and 12 stays 12. It then re-derives isAm so the button matches the stored hour.
     */
    private fun updateHourDisplay() {
        var h = hour
        if (is24HourFormat == false) {
            if (h > 12) {
                h -= 12
            } else if (h == 0) {
                h = 12
            }
        }
        hourPicker.value = h

        isAm = hour < 12
        amPmButton.text = if (isAm) amText else pmText

        notifyTimeChanged()
    }

    private fun updateMinuteDisplay() {
        minutePicker.value = minute
        notifyTimeChanged()
    }

    private fun updateSecondDisplay() {
        secondPicker.value = second
        notifyTimeChanged()
    }

    /**
     * Parcel layout is the superclass state followed by hour and minute as two ints; seconds are
     * not written.
     */
    private class SavedState protected constructor() : View.BaseSavedState(null as Parcel?) {
        var savedHour: Int = 0
            private set
        var savedMinute: Int = 0
            private set

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(savedHour)
            dest.writeInt(savedMinute)

        }

    }

    companion object {

        /**
         * Default target for notifyTimeChanged until a caller sets its own listener.
         */
        private val noOpListener = OnTimeChangedListener { _, _, _, _ -> }

        private val twoDigitFormatter  = NumberPicker.Formatter {
            formatTwoDigits(it)
        }

        /**
         * Pads to at least two digits, so 5 shows as "05" and 42 is unchanged.
         */
        private fun formatTwoDigits(i: Int): String {
            return String.format("%02d", i)
        }
    }
}
