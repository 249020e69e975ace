/*
 * Reads achievements through the repository and maps the result to a Response. Success carries the
 * grouped lists unchanged. Failure converts the throwable to an M360Error and reports it before
 * returning it.
 */
package com.m360.mobile.achievements.core.interactor

import com.m360.mobile.achievements.core.boundary.AchievementsRepository
import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * All achievements of a user, one list per type.
 */
class GetAchievementsInteractor(
    private val achievementsRepository: AchievementsRepository,
) {
    /**
     * Callers that leave out freshness accept stored data up to five minutes old.
     */
    data class Request(val userId: String, val freshness: Duration = 5.minutes)

    sealed class Response {
        data class Success(val achievements: List<List<Achievement>>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(request: Request): Response =
        when (val result = achievementsRepository.getAchievements(request.userId, request.freshness)) {
            is Either.First -> Response.Success(result.value)
            is Either.Second -> Response.Failure(result.value.toM360Error().also { it.report() })
        }
}
