/*
 * Constructs FeatureAnalytics from a context and an analytics manager, both resolved by type from
 * the Koin scope; the parameters are unused.
 */
package com.m360.android.di

import com.m360.android.core.amplitude.FeatureAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FeatureAnalyticsProvider : Function2<Scope, ParametersHolder, FeatureAnalytics> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeatureAnalytics =
        FeatureAnalytics(
            context = scope.get(),
            analyticsManager = scope.get(),
        )
}
