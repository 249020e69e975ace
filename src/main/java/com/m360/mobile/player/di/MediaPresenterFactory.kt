/*
 * Creates a MediaPresenter for Koin, resolving seven dependencies (UI scope, mapper, error mapper,
 * course-element getter, media interactors and analytics) from the scope, and ignores the
 * ParametersHolder.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.media.presenter.MediaPresenter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MediaPresenterFactory : Function2<Scope, ParametersHolder, MediaPresenter> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): MediaPresenter {
        // Resolution happens in argument order, so the first missing definition stops construction
        // before later ones are looked up.
        return MediaPresenter(
            uiScope = scope.get(),
            uiModelMapper = scope.get(),
            errorMapper = scope.get(),
            getCourseElement = scope.get(),
            getMediaInteractor = scope.get(),
            analytics = scope.get(),
            getMediaViewerNavigationInteractor = scope.get()
        )
    }
}
