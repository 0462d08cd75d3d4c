/*
 * Date picker that turns the chosen day into a date-divider conversation row and hands it to a
 * DateSelectedListener. When shown, it tints its window background according to an app setting.
 */
package com.tellavio.instafake.funsta.dialogs

import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import androidx.core.content.ContextCompat
import ads.AppSettingsStore
import app.common.AppUtils
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import java.util.Calendar
import java.util.Locale

class DatePickerDialog2(context: Context, dateTime: Calendar, messageEntity: ConversationEntity?, listener: DateSelectedListener?)
    : ThemedDatePickerDialog(context, OnDateSetListener { datePicker, i, i1, i2 ->

    var result = messageEntity ?: ConversationEntity()
    /**
     * Runs only while the picker view is shown and a listener exists. A given messageEntity is
     * updated in place rather than a new entity being created.
     */
    if (datePicker.isShown) {
        if (listener != null) {
            val calendarInstance = Calendar.getInstance()
            // Calls Calendar.set(year, month, day) with the picker's zero-based month and keeps
            // the current time of day.
            calendarInstance[i, i1] = i2
            result.date = calendarInstance.time
            result.rowType = ConversationEntity.RowType.DIVIDER
            result.subType = ConversationEntity.SubType.DATE

            try {
                val dateLabel = AppUtils.formatDayLabel(context, calendarInstance.time, true)
                // If formatting fails, the label stays unset but the entity is still delivered.
                result.label = dateLabel.uppercase(Locale.getDefault())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            listener.onDateSelected(result)
        }
    }
}, dateTime[Calendar.YEAR], dateTime[Calendar.MONTH], dateTime[Calendar.DAY_OF_MONTH]) {

    override fun show() {
        super.show()
        try {
            // The color is applied after super.show() creates the window; any exception leaves the
            // default background.
            val colorId: Int = if (AppSettingsStore.getInstance().isLegacyFlag()) {
                2131099714
            } else {
                2131100446
            }
            window?.decorView?.setBackgroundColor(ContextCompat.getColor(context, colorId))
        } catch (e: Exception) {
            // do nothing
        }
    }

    interface DateSelectedListener {
        fun onDateSelected(messageEntity: ConversationEntity)
    }

}
