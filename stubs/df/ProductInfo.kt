// Stand-in for the product description of the in-house billing library (not served): holds what
// the paywall offers for one product or subscription plan.
package df

class ProductInfo {

    class ProductInfoBuilder(
        val productId: String,
        val offerId: String?,
        val basePlanId: String?,
        val label: String?,
        val isSubscription: Boolean
    )
}
