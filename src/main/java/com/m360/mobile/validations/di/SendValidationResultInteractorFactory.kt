/*
 * Produces a SendValidationResultInteractor backed by the ValidationsRepository of the calling
 * Koin scope. CorrectionDetailPresenterFactory resolves this type when it builds the presenter.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.interactor.SendValidationResultInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SendValidationResultInteractorFactory : (Scope, ParametersHolder) -> SendValidationResultInteractor {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): SendValidationResultInteractor {
        // A fresh interactor is returned on each call.
        return SendValidationResultInteractor(
            scope.get<ValidationsRepository>()
        )
    }
}
