/*
 * Reads a required Boolean fragment argument under a given key, for use as a value-supplying
 * function. It throws IllegalStateException when the arguments are missing or lack the key, and
 * otherwise returns the stored value through a when that dispatches on type.
 */
package com.m360.android.forum.ui.forum.view

import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

internal class BooleanArgumentLambda(
    private val fragment: Fragment,
    private val key: String
): () -> Boolean {
    override fun invoke(): Boolean {
        // Null arguments and an absent key both fail here, so the later steps can assume the key
        // exists.
        if (fragment.arguments?.containsKey(key) != true) {
            throw IllegalStateException("Extra $key is required")
        }

        // The arguments are read again rather than reused from the check, so a null at this point
        // throws a NullPointerException with a cast-style message.
        val bundle = fragment.arguments ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Boolean")
        val clazz = Boolean::class.javaObjectType

        // With clazz being java.lang.Boolean, this when resolves to the getBoolean branch.
        val typedArgumentValue = when (clazz) {
            Int::class.javaObjectType -> bundle.getInt(key, Int.MIN_VALUE)

            Long::class.javaObjectType -> bundle.getLong(key, Long.MIN_VALUE)

            Float::class.javaObjectType -> bundle.getFloat(key, Float.NaN)

            Double::class.javaObjectType -> bundle.getDouble(key, Double.NaN)

            String::class.java -> bundle.getString(key) ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Boolean")

            Boolean::class.javaObjectType -> bundle.getBoolean(key, false)

            Array<String>::class.java -> bundle.getStringArray(key) ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Boolean")

            else -> {
                when {
                    Parcelable::class.java.isAssignableFrom(clazz) -> bundle.getParcelable<Parcelable>(key) ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Boolean")
                    Serializable::class.java.isAssignableFrom(clazz) -> bundle.getSerializable(key) ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Boolean")
                    else -> throw IllegalArgumentException("Extra $key of class ${clazz.kotlin} is not supported")
                }
            }
        }
        // The cast succeeds because the chosen branch yields a boxed Boolean.
        return typedArgumentValue as Boolean
    }
}
