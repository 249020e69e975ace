/*
 * Looks up a CourseNavigator in the Koin scope of the given Android component on every invocation,
 * with an optional qualifier and parameter supplier. Nothing is cached, so each call repeats the
 * lookup.
 */
package com.m360.android.search.ui.main

import android.content.ComponentCallbacks

import com.m360.mobile.course.navigation.CourseNavigator

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CourseNavigatorInjection(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> CourseNavigator {
    override fun invoke(): CourseNavigator = callbacks.getKoinScope().get(clazz = CourseNavigator::class, qualifier = qualifier, parameters = parameters)
}
