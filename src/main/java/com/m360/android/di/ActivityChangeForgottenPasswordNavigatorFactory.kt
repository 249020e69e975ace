/*
 * Builds an ActivityChangeForgottenPasswordNavigator from the Activity that the given Koin scope
 * provides and ignores any injection parameters.
 */
package com.m360.android.di

import android.app.Activity

import com.m360.android.login.navigation.ActivityChangeForgottenPasswordNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ActivityChangeForgottenPasswordNavigatorFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Koin's get throws if this scope cannot supply an Activity.
        val activity: Activity = scope.get()
        return ActivityChangeForgottenPasswordNavigator(activity)
    }
}
