/*
 * Runs application startup: it configures the consent and policy flow, initializes the app's
 * singletons and then adjusts ad and logging settings. onCreate first sets up AppState with
 * disclaimer and GDPR keys, the providers from buildAdProviders, policy links, locales and a pro
 * SKU. It then initializes preferences, ads, settings, analytics, PlayBot and feature flags in
 * that order. buildAdProviders turns the enabled AdManager networks into the provider list that
 * AppState receives.
 */
package com.tellavio.instafake.funsta

import android.content.res.Configuration
import androidx.multidex.MultiDexApplication
import ads.AdManager
import ads.AnalyticsManager
import ads.AppSettingsStore
import ads.GeneralPreferences
import app.common.Logger
import fake.playbot.PlayBot
import app.navigation.AppState
import com.tellavio.instafake.funsta.utils.AdHelper
import com.tellavio.library.play_policy.AdProvider
import com.tellavio.library.play_policy.PlayPolicyKey
import com.tellavio.library.play_policy.PlayPolicyLocale
import com.savegame.SavesRestoringPortable
import ads.FeatureFlags

class InstaMockApplication : MultiDexApplication() {

    override fun onCreate() {
        // Called before super.onCreate, so it runs ahead of everything else in startup.
        SavesRestoringPortable.DoSmth(this)
        super.onCreate()
        // The builder calls take effect in the written order, and the chain ends with showNow
        // followed by withProSku.
        AppState.start(applicationContext,
            PlayPolicyKey.DISCLAIMER, PlayPolicyKey.GDPR)
            .withAdProviders(*buildAdProviders())
            .withPrivacyPolicy("", "https://studio.example/privacy-policy?app=funsta")
            .withDescription(getString(R.string.intro_desc2))
            .withTermsOfUse("", "https://studio.example/terms-of-use")
            .withLocales(
                PlayPolicyLocale.ARABIC,
                PlayPolicyLocale.GERMAN,
                PlayPolicyLocale.SPANISH,
                PlayPolicyLocale.PERSIAN,
                PlayPolicyLocale.FRENCH,
                PlayPolicyLocale.INDONESIAN,
                PlayPolicyLocale.ITALIAN,
                PlayPolicyLocale.JAPANESE,
                PlayPolicyLocale.PORTUGUESE_BRAZIL,
                PlayPolicyLocale.PORTUGUESE_PORTUGAL,
                PlayPolicyLocale.RUSSIAN,
                PlayPolicyLocale.TURKISH
            )
            .withSkipIntro(true)
            .showNow()
            .withProSku("com.tellavio.instafake.funsta.pro")

        // These run after AppState is configured, and AppSettingsStore is initialized here before
        // the isUpdateNeeded check below reads it.
        GeneralPreferences.getInstance().init(applicationContext)
        AdManager.getInstance().init(applicationContext)
        AppSettingsStore.getInstance().initSettings(applicationContext)
        AnalyticsManager.getInstance().init(applicationContext)
        PlayBot.init(applicationContext)
        FeatureFlags.loadFlags()


        // Any exception in the update check or the settings write is swallowed, so startup
        // continues either way.
        try {
            if (AppSettingsStore.getInstance().isUpdateNeeded(applicationContext)) {
                // AdHelper.release runs only when the update check returns true, and it runs
                // before the flag is written.
                AdHelper.release()
                // Store a flag derived from the system night mode
                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    // Night mode on sets showAds to true and night mode off sets it to false; an
                    // undefined mode matches neither branch and leaves the stored value unchanged.
                    Configuration.UI_MODE_NIGHT_YES -> {
                        AppSettingsStore.getInstance().showAds = true
                    }
                    Configuration.UI_MODE_NIGHT_NO -> {
                        AppSettingsStore.getInstance().showAds = false
                    }
                }
            }
        } catch (ignored: Exception) {
        }

        try {
            // Logging is switched off for the whole process, and a failure while doing so is
            // ignored.
            Logger.setLogLevel(Logger.Companion.LogLevel.OFF_LEVEL)
        } catch (ignored: Exception) {

        }
    }


    private fun buildAdProviders(): Array<AdProvider> {
        val providers: MutableList<AdProvider> = ArrayList()
        // Firebase and Google Analytics always lead the list; after them, each enabled network
        // appends its providers in the declaration order of AdNetwork.values(). With no network
        // enabled, the array holds only these two entries.
        providers += AdProvider.FIREBASE
        providers += AdProvider.GOOGLE_ANALYTICS
        AdManager.AdNetwork.values()
            .filter { it.isEnabled() }
            .forEach {
                when (it) {
                    AdManager.AdNetwork.ADMOB -> {
                        providers += AdProvider.ADMOB
                    }
                    AdManager.AdNetwork.UNITY -> {
                        providers += AdProvider.UNITY
                    }
                    AdManager.AdNetwork.IRONSOURCE -> {
                        // IRONSOURCE adds three providers, so when both IRONSOURCE and APPLOVIN
                        // are enabled, APPLOVIN appears twice in the result; networks not listed
                        // hit the empty else branch.
                        providers += AdProvider.IRON_SOURCE
                        providers += AdProvider.APPLOVIN
                        providers += AdProvider.INMOBI
                    }
                    AdManager.AdNetwork.STARTAPP -> {
                        providers += AdProvider.STARTAPP
                    }
                    AdManager.AdNetwork.APPLOVIN -> {
                        providers += AdProvider.APPLOVIN
                    }
                    AdManager.AdNetwork.VUNGLE -> {
                        providers += AdProvider.VUNGLE
                    }
                    else -> {}
                }
            }
        return providers.toTypedArray()
    }
}
