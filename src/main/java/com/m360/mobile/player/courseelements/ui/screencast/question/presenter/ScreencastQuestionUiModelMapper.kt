/*
 * Builds the screencast screen from a loaded element: the question, its description and media, a
 * placeholder made from fixed string and drawable resources, and the sent answer's file as a row.
 */
package com.m360.mobile.player.courseelements.ui.screencast.question.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.ui.attachment.AttachmentUiModelMapper
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.screencast.question.ScreencastQuestionUiModel
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

class ScreencastQuestionUiModelMapper(
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
    private val attachmentUiModelMapper: AttachmentUiModelMapper,
) {

    /**
     * The cast throws if the loaded element is not a screencast question. Only a sent answer is
     * shown, and it cannot be removed.
     */
    fun map(response: GetCourseElementInteractor.Response.Success): ScreencastQuestionUiModel.Content {
        val question = response.courseElement as CourseElement.Question.Screencast
        // An answer that is not yet sent gives no attachment, and so does answer content of
        // another kind.
        val sentAttachment = (response.userAnswer?.takeIf { it.isSent }?.content as? Answer.Content.Screencast)
            ?.attachment
        // The placeholder is built on every call, whether or not an attachment is present.
        return ScreencastQuestionUiModel.Content(
            question = question.question,
            descriptionAndMedia = descriptionAndMediaUiModelMapper.map(question.description, question.linkedMediaId),
            placeholderContent = ErrorUiModel(
                icon = Drawables.getRes("ic_screencast_placeholder"),
                title = Strings.get("screencast_question_placeholder_title"),
                errorDescription = Strings.get("screencast_question_placeholder_text"),
            ),
            attachment = sentAttachment?.let { attachmentUiModelMapper.map(it, isRemovable = false) },
        )
    }
}
