package com.m360.mobile.player.courseelements.ui.videopitch.question

import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

/**
 * A video pitch question: the learner records or picks one video, which is uploaded, then sent as
 * the answer.
 */
sealed class VideoPitchQuestionUiModel {
    data class Content(
        val question: String,
        val descriptionAndMedia: QuestionDescriptionAndMedia?,
        val attachmentUiModel: AttachmentUiModel?,
        val canEditAnswer: Boolean,
        val recordError: String? = null,
        val isRemoved: Boolean = false,
        val isSending: Boolean = false,
    ) : VideoPitchQuestionUiModel() {
        /**
         * The answer can be sent once the video is uploaded: no upload running nor failed.
         */
        val isSendAnswerAvailable: Boolean
            get() = canEditAnswer && !isSending && attachmentUiModel != null &&
                attachmentUiModel.errorMessage == null &&
                (attachmentUiModel.uploadProgress == null || attachmentUiModel.uploadProgress == 100)

        /**
         * A video can be recorded or picked while the answer is editable and holds none.
         */
        val isRecordButtonsAvailable: Boolean get() = canEditAnswer && attachmentUiModel == null
    }

    /**
     * The attempt does not let the learner answer open questions; sending moves on.
     */
    data class Unavailable(
        val question: String,
        val descriptionAndMedia: QuestionDescriptionAndMedia?,
    ) : VideoPitchQuestionUiModel()

    data class Error(val placeholderContent: ErrorUiModel) : VideoPitchQuestionUiModel()

    data object Loading : VideoPitchQuestionUiModel()
}
