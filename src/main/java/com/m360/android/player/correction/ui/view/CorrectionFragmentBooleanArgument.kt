/*
 * Reads a required boolean fragment argument on every call and throws IllegalStateException when
 * the arguments bundle or the key is missing.
 */
package com.m360.android.player.correction.ui.view

import androidx.fragment.app.Fragment

class CorrectionFragmentBooleanArgument(private val thisArgument: Fragment, private val key: String): Function0<Boolean> {
	override fun invoke() =
		thisArgument.arguments?.let {
			when {
				// A present key that holds a non-boolean value reads as false.
				it.containsKey(key) -> it.getBoolean(key, false)
				else -> throw IllegalStateException("Extra $key is required")
			}
		} ?: throw IllegalStateException("Extra $key is required")
}
