/*
 * Builds SetAppliedValidationFilterInteractor over the ValidationFilterRepository from the Koin
 * scope. The getter interactor resolves the same repository type, so values written here are read
 * there only if both receive the same instance.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.core.boundary.ValidationFilterRepository
import com.m360.mobile.validations.core.interactor.SetAppliedValidationFilterInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SetAppliedValidationFilterInteractorFactory : Function2<Scope, ParametersHolder, SetAppliedValidationFilterInteractor> {
	override fun invoke(koinScope: Scope, it: ParametersHolder) : SetAppliedValidationFilterInteractor {
		return SetAppliedValidationFilterInteractor(koinScope.get<ValidationFilterRepository>(ValidationFilterRepository::class,null,null))
	}
}
