/*
 * Builds a GetForumHighlightsInteractor, taking its offline flag as the first positional
 * parameter. The account, forum and user repositories and the social-visibility helper are
 * resolved from the Koin scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.core.interactor.GetForumHighlightsInteractor

val GetForumHighlightsInteractorFactory =
    { scope: org.koin.core.scope.Scope,
      params: org.koin.core.parameter.ParametersHolder ->
        val isOffline = params.elementAt<kotlin.Boolean>(0, kotlin.Boolean::class)
        GetForumHighlightsInteractor(
            accountRepository = scope.get<com.m360.mobile.account.core.boundary.AccountRepository>(),
            forumRepository = scope.get<com.m360.mobile.forum.core.boundary.ForumRepository>(),
            userRepository = scope.get<com.m360.mobile.user.core.boundary.UserRepository>(),
            playerSocialVisibilityHelper =
                scope.get<com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerSocialVisibilityHelper>(),
            offline = isOffline
        )
    }
