/*
 * Builds the fill-the-gaps screen content from a loaded course element. It casts the element to a
 * fill-the-gaps question and keys each gap text of the saved answer by its position. The
 * description, media and edit permission pass through unchanged.
 */
package com.m360.mobile.player.courseelements.ui.fillthegaps.question.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.FillTheGaps
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.fillthegaps.question.FillTheGapsQuestionUiModel

/**
 * Shows a fill-the-gaps question with the learner's saved answer, one entry per gap index.
 */
class FillTheGapsUiModelMapper(
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
) {
    fun map(response: GetCourseElementInteractor.Response.Success): FillTheGapsQuestionUiModel.Content {
        // The cast throws ClassCastException if the loaded element is any other kind of course
        // element.
        val question = response.courseElement as CourseElement.Question.FillTheGaps
        // With no user answer, or with answer content of another kind, the list is empty, so no
        // gap is filled. Example: ["Paris", "Seine"] becomes {0: "Paris", 1: "Seine"}.
        val answer = (response.userAnswer?.content as? Answer.Content.FillTheGaps)?.answer.orEmpty()
        return FillTheGapsQuestionUiModel.Content(
            question = question.question,
            descriptionAndMedia = descriptionAndMediaUiModelMapper.map(question.description, question.linkedMediaId),
            fillTheGaps = FillTheGaps(
                htmlText = question.htmlText,
                answers = answer.mapIndexed { index, text -> index to text }.toMap(),
            ),
            canEditAnswer = response.canEditAnswer,
        )
    }
}
