package com.m360.mobile.player.courseelements.ui.truefalse.question

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

sealed class TrueFalseQuestionUiModel {
    /**
     * The question still to answer; at most one of the two choices is checked.
     */
    data class Content(
        val text: String,
        val descriptionAndMedia: QuestionDescriptionAndMedia?,
        val isTrueChecked: Boolean,
        val isFalseChecked: Boolean,
    ) : TrueFalseQuestionUiModel()

    /**
     * The question once answered, showing the icon of the answer given.
     */
    data class AnsweredContent(
        val text: String,
        val descriptionAndMedia: QuestionDescriptionAndMedia?,
        val answerIcon: Int,
    ) : TrueFalseQuestionUiModel()

    data class Error(val placeholderContent: ErrorUiModel) : TrueFalseQuestionUiModel()

    data object Loading : TrueFalseQuestionUiModel()
}
