package com.tellavio.instafake.funsta.views

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Seek bar that works in milliseconds of a played media file. Only moves made by the user are
 * reported to the listener; setting the time from code is silent.
 */
class AudioSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs), SeekBar.OnSeekBarChangeListener {

    interface SeekBarUpdateListener {
        fun onSeekStart()
        fun onSeekProgress(playTimeMS: Long, maxTimeMS: Long)
        fun onSeekStop()
    }

    private var seekBarUpdateListener: SeekBarUpdateListener? = null

    init {
        setOnSeekBarChangeListener(this)
    }

    fun setSeekBarUpdateListener(listener: SeekBarUpdateListener?) {
        seekBarUpdateListener = listener
    }

    fun setMaxTimeInMS(maxTimeMS: Long) {
        max = maxTimeMS.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
    }

    fun setCurrentTimeInMS(currentTimeMS: Long) {
        progress = currentTimeMS.coerceIn(0L, max.toLong()).toInt()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) seekBarUpdateListener?.onSeekProgress(progress.toLong(), max.toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        seekBarUpdateListener?.onSeekStart()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBarUpdateListener?.onSeekStop()
    }
}
