/*
 * Builds GetAppliedValidationFilterInteractor over the ValidationFilterRepository from the Koin
 * scope. The setter interactor is built from the same repository type, so whether the two share
 * one instance depends on how that repository is bound.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.core.boundary.ValidationFilterRepository
import com.m360.mobile.validations.core.interactor.GetAppliedValidationFilterInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAppliedValidationFilterInteractorFactory : Function2<Scope, ParametersHolder, GetAppliedValidationFilterInteractor> {
	override fun invoke(koinScope: Scope, it: ParametersHolder) : GetAppliedValidationFilterInteractor {
		return GetAppliedValidationFilterInteractor(koinScope.get<ValidationFilterRepository>(ValidationFilterRepository::class,null,null))
	}
}
