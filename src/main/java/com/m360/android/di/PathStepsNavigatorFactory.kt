/*
 * Supplies the path-steps navigator, bound to the Activity resolved from the requesting scope.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.flowcontroller.ContextPathStepsNavigator
import com.m360.mobile.path.navigation.PathStepsNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters are ignored, and each call creates a new ContextPathStepsNavigator.
 */
internal val PathStepsNavigatorFactory: Function2<Scope, ParametersHolder, PathStepsNavigator> =
    { scope, _ -> ContextPathStepsNavigator(scope.get(Activity::class)) }
