/*
 * Creates a QuestionDescriptionUiModelMapper for Koin from a media preview mapper and a media
 * thumbnail factory. Both are looked up in the scope by their constructor parameter types, and no
 * call-site parameters are used.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.description.presenter.QuestionDescriptionUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class QuestionDescriptionUiModelMapperFactory : Function2<Scope, ParametersHolder, QuestionDescriptionUiModelMapper> {
    override fun invoke(koinScope: Scope, parameters: ParametersHolder): QuestionDescriptionUiModelMapper {
        return QuestionDescriptionUiModelMapper(
            mediaPreviewUiModelMapper = koinScope.get(),
            mediaThumbnailFactory = koinScope.get(),
        )
    }
}
