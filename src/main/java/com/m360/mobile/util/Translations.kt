package com.m360.mobile.util

/**
 * A content in its source language plus its translations, keyed by language.
 */
data class Translations<Localized>(
    val defaultLang: String,
    val sourceLang: String,
    val sourceTranslation: Localized,
    val otherTranslations: Map<String, Localized>,
) {
    /**
     * Every translation, the source one included.
     */
    val allTranslations: Map<String, Localized> get() = otherTranslations + (sourceLang to sourceTranslation)

    val langs: List<String> get() = allTranslations.keys.toList()

    /**
     * The content in the default language, or in the source language when the default one is missing.
     */
    val default: Localized get() = allTranslations[defaultLang] ?: sourceTranslation

    /**
     * The language to show for [lang]: itself when translated, else the default one, else the source one.
     */
    fun proposedLanguageFor(lang: String): String = when {
        allTranslations.containsKey(lang) -> lang
        allTranslations.containsKey(defaultLang) -> defaultLang
        else -> sourceLang
    }

    operator fun get(lang: String): Localized = allTranslations.getValue(proposedLanguageFor(lang))
}
