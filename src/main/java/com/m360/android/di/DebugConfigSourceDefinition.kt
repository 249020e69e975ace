/*
 * Supplies DebugConfigSource for Koin as an AndroidDebugConfigSource created from the scope's
 * Context, ignoring any passed parameters.
 */
package com.m360.android.di

import android.content.Context
import com.m360.android.util.config.AndroidDebugConfigSource
import com.m360.mobile.config.data.DebugConfigSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DebugConfigSourceDefinition : Function2<Scope, ParametersHolder, DebugConfigSource> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): DebugConfigSource {
        return AndroidDebugConfigSource(
            scope.get<Context>(),
        )
    }
}
