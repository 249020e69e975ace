/*
 * Builds the UI model for a multiple-choice question from the course element and the learner's
 * saved answer, marking which choices are selected or disabled and shuffling them when asked. map
 * stores the poll flag and edit permission in the mapper's mutable fields, and isAnswerEnabled
 * reads those fields. So map must run before isAnswerEnabled is called on its own, such as after
 * the selection changes.
 */
package com.m360.mobile.player.courseelements.ui.multiplechoices.question.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.MultipleChoicesQuestionUiModel
import com.m360.mobile.util.ui.Strings

class MultipleChoicesQuestionUiModelMapper(
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
) {
    /**
     * Set only by map; stays false until map has run once.
     */
    private var isPoll = false
    /**
     * Overwritten by every map call, so it always reflects the last question mapped.
     */
    var canEditAnswer: Boolean = false

    fun map(
        courseElement: CourseElement.Question.MultipleChoices,
        userAnswer: Answer?,
        canEditAnswer: Boolean,
    ): MultipleChoicesQuestionUiModel {
        isPoll = courseElement.isPoll
        this.canEditAnswer = canEditAnswer

        val guidelineKey =
            if (courseElement.isSingleSelection) {
                "multiple_choices_ux_guidelines_single"
            } else {
                "multiple_choices_ux_guidelines_multiple"
            }
        // Polls show no selection guideline
        val guideline = if (courseElement.isPoll) null else Strings.get(guidelineKey)

        // A saved answer of another content type fails the safe cast and is treated as no answer
        // at all.
        val choices = mapChoices(courseElement, userAnswer?.content as? Answer.Content.MultipleChoices)

        return MultipleChoicesQuestionUiModel.Content(
            uxGuideline = guideline,
            question = courseElement.question,
            descriptionAndMedia =
                descriptionAndMediaUiModelMapper.map(
                    courseElement.description,
                    courseElement.linkedMediaId,
                ),
            choices = choices,
            isSendAnswerEnabled = isAnswerEnabled(choices),
        )
    }

    /**
     * True when at least one choice is selected, or for a poll even with none, and only while
     * editing is allowed. For example, a poll with no selection gives true if canEditAnswer is
     * true, and false otherwise.
     */
    fun isAnswerEnabled(choices: List<MultipleChoicesQuestionUiModel.Content.Choice>): Boolean =
        (choices.any { it.isSelected } || isPoll) && canEditAnswer

    private fun mapChoices(
        courseElement: CourseElement.Question.MultipleChoices,
        savedAnswer: Answer.Content.MultipleChoices?,
    ): List<MultipleChoicesQuestionUiModel.Content.Choice> =
        courseElement
            .choices
            .mapIndexed { index, choice ->
                val isSelected = savedAnswer?.answer.orEmpty().contains(index)
                // In single selection, once an answer is saved, every unselected choice is
                // disabled: a saved [2] out of four choices disables choices 0, 1 and 3.
                MultipleChoicesQuestionUiModel.Content.Choice(
                    originalIndex = index,
                    text = choice,
                    isSelected = isSelected,
                    isCollapsed = true,
                    isDisabled =
                        courseElement.isSingleSelection
                                && !savedAnswer?.answer.isNullOrEmpty()
                                && !isSelected
                )
            }.let {
                // Shuffling happens after mapping, so originalIndex still points at the choice's
                // position in courseElement.choices; each call gives a new order.
                if (courseElement.shouldChoicesBeRandomized) {
                    it.shuffled()
                } else {
                    it
                }
            }
}
