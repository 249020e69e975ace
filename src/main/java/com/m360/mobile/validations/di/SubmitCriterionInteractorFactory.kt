/*
 * Builds a SubmitCriterionInteractor over the ValidationsRepository from the given Koin scope,
 * ignoring injection parameters. CorrectionDetailPresenterFactory asks the scope for this type.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.interactor.SubmitCriterionInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubmitCriterionInteractorFactory : (Scope, ParametersHolder) -> SubmitCriterionInteractor {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): SubmitCriterionInteractor {
        return SubmitCriterionInteractor(
            scope.get<ValidationsRepository>()
        )
    }
}
