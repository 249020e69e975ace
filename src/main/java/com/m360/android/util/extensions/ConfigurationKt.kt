/*
 * Gives a Configuration's primary locale: the first locales entry on API 24 and later, otherwise
 * the deprecated locale field.
 */
package com.m360.android.util.extensions

import android.content.res.Configuration
import android.os.Build
import java.util.Locale

val Configuration.currentLocale: Locale
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.locales[0]
    } else {
        @Suppress("DEPRECATION")
        this.locale
    }
