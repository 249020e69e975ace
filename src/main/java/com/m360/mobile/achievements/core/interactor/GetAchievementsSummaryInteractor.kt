/*
 * Reduces each type's group to one achievement for a summary. It always reads with a five-minute
 * freshness, and it converts failures to an M360Error and reports them.
 */
package com.m360.mobile.achievements.core.interactor

import com.m360.mobile.achievements.core.boundary.AchievementsRepository
import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration.Companion.minutes

/**
 * The current achievement of each type of a user: the one being worked on, or the last one earned
 * when all are earned.
 */
class GetAchievementsSummaryInteractor(
    private val achievementsRepository: AchievementsRepository,
) {
    data class Request(val userId: String)

    sealed class Response {
        data class Success(val achievements: List<Achievement>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(request: Request): Response =
        when (val result = achievementsRepository.getAchievements(request.userId, 5.minutes)) {
            is Either.First -> Response.Success(result.value.mapNotNull { it.current() })
            is Either.Second -> Response.Failure(result.value.toM360Error().also { it.report() })
        }

    /**
     * Takes the first unlocked entry, else the last earned one, else the first entry. For example,
     * [EARNED, UNLOCKED, LOCKED] yields the second, [EARNED, EARNED] the second and [LOCKED,
     * LOCKED] the first. An empty group yields null and mapNotNull drops it.
     */
    private fun List<Achievement>.current(): Achievement? =
        firstOrNull { it.status == Achievement.Status.UNLOCKED }
            ?: lastOrNull { it.status == Achievement.Status.EARNED }
            ?: firstOrNull()
}
