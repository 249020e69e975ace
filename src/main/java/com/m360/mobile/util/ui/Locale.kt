/*
 * Keeps a current locale, set through setCurrentLocale, and formats numbers with that locale's
 * separators.
 */
package com.m360.mobile.util.ui

import java.text.NumberFormat
import java.util.Locale

fun setCurrentLocale(locale: Locale) {
    currentLocale = locale
}

/**
 * Reads currentLocale on each call, so the locale set last applies; for example, 3.14159 with
 * digits 1 to 2 gives "3.14".
 */
fun Number.formatDecimal(minimumFractionDigits: Int, maximumFractionDigits: Int): String =
    NumberFormat.getInstance(currentLocale).apply {
        this.minimumFractionDigits = minimumFractionDigits
        this.maximumFractionDigits = maximumFractionDigits
    }.format(this)
