/*
 * Provides GroupsNavigator as a ContextGroupsNavigator that wraps the Activity resolved from the
 * requesting Koin scope, so an Activity must be resolvable there.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.flowcontroller.ContextGroupsNavigator
import com.m360.android.navigation.GroupsNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val GroupsNavigatorFactory: Scope.(ParametersHolder) -> GroupsNavigator = {
	ContextGroupsNavigator(get<Activity>())
}
