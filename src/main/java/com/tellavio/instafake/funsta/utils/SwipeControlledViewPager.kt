/*
 * A ViewPager whose swiping can be turned off at runtime: when disabled, it neither intercepts nor
 * handles touches, so page swipes stop while child views still receive their events.
 */
package com.tellavio.instafake.funsta.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class SwipeControlledViewPager : ViewPager {
    private var swipeEnabled = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setPagingEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // The && short-circuits, so super is not consulted at all while swiping is off.
        return swipeEnabled && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return swipeEnabled && super.onTouchEvent(event)
    }
}
