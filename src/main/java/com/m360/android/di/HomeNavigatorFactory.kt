/*
 * Builds a home navigator around the Activity resolved from the requesting scope, with no
 * call-time parameters.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.navigation.home.navigation.ActivityHomeNavigator
import com.m360.mobile.home.navigation.HomeNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates a new ActivityHomeNavigator on each call; it is built the same way as
 * HomeNavigatorScopedFactory.
 */
internal val HomeNavigatorFactory: Function2<Scope, ParametersHolder, HomeNavigator> =
    { scope, _ -> ActivityHomeNavigator(scope.get(Activity::class)) }
