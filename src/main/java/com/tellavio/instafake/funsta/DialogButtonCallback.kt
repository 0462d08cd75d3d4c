/*
 * Routes button ids from the purchase prompt to the AdActivity that owns it: 201 opens the
 * paywall, 202 goes to the splash screen, and any other id is ignored.
 */
package com.tellavio.instafake.funsta

import com.tellavio.instafake.funsta.dialogs.MessageDialog2

/**
 * Handles button taps from the purchase prompt dialog.
 */
class DialogButtonCallback(private val activity: AdActivity<*>) :
    MessageDialog2.ButtonListener {
    override fun onButtonClicked(dialogId: Int, buttonId: Int) {
        when (buttonId) {
            201 -> activity.showSubscriptionPaywall(false)
            202 -> activity.navigateToSplash()
        }
    }
}
