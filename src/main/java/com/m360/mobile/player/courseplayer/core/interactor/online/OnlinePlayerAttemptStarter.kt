/*
 * Resolves the attempt the course player opens: it resumes an existing attempt when it can and
 * otherwise starts a new one. To resume, it uses the given attempt id, or else the course's
 * attempt id from the online program status when the module may be replayed. It loads that
 * attempt, refreshes it through the Rustici refresher, then loads it again. Failing that, it asks
 * whether the course is a Rustici course and starts the attempt with the matching starter. Loading
 * an attempt fetches its course elements in parallel, builds a PlayerAttempt, and requests
 * corrections for answers already sent.
 */
package com.m360.mobile.player.courseplayer.core.interactor.online

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.core.boundary.CorrectionRepository
import com.m360.mobile.course.core.boundary.CourseElementRepository
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.core.entity.CourseElementSummary
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptStarter
import com.m360.mobile.player.courseplayer.core.interactor.helper.RusticiAttemptRefresher
import com.m360.mobile.player.courseplayer.data.mapper.toPlayerAttempt
import com.m360.mobile.program.core.boundary.PlayerProgramRepository
import com.m360.mobile.rustici.core.interactor.RusticiAttemptStarter
import com.m360.mobile.rustici.core.interactor.RusticiCourseChecker
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.combine
import com.m360.mobile.util.getOrThrow
import com.m360.mobile.util.logFailure
import com.m360.mobile.util.toId
import kotlin.time.Duration
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class OnlinePlayerAttemptStarter(private val rusticiAttemptRefresher: RusticiAttemptRefresher,
                                 private val rusticiAttemptStarter: RusticiAttemptStarter,
                                 private val rusticiCourseChecker: RusticiCourseChecker,
                                 private val attemptRepository: AttemptRepository,
                                 private val courseElementRepository: CourseElementRepository,
                                 private val correctionRepository: CorrectionRepository,
                                 private val programRepository: PlayerProgramRepository) : PlayerAttemptStarter{

    /**
     * Any failure on the resume path, such as a null id with nothing to replay, is discarded and a
     * new attempt is started instead. Only the final result is passed to logFailure.
     */
    override suspend fun start(userId: Id<User>, attemptId: Id<Attempt>?, attemptContext: AttemptContext): Either<PlayerAttempt, Throwable> =
        coroutineScope {
            // Falls back to a new attempt when no existing one can be resumed
            val playerAttempt = when (val existingAttempt = getExistingAttempt(userId, attemptId, attemptContext)) {
                is Either.First -> Success(existingAttempt.value)
                is Either.Second -> startNewAttempt(attemptContext)
            }
            return@coroutineScope playerAttempt.logFailure()
        }

    private suspend fun getExistingAttempt(userId: Id<User>, attemptId: Id<Attempt>?, attemptContext: AttemptContext): Either<PlayerAttempt, Throwable> {
        // A null attemptId makes !! throw a NullPointerException. It is caught as Failure so that
        // the replay lookup runs next.
        val givenAttemptId = try {
            Success(attemptId!!)
        } catch (e: Throwable) {
            Failure(e)
        }
        val resolvedAttemptId = when (givenAttemptId) {
            is Either.First -> Success(givenAttemptId.value)
            is Either.Second -> getReplayAttemptId(userId, attemptContext)
        }
        // The first load provides the attempt for the refresher. The second load uses the id of
        // the attempt the refresher returns, so that attempt's elements and answers are the ones
        // used.
        return resolvedAttemptId
            .flatMap { getAttempt(it) }
            .flatMap { rusticiAttemptRefresher.forceAttemptRefresh(it) }
            .flatMap { getAttempt(it.id.toId()) }
    }

    /**
     * Only program contexts can be replayed. Any other context, a failed status fetch, no attempt
     * id for the course, or canReplayModule returning false all end in Failure.
     */
    private suspend fun getReplayAttemptId(userId: Id<User>, attemptContext: AttemptContext): Either<Id<Attempt>, Throwable> = try {
        val program = attemptContext as? AttemptContext.Program ?: throw NoSuchElementException()
        val programSessionId = program.programSessionId
        val courseId = attemptContext.courseId.raw
        val status = programRepository.getOnlineProgramStatus(programSessionId, userId.raw).getOrThrow()
        // onlineAttemptIds is keyed by the raw course id. The same status object is then reused by
        // canReplayModule rather than fetched again.
        val attemptId = status.onlineAttemptIds[courseId]

        val canReplay = programRepository.canReplayModule(programSessionId, courseId, userId.raw, status)
        if (!canReplay || attemptId == null) throw NoSuchElementException()
        Success(attemptId.toId())
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * Each branch yields an Attempt. That attempt is reloaded by id through getAttempt so it comes
     * back with its course elements and corrections.
     */
    private suspend fun startNewAttempt(attemptContext: AttemptContext): Either<PlayerAttempt, Throwable> =
        checkRusticiCourse(attemptContext)
            .flatMap { isRustici ->
                if (!isRustici) {
                    attemptRepository.startAttempt(attemptContext)
                } else {
                    startRusticiAttempt(attemptContext)
                }
            }
            .flatMap { getAttempt(it.id) }

    /**
     * Maps the checker's sealed response onto Either, with Success carrying whether the course is
     * a Rustici course.
     */
    private suspend fun checkRusticiCourse(attemptContext: AttemptContext): Either<Boolean, Throwable> =
        when (val response = rusticiCourseChecker
            .execute(RusticiCourseChecker.Request(attemptContext.courseId, Duration.ZERO))) {
            is RusticiCourseChecker.Response.Success -> Success(response.isRustici)
            is RusticiCourseChecker.Response.Failure -> Failure(response.error)
        }

    private suspend fun startRusticiAttempt(attemptContext: AttemptContext): Either<Attempt, Throwable> =
        when (val response = rusticiAttemptStarter
            .execute(RusticiAttemptStarter.Request(attemptContext))) {
            is RusticiAttemptStarter.Response.Success -> Success(response.attempt)
            is RusticiAttemptStarter.Response.Failure -> Failure(response.error)
        }

    /**
     * The attempt is paired with its element map so that toPlayerAttempt receives both in one
     * step.
     */
    private suspend fun getAttempt(attemptId: Id<Attempt>): Either<PlayerAttempt, Throwable> =
        attemptRepository.getAttempt(attemptId, Duration.ZERO)
            .flatMap { attempt ->
                fetchCourseElements(attempt.elements)
                    .map { attempt to it }
            }
            .map { (attempt, elementMap) ->
                val playerAttempt = toPlayerAttempt(attempt, elementMap)
                // The correction results are not kept here. Because cacheCorrections waits for its
                // child coroutine, getAttempt returns only after every sent answer's correction
                // has been requested.
                cacheCorrections(attempt.answers, playerAttempt)
                playerAttempt
            }

    private suspend fun cacheCorrections(answers: List<Answer>, attempt: PlayerAttempt) {
        coroutineScope {
            // Corrections are requested one after another inside a single coroutine, not in
            // parallel.
            launch {
                answers
                    .filter { it.isSent }
                    .forEach {
                        correctionRepository.getCorrection(it.courseElementId,
                                                           it.isPoll,
                                                           Duration.ZERO)
                    }
            }
        }
    }

    /**
     * EXTERNAL_CONTENT elements are never fetched and so have no entry in the map. With three
     * other elements, three async fetches run at once. If any one of them fails, combine turns the
     * whole result into a failure. Where ids repeat, associateBy keeps the last element.
     */
    private suspend fun fetchCourseElements(elements: List<CourseElementSummary>): Either<Map<Id<CourseElement>, CourseElement>, Throwable> = coroutineScope {
        elements
            .filterNot { it.type == CourseElement.Type.EXTERNAL_CONTENT }
            .map { element -> async { fetchCourseElement(element) } }
            .awaitAll()
            .combine() //combine everything or return the exception
            .map { it.associateBy { it.id } }
    }

    /**
     * The return type comes from getCourseElement and must be an Either that combine can merge.
     */
    private suspend fun fetchCourseElement(elementSummary: CourseElementSummary) = courseElementRepository
        .getCourseElement(elementSummary.type,
                          elementSummary.id,
                          Duration.ZERO)
}
