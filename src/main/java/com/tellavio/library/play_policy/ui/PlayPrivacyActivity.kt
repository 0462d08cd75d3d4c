/*
 * Shows the consent and privacy screen, with views built in onCreate from values on
 * AppState.instance and the stored consent time. Each button either opens a link or ends the
 * screen with a result. Withdrawing calls AppState.withdrawConsent and returns RESULT_OK; closing
 * returns RESULT_CANCELED, so the caller can tell the two apart. Links open through a view intent,
 * and a failure to open one is only logged.
 */
package com.tellavio.library.play_policy.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ads.GeneralPreferences
import app.navigation.AppState
import com.tellavio.instafake.funsta.R

/**
 * The privacy screen of the policy library: the partners the consent covers, links to the privacy
 * policy and the terms of use, and when consent was given. Withdrawing the consent clears it and
 * finishes with RESULT_OK; closing finishes with RESULT_CANCELED. Its views are built in code.
 */
class PlayPrivacyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The single source for the partner list and both link URLs used below.
        val state = AppState.instance
        // 16 dp in pixels, used for every padding on the screen; at a density of 2.0 this is 32
        // px.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        content.addView(TextView(this).apply {
            setText(R.string.policy_privacy_title)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        })
        content.addView(TextView(this).apply {
            // The first format argument is the partners' display names joined by a comma, e.g.
            // "Firebase, AdMob"; the second is the privacy policy URL.
            text = getString(R.string.policy_consent_text,
                state.adProviders.joinToString(", ") { it.displayName }, state.privacyPolicyUrl)
            setPadding(0, padding, 0, padding)
        })
        // Read once when the screen is created; a value of zero or below counts as no consent
        // recorded.
        val timestamp = GeneralPreferences.getGeneralPreference().consentTimestamp
        content.addView(TextView(this).apply {
            text = if (timestamp > 0)
                // The time in milliseconds is formatted as a date in the device's own date format.
                getString(R.string.policy_consent_given, DateFormat.getDateFormat(context).format(timestamp))
            else getString(R.string.policy_consent_not_given)
            setPadding(0, 0, 0, padding)
        })
        content.addView(button(R.string.policy_open_privacy_policy) { openUrl(state.privacyPolicyUrl) })
        content.addView(button(R.string.policy_open_terms) { openUrl(state.termsOfUseUrl) })
        // Only this button reports RESULT_OK, after the consent has been withdrawn.
        content.addView(button(R.string.policy_withdraw) {
            AppState.withdrawConsent()
            setResult(Activity.RESULT_OK)
            finish()
        })
        content.addView(button(R.string.policy_close) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        })
        // The ScrollView wraps the column so that long consent text stays reachable on short
        // screens.
        setContentView(ScrollView(this).apply { addView(content) })
    }

    private fun button(textRes: Int, onClick: (View) -> Unit) = Button(this).apply {
        setText(textRes)
        setOnClickListener(onClick)
    }

    private fun openUrl(url: String) {
        // With no app able to open the URL, startActivity throws; the exception is printed and the
        // screen stays open.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
