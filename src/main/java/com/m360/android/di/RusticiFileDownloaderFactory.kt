/*
 * Provides the RusticiFileDownloader interface through its Android implementation, which is handed
 * the ktor HttpClient resolved from the Koin scope.
 */
package com.m360.android.di

import com.m360.android.rustici.data.AndroidRusticiFileDownloader
import com.m360.mobile.rustici.data.RusticiFileDownloader
import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RusticiFileDownloaderFactory : (Scope, ParametersHolder) -> RusticiFileDownloader {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RusticiFileDownloader {
        // The client comes from the scope's own definition and is not created here.
        return AndroidRusticiFileDownloader(scope.get<HttpClient>())
    }
}
