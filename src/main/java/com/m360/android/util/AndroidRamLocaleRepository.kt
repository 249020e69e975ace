package com.m360.android.util

import android.content.Context
import android.os.Build
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.deviceLanguage
import java.util.Locale

/**
 * Keeps the selected content language in memory only: until a content language is selected (and
 * again after the process restarts), the content language is the device language, i.e. the first
 * device language that the platform supports, or English. The device languages are read from the
 * settings on each call, so a change of the device language applies at once.
 */
class AndroidRamLocaleRepository(
    private val context: Context,
) : LocaleRepository() {

    @Volatile
    private var selectedContentLanguage: String? = null

    override fun getDeviceLanguage(): String = deviceLanguage(getDeviceLanguages())

    override fun getCurrentContentLanguage(): String = selectedContentLanguage ?: getDeviceLanguage()

    override fun selectContentLanguage(language: String) {
        selectedContentLanguage = language
    }

    /**
     * For each device locale in preference order, its full form (for example "fr_FR") before its
     * language alone ("fr").
     */
    private fun getDeviceLanguages(): List<String> = getDeviceLocales()
        .flatMap { locale -> listOf(locale.toString(), locale.language) }
        .filter { it.isNotEmpty() }
        .distinct()

    private fun getDeviceLocales(): List<Locale> {
        val configuration = context.resources.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val locales = configuration.locales
            (0 until locales.size()).map(locales::get)
        } else {
            @Suppress("DEPRECATION")
            listOf(configuration.locale)
        }
    }
}
