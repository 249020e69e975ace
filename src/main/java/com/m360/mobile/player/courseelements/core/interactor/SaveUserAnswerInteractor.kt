package com.m360.mobile.player.courseelements.core.interactor

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.util.toId

/**
 * Keeps a not yet sent answer in the attempt being played, so it is found again when the element
 * is shown later.
 */
class SaveUserAnswerInteractor(
    private val attemptRepository: AttemptRepository,
    private val coursePlayerRepository: CoursePlayerRepository,
) {

    suspend fun execute(answer: Answer): Either<Unit, Throwable> {
        val attempt = coursePlayerRepository.attempt
            ?: return Failure(IllegalStateException("No attempt is played"))
        return attemptRepository.saveAnswer(attempt.id.toId<Attempt>(), answer)
    }
}
