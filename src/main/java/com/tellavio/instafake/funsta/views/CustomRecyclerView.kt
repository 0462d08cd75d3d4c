/*
 * Extends RecyclerView with a current item: findCurrentItem picks a visible adapter position near
 * the middle, shifts it by one depending on where that item's image sits on screen, and passes the
 * matching holder to onCurrentItemListener. Holders take part only if they implement
 * CurrentItemHolder. The companion exposes static setters, a getter and the update trigger,
 * callable from Java. The layout manager must be a LinearLayoutManager, or the casts in
 * findCurrentItem throw.
 */
package com.tellavio.instafake.funsta.views

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.Logger

class CustomRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    internal var currentPosition = 0
    internal var preferLastItem = false
    var onCurrentItemListener: OnCurrentItemListener? = null

    interface CurrentItemHolder {
        fun getItemImage(): ImageView
    }

    interface OnCurrentItemListener {
        fun onCurrentItemChanged(
            currentItem: CurrentItemHolder,
            currentIndex: Int
        )
    }

    /**
     * Example: with positions 4 to 8 visible, the range is 4, so position 6 is chosen. With a
     * range under 2, preferLastItem picks between the last and the first visible position.
     */
    private fun findCurrentItem() {
        val firstItem = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        var currentPos: Int
        val viewRange = lastItem - firstItem
        currentPos = if (viewRange >= 2) {
            firstItem + viewRange / 2
        } else {
            if (preferLastItem) lastItem else firstItem
        }
        // With more than one item visible, position 0 is never chosen, and 1 is used instead.
        if (currentPos == 0 && lastItem > currentPos) {
            //just allow to jump 1st item
            currentPos++
        }
        val foundView = findViewHolderForAdapterPosition(currentPos)
        var holder = foundView as? CurrentItemHolder
        val currentViewIv = holder?.getItemImage()
        val rectItem = Rect()
        currentViewIv?.getGlobalVisibleRect(rectItem)
        val rectRecyclerView = Rect()
        getGlobalVisibleRect(rectRecyclerView)
        // A zero height skips the adjustment, for example when the holder is missing or does not
        // implement CurrentItemHolder.
        if (rectItem.height() != 0) {
            if (preferLastItem) {
                //the last item might not able to check by offset in-view
                //we just assume if we are scrolling down, next image is same height as current
                if (rectItem.bottom <= 0) {
                    if (currentPos > firstItem) {
                        currentPos++
                    }
                }
            } else {
                // The 2 px tolerance lets an image that ends at the list bottom still count as
                // fully in view.
                if (rectItem.bottom > rectRecyclerView.bottom + 2) {
                    //last item must be in full view to ease the logic
                    if (currentPos < lastItem) {
                        currentPos--
                    }
                }
            }
        }
        // The listener fires only if the final position also has a CurrentItemHolder.
        // currentPosition is not updated here. The logged bottom belongs to the first candidate's
        // image.
        holder = findViewHolderForAdapterPosition(currentPos) as? CurrentItemHolder
        if (holder != null) {
            onCurrentItemListener?.onCurrentItemChanged(holder, currentPos)
            Logger
                .logError("CustomRecyclerView currentPos " + currentPos + " rect " + rectItem.bottom)
        }
    }

    companion object {
        @JvmStatic
        fun setCurrentPosition(recyclerView: CustomRecyclerView, currentPos: Int) {
            recyclerView.currentPosition = currentPos
        }

        @JvmStatic
        fun setPreferLastItem(recyclerView: CustomRecyclerView, preferLastItem: Boolean) {
            recyclerView.preferLastItem = preferLastItem
        }

        @JvmStatic
        fun updateCurrentItem(recyclerView: CustomRecyclerView) {
            recyclerView.findCurrentItem()
        }

        @JvmStatic
        fun getCurrentPosition(recyclerView: CustomRecyclerView): Int {
            return recyclerView.currentPosition
        }
    }

    init {
        val wm = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val windowWidth: Int
        val windowHeight: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = wm.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
            )
            val insetsWidth = insets.right
            val b = windowMetrics.bounds
            windowWidth = b.width() - 0
            windowHeight = b.height() - 0
        } else {
            val size = Point()
            @Suppress("DEPRECATION") val display = wm.defaultDisplay
            display?.getSize(size)
        }
        // A scroll listener built around this view is registered for the view's whole life.
        addOnScrollListener(RecyclerScrollListener(this))
    }
}
