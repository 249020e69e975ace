/*
 * Declares the data side of the manager dashboard: listing sessions, reading one session's stats
 * and learners' progress, and sending reminders, each a suspend call whose failure comes back as
 * the Throwable side.
 */
package com.m360.mobile.dashboard.core.boundary

import com.m360.mobile.dashboard.core.entity.Session
import com.m360.mobile.dashboard.core.entity.SessionStats
import com.m360.mobile.dashboard.core.entity.UserProgress
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

/**
 * Every call returns Either with the value first and the Throwable second.
 */
interface DashboardRepository {
    suspend fun getMySessions(): Either<List<Session>, Throwable>
    suspend fun getSessionStats(sessionId: Id<Session>): Either<SessionStats, Throwable>
    suspend fun getUsersProgress(sessionId: Id<Session>): Either<List<UserProgress>, Throwable>
    /**
     * Success carries Unit, since only the outcome matters.
     */
    suspend fun sendReminder(sessionId: Id<Session>, userIds: List<Id<User>>): Either<Unit, Throwable>
}
