/*
 * Builds the same kind of home navigator as HomeNavigatorFactory, using the Activity taken from
 * the requesting scope.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.navigation.home.navigation.ActivityHomeNavigator
import com.m360.mobile.home.navigation.HomeNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters are ignored; the result depends only on which Activity the scope provides.
 */
internal val HomeNavigatorScopedFactory: Function2<Scope, ParametersHolder, HomeNavigator> =
    { scope, _ -> ActivityHomeNavigator(scope.get(Activity::class)) }
