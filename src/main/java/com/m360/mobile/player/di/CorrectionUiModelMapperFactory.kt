/*
 * Assembles a CorrectionUiModelMapper for Koin from a description-and-media mapper plus one
 * correction mapper per question kind. Each one is resolved from the scope by the type Kotlin
 * infers from the named constructor argument.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.correction.ui.CorrectionUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CorrectionUiModelMapperFactory : Function2<Scope, ParametersHolder, CorrectionUiModelMapper> {
    override fun invoke(koinScope: Scope, parameters: ParametersHolder): CorrectionUiModelMapper {
        // All nine dependencies must be resolvable from koinScope or the call throws. A new
        // question kind needs its mapper added here and a definition for its type in the scope.
        return CorrectionUiModelMapper(
            descriptionAndMediaUiModelMapper = koinScope.get(),
            trueFalseCorrectionUiModelMapper = koinScope.get(),
            multipleChoicesCorrectionUiModelMapper = koinScope.get(),
            fillTheGapsCorrectionUiModelMapper = koinScope.get(),
            orderCorrectionUiModelMapper = koinScope.get(),
            areaCorrectionUiModelMapper = koinScope.get(),
            openEndedCorrectionUiModelMapper = koinScope.get(),
            linkerCorrectionUiModelMapper = koinScope.get(),
            bongoCorrectionUiModelMapper = koinScope.get(),
        )
    }
}
