/*
 * Builds a BongoCorrectionUiModelMapper for Koin, ignoring the incoming parameters and looking up
 * its single dependency in the scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.bongo.correction.presenter.BongoCorrectionUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BongoCorrectionUiModelMapperFactory : KoinBeanFactory<BongoCorrectionUiModelMapper>() {
    override fun Scope.invoke(parameters: ParametersHolder): BongoCorrectionUiModelMapper {
        // get() infers the type it resolves from mediaAndDescriptionMapper.
        return BongoCorrectionUiModelMapper(mediaAndDescriptionMapper = get())
    }
}
