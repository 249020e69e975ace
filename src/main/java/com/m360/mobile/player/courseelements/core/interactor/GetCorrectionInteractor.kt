/*
 * Builds the data of the correction screen for one question of the attempt the course player
 * holds. It first checks that the player still has an open attempt. It then finds the question
 * among that attempt's elements by raw id, reads the cached attempt to get the user's answer to
 * it, and fetches the correction. Each path ends in a Success or a Failure. Only repository errors
 * go through failure, which reports them; a missing attempt, question or answer fails without a
 * report.
 */
package com.m360.mobile.player.courseelements.core.interactor

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.course.core.boundary.CorrectionRepository
import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.toId
import kotlin.time.Duration

/**
 * Loads, for a question of the attempt being played, the answer sent to it and its correction.
 */
class GetCorrectionInteractor(
    private val coursePlayerRepository: CoursePlayerRepository,
    private val attemptRepository: AttemptRepository,
    private val correctionRepository: CorrectionRepository,
) {

    suspend fun execute(request: Request): Response {
        val playerAttempt = coursePlayerRepository.attempt
        // A closed attempt counts as outside the player even while the repository still holds it,
        // and it fails at CRITICAL level rather than MAJOR.
        if (playerAttempt == null || coursePlayerRepository.isAttemptClosedInPlayer) {
            return Response.Failure(Error.OUTSIDE_OF_PLAYER)
        }
        // An id that matches no element and an id that matches a media or sheet element both give
        // FAILED_TO_GET_CORRECTION.
        val question = playerAttempt.elements
            .firstOrNull { it.id.raw == request.courseElementId } as? CourseElement.Question
            ?: return Response.Failure(Error.FAILED_TO_GET_CORRECTION)

        val attempt = when (val result = attemptRepository.getCachedAttempt(playerAttempt.id.toId<Attempt>())) {
            is Either.First -> result.value
            is Either.Second -> return failure(result.value)
        }
        // lastOrNull keeps the last listed of several answers to the same element. A question with
        // no answer in the attempt fails here.
        val userAnswer = attempt.answers.lastOrNull { it.courseElementId == question.id }
            ?: return Response.Failure(Error.FAILED_TO_GET_CORRECTION)

        // An offline attempt can only show the stored correction.
        val freshness = if (attempt.isOffline) Duration.INFINITE else Duration.ZERO
        // For an online attempt, freshness is Duration.ZERO, so the repository is asked for a
        // correction no older than zero. The poll flag of the question is passed along.
        return when (val result = correctionRepository.getCorrection(question.id, question.isPoll, freshness)) {
            is Either.First -> Response.Success(
                attempt = playerAttempt,
                question = question,
                userAnswer = userAnswer,
                correction = result.value,
            )
            is Either.Second -> failure(result.value)
        }
    }

    /**
     * The error is reported here, so callers only receive the MAJOR error value.
     */
    private fun failure(throwable: Throwable): Response.Failure {
        throwable.toM360Error().report()
        return Response.Failure(Error.FAILED_TO_GET_CORRECTION)
    }

    data class Request(val courseElementId: String)

    sealed class Response {
        data class Success(
            val attempt: PlayerAttempt,
            val question: CourseElement.Question,
            val userAnswer: Answer,
            val correction: Correction,
        ) : Response()

        data class Failure(val error: Error) : Response()
    }

    enum class Error(val errorLevel: ErrorLevel) {
        FAILED_TO_GET_CORRECTION(ErrorLevel.MAJOR),
        OUTSIDE_OF_PLAYER(ErrorLevel.CRITICAL),
    }
}
