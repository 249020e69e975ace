/*
 * Resolves SearchV2Navigator to a ContextSearchNavigator built on the Activity in the current Koin
 * scope.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.search.navigation.ContextSearchNavigator
import com.m360.mobile.search.navigation.SearchV2Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SearchNavigatorFactory : (Scope, ParametersHolder) -> SearchV2Navigator {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchV2Navigator {
        // Koin throws unless the resolving scope has an Activity registered.
        return ContextSearchNavigator(scope.get<Activity>())
    }
}
