package com.m360.mobile.player.courseelements.ui.bongo.question

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

/**
 * A Bongo question cannot be answered in the app: its content shows the question with a
 * placeholder telling where to answer it.
 */
sealed class BongoQuestionUiModel {
    data class Content(
        val question: String,
        val descriptionAndMedia: QuestionDescriptionAndMedia?,
        val placeholderContent: ErrorUiModel,
    ) : BongoQuestionUiModel()

    data class Error(val placeholderContent: ErrorUiModel) : BongoQuestionUiModel()

    data object Loading : BongoQuestionUiModel()
}
