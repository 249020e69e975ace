/*
 * Creates a CorrectionDetailUiModelMapper from four mappers and factories resolved in the given
 * Koin scope, ignoring any injection parameters.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.richtext.RichTextUiModelMapper
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.validations.ui.correction.CorrectionDetailUiModelMapper
import com.m360.mobile.validations.ui.correction.StarRatingUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CorrectionDetailUiModelMapperFactory : (Scope, ParametersHolder) -> CorrectionDetailUiModelMapper {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): CorrectionDetailUiModelMapper {
        // Each invoke builds a new mapper, and the four dependencies are passed positionally. If
        // any of them has no definition, get throws before the constructor runs.
        return CorrectionDetailUiModelMapper(
            scope.get<UserImageFactory>(),
            scope.get<ErrorUiModelMapper>(),
            scope.get<StarRatingUiModelMapper>(),
            scope.get<RichTextUiModelMapper>()
        )
    }
}
