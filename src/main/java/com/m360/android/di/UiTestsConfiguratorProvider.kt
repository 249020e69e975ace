/*
 * Creates a UiTestsConfigurator from the intent of the Activity found in the Koin scope, so it can
 * only resolve where an Activity is available.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.navigation.landing.view.UiTestsConfigurator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UiTestsConfiguratorProvider : Function2<Scope, ParametersHolder, UiTestsConfigurator> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UiTestsConfigurator =
        UiTestsConfigurator(launcherIntent = scope.get<Activity>().intent)
}
