/*
 * Image view that passes the width spec for both dimensions when measuring, so its height is
 * constrained the same way as its width.
 */
package com.tellavio.instafake.funsta.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView : AppCompatImageView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) { // Set a square layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
