/*
 * Builds a MultipleChoicesQuestionUiModelMapper for Koin, resolving its description-and-media
 * mapper from the scope, like the Bongo question mapper factory, and ignoring passed parameters.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.multiplechoices.question.presenter.MultipleChoicesQuestionUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MultipleChoicesQuestionUiModelMapperFactory :
    Function2<Scope, ParametersHolder, MultipleChoicesQuestionUiModelMapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): MultipleChoicesQuestionUiModelMapper {
        // The single scope.get() is typed by the constructor parameter; Koin throws if that type
        // has no registered definition.
        return MultipleChoicesQuestionUiModelMapper(
            descriptionAndMediaUiModelMapper = scope.get()
        )
    }

}
