package com.tellavio.instafake.funsta

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RadioGroup
import androidx.appcompat.widget.SwitchCompat
import ads.AppSettingsStore

/**
 * The app's settings that no other screen sets: times on the 24-hour clock, and for the live
 * simulator the number of viewers it starts towards and how fast comments come. Every change is
 * stored at once and makes the result RESULT_OK.
 */
class SettingsActivity : AdBannerActivity() {

    private val speedModeButtons = intArrayOf(
        R.id.rbSpeedSlowest, R.id.rbSpeedSlow, R.id.rbSpeedNormal, R.id.rbSpeedFast, R.id.rbSpeedFastest
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val settings = AppSettingsStore.getInstance()

        val time24Hour = findViewById<SwitchCompat>(R.id.sw24HourTime)
        time24Hour.isChecked = settings.bool24HrSetting == true
        time24Hour.setOnCheckedChangeListener { _, checked ->
            settings.setTimeFormat(applicationContext, checked)
            setResult(RESULT_OK)
        }

        val liveViewers = findViewById<EditText>(R.id.etLiveViewers)
        liveViewers.setText(settings.getOnlineCount().toString())
        liveViewers.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Text that is not a number is not stored; the last number stays in force.
                s?.toString()?.toLongOrNull()?.let {
                    settings.setOnlineCount(it)
                    setResult(RESULT_OK)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // The buttons stand for speed modes 0 (slowest) to 4 (fastest), in the order LiveActivity
        // reads them.
        val liveSpeed = findViewById<RadioGroup>(R.id.rgLiveSpeed)
        speedModeButtons.getOrNull(settings.getSpeedMode())?.let { liveSpeed.check(it) }
        liveSpeed.setOnCheckedChangeListener { _, checkedId ->
            val speedMode = speedModeButtons.indexOf(checkedId)
            if (speedMode >= 0) {
                settings.setSpeedMode(speedMode)
                setResult(RESULT_OK)
            }
        }
    }
}
