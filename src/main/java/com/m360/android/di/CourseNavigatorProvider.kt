/*
 * Wraps the Activity resolved from the Koin scope in an ActivityCourseNavigator, so resolution
 * fails unless the scope can supply an Activity.
 */
package com.m360.android.di

import com.m360.android.flowcontroller.ActivityCourseNavigator
import com.m360.mobile.course.navigation.CourseNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CourseNavigatorProvider : Function2<Scope, ParametersHolder, CourseNavigator> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CourseNavigator =
        ActivityCourseNavigator(activity = scope.get())
}
