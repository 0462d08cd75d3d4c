package com.tellavio.instafake.funsta.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows at most the collapsed number of lines until it is tapped; a tap toggles
 * between collapsed and full text.
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var maxCollapsedLines = 3
    private var expanded = false

    init {
        maxLines = maxCollapsedLines
        setOnClickListener {
            expanded = !expanded
            maxLines = if (expanded) Int.MAX_VALUE else maxCollapsedLines
        }
    }

    fun setMaxCollapsedLine(lines: Int) {
        maxCollapsedLines = lines
        if (!expanded) maxLines = lines
    }
}
