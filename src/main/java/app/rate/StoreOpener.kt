package app.rate

import android.content.Context
import android.content.Intent
import android.net.Uri

object StoreOpener {

    fun openStore(context: Context?) {
        // With no context, nothing is opened.
        if (context == null) return

        val packageName = context.packageName

        // Build the Play Store app intent
        val market: Intent
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            market = Intent(Intent.ACTION_VIEW, uri)
            // No history plus a new-document, multiple-task launch opens the store in its own
            // task, outside this app's back stack.
            market.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            return
        }

        // Try to launch the market app
        try {
            context.startActivity(market)
        } catch (ex: Exception) {

            // If we reach here, it means the market app is not installed or disabled
            // Open in web
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            } catch (ex: Exception) {
                try {
                    ex.printStackTrace()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

        }

    }
}
