/*
 * Builds the profile navigator around the Activity resolved from the requesting scope, with no
 * call-time parameters.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.profile.ContextProfileNavigator
import com.m360.mobile.profile.navigation.ProfileNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each resolution yields a new ContextProfileNavigator for that scope's Activity.
 */
internal val ProfileNavigatorFactory: Function2<Scope, ParametersHolder, ProfileNavigator> =
    { scope, _ -> ContextProfileNavigator(scope.get(Activity::class)) }
