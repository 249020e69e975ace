/*
 * Turns a successful course-player load response into the screen model, and also builds failure
 * screens and time text. map is the entry point: from the response's steps and activeStepIndex it
 * derives the progress percentage, the summary (built by mapSummary, then passed through
 * summaryMapper), the page list and the previous/next flags. isRustici only changes how media
 * steps become pages. mapFailed and mapTimeString do not use the response and can be called alone.
 */
package com.m360.mobile.player.courseplayer.ui

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.player.courseelements.ui.toActionNameId
import com.m360.mobile.player.courseplayer.core.entity.CoursePlayerStep
import com.m360.mobile.player.courseplayer.core.entity.CoursePlayerSummary
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.player.courseplayer.core.interactor.LoadCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.data.mapper.CoursePlayerSummaryUiModelMapper
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import com.m360.mobile.util.TimeToTextMapper

import kotlin.time.Duration

class CoursePlayerUiModelMapper(
    private val errorMapper: ErrorUiModelMapper,
    private val summaryMapper: CoursePlayerSummaryUiModelMapper
) {

    fun map(
        response: LoadCoursePlayerInteractor.Response.Success,
        isRustici: Boolean
    ): CoursePlayerUiModel.Content {
        return CoursePlayerUiModel.Content(
            spentTime = response.spentTime,
            progress = mapProgress(response),
            summary = summaryMapper.mapToUiModel(mapSummary(response)),
            pages = mapPages(response, isRustici),
            isPreviousAccessible = mapPreviousAccessible(response),
            isNextAccessible = mapNextAccessible(response),
        )
    }

    /**
     * Copies the four step fields into the summary entity. map passes the result to summaryMapper,
     * and being public, it can also be called on its own.
     */
    fun mapSummary(response: LoadCoursePlayerInteractor.Response.Success): CoursePlayerSummary {
        return CoursePlayerSummary(
            steps = response.steps,
            activeStepIndex = response.activeStepIndex,
            inProgressStepIndex = response.inProgressStepIndex,
            isActive = response.isActive
        )
    }

    // On the last step, "next" leads to the end page, which is only reachable once every step is completed
    private fun mapNextAccessible(response: LoadCoursePlayerInteractor.Response.Success): Boolean {
        // The guard keeps activeStepIndex + 1 inside the list before the following step is read.
        return if (response.activeStepIndex < response.steps.lastIndex) {
            response.steps[response.activeStepIndex + 1].isAccessible
        } else if (response.activeStepIndex == response.steps.lastIndex) {
            response.isCompleted
        } else {
            // Reached when activeStepIndex is past lastIndex, for example with no steps (lastIndex
            // -1, index 0), so next is disabled.
            false
        }
    }

    private fun mapPreviousAccessible(response: LoadCoursePlayerInteractor.Response.Success): Boolean {
        // Index 0 has no previous step. Otherwise the step just before must be accessible: active
        // index 3 checks steps[2].
        return if (response.activeStepIndex > 0) {
            response.steps[response.activeStepIndex - 1].isAccessible
        } else {
            false
        }
    }

    private fun mapProgress(response: LoadCoursePlayerInteractor.Response.Success): Int {
        // With no steps there is nothing to divide by, so the response's own progress is returned
        // unchanged.
        if (response.steps.isEmpty()) {
            return response.progress
        }
        val numberOfSlides = response.steps.size
        // The in-progress step wins over the active one, and integer division rounds down: 3 steps
        // at index 1 gives 100 / 3 = 33, and 4 steps at index 2 gives 50.
        return (response.inProgressStepIndex ?: response.activeStepIndex) * 100 / numberOfSlides
    }

    /**
     * all is true for an empty list, so a response with no steps counts as completed and gets an
     * End page.
     */
    private val LoadCoursePlayerInteractor.Response.Success.isCompleted: Boolean
        get() = steps.all { it.isCompleted }

    private fun mapPages(
        response: LoadCoursePlayerInteractor.Response.Success,
        isRustici: Boolean
    ): List<CoursePlayerUiModel.Content.Page> {
        // Inaccessible steps are dropped, so a page's position can differ from its step index: if
        // only steps 0 and 2 are accessible, step 2 becomes page 1.
        return response.steps
            .asSequence()
            .filter { it.isAccessible }
            .map {
                mapStepToPage(
                    step = it,
                    courseId = response.courseId,
                    attemptId = response.attemptId,
                    isActive = response.isActive,
                    isSocialActionsEnabled = response.isSocialActionsEnabled,
                    isRustici = isRustici
                )
            }
            .toMutableList()
            .let {
                // takeIf yields null until every step is completed, and listOfNotNull then adds
                // nothing. Otherwise the End page comes last, marked as preview when the response
                // is not active.
                it + listOfNotNull(
                    element = CoursePlayerUiModel.Content.Page.End(
                        courseId = response.courseId,
                        isSocialActionsEnabled = response.isSocialActionsEnabled,
                        isForPreviewPurpose = !response.isActive,
                        pathSessionId = response.pathSessionId
                    ).takeIf { response.isCompleted }
                )
            }
    }

    private fun mapStepToPage(
        step: CoursePlayerStep,
        courseId: Id<Course>,
        attemptId: Id<Attempt>,
        isActive: Boolean,
        isSocialActionsEnabled: Boolean,
        isRustici: Boolean
    ): CoursePlayerUiModel.Content.Page {
        return when (val element = step.courseElement) {
            is CourseElement.Media -> {
                if (isRustici) {
                    // A Rustici page gets the course id re-wrapped through raw.toId() and no
                    // social-actions flag.
                    CoursePlayerUiModel.Content.Page.RusticiElement(
                        attemptId = attemptId,
                        courseElement = element,
                        isActive = isActive,
                        courseId = courseId.raw.toId()
                    )
                } else {
                    CoursePlayerUiModel.Content.Page.CourseElement(
                        courseElement = element,
                        courseId = courseId,
                        attemptId = attemptId,
                        isActive = isActive,
                        isSocialActionsEnabled = isSocialActionsEnabled,
                    )
                }
            }

            is CourseElement.Sheet ->
                CoursePlayerUiModel.Content.Page.CourseElement(
                    courseElement = element,
                    courseId = courseId,
                    attemptId = attemptId,
                    isActive = isActive,
                    isSocialActionsEnabled = isSocialActionsEnabled,
                )

            is CourseElement.Question ->
                when (step.questionState) {
                    // Unanswered or unanswerable questions, and answered ones whose correction is
                    // hidden, open the question page itself.
                    CoursePlayerStep.QuestionState.UNANSWERED,
                    CoursePlayerStep.QuestionState.UNANSWERABLE,
                    CoursePlayerStep.QuestionState.CORRECTION_HIDDEN ->
                        CoursePlayerUiModel.Content.Page.CourseElement(
                            courseElement = element,
                            courseId = courseId,
                            attemptId = attemptId,
                            isActive = isActive,
                            isSocialActionsEnabled = isSocialActionsEnabled,
                        )

                    // Answered states show a Correction page, which receives neither attemptId nor
                    // isActive. Because this when is used as a value, every QuestionState must
                    // fall into one of the two groups.
                    CoursePlayerStep.QuestionState.CORRECT,
                    CoursePlayerStep.QuestionState.WAITING_CORRECTION,
                    CoursePlayerStep.QuestionState.NOT_CORRECTABLE,
                    CoursePlayerStep.QuestionState.WRONG ->
                        CoursePlayerUiModel.Content.Page.Correction(
                            courseElement = element,
                            courseId = courseId,
                            isSocialActionsEnabled = isSocialActionsEnabled
                        )
                }
        }
    }

    /**
     * Builds the failed screen through errorMapper. errorLevel picks both the button label, via
     * toActionNameId, and the button's action.
     */
    fun mapFailed(
        errorStringRes: String,
        titleStringRes: String? = null,
        errorLevel: ErrorLevel,
        onClose: () -> Unit,
        onRetry: () -> Unit,
        formatArgs: List<Any> = emptyList()
    ): CoursePlayerUiModel.Failed {
        // shouldClosePlayer is true only for CRITICAL, so MAJOR and INFORMATIVE errors get onRetry
        // instead of onClose.
        return CoursePlayerUiModel.Failed(
            placeholderContent = errorMapper.mapToUiModel(
                errorStringRes = errorStringRes,
                titleStringRes = titleStringRes,
                formatArgs = formatArgs,
                primaryActionStringIdRes = errorLevel.toActionNameId(),
                primaryActionOnClick = getClickListener(
                    onClose = onClose,
                    onRetry = onRetry,
                    shouldClosePlayer = errorLevel == ErrorLevel.CRITICAL
                )
            )
        )
    }

    fun mapTimeString(
        duration: Duration?
    ):  String? {

        // Returns null for a null duration. Otherwise a new TimeToTextMapper formats it on each
        // call.
        return duration?.let {
            TimeToTextMapper().getTimeString(duration = it)
        }
    }

    private fun getClickListener(
        onClose: () -> Unit,
        onRetry: () -> Unit,
        shouldClosePlayer: Boolean,
    ): () -> Unit {
        // Hands back one of the two lambdas without calling it; a click runs it later.
        return if (shouldClosePlayer) onClose else onRetry
    }
}
