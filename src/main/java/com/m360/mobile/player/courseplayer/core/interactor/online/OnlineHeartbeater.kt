/*
 * Online Heartbeater: each heartbeat is one API call whose spent time is copied onto the attempt
 * held in CoursePlayerRepository.
 */
package com.m360.mobile.player.courseplayer.core.interactor.online

import com.m360.mobile.attempt.data.api.HeartbeatApi
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.player.courseplayer.core.interactor.helper.Heartbeater
import com.m360.mobile.util.Either
import com.m360.mobile.util.toId
import kotlin.time.Duration

/**
 * Sends the heartbeat to the server and keeps the returned total time on the played attempt.
 */
class OnlineHeartbeater(
    private val heartbeatApi: HeartbeatApi,
    private val coursePlayerRepository: CoursePlayerRepository,
) : Heartbeater {

    /**
     * Starting sends no separate call; it is a plain heartbeat.
     */
    override suspend fun startHeartbeat(attempt: PlayerAttempt): Either<Duration, Throwable> =
        heartbeat(attempt)

    /**
     * The spent time is written only when the repository still holds the attempt with this id, so
     * a late reply for another attempt changes nothing; failures write nothing.
     */
    override suspend fun heartbeat(attempt: PlayerAttempt): Either<Duration, Throwable> =
        heartbeatApi.sendHeartbeat(attempt.id.toId())
            .onSuccess { spentTime ->
                coursePlayerRepository.attempt
                    ?.takeIf { it.id == attempt.id }
                    ?.let { coursePlayerRepository.attempt = it.copy(spentTime = spentTime) }
            }
}
