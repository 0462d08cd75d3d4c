/*
 * A StaggeredGridLayoutManager built only from XML attributes, whose layout pass logs and swallows
 * any exception thrown by the base layout.
 */
package com.tellavio.instafake.funsta.utils

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.common.Logger

class WrapContentStaggeredGridLayoutManager : StaggeredGridLayoutManager {
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State
    ) {
        // The exception detail is dropped, so only the fixed message reaches the log.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            Logger.logError("onLayoutChildren exception.....")
        }
    }
}
