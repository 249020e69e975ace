/*
 * Binds FilePathProvider to AndroidFilePathProvider, whose single constructor argument is resolved
 * by type from the Koin scope each time this is invoked.
 */
package com.m360.android.di

import com.m360.mobile.media.data.AndroidFilePathProvider
import com.m360.mobile.media.data.FilePathProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FilePathProviderProvider : Function2<Scope, ParametersHolder, FilePathProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FilePathProvider =
        AndroidFilePathProvider(scope.get())
}
