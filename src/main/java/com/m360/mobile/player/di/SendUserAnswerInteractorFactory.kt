/*
 * Produces a SendUserAnswerInteractor from four parts resolved through the same scope: the attempt
 * and correction repositories, a QuestionChecker and a RandomErrorPicker. A waitEnabled flag
 * supplied by the caller is added to them.
 */
package com.m360.mobile.player.di

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.course.core.boundary.CorrectionRepository
import com.m360.mobile.player.courseelements.core.interactor.QuestionChecker
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseplayer.core.interactor.helper.RandomErrorPicker
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SendUserAnswerInteractorFactory : Function2<Scope, ParametersHolder, SendUserAnswerInteractor> {

    override fun invoke(scope: Scope, holder: ParametersHolder): SendUserAnswerInteractor {
        // As with the attachment upload interactor, the caller must pass the Boolean wait flag as
        // parameter 0. It is forwarded as is, while everything else comes from the container.
        val waitEnabled = holder.elementAt<Boolean>(0, Boolean::class)
        return SendUserAnswerInteractor(
            attemptRepository = scope.get<AttemptRepository>(),
            correctionRepository = scope.get<CorrectionRepository>(),
            questionChecker = scope.get<QuestionChecker>(),
            randomErrorPicker = scope.get<RandomErrorPicker>(),
            waitEnabled = waitEnabled,
        )
    }
}
