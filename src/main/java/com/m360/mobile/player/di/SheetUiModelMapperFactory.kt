/*
 * Builds a SheetUiModelMapper for Koin from three scope-resolved collaborators, a
 * description-and-media mapper, a preview mapper and a thumbnail factory, ignoring the parameters.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.sheet.presenter.SheetUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SheetUiModelMapperFactory : Function2<Scope, ParametersHolder, SheetUiModelMapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SheetUiModelMapper {
        // A new mapper is constructed on every call, with each dependency looked up by its
        // declared type.
        return SheetUiModelMapper(
            descriptionAndMediaUiModelMapper = scope.get(),
            mediaPreviewUiModelMapper = scope.get(),
            mediaThumbnailFactory = scope.get()
        )
    }
}
