/*
 * Builds an OrderCorrectionUiModelMapper from a question checker and the description-and-media
 * mapper, both resolved from the Koin scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.order.correction.presenter.OrderCorrectionUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class OrderCorrectionUiModelMapperFactory : KoinBeanFactory<OrderCorrectionUiModelMapper>() {
    override fun Scope.invoke(parameters: ParametersHolder): OrderCorrectionUiModelMapper {
        // Arguments are passed by name, so their listed order need not match the constructor's.
        return OrderCorrectionUiModelMapper(
            questionChecker = get(),
            descriptionAndMediaUiModelMapper = get(),
        )
    }
}
