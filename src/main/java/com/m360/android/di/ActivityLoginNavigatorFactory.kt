/*
 * Builds an ActivityLoginNavigator from the scope's ComponentActivity, so the scope must supply
 * that subtype and not just a plain Activity.
 */
package com.m360.android.di

import androidx.activity.ComponentActivity

import com.m360.android.login.navigation.ActivityLoginNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ActivityLoginNavigatorFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // The declared type ComponentActivity decides which definition Koin looks up.
        val activity: ComponentActivity = scope.get()
        return ActivityLoginNavigator(activity)
    }
}
