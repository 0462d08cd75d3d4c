/*
 * Recycler view whose bottom fading edge has zero strength, so only the top edge fades when fading
 * edges are enabled.
 */
package com.tellavio.instafake.funsta.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class TopFadingEdgeRecyclerView constructor(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    override fun getBottomFadingEdgeStrength(): Float {
        return 0.0f
    }
}
