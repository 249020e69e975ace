/*
 * Builds a RatingPresenter whose coroutine scope is the caller's first positional parameter. Its
 * analytics and rating-prompt interactor are resolved from the Koin scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.rating.ui.presenter.RatingPresenter

val RatingPresenterFactory =
    { scope: org.koin.core.scope.Scope,
      params: org.koin.core.parameter.ParametersHolder ->
        RatingPresenter(
            coroutineScope = params.elementAt<kotlinx.coroutines.CoroutineScope>(0, kotlinx.coroutines.CoroutineScope::class),
            analytics = scope.get<com.m360.mobile.player.rating.core.boundary.RatingAnalytics>(),
            ratingPromptInteractor =
                scope.get<com.m360.mobile.player.rating.core.interactor.RatingPromptInteractor>()
        )
    }
