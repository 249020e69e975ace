/*
 * Resolves string and plural resources by name at runtime through a Context held weakly, falling
 * back to a strong application Context once the weak one is collected. Each lookup throws
 * IllegalStateException when the name has no resource.
 */
package com.m360.mobile.util.ui

import android.content.Context
import android.content.res.Resources
import java.lang.ref.WeakReference
import java.text.NumberFormat

class ContextStringProvider(context: Context) {

    private lateinit var weakContext: WeakReference<Context>
    private lateinit var appContext: Context

    var context: Context
        get() = weakContext.get() ?: appContext
        set(value) {
            // The application Context outlives any Activity, so the getter still returns a usable
            // Context after the weak reference clears.
            appContext = value.applicationContext
            weakContext = WeakReference(value)
        }

    init {
        this.context = context
    }

    fun get(id: String): String {
        val resId = context.resources.getIdentifier(id, "string", context.packageName)
        check(resId != Resources.ID_NULL) { "resource not found $id" }
        return context.getString(resId)
    }

    fun get(id: String, quantity: Int): String {
        val resId = context.resources.getIdentifier(id, "plurals", context.packageName)
        check(resId != Resources.ID_NULL) { "resource not found $id" }
        // The quantity both selects the plural form and fills the string's single format argument.
        return context.resources.getQuantityString(resId, quantity, quantity)
    }

    fun format(id: String, vararg formatArgs: Any): String {
        val resId = context.resources.getIdentifier(id, "string", context.packageName)
        check(resId != Resources.ID_NULL) { "resource not found $id" }
        return context.resources.getString(resId, *formatArgs)
    }

    fun formatQuantity(id: String, quantity: Int, vararg formatArgs: Any): String {
        val resId = context.resources.getIdentifier(id, "plurals", context.packageName)
        check(resId != Resources.ID_NULL) { "resource not found $id" }
        // Here quantity only selects the form; formatArgs must supply every placeholder.
        return context.resources.getQuantityString(resId, quantity, *formatArgs)
    }

    fun format(i: Int): String {
        // Groups digits using currentLocale rather than the Context's configuration.
        return NumberFormat.getInstance(currentLocale).format(i)
    }
}
