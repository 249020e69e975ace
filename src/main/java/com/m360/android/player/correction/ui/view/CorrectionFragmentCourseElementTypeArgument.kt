/*
 * Reads a required CourseElement.Type argument from the fragment bundle on every call and throws
 * IllegalStateException when the bundle or the key is absent.
 */
package com.m360.android.player.correction.ui.view

import androidx.fragment.app.Fragment
import com.m360.mobile.course.core.entity.CourseElement

class CorrectionFragmentCourseElementTypeArgument(
	private val thisArgument: Fragment,
	private val key: String
): Function0<CourseElement.Type> {

	override fun invoke() =
		thisArgument.arguments?.let {
			when {
				it.containsKey(key) -> {
					// A null stored value, or a value of any other type, makes this cast throw.
					it.getSerializable(key) as CourseElement.Type
				}
				else -> throw IllegalStateException("Extra $key is required")
			}
		} ?: throw IllegalStateException("Extra $key is required")
}
