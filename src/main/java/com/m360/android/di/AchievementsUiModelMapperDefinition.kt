/*
 * Supplies the list AchievementsUiModelMapper for Koin as an AchievementsUiModelMapperImpl built
 * from the scope's Context.
 */
package com.m360.android.di

import android.content.Context
import com.m360.android.achievements.ui.list.mapper.AchievementsUiModelMapperImpl
import com.m360.mobile.achievements.ui.list.mapper.AchievementsUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AchievementsUiModelMapperDefinition : Function2<Scope, ParametersHolder, AchievementsUiModelMapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): AchievementsUiModelMapper {
        // A new instance comes from each call, and the given parameters are ignored.
        return AchievementsUiModelMapperImpl(
            scope.get<Context>(),
        )
    }
}
