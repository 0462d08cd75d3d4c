package com.tellavio.library.play_policy

/**
 * Ad and analytics partners named in the consent text.
 */
enum class AdProvider(val displayName: String) {
    FIREBASE("Firebase"),
    GOOGLE_ANALYTICS("Google Analytics"),
    ADMOB("AdMob"),
    UNITY("Unity Ads"),
    IRON_SOURCE("ironSource"),
    APPLOVIN("AppLovin"),
    INMOBI("InMobi"),
    STARTAPP("Start.io"),
    VUNGLE("Vungle")
}
