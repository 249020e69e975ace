/*
 * Builds a ScreencastQuestionUiModelMapper for Koin from a description-and-media mapper and an
 * attachment mapper, both resolved from the given scope by parameter type. The ParametersHolder
 * argument is ignored.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.screencast.question.presenter.ScreencastQuestionUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ScreencastQuestionUiModelMapperFactory : Function2<Scope, ParametersHolder, ScreencastQuestionUiModelMapper> {
    override fun invoke(koinScope: Scope, parameters: ParametersHolder): ScreencastQuestionUiModelMapper {
        return ScreencastQuestionUiModelMapper(
            descriptionAndMediaUiModelMapper = koinScope.get(),
            attachmentUiModelMapper = koinScope.get(),
        )
    }
}
