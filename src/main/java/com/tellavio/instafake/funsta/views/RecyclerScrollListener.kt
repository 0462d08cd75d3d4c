/*
 * Forwards scroll events to a CustomRecyclerView. When scrolling settles to idle, it hands the
 * owner to CustomRecyclerView.updateCurrentItem.
 */
package com.tellavio.instafake.funsta.views

import androidx.recyclerview.widget.RecyclerView
import app.common.Logger

class RecyclerScrollListener(val owner: CustomRecyclerView) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Logger.d("CustomRecyclerView SCROLL_STATE_IDLE")
            CustomRecyclerView.updateCurrentItem(owner)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Stores the latest dy in currentPosition, and sets preferLastItem when the previously
        // stored value was larger than dy.
        if (owner.currentPosition != dy) {
            owner.preferLastItem = owner.currentPosition > dy
            owner.currentPosition = dy
        }
    }
}
