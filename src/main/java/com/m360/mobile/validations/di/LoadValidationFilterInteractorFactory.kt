/*
 * Wires LoadValidationFilterInteractor to the validation filter repository, the validations
 * repository and the account repository, all resolved from the Koin scope passed in.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.validations.core.boundary.ValidationFilterRepository
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.interactor.LoadValidationFilterInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoadValidationFilterInteractorFactory : Function2<Scope, ParametersHolder, LoadValidationFilterInteractor> {
	override fun invoke(koinScope: Scope, it: ParametersHolder) : LoadValidationFilterInteractor {
		// The three lookups fill the constructor by position: filter store, then validations, then
		// account. None has a qualifier, and the caller's parameters are never read.
		return LoadValidationFilterInteractor(koinScope.get<ValidationFilterRepository>(ValidationFilterRepository::class,null,null),
		koinScope.get<ValidationsRepository>(ValidationsRepository::class,null,null),
		koinScope.get<AccountRepository>(AccountRepository::class,null,null))
	}
}
