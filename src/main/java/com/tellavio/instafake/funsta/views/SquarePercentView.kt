/*
 * Relative layout whose own size is fixed once at construction. The size comes from the smaller
 * screen dimension, scaled by XML width and height ratios and a percent. onMeasure lets children
 * measure normally, then overrides the layout's own size with those stored values.
 */
package com.tellavio.instafake.funsta.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.common.AppUtils
import com.tellavio.instafake.funsta.R
import kotlin.math.min

class SquarePercentView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var percent = 100
    private var widthRatio = 1f
    private var heightRatio = 1f
    /**
     * Inside this class these private fields take precedence over View's measuredWidth and
     * measuredHeight; they hold the precomputed size.
     */
    private var measuredWidth = 0
    private var measuredHeight = 0
    @SuppressLint("CustomViewStyleable")
    private fun applyAttributes(attrs: AttributeSet?) {
        try {
            if (attrs != null) {
                val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquarePercentView)
                percent = typedArray.getInt(1, percent)
                widthRatio = typedArray.getFloat(2, widthRatio)
                heightRatio = typedArray.getFloat(0, heightRatio)
                typedArray.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val screenWidth = AppUtils.getScreenWidth()
        val screenHeight = AppUtils.getScreenHeight()
        // For example, a 1080x2340 screen with widthRatio 1 and percent 50 gives 1080 * 1 * 50 /
        // 100 = 540.
        measuredWidth = (min(screenWidth, screenHeight) * widthRatio * percent / 100f).toInt()
        measuredHeight = (min(screenWidth, screenHeight) * heightRatio * percent / 100f).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The final size ignores both specs, so parent constraints don't change it.
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    init {
        applyAttributes(attrs)
    }
}
