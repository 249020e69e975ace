/*
 * Fetches the inbox stats for an optional group and maps the repository result to a Success or
 * Failure response.
 */
package com.m360.mobile.inbox.core.interactor

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.inbox.core.model.InboxStats
import com.m360.mobile.inbox.core.repository.InboxRepository
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

class GetInboxStatsInteractor(private val inboxRepository: InboxRepository) {
    sealed class Response {
        data class Success(val stats: InboxStats) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * Errors are converted to M360Error and reported here, so callers receive a Failure that has
     * already been reported.
     */
    suspend fun execute(
        groupId: Id<Group>?
    ): Response = inboxRepository.getNotificationStats(groupId)
        .map { stats -> Response.Success(stats) }
        .fold(
            onSuccess = { it },
            onError = { error ->
                val e = error.toM360Error()
                e.report()
                Response.Failure(e)
            }
        )
}
