/*
 * Supplies AchievementsToastUiModelMapper for Koin as an AchievementsToastUiModelMapperImpl built
 * from the scope's Context.
 */
package com.m360.android.di

import android.content.Context
import com.m360.android.achievements.ui.update.toast.AchievementsToastUiModelMapperImpl
import com.m360.mobile.achievements.ui.update.toast.AchievementsToastUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AchievementsToastUiModelMapperDefinition : Function2<Scope, ParametersHolder, AchievementsToastUiModelMapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): AchievementsToastUiModelMapper {
        // Each invocation constructs a separate mapper, and the parameters holder goes unused.
        return AchievementsToastUiModelMapperImpl(
            scope.get<Context>(),
        )
    }
}
