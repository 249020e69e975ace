/*
 * Builds a LinkerCorrectionUiModelMapper for Koin and ignores the parameters passed in.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.linker.correction.LinkerCorrectionUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LinkerCorrectionUiModelMapperFactory : KoinBeanFactory<LinkerCorrectionUiModelMapper>() {
    override fun Scope.invoke(parameters: ParametersHolder): LinkerCorrectionUiModelMapper {
        // Its only dependency is resolved by type from the scope running this factory.
        return LinkerCorrectionUiModelMapper(mediaAndDescriptionMapper = get())
    }
}
