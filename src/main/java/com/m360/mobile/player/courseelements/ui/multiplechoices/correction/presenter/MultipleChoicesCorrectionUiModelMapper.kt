/*
 * Builds the correction body of a multiple choices question. Each choice, in question order,
 * becomes a Choice that is selected when its index is in the learner's answer.
 */
package com.m360.mobile.player.courseelements.ui.multiplechoices.correction.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.multiplechoices.correction.MultipleChoicesCorrectionUiModel
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.MultipleChoicesQuestionUiModel.Content.Choice

/**
 * Lists the choices with the learner's selected; with a correction (not for polls), the choices
 * that are not right answers are disabled.
 */
class MultipleChoicesCorrectionUiModelMapper(
    private val mediaAndDescriptionMapper: DescriptionAndMediaUiModelMapper,
) {
    /**
     * Passing no correction, as for polls, disables nothing. Example: choices A, B, C with answer
     * [0, 2] and correction [2] give A selected and disabled, B disabled, and C selected and
     * enabled. No choice starts collapsed, and originalIndex is always the position in the
     * question.
     */
    fun getCorrectionUiModel(
        question: CourseElement.Question.MultipleChoices,
        userAnswer: Answer.Content.MultipleChoices,
        correction: Correction.MultipleChoices? = null,
    ): MultipleChoicesCorrectionUiModel = MultipleChoicesCorrectionUiModel(
        question = question.question,
        descriptionAndMedia = mediaAndDescriptionMapper.map(question.description, question.linkedMediaId),
        items = question.choices.mapIndexed { index, text ->
            Choice(
                originalIndex = index,
                text = text,
                isSelected = index in userAnswer.answer,
                isCollapsed = false,
                isDisabled = correction != null && index !in correction.correction,
            )
        },
    )
}
