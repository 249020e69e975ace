/*
 * Produces a FillTheGapsUiModelMapper for Koin, taking its description-and-media mapper from the
 * scope by type. The ParametersHolder argument is never read.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.fillthegaps.question.presenter.FillTheGapsUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class FillTheGapsUiModelMapperFactory : Function2<Scope, ParametersHolder, FillTheGapsUiModelMapper> {
    override fun invoke(koinScope: Scope, parameters: ParametersHolder): FillTheGapsUiModelMapper {
        return FillTheGapsUiModelMapper(
            descriptionAndMediaUiModelMapper = koinScope.get(),
        )
    }
}
