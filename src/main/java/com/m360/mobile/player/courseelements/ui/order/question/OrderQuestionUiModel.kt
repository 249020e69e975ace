package com.m360.mobile.player.courseelements.ui.order.question

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

/**
 * An order question: loading, failed, or its items in the order the learner gives them.
 */
sealed class OrderQuestionUiModel {
    data class Content(
        val question: String,
        val descriptionAndMedia: QuestionDescriptionAndMedia?,
        val items: List<Item>,
        val canEditAnswer: Boolean,
    ) : OrderQuestionUiModel() {
        /**
         * The send button shows while the answer can still be given.
         */
        val isSendButtonEnabled: Boolean get() = canEditAnswer

        /**
         * An item to order; [originalIndex] is its place in the question's list.
         */
        data class Item(
            val originalIndex: Int,
            val text: String,
            val isSelected: Boolean,
        )
    }

    data class Error(val placeholderContent: ErrorUiModel) : OrderQuestionUiModel()

    data object Loading : OrderQuestionUiModel()
}
