/*
 * Assembles GetDetailedValidationFilterInteractor from five repositories taken from the Koin
 * scope: the validation filter store plus the account, user, group and program repositories.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.program.core.boundary.ProgramRepository
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.validations.core.boundary.ValidationFilterRepository
import com.m360.mobile.validations.core.interactor.GetDetailedValidationFilterInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetDetailedValidationFilterInteractorFactory : Function2<Scope, ParametersHolder, GetDetailedValidationFilterInteractor> {
	override fun invoke(koinScope: Scope, it: ParametersHolder) : GetDetailedValidationFilterInteractor {
		// The lookups fill the constructor by position in this order, and none uses a qualifier or
		// parameters. A missing binding makes Koin throw when this interactor is resolved, not
		// when the module loads.
		return GetDetailedValidationFilterInteractor(koinScope.get<ValidationFilterRepository>(ValidationFilterRepository::class,null,null),
		koinScope.get<AccountRepository>(AccountRepository::class,null,null),
		koinScope.get<UserRepository>(UserRepository::class,null,null),
		koinScope.get<GroupRepository>(GroupRepository::class,null,null),
		koinScope.get<ProgramRepository>(ProgramRepository::class,null,null))
	}
}
