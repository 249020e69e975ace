/*
 * Builds a MediaViewerStarter from a Context and a MediaContentRepository, both resolved by type
 * from the Koin scope; injection parameters are ignored.
 */
package com.m360.android.di

import android.content.Context

import com.m360.android.media.ui.navigator.MediaViewerStarter
import com.m360.mobile.media.core.boundary.MediaContentRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MediaViewerStarterFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val context: Context = scope.get()
        // Both lookups run before construction, so a missing repository definition makes the call
        // fail even when the Context resolves.
        val contentRepository: MediaContentRepository = scope.get()
        return MediaViewerStarter(context, contentRepository)
    }
}
