/*
 * Text view that picks its color from an app setting, unless an XML attribute overrides it. It
 * hides itself when the watermark preference is off. Both checks run once, at construction.
 */
package com.tellavio.instafake.funsta.views

import ads.AppSettingsStore
import ads.GeneralPreferences
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.tellavio.instafake.funsta.R

class WatermarkTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * White when isLegacyFlag is set and black otherwise; this is the fallback when XML gives no
     * color.
     */
    private var textColor = if (AppSettingsStore.instanceHolder.getInstance().isLegacyFlag) Color.WHITE else Color.BLACK

    @SuppressLint("CustomViewStyleable")
    private fun applyAttributes(attrs: AttributeSet?) {
        try {
            if (attrs != null) {
                val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WatermarkTextView)
                textColor = typedArray.getColor(0, textColor)
                typedArray.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!GeneralPreferences.instanceHolder.getInstance().isShowWatermark) {
            // GONE also removes the view from layout, and the preference is read only here.
            visibility = View.GONE
        }
        setTextColor(textColor)
        // A multiplier of 0.8 with no extra spacing sets lines to 80% of their default height.
        setLineSpacing(0f, 0.8f)
    }

    init {
        applyAttributes(attrs)
    }
}
