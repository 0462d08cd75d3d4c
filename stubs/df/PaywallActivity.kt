// Stand-in for the purchase screen of the in-house billing library (the library's own
// PurchaseActivity is written with Jetpack Compose, which does not build here): billing is not
// available, so the screen closes at once with RESULT_CANCELED and no purchase token.
package df

import android.app.Activity
import android.os.Bundle

class PaywallActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        const val EXTRA_TITLE = "PAYWALL_TITLE"
        const val EXTRA_PRODUCTS = "PAYWALL_PRODUCTS"
    }
}
