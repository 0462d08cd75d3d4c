/*
 * Shows a six-slide onboarding carousel built on the AppIntro library and, once the user leaves
 * it, records that the intro was seen and opens the main screen. onCreate builds the whole
 * carousel in one pass: indicator colours, the slides in display order, a parallax page
 * transformer and the skip and done buttons. onDonePressed and onSkipPressed share the same exit
 * path. The seen flag is stored before navigating, and the activity finishes itself so Back from
 * the main screen does not land on the intro again.
 */
package com.tellavio.instafake.funsta

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.github.appintro.AppIntro
import com.github.appintro.AppIntroFragment
import com.github.appintro.AppIntroPageTransformerType
import ads.AppSettingsStore
import ads.FeatureFlags
import app.common.ActivityNavigator

class IntroActivity : AppIntro() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Instead of fragments, you can also use our default slide
        // Just set a title, description, background and image. AppIntro will do the rest.
        setColorTransitionsEnabled(true)
        // The first colour is used for the current page's dot and the second for the other dots.
        setIndicatorColor(
            ContextCompat.getColor(applicationContext, R.color.colorPrimary),
            ContextCompat.getColor(applicationContext, R.color.dark_main)
        )
        // Each slide passes title, description, image and then background, title colour and
        // description colour. The two trailing positional colours follow the named
        // backgroundColor. All six slides share a white background with colorPrimaryTxt text, so
        // the enabled colour transitions produce no visible change between them.
        addSlide(
            AppIntroFragment.newInstance(
                getString(R.string.getting_help_title),
                getString(R.string.getting_help_desc), R.drawable.personalized_comment_filters,
                backgroundColor = ContextCompat.getColor(applicationContext, R.color.colorWhite),
                ContextCompat.getColor(applicationContext, R.color.colorPrimaryTxt),
                ContextCompat.getColor(applicationContext, R.color.colorPrimaryTxt)
            )
        )

        addSlide(
            AppIntroFragment.newInstance(
                getString(R.string.holographic_live_title),
                getString(R.string.holographic_live_desc), R.drawable.ic_holographic_live,
                backgroundColor = ContextCompat.getColor(applicationContext, R.color.colorWhite),
                ContextCompat.getColor(applicationContext, R.color.colorPrimaryTxt),
                ContextCompat.getColor(applicationContext, R.color.colorPrimaryTxt)
            )
        )

        addSlide(
            AppIntroFragment.newInstance(
                getString(R.string.toggle_viewers_title),
                getString(R.string.toggle_viewers_desc), R.drawable.viewers_ic,
                backgroundColor = ContextCompat.getColor(applicationContext, R.color.colorWhite),
                ContextCompat.getColor(applicationContext, R.color.colorPrimaryTxt),
                ContextCompat.getColor(applicationContext, R.color.colorPrimaryTxt)
            )
        )

        addSlide(
            AppIntroFragment.newInstance(
                getString(R.string.manual_comment_title),
                getString(R.string.manual_comment_desc), R.drawable.manual_comment,
                backgroundColor = ContextCompat.getColor(applicationContext, R.color.colorWhite),
                ContextCompat.getColor(applicationContext, R.color.colorPrimaryTxt),
                ContextCompat.getColor(applicationContext, R.color.colorPrimaryTxt)
            )
        )
        addSlide(
            AppIntroFragment.newInstance(
                getString(R.string.custom_bots_title),
                getString(R.string.custom_bots_desc), R.drawable.ic_custom_bots,
                backgroundColor = ContextCompat.getColor(applicationContext, R.color.colorWhite),
                ContextCompat.getColor(applicationContext, R.color.colorPrimaryTxt),
                ContextCompat.getColor(applicationContext, R.color.colorPrimaryTxt)
            )
        )

        addSlide(
            AppIntroFragment.newInstance(
                getString(R.string.custom_comments_title),
                getString(R.string.custom_comments_desc), R.drawable.ic_custom_comments,
                backgroundColor = ContextCompat.getColor(applicationContext, R.color.colorWhite),
                ContextCompat.getColor(applicationContext, R.color.colorPrimaryTxt),
                ContextCompat.getColor(applicationContext, R.color.colorPrimaryTxt)
            )
        )

        // Factors set how fast each part of a slide moves relative to the swipe. The title tracks
        // it at 1.0, the image moves the opposite way at -1.0 and the description moves twice as
        // fast at 2.0.
        this@IntroActivity.setTransformer(
            AppIntroPageTransformerType.Parallax(
                titleParallaxFactor = 1.0,
                imageParallaxFactor = -1.0,
                descriptionParallaxFactor = 2.0
            )
        )

        // In restricted mode the skip button is hidden, so the user has to page through to Done.
        isSkipButtonEnabled = !AppSettingsStore.instance.isRestricted()
        setDoneText(R.string.done)
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        // Done and skip end identically: mark the intro seen, open the main screen, then finish.
        FeatureFlags.markIntroSeen()
        ActivityNavigator.openMain(this)
        // Finishing removes the intro from the back stack after the main screen has been started.
        finish()
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        FeatureFlags.markIntroSeen()
        ActivityNavigator.openMain(this)
        finish()
    }
}
