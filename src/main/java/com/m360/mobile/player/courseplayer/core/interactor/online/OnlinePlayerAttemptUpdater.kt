/*
 * Online PlayerAttemptUpdater: sends the last played element with the progress, or nothing at all.
 */
package com.m360.mobile.player.courseplayer.core.interactor.online

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.AttemptProgressUpdate
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptUpdater
import com.m360.mobile.util.Either
import com.m360.mobile.util.Success
import com.m360.mobile.util.toId

/**
 * Sends the attempt's last played element and progress to the server.
 */
class OnlinePlayerAttemptUpdater(
    private val attemptRepository: AttemptRepository,
) : PlayerAttemptUpdater {
    override suspend fun update(attempt: PlayerAttempt): Either<Unit, Throwable> {
        // With no last played element nothing is sent and success is reported, so progress alone
        // is never sent.
        val lastPlayedElementId = attempt.lastPlayedElementId ?: return Success(Unit)
        return attemptRepository.updateAttempt(
            attempt.id.toId(),
            AttemptProgressUpdate(lastPlayedElementId.toId(), attempt.progress),
        )
    }
}
