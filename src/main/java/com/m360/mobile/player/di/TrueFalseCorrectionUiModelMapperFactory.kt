/*
 * Builds a TrueFalseCorrectionUiModelMapper for Koin from a question checker and a
 * media-and-description mapper.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.truefalse.correction.presenter.TrueFalseCorrectionUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class TrueFalseCorrectionUiModelMapperFactory : KoinBeanFactory<TrueFalseCorrectionUiModelMapper>() {
    override fun Scope.invoke(parameters: ParametersHolder): TrueFalseCorrectionUiModelMapper {
        // Both come from the scope this factory runs in and are resolved by the constructor
        // parameters' types.
        return TrueFalseCorrectionUiModelMapper(
            questionChecker = get(),
            mediaAndDescriptionMapper = get(),
        )
    }
}
