/*
 * Creates a SheetPresenter for Koin from eight scope-resolved dependencies, the MediaPresenter set
 * plus a sheet PDF interactor; the ParametersHolder argument is never read.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.sheet.presenter.SheetPresenter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SheetPresenterFactory : Function2<Scope, ParametersHolder, SheetPresenter> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SheetPresenter {
        // Each scope.get() infers its type from the named parameter, so adding a constructor
        // dependency needs a matching Koin definition or creation fails.
        return SheetPresenter(
            uiScope = scope.get(),
            uiModelMapper = scope.get(),
            errorMapper = scope.get(),
            getCourseElement = scope.get(),
            getSheetPdfInteractor = scope.get(),
            getMediaInteractor = scope.get(),
            analytics = scope.get(),
            getMediaViewerNavigationInteractor  = scope.get()
        )
    }
}
