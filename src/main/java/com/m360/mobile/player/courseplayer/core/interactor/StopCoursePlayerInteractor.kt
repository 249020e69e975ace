/*
 * Decides how the player is left: at once, after asking the learner, or after closing the attempt
 * through PlayerAttemptCloser, whose result is written back to CoursePlayerRepository. Callers
 * call with forceClose false first, then with true once NeedsUserConfirmation has been confirmed.
 */
package com.m360.mobile.player.courseplayer.core.interactor

import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptCloser
import com.m360.mobile.util.Either

/**
 * Leaving the player. An active attempt that blocks premature exit (exam) asks the learner to
 * confirm first; once confirmed, the attempt is closed before leaving.
 */
class StopCoursePlayerInteractor(
    private val attemptCloser: PlayerAttemptCloser,
    private val coursePlayerRepository: CoursePlayerRepository,
) {

    suspend fun execute(request: Request): Response {
        val attempt = coursePlayerRepository.attempt
        // With no attempt, an inactive one or no exit blocking, nothing is closed and the
        // repository's current closed flag is reported.
        if (attempt == null || !attempt.isActive || !attempt.options.blockPrematureExit) {
            return Response.Success(isAttemptClosedInPlayer = coursePlayerRepository.isAttemptClosedInPlayer)
        }
        if (!request.forceClose) return Response.NeedsUserConfirmation

        return when (val closing = attemptCloser.close(attempt)) {
            is Either.First -> {
                // The result may be null; it is stored before the flag so readers of the
                // repository see both. A failed closing leaves the repository untouched.
                coursePlayerRepository.attempt = attempt.copy(result = closing.value)
                coursePlayerRepository.isAttemptClosedInPlayer = true
                Response.Success(isAttemptClosedInPlayer = true)
            }
            is Either.Second -> Response.Failure(closing.value)
        }
    }

    data class Request(val forceClose: Boolean)

    sealed class Response {
        object NeedsUserConfirmation : Response()
        data class Success(val isAttemptClosedInPlayer: Boolean) : Response()
        data class Failure(val error: Throwable) : Response()
    }
}
