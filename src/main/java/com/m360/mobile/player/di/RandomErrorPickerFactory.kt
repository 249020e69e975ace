/*
 * Builds a RandomErrorPicker around the ConfigRepository taken from the resolving scope. Any
 * passed parameters are ignored.
 */
package com.m360.mobile.player.di

import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.player.courseplayer.core.interactor.helper.RandomErrorPicker
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RandomErrorPickerFactory : Function2<Scope, ParametersHolder, RandomErrorPicker> {
    override fun invoke(scope: Scope, params: ParametersHolder): RandomErrorPicker {
        // The repository is resolved before construction, so a missing ConfigRepository binding
        // fails here rather than inside the picker.
        val configRepository = scope.get<ConfigRepository>()
        return RandomErrorPicker(configRepository)
    }
}
