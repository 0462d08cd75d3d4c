/*
 * Thresholds AppRater checks: 10 opens, or 10 days in milliseconds.
 */
package app.rate

class RateConfig {

    val rateText: String? = null
    val rateButtonText: String? = null
    val openCountThreshold: Int = 10
    var delay: Long = 0L
    var remindInterval: Long = 864000000L;
}
