/*
 * Provides SettingsNavigator as a ContextSettingsNavigator built around the Activity resolved from
 * the requesting Koin scope, with a new one per request.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.flowcontroller.ContextSettingsNavigator
import com.m360.android.navigation.SettingsNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SettingsNavigatorFactory: Scope.(ParametersHolder) -> SettingsNavigator = {
	ContextSettingsNavigator(get<Activity>())
}
