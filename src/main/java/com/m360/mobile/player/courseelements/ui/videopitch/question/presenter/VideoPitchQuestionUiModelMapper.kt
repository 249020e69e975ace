/*
 * Builds the screen state of a video pitch question from its course element and the learner's
 * saved answer, handing the description and linked media to DescriptionAndMediaUiModelMapper and
 * the answer's video to AttachmentUiModelMapper. The only inputs are the call's arguments, so the
 * same arguments always give the same kind of model.
 */
package com.m360.mobile.player.courseelements.ui.videopitch.question.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.ui.attachment.AttachmentUiModelMapper
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.videopitch.question.VideoPitchQuestionUiModel

class VideoPitchQuestionUiModelMapper(
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
    private val attachmentUiModelMapper: AttachmentUiModelMapper,
) {

    /**
     * Without [answerOpenQuestions] the question is shown as unavailable. A retry starts from an
     * empty answer; otherwise the video of the user's answer is shown, removable while editable.
     */
    fun map(
        courseElement: CourseElement.Question.VideoPitch,
        userAnswer: Answer?,
        canEditAnswer: Boolean,
        answerOpenQuestions: Boolean,
        isRetry: Boolean,
    ): VideoPitchQuestionUiModel {
        // Worked out first because both the unavailable and the content branches show it.
        val descriptionAndMedia = descriptionAndMediaUiModelMapper.map(courseElement.description, courseElement.linkedMediaId)
        // A retry is shown as content even when open questions can't be answered:
        // answerOpenQuestions = false and isRetry = true give a Content with no video.
        if (!answerOpenQuestions && !isRetry) {
            return VideoPitchQuestionUiModel.Unavailable(
                question = courseElement.question,
                descriptionAndMedia = descriptionAndMedia,
            )
        }
        // A null answer, an answer of another content type or a retry all give no attachment,
        // which lets isRecordButtonsAvailable turn true when the answer is editable.
        val attachment = (userAnswer?.content as? Answer.Content.VideoPitch)?.attachment?.takeUnless { isRetry }
        // recordError, isRemoved and isSending keep their defaults here, so a freshly mapped
        // content is not sending and shows no record error.
        return VideoPitchQuestionUiModel.Content(
            question = courseElement.question,
            descriptionAndMedia = descriptionAndMedia,
            attachmentUiModel = attachment?.let { attachmentUiModelMapper.map(it, isRemovable = canEditAnswer) },
            canEditAnswer = canEditAnswer,
        )
    }
}
