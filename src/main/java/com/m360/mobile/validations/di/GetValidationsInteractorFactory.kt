/*
 * Assembles GetValidationsInteractor from four repositories resolved in the Koin scope:
 * validations, account, user and group.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.core.interactor.GetValidationsInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetValidationsInteractorFactory : (Scope, ParametersHolder) -> GetValidationsInteractor {

    /**
     * No parameters are read, and every dependency is looked up by the type the constructor
     * expects.
     */
    override fun invoke(
        koinScope: Scope,
        it: ParametersHolder,
    ): GetValidationsInteractor =
        GetValidationsInteractor(
            validationsRepository = koinScope.get(),
            accountRepository = koinScope.get(),
            userRepository = koinScope.get(),
            groupRepository = koinScope.get(),
        )
}
