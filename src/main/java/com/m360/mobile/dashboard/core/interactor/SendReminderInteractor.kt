/*
 * Asks the repository to remind the chosen learners of a session and reduces the outcome to a
 * plain Success or to a Failure that carries an M360Error.
 */
package com.m360.mobile.dashboard.core.interactor

import com.m360.mobile.dashboard.core.boundary.DashboardRepository
import com.m360.mobile.dashboard.core.entity.Session
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * Sends the learners [userIds] of a session a reminder to start or finish it.
 */
class SendReminderInteractor(
    private val dashboardRepository: DashboardRepository,
) {
    sealed class Response {
        /**
         * An object, since a sent reminder carries no data.
         */
        data object Success : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * The session id and userIds are passed through unchanged, and an empty list is not rejected
     * at this level.
     */
    suspend fun execute(sessionId: Id<Session>, userIds: List<Id<User>>): Response =
        when (val result = dashboardRepository.sendReminder(sessionId, userIds)) {
            is Either.First -> Response.Success
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }
}
