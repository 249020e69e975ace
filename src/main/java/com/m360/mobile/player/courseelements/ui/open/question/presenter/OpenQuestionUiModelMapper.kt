/*
 * Turns an open question, the learner's answer and the attempt options into either an Unavailable
 * model or an editable Content. The single-attachment map turns one file into a row. It serves
 * both the saved files here and the files the presenter adds later.
 */
package com.m360.mobile.player.courseelements.ui.open.question.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attachment
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.core.entity.CourseElement.Question.Open.OpenMode
import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.player.courseelements.ui.attachment.AttachmentUiModelMapper
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.open.question.OpenQuestionUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.Id

class OpenQuestionUiModelMapper(
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
    private val attachmentUiModelMapper: AttachmentUiModelMapper,
    private val userImageFactory: UserImageFactory,
) {

    /**
     * Without [answerOpenQuestions] the question is shown as unavailable. A retry starts from an
     * empty answer; otherwise the text and files of the user's answer are shown. The text input and
     * the files follow the question's open mode.
     */
    fun map(
        courseElement: CourseElement.Question.Open,
        userAnswer: Answer?,
        userId: Id<User>?,
        canEditAnswer: Boolean,
        answerOpenQuestions: Boolean,
        isRetry: Boolean,
    ): OpenQuestionUiModel {
        val descriptionAndMedia = descriptionAndMediaUiModelMapper.map(courseElement.description, courseElement.linkedMediaId)
        // Example: answerOpenQuestions false with isRetry false gives Unavailable.
        // answerOpenQuestions false with isRetry true still gives Content, with an empty answer.
        if (!answerOpenQuestions && !isRetry) {
            return OpenQuestionUiModel.Unavailable(
                question = courseElement.question,
                descriptionAndMedia = descriptionAndMedia,
            )
        }
        // takeUnless drops the saved answer on a retry, leaving no text and no files. The same
        // happens when the content is of another kind.
        val answer = (userAnswer?.content as? Answer.Content.Open)?.takeUnless { isRetry }
        // The author image is set only when a user id is known. The MEDIAS open mode turns text
        // input off, TEXT turns file upload off, and any other mode leaves both on.
        return OpenQuestionUiModel.Content(
            question = courseElement.question,
            descriptionAndMedia = descriptionAndMedia,
            answerText = answer?.answer,
            authorImage = userId?.let(userImageFactory::getPortrait),
            answerAttachments = answer?.attachments.orEmpty().map { map(it, isRemovable = canEditAnswer) },
            canEditAnswer = canEditAnswer,
            isTextInputEnabled = courseElement.openMode != OpenMode.MEDIAS,
            isFileUploadEnabled = courseElement.openMode != OpenMode.TEXT,
        )
    }

    /**
     * isRemovable defaults to true, the value the presenter gets when it maps a newly created
     * upload.
     */
    fun map(attachment: Attachment, isRemovable: Boolean = true): AttachmentUiModel =
        attachmentUiModelMapper.map(attachment, isRemovable)
}
