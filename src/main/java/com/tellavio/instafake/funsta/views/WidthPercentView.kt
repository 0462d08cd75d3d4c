/*
 * Caps a RelativeLayout's measured width at a percent of the smaller screen dimension. The percent
 * is read from layout attributes and defaults to 100.
 */
package com.tellavio.instafake.funsta.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.common.AppUtils
import com.tellavio.instafake.funsta.R

/**
 * RelativeLayout whose width is limited to a percent of the smaller screen dimension.
 */
class WidthPercentView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    private var percent: Int = 100
    private var widthLimit = 0

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        try {
            attrs?.let { attrs ->
                val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WidthPercentView)
                // Index 0 is the first attribute of the WidthPercentView styleable, and any
                // failure while reading leaves percent at 100.
                percent = typedArray.getInt(0, percent)
                typedArray.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Computed once at construction: a 1080 by 2340 screen at 80 percent gives a limit of 864.
        widthLimit = (AppUtils.getScreenWidth().coerceAtMost(AppUtils.getScreenHeight())
                .toFloat() * percent / 100).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the height the parent measure chose and narrows the width only when the limit is
        // smaller.
        setMeasuredDimension(widthLimit.coerceAtMost(measuredWidth), measuredHeight)
    }
}
