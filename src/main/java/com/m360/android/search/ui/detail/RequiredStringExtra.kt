/*
 * Reads a string extra that must be present, throwing IllegalStateException that names the key
 * when it is absent.
 */
package com.m360.android.search.ui.detail

import android.app.Activity

internal class RequiredStringExtra(
	private val activity: Activity,
	private val key: String
) : () -> String {

	override fun invoke(): String {
		if (activity.intent.hasExtra(key)) {
			// A present key whose value is null or not a string makes this cast throw.
			return activity.intent.getStringExtra(key) as String
		} else {
			error("Extra $key is required")
		}
	}
}
