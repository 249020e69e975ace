/*
 * Supplies a GetAssessmentInteractor wired to the validations and user repositories from the
 * calling Koin scope; injection parameters go unused.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.interactor.GetAssessmentInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAssessmentInteractorFactory : (Scope, ParametersHolder) -> GetAssessmentInteractor {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): GetAssessmentInteractor {
        // Each call returns a new interactor, while the repositories are whatever instances the
        // scope resolves for their types.
        return GetAssessmentInteractor(
            scope.get<ValidationsRepository>(),
            scope.get<UserRepository>()
        )
    }
}
