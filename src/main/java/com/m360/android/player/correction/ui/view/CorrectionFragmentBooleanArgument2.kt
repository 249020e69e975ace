/*
 * Performs the same required boolean argument lookup, wrapped in a stored lambda that invoke
 * forwards to, so the bundle is read again on every call and the result is never cached.
 */
package com.m360.android.player.correction.ui.view

import androidx.fragment.app.Fragment

class CorrectionFragmentBooleanArgument2(private val thisArgument: Fragment, private val key: String): Function0<Boolean> {
	private val delegate = { val thisArgument = thisArgument
		thisArgument.arguments?.let {
			when {
				it.containsKey(key) -> it.getBoolean(key, false)
				else -> throw IllegalStateException("Extra $key is required")
			}
		} ?: throw IllegalStateException("Extra $key is required")
	}
	override fun invoke() = delegate()
}
