/*
 * Resolves a CourseNavigator from the Koin scope of the given ComponentCallbacks each time it is
 * invoked, using the stored qualifier and parameters.
 */
package com.m360.android.search.ui.detail

import android.content.ComponentCallbacks

import com.m360.mobile.course.navigation.CourseNavigator

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectCourseNavigator(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> CourseNavigator {
    override fun invoke(): CourseNavigator {
        // There is no caching, so repeated calls go back to the scope; a missing definition makes
        // Koin throw.
        return callbacks.getKoinScope().get(CourseNavigator::class, qualifier, parameters)
    }
}
