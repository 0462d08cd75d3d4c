package com.tellavio.instafake.funsta.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import app.common.AppUtils
import com.tellavio.instafake.funsta.R

/**
 * A CardView whose measured width is capped at a share of the shorter screen side, set by the
 * widthRatio and widthPercent XML attributes.
 */
class CustomCardView : CardView {
    private var widthPercent = 100
    private var widthRatio = 1f
    private var heightRatio = 1f

    private var maxWidth = 0
    /**
     * The attributes keep their defaults of 100, 1 and 1 when absent or when reading fails. The
     * cap is computed once, from the screen size at construction time.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        try {
            if (attrs != null) {
                val a =
                    context.obtainStyledAttributes(attrs, R.styleable.CustomCardView)
                widthPercent = a.getInt(R.styleable.CustomCardView_widthPercent, widthPercent)
                widthRatio = a.getFloat(R.styleable.CustomCardView_widthRatio, widthRatio)
                heightRatio = a.getFloat(R.styleable.CustomCardView_heightRatio, heightRatio)
                a.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //calc max value
        val screenWidth: Int = AppUtils.getScreenWidth()
        val screenHeight = AppUtils.getScreenHeight()
        // Example: on a 1080x2340 screen with widthRatio 1 and widthPercent 80, the cap is 1080 *
        // 1 * 80 / 100 = 864.
        maxWidth = (Math.min(
            screenWidth,
            screenHeight
        ) * widthRatio * widthPercent / 100).toInt()
        val maxHeight = (Math.min(screenWidth, screenHeight) * heightRatio).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredWidth > maxWidth) {
            // Measuring again at exactly the cap lays the children out at the narrower width,
            // rather than only shrinking the frame.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY), heightMeasureSpec)
        }
        setMeasuredDimension(Math.min(maxWidth, measuredWidth), measuredHeight)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }
}
