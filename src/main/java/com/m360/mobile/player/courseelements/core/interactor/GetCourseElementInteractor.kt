package com.m360.mobile.player.courseelements.core.interactor

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.course.core.boundary.CourseElementRepository
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.toId
import kotlin.time.Duration

/**
 * Loads a course element to show, with the attempt it is played in (when any), the answer already
 * given to it in that attempt and the media it shows (media elements and sheets).
 */
class GetCourseElementInteractor internal constructor(
    private val courseElementRepository: CourseElementRepository,
    private val attemptRepository: AttemptRepository,
    private val mediaRepository: MediaRepository,
    private val coursePlayerRepository: CoursePlayerRepository,
) {

    suspend fun execute(request: Request): Response {
        // An active element whose player was closed must not be played anymore.
        if (request.isActive && request.attemptId != null && coursePlayerRepository.isAttemptClosedInPlayer) {
            return Response.Failure(Error.OUTSIDE_OF_PLAYER)
        }

        val attempt = request.attemptId?.let { attemptId ->
            when (val result = attemptRepository.getCachedAttempt(attemptId)) {
                is Either.First -> result.value
                is Either.Second -> return failure(result.value)
            }
        }
        // Offline attempts only play what is stored; online ones take the latest element.
        val freshness = if (attempt?.isOffline == true) Duration.INFINITE else Duration.ZERO
        val courseElement =
            when (val result = courseElementRepository.getCourseElement(request.elementType, request.elementId, freshness)) {
                is Either.First -> result.value
                is Either.Second -> return failure(result.value)
            }
        val userAnswer = attempt?.answers?.lastOrNull { it.courseElementId == request.elementId }

        return Response.Success(
            courseElement = courseElement,
            attempt = attempt,
            userAnswer = userAnswer,
            canEditAnswer = request.isRetry ||
                (request.isActive && attempt != null && !attempt.isFinished && userAnswer?.isSent != true),
            media = getMedia(courseElement, freshness),
        )
    }

    private suspend fun getMedia(courseElement: CourseElement, freshness: Duration): Media? {
        val mediaId: Id<Media> = when (courseElement) {
            is CourseElement.Media -> (courseElement.translatedId ?: courseElement.id).toId()
            is CourseElement.Sheet -> courseElement.linkedMediaId ?: return null
            is CourseElement.Question -> return null
        }
        // A media that cannot be loaded leaves the element shown without it.
        return when (val result = mediaRepository.getMedia(mediaId, freshness)) {
            is Either.First -> result.value
            is Either.Second -> {
                result.value.toM360Error().report()
                null
            }
        }
    }

    private fun failure(throwable: Throwable): Response.Failure {
        throwable.toM360Error().report()
        return Response.Failure(Error.FAILED_TO_GET_COURSE_ELEMENT)
    }

    /**
     * @param isActive whether the element is played in a running attempt, where answers can be given
     * @param isRetry whether the element is replayed to retry an answer that was sent back
     */
    data class Request(
        val elementId: Id<CourseElement>,
        val elementType: CourseElement.Type,
        val attemptId: Id<Attempt>?,
        val isActive: Boolean,
        val isRetry: Boolean = false,
    )

    sealed class Response {
        data class Success(
            val courseElement: CourseElement,
            val attempt: Attempt?,
            val userAnswer: Answer?,
            val canEditAnswer: Boolean,
            val media: Media? = null,
        ) : Response()

        data class Failure(val error: Error) : Response()
    }

    enum class Error(val errorLevel: ErrorLevel) {
        FAILED_TO_GET_COURSE_ELEMENT(ErrorLevel.MAJOR),
        OUTSIDE_OF_PLAYER(ErrorLevel.CRITICAL),
    }
}
