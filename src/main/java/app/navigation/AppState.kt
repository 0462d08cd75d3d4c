package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import ads.GeneralPreferences
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.dialogs.MessageDialog2
import com.tellavio.library.play_policy.AdProvider
import com.tellavio.library.play_policy.PlayPolicyKey
import com.tellavio.library.play_policy.PlayPolicyLocale

/**
 * Front of the play_policy library: configured once at app start, then asked by the splash screen
 * to get the terms accepted and the GDPR consent given. Each missing answer is asked with a
 * MessageDialog2 whose buttons (201 accept, 202 decline, 203 pro version) report to the activity
 * under TERMS_REQUEST_CODE or GDPR_REQUEST_CODE; the activity stores the answer and asks again.
 * Once everything is answered, the listener is called.
 */
class AppState private constructor(private val keys: Set<PlayPolicyKey>) {

    interface TermsListener {
        fun onTermsCheckDone()
    }

    interface ConsentListener {
        fun onConsentCheckDone()
    }

    class PolicySettings(private val enabled: Boolean) {
        fun isEnabled(): Boolean = enabled
    }

    var adProviders: List<AdProvider> = emptyList()
        private set
    var privacyPolicyUrl: String = ""
        private set
    var termsOfUseUrl: String = ""
        private set
    private var privacyPolicyTitle: String = ""
    private var termsOfUseTitle: String = ""
    private var description: String = ""
    private var locales: List<PlayPolicyLocale> = emptyList()
    private var skipIntro = false
    private var enabled = false
    private var proSku: String? = null

    fun withAdProviders(vararg providers: AdProvider): AppState = apply { adProviders = providers.toList() }

    fun withPrivacyPolicy(title: String, url: String): AppState = apply {
        privacyPolicyTitle = title
        privacyPolicyUrl = url
    }

    fun withDescription(description: String): AppState = apply { this.description = description }

    fun withTermsOfUse(title: String, url: String): AppState = apply {
        termsOfUseTitle = title
        termsOfUseUrl = url
    }

    fun withLocales(vararg locales: PlayPolicyLocale): AppState = apply { this.locales = locales.toList() }

    fun withSkipIntro(skipIntro: Boolean): AppState = apply { this.skipIntro = skipIntro }

    /**
     * Puts the configured policies in force.
     */
    fun showNow(): AppState = apply { enabled = true }

    /**
     * The package of the paid version, offered on the consent dialog.
     */
    fun withProSku(sku: String): AppState = apply { proSku = sku }

    /**
     * Asks for what is still missing, terms first, then consent; calls onTermsCheckDone when both
     * are answered.
     */
    fun showConsentDialog(activity: FragmentActivity, listener: TermsListener) {
        when {
            needsTerms() -> showTermsDialog(activity)
            needsConsent() -> showGdprDialog(activity)
            else -> listener.onTermsCheckDone()
        }
    }

    /**
     * Asks for the GDPR consent if it is still missing; otherwise calls onConsentCheckDone.
     */
    fun requestConsent(activity: FragmentActivity, listener: ConsentListener) {
        if (needsConsent()) showGdprDialog(activity) else listener.onConsentCheckDone()
    }

    private fun needsTerms(): Boolean =
        enabled && PlayPolicyKey.DISCLAIMER in keys && !prefs().isFlagSet(TERMS_FLAG)

    private fun needsConsent(): Boolean =
        enabled && PlayPolicyKey.GDPR in keys && !prefs().isFlagSet(GDPR_FLAG)

    private fun showTermsDialog(activity: FragmentActivity) {
        val title = termsOfUseTitle.ifBlank { activity.getString(R.string.policy_terms_title) }
        val text = activity.getString(R.string.policy_terms_text, description, termsOfUseUrl)
        showDialog(activity, TERMS_REQUEST_CODE, title, text, null)
    }

    private fun showGdprDialog(activity: FragmentActivity) {
        val title = privacyPolicyTitle.ifBlank { activity.getString(R.string.policy_consent_title) }
        val partners = adProviders.joinToString(", ") { it.displayName }
        val text = activity.getString(R.string.policy_consent_text, partners, privacyPolicyUrl)
        showDialog(activity, GDPR_REQUEST_CODE, title, text,
            proSku?.let { activity.getString(R.string.policy_get_pro) })
    }

    private fun showDialog(activity: FragmentActivity, requestCode: Int, title: String, text: String, neutral: String?) {
        val fragmentManager = activity.supportFragmentManager
        // A dialog restored after recreation has lost its listener; it is replaced.
        (fragmentManager.findFragmentByTag(DIALOG_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
        val dialog = MessageDialog2.newInstance(requestCode, title, text, null,
            activity as? MessageDialog2.ButtonListener)
        dialog.isCancelable = false
        dialog.positiveText = activity.getString(R.string.policy_accept)
        dialog.negativeText = activity.getString(R.string.policy_decline)
        dialog.neutralText = neutral
        dialog.show(fragmentManager, DIALOG_TAG)
    }

    private fun prefs(): GeneralPreferences = GeneralPreferences.getGeneralPreference()

    companion object {
        const val TERMS_REQUEST_CODE = 1
        const val GDPR_REQUEST_CODE = 2

        /** The preference flags the splash screen writes when the user accepts. */
        private const val TERMS_FLAG = "TermsAndCondition"
        private const val GDPR_FLAG = "GDPRConsent"
        private const val DIALOG_TAG = "AppStatePolicyDialog"

        @Volatile
        private var current: AppState? = null

        fun start(context: Context, vararg keys: PlayPolicyKey): AppState =
            AppState(keys.toSet()).also { current = it }

        val instance: AppState
            get() = current ?: throw IllegalStateException("AppState.start has not been called")

        fun isPolicyRequired(key: PlayPolicyKey): Boolean = current?.keys?.contains(key) == true

        fun getPolicySettings(): PolicySettings = PolicySettings(current?.enabled == true)

        /**
         * Opens the privacy screen; RESULT_OK from it means the consent was withdrawn.
         */
        fun launchForResult(activity: Activity, launcher: ActivityResultLauncher<Intent>?) {
            PlayStoreLauncher.launchPrivacyPolicy(activity, launcher)
        }

        /**
         * Clears the stored GDPR consent, so the next start asks again.
         */
        fun withdrawConsent() {
            GeneralPreferences.getGeneralPreference().setFlag(GDPR_FLAG, false)
            GeneralPreferences.getGeneralPreference().consentTimestamp = 0
        }
    }
}
