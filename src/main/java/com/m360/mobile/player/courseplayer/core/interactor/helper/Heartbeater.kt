package com.m360.mobile.player.courseplayer.core.interactor.helper

import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.util.Either
import kotlin.time.Duration

/**
 * Keeps the time of the played attempt counting: online through the heartbeat API, offline in the
 * attempt's own time logs.
 */
interface Heartbeater {
    /**
     * First heartbeat of a freshly started attempt.
     */
    suspend fun startHeartbeat(attempt: PlayerAttempt): Either<Duration, Throwable>

    /**
     * Sends one heartbeat and gives the attempt's total spent time.
     */
    suspend fun heartbeat(attempt: PlayerAttempt): Either<Duration, Throwable>
}
