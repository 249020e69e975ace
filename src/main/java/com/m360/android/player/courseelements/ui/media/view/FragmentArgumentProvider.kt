/*
 * Returns the fragment's CourseElementFragmentArgs on demand, reading the bundle entry under the
 * given key on each invocation. It first checks that the entry exists, then picks a typed Bundle
 * getter by comparing one fixed target class against the supported kinds, and casts whatever that
 * getter returns.
 */
package com.m360.android.player.courseelements.ui.media.view

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import java.io.Serializable

/**
 * Reads the [CourseElementFragmentArgs] stored under [key] in the arguments of a [Fragment].
 */
class FragmentArgumentProvider(
    private val fragment: Fragment,
    private val key: String,
) : () -> CourseElementFragmentArgs {

    override fun invoke(): CourseElementFragmentArgs {
        // Throws IllegalStateException when the arguments bundle is null or lacks the key, so the
        // getters below only run against a bundle that holds the entry.
        check(fragment.arguments?.containsKey(key) == true) { "Extra $key is required" }
        // The class is fixed, so none of the primitive, String or String array branches can match;
        // only the Parcelable or Serializable branch can, otherwise the else branch throws.
        val clazz: Class<*> = CourseElementFragmentArgs::class.java
        return with(
            fragment.arguments ?: throw NullPointerException(
                "null cannot be cast to non-null type com.m360.android.player.courseelements.ui.CourseElementFragmentArgs",
            ),
        ) {
            when {
                clazz == Int::class.javaObjectType -> getInt(key, Int.MIN_VALUE)
                clazz == Long::class.javaObjectType -> getLong(key, Long.MIN_VALUE)
                clazz == Float::class.javaObjectType -> getFloat(key, Float.NaN)
                clazz == Double::class.javaObjectType -> getDouble(key, Double.NaN)
                clazz == String::class.java -> getString(key)
                clazz == Boolean::class.javaObjectType -> getBoolean(key, false)
                clazz == Array<String>::class.java -> getStringArray(key)
                // Parcelable is tested before Serializable, so a type implementing both is read
                // through getParcelable.
                Parcelable::class.java.isAssignableFrom(clazz) -> getParcelable<Parcelable>(key)
                Serializable::class.java.isAssignableFrom(clazz) -> getSerializable(key)
                else -> throw IllegalArgumentException(
                    "Extra $key of class ${CourseElementFragmentArgs::class} is not supported",
                )
            }
        } as CourseElementFragmentArgs
    }
}
