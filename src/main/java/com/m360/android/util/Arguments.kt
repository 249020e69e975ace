package com.m360.android.util

import androidx.fragment.app.Fragment
import com.m360.android.util.extensions.getArgument
import com.m360.android.util.extensions.argument as requiredArgument

/**
 * Reads the fragment argument [key] on first access; a missing key fails then.
 */
inline fun <reified T> Fragment.argument(key: String): Lazy<T> = requiredArgument(key)

/**
 * Reads the fragment argument [key] on first access; a missing key gives null.
 */
inline fun <reified T> Fragment.optionalArgument(key: String): Lazy<T?> = lazy(LazyThreadSafetyMode.NONE) {
    if (arguments?.containsKey(key) == true) getArgument<T>(key) else null
}
