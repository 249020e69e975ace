/*
 * Supplies Koin with a MediaUiModelMapper built from a preview mapper and a thumbnail factory
 * taken from the scope; parameters are unused.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.media.presenter.MediaUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MediaUiModelMapperFactory : Function2<Scope, ParametersHolder, MediaUiModelMapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): MediaUiModelMapper {
        // Each invocation constructs a fresh mapper, with both dependencies fetched by their
        // declared types.
        return MediaUiModelMapper(
            mediaPreviewUiModelMapper = scope.get(),
            mediaThumbnailFactory = scope.get()
        )
    }
}
