/*
 * Provides a group navigator that wraps the Activity resolved from the scope in which it is
 * requested.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.flowcontroller.ContextGroupNavigator
import com.m360.mobile.group.navigation.GroupNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call-time parameters are unused, so the scope alone decides the Activity.
 */
internal val GroupNavigatorFactory: Function2<Scope, ParametersHolder, GroupNavigator> =
    { scope, _ -> ContextGroupNavigator(scope.get(Activity::class)) }
