/*
 * Fetches the progress of each learner of one session and maps the repository's Either into a
 * Success or Failure response, converting the Throwable into an M360Error.
 */
package com.m360.mobile.dashboard.core.interactor

import com.m360.mobile.dashboard.core.boundary.DashboardRepository
import com.m360.mobile.dashboard.core.entity.Session
import com.m360.mobile.dashboard.core.entity.UserProgress
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * The progress of each learner of a session, sorted by name.
 */
class GetUsersProgressInteractor(
    private val dashboardRepository: DashboardRepository,
) {
    sealed class Response {
        data class Success(val users: List<UserProgress>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * The names are compared in lowercase, so case does not affect the order: "bob", "Alice",
     * "carl" come out as Alice, bob, carl, and names that differ only in case keep the
     * repository's order.
     */
    suspend fun execute(sessionId: Id<Session>): Response =
        when (val result = dashboardRepository.getUsersProgress(sessionId)) {
            is Either.First -> Response.Success(result.value.sortedBy { it.name.lowercase() })
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }
}
