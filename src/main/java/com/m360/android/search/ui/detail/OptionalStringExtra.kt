/*
 * Reads a string extra from the activity's current intent on each call, returning null when the
 * key is absent or its value is not a string.
 */
package com.m360.android.search.ui.detail

import android.app.Activity

internal class OptionalStringExtra(
	private val activity: Activity,
	private val key: String
) : () -> String? {

	override fun invoke(): String? {
		return if (activity.intent.hasExtra(key)) {
			activity.intent.getStringExtra(key)
		} else {
			null
		}
	}
}
