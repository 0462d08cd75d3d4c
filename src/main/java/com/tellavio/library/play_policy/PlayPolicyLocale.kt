package com.tellavio.library.play_policy

/**
 * Languages the policy texts are offered in besides English, as language tags.
 */
enum class PlayPolicyLocale(val languageTag: String) {
    ARABIC("ar"),
    GERMAN("de"),
    SPANISH("es"),
    PERSIAN("fa"),
    FRENCH("fr"),
    INDONESIAN("in"),
    ITALIAN("it"),
    JAPANESE("ja"),
    PORTUGUESE_BRAZIL("pt-BR"),
    PORTUGUESE_PORTUGAL("pt-PT"),
    RUSSIAN("ru"),
    TURKISH("tr")
}
