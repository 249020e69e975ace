/*
 * Builds the order question content with one item per question item, in the question's own order.
 * Each item keeps its position as originalIndex.
 */
package com.m360.mobile.player.courseelements.ui.order.question.presenter

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.order.question.OrderQuestionUiModel

/**
 * Shows an order question's items in the question's order, ready to be moved while the answer
 * can be edited.
 */
class OrderQuestionUiModelMapper(
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
) {
    /**
     * Every item's isSelected equals canEditAnswer. All items are selected while the answer can be
     * edited, and none are selected after.
     */
    fun map(question: CourseElement.Question.Order, canEditAnswer: Boolean): OrderQuestionUiModel.Content =
        OrderQuestionUiModel.Content(
            question = question.question,
            descriptionAndMedia = descriptionAndMediaUiModelMapper.map(question.description, question.linkedMediaId),
            items = question.items.mapIndexed { index, text ->
                OrderQuestionUiModel.Content.Item(originalIndex = index, text = text, isSelected = canEditAnswer)
            },
            canEditAnswer = canEditAnswer,
        )
}
