package com.m360.android.util

import android.app.Activity
import com.m360.android.util.extensions.getExtra

/**
 * Reads the intent extra [key] on first access, on the main thread. For a nullable [T] an absent
 * extra gives null; for a non-null [T] it throws.
 */
inline fun <reified T> Activity.extra(key: String): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    if (!intent.hasExtra(key)) {
        if (null is T) return@lazy null as T
        throw IllegalStateException("Extra $key is required")
    }
    getExtra<T>(key)
}
