/*
 * Creates the AssessmentDetailUiModelMapper from the UserImageFactory bound in the calling Koin
 * scope, and ignores any parameters the caller passes.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.validations.ui.assessment.AssessmentDetailUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AssessmentDetailUiModelMapperFactory : Function2<Scope, ParametersHolder, AssessmentDetailUiModelMapper> {
	override fun invoke(koinScope: Scope, it: ParametersHolder) : AssessmentDetailUiModelMapper {
		return AssessmentDetailUiModelMapper(koinScope.get<UserImageFactory>(UserImageFactory::class,null,null))
	}
}
