/*
 * Wraps the repository's session list in a Success or Failure response and turns the Throwable
 * into an M360Error.
 */
package com.m360.mobile.dashboard.core.interactor

import com.m360.mobile.dashboard.core.boundary.DashboardRepository
import com.m360.mobile.dashboard.core.entity.Session
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * The sessions the user manages, those ending first coming first.
 */
class GetMySessionsInteractor(
    private val dashboardRepository: DashboardRepository,
) {
    sealed class Response {
        data class Success(val sessions: List<Session>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * sortedBy is stable, so sessions with the same endDate keep the repository's order; end dates
     * 5, 2, 5 come out as 2, 5, 5, with the two 5s in their original order.
     */
    suspend fun execute(): Response = when (val result = dashboardRepository.getMySessions()) {
        is Either.First -> Response.Success(result.value.sortedBy { it.endDate })
        is Either.Second -> Response.Failure(result.value.toM360Error())
    }
}
