package com.m360.mobile.player.courseelements.ui.multiplechoices.question

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

sealed class MultipleChoicesQuestionUiModel {
    /**
     * @param uxGuideline how many choices may be picked; null for polls
     */
    data class Content(
        val uxGuideline: String?,
        val question: String,
        val descriptionAndMedia: QuestionDescriptionAndMedia?,
        val choices: List<Choice>,
        val isSendAnswerEnabled: Boolean,
    ) : MultipleChoicesQuestionUiModel() {
        /**
         * @param originalIndex position of the choice in the question, kept when choices are shuffled
         * @param isCollapsed whether a long text is shown folded; changed by the view
         * @param isDisabled whether the choice is greyed out (another one is picked in a single
         * selection question)
         */
        data class Choice(
            val originalIndex: Int,
            val text: String,
            val isSelected: Boolean,
            var isCollapsed: Boolean,
            val isDisabled: Boolean,
        )
    }

    data class Error(val placeholderContent: ErrorUiModel) : MultipleChoicesQuestionUiModel()

    data object Loading : MultipleChoicesQuestionUiModel()
}
