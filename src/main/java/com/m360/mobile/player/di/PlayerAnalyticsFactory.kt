/*
 * Wraps the AnalyticsManager resolved from the scope, its only dependency, in a new
 * PlayerAnalytics on each call. Parameters are ignored.
 */
package com.m360.mobile.player.di

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.player.analytics.PlayerAnalytics
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlayerAnalyticsFactory : Function2<Scope, ParametersHolder, PlayerAnalytics> {
    override fun invoke(scope: Scope, params: ParametersHolder): PlayerAnalytics {
        return PlayerAnalytics(
            analyticsManager = scope.get<AnalyticsManager>(),
        )
    }
}
