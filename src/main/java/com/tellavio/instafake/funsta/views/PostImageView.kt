/*
 * Image view that sets its height to a fraction of its measured width; setHeightRatio clamps the
 * fraction and triggers a fresh measure.
 */
package com.tellavio.instafake.funsta.views

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

class PostImageView(context: Context, attrs: android.util.AttributeSet?) : AppCompatImageView(context, attrs)
{
    private var heightRatio = 0.7f

    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: android.util.AttributeSet?)
    {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        // A zero width keeps super's size, but width 1000 at ratio 0.7 gives height 700.
        if (width > 0) {
            setMeasuredDimension(width, (width * heightRatio).toInt())
        }
    }

    fun setHeightRatio(heightRatio: Float) {
        // Values above 1.2 become 1.2, and negatives reset to 0.7.
        if (heightRatio > 1.2f) {
            this.heightRatio = 1.2f
        } else if (heightRatio < 0.0f) {
            this.heightRatio = 0.7f
        } else {
            this.heightRatio = heightRatio
        }
        requestLayout()
        invalidate()
    }
}
