/*
 * Answers each AchievementsNavigator request with a new FlowController and ignores any parameters
 * passed in.
 */
package com.m360.android.di

import com.m360.android.achievements.ui.list.AchievementsNavigator
import com.m360.android.flowcontroller.FlowController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val AchievementsNavigatorFactory: Scope.(ParametersHolder) -> AchievementsNavigator = {
	FlowController()
}
