/*
 * Builds a FragmentSearchNavigator from the Activity resolved in the Koin scope. It takes no
 * Fragment from the scope and ignores the parameters.
 */
package com.m360.android.di

import android.app.Activity

import com.m360.android.search.navigation.FragmentSearchNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FragmentSearchNavigatorFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val activity: Activity = scope.get()
        return FragmentSearchNavigator(activity)
    }
}
