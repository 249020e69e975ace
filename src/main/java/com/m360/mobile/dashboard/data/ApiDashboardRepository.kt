/*
 * Implements the dashboard repository on top of DashboardApi: each call forwards the request, then
 * converts the wire models into entities, wrapping string ids in Id and parsing the session end
 * date into a Timestamp. Results stay in Either, so a network failure and a conversion failure
 * reach callers the same way.
 */
package com.m360.mobile.dashboard.data

import com.m360.mobile.dashboard.core.boundary.DashboardRepository
import com.m360.mobile.dashboard.core.entity.Session
import com.m360.mobile.dashboard.core.entity.SessionStats
import com.m360.mobile.dashboard.core.entity.UserProgress
import com.m360.mobile.dashboard.data.api.ApiSession
import com.m360.mobile.dashboard.data.api.ApiSessionStats
import com.m360.mobile.dashboard.data.api.ApiUserProgress
import com.m360.mobile.dashboard.data.api.DashboardApi
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.outcomeCatching

/**
 * A date the server sends in another form than ISO 8601 fails the call instead of throwing.
 */
class ApiDashboardRepository(
    private val dashboardApi: DashboardApi,
) : DashboardRepository {

    /**
     * flatMap converts only on success, and outcomeCatching turns an exception from one bad
     * session into a failure of the whole call, so a single unreadable endDate loses every
     * session.
     */
    override suspend fun getMySessions(): Either<List<Session>, Throwable> =
        dashboardApi.getMySessions().flatMap { sessions -> outcomeCatching { sessions.map { it.toEntity() } } }

    /**
     * The embedded session is converted too, so its endDate can fail the call in the same way.
     */
    override suspend fun getSessionStats(sessionId: Id<Session>): Either<SessionStats, Throwable> =
        dashboardApi.getSessionStats(sessionId.raw).flatMap { outcomeCatching { it.toEntity() } }

    /**
     * A plain map without outcomeCatching, because this conversion parses no date and only wraps
     * ids.
     */
    override suspend fun getUsersProgress(sessionId: Id<Session>): Either<List<UserProgress>, Throwable> =
        dashboardApi.getUsersProgress(sessionId.raw).map { users -> users.map { it.toEntity() } }

    /**
     * The ids are unwrapped to raw strings, and the API result is returned as it is.
     */
    override suspend fun sendReminder(sessionId: Id<Session>, userIds: List<Id<User>>): Either<Unit, Throwable> =
        dashboardApi.sendReminder(sessionId.raw, userIds.map { it.raw })
}

/**
 * Timestamp.fromIso8601String is the step that can throw, which is why both callers of this
 * function wrap it in outcomeCatching.
 */
private fun ApiSession.toEntity() = Session(
    id = Id(_id),
    name = name,
    endDate = Timestamp.fromIso8601String(endDate),
    learnersCount = learnersCount,
    learnersToStart = learnersToStart.map { Id(it) },
    learnersToFinish = learnersToFinish.map { Id(it) },
)

private fun ApiSessionStats.toEntity() = SessionStats(
    session = session.toEntity(),
    completionRate = completionRate,
    successRate = successRate,
)

private fun ApiUserProgress.toEntity() = UserProgress(
    userId = Id(user),
    name = name,
    progress = progress,
    score = score,
)
