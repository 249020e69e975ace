/*
 * Returns a fresh StarRatingUiModelMapper on every call; it needs nothing from the scope, so both
 * the scope and the parameters are unused.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.ui.correction.StarRatingUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StarRatingUiModelMapperFactory : (Scope, ParametersHolder) -> StarRatingUiModelMapper {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): StarRatingUiModelMapper {
        return StarRatingUiModelMapper()
    }
}
