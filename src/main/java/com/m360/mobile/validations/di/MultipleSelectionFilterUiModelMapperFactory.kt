/*
 * Builds MultipleSelectionFilterUiModelMapper from the user image factory and the error UI model
 * mapper in the Koin scope.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.ui.filter.detail.MultipleSelectionFilterUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MultipleSelectionFilterUiModelMapperFactory : (Scope, ParametersHolder) -> MultipleSelectionFilterUiModelMapper {

    /**
     * Parameters are ignored, so the mapper can be resolved with a plain get() that passes no
     * parameters.
     */
    override fun invoke(
        koinScope: Scope,
        it: ParametersHolder,
    ): MultipleSelectionFilterUiModelMapper =
        MultipleSelectionFilterUiModelMapper(
            userImageFactory = koinScope.get(),
            errorUiModelMapper = koinScope.get(),
        )
}
