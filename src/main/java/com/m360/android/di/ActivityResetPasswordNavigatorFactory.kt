/*
 * Builds an ActivityResetPasswordNavigator around the Activity taken from the given Koin scope and
 * ignores injection parameters.
 */
package com.m360.android.di

import android.app.Activity

import com.m360.android.login.navigation.ActivityResetPasswordNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The return type is Any, so callers get an instance without its concrete navigator type.
 */
class ActivityResetPasswordNavigatorFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val activity: Activity = scope.get()
        return ActivityResetPasswordNavigator(activity)
    }
}
