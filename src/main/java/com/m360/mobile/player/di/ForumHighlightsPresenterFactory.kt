/*
 * Builds a ForumHighlightsPresenter through Koin. The caller's coroutine scope and offline flag
 * come from positional parameters, and every other collaborator is resolved from the scope. The
 * presenter never receives the flag itself; it is passed on only to the
 * GetForumHighlightsInteractor lookup.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.forumhighlights.ui.ForumHighlightsPresenter

val ForumHighlightsPresenterFactory =
    { scope: org.koin.core.scope.Scope,
      params: org.koin.core.parameter.ParametersHolder ->
        val coroutineScope = params.elementAt<kotlinx.coroutines.CoroutineScope>(0, kotlinx.coroutines.CoroutineScope::class)
        val isOffline = params.elementAt<kotlin.Boolean>(1, kotlin.Boolean::class)
        ForumHighlightsPresenter(
            coroutineScope = coroutineScope,
            forumAnalytics = scope.get<com.m360.mobile.forum.analytics.ForumAnalytics>(),
            getForumHighlightsInteractor =
                scope.get<com.m360.mobile.player.courseplayer.core.interactor.GetForumHighlightsInteractor>(null) { org.koin.core.parameter.parametersOf(isOffline) },
            forumHighlightsUiModelMapper =
                scope.get<com.m360.mobile.player.forumhighlights.ui.ForumHighlightsUiModelMapper>(),
            likeInteractor = scope.get<com.m360.mobile.reactions.core.interactor.LikeInteractor>(),
            unlikeInteractor = scope.get<com.m360.mobile.reactions.core.interactor.UnlikeInteractor>(),
            updateAchievementInteractor =
                scope.get<com.m360.mobile.achievements.core.interactor.UpdateAchievementInteractor>()
        )
    }
