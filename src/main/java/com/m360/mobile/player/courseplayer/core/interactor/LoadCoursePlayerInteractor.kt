/*
 * Works out which course element the player should show for a player request, and updates or
 * closes the player attempt to match. execute reads the current attempt from playerRepository,
 * loads the cached answers, and computes the active index for the request type. It then records
 * the shown element, closes the attempt when the index runs past the last element, or leaves the
 * attempt as it is, and finally builds a Success holding one step per element.
 * playerRepository.attempt is shared state: it is read first and overwritten after each update or
 * close. Business errors become dedicated responses; anything else is reported and wrapped in
 * Failure.
 */
package com.m360.mobile.player.courseplayer.core.interactor

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.core.interactor.helper.UpdateAchievementHelper
import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.core.boundary.CorrectionRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.entity.CoursePlayerStep
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.player.courseplayer.core.interactor.helper.Heartbeater
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptCloser
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptUpdater
import com.m360.mobile.player.courseplayer.core.interactor.helper.RandomErrorPicker
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.getOrThrow
import com.m360.mobile.util.outcomeCatching
import com.m360.mobile.util.recoverCatching
import com.m360.mobile.util.toId
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadCoursePlayerInteractor(
    private val playerRepository: CoursePlayerRepository,
    private val correctionRepository: CorrectionRepository,
    private val attemptRepository: AttemptRepository,
    private val playerAttemptUpdater: PlayerAttemptUpdater,
    private val playerAttemptCloser: PlayerAttemptCloser,
    private val achievementHelper: UpdateAchievementHelper,
    private val heartbeater: Heartbeater,
    private val errorPicker: RandomErrorPicker,
    private val analytics: PlayerAnalytics,
) {

    /**
     * Start opens the player, Chosen jumps to an element, QuestionAnswered follows a submitted
     * answer, Next moves past an element and End goes to the end index; each one picks its own
     * index rule in getActiveCourseElementIndex.
     */
    sealed class Request {
        data class Start(val externalContentPlatform: String?) : Request()
        data class Chosen(val elementId: String) : Request()
        data class QuestionAnswered(val elementId: String) : Request()
        data class Next(val elementId: String) : Request()
        object End : Request()
    }

    /**
     * Success describes the player screen; every other case is an outcome the caller must handle
     * instead of showing steps.
     */
    sealed class Response {
        data class Success(
            val courseId: Id<Course>,
            val attemptId: Id<Attempt>,
            val spentTime: Duration,
            val steps: List<CoursePlayerStep>,
            val activeStepIndex: Int,
            val inProgressStepIndex: Int?,
            val progress: Int,
            val isActive: Boolean,
            val isSocialActionsEnabled: Boolean,
            val pathSessionId: String?,
        ) : Response()
        object MissingAnswer : Response()
        object AttemptCompletedElsewhere : Response()
        object AttemptInProgressElsewhere : Response()
        object ProgramFinished : Response()
        object AlreadyCompletedProgram : Response()
        object NotRunningProgram : Response()
        object NotMemberOfProgramSession : Response()
        data class MinDurationNotReached(val minDuration: Duration) : Response()
        object MaxDurationReached : Response()
        object MissingContent : Response()
        data class Failure(val error: M360Error) : Response()
    }

    // region Interactor public
    suspend fun execute(request: Request): Response = withContext(Dispatchers.Default) {
        // When the picker returns one of errorResponses, that response is returned at once, and no
        // attempt is read, updated or closed.
        errorPicker.pick(errorResponses)?.let { return@withContext it }

        // Any exception thrown inside this block becomes the error side of the Either, so the
        // recovery below sees every failure.
        outcomeCatching {
            // With no attempt stored in the repository this throws IllegalStateException, which is
            // not a business error and so ends as a reported Failure.
            val playerAttempt = checkNotNull(playerRepository.attempt)
            val attemptId = playerAttempt.id.toId<Attempt>()
            // Charger les réponses de l'attemps
            val userAnswers = getUserAnswers(attemptId).getOrThrow()

            // Answers are loaded before the index is resolved because accessibility and completion
            // rules depend on them.
            val activeIndex = getActiveCourseElementIndex(request, playerAttempt, userAnswers)
                .getOrThrow()

            // The strategy is used only when the attempt has no elements.
            val updateAttemptStrategy = emptyElementsAttemptUpdateStrategy(request)

            // The returned attempt, not the original one, feeds the response, so steps and
            // progress reflect any update or close.
            val updatedAttempt = updateAttemptWithNewStep(playerAttempt, activeIndex, updateAttemptStrategy)

            buildResponse(updatedAttempt, userAnswers, activeIndex)
        }.recoverBusinessErrors()
            .getOrElse { error ->
                error.toM360Error().apply { report() }.let(Response::Failure)
            }
    }

    /**
     * A Start request that carries an external content platform leaves an empty attempt open.
     * Every other request, including a Start without a platform, closes it.
     */
    private fun emptyElementsAttemptUpdateStrategy(request: Request): EmptyElementsAttemptUpdateStrategy {
        return when (request) {
            Request.End,
            is Request.Chosen,
            is Request.Next,
            is Request.QuestionAnswered,
                -> EmptyElementsAttemptUpdateStrategy.Close

            is Request.Start -> {
                if (request.externalContentPlatform != null) EmptyElementsAttemptUpdateStrategy.NoOp else EmptyElementsAttemptUpdateStrategy.Close
            }
        }
    }
    // endregion

    // region Interactor private
    private fun buildResponse(
        attempt: PlayerAttempt,
        userAnswers: Map<Id<CourseElement>, Answer>,
        activeIndex: Int,
    ): Response.Success {
        val steps = attempt.buildSteps(userAnswers)

        return Response.Success(
            courseId = attempt.context.courseId,
            attemptId = attempt.id.toId(),
            spentTime = attempt.spentTime,
            steps = steps,
            activeStepIndex = activeIndex,
            inProgressStepIndex = inProgressStepIndex(attempt, steps),
            progress = attempt.progress,
            isActive = attempt.isActive,
            isSocialActionsEnabled = attempt.isSocialActionsEnabled,
            pathSessionId = (attempt.context as? AttemptContext.Path)?.pathSessionId,
        )
    }

    /**
     * The local copy is stored in the repository before the isActive check, so an inactive attempt
     * still records the shown element locally. Only an active attempt is pushed through the
     * updater, whose failure is rethrown.
     */
    private suspend fun updateAttemptForNewShownElement(
        attempt: PlayerAttempt,
        elementIndex: Int,
    ): PlayerAttempt {
        val updatedAttempt = attempt.updateAttemptForNewShownElement(elementIndex)
        playerRepository.attempt = updatedAttempt
        if (!attempt.isActive) {
            return updatedAttempt
        }
        playerAttemptUpdater.update(updatedAttempt).getOrThrow()

        return updatedAttempt
    }

    /**
     * Only an active attempt is closed and triggers the finish analytics event; an inactive one
     * passes through unchanged.
     */
    private suspend fun closeAttemptWhenFinishTraining(attempt: PlayerAttempt): PlayerAttempt {
        if (attempt.isActive) {
            analytics.onFinishTraining(attempt.context)
            return getClosedAttemptIfWithinLimit(attempt)
        }
        return attempt
    }

    /**
     * The heartbeat returns the total time spent. With minTime at 10 minutes and 7 minutes spent,
     * this throws, and the request ends as MinDurationNotReached carrying 10 minutes. If enough
     * time was spent, progress is forced to 100, or to 0 when there are no elements, before
     * closing.
     */
    private suspend fun getClosedAttemptIfWithinLimit(attempt: PlayerAttempt): PlayerAttempt {
        val totalSpentTime = heartbeater.heartbeat(attempt).getOrThrow()
        val minDuration = attempt.options.minTime
        if (totalSpentTime < minDuration) {
            throw MinDurationNotReachedException(minDuration)
        }

        val closedAttempt = attempt.copy(
            progress = if (attempt.elements.isEmpty()) 0 else 100
        )

        return closeAndReturnAttempt(closedAttempt)
    }

    /**
     * The closer's result is copied into the attempt. Only on success is that attempt stored, the
     * closed flag set and the achievement updated. A failure skips all three and is rethrown.
     */
    private suspend fun closeAndReturnAttempt(attempt: PlayerAttempt): PlayerAttempt {
        return playerAttemptCloser.close(attempt)
            .map { attempt.copy(result = it) }
            .onSuccess { handleCloseAttemptSuccess(it) }
            .getOrThrow()
    }

    private suspend fun handleCloseAttemptSuccess(attempt: PlayerAttempt) {
        playerRepository.attempt = attempt
        playerRepository.isAttemptClosedInPlayer = true
        achievementHelper.update(Achievement.Type.COURSES_PLAYED)
    }

    /**
     * Answers are keyed by course element id. If two answers share an id, associateBy keeps the
     * last one.
     */
    private suspend fun getUserAnswers(attemptId: Id<Attempt>): Either<Map<Id<CourseElement>, Answer>, Throwable> {
        return attemptRepository.getCachedAttempt(attemptId)
            .map { it.answers.associateBy { answer -> answer.courseElementId } }
    }

    private suspend fun getActiveCourseElementIndex(
        request: Request,
        attempt: PlayerAttempt,
        userAnswers: Map<Id<CourseElement>, Answer>,
    ): Either<Int, Throwable> {
        return outcomeCatching {
            when (request) {
                is Request.Start -> attempt.getStartCourseElementIndex(userAnswers, attempt.progress)
                is Request.Chosen -> attempt.getChosenCourseElementIndex(
                    userAnswers,
                    request.elementId,
                    attempt.progress,
                )

                is Request.QuestionAnswered -> getCourseElementIndexOnQuestionAnswered(
                    attempt,
                    userAnswers,
                    request.elementId,
                )

                is Request.Next -> attempt.getNextCourseElementIndex(
                    userAnswers,
                    request.elementId,
                    attempt.progress,
                )

                // Every branch may throw; outcomeCatching turns the throw into the error side, and
                // execute rethrows it.
                Request.End -> attempt.getEndIndex(userAnswers, attempt.progress)
            }
        }
    }

    /**
     * Accessibility is checked before any correction lookup, so an inaccessible element never
     * reaches the correction repository.
     */
    private suspend fun getCourseElementIndexOnQuestionAnswered(
        attempt: PlayerAttempt,
        userAnswers: Map<Id<CourseElement>, Answer>,
        elementId: String,
    ): Int {
        val answeredElement = attempt.getElement(elementId)
        val answeredElementIndex = attempt.getElementIndex(elementId)
        attempt.checkIndexAccessible(
            userAnswers,
            answeredElementIndex,
            attempt.progress,
        )

        val showCorrection = shouldShowCorrectionOnQuestionAnswered(attempt, userAnswers, answeredElement)
        if (showCorrection) {
            checkCorrection(answeredElement)
        }

        // If the correction is shown, the player stays on the question; otherwise it moves to the
        // following index. With four elements and the question at index 3 with no correction, the
        // result is 4, equal to the element count, so updateAttemptWithNewStep closes the attempt.
        return answeredElementIndex.plus(if (showCorrection) 0 else 1)
    }

    private suspend fun shouldShowCorrectionOnQuestionAnswered(
        attempt: PlayerAttempt,
        userAnswers: Map<Id<CourseElement>, Answer>,
        answeredElement: CourseElement,
    ): Boolean {
        return isCorrectionAvailable(attempt, userAnswers, answeredElement)
    }

    private fun isCorrectionAvailable(
        attempt: PlayerAttempt,
        userAnswers: Map<Id<CourseElement>, Answer>,
        answeredElement: CourseElement,
    ): Boolean {
        val answer = userAnswers[answeredElement.id]
        // A correction counts as available only for a question whose answer has been sent, and
        // only when corrections are enabled on the attempt.
        return answeredElement.isQuestion && attempt.isCorrectionsEnabled && answer?.isSent == true
    }

    /**
     * Any outcome other than Either.First counts as a missing correction and aborts the request
     * with CorrectionMissingException.
     */
    private suspend fun checkCorrection(currentElement: CourseElement) {
        val correction = correctionRepository.getCorrection(
            courseElementId = currentElement.id,
            isPoll = currentElement.isPoll,
            freshness = Duration.INFINITE,
        )
        if (correction is Either.First) return

        throw CorrectionMissingException()
    }

    private suspend fun updateAttemptWithNewStep(
        attempt: PlayerAttempt,
        activeStepIndex: Int,
        emptyElementsAttemptUpdateStrategy: EmptyElementsAttemptUpdateStrategy,
    ): PlayerAttempt {
        // With five elements, index 5 closes the attempt, indexes up to 4 record the shown
        // element, and index 6 or above returns the attempt unchanged.
        return if (attempt.elements.isEmpty()) {
            when (emptyElementsAttemptUpdateStrategy) {
                EmptyElementsAttemptUpdateStrategy.NoOp -> attempt
                EmptyElementsAttemptUpdateStrategy.Close -> closeAttemptWhenFinishTraining(attempt)
            }
        } else when {
            activeStepIndex == attempt.elements.size -> closeAttemptWhenFinishTraining(attempt)
            activeStepIndex <= attempt.elements.lastIndex -> updateAttemptForNewShownElement(
                attempt,
                activeStepIndex
            )

            else -> attempt
        }
    }
    // endregion

    // region Helpers
    private enum class EmptyElementsAttemptUpdateStrategy {
        NoOp,
        Close
    }

    /**
     * A step is accessible up to the last accessible index. It is completed only if it has been
     * played and its completion check passes; a null lastPlayedElementIndex becomes -1, so then no
     * step is completed.
     */
    private fun PlayerAttempt.buildSteps(userAnswers: Map<Id<CourseElement>, Answer>): List<CoursePlayerStep> {
        val lastAccessibleIndex = getLastAccessibleElementIndex(
            answers = userAnswers,
            attemptProgress = progress,
        )
        return elements.mapIndexed { index, element ->
            CoursePlayerStep(
                courseElement = element,
                isAccessible = index <= lastAccessibleIndex,
                isCompleted = index <= (lastPlayedElementIndex ?: -1)
                        && hasCompletedElement(
                    element = element,
                    answers = userAnswers,
                    attemptProgress = progress,
                ),
                questionState = computeQuestionState(
                    attempt = this,
                    userAnswers = userAnswers,
                    courseElement = element,
                )
            )
        }
    }

    private fun computeQuestionState(
        attempt: PlayerAttempt,
        userAnswers: Map<Id<CourseElement>, Answer>,
        courseElement: CourseElement,
    ): CoursePlayerStep.QuestionState {
        if (courseElement !is CourseElement.Question) {
            return CoursePlayerStep.QuestionState.UNANSWERABLE
        }
        val answer = userAnswers[courseElement.id]

        // The order of the checks matters. An open-ended question is unanswerable when open
        // answers are off, even if it was answered. A sent poll answer is NOT_CORRECTABLE before
        // corrections are considered. A sent answer with a null isCorrect falls through to
        // WAITING_CORRECTION.
        return when {
            courseElement.isOpenEnded && !attempt.options.answerOpenQuestions -> CoursePlayerStep.QuestionState.UNANSWERABLE
            answer?.isSent == true && courseElement.isPoll -> CoursePlayerStep.QuestionState.NOT_CORRECTABLE
            answer?.isSent == true && !attempt.isCorrectionsEnabled -> CoursePlayerStep.QuestionState.CORRECTION_HIDDEN
            answer?.isSent == true && answer.isCorrect == true -> CoursePlayerStep.QuestionState.CORRECT
            answer?.isSent == true && answer.isCorrect == false -> CoursePlayerStep.QuestionState.WRONG
            answer?.isSent == true -> CoursePlayerStep.QuestionState.WAITING_CORRECTION
            else -> CoursePlayerStep.QuestionState.UNANSWERED
        }
    }

    private fun inProgressStepIndex(
        attempt: PlayerAttempt,
        steps: List<CoursePlayerStep>,
    ): Int? {
        // The in-progress step is the one after the last completed step. With steps 0, 1 and 3
        // completed, this gives 4; with none completed, it gives 0. For an inactive attempt it is
        // null.
        val nextIndex = steps.indexOfLast { it.isCompleted } + 1
        return if (attempt.isActive) nextIndex else null
    }

    /**
     * Permet d'handle les erreurs métiers. Les autres sont report par l'appelant.
     */
    private fun Either<Response.Success, Throwable>.recoverBusinessErrors(): Either<Response, Throwable> {
        // Only M360Error.Business ids are mapped. Both attemptCompleted and
        // attemptCompletedElsewhere give the same response, and the min-duration case reads
        // minTime from the exception thrown in getClosedAttemptIfWithinLimit.
        return this.recoverCatching { error: Throwable ->
            when ((error as? M360Error.Business)?.id) {
                "missingAnswer" -> Response.MissingAnswer
                "attemptCompleted" -> Response.AttemptCompletedElsewhere
                "attemptCompletedElsewhere" -> Response.AttemptCompletedElsewhere
                "attemptInProgressElsewhere" -> Response.AttemptInProgressElsewhere
                "programFinished" -> Response.ProgramFinished
                "alreadyCompletedProgram" -> Response.AlreadyCompletedProgram
                "notRunningProgram" -> Response.NotRunningProgram
                "notMemberOfProgramSession" -> Response.NotMemberOfProgramSession
                "correction_missing" -> Response.MissingContent
                "min_duration_not_reached" -> Response.MinDurationNotReached((error as MinDurationNotReachedException).minTime)
                "maxDurationReached" -> Response.MaxDurationReached

                // Non-business errors and unknown ids are rethrown, so execute reports them and
                // returns Failure.
                null,
                    -> throw error

                else -> throw error
            }
        }
    }

    /**
     * These are the candidates handed to the error picker in execute; the min-duration candidate
     * carries a fixed duration of one hour.
     */
    private val errorResponses = arrayOf(
        Response.AttemptCompletedElsewhere,
        Response.AttemptInProgressElsewhere,
        Response.AlreadyCompletedProgram,
        Response.ProgramFinished,
        Response.NotRunningProgram,
        Response.NotMemberOfProgramSession,
        Response.MinDurationNotReached(1.toDuration(DurationUnit.HOURS)),
        Response.MaxDurationReached,
        Response.MissingAnswer,
    )
    // endregion
}
