/*
 * Reads an optional String fragment argument under a given key and yields null if the fragment has
 * no arguments or the key is missing.
 */
package com.m360.android.forum.ui.forum.view

import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

internal class SecondStringArgumentLambda (
    private val fragment: Fragment,
    private val key: String
): () -> String? {
    override fun invoke(): String? {
        // A present key is the only path into the type dispatch, and anything else drops to the
        // trailing null.
        if (fragment.arguments?.containsKey(key) == true) {
            val bundle = fragment.arguments
            val clazz = String::class.java

            return bundle?.let {
                // Because clazz is String::class.java, this when picks getString, which may still
                // return null when a null was stored under the key.
                when(clazz) {
                    Int::class.javaObjectType -> it.getInt(key, Int.MIN_VALUE)
                    Long::class.javaObjectType -> it.getLong(key, Long.MIN_VALUE)
                    Float::class.javaObjectType -> it.getFloat(key, Float.NaN)
                    Double::class.javaObjectType -> it.getDouble(key, Double.NaN)
                    String::class.java -> it.getString(key)
                    Boolean::class.javaObjectType -> it.getBoolean(key, false)
                    Array<String>::class.java -> it.getStringArray(key)

                    else -> {
                        when {
                            Parcelable::class.java.isAssignableFrom(clazz) -> it.getParcelable<Parcelable?>(key)
                            Serializable::class.java.isAssignableFrom(clazz) -> it.getSerializable(key)
                            else -> throw IllegalArgumentException("Extra $key of class ${clazz.kotlin} is not supported")
                        }
                    }
                }
            } as String?
        }
        // Returned when the arguments are null or the key is not among them.
        return null
    }
}
