/*
 * Builds the my-sessions navigator around the Activity resolved from the requesting scope.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.dashboard.navigation.ContextMySessionsNavigator
import com.m360.mobile.dashboard.navigation.MySessionsNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call-time parameters are unused; each resolution creates a new ContextMySessionsNavigator.
 */
internal val MySessionsNavigatorFactory: Function2<Scope, ParametersHolder, MySessionsNavigator> =
    { scope, _ -> ContextMySessionsNavigator(scope.get(Activity::class)) }
