/*
 * Assembles a GetCorrectionInteractor from six repositories plus a GetSubmissionDetailsHelper, all
 * taken from the given Koin scope. Besides validations data, it reaches course, question, attempt
 * and forum repositories. It shares the helper type with GetSubmissionDetailInteractor, so both
 * interactors depend on one binding.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.forum.core.boundary.ForumRepository
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.validations.core.boundary.QuestionRepository
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.interactor.GetCorrectionInteractor
import com.m360.mobile.validations.core.interactor.helper.GetSubmissionDetailsHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetCorrectionInteractorFactory : (Scope, ParametersHolder) -> GetCorrectionInteractor {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): GetCorrectionInteractor {
        // Resolution runs in argument order, so the first missing definition is the one reported.
        // The positional order must track the constructor's parameters.
        return GetCorrectionInteractor(
            scope.get<ValidationsRepository>(),
            scope.get<UserRepository>(),
            scope.get<CourseRepository>(),
            scope.get<QuestionRepository>(),
            scope.get<AttemptRepository>(),
            scope.get<GetSubmissionDetailsHelper>(),
            scope.get<ForumRepository>()
        )
    }
}
