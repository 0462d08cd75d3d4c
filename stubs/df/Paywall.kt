// Stand-in for the paywall of the in-house billing library (com.tellavio.library.play_billing, not
// served; Google Play Billing is not wired here): the purchase status always answers NOT_PURCHASED
// and the purchase screen (PaywallActivity) closes unpaid, so nothing is ever bought.
package df

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

object Paywall {

    enum class PurchaseStatus { PURCHASED, NOT_PURCHASED }

    enum class PaywallLayout { Layout1, Layout2 }

    /**
     * Tells the callback whether the user owns a product; billing is a stand-in, so never.
     */
    fun observePurchaseStatus(activity: Activity, callback: (PurchaseStatus) -> Unit) {
        callback(PurchaseStatus.NOT_PURCHASED)
    }

    /**
     * Describes the paywall: look, benefits, products and links; show() opens the purchase screen.
     */
    class PaywallBuilder {
        private val benefits = ArrayList<String>()
        private val products = LinkedHashMap<String, ProductInfo.ProductInfoBuilder>()
        private var title: String? = null

        fun setGradientColors(startColor: Int, endColor: Int) = this

        fun setTitle(title: String) = apply { this.title = title }

        fun addBenefit(benefit: String) = apply { benefits.add(benefit) }

        fun setLayout(layout: PaywallLayout) = this

        fun setSubscriptionGroup(group: String) = this

        fun addProduct(productId: String, product: ProductInfo.ProductInfoBuilder) = apply { products[productId] = product }

        fun setWeeklyPlan(plan: ProductInfo.ProductInfoBuilder) = apply { products[plan.productId] = plan }

        fun setMonthlyPlan(plan: ProductInfo.ProductInfoBuilder) = apply { products[plan.productId] = plan }

        fun setYearlyPlan(plan: ProductInfo.ProductInfoBuilder) = apply { products[plan.productId] = plan }

        fun setPrivacyUrl(url: String) = this

        fun setTermsUrl(url: String) = this

        /**
         * Opens the purchase screen; its result comes back through the launcher.
         */
        fun show(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
            val intent = Intent(activity, PaywallActivity::class.java)
            intent.putExtra(PaywallActivity.EXTRA_TITLE, title)
            intent.putStringArrayListExtra(PaywallActivity.EXTRA_PRODUCTS, ArrayList(products.keys))
            launcher.launch(intent)
        }
    }
}
