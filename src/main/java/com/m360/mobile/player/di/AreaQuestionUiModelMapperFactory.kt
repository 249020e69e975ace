/*
 * Builds an AreaQuestionUiModelMapper for Koin by taking both of its dependencies from the given
 * scope. Each get() picks the definition that matches the type of the named constructor parameter.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.area.question.presenter.AreaQuestionUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AreaQuestionUiModelMapperFactory : Function2<Scope, ParametersHolder, AreaQuestionUiModelMapper> {
    override fun invoke(koinScope: Scope, parameters: ParametersHolder): AreaQuestionUiModelMapper {
        // Call-site parameters are never read, so each instance is wired only from scope
        // definitions.
        return AreaQuestionUiModelMapper(
            descriptionAndMediaUiModelMapper = koinScope.get(),
            mediaContentRepository = koinScope.get(),
        )
    }
}
