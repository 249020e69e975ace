/*
 * Keeps attempts, attempt options and answers in a local store backed by the attempt API. Reads
 * try the store first within a freshness window and fall back to the network, storing what comes
 * back. Ids starting with Attempt.OFFLINE_ID_PREFIX never reach the network. Writes for online
 * attempts go to the network first and touch the store only after that call succeeds. Answers are
 * written back into the cached attempt, and next steps are picked from the ordered training list
 * the API returns.
 */
package com.m360.mobile.attempt.data

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptClosing
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptNextStep
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.attempt.core.entity.AttemptProgressUpdate
import com.m360.mobile.attempt.data.api.ApiNextStep
import com.m360.mobile.attempt.data.api.AttemptApi
import com.m360.mobile.attempt.data.database.AttemptDao
import com.m360.mobile.attempt.data.database.AttemptOptionsDao
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.flatMap
import com.m360.mobile.util.map
import com.m360.mobile.util.onSuccess
import kotlin.time.Duration

/**
 * A null type or any type not listed here maps to OTHER.
 */
private fun ApiNextStep.Training.Type?.toType(): AttemptNextStep.Type {
    return when (this) {
        ApiNextStep.Training.Type.course -> AttemptNextStep.Type.COURSE
        ApiNextStep.Training.Type.path -> AttemptNextStep.Type.PATH
        ApiNextStep.Training.Type.program -> AttemptNextStep.Type.PROGRAM
        else -> AttemptNextStep.Type.OTHER
    }
}

/**
 * Returns the entry right after the one whose id matches the course, in list order: for [A, B, C]
 * and course B it gives C, but only if C's status is available. A missing course, a last course or
 * an unavailable next entry all give null.
 */
private fun List<ApiNextStep.Training>.getNext(courseId: Id<Course>): ApiNextStep.Training? {
    return this
        .firstOrNull { next -> next._id == courseId.raw }
        ?.let { current -> this.getOrNull(this.indexOf(current) + 1) }
        ?.takeIf { it.status == ApiNextStep.Training.Status.available }
}

private fun ApiNextStep.Training.toAttemptNextStep(): AttemptNextStep {
    return AttemptNextStep(id = this._id, type = this.type.toType())
}

/**
 * Attempts from the network, kept in the local store. Offline attempts (see [Attempt.isOffline])
 * exist only locally, so their changes never reach the network here.
 */
internal class CachedAttemptRepository(
    private val networkSource: AttemptApi,
    private val localSource: AttemptDao,
    private val optionsSource: AttemptOptionsDao,
) : AttemptRepository {

    /**
     * The start call yields only the new attempt's id, so a second request fetches the full
     * attempt and caches it; a failure in either step is returned.
     */
    override suspend fun startAttempt(attemptContext: AttemptContext): Either<Attempt, Throwable> =
        networkSource.startAttempt(attemptContext)
            .flatMap { attemptId -> fetchAttempt(attemptId) }

    override suspend fun getAttempt(attemptId: Id<Attempt>, freshness: Duration): Either<Attempt, Throwable> {
        // A stored copy within the freshness window is returned at once through a non-local return
        // inside onSuccess.
        localSource.getAttempt(attemptId, freshness).onSuccess { return Success(it) }
        // Offline attempts have no server copy: any stored one is the attempt.
        if (attemptId.raw.startsWith(Attempt.OFFLINE_ID_PREFIX)) return getCachedAttempt(attemptId)
        // Online attempts that are missing or stale locally are fetched and stored.
        return fetchAttempt(attemptId)
    }

    /**
     * Infinite freshness accepts any stored copy, whatever its age.
     */
    override suspend fun getCachedAttempt(attemptId: Id<Attempt>): Either<Attempt, Throwable> =
        localSource.getAttempt(attemptId, Duration.INFINITE)

    override suspend fun getCachedAttempts(userId: Id<User>): Either<List<Attempt>, Throwable> =
        localSource.getAttempts(userId)

    override suspend fun storeAttempt(attempt: Attempt): Either<Unit, Throwable> =
        localSource.storeAttempt(attempt)

    override suspend fun getAttemptOptions(
        attemptContext: AttemptContext,
        freshness: Duration,
    ): Either<AttemptOptions, Throwable> {
        // Options are read from the store first; options fetched from the network are stored under
        // the context they were requested for.
        optionsSource.getAttemptOptions(attemptContext, freshness).onSuccess { return Success(it) }
        return networkSource.getAttemptOptions(attemptContext)
            .onSuccess { optionsSource.storeAttemptOptions(it, attemptContext) }
    }

    override suspend fun updateLangAttempt(attemptId: Id<Attempt>, language: String): Either<Unit, Throwable> {
        if (!attemptId.isOffline()) {
            // A network failure returns early, so the local copy is left unchanged.
            networkSource.updateLang(attemptId, language).onFailureReturn { return it }
        }
        return localSource.updateLangAttempt(attemptId, language)
    }

    override suspend fun updateAttempt(attemptId: Id<Attempt>, update: AttemptProgressUpdate): Either<Unit, Throwable> {
        if (!attemptId.isOffline()) {
            // Only the last played element id goes to the network, while the full update goes into
            // the store.
            networkSource.updateAttempt(attemptId, update.lastPlayedCourseElementId.raw).onFailureReturn { return it }
        }
        return localSource.updateAttempt(attemptId, update)
    }

    override suspend fun closeAttempt(attemptId: Id<Attempt>, closing: AttemptClosing): Either<Unit, Throwable> {
        if (!attemptId.isOffline()) {
            // The network call gets only the id; the closing details are kept only in the store.
            networkSource.closeAttempt(attemptId).onFailureReturn { return it }
        }
        return localSource.closeAttempt(attemptId, closing)
    }

    /**
     * Records the answer only in the cached attempt without sending it, and fails when no copy is
     * stored.
     */
    override suspend fun saveAnswer(attemptId: Id<Attempt>, answer: Answer): Either<Unit, Throwable> =
        getCachedAttempt(attemptId)
            .flatMap { attempt -> localSource.storeAttempt(attempt.withAnswer(answer)) }

    /**
     * Goes straight to the network and changes nothing locally.
     */
    override suspend fun retryAnswer(correctionId: String, answer: Answer): Either<Unit, Throwable> =
        networkSource.postRetryAnswer(correctionId, answer)

    override suspend fun sendAnswer(attemptId: Id<Attempt>, answer: Answer): Either<Answer, Throwable> {
        val sentAnswer = if (attemptId.isOffline()) {
            // Offline answers are marked as sent with no network call.
            answer.copy(isSent = true)
        } else {
            when (val sent = networkSource.postAnswer(attemptId, answer)) {
                // The server's answer carries the grade, but the local content stays the one given.
                is Either.First -> sent.value.copy(content = answer.content, isPoll = answer.isPoll)
                is Either.Second -> return sent
            }
        }
        // A missing cached attempt or a failed store is ignored, so the sent answer is still
        // returned.
        getCachedAttempt(attemptId).onSuccess { localSource.storeAttempt(it.withAnswer(sentAnswer)) }
        return Success(sentAnswer)
    }

    override suspend fun getNextStep(attemptId: Id<Attempt>, courseId: Id<Course>): Either<AttemptNextStep, Throwable> =
        networkSource.getNextStep(attemptId)
            .map { nextStep ->
                nextStep.trainings.getNext(courseId)?.toAttemptNextStep()
                    ?: AttemptNextStep(id = courseId.raw, type = AttemptNextStep.Type.LAST)
            }

    private suspend fun fetchAttempt(attemptId: Id<Attempt>): Either<Attempt, Throwable> =
        networkSource.getAttempt(attemptId)
            .onSuccess { localSource.storeAttempt(it) }

    private fun Id<Attempt>.isOffline() = raw.startsWith(Attempt.OFFLINE_ID_PREFIX)

    /**
     * Because block returns Nothing, a return inside the caller's lambda leaves the caller with
     * the failure; on success, control falls through.
     */
    private inline fun Either<Unit, Throwable>.onFailureReturn(block: (Either<Unit, Throwable>) -> Nothing) {
        if (this is Either.Second) block(this)
    }
}
