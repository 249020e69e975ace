package com.m360.mobile.player.courseplayer.core.interactor.helper

import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.util.Either

/**
 * Records the progress of the played attempt (last element shown, progress), online or offline.
 */
interface PlayerAttemptUpdater {
    suspend fun update(attempt: PlayerAttempt): Either<Unit, Throwable>
}
