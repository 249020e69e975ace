package com.m360.mobile.player.courseplayer.core.interactor.offline

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptUpdater
import com.m360.mobile.util.Either
import com.m360.mobile.util.toId

/**
 * Stores the attempt's last played element and progress in the cached attempt, to be uploaded
 * with the offline attempts.
 */
class OfflinePlayerAttemptUpdater(
    private val attemptRepository: AttemptRepository,
) : PlayerAttemptUpdater {
    override suspend fun update(attempt: PlayerAttempt): Either<Unit, Throwable> =
        attemptRepository.getCachedAttempt(attempt.id.toId()).flatMap { cached ->
            attemptRepository.storeAttempt(
                cached.copy(
                    lastPlayedElementId = attempt.lastPlayedElementId?.toId(),
                    progress = attempt.progress,
                ),
            )
        }
}
