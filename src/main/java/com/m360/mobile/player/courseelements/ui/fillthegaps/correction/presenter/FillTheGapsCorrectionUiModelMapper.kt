/*
 * Builds the correction body for a fill-the-gaps question from the question, the user's answer and
 * the correction. The description and media are mapped by DescriptionAndMediaUiModelMapper, and
 * QuestionChecker decides per gap whether the user's input is accepted. User answers and solutions
 * are both keyed by gap position, so each gap's input can be paired with its correction.
 */
package com.m360.mobile.player.courseelements.ui.fillthegaps.correction.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.FillTheGaps
import com.m360.mobile.player.courseelements.core.interactor.QuestionChecker
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.fillthegaps.correction.FillTheGapsCorrectionUiModel

class FillTheGapsCorrectionUiModelMapper(
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
    private val questionChecker: QuestionChecker
) {

    /**
     * The answers map comes from the user's list and the corrections map from the correction list,
     * so their keys differ when the two lists differ in length.
     */
    fun getCorrectionUiModel(
        question: CourseElement.Question.FillTheGaps,
        userAnswer: Answer.Content.FillTheGaps,
        correction: Correction.FillTheGaps
    ): FillTheGapsCorrectionUiModel =
        FillTheGapsCorrectionUiModel(
            question = question.question,
            descriptionAndMedia = descriptionAndMediaUiModelMapper.map(
                question.description,
                question.linkedMediaId
            ),
            fillTheGaps = FillTheGaps(
                htmlText = question.htmlText,
                answers = userAnswer.answer.mapIndexed { index, s -> index to s }.toMap(),
                corrections = getCorrections(userAnswer, correction)
            )
        )

    // The solution is only kept for gaps the user did not fill in correctly
    private fun getCorrections(
        userAnswer: Answer.Content.FillTheGaps,
        correction: Correction.FillTheGaps
    ): Map<Int, String?> =
        correction.correction.mapIndexed { index, item ->
            val userInput = userAnswer.answer.getOrNull(index)
            // The value is also null when the item has no solution; userInput is null when the
            // user gave fewer answers than there are gaps, and that null is passed to the checker.
            val solution =
                item.solution?.let { solution ->
                    solution.takeUnless { questionChecker.checkFillTheGap(userInput, item) }
                }
            // Every correction index stays as a key, even with a null value, so three gaps give
            // keys 0, 1 and 2.
            index to solution
        }.toMap()
}
