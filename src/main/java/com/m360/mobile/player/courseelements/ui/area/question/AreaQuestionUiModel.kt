/*
 * Describes the three states an area-question screen can show: loading, an error carrying
 * placeholder content, or the question with its optional description, area image and send-answer
 * flag.
 */
package com.m360.mobile.player.courseelements.ui.area.question

import com.m360.mobile.design.AreaImageUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

sealed class AreaQuestionUiModel {
    data class Content(
        val question: String,
        val descriptionAndMedia: QuestionDescriptionAndMedia?,
        val areaImage: AreaImageUiModel,
        val isSendAnswerEnabled: Boolean,
    ) : AreaQuestionUiModel()

    data class Error(val placeholderContent: ErrorUiModel) : AreaQuestionUiModel()
    /**
     * A single shared instance, since the loading state carries no data.
     */
    object Loading : AreaQuestionUiModel()
}
