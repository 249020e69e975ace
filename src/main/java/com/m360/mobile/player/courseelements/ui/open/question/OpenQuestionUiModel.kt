package com.m360.mobile.player.courseelements.ui.open.question

import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.util.ui.Image

/**
 * An open question: the learner answers with a text, files, or both, as the question allows.
 */
sealed class OpenQuestionUiModel {
    data class Content(
        val question: String,
        val descriptionAndMedia: QuestionDescriptionAndMedia?,
        val answerText: String?,
        val authorImage: Image?,
        val answerAttachments: List<AttachmentUiModel>,
        val canEditAnswer: Boolean,
        val isTextInputEnabled: Boolean,
        val isFileUploadEnabled: Boolean,
    ) : OpenQuestionUiModel() {
        /**
         * The answer can be sent while editable, once it holds a text or a file and every file is
         * uploaded.
         */
        val isSendAnswerEnabled: Boolean
            get() = canEditAnswer &&
                (!answerText.isNullOrBlank() || answerAttachments.isNotEmpty()) &&
                answerAttachments.all { it.errorMessage == null && (it.uploadProgress == null || it.uploadProgress == 100) }
    }

    /**
     * The attempt does not let the learner answer open questions; sending moves on.
     */
    data class Unavailable(
        val question: String,
        val descriptionAndMedia: QuestionDescriptionAndMedia?,
    ) : OpenQuestionUiModel()

    data class Error(val placeholderContent: ErrorUiModel) : OpenQuestionUiModel()

    data object Loading : OpenQuestionUiModel()
}
