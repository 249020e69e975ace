/*
 * Supplies AchievementsPopupUiModelMapper for Koin as an AchievementsPopupUiModelMapperImpl built
 * from the scope's Context.
 */
package com.m360.android.di

import android.content.Context
import com.m360.android.achievements.ui.update.popup.AchievementsPopupUiModelMapperImpl
import com.m360.mobile.achievements.ui.update.popup.AchievementsPopupUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AchievementsPopupUiModelMapperDefinition : Function2<Scope, ParametersHolder, AchievementsPopupUiModelMapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): AchievementsPopupUiModelMapper {
        // A new mapper is constructed on every invocation, and the parameters holder is not read.
        return AchievementsPopupUiModelMapperImpl(
            scope.get<Context>(),
        )
    }
}
