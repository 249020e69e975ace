package com.m360.mobile.util.settings

/**
 * A persistent key-value store. Reading a key never written gives false or an empty string.
 */
interface Settings {
    fun readBool(key: String): Boolean

    fun readString(key: String): String

    fun write(key: String, value: Boolean)

    fun write(key: String, value: String)
}
