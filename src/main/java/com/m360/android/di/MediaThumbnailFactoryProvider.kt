/*
 * Binds the shared MediaThumbnailFactory contract to AndroidMediaThumbnailFactory, resolving its
 * single constructor dependency by type from the Koin scope when invoked.
 */
package com.m360.android.di

import com.m360.android.media.ui.image.AndroidMediaThumbnailFactory
import com.m360.mobile.media.ui.image.MediaThumbnailFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MediaThumbnailFactoryProvider : Function2<Scope, ParametersHolder, MediaThumbnailFactory> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MediaThumbnailFactory =
        AndroidMediaThumbnailFactory(scope.get())
}
