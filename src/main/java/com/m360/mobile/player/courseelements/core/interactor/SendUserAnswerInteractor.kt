/*
 * Sends an answer through the attempt repository and returns the answer as sent, graded here when
 * needed. The first execute may return a failure that randomErrorPicker picks from errorResponses;
 * otherwise it sends the answer. For an offline attempt it grades the answer locally through
 * QuestionChecker and saves the graded copy. With waitEnabled on an online attempt, it also
 * fetches the correction ahead. The second execute sends a retried answer by correction id and
 * marks it sent, without grading. Server business errors become matching Error values through
 * BUSINESS_ERRORS; any other error is reported and becomes FAILED_TO_SEND_ANSWER.
 */
package com.m360.mobile.player.courseelements.core.interactor

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.course.core.boundary.CorrectionRepository
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.player.courseplayer.core.interactor.helper.RandomErrorPicker
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration

/**
 * Sends the answer to a question of the attempt being played. Online, the server grades it; an
 * offline attempt grades it here against the stored correction.
 *
 * @param waitEnabled whether the correction is fetched right after sending, so the correction
 * shown next is already at hand.
 */
class SendUserAnswerInteractor(
    private val attemptRepository: AttemptRepository,
    private val correctionRepository: CorrectionRepository,
    private val questionChecker: QuestionChecker,
    private val randomErrorPicker: RandomErrorPicker,
    private val waitEnabled: Boolean = false,
) {

    suspend fun execute(answer: Answer, attemptId: Id<Attempt>): Response {
        // When pick returns a response, it is returned as it is and nothing is sent, so the
        // attempt stays untouched. A null result lets the real send go on.
        randomErrorPicker.pick(errorResponses)?.let { return it }

        val sent = attemptRepository.sendAnswer(attemptId, answer)
        val sentAnswer = when (sent) {
            is Either.First -> sent.value
            is Either.Second -> return sent.value.toFailure()
        }

        // Local grading needs three conditions: the server left isCorrect null, the answer is not
        // a poll, and the attempt id has the offline prefix. For example, an online answer with a
        // null isCorrect keeps it null.
        val gradedAnswer = if (sentAnswer.isCorrect == null && !sentAnswer.isPoll && attemptId.isOfflineAttempt()) {
            gradeOffline(attemptId, sentAnswer)
        } else {
            sentAnswer
        }

        // The fetched correction is not used, and a failed fetch is only reported, so a fetch
        // error never turns a sent answer into a failure.
        if (waitEnabled && !attemptId.isOfflineAttempt()) {
            correctionRepository.getCorrection(answer.courseElementId, answer.isPoll, Duration.ZERO)
                .onFailure { it.toM360Error().report() }
        }
        return Response.Success(gradedAnswer)
    }

    /**
     * Sends the new answer of a question whose correction, [correctionId], asked for a retry.
     */
    suspend fun execute(answer: Answer, correctionId: String): Response =
        when (val sent = attemptRepository.retryAnswer(correctionId, answer)) {
            is Either.First -> Response.Success(answer.copy(isSent = true))
            is Either.Second -> sent.value.toFailure()
        }

    /**
     * A correction that fails to load leaves the answer unchanged and unsaved; only a graded copy
     * is saved back, and the result of saveAnswer is not checked.
     */
    private suspend fun gradeOffline(attemptId: Id<Attempt>, answer: Answer): Answer {
        val correction = when (val result = correctionRepository.getCorrection(answer.courseElementId, answer.isPoll, Duration.INFINITE)) {
            is Either.First -> result.value
            is Either.Second -> return answer
        }
        // check returns null for types it cannot grade and for an answer whose type does not match
        // the correction; the answer then stays ungraded.
        val isCorrect = questionChecker.check(answer.content, correction) ?: return answer
        val gradedAnswer = answer.copy(isCorrect = isCorrect)
        attemptRepository.saveAnswer(attemptId, gradedAnswer)
        return gradedAnswer
    }

    /**
     * Whether an attempt is offline is decided by the prefix of its raw id alone.
     */
    private fun Id<Attempt>.isOfflineAttempt() = raw.startsWith(Attempt.OFFLINE_ID_PREFIX)

    private fun Throwable.toFailure(): Response.Failure {
        // A non-Business throwable yields a null id, which matches no pair. So does a Business id
        // missing from the list; both fall through to the generic error. Both "attemptCompleted"
        // and "attemptCompletedElsewhere" map to ATTEMPT_COMPLETED_ELSEWHERE.
        val error = BUSINESS_ERRORS.firstOrNull { it.first == (this as? M360Error.Business)?.id }?.second
        if (error != null) return Response.Failure(error)
        // Only errors without a mapping are reported; mapped business errors return without a
        // report.
        toM360Error().report()
        return Response.Failure(Error.FAILED_TO_SEND_ANSWER)
    }

    /**
     * The candidates given to randomErrorPicker: eight responses, one for every Error except
     * FAILED_TO_SEND_ANSWER and OUTSIDE_OF_PLAYER.
     */
    private val errorResponses = arrayOf(
        Response.Failure(Error.ATTEMPT_COMPLETED_ELSEWHERE),
        Response.Failure(Error.ATTEMPT_IN_PROGRESS_ELSEWHERE),
        Response.Failure(Error.ALREADY_COMPLETED_PROGRAM),
        Response.Failure(Error.PROGRAM_FINISHED),
        Response.Failure(Error.NOT_RUNNING_PROGRAM),
        Response.Failure(Error.NOT_MEMBER_OF_PROGRAM_SESSION),
        Response.Failure(Error.MAX_DURATION_REACHED),
        Response.Failure(Error.ALREADY_ANSWERED_QUESTION),
    )

    sealed class Response {
        data class Success(val answer: Answer) : Response()
        data class Failure(val error: Error) : Response()
    }

    /**
     * FAILED_TO_SEND_ANSWER is the only MAJOR level; every other value is CRITICAL.
     */
    enum class Error(val errorLevel: ErrorLevel) {
        FAILED_TO_SEND_ANSWER(ErrorLevel.MAJOR),
        NOT_MEMBER_OF_PROGRAM_SESSION(ErrorLevel.CRITICAL),
        ALREADY_COMPLETED_PROGRAM(ErrorLevel.CRITICAL),
        MAX_DURATION_REACHED(ErrorLevel.CRITICAL),
        NOT_RUNNING_PROGRAM(ErrorLevel.CRITICAL),
        ALREADY_ANSWERED_QUESTION(ErrorLevel.CRITICAL),
        OUTSIDE_OF_PLAYER(ErrorLevel.CRITICAL),
        ATTEMPT_IN_PROGRESS_ELSEWHERE(ErrorLevel.CRITICAL),
        ATTEMPT_COMPLETED_ELSEWHERE(ErrorLevel.CRITICAL),
        PROGRAM_FINISHED(ErrorLevel.CRITICAL),
    }

    private companion object {
        /** Server business error ids and the failure each one becomes. */
        val BUSINESS_ERRORS = listOf(
            "attemptCompletedElsewhere" to Error.ATTEMPT_COMPLETED_ELSEWHERE,
            "attemptCompleted" to Error.ATTEMPT_COMPLETED_ELSEWHERE,
            "alreadyCompletedProgram" to Error.ALREADY_COMPLETED_PROGRAM,
            "attemptInProgressElsewhere" to Error.ATTEMPT_IN_PROGRESS_ELSEWHERE,
            "notRunningProgram" to Error.NOT_RUNNING_PROGRAM,
            "notMemberOfProgramSession" to Error.NOT_MEMBER_OF_PROGRAM_SESSION,
            "programFinished" to Error.PROGRAM_FINISHED,
            "maxDurationReached" to Error.MAX_DURATION_REACHED,
            "alreadyAnsweredQuestion" to Error.ALREADY_ANSWERED_QUESTION,
        )
    }
}
