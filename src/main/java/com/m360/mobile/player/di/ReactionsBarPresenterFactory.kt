/*
 * Builds a ReactionsBarPresenter from a caller-supplied coroutine scope and offline flag, plus
 * reaction, achievement and course-player collaborators resolved from the Koin scope. Unlike the
 * forum-highlights factory, this one passes the flag straight to the presenter's offline argument
 * rather than to a nested lookup.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.reactions.bar.ui.presenter.ReactionsBarPresenter

val ReactionsBarPresenterFactory =
    { scope: org.koin.core.scope.Scope,
      params: org.koin.core.parameter.ParametersHolder ->
        val coroutineScope = params.elementAt<kotlinx.coroutines.CoroutineScope>(0, kotlinx.coroutines.CoroutineScope::class)
        val isOffline = params.elementAt<kotlin.Boolean>(1, kotlin.Boolean::class)
        ReactionsBarPresenter(
            coroutineScope = coroutineScope,
            playerReactionUiModelMapper =
                scope.get<com.m360.mobile.player.reactions.bar.ui.presenter.PlayerReactionUiModelMapper>(),
            getReactionsInteractor = scope.get<com.m360.mobile.reactions.core.interactor.GetReactionsInteractor>(),
            postReactionInteractor = scope.get<com.m360.mobile.reactions.core.interactor.PostReactionInteractor>(),
            deleteReactionInteractor = scope.get<com.m360.mobile.reactions.core.interactor.DeleteReactionInteractor>(),
            updateAchievementInteractor =
                scope.get<com.m360.mobile.achievements.core.interactor.UpdateAchievementInteractor>(),
            coursePlayerRepository =
                scope.get<com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository>(),
            offline = isOffline
        )
    }
