/*
 * Creates HasAccessToValidationsInteractor with only a GetAccessToValidationsHelper resolved from
 * the Koin scope. It depends on the same helper type as the notifications interactor, and it
 * ignores caller parameters.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.core.interactor.HasAccessToValidationsInteractor
import com.m360.mobile.validations.core.interactor.helper.GetAccessToValidationsHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HasAccessToValidationsInteractorFactory : Function2<Scope, ParametersHolder, HasAccessToValidationsInteractor> {
	override fun invoke(koinScope: Scope, it: ParametersHolder) : HasAccessToValidationsInteractor {
		return HasAccessToValidationsInteractor(koinScope.get<GetAccessToValidationsHelper>(GetAccessToValidationsHelper::class,null,null))
	}
}
