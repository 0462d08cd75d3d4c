package com.tellavio.instafake.funsta.views.fam

import android.content.Context
import android.util.AttributeSet

/**
 * The served com.getbase FloatingActionsMenu with the app's additions (layouts use this class
 * name): a button tapped while the menu is open is remembered with setClickedButtonId, and once the
 * menu has collapsed its id goes to the floating menu listener.
 */
class FloatingActionsMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.getbase.floatingactionbutton.FloatingActionsMenu(context, attrs) {

    private var floatingMenuListener: ((Int) -> Unit)? = null
    private var clickedButtonId = 0

    fun setFloatingMenuListener(listener: (Int) -> Unit) {
        floatingMenuListener = listener
    }

    fun setClickedButtonId(buttonId: Int) {
        clickedButtonId = buttonId
    }

    override fun collapse() {
        super.collapse()
        val buttonId = clickedButtonId
        if (buttonId != 0) {
            clickedButtonId = 0
            floatingMenuListener?.invoke(buttonId)
        }
    }
}
