/*
 * Resolves a CourseNavigator lazily from the component's Koin scope on each invocation, and passes
 * along the optional qualifier and parameters.
 */
package com.m360.android.path.ui.description.view

import android.content.ComponentCallbacks

import com.m360.mobile.course.navigation.CourseNavigator

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
@PublishedApi
internal class ResolveCourseNavigator(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<CourseNavigator> {
    /**
     * Each call goes back to Koin, so whether instances are shared depends on how the definition
     * is declared.
     */
    override fun invoke() = callbacks.getKoinScope().get<CourseNavigator>(qualifier, parameters)
}
