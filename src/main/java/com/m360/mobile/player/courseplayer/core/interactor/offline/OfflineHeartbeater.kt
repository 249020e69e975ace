package com.m360.mobile.player.courseplayer.core.interactor.offline

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.player.courseplayer.core.interactor.helper.Heartbeater
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.flatMap
import com.m360.mobile.util.map
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.toId
import kotlin.time.Duration

/**
 * Counts the time of an attempt played offline in its time logs. Once the attempt's maximum time
 * is spent, the attempt is closed locally and the heartbeat fails with the business error the server would give,
 * "maxDurationReached".
 */
class OfflineHeartbeater(
    private val attemptRepository: AttemptRepository,
    private val attemptCloser: OfflinePlayerAttemptCloser,
) : Heartbeater {

    override suspend fun startHeartbeat(attempt: PlayerAttempt): Either<Duration, Throwable> =
        heartbeat(attempt)

    override suspend fun heartbeat(attempt: PlayerAttempt): Either<Duration, Throwable> =
        attemptRepository.getCachedAttempt(attempt.id.toId()).flatMap { cached ->
            val updated = cached.updateAttemptWithNewHeartbeat()
            attemptRepository.storeAttempt(updated).map { updated }
        }.flatMap { updated: Attempt ->
            val maxTime = updated.options.maxTime
            if (maxTime.isPositive() && updated.globalTime >= maxTime) {
                attemptCloser.close(attempt)
                Failure(M360Error.Business(MAX_DURATION_REACHED))
            } else {
                Either.first(updated.globalTime)
            }
        }

    private companion object {
        const val MAX_DURATION_REACHED = "maxDurationReached"
    }
}
