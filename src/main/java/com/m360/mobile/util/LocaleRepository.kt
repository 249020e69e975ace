/*
 * Picks the content language from a fixed list of codes and defines the repository that reports
 * the current content and device language and changes the content language. The class exposes its
 * abstract getters as properties.
 */
package com.m360.mobile.util

val supportedContentLanguages = listOf(
    "bg", "bn", "bs", "ca", "cs", "cy", "da", "de", "el", "en", "es", "et", "fi", "fr", "gr", "gu", "hr", "hu", "hy",
    "id", "in", "it", "ja", "kk", "km", "ko", "lo", "lt", "lv", "mi", "mr", "ms", "nl", "no", "or", "pa", "pl", "pm",
    "pt", "ro", "rs", "ru", "sa", "si", "sk", "sl", "sv", "ta", "tc", "te", "th", "tr", "uk", "ur", "uz", "vm", "zh",
    "bg_BG", "bn_BD", "bs_BA", "ca_ES", "cs_CZ", "cy_GB", "da_DK", "de_DE", "el_GR", "en_US", "es_ES", "fi_FI", "fr_CA",
    "fr_FR", "gu_IN", "gr_GR", "he_IL", "hr_HR", "hu_HU", "hy_AM", "id_ID", "it_IT", "ja_JP", "kk_KZ", "km_KH",
    "ko_KR", "lo_LA", "lt_LT", "lv_LV", "mi_NZ", "mn_MN", "ms_MY", "nl_NL", "no_NO", "or_IN", "pa_IN", "pl_PL",
    "pt-BR", "pt_PT", "ro_RO", "rs_SP", "ru_RU", "sa_DZ", "sk_SK", "sl_SI", "sv_SE", "ta_IN", "tc_HK", "te_IN",
    "th_TH", "tr_TR", "uk_UA", "ur_PK", "uz_UZ", "vm_VN", "zh_CN", "zh_tw"
)

/**
 * Matching is exact and case-sensitive, so "en-US" does not match "en_US"; with no match, or an
 * empty list, the result is "en".
 */
fun deviceLanguage(deviceLanguages: List<String>): String =
    deviceLanguages.firstOrNull { supportedContentLanguages.contains(it) } ?: "en"

/**
 * The languages of the device and of the content shown.
 */
abstract class LocaleRepository {
    abstract fun getCurrentContentLanguage(): String

    abstract fun getDeviceLanguage(): String

    /**
     * Makes [language] the content language from now on.
     */
    abstract fun selectContentLanguage(language: String)

    /**
     * The JvmName keeps this getter from clashing with the abstract getCurrentContentLanguage
     * method on the JVM.
     */
    @get:JvmName("currentContentLanguage")
    val currentContentLanguage: String get() = getCurrentContentLanguage()

    @get:JvmName("deviceLanguage")
    val deviceLanguage: String get() = getDeviceLanguage()
}
