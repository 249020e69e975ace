/*
 * Builds a SaveUserAnswerInteractor from the attempt repository and the course player repository,
 * both resolved in the given scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.player.courseelements.core.interactor.SaveUserAnswerInteractor
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Unlike most factories here, this is a public class rather than an object, so callers create
 * instances of it. It holds no state and leaves the parameters unused.
 */
class SaveUserAnswerInteractorFactory : Function2<Scope, ParametersHolder, SaveUserAnswerInteractor> {

    override fun invoke(scope: Scope, params: ParametersHolder): SaveUserAnswerInteractor {
        return SaveUserAnswerInteractor(
            attemptRepository = scope.get<AttemptRepository>(),
            coursePlayerRepository = scope.get<CoursePlayerRepository>(),
        )
    }
}
