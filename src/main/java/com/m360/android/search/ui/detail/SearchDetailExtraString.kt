/*
 * Reads one required extra from the activity's intent as a String on each invocation, and throws
 * IllegalStateException when the key is absent.
 */
package com.m360.android.search.ui.detail

import android.app.Activity
import android.os.Parcelable
import com.m360.mobile.util.Id
import java.io.Serializable

/**
 * Extra Android activity delegate.
 */
class SearchDetailExtraString(private val activity: Activity, private val extra: String) : () -> String {
	@Suppress("UNCHECKED_CAST")
	override operator fun invoke(): String {
		fun fail(): Nothing = throw IllegalStateException("Extra $extra is required")

		@Suppress("USELESS_CAST")
		return when {
			// Runs first, so an absent key throws before any getter is tried.
			! activity.intent.hasExtra(extra) -> fail()
			String::class == Boolean::class -> activity.intent.getBooleanExtra(extra, false) as String
			String::class == Int::class -> activity.intent.getIntExtra(extra, Int.MIN_VALUE) as String
			String::class == Long::class -> activity.intent.getLongExtra(extra, Long.MIN_VALUE) as String
			String::class == Float::class -> activity.intent.getFloatExtra(extra, Float.NaN) as String
			String::class == Double::class -> activity.intent.getDoubleExtra(extra, Double.NaN) as String
			// For String this is the first test that holds, since the five comparisons above are
			// all false, so every invocation that gets past the key check reads through
			// getStringExtra. A present key whose value is not a string yields null, and the cast
			// to String then throws.
			String::class == String::class -> activity.intent.getStringExtra(extra) as String
			String::class == Id::class -> (Id<Any>(activity.intent.getStringExtra(extra)!!)) as String
			Parcelable::class.java.isAssignableFrom(String::class.java) -> activity.intent.getParcelableExtra<Parcelable?>(extra) as String
			Serializable::class.java.isAssignableFrom(String::class.java) -> activity.intent.getSerializableExtra(extra) as String

			else -> throw IllegalArgumentException("Extra $extra of class ${String::class} is not supported")
		}
	}
}
