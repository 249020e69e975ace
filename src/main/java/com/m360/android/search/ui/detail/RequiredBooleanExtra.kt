/*
 * Reads a boolean extra that must be present, throwing IllegalStateException that names the key
 * when it is missing.
 */
package com.m360.android.search.ui.detail

import android.app.Activity

internal class RequiredBooleanExtra(
	private val activity: Activity,
	private val key: String
) : () -> Boolean {

	override fun invoke(): Boolean {
		if (activity.intent.hasExtra(key)) {
			// false is returned only if the key exists but holds no boolean.
			return activity.intent.getBooleanExtra(key, false)
		} else {
			error("Extra $key is required")
		}
	}
}
