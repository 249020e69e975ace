/*
 * Provides UserFeedNavigator as a ContextUserFeedNavigator wrapping the Activity resolved from the
 * requesting Koin scope, with a new one per request.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.flowcontroller.ContextUserFeedNavigator
import com.m360.android.navigation.UserFeedNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val UserFeedNavigatorFactory: Scope.(ParametersHolder) -> UserFeedNavigator = {
	ContextUserFeedNavigator(get<Activity>())
}
