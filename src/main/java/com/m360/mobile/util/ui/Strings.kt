/*
 * Global facade that forwards every call to a ContextStringProvider, so code without a Context can
 * look up strings.
 */
package com.m360.mobile.util.ui

object Strings {

    /**
     * Must be assigned before any call, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stringProvider: ContextStringProvider

    operator fun get(id: String): String {
        return stringProvider.get(id)
    }

    fun get(id: String, quantity: Int): String {
        return stringProvider.get(id, quantity)
    }

    fun format(id: String, vararg formatArgs: Any) : String {
        return stringProvider.format(id, *formatArgs)
    }

    fun formatQuantity(id: String, quantity: Int, vararg formatArgs: Any): String {
        return stringProvider.formatQuantity(id, quantity, *formatArgs)
    }

    fun format(i: Int): String {
        return stringProvider.format(i)
    }
}
