/*
 * Draws a horizontal bar split into equal segments that fills from the left as time advances.
 * setTotal sets the duration at 4000 ms per segment, and setCurrent jumps to the start of a
 * segment. start() posts a ticker that invalidates every 30 ms. Each onDraw adds 30 ms, paints
 * filled and remaining rectangles, and reports segment changes to progressListener. When the
 * elapsed time reaches the maximum, onDraw calls stop() and the ticker is removed.
 */
package com.tellavio.instafake.funsta.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.tellavio.instafake.funsta.R

class StatusProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val seekPaint = Paint()
    private val remainingPaint = Paint()
    /**
     * Pixel gap before each segment after the first; applyAttributes replaces it with 3dp.
     */
    private var gap = 5f
    var maxTimeInMS: Long = 0
    /**
     * Elapsed time advances in onDraw rather than from a clock, so the real speed depends on how
     * often the view redraws.
     */
    var currentTimeInMS: Long = 0
    private var total = 0
    private var current = 0
    /**
     * Width of one segment in whole pixels, computed as width / total; it stays 0 until both the
     * size and the total are known.
     */
    private var segmentWidth = 0
    private var width = 0
    private var height = 0
    /**
     * Main-looper handler; stop() clears all of its callbacks, which is how the ticker chain ends.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val tickRunnable: Runnable = StatusProgressTicker(this)
    internal var fillFraction = 0f
    internal fun tick() = updateFraction()

    private fun updateFraction() {
        if (width == 0) {
            return
        }
        fillFraction = width.toFloat() / (maxTimeInMS / 30)
    }

    @SuppressLint("CustomViewStyleable")
    private fun applyAttributes(attrs: AttributeSet?) {
        // Converts 3dp to pixels, so density 2.0 gives 6 px.
        gap = 3 * resources.displayMetrics.density
        var seek = Color.WHITE
        var remaining = -0x777778
        try {
            // Color indexes 1 and 0 of the styleable set the filled and remaining colors; if
            // reading fails, the defaults above stay.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusProgressView)
            seek = typedArray.getColor(1, Color.WHITE)
            remaining = typedArray.getColor(0, -0x777778)
            typedArray.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        seekPaint.color = seek
        seekPaint.isAntiAlias = true
        remainingPaint.color = remaining
        remainingPaint.isAntiAlias = true
    }

    fun start() {
        // Stopping first keeps repeated start calls from running two tick chains.
        stop()
        handler.post(tickRunnable)
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (maxTimeInMS <= 0) {
            return
        }
        // Each draw advances the progress by one 30 ms tick.
        currentTimeInMS += 30
        val progress = currentTimeInMS.toFloat() / maxTimeInMS
        val position = (width * progress).toInt()
        // This is the 1-based segment that holds position. With width 300 and total 3
        // (segmentWidth 100, maximum 12000 ms), 5000 ms elapsed gives position 125 and split 2.
        val currentSplit = position / segmentWidth + 1
        // Fully filled segments before the current one.
        for (i in 1 until currentSplit) {
            canvas.drawRect(if (i == 1) 0f else (i - 1) * segmentWidth + gap, 0f, (segmentWidth * i).toFloat(), height.toFloat(), seekPaint)
        }
        // Filled part of the current segment, from its gapped start to position; the next line
        // paints the rest of that segment in the remaining color.
        canvas.drawRect(if (currentSplit == 1) 0f else (currentSplit - 1) * segmentWidth + gap, 0f, position.toFloat(), height.toFloat(), seekPaint)
        canvas.drawRect(position.toFloat(), 0f, (segmentWidth * currentSplit).toFloat(), height.toFloat(), remainingPaint)
        // Unreached segments after the current one, each starting after the gap.
        for (i in currentSplit until total) {
            canvas.drawRect((i * segmentWidth + gap), 0f, ((i + 1) * segmentWidth).toFloat(), height.toFloat(), remainingPaint)
        }
        // The listener fires only when the split changes, not on every frame.
        if (currentSplit != current) {
            current = currentSplit
            if (progressListener != null) {
                progressListener!!.onProgress(current, total)
            }
        }
        // The ticker stops at the end; elapsed time is not clamped, so it can pass maxTimeInMS by
        // less than one 30 ms step.
        if (currentTimeInMS >= maxTimeInMS) {
            stop()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        if (total == 0 || w == 0) {
            return
        }
        // Integer division: width 301 with 3 segments gives 100, so drawing ends at 300.
        segmentWidth = w / total
    }

    fun setCurrent(current: Int) {
        this.current = current
        if (this.current > total) {
            this.current = total
        }
        // Jumps the elapsed time to the start of that segment at 4000 ms each, so current 2 sets
        // 8000 ms.
        currentTimeInMS = this.current * 4000L
    }

    fun setTotal(total: Int) {
        this.total = total
        // Each segment lasts 4000 ms, so 3 segments give 12000 ms.
        maxTimeInMS = total * 4000L
        // Width is 0 before the first layout; in that case onSizeChanged computes segmentWidth
        // instead.
        if (width != 0) {
            segmentWidth = width / total
        }
    }

    fun setSeekColor(color: Int) {
        seekPaint.color = color
        invalidate()
    }

    fun getCurrent(): Int {
        return current
    }

    fun getTotal(): Int {
        return total
    }

    interface ProgressListener {
        fun onProgress(currentSplit: Int, totalSplits: Int)
    }

    var progressListener: ProgressListener? = null
    /**
     * Nested so it can reach the private handler and updateFraction; while a post is queued, it
     * keeps a reference to the view.
     */
    private class StatusProgressTicker(private val view: StatusProgressView) : Runnable {
        override fun run() {
            view.updateFraction()
            // Drops earlier posts so only one tick chain stays queued; it redraws every 30 ms (one
            // draw advances 30 ms) until stop() removes it.
            view.handler.removeCallbacksAndMessages(null)
            view.handler.postDelayed(this, 30L)
            view.invalidate()
        }
    }

    init {
        applyAttributes(attrs)
    }
}
