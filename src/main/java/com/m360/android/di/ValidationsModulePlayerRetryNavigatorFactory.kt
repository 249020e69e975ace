/*
 * Koin definition lambda that builds a PlayerRetryNavigator around an Activity, so it must be
 * resolved in a scope where an Activity is registered.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.flowcontroller.ContextPlayerRetryNavigator
import com.m360.mobile.player.navigation.PlayerRetryNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ValidationsModulePlayerRetryNavigatorFactory : (Scope, ParametersHolder) -> PlayerRetryNavigator {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ContextPlayerRetryNavigator(scope.get<Activity>())
}
