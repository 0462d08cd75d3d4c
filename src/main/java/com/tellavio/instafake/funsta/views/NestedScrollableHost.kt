/*
 * Wraps one scrollable child that sits inside a ViewPager2 and decides, on every touch event it
 * would intercept, whether ancestors may take the gesture. onInterceptTouchEvent passes each event
 * to handleParentIntercept, which finds the nearest ViewPager2 ancestor. On a down event it
 * records where the touch started. On each move it compares weighted distances to tell drags along
 * the pager's axis from drags across it. The start coordinates are shared between the down and
 * move events, so moves are always measured from the last recorded down.
 */
package com.tellavio.instafake.funsta.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var mTouchSlop = 0
    private var mStartX: Float = 0.toFloat()
    private var mStartY: Float = 0.toFloat()

    /**
     * Only the first child is checked; a host with no children reports that nothing can scroll.
     */
    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Walks up from the direct parent and returns null when no ancestor is a ViewPager2.
     */
    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as? ViewPager2
    }

    init {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // The scroll direction is the opposite sign of the finger delta: a drag of +20 px asks
        // whether the child can scroll toward -1.
        val direction = -delta.sign.toInt()
        when (orientation) {
            // 0 and 1 match ViewPager2's horizontal and vertical orientations; any other value
            // throws.
            0 -> return child?.canScrollHorizontally(direction) ?: false
            1 -> return child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleParentIntercept(ev: MotionEvent) {

        getParentViewPager()?.let { parent ->
            val orientation = parent.orientation

            // If the child cannot scroll either way along the pager's axis, the intercept
            // permission is left untouched and the pager handles the gesture as usual.
            if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
                return
            }
            if (ev.action == MotionEvent.ACTION_DOWN) {
                mStartX = ev.x
                mStartY = ev.y
                // On down, ancestors are blocked from intercepting until a later move decides who
                // owns the gesture.
                this.parent.requestDisallowInterceptTouchEvent(true)
            } else if (ev.action == MotionEvent.ACTION_MOVE) {
                val dx = ev.x - mStartX
                val dy = ev.y - mStartY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // Movement along the pager's axis is halved before comparison. On a horizontal
                // pager, dx=40 and dy=30 give scaleX 20 and scaleY 30, so the drag counts as
                // perpendicular.
                val scaleX = (if (isVpHorizontal) 0.5f else 1f) * abs(dx)
                val scaleY = (if (isVpHorizontal) 1f else 0.5f) * abs(dy)

                // Nothing changes until one weighted distance passes the touch slop.
                if (scaleX > mTouchSlop || scaleY > mTouchSlop) {
                    if (isVpHorizontal == (scaleY > scaleX)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        this.parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                            // Child can scroll, disallow all parents to intercept
                            this.parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            this.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleParentIntercept(e)
        // Interception by this view itself is left to FrameLayout; the call above only sets what
        // ancestors may do.
        return super.onInterceptTouchEvent(e)
    }
}
