/*
 * Builds FeatureAnalytics for Koin and resolves both constructor arguments by type from the
 * requesting scope.
 */
package com.m360.android.di

import com.m360.android.core.amplitude.FeatureAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val FeatureAnalyticsFactory: Scope.(ParametersHolder) -> FeatureAnalytics = {
	FeatureAnalytics(get(), get())
}
