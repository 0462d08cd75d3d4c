/*
 * Shows three capped counters for likes, comments and follows, each with a 13 dp icon. A counter
 * is hidden while its value is zero. addCounts accumulates on top of the stored values, while
 * setCounts replaces them. Both clamp each value to 100 and refresh the text.
 */
package com.tellavio.instafake.funsta.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.ContactMenuHelper
import app.common.formatCount
import com.tellavio.instafake.funsta.R

class EventsNotificationView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    private var likes = 0L
    private var comments = 0L
    private var follows = 0L
    private lateinit var tvLikes: TextView
    private lateinit var tvComments: TextView
    private lateinit var tvFollows: TextView

    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable is given a square size in
     * px first.
     */
    private fun setIcon(tvText: TextView, iconId: Int) {
        var iconSize = ContactMenuHelper.dpToPx(context, 13.0f).toInt()
        val unwrappedDrawable = ContextCompat.getDrawable(context, iconId)
        unwrappedDrawable?.setBounds(0, 0, iconSize, iconSize)
        tvText.setCompoundDrawables(unwrappedDrawable, null, null, null)
        tvText.setCompoundDrawablePadding(10)
    }

    fun addCounts(likes: Long, comments: Long, follows: Long) {
        // The sums can exceed 100 here, but setCounts clamps them, so 95 plus 10 is stored as 100.
        this.likes += likes
        this.comments += comments
        this.follows += follows
        setCounts(this.likes, this.comments, this.follows)
    }

    fun isMaxed(): Boolean {
        // Exact equality works because stored values never exceed 100. It is true only once all
        // three counters have reached the cap.
        return likes == 100L && comments == 100L && follows == 100L
    }

    fun setCounts(likes: Long, comments: Long, follows: Long) {
        val maxvalue = 100L
        // Only the top is capped; zero or negative values fail the > 0 checks below, so those
        // views are hidden.
        this.likes = likes.coerceAtMost(maxvalue)
        this.comments = comments.coerceAtMost(maxvalue)
        this.follows = follows.coerceAtMost(maxvalue)
        tvLikes.text = formatCount(this.likes, context)
        tvComments.text = formatCount(this.comments, context)
        tvFollows.text = formatCount(this.follows, context)

        //toggle visibility
        tvLikes.visibility = if (this.likes > 0L) VISIBLE else GONE
        tvComments.visibility = if (this.comments > 0L) VISIBLE else GONE
        tvFollows.visibility = if (this.follows > 0L) VISIBLE else GONE
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        // With a null root, the layout's own root layout parameters are dropped, and addView
        // applies default parameters instead.
        val parentLayout = inflater.inflate(R.layout.layout_events_notification, null)
        tvLikes = parentLayout.findViewById<View>(R.id.tvLikes) as TextView
        tvComments = parentLayout.findViewById<View>(R.id.tvComments) as TextView
        tvFollows = parentLayout.findViewById<View>(R.id.tvFollows) as TextView
        setIcon(tvLikes, R.drawable.funsta_v2_heart)
        setIcon(tvComments, R.drawable.funsta_v2_comments_f)
        setIcon(tvFollows, R.drawable.funsta_v2_follow)

        addView(parentLayout)
    }

    init {
        initViews()
    }
}
