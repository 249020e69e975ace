/*
 * Reads a required string fragment argument on every call and throws IllegalStateException when
 * the bundle or the key is missing.
 */
package com.m360.android.player.correction.ui.view

import androidx.fragment.app.Fragment

class CorrectionFragmentStringArgument(private val thisArgument: Fragment, private val key: String): Function0<String> {
	override fun invoke() =
		thisArgument.arguments?.let {
			when {
				// A key mapped to null passes containsKey but fails this cast.
				it.containsKey(key) -> it.getString(key) as String
				else -> throw IllegalStateException("Extra $key is required")
			}
		} ?: throw IllegalStateException("Extra $key is required")
}
