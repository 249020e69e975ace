/*
 * Builds a QuestionDescriptionPresenter for Koin by resolving its coroutine scope, UI model
 * mapper, the two media interactors, the media-viewer navigation interactor and analytics from the
 * supplied scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.description.presenter.QuestionDescriptionPresenter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class QuestionDescriptionPresenterFactory : Function2<Scope, ParametersHolder, QuestionDescriptionPresenter> {
    override fun invoke(koinScope: Scope, parameters: ParametersHolder): QuestionDescriptionPresenter {
        // coroutineScope is resolved by type like the other arguments, so whichever matching
        // definition koinScope holds is the one this presenter runs on.
        return QuestionDescriptionPresenter(
            coroutineScope = koinScope.get(),
            questionDescriptionUiModelMapper = koinScope.get(),
            loadMediaInteractor = koinScope.get(),
            getMediaInteractor = koinScope.get(),
            getMediaViewerNavigationInteractor = koinScope.get(),
            playerAnalytics = koinScope.get(),
        )
    }
}
