/*
 * Assembles GetCorrectionsInteractor from the validations and user repositories resolved in the
 * Koin scope. Parameters are ignored.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.core.interactor.GetCorrectionsInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetCorrectionsInteractorFactory : (Scope, ParametersHolder) -> GetCorrectionsInteractor {

    /**
     * Each get() resolves by the type of its constructor parameter, so both repositories must be
     * registered or resolution fails.
     */
    override fun invoke(
        koinScope: Scope,
        it: ParametersHolder,
    ): GetCorrectionsInteractor =
        GetCorrectionsInteractor(
            validationsRepository = koinScope.get(),
            userRepository = koinScope.get(),
        )
}
