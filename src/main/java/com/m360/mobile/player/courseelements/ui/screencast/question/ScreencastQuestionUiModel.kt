package com.m360.mobile.player.courseelements.ui.screencast.question

import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

/**
 * A screencast is recorded outside the app: the content shows the answer already sent (when
 * any) or a placeholder telling where to record it.
 */
sealed class ScreencastQuestionUiModel {
    data class Content(
        val question: String,
        val descriptionAndMedia: QuestionDescriptionAndMedia?,
        val placeholderContent: ErrorUiModel,
        val attachment: AttachmentUiModel?,
    ) : ScreencastQuestionUiModel()

    data class Error(val placeholderContent: ErrorUiModel) : ScreencastQuestionUiModel()

    data object Loading : ScreencastQuestionUiModel()
}
