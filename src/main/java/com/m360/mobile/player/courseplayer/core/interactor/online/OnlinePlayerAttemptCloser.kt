/*
 * Online PlayerAttemptCloser: closes on the server, then reads the attempt back to get the result
 * the server gave it.
 */
package com.m360.mobile.player.courseplayer.core.interactor.online

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.AttemptClosing
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptCloser
import com.m360.mobile.util.Either
import com.m360.mobile.util.toId
import kotlin.time.Duration

/**
 * Closes the attempt on the server, then reads the result the server gave it.
 */
class OnlinePlayerAttemptCloser(
    private val attemptRepository: AttemptRepository,
) : PlayerAttemptCloser {
    /**
     * Only isFinished and progress are sent; the last played element is not part of the closing.
     */
    override suspend fun close(attempt: PlayerAttempt): Either<PlayerAttempt.Result?, Throwable> =
        attemptRepository.closeAttempt(
            attempt.id.toId(),
            AttemptClosing(isFinished = true, progress = attempt.progress),
        ).flatMap {
            // The result is read from a fresh get of the attempt; a closed attempt with no result
            // yields null rather than an error.
            attemptRepository.getAttempt(attempt.id.toId(), Duration.ZERO)
        }.map { closed ->
            closed.result?.let { result -> PlayerAttempt.Result.valueOf(result.name) }
        }
}
