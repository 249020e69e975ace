/*
 * Creates an AndroidFileDownloader by pairing an HTTP client with a URL config provider, both
 * taken from the Koin scope.
 */
package com.m360.android.di

import com.m360.mobile.media.data.AndroidFileDownloader
import com.m360.mobile.media.data.FileDownloader
import com.m360.mobile.util.di.MEDIA_API_CLIENT
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FileDownloaderProvider : Function2<Scope, ParametersHolder, FileDownloader> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FileDownloader =
        AndroidFileDownloader(
            httpClient = scope.get(qualifier = MEDIA_API_CLIENT),
            urlConfigProvider = scope.get(),
        )
}
