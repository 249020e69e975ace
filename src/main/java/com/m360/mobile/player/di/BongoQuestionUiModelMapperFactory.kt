/*
 * Supplies Koin with a BongoQuestionUiModelMapper whose single dependency is resolved from the
 * scope, ignoring any passed parameters.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.bongo.question.presenter.BongoQuestionUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BongoQuestionUiModelMapperFactory : Function2<Scope, ParametersHolder, BongoQuestionUiModelMapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): BongoQuestionUiModelMapper {
        // Each call constructs a new mapper; whether Koin reuses it depends on how this factory is
        // registered.
        return BongoQuestionUiModelMapper(
            descriptionAndMediaUiModelMapper = scope.get()
        )
    }
}
