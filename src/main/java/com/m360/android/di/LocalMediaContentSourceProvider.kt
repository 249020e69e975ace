/*
 * Creates an AndroidLocalMediaContentSource from a context and a FilePathProvider, both resolved
 * from the Koin scope, so a FilePathProvider binding must be available when this runs.
 */
package com.m360.android.di

import com.m360.mobile.media.data.AndroidLocalMediaContentSource
import com.m360.mobile.media.data.LocalMediaContentSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocalMediaContentSourceProvider : Function2<Scope, ParametersHolder, LocalMediaContentSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LocalMediaContentSource =
        AndroidLocalMediaContentSource(context = scope.get(), filePathProvider = scope.get())
}
