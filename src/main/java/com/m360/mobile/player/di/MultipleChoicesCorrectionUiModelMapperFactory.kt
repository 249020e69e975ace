/*
 * Builds a MultipleChoicesCorrectionUiModelMapper whenever Koin requests one, without using the
 * parameters handed in.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.multiplechoices.correction.presenter.MultipleChoicesCorrectionUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MultipleChoicesCorrectionUiModelMapperFactory : KoinBeanFactory<MultipleChoicesCorrectionUiModelMapper>() {
    override fun Scope.invoke(parameters: ParametersHolder): MultipleChoicesCorrectionUiModelMapper {
        // mediaAndDescriptionMapper is fetched from the current scope, and a missing definition
        // makes get() throw.
        return MultipleChoicesCorrectionUiModelMapper(mediaAndDescriptionMapper = get())
    }
}
