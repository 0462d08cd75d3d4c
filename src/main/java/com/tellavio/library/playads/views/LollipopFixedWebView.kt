/*
 * Builds a WebView on a context derived from the caller's through createConfigurationContext with
 * a new, empty Configuration, not on the caller's context itself.
 */
package com.tellavio.library.playads.views

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView

open class LollipopFixedWebView(context: Context, attrs: AttributeSet) : WebView(withDefaultConfiguration(context), attrs) {
    companion object {
        /**
         * It runs in the superclass constructor call, before the instance exists, so it lives in
         * the companion object.
         */
        fun withDefaultConfiguration(context: Context): Context =
                context.createConfigurationContext(Configuration())
    }
}
