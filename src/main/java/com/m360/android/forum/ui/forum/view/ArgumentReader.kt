/*
 * Reads a required fragment argument when invoked: the key's presence is checked first, then a
 * Bundle getter chosen from the requested type fetches the value.
 */
package com.m360.android.forum.ui.forum.view

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.reflect.KClass

/** Reads the required fragment argument stored under [key] as a String. */
internal class ArgumentReader(
    private val fragment: Fragment,
    private val key: String,
) : () -> Any {

    /**
     * check throws IllegalStateException when arguments is null or lacks the key, so the later !!
     * on arguments cannot fail.
     */
    override fun invoke(): Any = fragment.run {
        check(arguments?.containsKey(key) == true) { "Extra $key is required" }
        arguments!!.read(key, String::class)
    }


    /**
     * Matches on boxed Java classes so that Kotlin Int and java.lang.Integer both map to
     * java.lang.Integer and reach the same branch.
     */
    private fun Bundle.read(key: String, type: KClass<*>): Any = when (type.javaObjectType) {
        Int::class.javaObjectType ->
            getInt(key, Int.MIN_VALUE)
        Long::class.javaObjectType ->
            getLong(key, Long.MIN_VALUE)
        Float::class.javaObjectType ->
            getFloat(key, Float.NaN)
        Double::class.javaObjectType ->
            getDouble(key, Double.NaN)
        // getString gives null if the stored value is not a String, and !! then throws
        // NullPointerException.
        String::class.java ->
            getString(key)!!
        Boolean::class.javaObjectType ->
            getBoolean(key, false)
        Array<String>::class.java ->
            getStringArray(key)!!
        else -> {
            val javaClass = type.java
            when {
                Parcelable::class.java.isAssignableFrom(javaClass) -> getParcelable<Parcelable>(
                    key
                )
                Serializable::class.java.isAssignableFrom(javaClass) -> getSerializable(
                    key
                )
                else -> throw IllegalArgumentException(
                    "Extra $key of class $type is not supported"
                )
            }!!
        }
    }
}
