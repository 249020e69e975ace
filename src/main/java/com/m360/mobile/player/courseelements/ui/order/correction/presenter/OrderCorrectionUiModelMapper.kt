/*
 * Builds the correction body for an ordering question from the learner's answer and the stored
 * correction. getCorrectionUiModel first derives correctIndexes, which is each entry's original
 * position taken in correct order. Every helper reads that list, so the three lists stay aligned
 * by position.
 */
package com.m360.mobile.player.courseelements.ui.order.correction.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.Colors
import com.m360.mobile.player.courseelements.core.interactor.QuestionChecker
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.order.correction.OrderCorrectionUiModel
import com.m360.mobile.player.courseelements.ui.order.correction.OrderCorrectionUiModel.ColoredItem
import com.m360.mobile.player.courseelements.ui.order.correction.OrderCorrectionUiModel.Item
import com.m360.mobile.util.ui.Strings

public class OrderCorrectionUiModelMapper(
    private val questionChecker: QuestionChecker,
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
) {

    public fun getCorrectionUiModel(
        question: CourseElement.Question.Order,
        userAnswer: Answer.Content.Order,
        correction: Correction.Order,
    ): OrderCorrectionUiModel {
        // The chosen word is a key passed to Strings.get below.
        val title = if (questionChecker.checkOrder(userAnswer, correction)) "congrats" else "correction"
        // Position of each item in the original list, taken in the correct order
        val correctIndexes = correction.correction.sortedBy { it.order }
            .map {
                // Example: entries A (order 2), B (order 0) and C (order 1) sort to B, C, A, so
                // correctIndexes is [1, 2, 0].
                correction.correction.indexOf(it)
            }

        return OrderCorrectionUiModel(
            question = question.question,
            descriptionAndMedia = descriptionAndMediaUiModelMapper.map(question.description, question.linkedMediaId),
            userOrderText = getOrderColoredItems(userAnswer.answer, correctIndexes),
            correctionTitle = Strings.get(title),
            correctionOrderText = getCorrectionColoredItems(correctIndexes),
            items = getItems(correction, correctIndexes),
        )
    }

    /**
     * Mapping answer.indices through answer::indexOf inverts the answer: slot k gets the position
     * in answer that holds value k, or -1 when k is absent. A slot is green only if it equals
     * correctIndexes[k]. With correctIndexes [1, 2, 0], answer [2, 0, 1] inverts to [1, 2, 0], so
     * all slots are green and show as 2, 3, 1.
     */
    private fun getOrderColoredItems(
        answer: List<Int>,
        correctIndexes: List<Int>,
    ): List<ColoredItem> =
        answer.indices
            .map(answer::indexOf)
            .mapIndexed { index, value ->
                val correctIndex = correctIndexes.getOrNull(index)

                ColoredItem(
                    color = if (correctIndex == null || value != correctIndex) {
                        Colors.wrongAnswer
                    } else {
                        Colors.correctAnswer
                    },
                    index = value + 1,
                )
            }

    /**
     * Every chip is colored correct, so [1, 2, 0] shows as 2, 3, 1.
     */
    private fun getCorrectionColoredItems(
        correctIndexes: List<Int>,
    ): List<ColoredItem> =
        correctIndexes
            .map {
                ColoredItem(
                    color = Colors.correctAnswer,
                    index = it + 1,
                )
            }

    /**
     * Both lists come from the same sort, so position k matches. In the example, B, C and A are
     * shown with 2, 3 and 1.
     */
    private fun getItems(
        correction: Correction.Order,
        correctIndexes: List<Int>,
    ): List<Item> =
        correction.correction
            .sortedBy { it.order }
            .mapIndexed { index, item ->
                Item(
                    displayedIndex = (correctIndexes[index] + 1).toString(),
                    text = item.label,
                )
            }
}
