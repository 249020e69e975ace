/*
 * Builds a MultiStrategyConfigRepository from remote, debug and hardcoded sources, each resolved
 * by type from the Koin scope, then registers every configParameters() entry on it.
 */
package com.m360.android.di

import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.config.data.MultiStrategyConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigRepositoryProvider : Function2<Scope, ParametersHolder, ConfigRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfigRepository =
        MultiStrategyConfigRepository(
            remoteSource = scope.get(),
            debugSource = scope.get(),
            hardcodedSource = scope.get(),
        ).apply {
            // Registration runs inside apply, so callers only ever receive a repository that
            // already holds these parameters.
            configParameters().forEach { (key, value) ->
                registerConfigParameter(key, value)
            }
        }
}
