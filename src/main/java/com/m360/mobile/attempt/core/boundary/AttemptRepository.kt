package com.m360.mobile.attempt.core.boundary

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptClosing
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptNextStep
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.attempt.core.entity.AttemptProgressUpdate
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

/**
 * Attempts of the current user, from the server and the local store. Failures come back as the
 * Throwable side of Either.
 */
interface AttemptRepository {

    /**
     * Starts (or resumes) the server attempt for this context and stores it locally.
     */
    suspend fun startAttempt(attemptContext: AttemptContext): Either<Attempt, Throwable>

    /**
     * A stored attempt younger than [freshness] wins; otherwise it is fetched and stored.
     */
    suspend fun getAttempt(attemptId: Id<Attempt>, freshness: Duration): Either<Attempt, Throwable>

    /**
     * Only the local store, whatever the age.
     */
    suspend fun getCachedAttempt(attemptId: Id<Attempt>): Either<Attempt, Throwable>

    suspend fun getCachedAttempts(userId: Id<User>): Either<List<Attempt>, Throwable>

    suspend fun storeAttempt(attempt: Attempt): Either<Unit, Throwable>

    suspend fun getAttemptOptions(attemptContext: AttemptContext, freshness: Duration): Either<AttemptOptions, Throwable>

    suspend fun updateLangAttempt(attemptId: Id<Attempt>, language: String): Either<Unit, Throwable>

    /**
     * Records the last element played and the progress, on the server for an online attempt and
     * locally in any case.
     */
    suspend fun updateAttempt(attemptId: Id<Attempt>, update: AttemptProgressUpdate): Either<Unit, Throwable>

    suspend fun closeAttempt(attemptId: Id<Attempt>, closing: AttemptClosing): Either<Unit, Throwable>

    /**
     * Keeps the answer in the stored attempt without sending it.
     */
    suspend fun saveAnswer(attemptId: Id<Attempt>, answer: Answer): Either<Unit, Throwable>

    /**
     * Sends the answer of an online attempt and stores the server's graded answer; an offline
     * attempt keeps the answer locally, marked as sent.
     */
    suspend fun sendAnswer(attemptId: Id<Attempt>, answer: Answer): Either<Answer, Throwable>

    /**
     * Sends the new answer to an open question whose correction asked the learner to retry it.
     */
    suspend fun retryAnswer(correctionId: String, answer: Answer): Either<Unit, Throwable>

    /**
     * The training to play after this course, or one of type LAST when there is none.
     */
    suspend fun getNextStep(attemptId: Id<Attempt>, courseId: Id<Course>): Either<AttemptNextStep, Throwable>
}
