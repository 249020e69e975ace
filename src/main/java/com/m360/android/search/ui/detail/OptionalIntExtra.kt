/*
 * Reads an int extra from the activity's current intent on each call, giving null when the key is
 * absent.
 */
package com.m360.android.search.ui.detail

import android.app.Activity

internal class OptionalIntExtra(
	private val activity: Activity,
	private val key: String
) : () -> Int? {

	override fun invoke(): Int? {
		return if (activity.intent.hasExtra(key)) {
			// Int.MIN_VALUE comes back only when the key exists but does not hold an int.
			activity.intent.getIntExtra(key, Int.MIN_VALUE)
		} else {
			null
		}
	}
}
