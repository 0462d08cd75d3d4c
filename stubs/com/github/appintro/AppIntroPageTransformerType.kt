// Small working replacement for the AppIntro library (com.github.appintro, not served here):
// the page transformer types an intro can set. Only the parallax one is used by the app.
package com.github.appintro

sealed class AppIntroPageTransformerType {
    /**
     * Moves the title, image and description of a page at their own speeds while paging; each
     * factor divides the page width (negative factors move against the swipe).
     */
    class Parallax(
        val titleParallaxFactor: Double = 1.0,
        val imageParallaxFactor: Double = -1.0,
        val descriptionParallaxFactor: Double = 2.0
    ) : AppIntroPageTransformerType()
}
