/*
 * Chooses how a player attempt gets started, based on an offline flag passed as injection
 * parameter 0. Offline, an OfflinePlayerAttemptStarter is built from attempt, course, program,
 * course element and course context repositories. Online, an OnlinePlayerAttemptStarter combines
 * the Rustici refresher, starter and course checker with attempt, course element, correction and
 * program repositories.
 */
package com.m360.mobile.player.di

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.data.CourseContextRepository
import com.m360.mobile.course.core.boundary.CorrectionRepository
import com.m360.mobile.course.core.boundary.CourseElementRepository
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptStarter
import com.m360.mobile.player.courseplayer.core.interactor.helper.RusticiAttemptRefresher
import com.m360.mobile.player.courseplayer.core.interactor.offline.OfflinePlayerAttemptStarter
import com.m360.mobile.player.courseplayer.core.interactor.online.OnlinePlayerAttemptStarter
import com.m360.mobile.program.core.boundary.PlayerProgramRepository
import com.m360.mobile.rustici.core.interactor.RusticiAttemptStarter
import com.m360.mobile.rustici.core.interactor.RusticiCourseChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlayerAttemptStarterFactory : (Scope, ParametersHolder) -> PlayerAttemptStarter {

    override fun invoke(scope: Scope, params: ParametersHolder): PlayerAttemptStarter {
        // Only index 0 is read, so callers pass just the Boolean; no CoroutineScope is involved
        // here.
        val isOffline = params.elementAt<Boolean>(0, Boolean::class)
        // Both branches request AttemptRepository, CourseElementRepository and
        // PlayerProgramRepository. Every other dependency is resolved only inside its own branch,
        // so the unchosen branch's types are never looked up.
        return if (isOffline) {
            OfflinePlayerAttemptStarter(
                attemptRepository = scope.get<AttemptRepository>(),
                courseRepository = scope.get<CourseRepository>(),
                programRepository = scope.get<PlayerProgramRepository>(),
                courseElementRepository = scope.get<CourseElementRepository>(),
                courseContextRepository = scope.get<CourseContextRepository>(),
            )
        } else {
            // The online starter is the only one given CorrectionRepository and the Rustici
            // components. It gets no CourseRepository or CourseContextRepository.
            OnlinePlayerAttemptStarter(
                rusticiAttemptRefresher = scope.get<RusticiAttemptRefresher>(),
                rusticiAttemptStarter = scope.get<RusticiAttemptStarter>(),
                rusticiCourseChecker = scope.get<RusticiCourseChecker>(),
                attemptRepository = scope.get<AttemptRepository>(),
                courseElementRepository = scope.get<CourseElementRepository>(),
                correctionRepository = scope.get<CorrectionRepository>(),
                programRepository = scope.get<PlayerProgramRepository>(),
            )
        }
    }
}
