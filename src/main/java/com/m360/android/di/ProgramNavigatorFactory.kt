/*
 * Supplies the program navigator to Koin by wrapping the Activity resolved from the calling scope
 * in an ActivityProgramNavigator.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.flowcontroller.ActivityProgramNavigator
import com.m360.mobile.program.navigation.ProgramNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProgramNavigatorFactory : Function2<Scope, ParametersHolder, ProgramNavigator> {
  override fun invoke(scope: Scope, params: ParametersHolder): ProgramNavigator {
    // Resolution fails unless the requesting scope can provide an Activity.
    return ActivityProgramNavigator(scope.get(Activity::class, null, null))
  }
}
