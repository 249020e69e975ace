/*
 * Builds a StartCoursePlayerInteractor from a Boolean offline flag passed as the first Koin
 * parameter. The flag is forwarded to the attempt starter and the heartbeater, and the other five
 * dependencies come from the scope without parameters.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.core.interactor.StartCoursePlayerInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal object StartCoursePlayerInteractorFactory : KoinBeanFactory<StartCoursePlayerInteractor>() {

    override fun Scope.invoke(parameters: ParametersHolder): StartCoursePlayerInteractor {
        // Destructuring reads the first parameter as a Boolean, so callers must supply
        // parametersOf(isOffline).
        val (isOffline: Boolean) = parameters
        return StartCoursePlayerInteractor(
            playerAttemptStarter = get(parameters = { parametersOf(isOffline) }),
            heartbeater = get(parameters = { parametersOf(isOffline) }),
            attemptRepository = get(),
            analytics = get(),
            coursePlayerRepository = get(),
            accountRepository = get(),
            localeRepository = get(),
        )
    }
}
