/*
 * Builds an ActivityUserNavigator from the Activity that the Koin scope provides; the parameters
 * holder is not used.
 */
package com.m360.android.di

import android.app.Activity

import com.m360.android.navigation.userprofile.view.ActivityUserNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ActivityUserNavigatorFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Koin throws here if no Activity definition can be reached.
        val activity: Activity = scope.get()
        return ActivityUserNavigator(activity)
    }
}
