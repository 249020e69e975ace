/*
 * Reads a mandatory string extra from the activity's intent when invoked, and fails if it is
 * absent.
 */
package com.m360.android.path.ui.description.view

import android.app.Activity

class RequiredStringExtra(
    private val activity: Activity,
    private val key: String,
) : Function0<String> {
    /**
     * The intent is read at call time, not when this object is built.
     */
    override fun invoke() = if (activity.intent.hasExtra(key)) {
        // If the key holds null or a non-string value, getStringExtra returns null and this cast
        // throws.
        activity.intent.getStringExtra(key) as String
    } else {
        throw IllegalStateException("Extra $key is required")
    }
}
