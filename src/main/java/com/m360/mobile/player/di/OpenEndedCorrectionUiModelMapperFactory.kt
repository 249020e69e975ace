/*
 * Builds an OpenEndedCorrectionUiModelMapper from a description-and-media mapper and an
 * attachments mapper, both taken by type from the Koin scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.open.correction.OpenEndedCorrectionUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class OpenEndedCorrectionUiModelMapperFactory : KoinBeanFactory<OpenEndedCorrectionUiModelMapper>() {
    override fun Scope.invoke(parameters: ParametersHolder): OpenEndedCorrectionUiModelMapper {
        // Neither lookup receives parameters, so each uses its plain scope definition.
        return OpenEndedCorrectionUiModelMapper(
            descriptionAndMediaMapper = get(),
            attachmentsMapper = get(),
        )
    }
}
