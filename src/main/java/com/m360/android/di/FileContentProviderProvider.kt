/*
 * Binds FileContentProvider to a new AndroidFileContentProvider that needs no dependencies, so
 * nothing is read from the scope or parameters and each call yields a fresh instance.
 */
package com.m360.android.di

import com.m360.mobile.media.data.AndroidFileContentProvider
import com.m360.mobile.media.data.FileContentProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FileContentProviderProvider : Function2<Scope, ParametersHolder, FileContentProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FileContentProvider =
        AndroidFileContentProvider()
}
