// Stand-in for the purchase-result reader of the in-house billing library (not served): reads the
// purchase token a successful purchase screen puts in its result intent.
package ef

import android.content.Intent

class DeepLinkReader(private val intent: Intent) {

    fun getToken(): String? = intent.getStringExtra(EXTRA_PURCHASE_TOKEN)

    companion object {
        const val EXTRA_PURCHASE_TOKEN = "PURCHASE_TOKEN"
    }
}
