// Small working replacement for the AppIntro library (com.github.appintro, not served here):
// a slide showing a title, an image and a description on a background colour. Its views are
// built in code.
package com.github.appintro

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

class AppIntroFragment : Fragment() {

    /** The colour this slide's page is drawn with (0 leaves the page transparent). */
    @get:ColorInt
    val defaultBackgroundColor: Int
        get() = arguments?.getInt(ARG_BG_COLOR) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val context = requireContext()
        val padding = dp(24)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, dp(72))
            if (args.getInt(ARG_BG_COLOR) != 0) setBackgroundColor(args.getInt(ARG_BG_COLOR))
        }
        val title = TextView(context).apply {
            // The slide's views are marked with these tags and have no view ids, unlike the
            // AppIntro library's slide layout, which gives its title, image and description ids.
            tag = TAG_TITLE
            text = args.getCharSequence(ARG_TITLE)
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
            setTypeface(typeface, Typeface.BOLD)
            if (args.getInt(ARG_TITLE_COLOR) != 0) setTextColor(args.getInt(ARG_TITLE_COLOR))
        }
        val image = ImageView(context).apply {
            tag = TAG_IMAGE
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            if (args.getInt(ARG_DRAWABLE) != 0) setImageResource(args.getInt(ARG_DRAWABLE))
        }
        val description = TextView(context).apply {
            tag = TAG_DESCRIPTION
            text = args.getCharSequence(ARG_DESC)
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            if (args.getInt(ARG_DESC_COLOR) != 0) setTextColor(args.getInt(ARG_DESC_COLOR))
        }
        root.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f).apply {
            topMargin = padding
            bottomMargin = padding
        })
        root.addView(description, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return root
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    companion object {
        internal const val TAG_TITLE = "appintro_title"
        internal const val TAG_IMAGE = "appintro_image"
        internal const val TAG_DESCRIPTION = "appintro_description"
        private const val ARG_TITLE = "title"
        private const val ARG_DESC = "desc"
        private const val ARG_DRAWABLE = "drawable"
        private const val ARG_BG_COLOR = "bg_color"
        private const val ARG_TITLE_COLOR = "title_color"
        private const val ARG_DESC_COLOR = "desc_color"

        /** Colours of 0 keep the default look. */
        @JvmStatic
        fun newInstance(
            title: CharSequence? = null,
            description: CharSequence? = null,
            @DrawableRes imageDrawable: Int = 0,
            @ColorInt backgroundColor: Int = 0,
            @ColorInt titleColor: Int = 0,
            @ColorInt descriptionColor: Int = 0
        ): AppIntroFragment = AppIntroFragment().apply {
            arguments = Bundle().apply {
                putCharSequence(ARG_TITLE, title)
                putCharSequence(ARG_DESC, description)
                putInt(ARG_DRAWABLE, imageDrawable)
                putInt(ARG_BG_COLOR, backgroundColor)
                putInt(ARG_TITLE_COLOR, titleColor)
                putInt(ARG_DESC_COLOR, descriptionColor)
            }
        }
    }
}
