/*
 * Relative layout that can draw a ring around its children. The ring is a sweep-gradient stroke,
 * or a thinner accent-colored stroke once the view is marked seen. applyAttributes reads
 * showBorder from XML and builds both paints from borderWidth. onSizeChanged stores the size and
 * drops the cached shader, and onDraw rebuilds that shader lazily around the current center. A
 * seen-split counter is kept alongside a total, and the seen value is never stored above the
 * total.
 */
package com.tellavio.instafake.funsta.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.tellavio.instafake.funsta.R

class SplitBorderLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private val accentColor: Int = ContextCompat.getColor(context, 2131100394)

    /**
     * Stroke width in pixels, derived from screen density; the paints copy it inside
     * applyAttributes.
     */
    private var borderWidth = 0

    private val borderPaint = Paint()
    private val seenPaint = Paint()

    private var totalSplits = 0
    private var currentSplit = 0

    /**
     * The JvmName overrides keep these property accessors' JVM names apart from the explicit
     * setShowBorder, setSeen and getSeen methods declared below.
     */
    @set:JvmName("assignShowBorder") var showBorder = false
    @get:JvmName("isSeenBorder") @set:JvmName("assignSeen") var seen = false

    @SuppressLint("CustomViewStyleable")
    private fun applyAttributes(attrs: AttributeSet?) {
        // Must run before the paints below read borderWidth; scale 1 on density 2.0 gives 2.4 *
        // 2.0 = 4.8, stored as 4 px.
        updateBorderWidth(1f)
        try {
            if (attrs != null) {
                // Index 0 of the styleable is the show-border flag; if it is absent, the default
                // false stays.
                val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SplitBorderLayout)
                showBorder = typedArray.getBoolean(0, showBorder)
                typedArray.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A background, even a transparent one, lets this ViewGroup run onDraw; without one the
        // layout skips its own drawing.
        setBackgroundColor(Color.TRANSPARENT)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth.toFloat()
        borderPaint.isAntiAlias = true
        seenPaint.style = Paint.Style.STROKE
        // The seen ring is half as thick, so a 4 px border gives a 2 px seen stroke.
        seenPaint.strokeWidth = borderWidth.toFloat() / 2
        seenPaint.color = accentColor
        seenPaint.isAntiAlias = true
    }

    fun updateBorderWidth(scale: Float) {
        // The result is truncated to whole pixels: scale 1.5 at density 3 gives 10.8, stored as
        // 10.
        borderWidth = (2.4 * resources.displayMetrics.density * scale).toInt()
    }

    fun getSeen(): Int {
        return currentSplit
    }

    fun getTotalSplits(): Int {
        return totalSplits
    }

    private var width = 0
    private var height = 0
    private var rectF: RectF? = null
    private var shader: Shader? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showBorder) {
            // The gradient is centered on the stored size, so it is built only after onSizeChanged
            // has cleared it.
            if (shader == null) {
                shader = SweepGradient(width / 2f, height / 2f, intArrayOf(Color.parseColor("#ee453e"), Color.parseColor("#f26327"), Color.parseColor("#b33394"), Color.parseColor("#ea1a72")), null)
                borderPaint.shader = shader
            }
            setTotalSplits(0)
            // The radius is half the width minus borderWidth; width 100 with a 4 px border gives
            // 46, so the stroke stays inside the bounds.
            canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), ((width / 2) - borderWidth).toFloat(), if (seen) seenPaint else borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        rectF = RectF(borderWidth.toFloat(), borderWidth.toFloat(), (w - borderWidth).toFloat(), (h - borderWidth).toFloat())
        // Cleared so the next onDraw builds a gradient centered on the new size.
        shader = null
    }

    init {
        applyAttributes(attrs)
    }

    fun setSeen(seen: Boolean) {
        this.seen = seen
        invalidate()
    }

    fun setShowBorder(showBorder: Boolean) {
        this.showBorder = showBorder
    }

    fun setTotalSplits(totalSplits: Int) {
        this.totalSplits = totalSplits
        if (currentSplit > totalSplits) {
            this.currentSplit = totalSplits
        }
        invalidate()
    }

    fun setSeen(seenSplit: Int) {
        this.currentSplit = seenSplit
        // Caps the seen split at the total: with a total of 3, a requested value of 5 is stored as
        // 3.
        if (currentSplit > totalSplits) {
            this.currentSplit = totalSplits
        }
    }
}
