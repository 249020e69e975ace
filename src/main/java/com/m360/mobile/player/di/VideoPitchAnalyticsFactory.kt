/*
 * Builds PlayerVideoPitchAnalytics as the VideoPitchAnalytics implementation. It is bound to the
 * course id passed as the only positional parameter and to an analytics manager resolved from the
 * Koin scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.analytics.PlayerVideoPitchAnalytics
import com.m360.mobile.player.analytics.VideoPitchAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VideoPitchAnalyticsFactory : (Scope, ParametersHolder) -> VideoPitchAnalytics {
    override fun invoke(
        factory: Scope,
        holder: ParametersHolder,
    ): VideoPitchAnalytics {
        // Index 0 must be a String; VideoPitchQuestionPresenterFactory supplies it through
        // parametersOf(courseId).
        val courseId: String = holder.elementAt(0, String::class)
        return PlayerVideoPitchAnalytics(
            analyticsManager = factory.get(),
            courseId = courseId,
        )
    }
}
