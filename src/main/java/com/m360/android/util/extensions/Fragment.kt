/*
 * Reads typed values from a fragment's arguments bundle: argument wraps getArgument in a lazy
 * delegate that throws when the key is absent, and getArgument picks the Bundle getter from the
 * reified type.
 */
package com.m360.android.util.extensions

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * LazyThreadSafetyMode.NONE does no locking, so reads should stay on one thread.
 */
inline fun <reified T> Fragment.argument(key: String): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    if (arguments != null && arguments!!.containsKey(key)) {
        getArgument<T>(key) as T
    } else {
        throw IllegalStateException("Extra $key is required")
    }
}

inline fun <reified T> Fragment.getArgument(key: String): T? {
    return when {
        arguments == null -> null
        // Missing numeric keys yield sentinels, not null, e.g. Int gives Int.MIN_VALUE; a missing
        // Boolean yields false.
        T::class == Int::class -> arguments?.getInt(key, Int.MIN_VALUE)
        T::class == Long::class -> arguments?.getLong(key, Long.MIN_VALUE)
        T::class == Float::class -> arguments?.getFloat(key, Float.NaN)
        T::class == Double::class -> arguments?.getDouble(key, Double.NaN)
        T::class == String::class -> arguments?.getString(key)
        T::class == Boolean::class -> arguments?.getBoolean(key, false)
        T::class == Array<String>::class -> arguments?.getStringArray(key)
        Parcelable::class.java.isAssignableFrom(T::class.java) -> arguments?.getParcelable<Parcelable>(key)
        Serializable::class.java.isAssignableFrom(T::class.java) -> arguments?.getSerializable(key)
        else -> throw IllegalArgumentException("Extra $key of class ${T::class} is not supported")
    } as T?
}
