/*
 * Reads typed values from an Activity's launch intent, picking the Intent getter from the reified
 * type argument and casting the result to T. extra returns a lazy delegate that reads on first
 * access and fails if the key is absent. getExtra reads at once and does not check whether the key
 * is present.
 */
package com.m360.android.util.extensions

import android.app.Activity
import android.os.Parcelable
import com.m360.mobile.util.Id
import java.io.Serializable

/**
 * LazyThreadSafetyMode.NONE does no locking, so if several threads make the first read at the same
 * time, each may compute the value.
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
inline fun <reified T : Any> Activity.extra(extra: String) = lazy(LazyThreadSafetyMode.NONE) {
    // Because presence is checked first, a sentinel such as Int.MIN_VALUE comes back only if that
    // exact value was stored under the key.
    if (!intent.hasExtra(extra)) throw IllegalStateException("Extra $extra is required")
    when (T::class) {
        Boolean::class -> intent.getBooleanExtra(extra, false)
        Int::class -> intent.getIntExtra(extra, Int.MIN_VALUE)
        Long::class -> intent.getLongExtra(extra, Long.MIN_VALUE)
        Float::class -> intent.getFloatExtra(extra, Float.NaN)
        Double::class -> intent.getDoubleExtra(extra, Double.NaN)
        String::class -> intent.getStringExtra(extra)
        // Id extras are read as strings; !! throws NullPointerException if getStringExtra gives
        // null.
        Id::class -> Id<Any>(intent.getStringExtra(extra)!!)
        else -> when {
            // Parcelable is tested before Serializable, so a type that implements both is read
            // with the Parcelable getter.
            Parcelable::class.java.isAssignableFrom(T::class.java) -> intent.getParcelableExtra<Parcelable>(extra)
            Serializable::class.java.isAssignableFrom(T::class.java) -> intent.getSerializableExtra(extra)
            else -> throw java.lang.IllegalArgumentException("Extra $extra of class ${T::class} is not supported")
        }
    } as T
}

/**
 * With no presence check, a missing primitive key yields its default, for example Int.MIN_VALUE
 * for Int or NaN for Double, and a missing String yields null.
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
inline fun <reified T : Any?> Activity.getExtra(extra: String): T {
    return when (T::class) {
        Boolean::class -> intent.getBooleanExtra(extra, false)
        Int::class -> intent.getIntExtra(extra, Int.MIN_VALUE)
        Long::class -> intent.getLongExtra(extra, Long.MIN_VALUE)
        Float::class -> intent.getFloatExtra(extra, Float.NaN)
        Double::class -> intent.getDoubleExtra(extra, Double.NaN)
        String::class -> intent.getStringExtra(extra)
        Id::class -> Id<Any>(intent.getStringExtra(extra)!!)
        else -> when {
            Parcelable::class.java.isAssignableFrom(T::class.java) -> intent.getParcelableExtra<Parcelable>(extra)
            Serializable::class.java.isAssignableFrom(T::class.java) -> intent.getSerializableExtra(extra)
            else -> throw IllegalArgumentException("Extra $extra of class ${T::class} is not supported")
        }
    } as T
}
