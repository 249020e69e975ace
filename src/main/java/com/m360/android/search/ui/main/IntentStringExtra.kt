/*
 * Reads the named string extra from the activity's current intent on each call.
 */
package com.m360.android.search.ui.main

import android.app.Activity

class IntentStringExtra(private val activity: Activity, private val extra: String) : () -> String? {
    override fun invoke(): String? = activity.intent.getStringExtra(extra)
}
