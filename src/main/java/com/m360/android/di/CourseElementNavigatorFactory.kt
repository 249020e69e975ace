/*
 * Supplies the course element navigator to Koin by wrapping the Activity resolved from the calling
 * scope in a ContextCourseElementNavigator, returned as the common navigator type.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.player.elementviewer.navigation.ContextCourseElementNavigator
import com.m360.mobile.player.navigation.CommonCourseElementNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CourseElementNavigatorFactory : Function2<Scope, ParametersHolder, CommonCourseElementNavigator> {
  override fun invoke(scope: Scope, params: ParametersHolder): CommonCourseElementNavigator {
    // Looks up Activity by class with no qualifier and no parameters, so this works only in a
    // scope that binds an Activity.
    return ContextCourseElementNavigator(scope.get(Activity::class, null, null))
  }
}
