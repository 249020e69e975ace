/*
 * Builds an ActivityDiscoverNavigator from the scope's Activity and never reads the passed
 * parameters.
 */
package com.m360.android.di

import android.app.Activity

import com.m360.android.catalog.navigation.ActivityDiscoverNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ActivityDiscoverNavigatorFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // If no Activity can be reached from this scope, the call fails with a Koin exception.
        val activity: Activity = scope.get()
        return ActivityDiscoverNavigator(activity)
    }
}
