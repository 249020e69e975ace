/*
 * Starts a course player attempt and turns the outcome into a Response. When an attempt id is
 * given, it first compares that attempt's language with the current content language. It then
 * loads the account user and starts the attempt, starting a heartbeat when no element is standard
 * learning content. On success it stores the attempt, sends a launch analytics event and, if
 * flagged, updates the attempt language. Failures are logged, mapped to specific errors where
 * known, and otherwise reported as FAILED_TO_START_PLAYER.
 */
package com.m360.mobile.player.courseplayer.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.player.courseplayer.core.interactor.helper.Heartbeater
import com.m360.mobile.player.courseplayer.core.interactor.helper.OfflineNotAllowedException
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptStarter
import com.m360.mobile.rustici.core.interactor.CourseImportStatusChecker
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.Success
import com.m360.mobile.util.logFailure
import com.m360.mobile.util.toId
import com.m360.mobile.util.error.recoverBusinessError
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration

class StartCoursePlayerInteractor(
    private val playerAttemptStarter: PlayerAttemptStarter,
    private val coursePlayerRepository: CoursePlayerRepository,
    private val accountRepository: AccountRepository,
    private val localeRepository: LocaleRepository,
    private val attemptRepository: AttemptRepository,
    private val heartbeater: Heartbeater,
    private val analytics: PlayerAnalytics,
) {

    /**
     * Written by the language check and read by updateLangAttempt in the same execute call, so
     * overlapping calls on one instance share it. It is cleared only after a successful update,
     * and a request without attemptId skips the check and keeps the previous value.
     */
    private var shouldUpdateAttemptLang = false

    suspend fun execute(request: Request): Response {
        val attemptId = request.attemptId

        // If the language lookup fails, startAttempt is never called and that failure takes the
        // same recovery path as a start failure.
        val playerAttemptEither = checkWhetherUpdatingAttemptLang(attemptId).flatMap {
            startAttempt(request.attemptId, request.attemptContext)
        }

        // Runs only on success: the attempt is saved before analytics and the language update, and
        // neither of the later two can change the returned response.
        playerAttemptEither.onFirst { attempt ->
            saveAttempt(attempt)
            onLearnLaunchCourse(attempt)
            updateLangAttempt(attempt)
        }

        // For example, a business error keyed "programFinished" becomes
        // Response.Failure(PROGRAM_FINISHED); unmatched throwables stay in the second branch.
        val recovered = playerAttemptEither
            .map { Response.Success(it) }
            .logFailure()
            .recoverBusinessErrors()

        val outcome: Either<Response, Throwable> = when (recovered) {
            is Either.First -> Success(recovered.value)
            is Either.Second -> try {
                // Unmatched errors are rethrown inside the try so the catch wraps them as Failure
                // and they reach the reporting branch below.
                Success(
                    when (val error = recovered.value) {
                        is OfflineNotAllowedException -> Response.Failure(Error.OFFLINE_NOT_ALLOWED)
                        is CourseImportStatusChecker.CourseImportIsNotCompleteException ->
                            Response.Failure(Error.RUSTICI_COURSE_IMPORT_IS_NOT_COMPLETE)
                        else -> throw error
                    }
                )
            } catch (e: Throwable) {
                Failure(e)
            }
        }

        return when (outcome) {
            is Either.First -> outcome.value
            is Either.Second -> {
                // Only unmapped errors are reported here; business errors and the two known
                // exceptions are returned without reporting.
                outcome.value.toM360Error().report()
                Response.Failure(Error.FAILED_TO_START_PLAYER)
            }
        }
    }

    private suspend fun checkWhetherUpdatingAttemptLang(attemptId: Id<Attempt>?): Either<Unit, Throwable> {
        // With no existing attempt there is nothing to compare, so the flag is left unchanged.
        attemptId ?: return Success(Unit)

        return attemptRepository.getAttempt(attemptId, Duration.INFINITE).flatMap {
            // For example, a stored language "fr" against a current content language "en" sets the
            // flag to true.
            shouldUpdateAttemptLang = it.language != localeRepository.getCurrentContentLanguage()
            Success(Unit)
        }
    }

    private suspend fun startAttempt(attemptId: Id<Attempt>?, attemptContext: AttemptContext): Either<PlayerAttempt, Throwable> {
        val startAttemptResult = accountRepository.getAccountUser(Duration.INFINITE).flatMap { accountUser ->
            playerAttemptStarter.start(
                accountUser.id,
                attemptId,
                attemptContext
            )
        }

        startAttemptResult.onFirst {
            // Heartbeat only runs when the attempt has no standard learning content
            if (it.elements.none { element -> element.isStandardLearningContent }) {
                // The heartbeat starts as soon as the start succeeds, before saving or analytics
                // in execute.
                heartbeater.startHeartbeat(it)
            }
        }

        return startAttemptResult
    }

    private fun saveAttempt(attemptEntity: PlayerAttempt) {
        coursePlayerRepository.attempt = attemptEntity
        // Resets the closed flag so the newly started attempt is treated as open in the player.
        coursePlayerRepository.isAttemptClosedInPlayer = false
    }

    private fun onLearnLaunchCourse(attempt: PlayerAttempt) {
        // Sends the attempt's progress, its number of elements and its context.
        analytics.onLearnLaunchCourse(
            attempt.progress,
            attempt.elements.size,
            attempt.context
        )
    }

    private suspend fun updateLangAttempt(attempt: PlayerAttempt) {
        if (!shouldUpdateAttemptLang) return
        // The update's result is not returned; a failure only leaves the flag set.
        attemptRepository.updateLangAttempt(
            attempt.id.toId(),
            localeRepository.getCurrentContentLanguage().lowercase(),
        )
            .map { shouldUpdateAttemptLang = false }
    }

    /**
     * Both "attemptCompletedElsewhere" and "attemptCompleted" map to ATTEMPT_COMPLETED_ELSEWHERE.
     */
    private fun Either<Response.Success, Throwable>.recoverBusinessErrors(): Either<Response, Throwable> =
        recoverBusinessError(
            "attemptCompletedElsewhere" to Response.Failure(Error.ATTEMPT_COMPLETED_ELSEWHERE),
            "attemptCompleted" to Response.Failure(Error.ATTEMPT_COMPLETED_ELSEWHERE),
            "alreadyCompletedProgram" to Response.Failure(Error.ALREADY_COMPLETED_PROGRAM),
            "attemptInProgressElsewhere" to Response.Failure(Error.ATTEMPT_IN_PROGRESS_ELSEWHERE),
            "notRunningProgram" to Response.Failure(Error.NOT_RUNNING_PROGRAM),
            "notMemberOfProgramSession" to Response.Failure(Error.NOT_MEMBER_OF_PROGRAM_SESSION),
            "programFinished" to Response.Failure(Error.PROGRAM_FINISHED),
            "maxDurationReached" to Response.Failure(Error.MAX_DURATION_REACHED),
        )

    /**
     * A null attemptId skips the language check and is passed on to the starter as null.
     */
    data class Request(
        val attemptId: Id<Attempt>?,
        val attemptContext: AttemptContext,
    )

    sealed class Response {
        data class Success(val playerAttempt: PlayerAttempt) : Response()
        data class Failure(val error: Error) : Response()
    }

    /**
     * All business errors and OFFLINE_NOT_ALLOWED are CRITICAL; only the generic start failure is
     * MAJOR and the incomplete import INFORMATIVE.
     */
    enum class Error(val errorLevel: ErrorLevel) {
        ATTEMPT_COMPLETED_ELSEWHERE(ErrorLevel.CRITICAL),
        ALREADY_COMPLETED_PROGRAM(ErrorLevel.CRITICAL),
        ATTEMPT_IN_PROGRESS_ELSEWHERE(ErrorLevel.CRITICAL),
        NOT_RUNNING_PROGRAM(ErrorLevel.CRITICAL),
        NOT_MEMBER_OF_PROGRAM_SESSION(ErrorLevel.CRITICAL),
        PROGRAM_FINISHED(ErrorLevel.CRITICAL),
        MAX_DURATION_REACHED(ErrorLevel.CRITICAL),
        OFFLINE_NOT_ALLOWED(ErrorLevel.CRITICAL),
        FAILED_TO_START_PLAYER(ErrorLevel.MAJOR),
        RUSTICI_COURSE_IMPORT_IS_NOT_COMPLETE(ErrorLevel.INFORMATIVE),
    }
}
