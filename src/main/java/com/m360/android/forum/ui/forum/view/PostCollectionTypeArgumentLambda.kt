/*
 * Reads a required PostCollectionType fragment argument under a given key. Missing arguments or an
 * absent key raise IllegalStateException, a null stored value raises NullPointerException, and a
 * type that the dispatch cannot read raises IllegalArgumentException.
 */
package com.m360.android.forum.ui.forum.view

import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.m360.mobile.forum.core.entity.PostCollectionType
import java.io.Serializable

internal class PostCollectionTypeArgumentLambda(
    private val fragment: Fragment,
    private val key: String
): () -> PostCollectionType {
    override fun invoke(): PostCollectionType {
        // Both null arguments and a missing key fail here, before any typed read.
        if (fragment.arguments?.containsKey(key) != true) {
            throw IllegalStateException("Extra $key is required")
        }

        val bundle = fragment.arguments ?: throw NullPointerException("null cannot be cast to non-null type com.m360.mobile.forum.core.entity.PostCollectionType")
        val clazz = PostCollectionType::class.java

        // PostCollectionType matches none of the fixed primitive, String or String-array classes,
        // so the else branch decides by interface.
        val typedArgumentValue = when (clazz) {
            Int::class.javaObjectType -> bundle.getInt(key, Int.MIN_VALUE)

            Long::class.javaObjectType -> bundle.getLong(key, Long.MIN_VALUE)

            Float::class.javaObjectType -> bundle.getFloat(key, Float.NaN)

            Double::class.javaObjectType -> bundle.getDouble(key, Double.NaN)

            String::class.java -> bundle.getString(key) ?: throw NullPointerException("null cannot be cast to non-null type com.m360.mobile.forum.core.entity.PostCollectionType")

            Boolean::class.javaObjectType -> bundle.getBoolean(key, false)

            Array<String>::class.java -> bundle.getStringArray(key) ?: throw NullPointerException("null cannot be cast to non-null type com.m360.mobile.forum.core.entity.PostCollectionType")

            else -> {
                // Parcelable is tested before Serializable, so a type that implements both is read
                // with getParcelable, and a null result throws instead of being cast.
                when {
                    Parcelable::class.java.isAssignableFrom(clazz) -> bundle.getParcelable<Parcelable>(key) ?: throw NullPointerException("null cannot be cast to non-null type com.m360.mobile.forum.core.entity.PostCollectionType")
                    Serializable::class.java.isAssignableFrom(clazz) -> bundle.getSerializable(key) ?: throw NullPointerException("null cannot be cast to non-null type com.m360.mobile.forum.core.entity.PostCollectionType")
                    else -> throw IllegalArgumentException("Extra $key of class ${clazz.kotlin} is not supported")
                }
            }
        }
        // The cast relies on the stored object being a PostCollectionType, and any other stored
        // type throws ClassCastException here.
        return typedArgumentValue as PostCollectionType
    }
}
