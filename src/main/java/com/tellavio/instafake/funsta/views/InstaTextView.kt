/*
 * A text view that loads the bundled roboto font once at construction and can switch between that
 * font at normal weight and the platform default typeface in bold.
 */
package com.tellavio.instafake.funsta.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.tellavio.instafake.funsta.R

class InstaTextView(context: Context, attr: AttributeSet?) : AppCompatTextView(context, attr) {
    private var instaTypeface: Typeface?

    init {
        instaTypeface = ResourcesCompat.getFont(context, R.font.roboto)
    }

    /**
     * Passing false sets a null typeface with BOLD style, so the stored font is not used at all
     * and the platform default bold is shown instead.
     */
    fun setInstaFont(useInstaFont: Boolean) {
        if (useInstaFont)
            setTypeface(instaTypeface, Typeface.NORMAL)
        else
            setTypeface(null, Typeface.BOLD)
    }
}
