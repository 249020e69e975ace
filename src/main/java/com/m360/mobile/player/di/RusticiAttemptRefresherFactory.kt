/*
 * Builds a RusticiAttemptRefresher from three repositories in the Koin scope: attempts, course
 * elements and the online Rustici repository.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.core.interactor.helper.RusticiAttemptRefresher

val RusticiAttemptRefresherFactory =
    { scope: org.koin.core.scope.Scope,
      _: org.koin.core.parameter.ParametersHolder ->
        RusticiAttemptRefresher(
            attemptRepository = scope.get<com.m360.mobile.attempt.core.boundary.AttemptRepository>(),
            courseElementRepository =
                scope.get<com.m360.mobile.course.core.boundary.CourseElementRepository>(),
            onlineRusticiRepository =
                scope.get<com.m360.mobile.rustici.data.OnlineRusticiRepository>()
        )
    }
