/*
 * Connects a BillingManager when created, shows a PurchaseDialog inside PurchaseScreen, and
 * returns the outcome to the caller. On success the dialog's result is turned into an intent by
 * DeepLinkReader and returned with RESULT_OK. Otherwise RESULT_CANCELED is set. The activity
 * finishes in both cases, and the manager is released in onDestroy.
 */
package com.tellavio.library.play_billing

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import billing.BillingManager
import deeplink.DeepLinkReader
import dialog.PurchaseDialog
import products.ProductInfo
import ui.PurchaseScreen

class PurchaseActivity : ComponentActivity() {
    private var billingManager: BillingManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tạo và giữ bill manager tại Activity level
        val bm = BillingManager(this)
        // Kept in a field so onDestroy releases the same instance the dialog uses.
        billingManager = bm
        bm.connect()

        setContent {
            PurchaseScreen(ProductInfo.defaults()) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    PurchaseDialog(bm) { success, result ->
                        if (success) {
                            val intent = DeepLinkReader.createIntent(result)
                            setResult(Activity.RESULT_OK, intent)
                        } else {
                            setResult(Activity.RESULT_CANCELED)
                        }
                        // The result must be set before finish so the caller receives it.
                        finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Closes the connection opened in onCreate before the activity is torn down.
        billingManager?.release()
        super.onDestroy()
    }
}
