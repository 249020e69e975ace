/*
 * Assembles a LoadCourseToPlayInteractor from ten repositories resolved out of the given scope:
 * course, offline content, account, user, attempt, program offline, workspace, course context,
 * path and locale. Nothing is read from the caller's parameters.
 */
package com.m360.mobile.player.di

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.data.CourseContextRepository
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.boundary.ProgramOfflineRepository
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.player.course.core.interactor.LoadCourseToPlayInteractor
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.workspace.core.boundary.SessionWorkspaceRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoadCourseToPlayInteractorFactory :
    Function2<Scope, ParametersHolder, LoadCourseToPlayInteractor> {

    /**
     * Every call looks up all ten repositories, in the listed order, before the constructor runs.
     * If any of them has no binding in the scope, the lookup throws and no interactor is created.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): LoadCourseToPlayInteractor {
        // The workspaceRepository argument is filled from the SessionWorkspaceRepository binding,
        // so that specific type must be registered in the container.
        return LoadCourseToPlayInteractor(
            courseRepository = scope.get<CourseRepository>(),
            offlineContentRepository = scope.get<OfflineContentRepository>(),
            accountRepository = scope.get<AccountRepository>(),
            userRepository = scope.get<UserRepository>(),
            attemptRepository = scope.get<AttemptRepository>(),
            programOfflineRepository = scope.get<ProgramOfflineRepository>(),
            workspaceRepository = scope.get<SessionWorkspaceRepository>(),
            courseContextRepository = scope.get<CourseContextRepository>(),
            pathRepository = scope.get<PathRepository>(),
            localeRepository = scope.get<LocaleRepository>(),
        )
    }
}
