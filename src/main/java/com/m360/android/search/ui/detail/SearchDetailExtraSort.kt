/*
 * Reads one required extra from the activity's intent and returns it as a Sort on each invocation,
 * using ordered class tests where the first test that holds chooses the getter. An absent extra
 * throws IllegalStateException, and a class that no branch accepts throws
 * IllegalArgumentException.
 */
package com.m360.android.search.ui.detail

import android.app.Activity
import android.os.Parcelable
import com.m360.mobile.search.core.model.Sort
import com.m360.mobile.util.Id
import java.io.Serializable

/**
 * Extra Android activity delegate.
 */
class SearchDetailExtraSort(private val activity: Activity, private val extra: String) : () -> Sort {
	@Suppress("UNCHECKED_CAST")
	override operator fun invoke(): Sort {
		fun fail(): Nothing = throw IllegalStateException("Extra $extra is required")

		@Suppress("USELESS_CAST")
		return when {
			! activity.intent.hasExtra(extra) -> fail()
			Sort::class == Boolean::class -> activity.intent.getBooleanExtra(extra, false) as Sort
			Sort::class == Int::class -> activity.intent.getIntExtra(extra, Int.MIN_VALUE) as Sort
			Sort::class == Long::class -> activity.intent.getLongExtra(extra, Long.MIN_VALUE) as Sort
			Sort::class == Float::class -> activity.intent.getFloatExtra(extra, Float.NaN) as Sort
			Sort::class == Double::class -> activity.intent.getDoubleExtra(extra, Double.NaN) as Sort
			Sort::class == String::class -> activity.intent.getStringExtra(extra) as Sort
			// The stored value must be a string: the !! throws when getStringExtra yields null,
			// before the value is wrapped in an Id.
			Sort::class == Id::class -> (Id<Any>(activity.intent.getStringExtra(extra)!!)) as Sort
			Parcelable::class.java.isAssignableFrom(Sort::class.java) -> activity.intent.getParcelableExtra<Parcelable?>(extra) as Sort
			// Reached only when Sort is not Parcelable, since the Parcelable test comes first.
			Serializable::class.java.isAssignableFrom(Sort::class.java) -> activity.intent.getSerializableExtra(extra) as Sort

			else -> throw IllegalArgumentException("Extra $extra of class ${Sort::class} is not supported")
		}
	}
}
