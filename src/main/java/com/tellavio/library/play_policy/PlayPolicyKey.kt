package com.tellavio.library.play_policy

/**
 * The policies an app asks the user to accept before it starts: the terms/disclaimer and the GDPR
 * consent to personalised ads and analytics.
 */
enum class PlayPolicyKey {
    DISCLAIMER,
    GDPR
}
