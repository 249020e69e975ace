/*
 * Maps a CoursePlayerSummary to PlayerProgressSummaryUiModel, one element per step in step order.
 * Highlight and active states come from comparing each step's list index with the summary's two
 * indexes; the icon comes from the element type and the finished colour from the step's question
 * state.
 */
package com.m360.mobile.player.courseplayer.data.mapper

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.ui.mapper.toIcon
import com.m360.mobile.design.M360Color
import com.m360.mobile.design.PlayerProgressSummaryUiModel
import com.m360.mobile.player.courseplayer.core.entity.CoursePlayerStep
import com.m360.mobile.player.courseplayer.core.entity.CoursePlayerStep.QuestionState
import com.m360.mobile.player.courseplayer.core.entity.CoursePlayerSummary

/**
 * Maps the summary of the played attempt to the player's progress list: one element per step,
 * the step in progress highlighted, the step being played active, and finished steps coloured by
 * their correction.
 */
class CoursePlayerSummaryUiModelMapper {

    /**
     * A step whose index equals both indexes is highlighted and active at once; an index that
     * matches no step leaves every element unmarked while activeIndex is passed on unchanged.
     */
    fun mapToUiModel(summary: CoursePlayerSummary): PlayerProgressSummaryUiModel =
        PlayerProgressSummaryUiModel(
            elements = summary.steps.mapIndexed { index, step ->
                PlayerProgressSummaryUiModel.Element(
                    id = step.courseElement.id.raw,
                    title = step.courseElement.title(),
                    type = PlayerProgressSummaryUiModel.Type(
                        iconRes = step.courseElement.type.toIcon(),
                        finishedColor = step.finishedColor(),
                    ),
                    isHighlight = index == summary.inProgressStepIndex,
                    isActive = index == summary.activeStepIndex,
                    isFinished = step.isCompleted,
                )
            },
            activeIndex = summary.activeStepIndex,
        )

    /**
     * Sheets and medias with no title or name show an empty string; questions show their question
     * text.
     */
    private fun CourseElement.title(): String = when (this) {
        is CourseElement.Sheet -> title.orEmpty()
        is CourseElement.Media -> name.orEmpty()
        is CourseElement.Question -> question
    }

    /**
     * The when is exhaustive, so a new QuestionState won't compile until it gets a colour here.
     */
    private fun CoursePlayerStep.finishedColor(): M360Color = when (questionState) {
        // Only a correct answer gets Shadows.
        QuestionState.CORRECT -> M360Color.Shadows
        // Wrong and unanswered steps share DGray.
        QuestionState.WRONG, QuestionState.UNANSWERED -> M360Color.DGray
        // Every state without a right or wrong verdict shares Hawkes.
        QuestionState.UNANSWERABLE,
        QuestionState.WAITING_CORRECTION,
        QuestionState.NOT_CORRECTABLE,
        QuestionState.CORRECTION_HIDDEN,
        -> M360Color.Hawkes
    }
}
