/*
 * Declares suspending storage operations for attempts: storing, reading one by id or all for a
 * user, changing the language, recording progress, closing, and removing unfinished offline
 * attempts of a course. Every call returns an Either whose second type is Throwable, so callers
 * receive a failure as a value.
 */
package com.m360.mobile.attempt.data.database

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptClosing
import com.m360.mobile.attempt.core.entity.AttemptProgressUpdate
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

interface AttemptDao {

    suspend fun storeAttempt(attempt: Attempt): Either<Unit, Throwable>

    suspend fun getAttempt(
        attemptId: Id<Attempt>,
        freshness: Duration,
    ): Either<Attempt, Throwable>

    suspend fun getAttempts(userId: Id<User>): Either<List<Attempt>, Throwable>

    suspend fun updateLangAttempt(
        attemptId: Id<Attempt>,
        language: String,
    ): Either<Unit, Throwable>

    /**
     * Takes the course id as a plain String, unlike the other methods, which use typed Id
     * parameters.
     */
    suspend fun removeUnfinishedOfflineAttempts(
        courseId: String,
    ): Either<Unit, Throwable>

    suspend fun updateAttempt(
        attemptId: Id<Attempt>,
        update: AttemptProgressUpdate,
    ): Either<Unit, Throwable>

    suspend fun closeAttempt(
        attemptId: Id<Attempt>,
        closing: AttemptClosing
    ): Either<Unit, Throwable>
}
