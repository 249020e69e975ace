/*
 * Lists the states of a fill-the-gaps question screen. Content holds the question text, the
 * optional description and media, the gaps to fill, and whether the answer may still be edited.
 * Error holds a placeholder, and Loading carries no data.
 */
package com.m360.mobile.player.courseelements.ui.fillthegaps.question

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.FillTheGaps
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

sealed class FillTheGapsQuestionUiModel {
    data class Content(
        val question: String,
        val descriptionAndMedia: QuestionDescriptionAndMedia?,
        val fillTheGaps: FillTheGaps,
        val canEditAnswer: Boolean,
    ) : FillTheGapsQuestionUiModel()

    data class Error(val placeholderContent: ErrorUiModel) : FillTheGapsQuestionUiModel()

    data object Loading : FillTheGapsQuestionUiModel()
}
