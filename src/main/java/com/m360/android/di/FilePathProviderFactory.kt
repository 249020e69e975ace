/*
 * Koin definition object that supplies the FilePathProvider interface with its Android
 * implementation, built on the Context found in the resolving scope.
 */
package com.m360.android.di

import android.content.Context
import com.m360.mobile.media.data.AndroidFilePathProvider
import com.m360.mobile.media.data.FilePathProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FilePathProviderFactory : (Scope, ParametersHolder) -> FilePathProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FilePathProvider {
        // Fails with Koin's missing-definition error if no Context is registered.
        return AndroidFilePathProvider(scope.get<Context>())
    }
}
