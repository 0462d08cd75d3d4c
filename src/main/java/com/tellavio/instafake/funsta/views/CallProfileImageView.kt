/*
 * Stacks a circular image under a dot spinner, both filling this layout, and insets the image by a
 * padding derived from the measured width. setSpinning starts or stops the spinner's animation.
 */
package com.tellavio.instafake.funsta.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import kotlin.math.roundToInt

class CallProfileImageView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    lateinit var ivImage: CircleImageView
    lateinit var rotatingDotView: DotSpinnerView
    private var measuredWidth = 0
    /**
     * Both children are added in the init block, so they exist before any call to setSpinning or
     * setImage. The spinner is added second, so it draws over the image.
     */
    private fun initViews() {
        ivImage = CircleImageView(context)
        addView(ivImage)
        var params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        ivImage.setLayoutParams(params)

        rotatingDotView = DotSpinnerView(context)
        addView(rotatingDotView)
        params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        rotatingDotView.setLayoutParams(params)
    }

    fun setSpinning(enable: Boolean) {
        if (enable) {
            rotatingDotView.startAnimation()
        } else {
            rotatingDotView.stopAnimation()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = getMeasuredWidth()

        //resize image
        val radius = measuredWidth.toFloat() / 2
        // This reduces to radius / 3 * 1.15. For a width of 120: radius 60, radius / 3 is 20,
        // times 1.15 gives 23 px of padding on each side, leaving 74 px for the image.
        val imgDiffScale =
            ((radius - (radius - radius / 3)) * 1.15f).roundToInt()
        ivImage.setPadding(imgDiffScale, imgDiffScale, imgDiffScale, imgDiffScale)
    }

    fun setImage(imageRes: Int) {
        ivImage.setImageResource(imageRes)
    }

    init {
        initViews()
    }
}
