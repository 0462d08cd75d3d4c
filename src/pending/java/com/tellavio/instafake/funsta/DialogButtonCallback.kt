package com.tellavio.instafake.funsta

import qe.DialogController

/**
 * Handles button taps from the purchase prompt dialog.
 */
class DialogButtonCallback(private val activity: AdActivity<*>) :
    DialogController.DialogButtonListener {
    override fun onDialogResult(dialogId: Int, buttonId: Int) {
        when (buttonId) {
            201 -> activity.showSubscriptionPaywall(false)
            202 -> activity.navigateToSplash()
        }
    }
}
