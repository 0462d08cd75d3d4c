/*
 * A LinearLayoutManager whose layout pass logs and swallows exceptions instead of propagating
 * them. Its three constructors forward to the matching LinearLayoutManager constructors.
 */
package com.tellavio.instafake.funsta.utils

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.Logger

class WrapContentLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context) : super(context)

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State
    ) {
        // After a caught exception, the pass stops wherever super failed, with no retry and only a
        // generic log line.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            Logger.logError("onLayoutChildren exception.....")
        }
    }

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )
}
