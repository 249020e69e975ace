/*
 * Creates ValidationsUiModelMapper from the UserImageFactory and ErrorUiModelMapper bound in the
 * Koin scope, passed in that order. The user image factory is the same type the assessment detail
 * mapper depends on, and caller parameters are ignored.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.validations.ui.list.ValidationsUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ValidationsUiModelMapperFactory : Function2<Scope, ParametersHolder, ValidationsUiModelMapper> {
	override fun invoke(koinScope: Scope, it: ParametersHolder) : ValidationsUiModelMapper {
		return ValidationsUiModelMapper(koinScope.get<UserImageFactory>(UserImageFactory::class,null,null),
		koinScope.get<ErrorUiModelMapper>(ErrorUiModelMapper::class,null,null))
	}
}
