/*
 * Supplies HardcodedConfigSource for Koin as an AndroidHardcodedConfigSource created from the
 * Context resolved in the scope.
 */
package com.m360.android.di

import android.content.Context
import com.m360.android.util.config.AndroidHardcodedConfigSource
import com.m360.mobile.config.data.HardcodedConfigSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HardcodedConfigSourceDefinition : Function2<Scope, ParametersHolder, HardcodedConfigSource> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): HardcodedConfigSource {
        // The parameters holder is not read; only the Context dependency is used.
        return AndroidHardcodedConfigSource(
            scope.get<Context>(),
        )
    }
}
