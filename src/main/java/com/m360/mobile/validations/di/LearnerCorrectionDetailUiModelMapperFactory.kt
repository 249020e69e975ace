/*
 * Wires LearnerCorrectionDetailUiModelMapper the same way CorrectionDetailUiModelMapperFactory
 * wires its mapper: the same four dependency types, in the same order, resolved from the given
 * Koin scope, with injection parameters ignored.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.richtext.RichTextUiModelMapper
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.validations.ui.correction.LearnerCorrectionDetailUiModelMapper
import com.m360.mobile.validations.ui.correction.StarRatingUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LearnerCorrectionDetailUiModelMapperFactory : (Scope, ParametersHolder) -> LearnerCorrectionDetailUiModelMapper {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): LearnerCorrectionDetailUiModelMapper {
        // If this mapper's constructor changes order or arity, this call must change with it; the
        // two mapper factories share no code.
        return LearnerCorrectionDetailUiModelMapper(
            scope.get<UserImageFactory>(),
            scope.get<ErrorUiModelMapper>(),
            scope.get<StarRatingUiModelMapper>(),
            scope.get<RichTextUiModelMapper>()
        )
    }
}
