/*
 * Singleton that maps a drawable resource name to its id, holding the Context in the same
 * weak-plus-application way as ContextStringProvider.
 */
package com.m360.mobile.util.ui

import android.content.Context
import android.content.res.Resources
import java.lang.ref.WeakReference

object Drawables {
    private lateinit var weakContext: WeakReference<Context>
    private lateinit var appContext: Context

    var context: Context
        get() = weakContext.get() ?: appContext
        set(value) {
            appContext = value.applicationContext
            weakContext = WeakReference(value)
        }

    /**
     * context must be set first; returns the id, not the drawable, and throws
     * IllegalStateException for unknown names.
     */
    fun getRes(id: String): Int {
        val res = context.resources.getIdentifier(id, "drawable", context.packageName)
        check(res != Resources.ID_NULL) { "resource not found : $id" }
        return res
    }
}
