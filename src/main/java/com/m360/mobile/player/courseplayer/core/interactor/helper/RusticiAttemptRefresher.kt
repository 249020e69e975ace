package com.m360.mobile.player.courseplayer.core.interactor.helper

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.course.core.boundary.CourseElementRepository
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.player.courseplayer.data.mapper.toPlayerAttempt
import com.m360.mobile.rustici.data.OnlineRusticiRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Success
import com.m360.mobile.util.combine
import com.m360.mobile.util.flatMap
import com.m360.mobile.util.map
import com.m360.mobile.util.toId
import kotlin.time.Duration

/**
 * A Rustici attempt is played in the Rustici engine: before it is shown, the server is asked to
 * take over the engine's progress, then the attempt is read again. Other attempts are left as
 * they are.
 */
class RusticiAttemptRefresher(
    private val attemptRepository: AttemptRepository,
    private val courseElementRepository: CourseElementRepository,
    private val onlineRusticiRepository: OnlineRusticiRepository,
) {

    suspend fun forceAttemptRefresh(attempt: PlayerAttempt): Either<PlayerAttempt, Throwable> {
        if (attempt.rusticiRegistrationId == null) return Success(attempt)
        return onlineRusticiRepository.refreshAttempt(attempt.id)
            .flatMap { attemptRepository.getAttempt(attempt.id.toId(), Duration.ZERO) }
            .flatMap { refreshed ->
                refreshed.elements
                    .filterNot { it.type == CourseElement.Type.EXTERNAL_CONTENT }
                    .associate { it.id to courseElementRepository.getCourseElement(it.type, it.id, Duration.ZERO) }
                    .combine()
                    .map { refreshed.toPlayerAttempt(it) }
            }
    }
}
