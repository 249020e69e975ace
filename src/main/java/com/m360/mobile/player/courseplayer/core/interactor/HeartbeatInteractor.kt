/*
 * Runs one heartbeat through the Heartbeater for the attempt held in CoursePlayerRepository and
 * folds every outcome into a Response. Each Error carries an ErrorLevel telling the caller how
 * serious the failure is.
 */
package com.m360.mobile.player.courseplayer.core.interactor

import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.player.courseplayer.core.interactor.helper.Heartbeater
import com.m360.mobile.player.courseplayer.core.interactor.helper.RandomErrorPicker
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.recoverBusinessError
import com.m360.mobile.util.logFailure
import kotlin.time.Duration

/**
 * Sends one heartbeat for the attempt being played and gives back its spent time and time limit.
 * Business errors of the server become typed errors; anything else is a failed heartbeat.
 */
class HeartbeatInteractor(
    private val coursePlayerRepository: CoursePlayerRepository,
    private val heartbeater: Heartbeater,
    private val randomErrorPicker: RandomErrorPicker,
) {

    /**
     * Checks run in order: a debug random error, then a missing attempt, then the real heartbeat;
     * the first two skip the Heartbeater entirely.
     */
    suspend fun execute(): Response {
        // Debug setting: now and then answers with a random error to exercise the error screens.
        randomErrorPicker.pick(Error.entries.toTypedArray())?.let { return Response.Failure(it) }

        // No attempt being played gives the informative FAILED_HEARTBEAT instead of a critical
        // error.
        val attempt = coursePlayerRepository.attempt ?: return Response.Failure(Error.FAILED_HEARTBEAT)

        // Spent time comes from the heartbeat, maxTime from the attempt's options. Failures are
        // logged, then the listed business codes become Failure responses on the First side; both
        // "attemptCompleted" and "attemptCompletedElsewhere" give ATTEMPT_COMPLETED_ELSEWHERE, and
        // the offline heartbeater's "maxDurationReached" gives MAX_DURATION_REACHED.
        val recovered: Either<Response, Throwable> = heartbeater.heartbeat(attempt)
            .map { spentTime -> Response.Success(spentTime = spentTime, maxTime = attempt.options.maxTime) }
            .logFailure()
            .recoverBusinessError(
                "attemptCompletedElsewhere" to Response.Failure(Error.ATTEMPT_COMPLETED_ELSEWHERE),
                "attemptCompleted" to Response.Failure(Error.ATTEMPT_COMPLETED_ELSEWHERE),
                "alreadyCompletedProgram" to Response.Failure(Error.ALREADY_COMPLETED_PROGRAM),
                "attemptInProgressElsewhere" to Response.Failure(Error.ATTEMPT_IN_PROGRESS_ELSEWHERE),
                "notRunningProgram" to Response.Failure(Error.NOT_RUNNING_PROGRAM),
                "notMemberOfProgramSession" to Response.Failure(Error.NOT_MEMBER_OF_PROGRAM_SESSION),
                "programFinished" to Response.Failure(Error.PROGRAM_FINISHED),
                "maxDurationReached" to Response.Failure(Error.MAX_DURATION_REACHED),
                "outsideOfPlayer" to Response.Failure(Error.OUTSIDE_OF_PLAYER),
            )

        // Anything still on the Second side is an unlisted error and becomes FAILED_HEARTBEAT.
        return when (recovered) {
            is Either.First -> recovered.value
            is Either.Second -> Response.Failure(Error.FAILED_HEARTBEAT)
        }
    }

    sealed class Response {
        data class Success(val spentTime: Duration, val maxTime: Duration) : Response()
        data class Failure(val error: Error) : Response()
    }

    /**
     * Every entry is CRITICAL except FAILED_HEARTBEAT, which is INFORMATIVE.
     */
    enum class Error(val errorLevel: ErrorLevel) {
        ATTEMPT_COMPLETED_ELSEWHERE(ErrorLevel.CRITICAL),
        ALREADY_COMPLETED_PROGRAM(ErrorLevel.CRITICAL),
        ATTEMPT_IN_PROGRESS_ELSEWHERE(ErrorLevel.CRITICAL),
        NOT_RUNNING_PROGRAM(ErrorLevel.CRITICAL),
        NOT_MEMBER_OF_PROGRAM_SESSION(ErrorLevel.CRITICAL),
        PROGRAM_FINISHED(ErrorLevel.CRITICAL),
        MAX_DURATION_REACHED(ErrorLevel.CRITICAL),
        OUTSIDE_OF_PLAYER(ErrorLevel.CRITICAL),
        FAILED_HEARTBEAT(ErrorLevel.INFORMATIVE),
    }
}
