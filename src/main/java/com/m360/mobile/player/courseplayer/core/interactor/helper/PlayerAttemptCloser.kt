package com.m360.mobile.player.courseplayer.core.interactor.helper

import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.util.Either

/**
 * Closes the played attempt and gives its result.
 */
interface PlayerAttemptCloser {
    suspend fun close(attempt: PlayerAttempt): Either<PlayerAttempt.Result?, Throwable>
}
