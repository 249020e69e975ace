/*
 * Fetches one session's statistics and maps the repository's Either into a Success or Failure
 * response, converting the Throwable into an M360Error.
 */
package com.m360.mobile.dashboard.core.interactor

import com.m360.mobile.dashboard.core.boundary.DashboardRepository
import com.m360.mobile.dashboard.core.entity.Session
import com.m360.mobile.dashboard.core.entity.SessionStats
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * Unlike the list interactors, it passes the stats through unchanged, with no sorting or
 * filtering.
 */
class GetSessionStatsInteractor(
    private val dashboardRepository: DashboardRepository,
) {
    sealed class Response {
        data class Success(val stats: SessionStats) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * Any failure the repository reports for this id, including a date that cannot be read,
     * becomes Failure.
     */
    suspend fun execute(sessionId: Id<Session>): Response =
        when (val result = dashboardRepository.getSessionStats(sessionId)) {
            is Either.First -> Response.Success(result.value)
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }
}
