/*
 * Builds a FillTheGapsCorrectionUiModelMapper from the description-and-media mapper and a question
 * checker, both resolved by type from the Koin scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.fillthegaps.correction.presenter.FillTheGapsCorrectionUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class FillTheGapsCorrectionUiModelMapperFactory : KoinBeanFactory<FillTheGapsCorrectionUiModelMapper>() {
    override fun Scope.invoke(parameters: ParametersHolder): FillTheGapsCorrectionUiModelMapper {
        // If either type has no definition in the scope, get() throws and no mapper is built.
        return FillTheGapsCorrectionUiModelMapper(
            descriptionAndMediaUiModelMapper = get(),
            questionChecker = get(),
        )
    }
}
