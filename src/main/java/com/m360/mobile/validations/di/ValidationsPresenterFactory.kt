/*
 * Builds ValidationsPresenter for Koin: the caller supplies the CoroutineScope, and the list UI
 * model mapper, the validations interactor and the applied-filter interactor come from the Koin
 * scope.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.core.interactor.GetAppliedValidationFilterInteractor
import com.m360.mobile.validations.core.interactor.GetValidationsInteractor
import com.m360.mobile.validations.ui.list.ValidationsPresenter
import com.m360.mobile.validations.ui.list.ValidationsUiModelMapper
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ValidationsPresenterFactory : Function2<Scope, ParametersHolder, ValidationsPresenter> {
	override fun invoke(koinScope: Scope, it: ParametersHolder) : ValidationsPresenter {
		// The scope must be passed as the first parameter, for example through
		// parametersOf(scope), or elementAt(0) fails. Each unqualified get throws if no default
		// binding exists for its type.
		return ValidationsPresenter(it.elementAt<CoroutineScope>(0, CoroutineScope::class),koinScope.get<ValidationsUiModelMapper>(ValidationsUiModelMapper::class,null,null),
		koinScope.get<GetValidationsInteractor>(GetValidationsInteractor::class,null,null),
		koinScope.get<GetAppliedValidationFilterInteractor>(GetAppliedValidationFilterInteractor::class,null,null))
	}
}
