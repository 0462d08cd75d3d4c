/*
 * A GridLayoutManager that catches any exception from a layout pass and logs it instead of letting
 * it propagate. The class is open so that others can subclass it.
 */
package com.tellavio.instafake.funsta.utils

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.Logger

open class WrapContentGridLayoutManager : GridLayoutManager {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State
    ) {
        // When super throws, the pass ends early and the exception is swallowed, so the children
        // can be left partly laid out until the next layout.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            Logger.logError("onLayoutChildren exception.....")
        }
    }

    constructor(context: Context?, spanCount: Int) : super(context, spanCount)
}
