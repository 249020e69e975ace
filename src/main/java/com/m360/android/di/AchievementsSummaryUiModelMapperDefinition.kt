/*
 * Supplies AchievementsSummaryUiModelMapper for Koin as an AchievementsSummaryUiModelMapperImpl
 * built from the Context resolved in the scope.
 */
package com.m360.android.di

import android.content.Context
import com.m360.android.achievements.ui.summary.mapper.AchievementsSummaryUiModelMapperImpl
import com.m360.mobile.achievements.ui.summary.mapper.AchievementsSummaryUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AchievementsSummaryUiModelMapperDefinition : Function2<Scope, ParametersHolder, AchievementsSummaryUiModelMapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): AchievementsSummaryUiModelMapper {
        // Each call builds a fresh instance, and the passed parameters are never consulted.
        return AchievementsSummaryUiModelMapperImpl(
            scope.get<Context>(),
        )
    }
}
