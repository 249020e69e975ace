/*
 * Closes an offline attempt from its cached copy: the result comes from AttemptResultCalculator,
 * is stored with the attempt's latest progress, and only then is the offline upload scheduled.
 * Failing to read or store the cached attempt returns the error and schedules nothing.
 */
package com.m360.mobile.player.courseplayer.core.interactor.offline

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.offline.sync.service.SyncOfflineAttemptsJobServiceScheduler
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.player.courseplayer.core.interactor.AttemptResultCalculator
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptCloser
import com.m360.mobile.program.core.boundary.PlayerProgramRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.flatMap
import com.m360.mobile.util.map
import com.m360.mobile.util.toId

/**
 * Closes an attempt played offline: its result is worked out locally and stored with it, then the
 * upload of offline attempts is scheduled. A successful program module is marked
 * OFFLINE_ATTEMPT_MODULE_SUCCESS, to be confirmed by the server once uploaded.
 */
class OfflinePlayerAttemptCloser(
    private val attemptRepository: AttemptRepository,
    private val attemptResultCalculator: AttemptResultCalculator,
    private val scheduler: SyncOfflineAttemptsJobServiceScheduler,
    private val playerProgramRepository: PlayerProgramRepository,
) : PlayerAttemptCloser {

    override suspend fun close(attempt: PlayerAttempt): Either<PlayerAttempt.Result?, Throwable> =
        attemptRepository.getCachedAttempt(attempt.id.toId()).flatMap { cached ->
            val result = attemptResultCalculator.calculate(cached).let {
                // Only SUCCESS in a program context is changed; FAILED and WAIT, and SUCCESS
                // outside programs, are kept as calculated.
                if (it == Attempt.Result.SUCCESS && cached.context is AttemptContext.Program) {
                    Attempt.Result.OFFLINE_ATTEMPT_MODULE_SUCCESS
                } else {
                    it
                }
            }
            // The same heartbeat update the offline heartbeater applies is made once more, and
            // progress and last played element come from the in-memory attempt, not the cache.
            attemptRepository.storeAttempt(
                cached.updateAttemptWithNewHeartbeat().copy(
                    progress = attempt.progress,
                    lastPlayedElementId = attempt.lastPlayedElementId?.toId(),
                    isFinished = true,
                    result = result,
                ),
            ).map {
                // Runs only after storing succeeded, so the upload never starts on an unstored
                // result.
                scheduler.schedule()
                // Converted by name: PlayerAttempt.Result needs a constant for every
                // Attempt.Result name reached here, OFFLINE_ATTEMPT_MODULE_SUCCESS included, or
                // valueOf throws IllegalArgumentException.
                PlayerAttempt.Result.valueOf(result.name)
            }
        }
}
