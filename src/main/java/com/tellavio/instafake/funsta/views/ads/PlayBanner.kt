/*
 * A view kept hidden: construction hides it, and every visibility change is forced back to GONE.
 */
package com.tellavio.instafake.funsta.views.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class PlayBanner constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {

    init {
        hide()
    }

    fun show() {
    }

    fun hide() {
        visibility = View.GONE
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The inner call passes GONE, which fails this check, so the recursion stops after one
        // level.
        if (visibility != View.GONE) {
            setVisibility(View.GONE)
        }
    }

    fun release() {
    }
}
