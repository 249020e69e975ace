/*
 * Builds a LoadCoursePlayerInteractor from the Koin scope, wiring in the course-player, correction
 * and attempt repositories and the achievement, error and analytics helpers. One offline flag,
 * read at parameter index 0, is forwarded to the attempt closer, the attempt updater and the
 * heartbeater, so all three are requested under the same mode. The repositories and the other
 * helpers are resolved without it.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.core.interactor.LoadCoursePlayerInteractor

val LoadCoursePlayerInteractorFactory =
    { scope: org.koin.core.scope.Scope,
      params: org.koin.core.parameter.ParametersHolder ->
        val isOffline = params.elementAt<kotlin.Boolean>(0, kotlin.Boolean::class)
        LoadCoursePlayerInteractor(
            playerAttemptCloser =
                scope.get<com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptCloser>(null) { org.koin.core.parameter.parametersOf(isOffline) },
            playerAttemptUpdater =
                scope.get<com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptUpdater>(null) { org.koin.core.parameter.parametersOf(isOffline) },
            playerRepository =
                scope.get<com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository>(),
            correctionRepository =
                scope.get<com.m360.mobile.course.core.boundary.CorrectionRepository>(),
            attemptRepository = scope.get<com.m360.mobile.attempt.core.boundary.AttemptRepository>(),
            achievementHelper =
                scope.get<com.m360.mobile.achievements.core.interactor.helper.UpdateAchievementHelper>(),
            heartbeater =
                scope.get<com.m360.mobile.player.courseplayer.core.interactor.helper.Heartbeater>(null) { org.koin.core.parameter.parametersOf(isOffline) },
            errorPicker =
                scope.get<com.m360.mobile.player.courseplayer.core.interactor.helper.RandomErrorPicker>(),
            analytics = scope.get<com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics>()
        )
    }
