/*
 * Provides TrainingsNavigator as a ContextTrainingsNavigator built around the Activity that the
 * requesting Koin scope resolves, with a new one per request.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.flowcontroller.ContextTrainingsNavigator
import com.m360.android.navigation.TrainingsNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val TrainingsNavigatorFactory: Scope.(ParametersHolder) -> TrainingsNavigator = {
	ContextTrainingsNavigator(get<Activity>())
}
