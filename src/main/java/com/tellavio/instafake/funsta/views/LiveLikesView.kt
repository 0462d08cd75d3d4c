package com.tellavio.instafake.funsta.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.tellavio.instafake.funsta.R

/**
 * The reactions that float up the side of a live. Each like is an icon that rises from the
 * bottom, drifts sideways and fades out. Likes are added only between startAnimation and
 * stopAnimation, except the user's own ones; at most maxLikeViewCount float at a time.
 */
class LiveLikesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A reaction: its icon and the id of the button that sends it.
     */
    enum class LikeType(val iconRes: Int, val viewId: Int) {
        LOVE(R.drawable.ic_reaction_love, R.id.iLove),
        LAUGHING_HARD(R.drawable.ic_reaction_laughing, R.id.iLaughingHard),
        ANGRY(R.drawable.ic_reaction_angry, R.id.iAngry),
        SAD(R.drawable.ic_reaction_sad, R.id.iSad),
        HEART_EYES(R.drawable.ic_reaction_heart_eyes, R.id.iHeartEyes);

        companion object {
            /** The reaction of a button id; null for any other id. */
            fun fromId(viewId: Int): LikeType? = entries.firstOrNull { it.viewId == viewId }
        }
    }

    var maxLikeViewCount: Int = 10

    private var running = false

    fun startAnimation() {
        running = true
    }

    fun stopAnimation() {
        running = false
    }

    /**
     * Stops and removes the likes still floating.
     */
    fun release() {
        stopAnimation()
        for (index in 0 until childCount) {
            getChildAt(index).animate().cancel()
        }
        removeAllViews()
    }

    fun addLike() {
        addLikes(1)
    }

    /**
     * Adds count likes of the type, or of random types when type is null. A like of the user
     * (ownLike) shows even when the animation is stopped.
     */
    fun addLikes(count: Int, type: LikeType? = null, ownLike: Boolean = false) {
        if (!running && !ownLike) return
        repeat(count) {
            if (childCount >= maxLikeViewCount) return
            floatLike(type ?: LikeType.entries.random())
        }
    }

    private fun floatLike(type: LikeType) {
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, resources.displayMetrics).toInt()
        val like = ImageView(context)
        like.setImageResource(type.iconRes)
        addView(like, LayoutParams(size, size, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        val rise = (if (height > 0) height else size * 8).toFloat()
        like.animate()
            .translationY(-rise)
            .translationX(((-size)..size).random().toFloat())
            .alpha(0f)
            .setDuration((2000L..3000L).random())
            .withEndAction { removeView(like) }
            .start()
    }
}
