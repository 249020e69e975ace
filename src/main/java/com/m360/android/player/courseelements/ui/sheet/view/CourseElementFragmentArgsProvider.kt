/*
 * Reads the fragment's CourseElementFragmentArgs from its arguments bundle under the given key. It
 * implements a no-argument function type, so it can be handed to anything that expects a supplier.
 * Each invoke reads the bundle again, so it must only be called once the fragment's arguments are
 * set.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import java.io.Serializable

@PublishedApi
internal class CourseElementFragmentArgsProvider(
    private val fragment: Fragment,
    private val key: String,
) : () -> CourseElementFragmentArgs {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): CourseElementFragmentArgs {
        val bundle = fragment.arguments
        // check throws IllegalStateException when there is no bundle or the key is absent, so a
        // missing extra fails here with its key named.
        check(bundle != null && bundle.containsKey(key)) { "Extra $key is required" }
        // The branch is picked by comparing the fixed target class against each supported type.
        // Because presence is already checked, a primitive default such as Int.MIN_VALUE comes
        // back only when the stored value has another type.
        return when (CourseElementFragmentArgs::class.java) {
            Int::class.javaObjectType -> fragment.arguments?.getInt(key, Int.MIN_VALUE)
            Long::class.javaObjectType -> fragment.arguments?.getLong(key, Long.MIN_VALUE)
            Float::class.javaObjectType -> fragment.arguments?.getFloat(key, Float.NaN)
            Double::class.javaObjectType -> fragment.arguments?.getDouble(key, Double.NaN)
            String::class.java -> fragment.arguments?.getString(key)
            Boolean::class.javaObjectType -> fragment.arguments?.getBoolean(key, false)
            Array<String>::class.java -> fragment.arguments?.getStringArray(key)
            else -> when {
                // Parcelable is tested before Serializable, so a class implementing both is read
                // as Parcelable.
                Parcelable::class.java.isAssignableFrom(CourseElementFragmentArgs::class.java) -> {
                    // getParcelable yields null on a type mismatch, and the final cast to the
                    // non-null result type then throws.
                    fragment.arguments?.getParcelable(key)
                }
                Serializable::class.java.isAssignableFrom(CourseElementFragmentArgs::class.java) -> {
                    fragment.arguments?.getSerializable(key)
                }
                else -> throw IllegalArgumentException(
                    "Extra $key of class ${CourseElementFragmentArgs::class} is not supported"
                )
            }
        } as CourseElementFragmentArgs
    }
}
