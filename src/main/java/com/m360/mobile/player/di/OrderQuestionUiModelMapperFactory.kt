/*
 * Produces an OrderQuestionUiModelMapper for Koin, resolving its single description-and-media
 * mapper from the scope. Nothing passed through the ParametersHolder affects the result.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.order.question.presenter.OrderQuestionUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class OrderQuestionUiModelMapperFactory : Function2<Scope, ParametersHolder, OrderQuestionUiModelMapper> {
    override fun invoke(koinScope: Scope, parameters: ParametersHolder): OrderQuestionUiModelMapper {
        return OrderQuestionUiModelMapper(
            descriptionAndMediaUiModelMapper = koinScope.get(),
        )
    }
}
