/*
 * Supplies AnalyticsManager for Koin as an AmplitudeManager constructed from the scope's Context,
 * so analytics calls resolved through this binding go to that implementation.
 */
package com.m360.android.di

import android.content.Context
import com.m360.android.analytics.core.AmplitudeManager
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnalyticsManagerDefinition : Function2<Scope, ParametersHolder, AnalyticsManager> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): AnalyticsManager {
        return AmplitudeManager(
            scope.get<Context>(),
        )
    }
}
