/*
 * Builds a SubmitGeneralFeedbackInteractor over the ValidationsRepository from the given Koin
 * scope, ignoring injection parameters. CorrectionDetailPresenterFactory asks the scope for this
 * type as its last argument.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.interactor.SubmitGeneralFeedbackInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubmitGeneralFeedbackInteractorFactory : (Scope, ParametersHolder) -> SubmitGeneralFeedbackInteractor {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): SubmitGeneralFeedbackInteractor {
        return SubmitGeneralFeedbackInteractor(
            scope.get<ValidationsRepository>()
        )
    }
}
