/*
 * Supplies the location navigator for classroom screens, bound to the Activity resolved from the
 * requesting scope.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.classroom.navigation.ContextLocationNavigator
import com.m360.mobile.classroom.navigation.LocationNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each call builds a new ContextLocationNavigator, and any call-time parameters are ignored.
 */
internal val LocationNavigatorFactory: Function2<Scope, ParametersHolder, LocationNavigator> =
    { scope, _ -> ContextLocationNavigator(scope.get(Activity::class)) }
