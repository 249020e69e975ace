/*
 * Builds the end-of-course screen state for the player's current attempt. load reads the attempt
 * from CoursePlayerRepository and asks AttemptRepository for its options and next step. It
 * combines these with a retry decision from canRetry into a Response. Any exception along the way
 * is reported and returned as Failure instead of being thrown.
 */
package com.m360.mobile.player.courseelements.core.interactor

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptNextStep
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.toId
import kotlin.time.Duration

class LoadCourseEndElementInteractor(
    private val playerRepository: CoursePlayerRepository,
    private val attemptRepository: AttemptRepository,
) {
    suspend fun load(): Response {
        return try {
            // A missing attempt throws here, so the catch below turns it into a reported Failure.
            val attempt = playerRepository.attempt ?: throw NullPointerException("Attempt is null")
            // If the attempt has no result yet, Loading is returned before either repository call
            // is made.
            val result = attempt.result ?: return Response.Loading

            // Falls back to the attempt's own options when they can't be fetched
            val options = when (val outcome = attemptRepository.getAttemptOptions(attempt.context, Duration.ZERO)) {
                is Either.First -> outcome.value
                is Either.Second -> attempt.options
            }
            // A failed next-step lookup gives a null nextStep instead of failing the whole load.
            val nextStep = when (val outcome = attemptRepository.getNextStep(attempt.id.toId(), attempt.context.courseId)) {
                is Either.First -> outcome.value
                is Either.Second -> null
            }

            Response.Success(
                result = result,
                answerOpenQuestions = options.answerOpenQuestions,
                canStartCourse = options.canStartCourse,
                canRetry = canRetry(attempt.context, options),
                nextStep = nextStep,
            )
        } catch (error: Throwable) {
            // Converts any Throwable, including the null-attempt exception above, to an M360Error
            // and reports it before it is returned.
            val cause = error.toM360Error().apply(M360Error::report)
            Response.Failure(cause)
        }
    }

    /**
     * The rules are checked in order. A Program context never allows a retry. Otherwise a
     * remaining count of 0 blocks it, while a count of 2 allows it whatever blockPrematureExit
     * says. With no count set, blockPrematureExit alone decides.
     */
    private fun canRetry(context: AttemptContext, options: AttemptOptions): Boolean {
        return when {
            context is AttemptContext.Program -> false
            options.remainingAttempts != null && options.remainingAttempts == 0 -> false
            options.remainingAttempts == null && options.blockPrematureExit -> false
            else -> true
        }
    }

    sealed class Response {
        data class Success(
            val result: PlayerAttempt.Result,
            val answerOpenQuestions: Boolean,
            val canStartCourse: Boolean,
            val canRetry: Boolean,
            val nextStep: AttemptNextStep?,
        ) : Response()

        object Loading : Response()

        data class Failure(val error: M360Error) : Response()
    }
}
