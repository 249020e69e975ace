/*
 * Reads one required extra from the activity's current intent and returns it as a
 * SearchResultSectionType, each time it is invoked as a function. The when picks the first branch
 * whose class test holds, so which getter runs depends only on how SearchResultSectionType is
 * declared. A missing extra always fails first, with IllegalStateException.
 */
package com.m360.android.search.ui.detail

import android.app.Activity
import android.os.Parcelable
import com.m360.mobile.search.ui.main.SearchResultSectionType
import com.m360.mobile.util.Id
import java.io.Serializable

/**
 * Extra Android activity delegate.
 */
class SearchDetailExtraSectionType(private val activity: Activity, private val extra: String) : () -> SearchResultSectionType {
	@Suppress("UNCHECKED_CAST")
	override operator fun invoke(): SearchResultSectionType {
		// Returns Nothing, so a call can stand as the value of a when branch.
		fun fail(): Nothing = throw IllegalStateException("Extra $extra is required")

		@Suppress("USELESS_CAST")
		return when {
			// Checked before any typed read, so the fallback values below (false, MIN_VALUE, NaN)
			// are never returned for an absent key.
			! activity.intent.hasExtra(extra) -> fail()
			SearchResultSectionType::class == Boolean::class ->
				activity.intent.getBooleanExtra(extra, false) as SearchResultSectionType
			SearchResultSectionType::class == Int::class ->
				activity.intent.getIntExtra(extra, Int.MIN_VALUE) as SearchResultSectionType
			SearchResultSectionType::class == Long::class ->
				activity.intent.getLongExtra(extra, Long.MIN_VALUE) as SearchResultSectionType
			SearchResultSectionType::class == Float::class ->
				activity.intent.getFloatExtra(extra, Float.NaN) as SearchResultSectionType
			SearchResultSectionType::class == Double::class ->
				activity.intent.getDoubleExtra(extra, Double.NaN) as SearchResultSectionType
			SearchResultSectionType::class == String::class ->
				activity.intent.getStringExtra(extra) as SearchResultSectionType
			SearchResultSectionType::class == Id::class ->
				(Id<Any>(activity.intent.getStringExtra(extra)!!)) as SearchResultSectionType
			// Tested before Serializable, so a type that implements both is read as a Parcelable.
			Parcelable::class.java.isAssignableFrom(SearchResultSectionType::class.java) ->
				activity.intent.getParcelableExtra<Parcelable?>(extra) as SearchResultSectionType
			Serializable::class.java.isAssignableFrom(SearchResultSectionType::class.java) ->
				activity.intent.getSerializableExtra(extra) as SearchResultSectionType

			else -> throw IllegalArgumentException("Extra $extra of class ${SearchResultSectionType::class} is not supported")
		}
	}
}
